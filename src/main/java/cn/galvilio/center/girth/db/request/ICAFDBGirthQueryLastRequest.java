/*
 * Queries the girth module for one user's ICAFHeight rows of type "1"; sorting by MEASURE_TIME
 * descending with a limit of 1 leaves only the latest.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

public class ICAFDBGirthQueryLastRequest extends ICAFDBCommandRequest {

    public ICAFDBGirthQueryLastRequest(String accountId, long uid) {
        dbRequestName = "GirthQueryLast";
        dbMethod = ICAFDBMethod.QUERY;
        module = "girth";
        orderBy = "MEASURE_TIME desc";
        // Without this limit every matching row would come back.
        limit = 1;
        whereOf(ICAFHeight.class, conditions("account_id", accountId, "uid", String.valueOf(uid), "type", "1"));
    }
}
