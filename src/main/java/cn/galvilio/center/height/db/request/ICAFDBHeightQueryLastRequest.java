/*
 * Builds a query for the newest type 2 height row of one account and user.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

public class ICAFDBHeightQueryLastRequest extends ICAFDBCommandRequest {

    public ICAFDBHeightQueryLastRequest(String accountId, long uid) {
        dbRequestName = "HeightQueryLast";
        dbMethod = ICAFDBMethod.QUERY;
        module = "height";
        orderBy = "MEASURE_TIME desc";
        // With MEASURE_TIME sorted descending and a limit of 1, the result holds at most one row,
        // which is the latest measurement.
        limit = 1;
        whereOf(ICAFHeight.class, conditions("account_id", accountId, "uid", String.valueOf(uid), "type", "2"));
    }
}
