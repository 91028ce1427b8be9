/*
 * Updates bind rows in the device module; the rows go in bindInfo, which stays null until
 * setBindInfo is called, and no where is set.
 */
package cn.galvilio.center.device.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.device.entity.ICAFBindInfo;

import java.util.List;

public class ICAFDBBindUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFBindInfo> bindInfo;

    public ICAFDBBindUpdateRequest() {
        dbRequestName = "BindUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "device";
    }

    public List<ICAFBindInfo> getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(List<ICAFBindInfo> bindInfo) {
        this.bindInfo = bindInfo;
    }
}
