/*
 * Builds skip-rope requests and posts them on the app EventBus. Queries go under a fixed
 * ICAFApiConfigRequestPrefix_ key, a plain local save under the shared database command key, and
 * uploads and deletes under the caller's prefix. toResponseName gives the key SkipDataCenter
 * answers under.
 */
package app.api;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryAllRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryNoSysRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipSaveRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.request.ICAFNetworkSkipDeleteRequest;
import cn.galvilio.center.skip.request.ICAFNetworkSkipSaveRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.event.EventBus;
import app.skip.SkipDataCenter;

/**
 * Sends skip-rope requests; the network ones take the prefix that starts their event key.
 */
public class SkipRequestSender {
    public volatile static SkipRequestSender instance = null;

    public static SkipRequestSender getInstance() {
        if (instance == null) {
            synchronized (SkipRequestSender.class) {
                if (instance == null) {
                    instance = new SkipRequestSender();
                }
            }
        }
        return instance;
    }

    public void querySkipAll(String accountId) {
        // This query always uses the fixed prefix, so callers cannot route it elsewhere;
        // querySkipNoSys does the same.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBSkipQueryAllRequest.class.getName(),
                new ICAFDBSkipQueryAllRequest(accountId));
    }

    public void querySkipNoSys(String accountId) {
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFDBSkipQueryNoSysRequest.class.getName(),
                new ICAFDBSkipQueryNoSysRequest(accountId));
    }

    /**
     * Saves locally only; the record is uploaded with the next unsynced-records query.
     */
    public void saveSkip(ICAFSkip skip) {
        // Posted under the ICAFDBCommandRequest key with no prefix, the key
        // NutritionRequestSender.postDb also uses for database commands.
        skip.setSyncState(1);
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), new ICAFDBSkipSaveRequest(Collections.singletonList(skip)));
    }

    /**
     * Saves locally and uploads (the skip center saves it before sending).
     */
    public void sendSkipRecord(ICAFSkip skip, String prefix) {
        skip.setSyncState(1);
        EventBus.getInstance().post(prefix + ICAFNetworkSkipSaveRequest.class.getName(), new ICAFNetworkSkipSaveRequest(skip));
    }

    /**
     * Builds one delete entry per skip, copying only data_id and data_flag; an empty list still
     * posts a request with no entries.
     */
    public void sendSkipDelete(List<ICAFSkip> skips, String prefix) {
        List<ICAFHeightDeleteReq> deletes = new ArrayList<>();
        for (ICAFSkip skip : skips) {
            ICAFHeightDeleteReq delete = new ICAFHeightDeleteReq();
            delete.setData_id(skip.getData_id());
            delete.setData_flag(skip.getData_flag());
            deletes.add(delete);
        }
        EventBus.getInstance().post(prefix + ICAFNetworkSkipDeleteRequest.class.getName(), new ICAFNetworkSkipDeleteRequest(deletes));
    }

    public String toResponseName(String name) {
        String RequestResponse = name.replaceAll("request", "response").replaceAll("Request", "Response");
        // For example, ICAFNetworkSkipSaveRequest maps to
        // SkipDataCenter_ICAFNetworkSkipSaveResponse.
        return SkipDataCenter.class.getSimpleName() + "_" + RequestResponse;
    }
}
