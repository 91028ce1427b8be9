package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;

/**
 * Weights no user has claimed yet; callers set where (account_id, uid 0).
 */
public class ICAFDBWeightDataNotClaimRequest extends ICAFDBCommandRequest {

    public ICAFDBWeightDataNotClaimRequest() {
        dbRequestName = "WeightDataNotClaim";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
        orderBy = "MEASURE_TIME desc";
    }
}
