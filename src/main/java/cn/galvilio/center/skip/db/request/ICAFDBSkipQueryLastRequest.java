/*
 * Uses the same account filter as the full query, but sorts by MEASURE_TIME descending with limit
 * 1, so at most the newest session of the account comes back.
 */
package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;

public class ICAFDBSkipQueryLastRequest extends ICAFDBCommandRequest {

    public ICAFDBSkipQueryLastRequest(String accountId) {
        dbRequestName = "SkipQueryLast";
        dbMethod = ICAFDBMethod.QUERY;
        module = "skip";
        orderBy = "MEASURE_TIME desc";
        limit = 1;
        whereOf(ICAFSkip.class, conditions("account_id", accountId));
    }
}
