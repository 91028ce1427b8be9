/*
 * Posts feedback requests on the EventBus: a local database delete and query, and a remote delete
 * and list. Each goes out under a caller-given prefix joined to the request's class name.
 * toResponseKey names the key FeedbackCenter replies under.
 */
package app.api;

import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackDeleteRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackListQueryRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackDeleteRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackListRequest;
import app.event.EventBus;
import app.feedback.FeedbackCenter;

import java.util.List;

public class FeedbackApi {

    public volatile static FeedbackApi instance = null;

    /**
     * Double-checked lazy creation; volatile makes the finished instance visible to other threads.
     */
    public static FeedbackApi getInstance(){
        if(instance == null){
            synchronized (FeedbackApi.class){
                if(instance == null){
                    instance = new FeedbackApi();
                }
            }
        }
        return instance;
    }

    // 删除本地反馈
    public void deleteFeedbackLocal(String accountId, String prefix) {
        ICAFDBFeedbackDeleteRequest request = new ICAFDBFeedbackDeleteRequest(accountId);
        EventBus.getInstance().post(prefix + ICAFDBFeedbackDeleteRequest.class.getName(), request);
    }

    // 查询本地反馈
    public void queryFeedbackLocal(long uid, String prefix) {
        ICAFDBFeedbackListQueryRequest request = new ICAFDBFeedbackListQueryRequest(uid);
        EventBus.getInstance().post(prefix + ICAFDBFeedbackListQueryRequest.class.getName(), request);
    }

    /**
     * Example: "x.request.FooRequest" gives "FeedbackCenter_x.response.FooResponse"; both letter
     * cases of "request" are rewritten.
     */
    public String toResponseKey(String name){
        String RequestResponse = name.replaceAll("request","response").replaceAll("Request","Response");
        return FeedbackCenter.class.getSimpleName() + "_" + RequestResponse;
    }




    /**
     * The prefix is joined as given, with no separator added, so any "_" must already end the
     * prefix.
     */
    public void deleteFeedbackRemote(List<String> ids,String prefix) {
        ICAFNetworkFeedbackDeleteRequest request = new ICAFNetworkFeedbackDeleteRequest().setDatas(ids);
        EventBus.getInstance().post(prefix + ICAFNetworkFeedbackDeleteRequest.class.getName(),request);
    }

    /**
     * openId and uid go into the request unchecked.
     */
    public void listFeedbackRemote(String openId, long uid,String prefix) {
        ICAFNetworkFeedbackListRequest request = new ICAFNetworkFeedbackListRequest(openId, uid);
        EventBus.getInstance().post(prefix + ICAFNetworkFeedbackListRequest.class.getName(),request);
    }

}
