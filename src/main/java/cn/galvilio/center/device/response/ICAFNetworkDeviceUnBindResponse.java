/*
 * Holds the unbind reply, a list of string ids added to the base response fields; null until set.
 */
package cn.galvilio.center.device.response;

import cn.galvilio.center.network.ICAFCenterNetworkResponse;

import java.util.ArrayList;

public class ICAFNetworkDeviceUnBindResponse extends ICAFCenterNetworkResponse {
    private ArrayList<String> ids;

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }
}
