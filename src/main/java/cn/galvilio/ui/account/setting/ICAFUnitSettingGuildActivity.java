/*
 * Shows a guide page where the user picks a height unit and a weight unit from a two-row list, and
 * each row opens a one-column picker. A chosen label is stored in heightUnit or weightUnit and
 * turned into a numeric code. That code is posted as an account setting request over the event
 * bus. The reply comes back through onEvent under requestKey, and a success code marks the units
 * as set for the current account in preferences. The Next button passes both codes to the user
 * info page and closes this page.
 */
package cn.galvilio.ui.account.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerItemBinder;
import app.api.ResponseKeyNamer;
import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.dialog2.BaseCommonDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.picker.MultiColumnPicker;
import app.style.StyleBuilder;
import app.style.StyleSet;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.ICAFUnitSettingAdapter;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面 单位选择界面
 */
@Route(path = "/ic_common/page/unit_setting")
public class ICAFUnitSettingGuildActivity extends ICMInitBaseActivity {
    public RecyclerView recyclerView;
    public ICAFUnitSettingAdapter adapter;
    public ICMTitleBar titleBar;
    public ICMTextButton nextButton;
    /**
     * When a setting is null, a save sends no setting_id. When it is set, a save is skipped if the
     * stored content already equals the new code.
     */
    public ICAFAccountSetting weightSetting;
    public ICAFAccountSetting heightSetting;
    public String requestKey;


    /**
     * Each picker is created on its first open and reused after that, so its column data and
     * initial selection are set only once.
     */
    public MultiColumnPicker heightDialog;
    public MultiColumnPicker weightDialog;

    /**
     * These start as the cm and kg labels, which match the initial row values. They are read
     * through TranslatedStrings, while the code lookups use ResourceUtils.getString, so a code is
     * found only when both calls return the same text.
     */
    public String heightUnit = TranslatedStrings.getStringById(R.string.unit_height_cm);
    public String weightUnit = TranslatedStrings.getStringById(R.string.unit_weight_kg);
    /**
     * Codes sent to the server and to the next page: kg 0, jin 1, lb 2, and any other text (st:lb
     * included) falls to 3. The label is matched by exact text, so it must equal the getString
     * text.
     */
    public final int getHeightUnitCode() {
        // Height has two codes: the cm label gives 1, and any other text, such as the ft/in label,
        // gives 2.
        if (ResourceUtils.getString(R.string.unit_height_cm).equals(heightUnit)) {
            return 1;
        } else {
            return 2;
        }
    }
    public final int getWeightUnitCode() {
        if (ResourceUtils.getString(R.string.unit_weight_kg).equals(weightUnit)) {
            return 0;
        }else if (ResourceUtils.getString(R.string.unit_weight_jin).equals(weightUnit)) {
            return 1;
        }else  if (ResourceUtils.getString(R.string.unit_weight_lb).equals(weightUnit)) {
            return 2;
        }else {
            return 3;
        }
    }
    /**
     * Height is added first with id 1 and weight second with id 2. The pickers update rows by
     * index 0 and 1, and the click handler branches on id 1, so this order and these ids must stay
     * in step.
     */
    public final List<ICAFRvCommonInfo> createUnitItems() {
        List<ICAFRvCommonInfo> data = new ArrayList<>();

        ICAFRvCommonInfo heightUnitInfo = new ICAFRvCommonInfo();
        heightUnitInfo.setName(TranslatedStrings.getStringById(R.string.frame_mine_unit_height));
        heightUnitInfo.setId(1);
        heightUnitInfo.setValue(TranslatedStrings.getStringById(R.string.unit_height_cm));

        ICAFRvCommonInfo weightUnitInfo = new ICAFRvCommonInfo();
        weightUnitInfo.setName(TranslatedStrings.getStringById(R.string.frame_mine_unit_weight));
        weightUnitInfo.setId(2);
        weightUnitInfo.setValue(TranslatedStrings.getStringById(R.string.unit_weight_kg));
        data.add(heightUnitInfo);
        data.add(weightUnitInfo);
        return data;
    }

