/*
 * Turns kitchen-scale record and food operations into request objects and posts them on the app
 * EventBus. Local database operations all go through postDb under one shared key, the
 * ICAFDBCommandRequest class name. Network operations post under the caller's prefix joined to the
 * request class name, so the prefix chooses the receiver. Methods that send a single changed
 * record set sync state 1 before posting, and toResponseName gives the key the answer comes back
 * under.
 */
package app.api;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryByFoodIdRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodRecentQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodRecentSaveRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryNoSysRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordUpdateRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecordDeleteReq;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkFoodCategoryQueryRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordUpdateRequest;

import java.util.Collections;
import java.util.List;

import app.event.EventBus;
import app.kitchen.center.KitchenDataCenter;

/**
 * Sends kitchen-scale requests. Database requests go straight to the DB executor; network requests
 * take the prefix that starts their event key (with the request prefix KitchenDataCenter also
 * writes the records locally).
 */
public class NutritionRequestSender {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public volatile static NutritionRequestSender instance = null;

    public static NutritionRequestSender getInstance() {
        if (instance == null) {
            synchronized (NutritionRequestSender.class) {
                if (instance == null) {
                    instance = new NutritionRequestSender();
                }
            }
        }
        return instance;
    }

    /**
     * Every match is replaced, package segments included:
     * cn.galvilio.center.scale_kitchen.request.ICAFNetworkFoodCategoryQueryRequest becomes
     * KitchenDataCenter_cn.galvilio.center.scale_kitchen.response.ICAFNetworkFoodCategoryQueryResponse.
     */
    public String toResponseName(String name) {
        String RequestResponse = name.replaceAll("request", "response").replaceAll("Request", "Response");
        return KitchenDataCenter.class.getSimpleName() + "_" + RequestResponse;
    }

    /**
     * No prefix here: every database request shares this one key and is told apart by its request
     * type.
     */
    public final void postDb(ICAFDBCommandRequest request) {
        EventBus.getInstance().post(ICAFDBCommandRequest.class.getName(), request);
    }

    // ---------- records, local ----------

    public void queryAllNutritionRecords(String accountId) {
        postDb(new ICAFDBNutritionRecordQueryAllRequest(accountId));
    }

    public void queryNutritionRecordsNoSys(String accountId) {
        postDb(new ICAFDBNutritionRecordQueryNoSysRequest(accountId));
    }

    /**
     * A null or empty list posts nothing, so no empty save reaches the database; updates follow
     * the same rule.
     */
    public void saveNutritionRecords(List<ICAFNutritionRecord> records) {
        if (records != null && records.size() > 0) {
            postDb(new ICAFDBNutritionRecordSaveRequest(records));
        }
    }

    public void updateNutritionRecords(List<ICAFNutritionRecord> records) {
        if (records != null && records.size() > 0) {
            postDb(new ICAFDBNutritionRecordUpdateRequest(records));
        }
    }

    /**
     * Deletes by dataId alone; the id is passed on without any check.
     */
    public void deleteNutritionRecord(String dataId) {
        postDb(new ICAFDBNutritionRecordDeleteRequest(dataId));
    }

    // ---------- records, network ----------

    /**
     * A new record: saved locally as unsynced, then uploaded.
     */
    public void sendNutritionRecord(ICAFNutritionRecord record, String prefix) {
        // The mark is set on the caller's object before posting, so whoever stores it keeps the
        // unsynced state.
        record.setSyncState(1);
        sendNutritionRecordListSave(Collections.singletonList(record), prefix);
    }

    /**
     * Sets no sync state itself; callers sending a list must mark each record first, as
     * sendNutritionRecord does.
     */
    public void sendNutritionRecordListSave(List<ICAFNutritionRecord> records, String prefix) {
        EventBus.getInstance().post(prefix + ICAFNetworkNutritionRecordSaveRequest.class.getName(),
                new ICAFNetworkNutritionRecordSaveRequest(records));
    }

