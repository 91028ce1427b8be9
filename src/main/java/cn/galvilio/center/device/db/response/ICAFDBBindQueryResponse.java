/*
 * Result of a bind query; binds holds the rows read and is null until set.
 */
package cn.galvilio.center.device.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;

import java.util.List;

public class ICAFDBBindQueryResponse extends ICAFDBResultResponse {
    private List<ICAFBindInfo> binds;

    public List<ICAFBindInfo> getBinds() {
        return binds;
    }

    public void setBinds(List<ICAFBindInfo> binds) {
        this.binds = binds;
    }
}
