/*
 * Builds a query for all height rows of type 2 that match one account and one user.
 */
package cn.galvilio.center.height.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

/**
 * All height records of one user, oldest first.
 */
public class ICAFDBHeightQueryAllRequest extends ICAFDBCommandRequest {

    public ICAFDBHeightQueryAllRequest(String accountId, long uid) {
        dbRequestName = "HeightQueryAll";
        dbMethod = ICAFDBMethod.QUERY;
        module = "height";
        // Ascending MEASURE_TIME puts the rows in measurement order. Switching the order to desc
        // would reverse the list that callers receive.
        orderBy = "MEASURE_TIME asc";
        whereOf(ICAFHeight.class, conditions("account_id", accountId, "uid", String.valueOf(uid), "type", "2"));
    }
}
