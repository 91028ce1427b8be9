/*
 * Posts three database query requests for the current account on the EventBus: user, account
 * setting and device binding. Each request is built from the account id held by
 * ICAFCommonlyCenter. requestAll sends them in that order. The topic is a fixed prefix plus the
 * request class's full name, except for the device bind request, which supplies its own topic
 * through getPageNotificationName.
 */
package center;

import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.entity.ICAFAccount;

/**
 * 发送当前账号的用户、账号设置和绑定设备查询请求
 */

public class CenterHelper {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    public static volatile CenterHelper instance;
    public final String tag;

    public CenterHelper() {
        tag = "ICAFCenterHelper";
    }

    public static CenterHelper getInstance(){
        if (instance==null){
            synchronized(CenterHelper.class){
                // Checked again inside the lock so that two threads passing the first check
                // together still create only one instance.
                if (instance==null){
                    instance=new CenterHelper();
                }
            }
        }
        return instance;
    }

    public void requestAll(){
        requestUserQuery();
        requestAccountSetting();
        requestDeviceBind();
    }

    public void requestAccountSetting(){
        ICAFAccount icafAccount = ICAFCommonlyCenter.getInstance().getAccount();
        // The id here comes from getAccount().getAccount_id(), while the other two requests use
        // getAccountID().
        ICAFDBAccountSettingQueryRequest icafDBAccountSettingQueryRequest=new ICAFDBAccountSettingQueryRequest(icafAccount.getAccount_id());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"+ ICAFDBAccountSettingQueryRequest.class.getName(),icafDBAccountSettingQueryRequest);
    }

    public void requestUserQuery(){
        ICAFDBUserQueryRequest icafDBUserQueryRequest=new ICAFDBUserQueryRequest(ICAFCommonlyCenter.getInstance().getAccountID());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_"+ ICAFDBUserQueryRequest.class.getName(),icafDBUserQueryRequest);
    }

    public void requestDeviceBind(){
        ICAFDBCommandRequest icafDBCommandRequest=new ICAFDeviceBindBothQueryRequest(ICAFCommonlyCenter.getInstance().getAccountID());
        EventBus.getInstance().post(icafDBCommandRequest.getPageNotificationName(),icafDBCommandRequest);
    }

}
