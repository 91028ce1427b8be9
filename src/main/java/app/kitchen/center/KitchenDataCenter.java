/*
 * Routes nutrition-record and food events between the event bus, a local database command channel
 * and network requests, and copies results into the shared ICAFCommonlyCenter. Events reach
 * onEvent once subscribeToEvents has registered their names. Request events carry the
 * ICAFApiConfigRequestPrefix_ prefix: their payload is cached in requestCache, then database
 * requests go to the ICAFDBCommandRequest channel, while network requests are sent through
 * NutritionRequestSender and reposted under the bare name. Unprefixed events are responses:
 * ICAFResponse payloads go to handleNetworkResponse and ICAFDBCommandResponse payloads go to
 * handleDbResponse. These handlers update shared state and may send follow-up requests whose
 * replies come back through the same path, and each handler posts its outcome under the simple
 * class name joined to the event name.
 */
package app.kitchen.center;

import android.text.TextUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryLastRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryNoSysRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodRecentQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodTranslationQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordDeleteResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryAllResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryLastResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryNoSysResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordSaveResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordUpdateResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecordDeleteReq;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordUpdateRequest;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkFoodCategoryQueryResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionFoodDeleteResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionRecordDeleteResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionRecordSaveResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionRecordUpdateResponse;
import cn.galvilio.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.NutritionRequestSender;
import app.core.FileUtils;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

public class KitchenDataCenter implements EventListener {
    /**
     * Log tag passed to LogUtils.logEvent when a successful network response is reposted.
     */
    public final String tag = "ICAFKitchenDataCenter";
    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    public static volatile KitchenDataCenter instance;
    /**
     * Keyed by the full prefixed event name and holding the latest payload seen for each request
     * name, so a later request with the same name overwrites the earlier one. Only
     * handleRecordDeleteResponse reads it back.
     */
    public final HashMap<String, Object> requestCache = new HashMap<>();

