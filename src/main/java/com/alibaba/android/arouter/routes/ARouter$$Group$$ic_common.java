/*
 * Fills the router's route table with the pages of the ic_common group, so that a string path can
 * be turned into the activity class it opens. The router passes its shared map to loadInto, and
 * each put stores one RouteMeta under a path key; a later navigation by that path reads the entry
 * back and starts the named activity. Every entry has the same shape: activity route type, target
 * class, the path repeated, the group name ic_common, no parameter-type map, priority -1 and extra
 * flags Integer.MIN_VALUE. The only state involved is the map handed in, since the class declares
 * no fields.
 */
package com.alibaba.android.arouter.routes;

import cn.galvilio.ajidohealth.MainActivity;
import cn.galvilio.component.ICAFWebActivity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep1Activity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep2Activity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep3Activity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserManagementActivity;
import cn.galvilio.ui.device.ICAFDeviceAddDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceAddTypeActivity;
import cn.galvilio.ui.device.ICAFDeviceBindConfirmActivity;
import cn.galvilio.ui.device.ICAFDeviceColorScaleSettingActivity;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.ICAFDeviceGroupSupportActivity;
import cn.galvilio.ui.device.ICAFDeviceScanActivity;
import cn.galvilio.ui.device.ICAFDeviceShareActivity;
import cn.galvilio.ui.device.ICAFDeviceUnitSettingActivity;
import cn.galvilio.ui.device.ICAFQrCodeScanActivity;
import cn.galvilio.ui.device.ap.ICAFDeviceApGuildActivity;
import cn.galvilio.ui.device.ap.ICAFDeviceApPariResultActivity;
import cn.galvilio.ui.device.ap.ICAFDeviceApParingActivity;
import cn.galvilio.ui.device.ap.ICAFDeviceApSettingActivity;
import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity;
import cn.galvilio.ui.device.measure.ICAFLocationPermissionOrOpenActivity;
import cn.galvilio.ui.device.measure.ICAFReportDataShowActivity;
import cn.galvilio.ui.device.measure.ICAFScaleBabyModeActivity;
import cn.galvilio.ui.device.measure.ICAFScaleBodyIndexCustomSetActivity;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimActivity;
import cn.galvilio.ui.device.measure.ICAFScaleDataDetailActivity;
import cn.galvilio.ui.device.measure.ICAFScaleEleMeasuringActivity;
import cn.galvilio.ui.device.measure.ICAFScaleFatBodyOrWeightMeasuringActivity;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.device.measure.ICAFScaleHomeCardCustomSetActivity;
import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity;
import cn.galvilio.ui.device.measure.ICAFScaleSetTargetActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaProcessActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaResultActivity;
import cn.galvilio.ui.device.ota.ICAFBluetoothOtaVersionPreviewActivity;
import cn.galvilio.ui.device.scale_sound.ICAFDeviceScaleSoundGuideActivity;
import cn.galvilio.ui.device.scale_sound.ICAFDeviceScaleSoundLanguageSelectActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackCategoryActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateResultActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackDetailActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackImagePreviewActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackListActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackProductActivity;
import cn.galvilio.ui.history.activity.ICAFClaimRecordActivity;
import cn.galvilio.ui.history.activity.ICAFDataDetailActivity;
import cn.galvilio.ui.history.activity.ICAFShareDataCompareActivity;
import cn.galvilio.ui.history.activity.ICAFShareDataDetailActivity;
import cn.galvilio.ui.history.activity.ICAFWeightDataCompareActivity;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.ui.home.ICAFHomeCardMangerActivity;
import cn.galvilio.ui.ruler_girth.ICAFGirthStandardActivity;
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity;
import cn.galvilio.ui.ruler_girth.custom.ICAFRulerGirthCustomObjectSetActivity;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthDataCompareActivity;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthDataCompareShareActivity;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthDataShareActivity;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthDetailActivity;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthHistoryActivity;
import cn.galvilio.ui.ruler_height.ICAFHeightManualSetActivity;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;
import cn.galvilio.ui.ruler_height.ICAFRulerLorriLixSourceActivity;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightDataCompareActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightDataCompareShareActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightDataShareActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightDetailActivity;
import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryActivity;
import cn.galvilio.ui.scale_kitchen.ICAFScaleKitchenFoodDetailActivity;
import cn.galvilio.ui.scale_kitchen.ICAFScaleKitchenFoodShareActivity;
import cn.galvilio.ui.scale_kitchen.ICAFScaleKitchenHomeActivity;
import cn.galvilio.ui.scale_kitchen.custom.ICAFScaleKitchenNutritionCustomSetActivity;
import cn.galvilio.ui.scale_kitchen.library.ICAFScaleKitchenFoodCategoryActivity;
import cn.galvilio.ui.scale_kitchen.library.ICAFScaleKitchenFoodSelectActivity;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFScaleKitchenFoodAllSearchActivity;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFScaleKitchenFoodCategorySearchActivity;
import cn.galvilio.ui.setting.ICAFAboutUsActivity;
import cn.galvilio.ui.setting.ICAFAccountBindActivity;
import cn.galvilio.ui.setting.ICAFAccountDeleteActivity;
import cn.galvilio.ui.setting.ICAFAccountSettingActivity;
import cn.galvilio.ui.setting.ICAFCustomerServiceActivity;
import cn.galvilio.ui.setting.ICAFLanguageActivity;
import cn.galvilio.ui.setting.ICAFPrivacyAuthorityManagementActivity;
import cn.galvilio.ui.setting.ICAFSystemPermissionActivity;
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;
import cn.galvilio.ui.setting.threepart.ICAFFitbitActivity;
import cn.galvilio.ui.setting.threepart.ICAFGoogleFitActivity;
import cn.galvilio.ui.setting.threepart.ICAFSyncThreePartActivity;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.skip.ICAFSkipReadyGoActivity;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.ui.skip.history.ICAFSkipDataShareActivity;
import cn.galvilio.ui.skip.history.ICAFSkipDetailActivity;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryActivity;
import cn.galvilio.ui.skip.history.ICAFSkipTripDetailActivity;
import cn.galvilio.ui.skip.statistics.ICAFSkipBadgeDetailActivity;
import cn.galvilio.ui.skip.statistics.ICAFSkipBadgeStatisticsActivity;
import cn.galvilio.ui.skip.statistics.ICAFSkipBestStatisticsActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The class has no fields and no declared constructor, so it can be created with its default
 * constructor and needs no setup before loadInto is called. The group named in every entry,
 * ic_common, must match the first segment of every path key. The router finds the group for a path
 * by that first segment, so a path starting with another segment would never be looked up in this
 * table.
 */
