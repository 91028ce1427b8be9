/*
 * Chooses the app's server base address and catalogues request and response class names by feature
 * area. The static baseUrl is shared by all instances. updateBaseUrl recomputes it from an
 * override stored in PrefsHelper under CacheKeys.apiUrl, or else from ServiceType.current.
 * setCustomBaseUrl, resetBaseUrl and resetRegionUrl each write that preference first and then call
 * updateBaseUrl. The page getters and getUploadUrl read baseUrl at call time, so they follow the
 * latest update. The list methods build a new ArrayList of fully qualified class names on each
 * call, and the aggregate methods join the per-area lists in a fixed order.
 */
package app.api;

import android.text.TextUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedInsertRequest;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedQueryRequest;
import cn.galvilio.center.autosign.response.ICAFDBAutoSignedInsertResponse;
import cn.galvilio.center.autosign.response.ICAFDBAutoSignedQueryResponse;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;
import cn.galvilio.center.common.db.response.ICAFDBCommonQueryTranslationResponse;
import cn.galvilio.center.common.request.ICAFInFrontBackgroundRequest;
import cn.galvilio.center.common.request.ICAFNetFileDownloadRequest;
import cn.galvilio.center.common.request.ICAFNetworkFileUploadRequest;
import cn.galvilio.center.common.request.ICAFNetworkGetBadgeRequest;
import cn.galvilio.center.common.request.ICAFNetworkGetConfigRequest;
import cn.galvilio.center.common.response.ICAFInFrontBackgroundResponse;
import cn.galvilio.center.common.response.ICAFNetFileDownloadResponse;
import cn.galvilio.center.common.response.ICAFNetworkFileUploadResponse;
import cn.galvilio.center.common.response.ICAFNetworkGetBadgeResponse;
import cn.galvilio.center.common.response.ICAFNetworkGetConfigResponse;
import cn.galvilio.center.device.db.request.ICAFDBBindDeleteRequest;
import cn.galvilio.center.device.db.request.ICAFDBBindQueryRequest;
import cn.galvilio.center.device.db.request.ICAFDBBindUpdateRequest;
import cn.galvilio.center.device.db.request.ICAFDBBothSaveRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceDeleteRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceQueryRequest;
import cn.galvilio.center.device.db.request.ICAFDBDeviceUpdateRequest;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.device.db.response.ICAFDBBindQueryResponse;
import cn.galvilio.center.device.db.response.ICAFDBBindUpdateResponse;
import cn.galvilio.center.device.db.response.ICAFDBDeviceDeleteResponse;
import cn.galvilio.center.device.db.response.ICAFDBDeviceQueryResponse;
import cn.galvilio.center.device.db.response.ICAFDBDeviceUpdateResponse;
import cn.galvilio.center.device.db.response.ICAFDeviceBindBothQueryResponse;
import cn.galvilio.center.device.request.ICAFNetworkDeviceAddUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceDeleteUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceGetUserRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceInfoGetRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceModifyRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceOTAUrlRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceOwnerTransferRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceResourceRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceScanBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceScanUnBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUpdateRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceAddUserResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceDeleteUserResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceGetUserResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceInfoGetResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceModifyResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceOTAUrlResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceOwnerTransferResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceResourceResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanUnBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUpdateResponse;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackDeleteRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackInsertOrUpdateRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackListQueryRequest;
import cn.galvilio.center.feedback.db.response.ICAFDBFeedbackDeleteResponse;
import cn.galvilio.center.feedback.db.response.ICAFDBFeedbackInsertOrUpdateResponse;
import cn.galvilio.center.feedback.db.response.ICAFDBFeedbackListQueryResponse;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackCreateRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackDeleteRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackListRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackReplayRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackUpdateRequest;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackCreateResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackDeleteResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackListResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackReplayResponse;
import cn.galvilio.center.feedback.response.ICAFNetworkFeedbackUpdateResponse;
import cn.galvilio.center.girth.db.request.ICAFDBGirthDeleteRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryLastRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryNoSysRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthSaveRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthUpdateRequest;
import cn.galvilio.center.girth.db.response.ICAFDBGirthDeleteResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryAllResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryLastResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryNoSysResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthSaveResponse;
import cn.galvilio.center.girth.db.response.ICAFDBGirthUpdateResponse;
import cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthSaveRequest;
import cn.galvilio.center.girth.response.ICAFNetworkGirthDeleteResponse;
import cn.galvilio.center.girth.response.ICAFNetworkGirthSaveResponse;
import cn.galvilio.center.height.db.request.ICAFDBHeightDataNotClaimRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightDeleteRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryLastRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryNoSysRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightUpdateRequest;
import cn.galvilio.center.height.db.response.ICAFDBHeightDataNotClaimResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightDeleteResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryAllResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryLastResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryNoSysResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightSaveResponse;
import cn.galvilio.center.height.db.response.ICAFDBHeightUpdateResponse;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightSaveRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightUpdateRequest;
import cn.galvilio.center.height.response.ICAFNetworkHeightDeleteResponse;
import cn.galvilio.center.height.response.ICAFNetworkHeightSaveResponse;
import cn.galvilio.center.height.response.ICAFNetworkHeightUpdateResponse;
import cn.galvilio.center.height_standard.request.ICAFLorriLixInitRequest;
import cn.galvilio.center.height_standard.response.ICAFLorriLixInitResponse;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.center.message.request.ICAFDBMessageInsertRequest;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.message.response.ICAFDBMessageDeleteResponse;
import cn.galvilio.center.message.response.ICAFDBMessageInsertResponse;
import cn.galvilio.center.message.response.ICAFDBMessageQueryResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryByFoodIdRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodRecentQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodRecentSaveRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryLastRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryNoSysRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordUpdateRequest;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodFuzzyQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodQueryByFoodIdResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodRecentQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodRecentSaveResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodTranslationFuzzyQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodTranslationQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordDeleteResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryAllResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryLastResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryNoSysResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordSaveResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordUpdateResponse;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkFoodCategoryQueryRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordUpdateRequest;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkFoodCategoryQueryResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionFoodDeleteResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionRecordDeleteResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionRecordSaveResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionRecordUpdateResponse;
import cn.galvilio.center.skip.db.request.ICAFDBSkipDeleteRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryAllRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryLastRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryNoSysRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipSaveRequest;
import cn.galvilio.center.skip.db.request.ICAFDBSkipUpdateRequest;
import cn.galvilio.center.skip.db.response.ICAFDBSkipDeleteResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryAllResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryLastResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryNoSysResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipSaveResponse;
import cn.galvilio.center.skip.db.response.ICAFDBSkipUpdateResponse;
import cn.galvilio.center.skip.request.ICAFNetworkSkipDeleteRequest;
import cn.galvilio.center.skip.request.ICAFNetworkSkipSaveRequest;
import cn.galvilio.center.skip.response.ICAFNetworkSkipDeleteResponse;
import cn.galvilio.center.skip.response.ICAFNetworkSkipSaveResponse;
import cn.galvilio.center.sound.request.ICAFNetSoundDownloadRequest;
import cn.galvilio.center.sound.request.ICAFSoundInitAssetsRequest;
import cn.galvilio.center.sound.request.ICAFSoundUnzipRequest;
import cn.galvilio.center.sound.response.ICAFNetSoundDownloadResponse;
import cn.galvilio.center.sound.response.ICAFSoundUnzipResponse;
import cn.galvilio.center.translation.db.response.ICAFDBTranslationInsertOrUpdateResponse;
import cn.galvilio.center.translation.request.ICAFNetTranslationDownloadRequest;
import cn.galvilio.center.translation.response.ICAFNetTranslationDownloadResponse;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserDeleteRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserInsertRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingQueryResponse;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserDeleteResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserInsertResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserQueryResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserUpdateResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDeleteRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountLogoutRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountUnBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAvatarUploadRequest;
import cn.galvilio.center.user.request.ICAFNetworkFitbitRevokeRequest;
import cn.galvilio.center.user.request.ICAFNetworkFitbitTokenCheckRequest;
import cn.galvilio.center.user.request.ICAFNetworkGetAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.center.user.request.ICAFNetworkPasswordResetRequest;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkThirdListRequest;
import cn.galvilio.center.user.request.ICAFNetworkThirdLoginRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserDeleteRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.user.request.ICAFNetworkVerifyCodeRequest;
import cn.galvilio.center.user.response.ICAFNetworkAccountBindResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountCheckResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountDataSyncResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountDeleteResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountEmailModifyResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountLogoutResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountSettingResponse;
import cn.galvilio.center.user.response.ICAFNetworkAccountUnBindResponse;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.center.user.response.ICAFNetworkFitbitRevokeResponse;
import cn.galvilio.center.user.response.ICAFNetworkFitbitTokenCheckResponse;
import cn.galvilio.center.user.response.ICAFNetworkGetAccountSettingResponse;
import cn.galvilio.center.user.response.ICAFNetworkLoginResponse;
import cn.galvilio.center.user.response.ICAFNetworkPasswordResetResponse;
import cn.galvilio.center.user.response.ICAFNetworkRegisterResponse;
import cn.galvilio.center.user.response.ICAFNetworkSendCodeResponse;
import cn.galvilio.center.user.response.ICAFNetworkThirdListResponse;
import cn.galvilio.center.user.response.ICAFNetworkThirdLoginResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserActiveResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserCreateResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserDeleteResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserUpdateResponse;
import cn.galvilio.center.user.response.ICAFNetworkVerifyCodeResponse;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightInsertRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast7Request;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLatestRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryNoSysRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryOneUserLastOneRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryUserSmoothDeviceRequest;
import cn.galvilio.center.weight.db.response.ICAFDBWeightDataNotClaimResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightInsertResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLast30Response;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLast7Response;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLatestResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryNoSysResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryOneUserLastOneResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryUserSmoothDeviceResponse;
import cn.galvilio.center.weight.db.response.ICAFDBWeightUpdateResponse;
import cn.galvilio.center.weight.request.ICAFNetworkFitbitPbfSyncRequest;
import cn.galvilio.center.weight.request.ICAFNetworkFitbitWeightSyncRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightIncrementsRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightNotSyncSaveRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightUpdateRequest;
import cn.galvilio.center.weight.response.ICAFNetworkWeightDeleteResponse;
import cn.galvilio.center.weight.response.ICAFNetworkWeightIncrementsResponse;
import cn.galvilio.center.weight.response.ICAFNetworkWeightNotSyncSaveResponse;
import cn.galvilio.center.weight.response.ICAFNetworkWeightSaveResponse;
import cn.galvilio.center.weight.response.ICAFNetworkWeightUpdateResponse;

