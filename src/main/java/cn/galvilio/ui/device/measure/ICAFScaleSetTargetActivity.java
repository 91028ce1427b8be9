/*
 * Lets the user set a target weight and target body-fat rate for the active user. Two rulers take
 * turns on screen, switched by two selector buttons, and each ruler's callback updates
 * targetWeight or targetFat. Saving rounds both values, writes them onto the active user, sets the
 * weight direction, shows loading and posts a network user-update request. The reply arrives in
 * onEvent under updateEventKey. On code "0" it posts ICAFPageSetTargetResponse and closes the
 * page, and on any other code it shows the server message. The activity subscribes in initData and
 * unsubscribes in onDestroy.
 */
package cn.galvilio.ui.device.measure;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.page.response.ICAFPageSetTargetResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMScaleRulerLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.units.UnitConverter;

import app.api.ResponseKeyNamer;

import app.event.EventBus;
import app.event.EventMessage;

import app.log.LogManager;

@Route(path = "/ic_common/page/device_scale_set_target")
public class ICAFScaleSetTargetActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ICMTextButton saveButton;
    public ICMTextButton selectWeightButton;
    public ICMTextButton selectFatButton;
    public ICMScaleRulerLayout weightRuler;
    public ICMScaleRulerLayout fatRuler;

    /**
     * The center's active user. Save mutates this object directly before sending it.
     */
    public ICAFUser activeUser;
    public String updateEventKey;
    /**
     * Current ruler value in the weight unit given to the ruler. It is rounded to three decimals
     * on save.
     */
    public double targetWeight;
    public double targetFat;
    /**
     * Weight unit from the center, passed to the weight ruler along with the value.
     */
    public int weightUnit = 0;


    /**
     * The key is computed in the constructor, so it exists before initData subscribes and before
     * onDestroy unsubscribes.
     */
    public ICAFScaleSetTargetActivity() {
        updateEventKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkUserUpdateRequest.class.getName());
    }

    /**
     * Shows the weight ruler and marks the weight button selected.
     */
    private void onSelectWeight(View v){
        showSelector(true);
    }

    private void onSelectFat(View v){
        showSelector(false);
    }

    /**
     * Takes every weight ruler change, including any fired while that ruler is hidden.
     */
    private void onTargetWeightChanged(double targetValue){
        targetWeight = targetValue;
    }

    private void onTargetFatChanged(double targetValue){
        // Changes are ignored while the fat ruler is hidden, so only values picked while the user
        // has the fat ruler open are kept.
        if (fatRuler.getVisibility() != View.VISIBLE) return;
        targetFat = targetValue;
    }

    /**
     * For example, with a current weight of 60 and a target of 58.04, the gap of 1.96 exceeds 0.1
     * and the direction becomes "0". A target of 60.05 leaves the direction untouched. A current
     * weight of 0 or less, which is the fallback for an unreadable weight, skips the direction
     * entirely.
     */
    private void onSaveClick(View v){
        showLoading();
        LogManager.error("SCALE", TAG, "Save target weight:" + targetWeight + " target body fat:" + targetFat);

        targetWeight = UnitConverter.roundTo3Decimals(targetWeight);
        targetFat = UnitConverter.roundTo3Decimals(targetFat);
        activeUser.setTarget_weight(String.valueOf(targetWeight));
        activeUser.setTarget_pbf(String.valueOf(targetFat));
        double currentWeight = NumberUtils.getDoubleOrDefault(activeUser.getWeight(), 0.0);
        if (currentWeight > 0) {
            if (Math.abs(targetWeight - currentWeight) > 0.1) {
                activeUser.setUserWeightDirection(targetWeight > currentWeight ?"1":"0");
            }
        }
        ICAFNetworkUserUpdateRequest request = new ICAFNetworkUserUpdateRequest(activeUser);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkUserUpdateRequest.class.getName(), request);
    }
    /**
     * Both buttons and rulers are always set as a pair, so exactly one ruler is visible and one
     * button is selected and white.
     */
    public final void showSelector(boolean isWeight){
        final int normalColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);
        weightRuler.setVisibility(isWeight ? View.VISIBLE : View.GONE);
        fatRuler.setVisibility(isWeight ? View.GONE : View.VISIBLE);

        selectWeightButton.setSelected(isWeight);
        selectFatButton.setSelected(!isWeight);

        selectWeightButton.setBgColor(isWeight ? Color.WHITE : normalColor);
        selectFatButton.setBgColor(isWeight ? normalColor : Color.WHITE);
    }
    public final void bindTexts(){
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.scale_weight_target_setting));
        selectWeightButton.setText(TranslatedStrings.getStringById(R.string.scale_body_index_weight));
        selectFatButton.setText(TranslatedStrings.getStringById(R.string.scale_body_index_bfr_rate));
        saveButton.setText(TranslatedStrings.getStringById(R.string.common_save));
    }

    public void registerEvent() {
        EventBus.getInstance().subscribe(updateEventKey, this);
    }

    public void unregisterEvent() {
        EventBus.getInstance().unsubscribe(updateEventKey, this);
    }

    /**
     * Subscribing comes before the null check, so the unsubscribe in onDestroy still matches it
     * when the page finishes early. The fat ruler starts at no less than 3, while targetFat keeps
     * the stored value until the visible fat ruler reports a change.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        registerEvent();
        activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        weightUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
        if (activeUser == null) {
            LogManager.error("SCALE", TAG, "Active User is NULL");
            finish();
            return;
        }
        showSelector(true);
        targetWeight = activeUser.getDoubleTargetWeight();
        targetFat = activeUser.getDoubleTargetPbf();
        weightRuler.setValue(targetWeight, weightUnit);
        fatRuler.setValue(targetFat < 3 ? 3 : targetFat, 4);
        bindTexts();
    }

    /**
     * Views are found and listeners wired here; initData then sets the values, and a ruler that
     * fires while being set updates the matching field.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        selectWeightButton = findViewById(R.id.bt_target_select_weight);
        selectFatButton = findViewById(R.id.bt_target_select_body_fat);
        saveButton = findViewById(R.id.bt_target_save);
        weightRuler = findViewById(R.id.ruler_layout_weight);
        fatRuler = findViewById(R.id.ruler_layout_fat_body);

        titleBar = findViewById(R.id.tool_bar);
        titleBar.setTitleTextSize(17.0F).setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setLeftIconResource(R.drawable.ic_icm_svg_close);

        selectWeightButton.setOnClickListener(this::onSelectWeight);
        selectFatButton.setOnClickListener(this::onSelectFat);
        weightRuler.setOnRulerChangeListener(this::onTargetWeightChanged);
        fatRuler.setOnRulerChangeListener(this::onTargetFatChanged);
        saveButton.setOnClickListener(this::onSaveClick);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before super.onDestroy keeps a late reply from reaching the finished
        // activity.
        unregisterEvent();
        super.onDestroy();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_scale_set_target;
    }

    @Override
    public void onEvent(String key, EventMessage message) {
        if (updateEventKey.equals(key)) {
            // Loading is hidden for any reply. If the reply carries an error, the page stays open
            // with no message.
            hideLoading();
            if (message.error != null) return;
            ICAFResponse res = (ICAFResponse) message.data;
            if (!res.getCode().equals("0")) {
                LoadingToast.showToastShort(res.getMsg());
                return;
            }
            EventBus.getInstance().post(ICAFPageSetTargetResponse.class.getName(), new ICAFPageSetTargetResponse());
            finish();
        }
    }
}
