/*
 * Wraps a list of sessions in an INSERT command for the skip module; the list sits in a private
 * field with no accessor here.
 */
package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;

import java.util.List;

public class ICAFDBSkipSaveRequest extends ICAFDBCommandRequest {
    private List<ICAFSkip> skips;

    public ICAFDBSkipSaveRequest(List<ICAFSkip> skips) {
        dbRequestName = "SkipSave";
        dbMethod = ICAFDBMethod.INSERT;
        module = "skip";
        this.skips = skips;
    }
}
