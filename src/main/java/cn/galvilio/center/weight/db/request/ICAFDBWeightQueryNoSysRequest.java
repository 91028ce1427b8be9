/*
 * Query command keyed on the account rather than the user, ordered by MEASURE_TIME ascending.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

/**
 * Weights of the account not yet sent to the server (syncState 1).
 */
public class ICAFDBWeightQueryNoSysRequest extends ICAFDBCommandRequest {

    public ICAFDBWeightQueryNoSysRequest(long accountId) {
        dbRequestName = "WeightQueryNoSys";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
        orderBy = "MEASURE_TIME asc";
        // Both conditions go in one call as alternating name/value strings, and the account id
        // becomes its decimal string: 42 becomes "42".
        whereOf(ICAFWeight.class, conditions("account_id", String.valueOf(accountId), "syncState", "1"));
    }
}
