/*
 * Builds a database update request for a list of height records, which are held in the heights
 * field.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

import java.util.List;

public class ICAFDBHeightUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFHeight> heights;

    public ICAFDBHeightUpdateRequest(List<ICAFHeight> heights) {
        dbRequestName = "HeightUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "height";
        // Stores a reference to the caller's list without copying it, so later changes to that
        // list are seen by this request.
        this.heights = heights;
    }
}
