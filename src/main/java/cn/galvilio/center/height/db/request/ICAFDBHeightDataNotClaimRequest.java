/*
 * Builds a query for the account's height rows with uid 0 and type 2, with the newest measurement
 * first.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

/**
 * Height records of the account that no user has claimed (uid 0).
 */
public class ICAFDBHeightDataNotClaimRequest extends ICAFDBCommandRequest {

    public ICAFDBHeightDataNotClaimRequest(long accountId) {
        dbRequestName = "HeightDataNotClaim";
        dbMethod = ICAFDBMethod.QUERY;
        module = "height";
        orderBy = "MEASURE_TIME desc";
        // Each condition is a name followed by its value, all given as strings, so the numeric
        // account id passes through String.valueOf first.
        whereOf(ICAFHeight.class, conditions("account_id", String.valueOf(accountId), "uid", "0", "type", "2"));
    }
}
