/*
 * Shows the nutrition detail of one food taken from the intent extra, with a title-bar menu for
 * deleting or sharing it. Deletion is indirect: confirming posts ICAFPageKitchenFoodDeleteResponse
 * on EventBus, and the page closes when a record delete, record update or food delete response
 * arrives on the subscriptions made in registerTranslationListener. initData fills header and
 * listLayout, so it needs initView to have assigned them first.
 */
package cn.galvilio.ui.scale_kitchen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.page.response.ICAFPageKitchenFoodDeleteResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordUpdateRequest;
import cn.galvilio.ui.device.measure.pop.ICAFRScaleKitchenHomePopWindow;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;
import razerdp.basepopup.BasePopupWindow;
import cn.galvilio.uikit.scale_kitchen.ICMScaleKitchenFoodDetailHeader;
import cn.galvilio.uikit.scale_kitchen.ICMScaleKitchenFoodDetailListLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

import app.dialog2.JudgementDialog;
import app.api.NutritionRequestSender;
import app.event.EventBus;
import app.event.EventMessage;
import app.nutrition.NutritionUtils;

@Route(path = "/ic_common/page/device_scale_kitchen_food_detail")
public class ICAFScaleKitchenFoodDetailActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ICMScaleKitchenFoodDetailHeader header;
    public ICMScaleKitchenFoodDetailListLayout listLayout;

    /**
     * Event keys built by NutritionRequestSender from the request class names; set in
     * registerTranslationListener and compared in onEvent.
     */
    public String recordDeleteRequestId;
    public String recordUpdateRequestId;
    public String foodDeleteRequestId;

    /**
     * Passed in under PAGE_TRANSPORT_ICAFFOODVIEWINFO_DATA; a missing extra closes the page at
     * once.
     */
    public ICAFFoodViewInfo foodViewInfo; //食物的详细信息

    /**
     * Kept so the next menu tap can dismiss an open popup before a new one is made.
     */
    public ICAFRScaleKitchenHomePopWindow popWindow;

    public JudgementDialog deleteDialog;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_scale_kitchen_food_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        Intent intent = getIntent();
        foodViewInfo = (ICAFFoodViewInfo)intent.getSerializableExtra("PAGE_TRANSPORT_ICAFFOODVIEWINFO_DATA");
        if (foodViewInfo == null){
            // Returns after finish so nothing below reads the null info.
            finish();

            return;
        }


        // 初始化食物清单
        listLayout.setData(foodViewInfo.getFood());

        // 初始化食物相关的设定
        header.bindDataWithFlag(foodViewInfo.getFood(),false);

    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.tool_bar);
        header = findViewById(R.id.header_food_share);
        listLayout = findViewById(R.id.content_food_share);

        // Only back and right-icon clicks do anything; the second right icon handler is empty.
        titleBar.setTitleTextSize(17.0F)
                .setAvatarVisible(false)
                .setRightIconResource(R.drawable.ic_icm_svg_scale_home_more)
                .setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setLeftText(TranslatedStrings.getStringById(R.string.scale_kitchen_nutrition_detail))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onRightTextClick() {
                        showPopupMenu();
                    }

                    @Override
                    public void onSecondRightIconClick() {

                    }
                });
    }

    public final void showPopupMenu() {
        // An open menu is dismissed and a fresh one built on every call.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }

        popWindow = new ICAFRScaleKitchenHomePopWindow(getContext(), NutritionUtils.buildSingleMenuItems());
        popWindow.setListener((w, item) -> {
            onPopupMenuItemSelected(w, item);
        });

        // The menu is shown only when the title bar has its right icon, because it is anchored to
        // that icon.
        if (titleBar != null) {
            if (titleBar.getRightIconByScaleHome() != null) {
                popWindow.setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
                popWindow.showPopupWindow(titleBar.getRightIconByScaleHome());
            }

        }
    }

    private void onPopupMenuItemSelected(int w, Object item) {
        // Menu code 307 asks for delete confirmation and 304 opens the share page; any other code
        // does nothing.
        if (w == 307) {
            showDeleteDialog();
        } else if (w == 304) {
            // The share page reads the food back from PAGE_TRANSPORT_FOOD_DATA.
            RouterManager.getInstance().build("/ic_common/page/device_scale_kitchen_food_detail_share")
                             .withSerializable("PAGE_TRANSPORT_FOOD_DATA", foodViewInfo.getFood())
                             .navigation();
        }
    }

    public final void showDeleteDialog() {
        // Stops a second dialog from stacking when delete is tapped again while one is showing.
        if (deleteDialog != null && deleteDialog.isShowing()) { // 已经弹出了,就不再弹了
            return;
        }

        deleteDialog = new JudgementDialog(ICAFScaleKitchenFoodDetailActivity.this);
        deleteDialog.setDialogTitle(TranslatedStrings.getStringById(R.string.scale_history_delete_data_title))
                    .setContent(TranslatedStrings.getStringById(R.string.scale_history_delete_data_description))
                    .setRightText(TranslatedStrings.getStringById(R.string.common_delete))
                    .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                    .setRightTextColor(ResourceUtils.getColor(R.color.icm_red_FF6363))
                    .setRightClickListener(this::onDeleteConfirmed)
                    .show();
    }

    /**
     * 点击删除继续操作
     */
    private void onDeleteConfirmed(View view) {

        deleteDialog.dismiss();

        // 通过事件通知删除该食物
        foodViewInfo.setFromDetail(true);
        EventBus.getInstance().post(ICAFPageKitchenFoodDeleteResponse.class.getName(),new ICAFPageKitchenFoodDeleteResponse(foodViewInfo));

    }


    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();

        // Ids are computed here, before subscribing, because onEvent and
        // unregisterTranslationListener use the same strings.
        recordDeleteRequestId = NutritionRequestSender.getInstance().toResponseName(ICAFNetworkNutritionRecordDeleteRequest.class.getName());
        foodDeleteRequestId = NutritionRequestSender.getInstance().toResponseName(ICAFNetworkNutritionFoodDeleteRequest.class.getName());
        recordUpdateRequestId = NutritionRequestSender.getInstance().toResponseName(ICAFNetworkNutritionRecordUpdateRequest.class.getName());

        EventBus.getInstance().subscribe(recordDeleteRequestId, this);
        EventBus.getInstance().subscribe(recordUpdateRequestId, this);
        EventBus.getInstance().subscribe(foodDeleteRequestId, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();

        EventBus.getInstance().unsubscribe(recordDeleteRequestId, this);
        EventBus.getInstance().unsubscribe(recordUpdateRequestId, this);
        EventBus.getInstance().unsubscribe(foodDeleteRequestId, this);
    }

    @Override
    public void onEvent(String key, EventMessage message) {
        super.onEvent(key, message);

        // All three responses close the page; other keys go only to the parent's handler.
        if (recordDeleteRequestId.equals(key)) {
            finish();
        } else if (recordUpdateRequestId.equals(key)) {

            finish();
        }else if (foodDeleteRequestId.equals(key)){
            finish();
        }
    }


}
