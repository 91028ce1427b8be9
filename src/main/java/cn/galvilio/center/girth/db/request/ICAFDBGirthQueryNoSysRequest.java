/*
 * Builds a girth query over ICAFHeight rows matching the account id, syncState "1" and type "1",
 * sorted by MEASURE_TIME ascending.
 */
package cn.galvilio.center.girth.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.height.entity.ICAFHeight;

/**
 * The account's girth records not yet sent to the server (syncState 1).
 */
public class ICAFDBGirthQueryNoSysRequest extends ICAFDBCommandRequest {

    public ICAFDBGirthQueryNoSysRequest(String accountId) {
        dbRequestName = "GirthQueryNoSys";
        dbMethod = ICAFDBMethod.QUERY;
        module = "girth";
        orderBy = "MEASURE_TIME asc";
        // There is no uid condition, so rows of every user under the account match.
        whereOf(ICAFHeight.class, conditions("account_id", accountId, "syncState", "1", "type", "1"));
    }
}
