/*
 * Builds a query for the account's type 2 height rows whose syncState is 1, in ascending
 * MEASURE_TIME order.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

/**
 * The account's height records not yet sent to the server (syncState 1).
 */
public class ICAFDBHeightQueryNoSysRequest extends ICAFDBCommandRequest {

    public ICAFDBHeightQueryNoSysRequest(String accountId) {
        dbRequestName = "HeightQueryNoSys";
        dbMethod = ICAFDBMethod.QUERY;
        module = "height";
        orderBy = "MEASURE_TIME asc";
        // Unlike the per-user height queries, no uid condition is set, so rows of every user under
        // the account match.
        whereOf(ICAFHeight.class, conditions("account_id", accountId, "syncState", "1", "type", "2"));
    }
}
