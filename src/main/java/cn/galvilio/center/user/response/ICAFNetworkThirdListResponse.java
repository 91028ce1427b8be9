/*
 * Response holder adding a list of ICAFThirdPart entries to the base response. The setter keeps
 * the given list reference, which is null until set.
 */
package cn.galvilio.center.user.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.user.entity.ICAFThirdPart;

import java.util.List;

public class ICAFNetworkThirdListResponse extends ICAFCenterNetworkResponse {
    private List<ICAFThirdPart> third_list;

    public List<ICAFThirdPart> getThird_list() {
        return third_list;
    }

    public void setThird_list(List<ICAFThirdPart> third_list) {
        this.third_list = third_list;
    }
}
