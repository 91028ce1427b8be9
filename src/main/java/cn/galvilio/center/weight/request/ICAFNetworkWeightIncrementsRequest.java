/*
 * Request for the incremental sync call: it carries the last sync time, and both constructors fill
 * the inherited apiName, apiUrl, apiMethod and module with the same POST endpoint values.
 */
package cn.galvilio.center.weight.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkWeightIncrementsRequest extends ICAFBaseNetworkRequest {

    private long sync_time;//上次同步时间

    public long getSync_time() {
        return sync_time;
    }

    public void setSync_time(long sync_time) {
        this.sync_time = sync_time;
    }

    /**
     * sync_time stays at 0 here until setSync_time is called.
     */
    public ICAFNetworkWeightIncrementsRequest() {
        apiName = "WeightIncrements";
        apiUrl = "/api/sync/sync_increments";
        apiMethod = "POST";
        module = "Account";
    }
    /**
     * Same endpoint values as the no-argument constructor, plus the given sync time.
     */
    public ICAFNetworkWeightIncrementsRequest(long sync_time) {
        super();
        this.sync_time = sync_time;
        apiName = "WeightIncrements";
        apiUrl = "/api/sync/sync_increments";
        apiMethod = "POST";
        module = "Account";
    }

}