    /**
     * A changed record: its meals are written back into ext, it is stored as unsynced and sent.
     */
    public void updateNutritionRecord(ICAFNutritionRecord record, String prefix) {
        // The ext is rebuilt before posting, so the record that is stored and sent carries its
        // current meals.
        record.setExtByMealExt();
        record.setSyncState(1);
        sendNutritionRecordListUpdate(Collections.singletonList(record), prefix);
    }

    public void sendNutritionRecordListUpdate(List<ICAFNutritionRecord> records, String prefix) {
        EventBus.getInstance().post(prefix + ICAFNetworkNutritionRecordUpdateRequest.class.getName(),
                new ICAFNetworkNutritionRecordUpdateRequest(records));
    }

    /**
     * Only data_id and data_flag travel, and the request always holds exactly one entry.
     */
    public void sendNutritionRecordDelete(ICAFNutritionRecord record, String prefix) {
        ICAFNutritionRecordDeleteReq delete = new ICAFNutritionRecordDeleteReq();
        delete.setData_id(record.getData_id());
        delete.setData_flag(record.getData_flag());
        EventBus.getInstance().post(prefix + ICAFNetworkNutritionRecordDeleteRequest.class.getName(),
                new ICAFNetworkNutritionRecordDeleteRequest(Collections.singletonList(delete)));
    }

    /**
     * A record that lost one of its foods: stored as unsynced and sent with its remaining meals.
     */
    public void sendNutritionFoodDelete(ICAFNutritionRecord record, String prefix) {
        // Same preparation as updateNutritionRecord, but posted under the food-delete key.
        record.setExtByMealExt();
        record.setSyncState(1);
        EventBus.getInstance().post(prefix + ICAFNetworkNutritionFoodDeleteRequest.class.getName(),
                new ICAFNetworkNutritionFoodDeleteRequest(Collections.singletonList(record)));
    }

    /**
     * Carries no parameters; the prefix alone decides who handles it.
     */
    public void sendFoodCategoryQuery(String prefix) {
        EventBus.getInstance().post(prefix + ICAFNetworkFoodCategoryQueryRequest.class.getName(),
                new ICAFNetworkFoodCategoryQueryRequest());
    }

    // ---------- foods ----------

    public void saveRecentFood(ICAFRecentFood recentFood) {
        postDb(new ICAFDBFoodRecentSaveRequest(recentFood));
    }

    /**
     * Both language and accountId go into the request, so recent foods are looked up per account
     * and language.
     */
    public void queryRecentFoods(String language, String accountId) {
        postDb(new ICAFDBFoodRecentQueryRequest(language, accountId));
    }

    /**
     * The library foods (names in English).
     */
    public void queryFoods(String language) {
        postDb(new ICAFDBFoodQueryRequest());
    }

    public void queryFoodsByCategory(String language, String cid) {
        postDb(new ICAFDBFoodQueryRequest(cid));
    }

    /**
     * The food is found by category id and food id together.
     */
    public void queryFoodById(String language, String cid, String foodId) {
        postDb(new ICAFDBFoodQueryByFoodIdRequest(cid, foodId));
    }

    public void fuzzyQueryFood(String language, String keyword, String column) {
        postDb(new ICAFDBFoodFuzzyQueryRequest(keyword, column));
    }

    public void queryFoodTranslation(String language) {
        postDb(new ICAFDBFoodTranslationQueryRequest(language));
    }

    /**
     * Same request type as queryFoodTranslation, narrowed by cid through the two-argument
     * constructor.
     */
    public void queryFoodTranslationByName(String language, String cid) {
        postDb(new ICAFDBFoodTranslationQueryRequest(language, cid));
    }

    /**
     * Unlike fuzzyQueryFood, this search also carries the language.
     */
    public void fuzzyQueryFoodTranslation(String language, String keyword, String column) {
        postDb(new ICAFDBFoodTranslationFuzzyQueryRequest(language, keyword, column));
    }
}
