/*
 * Builds a POST to the account data sync endpoint, carrying a time window as two long values. The
 * constructor fixes the endpoint fields and chained setters fill the window.
 */
package cn.galvilio.center.user.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;

public class ICAFNetworkAccountDataSyncRequest extends ICAFBaseNetworkRequest {
    /**
     * Both bounds default to 0 until set. Nothing here checks that the start comes before the end.
     */
    private long start_time;
    private long end_time;

    public ICAFNetworkAccountDataSyncRequest() {
        apiName = "AccountDataSync";
        apiUrl = "/api/sync/sync_data";
        apiMethod = "POST";
        module = "Account";
    }

    public long getStart_time() {
        return start_time;
    }

    public ICAFNetworkAccountDataSyncRequest setStart_time(long start_time) {
        this.start_time = start_time;
        return this;
    }

    public long getEnd_time() {
        return end_time;
    }

    public ICAFNetworkAccountDataSyncRequest setEnd_time(long end_time) {
        this.end_time = end_time;
        return this;
    }
}
