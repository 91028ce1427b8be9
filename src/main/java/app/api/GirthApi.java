/*
 * Posts girth record requests on the EventBus, with girth records carried as ICAFHeight objects
 * throughout. Local database operations all go to the single ICAFDBCommandRequest key, while
 * remote save and delete go to a caller-given prefix plus the request's class name. The
 * last-record query uses ICAFCommonlyCenter's main user and the full query uses its active user;
 * each posts nothing when that user is missing. toResponseKey names the key GirthDataCenter
 * replies under.
 */
package app.api;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthDeleteRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryLastRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryNoSysRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthSaveRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthSaveRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightUpdateRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.user.entity.ICAFUser;
import app.event.EventBus;
import app.girth.GirthDataCenter;

import java.util.ArrayList;
import java.util.List;

public class GirthApi {
    public volatile static GirthApi instance = null;

    public static GirthApi getInstance(){
        if(instance == null){
            synchronized (GirthApi.class){
                if(instance == null){
                    instance = new GirthApi();
                }
            }
        }
        return instance;
    }

    // 删除本地围度
    public void deleteGirthLocal(String dataID) {
        // dataID goes into the request unchecked; a null is not rejected here.
        ICAFDBGirthDeleteRequest request = new ICAFDBGirthDeleteRequest(dataID);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
    }

    // 查询最后一条记录
    public void queryLastGirthLocal() {
        // The account id is read before the user check, so it is fetched even when nothing ends up
        // posted.
        String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
        // Needs a main user: with none, nothing is posted.
        ICAFUser mainUser = ICAFCommonlyCenter.getInstance().getUserMain();
        if (mainUser == null) {
            return;
        }
        long uid = mainUser.getUid();
        ICAFDBGirthQueryLastRequest lastGirthQueryRequest = new ICAFDBGirthQueryLastRequest(accountID, uid);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), lastGirthQueryRequest);
    }

    public void queryGirthNoSysLocal(String accountId) {
        ICAFDBGirthQueryNoSysRequest request = new ICAFDBGirthQueryNoSysRequest(accountId);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
    }

    // 查询
    public void queryAllGirthLocal() {
        String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
        // A missing active user sets uid to 0, and the check below then returns. A user whose real
        // uid is 0 is skipped the same way.
        long uid;
        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        if (activeUser != null) {
            uid = activeUser.getUid();
        }else{
            uid = 0;
        }
        if(uid == 0){
            return;
        }

        ICAFDBGirthQueryAllRequest allGirthQueryRequest = new ICAFDBGirthQueryAllRequest(accountID, uid);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), allGirthQueryRequest);

    }

    /**
     * The whole list goes out in one save request.
     */
    public void saveGirthLocal(List<ICAFHeight> heights) {
        ICAFDBGirthSaveRequest girthSaveRequest = new ICAFDBGirthSaveRequest(heights);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), girthSaveRequest);

    }

    /**
     * Posts an ICAFDBHeightUpdateRequest, the same type HeightApi.updateHeightsLocal posts, under
     * the same command key.
     */
    public void updateHeightLocal(List<ICAFHeight> heights) {
        ICAFDBHeightUpdateRequest heightUpdateRequest = new ICAFDBHeightUpdateRequest(heights);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), heightUpdateRequest);

    }

    /**
     * Example: "x.request.FooRequest" gives "GirthDataCenter_x.response.FooResponse".
     */
    public String toResponseKey(String name){
        String RequestResponse = name.replaceAll("request","response").replaceAll("Request","Response");
        return GirthDataCenter.class.getSimpleName() + "_" + RequestResponse;
    }








    public void deleteGirthRemote(List<ICAFHeight> datas,String prefix) {

        // Each delete entry carries only the record's data_id and data_flag. An empty input list
        // still posts a request with an empty list, and a null list throws.
        List<ICAFHeightDeleteReq> deleteReqs = new ArrayList<>();

        for (ICAFHeight bodyFatRes : datas) {
            ICAFHeightDeleteReq icafHeightDeleteReq = new ICAFHeightDeleteReq();
            icafHeightDeleteReq.setData_id(bodyFatRes.getData_id());
            icafHeightDeleteReq.setData_flag(bodyFatRes.getData_flag());
            deleteReqs.add(icafHeightDeleteReq);
        }

        ICAFNetworkGirthDeleteRequest deleteRequest = new ICAFNetworkGirthDeleteRequest(deleteReqs);


        EventBus.getInstance().post(prefix + ICAFNetworkGirthDeleteRequest.class.getName(),deleteRequest);
    }

    /**
     * No separator is added between the prefix and the class name.
     */
    public void saveGirthRemote(ICAFHeight save, String prefix) {
        ICAFNetworkGirthSaveRequest networkGirthSaveRequest = new ICAFNetworkGirthSaveRequest(save);
        EventBus.getInstance().post(prefix + ICAFNetworkGirthSaveRequest.class.getName(),networkGirthSaveRequest);
    }

}