public class ARouter$$Group$$ic_common implements IRouteGroup {
  /**
   * Each put replaces any value already stored under the same key. Calling loadInto twice on one
   * map leaves the same 102 entries, not duplicates. Likewise, if another group had already put
   * one of these exact paths, the entry written here replaces it. A null atlas fails with
   * NullPointerException on the first put, before any route is stored.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes, in order: route type, destination class, path, group, parameter-type
    // map, priority and extra flags. The map key and the path argument are the same literal on
    // every line. If they drifted apart, a lookup by the key would still find the entry, but the
    // metadata would report a different path from the one used to find it.
    atlas.put("/ic_common/page/3rd_part", RouteMeta.build(RouteType.ACTIVITY, ICAFSyncThreePartActivity.class, "/ic_common/page/3rd_part", "ic_common", null, -1, Integer.MIN_VALUE));
    // The null parameter-type map means this route declares no typed extras. Any values a caller
    // wants the Fitbit page to receive must be put on the navigation request by that caller.
    // Nothing in this entry describes how to convert or inject them.
    atlas.put("/ic_common/page/3rd_part_fitbit", RouteMeta.build(RouteType.ACTIVITY, ICAFFitbitActivity.class, "/ic_common/page/3rd_part_fitbit", "ic_common", null, -1, Integer.MIN_VALUE));
    // The priority of -1 is identical across the whole table, so it never ranks one page above
    // another. Lookups are exact key matches, so the alphabetical order of these puts has no
    // effect on which class a path resolves to.
    atlas.put("/ic_common/page/3rd_part_googlefit", RouteMeta.build(RouteType.ACTIVITY, ICAFGoogleFitActivity.class, "/ic_common/page/3rd_part_googlefit", "ic_common", null, -1, Integer.MIN_VALUE));
    // Integer.MIN_VALUE, as a 32-bit int, has only the sign bit set. Because every entry carries
    // that same extra value, nothing in the extra flags can tell one of these pages from another.
    // Giving a single page a different value is the only way this table could mark it out.
    atlas.put("/ic_common/page/about_us", RouteMeta.build(RouteType.ACTIVITY, ICAFAboutUsActivity.class, "/ic_common/page/about_us", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/account_delete", RouteMeta.build(RouteType.ACTIVITY, ICAFAccountDeleteActivity.class, "/ic_common/page/account_delete", "ic_common", null, -1, Integer.MIN_VALUE));
    // The key ends in account_manager but the destination is ICAFAccountSettingActivity. Callers
    // navigate by the string, not the class name, so renaming the class changes only the second
    // argument. Renaming the string breaks every caller that still uses the old path.
    atlas.put("/ic_common/page/account_manager", RouteMeta.build(RouteType.ACTIVITY, ICAFAccountSettingActivity.class, "/ic_common/page/account_manager", "ic_common", null, -1, Integer.MIN_VALUE));
    // The four feedback routes here share the common_feedback_ prefix, while the list, category
    // and product feedback pages further down use a bare feedback_ prefix. Both spellings are
    // separate, exact keys; a caller using one prefix for a page registered under the other finds
    // no entry.
    atlas.put("/ic_common/page/common_feedback_create", RouteMeta.build(RouteType.ACTIVITY, ICAFFeedbackCreateActivity.class, "/ic_common/page/common_feedback_create", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/common_feedback_create_result", RouteMeta.build(RouteType.ACTIVITY, ICAFFeedbackCreateResultActivity.class, "/ic_common/page/common_feedback_create_result", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/common_feedback_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFFeedbackDetailActivity.class, "/ic_common/page/common_feedback_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/common_feedback_image_preview", RouteMeta.build(RouteType.ACTIVITY, ICAFFeedbackImagePreviewActivity.class, "/ic_common/page/common_feedback_image_preview", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/customer_service", RouteMeta.build(RouteType.ACTIVITY, ICAFCustomerServiceActivity.class, "/ic_common/page/customer_service", "ic_common", null, -1, Integer.MIN_VALUE));
    // The device pages all sit flat under /ic_common/page/. Words like device, scale, ruler or
    // rope are only part of each key's text, because the table does no prefix or wildcard
    // matching. A path with an extra or missing segment will not resolve to any of these entries.
    atlas.put("/ic_common/page/device_add_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceAddDetailActivity.class, "/ic_common/page/device_add_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_bind_confirm", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceBindConfirmActivity.class, "/ic_common/page/device_bind_confirm", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_color_scale_setting", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceColorScaleSettingActivity.class, "/ic_common/page/device_color_scale_setting", "ic_common", null, -1, Integer.MIN_VALUE));
    // device_detail and device_detail_unit share a prefix but are separate keys with different
    // destinations. Exact matching means a request for /ic_common/page/device_detail always opens
    // ICAFDeviceDetailActivity and never the unit-setting page.
    atlas.put("/ic_common/page/device_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceDetailActivity.class, "/ic_common/page/device_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_detail_scale_sound_guide", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceScaleSoundGuideActivity.class, "/ic_common/page/device_detail_scale_sound_guide", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_detail_unit", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceUnitSettingActivity.class, "/ic_common/page/device_detail_unit", "ic_common", null, -1, Integer.MIN_VALUE));
    // This key mixes home and device_manager, yet it opens ICAFDeviceManagerActivity from the
    // measure package. The path text gives no reliable hint of which package the destination class
    // comes from.
    atlas.put("/ic_common/page/device_home_device_manager", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceManagerActivity.class, "/ic_common/page/device_home_device_manager", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_item_add_type", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceAddTypeActivity.class, "/ic_common/page/device_item_add_type", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_item_detail_scale_sound_language_select", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceScaleSoundLanguageSelectActivity.class, "/ic_common/page/device_item_detail_scale_sound_language_select", "ic_common", null, -1, Integer.MIN_VALUE));
    // The eight rope keys from here through trip_detail open the Skip activities from the skip
    // history and statistics packages. The voice-setting and ready-go pages further down use
    // device_skip_ keys instead. A caller must use whichever word each entry actually registers.
    atlas.put("/ic_common/page/device_rope_badge_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipBadgeDetailActivity.class, "/ic_common/page/device_rope_badge_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_rope_badge_statistics", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipBadgeStatisticsActivity.class, "/ic_common/page/device_rope_badge_statistics", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_rope_best_statistics", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipBestStatisticsActivity.class, "/ic_common/page/device_rope_best_statistics", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_rope_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipDetailActivity.class, "/ic_common/page/device_rope_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    // The history, home and share routes for the rope pages are three unrelated entries. Moving
    // between them is up to the activities and their callers, because the table stores no links or
    // order among pages.
    atlas.put("/ic_common/page/device_rope_history", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipHistoryActivity.class, "/ic_common/page/device_rope_history", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_rope_home", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipHomeActivity.class, "/ic_common/page/device_rope_home", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_rope_share", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipDataShareActivity.class, "/ic_common/page/device_rope_share", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_rope_trip_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipTripDetailActivity.class, "/ic_common/page/device_rope_trip_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    // The eight girth routes map one key to one class each. The compare_share and data_share keys
    // are distinct from data_compare and data_detail even though they share leading words, so each
    // share page has its own path.
    atlas.put("/ic_common/page/device_ruler_girth_custom_object_set", RouteMeta.build(RouteType.ACTIVITY, ICAFRulerGirthCustomObjectSetActivity.class, "/ic_common/page/device_ruler_girth_custom_object_set", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_girth_data_compare", RouteMeta.build(RouteType.ACTIVITY, ICAFGirthDataCompareActivity.class, "/ic_common/page/device_ruler_girth_data_compare", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_girth_data_compare_share", RouteMeta.build(RouteType.ACTIVITY, ICAFGirthDataCompareShareActivity.class, "/ic_common/page/device_ruler_girth_data_compare_share", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_girth_data_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFGirthDetailActivity.class, "/ic_common/page/device_ruler_girth_data_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_girth_data_share", RouteMeta.build(RouteType.ACTIVITY, ICAFGirthDataShareActivity.class, "/ic_common/page/device_ruler_girth_data_share", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_girth_history", RouteMeta.build(RouteType.ACTIVITY, ICAFGirthHistoryActivity.class, "/ic_common/page/device_ruler_girth_history", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_girth_home", RouteMeta.build(RouteType.ACTIVITY, ICAFRulerGirthHomeActivity.class, "/ic_common/page/device_ruler_girth_home", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_girth_standard", RouteMeta.build(RouteType.ACTIVITY, ICAFGirthStandardActivity.class, "/ic_common/page/device_ruler_girth_standard", "ic_common", null, -1, Integer.MIN_VALUE));
    // The nine height routes mirror the girth set (compare, compare_share, detail, share, history,
    // home) and add claim, manual_set and standard_source entries. A page that exists for one
    // ruler type has no automatic counterpart for the other unless its own entry is present here.
    atlas.put("/ic_common/page/device_ruler_height_data_claim", RouteMeta.build(RouteType.ACTIVITY, ICAFHeightDataClaimActivity.class, "/ic_common/page/device_ruler_height_data_claim", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_height_data_compare", RouteMeta.build(RouteType.ACTIVITY, ICAFHeightDataCompareActivity.class, "/ic_common/page/device_ruler_height_data_compare", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_height_data_compare_share", RouteMeta.build(RouteType.ACTIVITY, ICAFHeightDataCompareShareActivity.class, "/ic_common/page/device_ruler_height_data_compare_share", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_height_data_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFHeightDetailActivity.class, "/ic_common/page/device_ruler_height_data_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_height_data_share", RouteMeta.build(RouteType.ACTIVITY, ICAFHeightDataShareActivity.class, "/ic_common/page/device_ruler_height_data_share", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_height_history", RouteMeta.build(RouteType.ACTIVITY, ICAFHeightHistoryActivity.class, "/ic_common/page/device_ruler_height_history", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_height_home", RouteMeta.build(RouteType.ACTIVITY, ICAFRulerHeightHomeActivity.class, "/ic_common/page/device_ruler_height_home", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_ruler_height_manual_set", RouteMeta.build(RouteType.ACTIVITY, ICAFHeightManualSetActivity.class, "/ic_common/page/device_ruler_height_manual_set", "ic_common", null, -1, Integer.MIN_VALUE));
    // The standard_source key opens ICAFRulerLorriLixSourceActivity. As elsewhere, the key text
    // and the class name do not match word for word, so callers must use the key exactly as
    // written here.
    atlas.put("/ic_common/page/device_ruler_height_standard_source", RouteMeta.build(RouteType.ACTIVITY, ICAFRulerLorriLixSourceActivity.class, "/ic_common/page/device_ruler_height_standard_source", "ic_common", null, -1, Integer.MIN_VALUE));
    // The four ap routes open classes from the ap sub-package and are registered in this same
    // group. Group membership follows the path's first segment, not the Java package of the
    // destination.
    atlas.put("/ic_common/page/device_scale_ap_pari_result", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceApPariResultActivity.class, "/ic_common/page/device_scale_ap_pari_result", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_ap_paring", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceApParingActivity.class, "/ic_common/page/device_scale_ap_paring", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_ap_paring_guild", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceApGuildActivity.class, "/ic_common/page/device_scale_ap_paring_guild", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_ap_setting", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceApSettingActivity.class, "/ic_common/page/device_scale_ap_setting", "ic_common", null, -1, Integer.MIN_VALUE));
    // The scale pages from baby_mode through home_card_custom_set open activities from the measure
    // package. All of them share the same null parameter map, -1 priority and MIN_VALUE extra
    // flags, so none of these settings sets them apart from the other routes.
    atlas.put("/ic_common/page/device_scale_baby_mode", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleBabyModeActivity.class, "/ic_common/page/device_scale_baby_mode", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_body_index_custom_set", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleBodyIndexCustomSetActivity.class, "/ic_common/page/device_scale_body_index_custom_set", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_data_claim", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleDataClaimActivity.class, "/ic_common/page/device_scale_data_claim", "ic_common", null, -1, Integer.MIN_VALUE));
    // device_scale_data_detail opens ICAFScaleDataDetailActivity, while
    // device_scale_weight_data_detail further down opens ICAFDataDetailActivity from the history
    // package. These are two different detail pages reached through two different keys.
    atlas.put("/ic_common/page/device_scale_data_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleDataDetailActivity.class, "/ic_common/page/device_scale_data_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_ele_measuring", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleEleMeasuringActivity.class, "/ic_common/page/device_scale_ele_measuring", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_fat_body_or_weight_measuring", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleFatBodyOrWeightMeasuringActivity.class, "/ic_common/page/device_scale_fat_body_or_weight_measuring", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_home", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleHomeActivity.class, "/ic_common/page/device_scale_home", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_home_card_custom_set", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleHomeCardCustomSetActivity.class, "/ic_common/page/device_scale_home_card_custom_set", "ic_common", null, -1, Integer.MIN_VALUE));
    // There are two food-search routes. device_scale_kitchen_category_food_search opens
    // ICAFScaleKitchenFoodCategorySearchActivity, and device_scale_kitchen_food_search opens
    // ICAFScaleKitchenFoodAllSearchActivity. Swapping the keys in a caller switches which search
    // page appears.
    atlas.put("/ic_common/page/device_scale_kitchen_category_food_search", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleKitchenFoodCategorySearchActivity.class, "/ic_common/page/device_scale_kitchen_category_food_search", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_kitchen_food_category", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleKitchenFoodCategoryActivity.class, "/ic_common/page/device_scale_kitchen_food_category", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_kitchen_food_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleKitchenFoodDetailActivity.class, "/ic_common/page/device_scale_kitchen_food_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    // The share page's key extends the food-detail key with _share, yet it is an independent entry
    // with its own class. Removing either entry leaves the other reachable.
    atlas.put("/ic_common/page/device_scale_kitchen_food_detail_share", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleKitchenFoodShareActivity.class, "/ic_common/page/device_scale_kitchen_food_detail_share", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_kitchen_food_search", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleKitchenFoodAllSearchActivity.class, "/ic_common/page/device_scale_kitchen_food_search", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_kitchen_food_select_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleKitchenFoodSelectActivity.class, "/ic_common/page/device_scale_kitchen_food_select_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_kitchen_home", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleKitchenHomeActivity.class, "/ic_common/page/device_scale_kitchen_home", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_kitchen_nutrition_set", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleKitchenNutritionCustomSetActivity.class, "/ic_common/page/device_scale_kitchen_nutrition_set", "ic_common", null, -1, Integer.MIN_VALUE));
    // The location permission page is registered under the scale key prefix, but its entry is an
    // ordinary exact key like the rest. Any caller that knows the string can open it, regardless
    // of which device flow it comes from.
    atlas.put("/ic_common/page/device_scale_location_permission_or_open", RouteMeta.build(RouteType.ACTIVITY, ICAFLocationPermissionOrOpenActivity.class, "/ic_common/page/device_scale_location_permission_or_open", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_manual_set_weight", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleManualSetWeightActivity.class, "/ic_common/page/device_scale_manual_set_weight", "ic_common", null, -1, Integer.MIN_VALUE));
    // The three OTA routes (preview, process, result) open three classes from the ota package. The
    // table does not enforce the order in which they are visited; that order lives in whatever
    // code navigates between them.
    atlas.put("/ic_common/page/device_scale_ota_preview", RouteMeta.build(RouteType.ACTIVITY, ICAFBluetoothOtaVersionPreviewActivity.class, "/ic_common/page/device_scale_ota_preview", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_ota_process", RouteMeta.build(RouteType.ACTIVITY, ICAFBluetoothOtaProcessActivity.class, "/ic_common/page/device_scale_ota_process", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_ota_result", RouteMeta.build(RouteType.ACTIVITY, ICAFBluetoothOtaResultActivity.class, "/ic_common/page/device_scale_ota_result", "ic_common", null, -1, Integer.MIN_VALUE));
    // device_scale_qr_scan and device_scan open different activities: ICAFQrCodeScanActivity and
    // ICAFDeviceScanActivity. Code that means one scanning page must use that page's exact key.
    atlas.put("/ic_common/page/device_scale_qr_scan", RouteMeta.build(RouteType.ACTIVITY, ICAFQrCodeScanActivity.class, "/ic_common/page/device_scale_qr_scan", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_report_data_preview", RouteMeta.build(RouteType.ACTIVITY, ICAFReportDataShowActivity.class, "/ic_common/page/device_scale_report_data_preview", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_set_target", RouteMeta.build(RouteType.ACTIVITY, ICAFScaleSetTargetActivity.class, "/ic_common/page/device_scale_set_target", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_share", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceShareActivity.class, "/ic_common/page/device_scale_share", "ic_common", null, -1, Integer.MIN_VALUE));
    // The six weight routes here open classes from the history package, even though their keys
    // carry the device_scale_ prefix. For example, device_scale_weight_data_claim resolves to
    // ICAFClaimRecordActivity, not to ICAFScaleDataClaimActivity, which is registered under
    // device_scale_data_claim.
    atlas.put("/ic_common/page/device_scale_weight_data_claim", RouteMeta.build(RouteType.ACTIVITY, ICAFClaimRecordActivity.class, "/ic_common/page/device_scale_weight_data_claim", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_weight_data_compare", RouteMeta.build(RouteType.ACTIVITY, ICAFWeightDataCompareActivity.class, "/ic_common/page/device_scale_weight_data_compare", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_weight_data_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFDataDetailActivity.class, "/ic_common/page/device_scale_weight_data_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_weight_data_history", RouteMeta.build(RouteType.ACTIVITY, ICAFWeightHistoryRecordActivity.class, "/ic_common/page/device_scale_weight_data_history", "ic_common", null, -1, Integer.MIN_VALUE));
    // The two share routes open ICAFShareDataCompareActivity and ICAFShareDataDetailActivity. They
    // are separate from the weight compare and detail routes just above, so each pair of pages is
    // reached through its own keys.
    atlas.put("/ic_common/page/device_scale_weight_share_compare", RouteMeta.build(RouteType.ACTIVITY, ICAFShareDataCompareActivity.class, "/ic_common/page/device_scale_weight_share_compare", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scale_weight_share_detail", RouteMeta.build(RouteType.ACTIVITY, ICAFShareDataDetailActivity.class, "/ic_common/page/device_scale_weight_share_detail", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_scan", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceScanActivity.class, "/ic_common/page/device_scan", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_skip_more_voice_setting", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipVoiceSettingActivity.class, "/ic_common/page/device_skip_more_voice_setting", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/device_skip_ready_go", RouteMeta.build(RouteType.ACTIVITY, ICAFSkipReadyGoActivity.class, "/ic_common/page/device_skip_ready_go", "ic_common", null, -1, Integer.MIN_VALUE));
    // The feedback list, category and product routes use feedback_ without the common_ prefix seen
    // on the earlier feedback entries. The keys for one feature are not uniform, and each must be
    // copied exactly.
    atlas.put("/ic_common/page/feedback_category_list", RouteMeta.build(RouteType.ACTIVITY, ICAFFeedbackCategoryActivity.class, "/ic_common/page/feedback_category_list", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/feedback_list", RouteMeta.build(RouteType.ACTIVITY, ICAFFeedbackListActivity.class, "/ic_common/page/feedback_list", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/feedback_product_category_list", RouteMeta.build(RouteType.ACTIVITY, ICAFFeedbackProductActivity.class, "/ic_common/page/feedback_product_category_list", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/group_support", RouteMeta.build(RouteType.ACTIVITY, ICAFDeviceGroupSupportActivity.class, "/ic_common/page/group_support", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/home_card_manaer", RouteMeta.build(RouteType.ACTIVITY, ICAFHomeCardMangerActivity.class, "/ic_common/page/home_card_manaer", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/language_setting", RouteMeta.build(RouteType.ACTIVITY, ICAFLanguageActivity.class, "/ic_common/page/language_setting", "ic_common", null, -1, Integer.MIN_VALUE));
    // The three email-modify steps are three unrelated routes. Nothing in the table stops a caller
    // from opening step2 or step3 directly, so any required order between the steps must be
    // enforced by the activities themselves.
    atlas.put("/ic_common/page/login_email_modify_step1", RouteMeta.build(RouteType.ACTIVITY, ICAFEmailModifyStep1Activity.class, "/ic_common/page/login_email_modify_step1", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/login_email_modify_step2", RouteMeta.build(RouteType.ACTIVITY, ICAFEmailModifyStep2Activity.class, "/ic_common/page/login_email_modify_step2", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/login_email_modify_step3", RouteMeta.build(RouteType.ACTIVITY, ICAFEmailModifyStep3Activity.class, "/ic_common/page/login_email_modify_step3", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/login_register_entrance", RouteMeta.build(RouteType.ACTIVITY, ICAFRegisterLoginEntranceActivity.class, "/ic_common/page/login_register_entrance", "ic_common", null, -1, Integer.MIN_VALUE));
    // Worked lookup: the path /ic_common/page/main has first segment ic_common, which selects this
    // group. The full string then matches this key, so the router starts MainActivity. Its package
    // differs from every other destination here, but only the path decides its group.
    atlas.put("/ic_common/page/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/ic_common/page/main", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/member_info", RouteMeta.build(RouteType.ACTIVITY, ICAFMemberInfoActivity.class, "/ic_common/page/member_info", "ic_common", null, -1, Integer.MIN_VALUE));
    // The permission route opens ICAFSystemPermissionActivity, while privacy_authority on the next
    // line opens ICAFPrivacyAuthorityManagementActivity. They are two pages behind two keys, and
    // neither key resolves to the other's class.
    atlas.put("/ic_common/page/permission", RouteMeta.build(RouteType.ACTIVITY, ICAFSystemPermissionActivity.class, "/ic_common/page/permission", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/privacy_authority", RouteMeta.build(RouteType.ACTIVITY, ICAFPrivacyAuthorityManagementActivity.class, "/ic_common/page/privacy_authority", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/setting_group_account_bind", RouteMeta.build(RouteType.ACTIVITY, ICAFAccountBindActivity.class, "/ic_common/page/setting_group_account_bind", "ic_common", null, -1, Integer.MIN_VALUE));
    // unit_setting opens ICAFUnitSettingGuildActivity, which is a different class from the one
    // behind device_detail_unit (ICAFDeviceUnitSettingActivity). Two unit pages exist, each
    // reached only through its own key.
    atlas.put("/ic_common/page/unit_setting", RouteMeta.build(RouteType.ACTIVITY, ICAFUnitSettingGuildActivity.class, "/ic_common/page/unit_setting", "ic_common", null, -1, Integer.MIN_VALUE));
    atlas.put("/ic_common/page/user_management", RouteMeta.build(RouteType.ACTIVITY, ICAFUserManagementActivity.class, "/ic_common/page/user_management", "ic_common", null, -1, Integer.MIN_VALUE));
    // The web_view route opens ICAFWebActivity from the component package rather than a ui
    // package. Its entry still has the same null parameter map, so any address or title it needs
    // must come from the caller's navigation request.
    atlas.put("/ic_common/page/web_view", RouteMeta.build(RouteType.ACTIVITY, ICAFWebActivity.class, "/ic_common/page/web_view", "ic_common", null, -1, Integer.MIN_VALUE));
    // To add a page, put one more entry in this method. Use the same literal for the key and the
    // path argument, keep ic_common both as the group and as the path's first segment, and import
    // the destination class. Put order has no effect on lookups, so where the new line goes only
    // matters for keeping the list readable.
    atlas.put("/ic_common/page/weighing_reminder", RouteMeta.build(RouteType.ACTIVITY, ICAFWeighingReminderActivity.class, "/ic_common/page/weighing_reminder", "ic_common", null, -1, Integer.MIN_VALUE));
  }
}
