/*
 * Database QUERY command for account settings in the user module. The no-argument form adds no
 * where clause, while the long overload limits the query to one account_id on the setting entity.
 */
package cn.galvilio.center.user.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.user.entity.ICAFAccountSetting;

public class ICAFDBAccountSettingQueryRequest extends ICAFDBCommandRequest {

    public ICAFDBAccountSettingQueryRequest() {
        dbRequestName = "AccountSettingQuery";
        dbMethod = ICAFDBMethod.QUERY;
        module = "user";
    }

    public ICAFDBAccountSettingQueryRequest(long accountId) {
        this();
        // The long id goes in as its decimal string, so 1024 becomes "1024".
        whereOf(ICAFAccountSetting.class, conditions("account_id", String.valueOf(accountId)));
    }
}
