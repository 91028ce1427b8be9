/*
 * Queries the device module's bind rows.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFBindInfo;

import java.util.HashMap;

public class ICAFDBBindQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBBindQueryRequest() {
        dbRequestName = "BindQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "device";
        // Puts an empty condition map under the bind entity, so where is not null but gives no
        // column filter.
        whereOf(ICAFBindInfo.class, new HashMap<>());
    }
}
