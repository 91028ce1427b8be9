/*
 * Local database update in the girth module for a list of ICAFHeight rows; the list is kept by
 * reference, not copied.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.List;

public class ICAFDBGirthUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFHeight> heights;

    public ICAFDBGirthUpdateRequest(List<ICAFHeight> heights) {
        dbRequestName = "GirthUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "girth";
        this.heights = heights;
    }
}
