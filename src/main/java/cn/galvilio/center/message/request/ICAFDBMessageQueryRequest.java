/*
 * Database query for all messages of one account, sorted by creation time ascending; the numeric
 * account id is converted to text before it becomes the account_id condition.
 */
package cn.galvilio.center.message.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.message.entity.ICAFMessage;

public class ICAFDBMessageQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBMessageQueryRequest(long accountId) {
        dbRequestName = "MessageQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "message";
        orderBy = "CREATE_TIME asc";
        whereOf(ICAFMessage.class, conditions("account_id", String.valueOf(accountId)));
    }
}