import app.core.CacheKeys;
import app.core.PrefsHelper;
import router.ServiceType;

import java.util.ArrayList;
import java.util.List;

/**
 * URL state lives in static fields, so getInstance and any separately constructed instance read
 * and write the same baseUrl. The list methods hold no state and return the same contents on every
 * call.
 */
public class ApiConfig {
    public final String tag = "ICAFApiConfig";

    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees the
     * reference written inside the lock, not a stale null. It is public and non-final, so it can
     * also be replaced or cleared directly. If it is cleared, the next getInstance call builds a
     * new instance.
     */
    public volatile static ApiConfig instance;

    /**
     * Uses double-checked locking. The outer null test skips the monitor once the instance exists.
     * The inner test, inside the class lock, stops two threads that both saw null from each
     * creating an instance. The first successful call also runs updateBaseUrl, so the base address
     * reflects the stored override or service type.
     */
    public static ApiConfig getInstance() {
        if (instance == null) {
            synchronized (ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                    // Runs while the lock is still held, and only for the instance just created.
                    // Without this call, baseUrl would keep its static initial value until some
                    // setter called updateBaseUrl, ignoring an override saved in an earlier
                    // session.
                    instance.updateBaseUrl();
                }
            }
        }
        return instance;
    }

    /**
     * Does no work and does not call updateBaseUrl, so an instance built with new leaves baseUrl
     * as it is. baseUrl changes only through the methods that call updateBaseUrl or through direct
     * writes to the public field.
     */
    public ApiConfig() {
    }


    /**
     * Both open-service addresses end with a slash, unlike baseUrl, so a path appended to them
     * needs no leading slash. updateBaseUrl never touches them; they keep their initial values
     * unless code assigns the public fields.
     */
    public static String openUrl = "https://open.service.example/";                 // 开放服务地址
    public static String openUsUrl = "https://open-us.service.example/";               // 开放服务地址

    /**
     * The initial value matches the Official_Service branch of updateBaseUrl, and getBaseUrl
     * returns it until the first update. It has no trailing slash, which is why every path getter
     * below starts its suffix with a slash.
     */
    public static String baseUrl = "https://plus.service.example";     // 正式服务器地址

    /**
     * Returns the field as it is at call time. Values built from it, such as the page URLs and the
     * upload fallback, are never cached here and follow every later updateBaseUrl.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * A plain accessor. The open address is independent of the region and override logic that
     * drives baseUrl.
     */
    public static String getOpenUrl() {
        return openUrl;
    }

    /**
     * An accessor for the US open-service address. Nothing in this class chooses between it and
     * getOpenUrl, so that choice belongs to whoever calls these getters.
     */
    public static String getOpenUsUrl() {
        return openUsUrl;
    }


    /**
     * Each page getter joins the current base address with a fixed path. For example, after
     * resetRegionUrl with country CN, this returns the CN host followed by /app/agreement.
     * Separators are not trimmed, so an override stored with a trailing slash yields a double
     * slash before app.
     */
    public static String getAgreementUrl() {
        return getBaseUrl() + "/app/agreement";
    }

    /**
     * Built by the same concatenation as the agreement page. A change of region or override shows
     * up on the next call with no refresh step.
     */
    public static String getPrivacyUrl() {
        return getBaseUrl() + "/app/privacy";
    }

    /**
     * Built the same way: the tutorial path is appended to whatever baseUrl holds at the moment of
     * the call.
     */
    public static String getTutorialsUrl() {
        return getBaseUrl() + "/app/tutorials";
    }

    /**
     * Built the same way. Once updateBaseUrl has run with no override and an unlisted service
     * type, this resolves against the US host chosen in the final branch of updateBaseUrl.
     */
    public static String getFaqUrl() {
        return getBaseUrl() + "/app/faq";
    }

    /**
     * Finds the device upload address from a JSON object cached in preferences under
     * CacheKeys.apServiceUrl, with three outcomes. If the wifi key yields null, a fixed default is
     * returned. If the stored value contains https, it is returned unchanged. Otherwise the
     * current base address plus the upload path is returned. Both built forms end in an empty sn
     * parameter.
     */
    public static String getUploadUrl(){
        // Reads the raw stored string. Turning it into a map is left to ICAFJson on the next line.
        String json = PrefsHelper.getInstance().getString(CacheKeys.apServiceUrl);
        // The looked-up value is cast to String. A wifi entry that parses as a number, boolean or
        // nested object therefore throws ClassCastException rather than falling through to a
        // default.
        String wifiUrl = (String) ICAFJson.toJavaMap(json).get("wifi");
        // A null result covers both an absent key and an explicit JSON null. In either case the
        // fixed default is returned without consulting baseUrl, so a region or override change has
        // no effect on this branch.
        if (wifiUrl == null) {
            return "https://plus.service.example/api/device/upload?protocol=3&sn=";
        }
        // This is a substring test, not a prefix test: any value containing https anywhere is
        // returned as is. A value that starts with plain http fails the test and falls to the
        // base-address form.
        if (wifiUrl.contains("https")){
           return wifiUrl;
        }else{
            // The stored non-https value is dropped entirely. Only the host held in baseUrl is
            // kept, with the fixed upload path and protocol parameter added after it.
            return getBaseUrl() + "/api/device/upload?protocol=3&sn=";
        }
    }

    /**
     * Saves a caller-supplied base address as the override and applies it at once. Input that
     * fails the check is ignored without notice: nothing is stored, baseUrl keeps its value and no
     * error is raised.
     */
    public void setCustomBaseUrl(String baseUrl) {
        // TextUtils.isEmpty treats null and the empty string alike. The http check is a substring
        // match, so https addresses pass, and so does any text that merely contains those four
        // letters.
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.contains("http")) {
            // The preference is written before updateBaseUrl runs because that method reads the
            // override back from PrefsHelper instead of taking this argument. Swapping the two
            // lines would recompute baseUrl from the previously stored value.
            PrefsHelper.getInstance().putString(CacheKeys.apiUrl, baseUrl);
            updateBaseUrl();
        }
    }

    /**
     * Stores an empty override, which updateBaseUrl treats as absent, so baseUrl falls back to the
     * ServiceType table. For example, with ServiceType.current equal to Official_Service_eu, the
     * result is the EU host.
     */
    public void resetBaseUrl() {
        PrefsHelper.getInstance().putString(CacheKeys.apiUrl, "");
        updateBaseUrl();
    }

    /**
     * Replaces any override with a host picked from the stored country. Exactly CN selects the CN
     * host. Anything else, including a missing country or lower-case cn, selects the US host.
     * Because the choice is saved as the override, it outranks ServiceType.current until
     * resetBaseUrl clears it.
     */
    public void resetRegionUrl() {
        String regionUrl = "";
        String country = PrefsHelper.getInstance().getString(CacheKeys.country);
        // The constant is on the left of the comparison, so a null country compares false instead
        // of throwing, and it takes the US branch.
        if ("CN".equals(country)) {
            regionUrl = "https://plus-cn.service.example";
        } else {
            regionUrl = "https://plus-us.service.example";
        }
        // Uses the same key as setCustomBaseUrl, so the region host and a manual override replace
        // each other, and whichever was stored last wins.
        PrefsHelper.getInstance().putString(CacheKeys.apiUrl, regionUrl);
        updateBaseUrl();
    }


    /**
     * The resolution order is fixed: a non-empty stored override wins outright; otherwise
     * ServiceType.current picks one of five hosts. It only assigns the static field, so URL
     * strings built earlier keep the old host.
     */
    public void updateBaseUrl() {
        String customUrl = PrefsHelper.getInstance().getString(CacheKeys.apiUrl);
        // A null or empty stored value means there is no override. resetBaseUrl relies on this by
        // storing the empty string.
        if (!TextUtils.isEmpty(customUrl)) {
            baseUrl = customUrl;
        } else {
            // ServiceType.current is compared by exact, case-sensitive equality and is
            // dereferenced directly. A null value would throw NullPointerException here whenever
            // no override is stored.
            if (ServiceType.current.equals("Test_Service")) {
                // The two test entries are plain-HTTP hosts with an explicit port. A non-empty
                // override is checked first, so a stored region or custom address hides these
                // settings.
                baseUrl = "http://192.168.199.132:29800";
            } else if (ServiceType.current.equals("Test_Service_US")) {
                baseUrl = "http://192.168.199.160:29800";
            } else if (ServiceType.current.equals("Official_Service")) {
                // The same host as the static initial value of baseUrl, so choosing this type
                // keeps the starting address.
                baseUrl = "https://plus.service.example";
            } else if (ServiceType.current.equals("Official_Service_eu")) {
                baseUrl = "https://plus-eu.service.example";
            } else {
                // Any service type not named above, including a misspelled one, lands on the US
                // host instead of failing.
                baseUrl = "https://plus-us.service.example";
            }
        }
    }

    /**
     * Returns true when the stored token is null or empty. Its content or expiry is not checked
     * here.
     */
    public boolean isAccountTokenMissing() {
        String token = PrefsHelper.getInstance().getString(CacheKeys.token);
        return TextUtils.isEmpty(token);
    }

    /**
     * Recognises six account endpoints: register, login, third-party login, check, bind and send
     * code. Null or empty input returns false. Matching is by substring, so a full URL with host
     * and query string still matches; for example, a login path followed by ?lang=en returns true.
     * Any URL without one of these six fragments returns false.
     */
    public boolean isAccountApiUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("api/account/register") ||
                url.contains("api/account/login") ||
                url.contains("api/account/third_login") ||
                url.contains("api/account/check_account") ||
                url.contains("api/account/bind_account") ||
                url.contains("api/account/send_code");
    }




    /***
     * 所有的Request
     */
    public List<String> getAllRequestNames() {
        // Joins 11 lists in this order: account, then the network-side lists for weight, device,
        // common, feedback, translation download, skip, sound download, height, girth and
        // nutrition. That gives 23+7+13+4+5+1+2+1+3+2+5 = 66 names. No DB-side, message, auto-sign
        // or LorriLix list is included, and duplicates are not removed.
        List<String> list = new ArrayList<>();
        list.addAll(getAccountRequestNames());
        list.addAll(getWeightNetRequestNames());
        list.addAll(getDeviceRequestNames());
        list.addAll(getCommonRequestNames());
        list.addAll(getFeedbackNetRequestNames());
        list.addAll(getTranslationDownloadRequestNames());
        list.addAll(getSkipNetRequestNames());
        list.addAll(getSoundDownloadRequestNames());
        list.addAll(getHeightNetRequestNames());
        list.addAll(getGirthNetRequestNames());
        list.addAll(getNutritionNetRequestNames());
        return list;
    }

    /***
     * Account模块的Request/Account
     */
    public List<String> getAccountRequestNames() {
        // Each list method starts from an empty ArrayList, fills it in declaration order and
        // returns a new list on every call, so a caller can modify the result without affecting
        // later calls. There are 23 account requests, in the same order as
        // getAccountResponseNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkAccountDeleteRequest.class.getName());
        list.add(ICAFNetworkAccountLogoutRequest.class.getName());
        list.add(ICAFNetworkAccountSettingRequest.class.getName());
        list.add(ICAFNetworkGetAccountSettingRequest.class.getName());
        list.add(ICAFNetworkLoginRequest.class.getName());
        list.add(ICAFNetworkPasswordResetRequest.class.getName());
        list.add(ICAFNetworkRegisterRequest.class.getName());
        list.add(ICAFNetworkSendCodeRequest.class.getName());
        list.add(ICAFNetworkUserActiveRequest.class.getName());
        list.add(ICAFNetworkUserCreateRequest.class.getName());
        list.add(ICAFNetworkUserDeleteRequest.class.getName());
        list.add(ICAFNetworkUserUpdateRequest.class.getName());
        list.add(ICAFNetworkVerifyCodeRequest.class.getName());
        list.add(ICAFNetworkAvatarUploadRequest.class.getName());
        list.add(ICAFNetworkThirdLoginRequest.class.getName());
        // 账号检测
        list.add(ICAFNetworkAccountCheckRequest.class.getName());
        // 账号绑定
        list.add(ICAFNetworkAccountBindRequest.class.getName());
        // 当前账号数据同步到服务器
        list.add(ICAFNetworkAccountDataSyncRequest.class.getName());
        // fitbit解绑
        list.add(ICAFNetworkFitbitRevokeRequest.class.getName());
        // fitbit账号token校验
        list.add(ICAFNetworkFitbitTokenCheckRequest.class.getName());
        // 获取第三方绑定状态
        list.add(ICAFNetworkThirdListRequest.class.getName());
        // 账号解绑
        list.add(ICAFNetworkAccountUnBindRequest.class.getName());
        // 修改邮箱
        list.add(ICAFNetworkAccountEmailModifyRequest.class.getName());
        return list;
    }

    /***
     * Account模块的Response/Account
     */
    public List<String> getAccountResponseNames() {
        // Holds 23 names in the same order as getAccountRequestNames, so entry i here is the
        // response type for request entry i. Adding to both lists at the same position keeps that
        // one-to-one index correspondence.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkAccountDeleteResponse.class.getName());
        list.add(ICAFNetworkAccountLogoutResponse.class.getName());
        list.add(ICAFNetworkAccountSettingResponse.class.getName());
        list.add(ICAFNetworkGetAccountSettingResponse.class.getName());
        list.add(ICAFNetworkLoginResponse.class.getName());
        list.add(ICAFNetworkPasswordResetResponse.class.getName());
        list.add(ICAFNetworkRegisterResponse.class.getName());
        list.add(ICAFNetworkSendCodeResponse.class.getName());
        list.add(ICAFNetworkUserActiveResponse.class.getName());
        list.add(ICAFNetworkUserCreateResponse.class.getName());
        list.add(ICAFNetworkUserDeleteResponse.class.getName());
        list.add(ICAFNetworkUserUpdateResponse.class.getName());
        list.add(ICAFNetworkVerifyCodeResponse.class.getName());
        list.add(ICAFNetworkAvatarUploadResponse.class.getName());
        list.add(ICAFNetworkThirdLoginResponse.class.getName());
        list.add(ICAFNetworkAccountCheckResponse.class.getName());
        list.add(ICAFNetworkAccountBindResponse.class.getName());
        list.add(ICAFNetworkAccountDataSyncResponse.class.getName());
        list.add(ICAFNetworkFitbitRevokeResponse.class.getName());
        list.add(ICAFNetworkFitbitTokenCheckResponse.class.getName());
        list.add(ICAFNetworkThirdListResponse.class.getName());
        list.add(ICAFNetworkAccountUnBindResponse.class.getName());
        list.add(ICAFNetworkAccountEmailModifyResponse.class.getName());
        return list;
    }

    /**
     * Account模块＋User模块的Request
     * @return
     */
    public List<String> getAccountAndUserRequestNames() {
        // Account network requests (23) followed by local user DB requests (6), 29 names in all,
        // with the account entries first.
        List<String> list = new ArrayList<>();
        list.addAll(getAccountRequestNames());
        list.addAll(getUserDbRequestNames());
        return list;
    }

    /**
     * Account模块+User模块的Response
     * @return
     */
    public List<String> getAccountAndUserResponseNames() {
        // Joins the responses in the same order, also 29 names, so positions match
        // getAccountAndUserRequestNames only where both sub-lists line up.
        List<String> list = new ArrayList<>();
        list.addAll(getAccountResponseNames());
        list.addAll(getUserDbResponseNames());
        return list;
    }



    /***
     * User模块的Request/Account
     */
    public List<String> getUserDbRequestNames() {
        // Six local user and account-setting DB requests, in the order query, insert, update,
        // delete, setting update, setting query.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBUserQueryRequest.class.getName());
        list.add(ICAFDBUserInsertRequest.class.getName());
        list.add(ICAFDBUserUpdateRequest.class.getName());
        list.add(ICAFDBUserDeleteRequest.class.getName());
        list.add(ICAFDBAccountSettingUpdateRequest.class.getName());
        list.add(ICAFDBAccountSettingQueryRequest.class.getName());
        return list;
    }

    /***
     * User模块的Response/Account
     */
    public List<String> getUserDbResponseNames() {
        // Holds the same six types as getUserDbRequestNames, but update and delete appear in the
        // opposite order, so positions 2 and 3 (counting from zero) do not pair with the request
        // list by index.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBUserQueryResponse.class.getName());
        list.add(ICAFDBUserInsertResponse.class.getName());
        list.add(ICAFDBUserDeleteResponse.class.getName());
        list.add(ICAFDBUserUpdateResponse.class.getName());
        list.add(ICAFDBAccountSettingUpdateResponse.class.getName());
        list.add(ICAFDBAccountSettingQueryResponse.class.getName());
        return list;
    }


    /***
     * Device模块的Request
     */
    public List<String> getDeviceAllRequestNames() {
        // Network device requests (13) followed by device DB requests (8), 21 names.
        List<String> list = new ArrayList<>();
        list.addAll(getDeviceRequestNames());
        list.addAll(getDeviceDbRequestNames());
        return list;
    }

    /***
     * Device模块的Response
     */
    public List<String> getDeviceAllResponseNames() {
        // Network responses (13) followed by DB responses (6), 19 names, two fewer than
        // getDeviceAllRequestNames.
        List<String> list = new ArrayList<>();
        list.addAll(getDeviceResponseNames());
        list.addAll(getDeviceDbResponseNames());
        return list;
    }

    /**
     * Device模块的request
     * @return
     */
    public List<String> getDeviceRequestNames() {
        // Thirteen device network request types. getDeviceResponseNames repeats the same order, so
        // index i matches across both lists.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkDeviceBindRequest.class.getName());
        list.add(ICAFNetworkDeviceModifyRequest.class.getName());
        list.add(ICAFNetworkDeviceUnBindRequest.class.getName());
        list.add(ICAFNetworkDeviceOTAUrlRequest.class.getName());
        list.add(ICAFNetworkDeviceScanBindRequest.class.getName());
        list.add(ICAFNetworkDeviceAddUserRequest.class.getName());
        list.add(ICAFNetworkDeviceDeleteUserRequest.class.getName());
        list.add(ICAFNetworkDeviceGetUserRequest.class.getName());
        list.add(ICAFNetworkDeviceScanUnBindRequest.class.getName());
        list.add(ICAFNetworkDeviceOwnerTransferRequest.class.getName());
        list.add(ICAFNetworkDeviceInfoGetRequest.class.getName());
        list.add(ICAFNetworkDeviceUpdateRequest.class.getName());
        // device-resource 资源
        list.add(ICAFNetworkDeviceResourceRequest.class.getName());
        return list;
    }

    /**
     * Device模块的response
     * @return
     */
    public List<String> getDeviceResponseNames() {
        // Thirteen responses, aligned one for one with getDeviceRequestNames, including the
        // resource entry at the end.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkDeviceBindResponse.class.getName());
        list.add(ICAFNetworkDeviceModifyResponse.class.getName());
        list.add(ICAFNetworkDeviceUnBindResponse.class.getName());
        list.add(ICAFNetworkDeviceOTAUrlResponse.class.getName());
        list.add(ICAFNetworkDeviceScanBindResponse.class.getName());
        list.add(ICAFNetworkDeviceAddUserResponse.class.getName());
        list.add(ICAFNetworkDeviceDeleteUserResponse.class.getName());
        list.add(ICAFNetworkDeviceGetUserResponse.class.getName());
        list.add(ICAFNetworkDeviceScanUnBindResponse.class.getName());
        list.add(ICAFNetworkDeviceOwnerTransferResponse.class.getName());
        list.add(ICAFNetworkDeviceInfoGetResponse.class.getName());
        list.add(ICAFNetworkDeviceUpdateResponse.class.getName());
        // device-resource 资源
        list.add(ICAFNetworkDeviceResourceResponse.class.getName());
        return list;
    }

    /**
     * Device模块的DB请求
     * @return
     */
    public List<String> getDeviceDbRequestNames() {
        // Eight device and bind DB requests. getDeviceDbResponseNames has six entries in a
        // different order, with no entry for the bind-delete or both-save requests, so names here
        // do not pair with responses by index.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBBindUpdateRequest.class.getName());
        list.add(ICAFDBBindQueryRequest.class.getName());
        list.add(ICAFDBBindDeleteRequest.class.getName());
        list.add(ICAFDeviceBindBothQueryRequest.class.getName());
        list.add(ICAFDBDeviceDeleteRequest.class.getName());
        list.add(ICAFDBDeviceQueryRequest.class.getName());
        list.add(ICAFDBDeviceUpdateRequest.class.getName());
        list.add(ICAFDBBothSaveRequest.class.getName());
        return list;
    }


    /**
     * Device模块的DB响应
     * @return
     */
    public List<String> getDeviceDbResponseNames() {
        // Starts with the device query, while the request list starts with the bind update; the
        // six entries cover query, update and device delete.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBDeviceQueryResponse.class.getName());
        list.add(ICAFDBBindQueryResponse.class.getName());
        list.add(ICAFDeviceBindBothQueryResponse.class.getName());
        list.add(ICAFDBBindUpdateResponse.class.getName());
        list.add(ICAFDBDeviceUpdateResponse.class.getName());
        list.add(ICAFDBDeviceDeleteResponse.class.getName());
        return list;
    }


    /***
     * Common模块的Api请求
     */
    public List<String> getCommonAllRequestNames() {
        // Common network (4), query-translation (1) and foreground (1) requests, 6 names.
        List<String> list = new ArrayList<>();
        list.addAll(getCommonRequestNames());
        list.addAll(getQueryTranslationRequestNames());
        list.addAll(getForegroundRequestNames());
        return list;
    }

    /***
     * Common模块的Api响应
     */
    public List<String> getCommonAllResponseNames() {
        // Joins the query-translation responses first, then common, then foreground. Both the
        // first and last of these contain ICAFInFrontBackgroundResponse, so the 7-name result
        // holds that name twice, at positions 0 and 6.
        List<String> list = new ArrayList<>();
        list.addAll(getQueryTranslationResponseNames());
        list.addAll(getCommonResponseNames());
        list.addAll(getForegroundResponseNames());
        return list;
    }

    /**
     * Common模块的request
     * @return
     */
    public List<String> getCommonRequestNames() {
        // Four common network requests. getAllRequestNames includes this list, but not the
        // translation-query or foreground requests.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkGetConfigRequest.class.getName());
        list.add(ICAFNetworkFileUploadRequest.class.getName());
        list.add(ICAFNetworkGetBadgeRequest.class.getName());
        list.add(ICAFNetFileDownloadRequest.class.getName());
        return list;
    }

    /**
     * Common模块的response
     * @return
     */
    public List<String> getCommonResponseNames() {
        // The same four types in the same order as getCommonRequestNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkGetConfigResponse.class.getName());
        list.add(ICAFNetworkFileUploadResponse.class.getName());
        list.add(ICAFNetworkGetBadgeResponse.class.getName());
        list.add(ICAFNetFileDownloadResponse.class.getName());
        return list;
    }

    /**
     * Query Translation模块的request
     * @return
     */
    public List<String> getQueryTranslationRequestNames() {
        // A single DB request. Its response type appears in getQueryTranslationResponseNames,
        // second after another entry.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBCommonQueryTranslationRequest.class.getName());
        return list;
    }

    /**
     * Query Translation模块的response
     * @return
     */
    public List<String> getQueryTranslationResponseNames() {
        List<String> list = new ArrayList<>();
        // Lists ICAFInFrontBackgroundResponse before the translation response, while the matching
        // request list holds only the translation request, so the two lists have lengths 1 and 2.
        list.add(ICAFInFrontBackgroundResponse.class.getName());
        list.add(ICAFDBCommonQueryTranslationResponse.class.getName());
        return list;
    }

    /**
     * Foreground模块的request
     * @return
     */
    public List<String> getForegroundRequestNames() {
        List<String> list = new ArrayList<>();
        // A one-element list. getQueryTranslationResponseNames also produces the matching response
        // name, so merging both response lists yields that name twice.
        list.add(ICAFInFrontBackgroundRequest.class.getName());
        return list;
    }

    /**
     * Foreground模块的response
     * @return
     */
    public List<String> getForegroundResponseNames() {
        List<String> list = new ArrayList<>();
        list.add(ICAFInFrontBackgroundResponse.class.getName());
        return list;
    }

    /**
     * Message模块的request
     * @return
     */
    public List<String> getMessageRequestNames() {
        // Three message DB requests: insert, query, delete. No aggregate method in this class
        // includes them, so they must be requested through this method directly.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBMessageInsertRequest.class.getName());
        list.add(ICAFDBMessageQueryRequest.class.getName());
        list.add(ICAFDBMessageDeleteRequest.class.getName());
        return list;
    }

    /**
     * Message模块的response
     * @return
     */
    public List<String> getMessageResponseNames() {
        // The same three types in the same order as getMessageRequestNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBMessageInsertResponse.class.getName());
        list.add(ICAFDBMessageQueryResponse.class.getName());
        list.add(ICAFDBMessageDeleteResponse.class.getName());
        return list;
    }


    /***
     * Feedback模块的Api请求
     */
    public List<String> getFeedbackRequestNames() {
        // Network feedback requests (5) followed by DB ones (3), 8 names.
        List<String> list = new ArrayList<>();
        list.addAll(getFeedbackNetRequestNames());
        list.addAll(getFeedbackDbRequestNames());
        return list;
    }

    /***
     * Feedback模块的Api响应
     */
    public List<String> getFeedbackResponseNames() {
        // Network responses (5) followed by DB responses (3), 8 names.
        List<String> list = new ArrayList<>();
        list.addAll(getFeedbackNetResponseNames());
        list.addAll(getFeedbackDbResponseNames());
        return list;
    }


    /**
     * Feedback模块的网络请求
     * @return
     */
    public List<String> getFeedbackNetRequestNames() {
        // Five network feedback requests, in the same order as getFeedbackNetResponseNames. This
        // list alone, without the DB part, goes into getAllRequestNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkFeedbackDeleteRequest.class.getName());
        list.add(ICAFNetworkFeedbackListRequest.class.getName());
        list.add(ICAFNetworkFeedbackCreateRequest.class.getName());
        list.add(ICAFNetworkFeedbackUpdateRequest.class.getName());
        list.add(ICAFNetworkFeedbackReplayRequest.class.getName());
        return list;
    }

    /**
     * Feedback模块的网络响应
     * @return
     */
    public List<String> getFeedbackNetResponseNames() {
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkFeedbackDeleteResponse.class.getName());
        list.add(ICAFNetworkFeedbackListResponse.class.getName());
        list.add(ICAFNetworkFeedbackCreateResponse.class.getName());
        list.add(ICAFNetworkFeedbackUpdateResponse.class.getName());
        list.add(ICAFNetworkFeedbackReplayResponse.class.getName());
        return list;
    }



    /**
     * Feedback数据库的请求
     * @return
     */
    public List<String> getFeedbackDbRequestNames() {
        // Query, delete and insert-or-update. The response list below has the same three types,
        // with the query placed last.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBFeedbackListQueryRequest.class.getName());
        list.add(ICAFDBFeedbackDeleteRequest.class.getName());
        list.add(ICAFDBFeedbackInsertOrUpdateRequest.class.getName());
        return list;
    }

    /**
     * Feedback数据库的响应
     * @return
     */
    public List<String> getFeedbackDbResponseNames() {
        // Delete first and list query last, so only the count (3) matches the request list, not
        // the positions.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBFeedbackDeleteResponse.class.getName());
        list.add(ICAFDBFeedbackInsertOrUpdateResponse.class.getName());
        list.add(ICAFDBFeedbackListQueryResponse.class.getName());
        return list;
    }



    /***
     * Weight模块的Api请求
     */
    public List<String> getWeightRequestNames() {
        // Network weight requests (7) followed by DB ones (8), 15 names.
        List<String> list = new ArrayList<>();
        list.addAll(getWeightNetRequestNames());
        list.addAll(getWeightDbRequestNames());
        return list;
    }

    /***
     * Weight模块的Api响应
     */
    public List<String> getWeightResponseNames() {
        // Network responses (5) followed by DB responses (9), 14 names, one fewer than the request
        // side.
        List<String> list = new ArrayList<>();
        list.addAll(getWeightNetResponseNames());
        list.addAll(getWeightDbResponseNames());
        return list;
    }


    /**
     * Weight模块的网络请求
     * @return
     */
    public List<String> getWeightNetRequestNames() {
        // Seven weight network requests. The response list holds five, with no entry for the two
        // sync requests at positions 3 and 4 here, so index pairing holds only through position 2.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkWeightNotSyncSaveRequest.class.getName());
        list.add(ICAFNetworkWeightSaveRequest.class.getName());
        list.add(ICAFNetworkWeightDeleteRequest.class.getName());
        list.add(ICAFNetworkFitbitWeightSyncRequest.class.getName());
        list.add(ICAFNetworkFitbitPbfSyncRequest.class.getName());
        list.add(ICAFNetworkWeightUpdateRequest.class.getName());
        list.add(ICAFNetworkWeightIncrementsRequest.class.getName());
        return list;
    }

    /**
     * Weight模块的网络响应
     * @return
     */
    public List<String> getWeightNetResponseNames() {
        // Five responses. The first three pair with request positions 0 to 2, while update and
        // increments sit at 3 and 4 here but at 5 and 6 in the request list.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkWeightNotSyncSaveResponse.class.getName());
        list.add(ICAFNetworkWeightSaveResponse.class.getName());
        list.add(ICAFNetworkWeightDeleteResponse.class.getName());
        list.add(ICAFNetworkWeightUpdateResponse.class.getName());
        list.add(ICAFNetworkWeightIncrementsResponse.class.getName());
        return list;
    }

    /**
     * Weight数据库的请求
     * @return
     */
    public List<String> getWeightDbRequestNames() {
        // Eight weight DB requests. Not-claim comes before insert here, while the response list
        // puts insert first.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBWeightQueryNoSysRequest.class.getName());
        list.add(ICAFDBWeightQueryLast30Request.class.getName());
        list.add(ICAFDBWeightQueryLast7Request.class.getName());
        list.add(ICAFDBWeightDataNotClaimRequest.class.getName());
        list.add(ICAFDBWeightInsertRequest.class.getName());
        list.add(ICAFDBWeightQueryLatestRequest.class.getName());
        list.add(ICAFDBWeightQueryOneUserLastOneRequest.class.getName());
        list.add(ICAFDBWeightQueryUserSmoothDeviceRequest.class.getName());
        return list;
    }


    /**
     * Weight数据库的响应
     * @return
     */
    public List<String> getWeightDbResponseNames() {
        // Nine responses, one more than the requests. The final ICAFDBWeightUpdateResponse has no
        // matching entry in getWeightDbRequestNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBWeightQueryNoSysResponse.class.getName());
        list.add(ICAFDBWeightQueryLast30Response.class.getName());
        list.add(ICAFDBWeightQueryLast7Response.class.getName());
        list.add(ICAFDBWeightInsertResponse.class.getName());
        list.add(ICAFDBWeightDataNotClaimResponse.class.getName());
        list.add(ICAFDBWeightQueryLatestResponse.class.getName());
        list.add(ICAFDBWeightQueryOneUserLastOneResponse.class.getName());
        list.add(ICAFDBWeightQueryUserSmoothDeviceResponse.class.getName());
        list.add(ICAFDBWeightUpdateResponse.class.getName());
        return list;
    }


    /***
     * 跳绳模块的Api请求
     */
    public List<String> getSkipRequestNames() {
        // Skip network requests (2) followed by DB ones (6), 8 names.
        List<String> list = new ArrayList<>();
        list.addAll(getSkipNetRequestNames());
        list.addAll(getSkipDbRequestNames());
        return list;
    }
    /**
     * 跳绳模块的网络请求
     * @return
     */
    public List<String> getSkipNetRequestNames() {
        // Save, then delete. getSkipNetResponseNames lists the same two types in reverse order.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkSkipSaveRequest.class.getName());
        list.add(ICAFNetworkSkipDeleteRequest.class.getName());
        return list;
    }

    /**
     * 跳绳的网络响应
     * @return
     */
    public List<String> getSkipNetResponseNames() {
        // Delete before save, the reverse of the request list, so neither position pairs by index.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkSkipDeleteResponse.class.getName());
        list.add(ICAFNetworkSkipSaveResponse.class.getName());
        return list;
    }

    /**
     * 跳绳数据库的请求
     * @return
     */
    public List<String> getSkipDbRequestNames() {
        // Six skip DB requests; getSkipDbResponseNames follows the same order.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBSkipDeleteRequest.class.getName());
        list.add(ICAFDBSkipQueryAllRequest.class.getName());
        list.add(ICAFDBSkipQueryNoSysRequest.class.getName());
        list.add(ICAFDBSkipSaveRequest.class.getName());
        list.add(ICAFDBSkipUpdateRequest.class.getName());
        list.add(ICAFDBSkipQueryLastRequest.class.getName());
        return list;
    }

    /**
     * 跳绳的数据库的响应
     * @return
     */
    public List<String> getSkipDbResponseNames() {
        // Aligned one for one with getSkipDbRequestNames, ending with the last-record query.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBSkipDeleteResponse.class.getName());
        list.add(ICAFDBSkipQueryAllResponse.class.getName());
        list.add(ICAFDBSkipQueryNoSysResponse.class.getName());
        list.add(ICAFDBSkipSaveResponse.class.getName());
        list.add(ICAFDBSkipUpdateResponse.class.getName());
        list.add(ICAFDBSkipQueryLastResponse.class.getName());
        return list;
    }

    /***
     * 跳绳模块的Api响应
     */
    public List<String> getSkipResponseNames() {
        // Network responses (2) followed by DB responses (6), 8 names, the same length as
        // getSkipRequestNames.
        List<String> list = new ArrayList<>();
        list.addAll(getSkipNetResponseNames());
        list.addAll(getSkipDbResponseNames());
        return list;
    }


    /** 身高模块 */
    /***
     * 身高模块的Api请求
     */
    public List<String> getHeightRequestNames() {
        // Height network (3) followed by DB (7) requests, 10 names.
        List<String> list = new ArrayList<>();
        list.addAll(getHeightNetRequestNames());
        list.addAll(getHeightDbRequestNames());
        return list;
    }

    /***
     * 身高模块的Api响应
     */
    public List<String> getHeightResponseNames() {
        // Also 10 names, with the network responses first.
        List<String> list = new ArrayList<>();
        list.addAll(getHeightNetResponseNames());
        list.addAll(getHeightDbResponseNames());
        return list;
    }


    /**
     * 身高模块的网络请求
     * @return
     */
    public List<String> getHeightNetRequestNames() {
        // Save, delete, update. The network response list starts with delete instead, so only the
        // update entries share an index (2).
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkHeightSaveRequest.class.getName());
        list.add(ICAFNetworkHeightDeleteRequest.class.getName());
        list.add(ICAFNetworkHeightUpdateRequest.class.getName());
        return list;
    }

    /**
     * 身高的网络响应
     * @return
     */
    public List<String> getHeightNetResponseNames() {
        // Delete, save, update: the first two are swapped relative to getHeightNetRequestNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkHeightDeleteResponse.class.getName());
        list.add(ICAFNetworkHeightSaveResponse.class.getName());
        list.add(ICAFNetworkHeightUpdateResponse.class.getName());
        return list;
    }

    /**
     * 身高数据库的请求
     * @return
     */
    public List<String> getHeightDbRequestNames() {
        // Seven height DB requests. The response list repeats this order exactly, including the
        // not-claim entry at the end.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBHeightDeleteRequest.class.getName());
        list.add(ICAFDBHeightQueryAllRequest.class.getName());
        list.add(ICAFDBHeightQueryNoSysRequest.class.getName());
        list.add(ICAFDBHeightSaveRequest.class.getName());
        list.add(ICAFDBHeightUpdateRequest.class.getName());
        list.add(ICAFDBHeightQueryLastRequest.class.getName());
        list.add(ICAFDBHeightDataNotClaimRequest.class.getName());
        return list;
    }

    /**
     * 身高数据库的响应
     * @return
     */
    public List<String> getHeightDbResponseNames() {
        // Aligned one for one with getHeightDbRequestNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBHeightDeleteResponse.class.getName());
        list.add(ICAFDBHeightQueryAllResponse.class.getName());
        list.add(ICAFDBHeightQueryNoSysResponse.class.getName());
        list.add(ICAFDBHeightSaveResponse.class.getName());
        list.add(ICAFDBHeightUpdateResponse.class.getName());
        list.add(ICAFDBHeightQueryLastResponse.class.getName());
        list.add(ICAFDBHeightDataNotClaimResponse.class.getName());
        return list;
    }

    /** 腰围模块 */
    /***
     * 腰围模块的Api请求
     */
    public List<String> getGirthRequestNames() {
        // Girth network (2) followed by DB (6) requests, 8 names.
        List<String> list = new ArrayList<>();
        list.addAll(getGirthNetRequestNames());
        list.addAll(getGirthDbRequestNames());
        return list;
    }

    /***
     * 腰围模块的Api响应
     */
    public List<String> getGirthResponseNames() {
        // 8 names, with the network responses first.
        List<String> list = new ArrayList<>();
        list.addAll(getGirthNetResponseNames());
        list.addAll(getGirthDbResponseNames());
        return list;
    }


    /**
     * 腰围模块的网络请求
     * @return
     */
    public List<String> getGirthNetRequestNames() {
        // Save, then delete, in reverse of the network response list below.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkGirthSaveRequest.class.getName());
        list.add(ICAFNetworkGirthDeleteRequest.class.getName());
        return list;
    }

    /**
     * 腰围的网络响应
     * @return
     */
    public List<String> getGirthNetResponseNames() {
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkGirthDeleteResponse.class.getName());
        list.add(ICAFNetworkGirthSaveResponse.class.getName());
        return list;
    }

    /**
     * 腰围数据库的请求
     * @return
     */
    public List<String> getGirthDbRequestNames() {
        // Six girth DB requests, in the same order as getGirthDbResponseNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBGirthDeleteRequest.class.getName());
        list.add(ICAFDBGirthQueryAllRequest.class.getName());
        list.add(ICAFDBGirthQueryNoSysRequest.class.getName());
        list.add(ICAFDBGirthSaveRequest.class.getName());
        list.add(ICAFDBGirthUpdateRequest.class.getName());
        list.add(ICAFDBGirthQueryLastRequest.class.getName());
        return list;
    }

    /**
     * 腰围数据库的响应
     * @return
     */
    public List<String> getGirthDbResponseNames() {
        // Aligned one for one with getGirthDbRequestNames, ending with the last-record query.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBGirthDeleteResponse.class.getName());
        list.add(ICAFDBGirthQueryAllResponse.class.getName());
        list.add(ICAFDBGirthQueryNoSysResponse.class.getName());
        list.add(ICAFDBGirthSaveResponse.class.getName());
        list.add(ICAFDBGirthUpdateResponse.class.getName());
        list.add(ICAFDBGirthQueryLastResponse.class.getName());
        return list;
    }



    /**
     * 下载语音模块的Request
     */
    public List<String> getSoundDownloadRequestNames() {
        // A one-element list used by both getAllRequestNames and getSoundRequestNames, so the
        // download request name appears in each.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetSoundDownloadRequest.class.getName());
        return list;
    }

    /**
     * 声音模块的所有Request
     */
    public List<String> getSoundRequestNames() {
        // Unzip, init-assets, then the download request, 3 names. The response list has 2 entries,
        // with none for init-assets, and places download second instead of third.
        List<String> list = new ArrayList<>();
        list.add(ICAFSoundUnzipRequest.class.getName());
        list.add(ICAFSoundInitAssetsRequest.class.getName());
        list.addAll(getSoundDownloadRequestNames());
        return list;
    }

    /**
     * 声音模块的所有Response
     */
    public List<String> getSoundResponseNames() {
        List<String> list = new ArrayList<>();
        list.add(ICAFSoundUnzipResponse.class.getName());
        list.add(ICAFNetSoundDownloadResponse.class.getName());
        return list;
    }


    /**
     * 翻译模块的Request
     */
    public List<String> getTranslationRequestNames() {
        // Wraps getTranslationDownloadRequestNames and adds nothing, so both return the same
        // single name in separate lists.
        List<String> list = new ArrayList<>();
        list.addAll(getTranslationDownloadRequestNames());
        return list;
    }

    /**
     * Holds only the download request. getAllRequestNames calls this method instead of
     * getTranslationRequestNames, with the same result.
     */
    public List<String> getTranslationDownloadRequestNames() {
        List<String> list = new ArrayList<>();
        list.add(ICAFNetTranslationDownloadRequest.class.getName());
        return list;
    }

    /**
     * 翻译模块的Response
     */
    public List<String> getTranslationResponseNames() {
        // Two responses for one request: the download response, plus a DB insert-or-update
        // response that has no matching request in this class.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetTranslationDownloadResponse.class.getName());
        list.add(ICAFDBTranslationInsertOrUpdateResponse.class.getName());
        return list;
    }


    /**
     * 自动签到模块的Response
     */
    public List<String> getAutoSignResponseNames() {
        // Insert and query responses, in the same order as getAutoSignRequestNames. No aggregate
        // method in this class includes either auto-sign list.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBAutoSignedInsertResponse.class.getName());
        list.add(ICAFDBAutoSignedQueryResponse.class.getName());
        return list;
    }


    /**
     * 自动签到模块的Request
     */
    public List<String> getAutoSignRequestNames() {
        // Two DB requests, insert then query, matched by index with getAutoSignResponseNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBAutoSignedInsertRequest.class.getName());
        list.add(ICAFDBAutoSignedQueryRequest.class.getName());
        return list;
    }



    /** 营养模块 */
    /***
     * 营养模块的Api请求
     */
    public List<String> getNutritionRequestNames() {
        // Nutrition network (5) followed by DB (13) requests, 18 names.
        List<String> list = new ArrayList<>();
        list.addAll(getNutritionNetRequestNames());
        list.addAll(getNutritionDbRequestNames());
        return list;
    }

    /***
     * 营养模块的Api响应
     */
    public List<String> getNutritionResponseNames() {
        // 18 names, with the network responses first.
        List<String> list = new ArrayList<>();
        list.addAll(getNutritionNetResponseNames());
        list.addAll(getNutritionDbResponseNames());
        return list;
    }


    /**
     * 营养模块的网络请求
     * @return
     */
    public List<String> getNutritionNetRequestNames() {
        // Five nutrition network requests. The response list swaps the first two (delete before
        // save), and the remaining three stay aligned at positions 2 to 4.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkNutritionRecordSaveRequest.class.getName());
        list.add(ICAFNetworkNutritionRecordDeleteRequest.class.getName());
        list.add(ICAFNetworkNutritionRecordUpdateRequest.class.getName());
        list.add(ICAFNetworkFoodCategoryQueryRequest.class.getName());
        list.add(ICAFNetworkNutritionFoodDeleteRequest.class.getName());
        return list;
    }

    /**
     * 营养的网络响应
     * @return
     */
    public List<String> getNutritionNetResponseNames() {
        // Category query and food delete sit at the same positions as in the request list; only
        // the record save and delete are swapped.
        List<String> list = new ArrayList<>();
        list.add(ICAFNetworkNutritionRecordDeleteResponse.class.getName());
        list.add(ICAFNetworkNutritionRecordSaveResponse.class.getName());
        list.add(ICAFNetworkNutritionRecordUpdateResponse.class.getName());
        list.add(ICAFNetworkFoodCategoryQueryResponse.class.getName());
        list.add(ICAFNetworkNutritionFoodDeleteResponse.class.getName());
        return list;
    }

    /**
     * 营养数据库的请求
     * @return
     */
    public List<String> getNutritionDbRequestNames() {
        // 13 DB requests: six nutrition-record operations, then seven food lookups and saves.
        // getNutritionDbResponseNames follows the same order.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBNutritionRecordDeleteRequest.class.getName());
        list.add(ICAFDBNutritionRecordQueryAllRequest.class.getName());
        list.add(ICAFDBNutritionRecordQueryNoSysRequest.class.getName());
        list.add(ICAFDBNutritionRecordSaveRequest.class.getName());
        list.add(ICAFDBNutritionRecordUpdateRequest.class.getName());
        list.add(ICAFDBNutritionRecordQueryLastRequest.class.getName());
        list.add(ICAFDBFoodQueryRequest.class.getName());
        list.add(ICAFDBFoodQueryByFoodIdRequest.class.getName());
        list.add(ICAFDBFoodFuzzyQueryRequest.class.getName());
        list.add(ICAFDBFoodRecentQueryRequest.class.getName());
        list.add(ICAFDBFoodRecentSaveRequest.class.getName());
        list.add(ICAFDBFoodTranslationQueryRequest.class.getName());
        list.add(ICAFDBFoodTranslationFuzzyQueryRequest.class.getName());
        return list;
    }

    /**
     * 营养数据库的响应
     * @return
     */
    public List<String> getNutritionDbResponseNames() {
        // Aligned one for one with getNutritionDbRequestNames, 13 names.
        List<String> list = new ArrayList<>();
        list.add(ICAFDBNutritionRecordDeleteResponse.class.getName());
        list.add(ICAFDBNutritionRecordQueryAllResponse.class.getName());
        list.add(ICAFDBNutritionRecordQueryNoSysResponse.class.getName());
        list.add(ICAFDBNutritionRecordSaveResponse.class.getName());
        list.add(ICAFDBNutritionRecordUpdateResponse.class.getName());
        list.add(ICAFDBNutritionRecordQueryLastResponse.class.getName());
        list.add(ICAFDBFoodQueryResponse.class.getName());
        list.add(ICAFDBFoodQueryByFoodIdResponse.class.getName());
        list.add(ICAFDBFoodFuzzyQueryResponse.class.getName());
        list.add(ICAFDBFoodRecentQueryResponse.class.getName());
        list.add(ICAFDBFoodRecentSaveResponse.class.getName());
        list.add(ICAFDBFoodTranslationQueryResponse.class.getName());
        list.add(ICAFDBFoodTranslationFuzzyQueryResponse.class.getName());
        return list;
    }


    /**
     * 身高标准模块的网络请求
     * @return
     */
    public List<String> getLorriLixRequestNames() {
        // A single LorriLix init request. No aggregate method in this class includes it.
        List<String> list = new ArrayList<>();
        list.add(ICAFLorriLixInitRequest.class.getName());
        return list;
    }

    /**
     * 身高标准模块的网络响应
     * @return
     */
    public List<String> getLorriLixResponseNames() {
        // One response, matching the single request in getLorriLixRequestNames.
        List<String> list = new ArrayList<>();
        list.add(ICAFLorriLixInitResponse.class.getName());
        return list;
    }
}
