package cn.galvilio.center.skip.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.skip.entity.ICAFSkip;

/**
 * Skip sessions of the account not yet sent to the server (syncState 1).
 */
public class ICAFDBSkipQueryNoSysRequest extends ICAFDBCommandRequest {

    public ICAFDBSkipQueryNoSysRequest(String accountId) {
        dbRequestName = "SkipQueryNoSys";
        dbMethod = ICAFDBMethod.QUERY;
        module = "skip";
        orderBy = "MEASURE_TIME asc";
        whereOf(ICAFSkip.class, conditions("account_id", accountId, "syncState", "1"));
    }
}
