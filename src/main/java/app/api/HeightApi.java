/*
 * Posts height record requests on the EventBus and names the key HeightDataCenter replies under.
 * Local save, update, delete and query requests all go to the single ICAFDBCommandRequest key.
 * Remote save, update and delete use a caller-given prefix plus the class name, and initLorriLix
 * uses the fixed "ICAFApiConfigRequestPrefix_". User-scoped queries read the account and user from
 * ICAFCommonlyCenter and post nothing when the needed user is absent. Single-record saves go
 * through the list form, so every local save posts the same request type.
 */
package app.api;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightDataNotClaimRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightDeleteRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryLastRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryNoSysRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightUpdateRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightSaveRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightUpdateRequest;
import cn.galvilio.center.height_standard.request.ICAFLorriLixInitRequest;
import cn.galvilio.center.user.entity.ICAFUser;
import app.event.EventBus;
import app.height.HeightDataCenter;

import java.util.ArrayList;
import java.util.List;

public class HeightApi {
    public volatile static HeightApi instance = null;

    public static HeightApi getInstance(){
        if(instance == null){
            synchronized (HeightApi.class){
                if(instance == null){
                    instance = new HeightApi();
                }
            }
        }
        return instance;
    }

    // 删除本地身高
    public void deleteHeightLocal(String dataID) {
        // dataID goes into the request unchecked.
        ICAFDBHeightDeleteRequest request = new ICAFDBHeightDeleteRequest(dataID);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
    }

    // 查询最后一条记录
    public void queryLastHeightLocal() {
        String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
        // Uses the main user, not the active user that queryAllHeightLocal uses; with no main user
        // nothing is posted.
        ICAFUser user = ICAFCommonlyCenter.getInstance().getUserMain();

        if (user == null) {
            return;
        }
        long uid = user.getUid();

        ICAFDBHeightQueryLastRequest lastHeightQueryRequest = new ICAFDBHeightQueryLastRequest(accountID, uid);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), lastHeightQueryRequest);
    }
    // 查询非用户数据
    public void queryUnclaimedHeightLocal() {
        // Filters by the numeric account_id from getAccount, whereas the other queries pass the
        // string from getAccountID.
        long account_id = ICAFCommonlyCenter.getInstance().getAccount().getAccount_id();
        ICAFDBHeightDataNotClaimRequest icafdbBfDataNotClaimRequest = new ICAFDBHeightDataNotClaimRequest(account_id);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(),icafdbBfDataNotClaimRequest);
    }

    public void queryNoSysHeightLocal(String accountId) {
        ICAFDBHeightQueryNoSysRequest request = new ICAFDBHeightQueryNoSysRequest(accountId);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
    }

    // 查询
    public void queryAllHeightLocal() {
        String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
        long uid;
        // A missing active user sets uid to 0, and the check below returns before posting. A real
        // uid of 0 is skipped too.
        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        if (activeUser != null) {
            uid = activeUser.getUid();
        }else{
            uid = 0;
        }
        if(uid == 0){
            return;
        }

        ICAFDBHeightQueryAllRequest allHeightQueryRequest = new ICAFDBHeightQueryAllRequest(accountID, uid);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), allHeightQueryRequest);

    }

    /**
     * Wraps the record in a one-item list and reuses saveHeightsLocal, so single and batch saves
     * post the same request type.
     */
    public void saveHeightLocal(ICAFHeight height) {
        List<ICAFHeight> heights = new ArrayList<>();
        heights.add(height);
        saveHeightsLocal(heights);

    }


    public void saveHeightsLocal(List<ICAFHeight> heights) {
        ICAFDBHeightSaveRequest heightSaveRequest = new ICAFDBHeightSaveRequest(heights);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), heightSaveRequest);

    }

    public void updateHeightsLocal(List<ICAFHeight> heights) {
        ICAFDBHeightUpdateRequest heightUpdateRequest = new ICAFDBHeightUpdateRequest(heights);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), heightUpdateRequest);

    }


    /**
     * Example: "x.request.FooRequest" gives "HeightDataCenter_x.response.FooResponse".
     */
    public String toResponseKey(String name){
        String RequestResponse = name.replaceAll("request","response").replaceAll("Request","Response");
        return HeightDataCenter.class.getSimpleName() + "_" + RequestResponse;
    }






    // 删除远程数据
    public void deleteHeightRemote(List<ICAFHeight> datas,String prefix) {

        // Only data_id and data_flag of each record go into the delete. An empty list is still
        // posted, and a null list throws.
        List<ICAFHeightDeleteReq> deleteReqs = new ArrayList<>();

        for (ICAFHeight bodyFatRes : datas) {
            ICAFHeightDeleteReq icafHeightDeleteReq = new ICAFHeightDeleteReq();
            icafHeightDeleteReq.setData_id(bodyFatRes.getData_id());
            icafHeightDeleteReq.setData_flag(bodyFatRes.getData_flag());
            deleteReqs.add(icafHeightDeleteReq);
        }
        ICAFNetworkHeightDeleteRequest deleteRequest = new ICAFNetworkHeightDeleteRequest(deleteReqs);
        EventBus.getInstance().post(prefix + ICAFNetworkHeightDeleteRequest.class.getName(),deleteRequest);

    }


    // 更新远程数据
    public void updateHeightRemote(List<ICAFHeight> bodyFats,String prefix) {
        // Unlike the delete, the full records are sent.
        ICAFNetworkHeightUpdateRequest networkBfUpdateRequest = new ICAFNetworkHeightUpdateRequest();
        networkBfUpdateRequest.setDatas(bodyFats);
        EventBus.getInstance().post(prefix + ICAFNetworkHeightUpdateRequest.class.getName(),networkBfUpdateRequest);
    }

    // 上传远程数据
    public void saveHeightRemote(ICAFHeight height, String prefix) {
        ICAFNetworkHeightSaveRequest networkBfSaveRequest = new ICAFNetworkHeightSaveRequest(height);
        EventBus.getInstance().post(prefix + ICAFNetworkHeightSaveRequest.class.getName(),networkBfSaveRequest);
    }


    /**
     * Posts the init request only while isLorriLixEmpty returns true. It uses the fixed network
     * prefix rather than a caller-given one.
     */
    public void initLorriLix() {
        if(ICAFCommonlyCenter.getInstance().isLorriLixEmpty()){
            ICAFLorriLixInitRequest icafLorriLixInitRequest = new ICAFLorriLixInitRequest();
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFLorriLixInitRequest.class.getName(), icafLorriLixInitRequest);
        }
    }
}
