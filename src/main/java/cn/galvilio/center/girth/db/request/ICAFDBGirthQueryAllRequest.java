/*
 * Builds a query in the girth module over ICAFHeight rows with account_id, uid and type
 * conditions, sorted on MEASURE_TIME.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

/**
 * All girth records of one user, oldest first.
 */
public class ICAFDBGirthQueryAllRequest extends ICAFDBCommandRequest {

    public ICAFDBGirthQueryAllRequest(String accountId, long uid) {
        dbRequestName = "GirthQueryAll";
        dbMethod = ICAFDBMethod.QUERY;
        module = "girth";
        orderBy = "MEASURE_TIME asc";
        // Only rows with type "1" match, and the uid is passed as text, e.g. 7 becomes "7".
        whereOf(ICAFHeight.class, conditions("account_id", accountId, "uid", String.valueOf(uid), "type", "1"));
    }
}
