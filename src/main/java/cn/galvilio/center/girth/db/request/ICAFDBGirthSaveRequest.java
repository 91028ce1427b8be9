/*
 * Local database insert in the girth module of a list of ICAFHeight rows; the list is kept by
 * reference, not copied.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.List;

public class ICAFDBGirthSaveRequest extends ICAFDBCommandRequest {
    private List<ICAFHeight> heights;

    public ICAFDBGirthSaveRequest(List<ICAFHeight> heights) {
        dbRequestName = "GirthSave";
        dbMethod = ICAFDBMethod.INSERT;
        module = "girth";
        this.heights = heights;
    }
}