    public static KitchenDataCenter getInstance() {
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (KitchenDataCenter.class) {
                if (instance == null) {
                    instance = new KitchenDataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Commands are subscribed with the request prefix and reach the caching branch of onEvent.
     * API names are subscribed bare and are treated as response events.
     */
    public void subscribeToEvents(List<String> commands, List<String> apis) {
        for (String name : commands) {
            EventBus.getInstance().subscribe("ICAFApiConfigRequestPrefix_" + name, this);
        }
        for (String name : apis) {
            EventBus.getInstance().subscribe(name, this);
        }
    }

    public final void handleDbResponse(String eventName, Class<?> requestClass, EventMessage msg) {
        String className = getClass().getSimpleName();

        // The cast relies on onEvent calling this method only after an instanceof
        // ICAFDBCommandResponse check.
        ICAFDBCommandResponse response = (ICAFDBCommandResponse) msg.data;
        Object data = response.getData();
        if (data instanceof ICAFDBNutritionRecordQueryAllResponse) {
            ICAFDBNutritionRecordQueryAllResponse dbResponse = (ICAFDBNutritionRecordQueryAllResponse) data;
            // The full record list also feeds setLastNutritionRecord, so the last-record view is
            // refreshed from the same data as the full list.
            ICAFCommonlyCenter.getInstance().setListAllKitchenData(dbResponse.getKitchenData());
            ICAFCommonlyCenter.getInstance().setLastNutritionRecord(dbResponse.getKitchenData());
        } else if (data instanceof ICAFDBNutritionRecordSaveResponse) { //数据库记录保存请求返回
            // After a save, both the full record list and the recent-foods list are re-queried for
            // the current account. Their answers arrive later as QueryAll and FoodRecent
            // responses, which are handled by other branches of this method.
            String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
            NutritionRequestSender.getInstance().queryAllNutritionRecords(accountID);
            NutritionRequestSender.getInstance().queryRecentFoods(ICAFCommonlyCenter.getInstance().getLanguage(), accountID);
        } else if (data instanceof ICAFDBNutritionRecordUpdateResponse) { //数据库记录更新请求返回
            String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
            NutritionRequestSender.getInstance().queryAllNutritionRecords(accountID);
            NutritionRequestSender.getInstance().queryRecentFoods(ICAFCommonlyCenter.getInstance().getLanguage(), accountID);
        } else if (data instanceof ICAFDBNutritionRecordDeleteResponse) { //数据库记录删除请求返回
            // A delete only re-queries the full record list; recent foods are not refreshed here.
            NutritionRequestSender.getInstance().queryAllNutritionRecords(ICAFCommonlyCenter.getInstance().getAccountID());
        } else if (data instanceof ICAFDBNutritionRecordQueryNoSysResponse) { //数据库记录同步请求返回
            List<ICAFNutritionRecord> nutritionRecords = ((ICAFDBNutritionRecordQueryNoSysResponse) data).getData();
            // Records not yet synced are split by their isUpdate flag: flagged ones go to the
            // update request and the rest go to the save request. For example, flags true, false,
            // false give one update call with one record and one save call with two. A null or
            // empty list sends nothing, and an empty half is skipped.
            if (nutritionRecords != null && nutritionRecords.size() > 0) {
                List<ICAFNutritionRecord> addList = new ArrayList<>();
                List<ICAFNutritionRecord> updateList = new ArrayList<>();
                for (ICAFNutritionRecord item : nutritionRecords) {
                    if (item.isUpdate()) {
                        updateList.add(item);
                    } else {
                        addList.add(item);
                    }
                }
                if (addList.size() > 0) {
                    NutritionRequestSender.getInstance().sendNutritionRecordListSave(addList, "");
                }
                if (updateList.size() > 0) {
                    NutritionRequestSender.getInstance().sendNutritionRecordListUpdate(updateList, "");
                }
            }
        } else if (data instanceof ICAFDBNutritionRecordQueryLastResponse) {
            ICAFDBNutritionRecordQueryLastResponse dbResponse = (ICAFDBNutritionRecordQueryLastResponse) data;
            ICAFCommonlyCenter.getInstance().setLastNutritionRecord(dbResponse.getKitchenData());
        } else if (data instanceof ICAFDBFoodQueryResponse) {
            ICAFDBFoodQueryResponse queryFoodResponse = (ICAFDBFoodQueryResponse) response.getData();
            ICAFCommonlyCenter.getInstance().setFoodSearchResult(queryFoodResponse.getFoods());
        } else if (data instanceof ICAFDBFoodRecentQueryResponse) {
            ICAFDBFoodRecentQueryResponse queryFoodResponse = (ICAFDBFoodRecentQueryResponse) response.getData();
            ICAFCommonlyCenter.getInstance().setFoodRecentUse(queryFoodResponse.getFoods());
        } else if (data instanceof ICAFDBFoodTranslationQueryResponse) {
            ICAFDBFoodTranslationQueryResponse queryFoodResponse = (ICAFDBFoodTranslationQueryResponse) response.getData();
            ICAFCommonlyCenter.getInstance().setFoodTranslationSearchResult(queryFoodResponse.getTranslations());
        }
        // Reached for every payload type, including types that match no branch above. The raw
        // command response is posted under the simple class name joined to the event name, through
        // postError with no error object attached.
        EventBus.getInstance().postError(className + "_" + eventName, msg.data, null);
    }

    public final void handleFoodCategoryResponse(ICAFNetworkFoodCategoryQueryResponse foodCategoryQueryResponse) {
        // The category list is stored as returned, with no filtering.
        List<ICAFFoodCategory> foodCategories = foodCategoryQueryResponse.getFood_category();
        ICAFCommonlyCenter.getInstance().setListFoodCategory(foodCategories);
    }

    public final void handleRecordDeleteResponse(ICAFNetworkNutritionRecordDeleteResponse data) {
        // The delete response's own contents are not read. Instead, the most recent network delete
        // request that onEvent cached under its prefixed class name supplies the ids to delete.
        String deleteRequestName = ICAFNetworkNutritionRecordDeleteRequest.class.getName();
        deleteRequestName = "ICAFApiConfigRequestPrefix_" + deleteRequestName;
        Object object = requestCache.get(deleteRequestName);
        // Nothing happens if no such request was cached, for instance when a delete response
        // arrives before any delete request has passed through onEvent.
        if (!(object instanceof ICAFNetworkNutritionRecordDeleteRequest)) {
            return;
        }
        ICAFNetworkNutritionRecordDeleteRequest deleteRequest = (ICAFNetworkNutritionRecordDeleteRequest) object;
        List<ICAFNutritionRecordDeleteReq> deleteReqList = deleteRequest.getDatas();
        // Each cached entry's data id triggers one local delete; a null or empty list sends none.
        if (deleteReqList != null && deleteReqList.size() > 0) {
            for (ICAFNutritionRecordDeleteReq item : deleteReqList) {
                NutritionRequestSender.getInstance().deleteNutritionRecord(item.getData_id());
            }
        }
    }

    /**
     * Marks local records that the server confirmed as saved. Each record in the shared full list
     * whose non-empty data id appears in the response's id list gets syncState 0 and the
     * response's data flag, and those records are then sent in one update request.
     */
    public final void handleRecordSaveResponse(ICAFNetworkNutritionRecordSaveResponse saveResponse) {
        List<ICAFNutritionRecord> list = new ArrayList<>();
        List<ICAFNutritionRecord> recordList = ICAFCommonlyCenter.getInstance().getListAllKitchenData();
        List<String> data_id = saveResponse.getData_id();
        // No ids in the response means nothing was confirmed, so no update is sent.
        if (data_id == null || data_id.size() <= 0) {
            return;
        }
        // Records are changed in place, so the shared list in ICAFCommonlyCenter shows the new
        // state before the update request is sent. Example: response ids a and b, with local ids
        // a, c and empty, mark only a.
        for (ICAFNutritionRecord item : recordList) {
            if (!TextUtils.isEmpty(item.getData_id())) {
                if (data_id.contains(item.getData_id())) {
                    item.setSyncState(0);
                    item.setData_flag(saveResponse.getData_flag());
                    list.add(item);
                }
            }
        }
        NutritionRequestSender.getInstance().updateNutritionRecords(list);
    }

    /**
     * Works in three stages. A transport error, or a result code other than the string "0", is
     * reported through postError and stops processing. Otherwise, known response classes get
     * type-specific handling, and the response is then posted under the simple class name joined
     * to the event name.
     */
    public final void handleNetworkResponse(String eventName, Class<?> requestClass, EventMessage msg) {
        String className = getClass().getSimpleName();

        if (msg.error != null) {
            EventBus.getInstance().postError(className + "_" + eventName, msg.data, msg.error);
            return;
        }

        ICAFResponse base = (ICAFResponse) msg.data;
        // The code is compared as a string, so a null code counts as failure rather than throwing.
        if (!("0".equals(base.getCode()))) {
            EventBus.getInstance().postError(className + "_" + eventName, base, null);
            return;
        }

        ICAFResponse response = null;
        // Here requestClass is the class resolved from the event name, so it is compared against
        // response classes. Any class not listed leaves response null, and nothing is posted.
        if (requestClass == ICAFNetworkNutritionRecordDeleteResponse.class) {
            response = (ICAFResponse) msg.data;
            ICAFNetworkNutritionRecordDeleteResponse data = (ICAFNetworkNutritionRecordDeleteResponse) response.getData();
            // A success envelope with no data skips the handler but is still posted below.
            if (data != null) {
                handleRecordDeleteResponse(data);
            }
        } else if (requestClass == ICAFNetworkNutritionRecordSaveResponse.class) {
            response = (ICAFResponse) msg.data;
            ICAFNetworkNutritionRecordSaveResponse data = (ICAFNetworkNutritionRecordSaveResponse) response.getData();
            if (data != null) {
                handleRecordSaveResponse(data);
            }
        } else if (requestClass == ICAFNetworkFoodCategoryQueryResponse.class) {
            response = (ICAFResponse) msg.data;
            ICAFNetworkFoodCategoryQueryResponse data = (ICAFNetworkFoodCategoryQueryResponse) response.getData();
            if (data != null) {
                handleFoodCategoryResponse(data);
            }
        } else if (requestClass == ICAFNetworkNutritionRecordUpdateResponse.class) {
            // Update and food-delete responses need no extra work and are only forwarded.
            response = (ICAFResponse) msg.data;
        } else if (requestClass == ICAFNetworkNutritionFoodDeleteResponse.class) {
            response = (ICAFResponse) msg.data;
        }
        if (response != null) {
            LogUtils.logEvent(tag, " 通知name: " + className + "_" + eventName);
            EventBus.getInstance().post(className + "_" + eventName, response);
        }
    }


    @Override
    public void onEvent(String eventName, EventMessage msg) {
        if (eventName.startsWith("ICAFApiConfigRequestPrefix_")) {
            // Every prefixed payload is cached under its full prefixed name before routing. This
            // is where handleRecordDeleteResponse later finds the last delete request.
            requestCache.put(eventName, msg.data);
            // Stripping the prefix leaves the request's fully qualified class name, which is
            // matched below against Class.getName() values.
            String requestName = eventName.replace("ICAFApiConfigRequestPrefix_", "");

            // All local database requests are forwarded on the single ICAFDBCommandRequest channel
            // and return at once, so they are not reposted under their bare name.
            if (ICAFDBNutritionRecordDeleteRequest.class.getName().equals(requestName) || //数据库记录删除请求
                    ICAFDBNutritionRecordQueryNoSysRequest.class.getName().equals(requestName) || //数据库未同步记录查询请求
                    ICAFDBNutritionRecordSaveRequest.class.getName().equals(requestName) || //数据库增加记录请求
                    ICAFDBNutritionRecordQueryLastRequest.class.getName().equals(requestName) || //数据库获取最近一餐营养记录请求
                    ICAFDBNutritionRecordQueryAllRequest.class.getName().equals(requestName) ||  //数据库获取所有营养记录请求
                    ICAFDBFoodQueryRequest.class.getName().equals(requestName) //数据库获食物查询请求
            ) {
                EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), msg.data);
                return;
            } else if (ICAFNetworkNutritionRecordSaveRequest.class.getName().equals(requestName)) { //网络增加营养记录请求
                ICAFNetworkNutritionRecordSaveRequest saveRequest = (ICAFNetworkNutritionRecordSaveRequest) msg.data;
                NutritionRequestSender.getInstance().saveNutritionRecords(saveRequest.getDatas());
            }
            if (ICAFNetworkNutritionRecordUpdateRequest.class.getName().equals(requestName)) { //网络更新营养记录请求
                ICAFNetworkNutritionRecordUpdateRequest updateRequest = (ICAFNetworkNutritionRecordUpdateRequest) msg.data;
                NutritionRequestSender.getInstance().updateNutritionRecords(updateRequest.getDatas());
            }

            // A food delete is sent through updateNutritionRecords with the request's data list.
            if (ICAFNetworkNutritionFoodDeleteRequest.class.getName().equals(requestName)) { //网络删除食物
                ICAFNetworkNutritionFoodDeleteRequest foodDeleteRequest = (ICAFNetworkNutritionFoodDeleteRequest) msg.data;
                NutritionRequestSender.getInstance().updateNutritionRecords(foodDeleteRequest.getDatas());
            }
            // Every prefixed name that is not a database request is reposted under its bare name
            // with the same payload, including names that match none of the checks above.
            EventBus.getInstance().post(requestName, msg.data);
            return;
        }

        // Unprefixed events are responses. The event name is resolved to a class, and names that
        // resolve to null are ignored. The payload type then picks the network or database
        // handler, and any other payload type is dropped.
        Class<?> requestClass = FileUtils.classForName(eventName);
        if (requestClass != null) {
            if (msg.data instanceof ICAFResponse) {
                handleNetworkResponse(eventName, requestClass, msg);
            } else {
                if (msg.data instanceof ICAFDBCommandResponse) {
                    handleDbResponse(eventName, requestClass, msg);
                }
            }
        }
    }
}
