/*
 * Queries the autosign module for one account's auto-sign rows, sorted by measure time descending,
 * with limit left at its default 0.
 */
package cn.galvilio.center.autosign.request;

import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;

/**
 * The account's measurements that were signed to a user automatically, newest first.
 */
public class ICAFDBAutoSignedQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBAutoSignedQueryRequest(long accountId) {
        dbRequestName = "AutoSignedQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "autosign";
        orderBy = "MEASURE_TIME desc";
        // The id becomes a string, so accountId 42 gives the condition account_id = "42".
        whereOf(ICAFAutoSign.class, conditions("account_id", String.valueOf(accountId)));
    }
}