    public final void saveHeightSetting() {
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
        request.setCls_name("AccountHeightUnit");
        int newHeightUnitCode = getHeightUnitCode();
        // With a known setting, its id is attached to the request, and an unchanged value returns
        // early: stored content "1" with the cm label selected posts nothing.
        if (null != heightSetting) {
            String contentText = heightSetting.getCls_content();
            if (contentText != null && contentText.equals(String.valueOf(newHeightUnitCode))) {
                return;
            }
            request.setSetting_id(heightSetting.getSetting_id());
        }
        request.setCls_content(String.valueOf(newHeightUnitCode));
        // The request goes out over the event bus under this prefixed key. The reply comes back
        // under requestKey and is handled in onEvent.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
    }

    /**
     * Follows the same steps as saveHeightSetting for weight; for example, stored content "3" with
     * the st:lb label selected returns without a post.
     */
    public final void saveWeightUnit() {
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
        request.setCls_name("AccountWeightUnit");
        int newWeightUnitCode = getWeightUnitCode();
        if (null != weightSetting) {
            String contentText = weightSetting.getCls_content();
            if (contentText != null && contentText.equals(String.valueOf(newWeightUnitCode))) {
                return;
            }
            request.setSetting_id(weightSetting.getSetting_id());
        }
        request.setCls_content(String.valueOf(newWeightUnitCode));
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
    }

    /**
     * Draws a single bottom line under each list row in a light gray color.
     */
    public static class UnitDividerDecoration extends ICMDividerItemDecoration {

        public final int dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public UnitDividerDecoration(Context context) {
            super(context);
        }

