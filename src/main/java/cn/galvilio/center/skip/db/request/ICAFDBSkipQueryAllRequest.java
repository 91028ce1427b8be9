/*
 * Builds a QUERY command in the skip module, filtered on account_id through a where clause on
 * ICAFSkip and ordered by the MEASURE_TIME column ascending, with no limit set.
 */
package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;

/**
 * All skip sessions of the account, oldest first.
 */
public class ICAFDBSkipQueryAllRequest extends ICAFDBCommandRequest {

    public ICAFDBSkipQueryAllRequest(String accountId) {
        dbRequestName = "SkipQueryAll";
        dbMethod = ICAFDBMethod.QUERY;
        module = "skip";
        orderBy = "MEASURE_TIME asc";
        whereOf(ICAFSkip.class, conditions("account_id", accountId));
    }
}
