/*
 * Wraps a list of sessions in an UPDATE command for the skip module; the list sits in a private
 * field with no accessor here.
 */
package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;

import java.util.List;

public class ICAFDBSkipUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFSkip> skips;

    public ICAFDBSkipUpdateRequest(List<ICAFSkip> skips) {
        dbRequestName = "SkipUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "skip";
        this.skips = skips;
    }
}