        /**
         * Every position gets the same bottom style in dividerColor, whatever the position
         * argument is.
         */
        @Override
        public StyleSet getDividerSpec(int position) {
            return new StyleBuilder().setBottomStyle(true, dividerColor, 1.0F, 0.0F, 0.0F).build();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_login_unit_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = this.findViewById(R.id.rv_device_unit);
        recyclerView = this.findViewById(R.id.rv_device_unit);
        titleBar = this.findViewById(R.id.title_bar);
        nextButton = this.findViewById(R.id.icm_common_unit_setting_next_btn);

        // The click listener chooses the picker from the tapped row's id.
        adapter = new ICAFUnitSettingAdapter(this, this.createUnitItems());
        adapter.setClickListener(new RecyclerItemBinder() {

            @Override
            public void convert(RecyclerHolder holder, int position) {
                // Row id 1 opens the height picker, and any other id opens the weight picker.
                if (adapter.getItem(position).getId() == 1) {
                    // 身高
                    showHeightDialog();
                } else {
                    // 体重
                    showWeightDialog();
                }
            }
        });
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));
        recyclerView.setAdapter(adapter);
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_mine_unit_switch));
        // The codes are read at click time, so they reflect the latest picker choices; for
        // example, cm and kg send heightUnit 1 and weightUnit 0.
        findViewById(R.id.icm_common_unit_setting_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.getInstance()
                        .build("/ic_common/page/user_info")
                        .withInt("weightUnit", ICAFUnitSettingGuildActivity.this.getWeightUnitCode())
                        .withInt("heightUnit", ICAFUnitSettingGuildActivity.this.getHeightUnitCode())
                        .navigation();
                ICAFUnitSettingGuildActivity.this.finish();
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The adapter is built and bound again here with fresh rows and the same click handling.
        adapter = new ICAFUnitSettingAdapter(this, this.createUnitItems());
        adapter.setClickListener(new RecyclerItemBinder() {

            @Override
            public void convert(RecyclerHolder holder, int position) {
                if (adapter.getItem(position).getId() == 1) {
                    // 身高
                    showHeightDialog();
                } else {
                    // 体重
                    showWeightDialog();
                }
            }
        });
        // Divider lines are added to the list here.
        recyclerView.addItemDecoration(new UnitDividerDecoration(this));
        recyclerView.setAdapter(adapter);
        // Both current units are posted right away, so the default codes are sent even if the user
        // changes nothing. Each save still returns early when the stored setting already matches.
        this.saveWeightUnit();
        this.saveHeightSetting();
    }

    public final void showHeightDialog() {
        if (heightDialog == null) {
            heightDialog = new MultiColumnPicker(this);
            ArrayList<String> test = new ArrayList<>();
            test.add(ResourceUtils.getString(R.string.unit_height_cm));
            test.add(ResourceUtils.getString(R.string.unit_height_ft_in));
            heightDialog.setColumnData(test);
            // The current label is preselected only when the picker is first created.
            heightDialog.selectContents(heightUnit);
            heightDialog.setTitleText(TranslatedStrings.getStringById(R.string.frame_mine_unit_height));
            heightDialog.setListener(new BaseCommonDialog.ButtonListener() {
                // onConfirm only closes the picker; the selection is applied in onCancel below.
                @Override
                public void onConfirm() {
                    heightDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    // The first column holds the chosen label. Picking the current unit again
                    // returns without saving or dismissing. Otherwise the label goes into
                    // heightUnit and row 0, the row is redrawn, and the setting is posted before
                    // the dialog closes.
                    String[] values = heightDialog.getSelectedValues();
                    if (values[0].equals(heightUnit)) {
                        return;
                    }
                    heightUnit = values[0];
                    adapter.getItem(0).setValue(heightUnit);
                    adapter.notifyItemChanged(0);
                    saveHeightSetting();
                    heightDialog.dismiss();
                }
            });
        }
        heightDialog.show();
    }

    public final void showWeightDialog() {
        if (weightDialog == null) {
            weightDialog = new MultiColumnPicker(this);
            ArrayList<String> test = new ArrayList<>();
            test.add(ResourceUtils.getString(R.string.unit_weight_kg));
            // The weight picker offers kg, lb and st:lb, which map to codes 0, 2 and 3 in
            // getWeightUnitCode.
            test.add(ResourceUtils.getString(R.string.unit_weight_lb));
            test.add(ResourceUtils.getString(R.string.unit_weight_st_lb));
            weightDialog.setColumnData(test);
            weightDialog.selectContents(weightUnit);
            weightDialog.setTitleText(TranslatedStrings.getStringById(R.string.frame_mine_unit_weight));
            weightDialog.setListener(new BaseCommonDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    weightDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    // This follows the same flow as the height picker, but it updates row 1 and
                    // saves the weight code.
                    String[] values = weightDialog.getSelectedValues();
                    if (values[0].equals(weightUnit)) {
                        return;
                    }
                    weightDialog.dismiss();
                    weightUnit = values[0];
                    adapter.getItem(1).setValue(weightUnit);
                    adapter.notifyItemChanged(1);
                    saveWeightUnit();
                    weightDialog.dismiss();
                }
            });
        }
        weightDialog.show();
    }
    @Override
    public void onEvent(String event, EventMessage eventMessage) {
        // Loading is hidden for every event received, before the key is checked.
        hideLoading();
        if (requestKey.equals(event)) {
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            // Only a response code of "0" marks the units as set; any other code leaves the
            // preference unchanged.
            if (!response.getCode().equals("0")) {
                return;
            }
            String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
            // The flag key is the hasSetUnit prefix plus the account id, so each account keeps its
            // own flag.
            PrefsHelper.getInstance().putBoolean(CacheKeys.hasSetUnit + accountID, Boolean.TRUE);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The translated Next label is applied again whenever data is refreshed.
        nextButton.setText(TranslatedStrings.getStringById(R.string.common_next));
    }

    @Override
    public void registerTranslationListener() {
        // onEvent compares against requestKey, so it must be assigned here before any event
        // arrives.
        requestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountSettingRequest.class.getName());
        // The page listens on the response key so that replies to both unit saves reach onEvent.
        EventBus.getInstance().subscribe(requestKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // The page unsubscribes with the same requestKey it used to subscribe.
        EventBus.getInstance().unsubscribe(requestKey, this);
    }
}
