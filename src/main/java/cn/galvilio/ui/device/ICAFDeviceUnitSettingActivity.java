/*
 * Shows one or two rows of measurement units (height and weight, or only kitchen) filled from the
 * shared account settings, and lets the user change each unit with a one-column picker. initData
 * reads the launching page's extra, turns the stored unit codes into display labels, and builds
 * rows whose ids send each tap to the matching picker. A new pick updates the row label, turns the
 * label back into a numeric index, and posts an account-setting request on the event bus unless
 * the stored value already matches. When the account-setting update response event arrives, the
 * settings are read again and each qualifying device is sent the weight unit.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceResourceRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.adapter.RecyclerItemBinder;
import app.api.DeviceApi;
import app.api.ResponseKeyNamer;
import app.dialog2.BaseCommonDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.picker.MultiColumnPicker;
import app.style.StyleBuilder;
import app.style.StyleSet;
import app.units.UnitConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Opened through this router path; the optional PAGE_TRANSPORT_FROM extra decides which rows the
 * page shows.
 */
@Route(path = "/ic_common/page/device_detail_unit")
public class ICAFDeviceUnitSettingActivity extends ICMInitBaseActivity {

    public RecyclerView recyclerView;
    public ICAFUnitSettingAdapter adapter;
    public MultiColumnPicker weightDialog;
    public MultiColumnPicker heightDialog;
    public MultiColumnPicker kitchenDialog;
    public ICMTitleBar titleBar;
    /**
     * Event-bus key of the account-setting update response. It is set in
     * registerTranslationListener and compared in onEvent, so it must be set before any event is
     * delivered.
     */
    public String accountUpdateEventKey;
    /**
     * Display labels of the current units. The rows show them, the pickers preselect them, and the
     * index lookups compare against them, so each must equal one of the resource strings.
     */
    public String heightUnit, weightUnit, kitchenUnit;
    /**
     * Numeric unit codes read from the shared center; they are used only to choose the starting
     * labels.
     */
    public int unitWeightCode, unitHeightCode, unitKitchenCode;
    /**
     * Stored account settings, null when no record exists. When one is present, its content is
     * compared to skip uploads that change nothing, and its setting id is sent with the request.
     */
    public ICAFAccountSetting heightSetting, weightSetting, kitchenSetting;
    /**
     * Launching page marker. Null or any unknown value gives the default height-and-weight list.
     */
    public String fromPage;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_device_activity_unit_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_device_unit);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        fromPage = getIntent().getStringExtra("PAGE_TRANSPORT_FROM");
        // Must run before buildUnitItems, because the rows copy the label fields at build time.
        loadUnitSettings();
        adapter = new ICAFUnitSettingAdapter(this, buildUnitItems());
        adapter.setClickListener(new RecyclerItemBinder() {
            @Override
            public void convert(RecyclerHolder holder, int position) {
                ICAFRvCommonInfo item = adapter.getItem(position);
                // Row ids route the tap: 1 opens height, 3 opens kitchen, and any other id (the
                // weight row is 2) opens weight.
                if (item.getId() == 1) {
                    showHeightDialog();
                } else if (item.getId() == 3) {
                    showKitchenDialog();
                } else {
                    showWeightDialog();
                }
            }
        });
        recyclerView.addItemDecoration(new GrayDividerDecoration(this));
        recyclerView.setAdapter(adapter);
    }

    public static class GrayDividerDecoration extends ICMDividerItemDecoration {
        /**
         * Resolved once for each decoration instance and reused for every row.
         */
        public final int dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public GrayDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public StyleSet getDividerSpec(int position /* ignored */) {
            return new StyleBuilder()
                    .setBottomStyle(true, dividerColor, 1.0f, 0f, 0f)
                    .build();
        }
    }

    /**
     * Builds a resource request for one device's MAC with act type 2, the account weight code
     * mapped through DeviceUtils, and the zone offset.
     */
    public final ICAFNetworkDeviceResourceRequest createUnitRequest(ICAFDevice device) {
        // getRawOffset gives milliseconds without daylight saving, so dividing by 1000 gives
        // seconds. For example, UTC+8 gives 28800000 / 1000 = 28800, and UTC-5 gives -18000.
        long utcOffset = Calendar.getInstance().getTimeZone().getRawOffset() / 1000;
        ICAFNetworkDeviceResourceRequest request = new ICAFNetworkDeviceResourceRequest();
        request.setMac_list(Collections.singletonList(device.getMac()));
        request.setAct_type(2);
        request.setWeight_unit(DeviceUtils.mapTypeToIndex(ICAFCommonlyCenter.getInstance().getUnitWeight()));
        request.setUtc_offset(utcOffset);
        return request;
    }

    /**
     * Row layout: the kitchen page gets only the kitchen row (id 3); the height page gets only the
     * height row (id 1); every other page gets height then weight (id 2). The pickers write back
     * to fixed positions, so this order must hold: height or kitchen at 0, weight at 1.
     */
    public final List<ICAFRvCommonInfo> buildUnitItems() {
        List<ICAFRvCommonInfo> items = new ArrayList<>();
        if ("PAGE_TRANSPORT_FROM_VALUE_SCALE_KITCHEN".equals(fromPage)) {
            ICAFRvCommonInfo info = new ICAFRvCommonInfo();
            info.setName(TranslatedStrings.getStringById(R.string.frame_mine_unit_kitchen));
            info.setId(3);
            info.setValue(kitchenUnit);
            items.add(info);
            return items;
        }

        ICAFRvCommonInfo info = new ICAFRvCommonInfo();
        info.setName(TranslatedStrings.getStringById(R.string.frame_mine_unit_height));
        info.setId(1);
        info.setValue(heightUnit);
        items.add(info);

        if (!"PAGE_TRANSPORT_FROM_VALUE_HEIGHT".equals(fromPage)) {
            ICAFRvCommonInfo weightInfo = new ICAFRvCommonInfo();
            weightInfo.setName(TranslatedStrings.getStringById(R.string.frame_mine_unit_weight));
            weightInfo.setId(2);
            weightInfo.setValue(weightUnit);
            items.add(weightInfo);
        }
        return items;
    }

    /**
     * Reads all three settings and codes from the shared center, then derives the labels. The
     * labels must come last, because the getters read the code fields just assigned.
     */
    public final void loadUnitSettings() {
        weightSetting = ICAFCommonlyCenter.getInstance().getSetting("AccountWeightUnit");
        heightSetting = ICAFCommonlyCenter.getInstance().getSetting("AccountHeightUnit");
        kitchenSetting = ICAFCommonlyCenter.getInstance().getSetting("AccountScaleKitchenUnit");
        unitWeightCode = ICAFCommonlyCenter.getInstance().getUnitWeight();
        unitHeightCode = ICAFCommonlyCenter.getInstance().getUnitHeight();
        unitKitchenCode = ICAFCommonlyCenter.getInstance().getUnitKitchen();
        heightUnit = getDefaultHeightUnit();
        weightUnit = getDefaultWeightUnit();
        kitchenUnit = getKitchenUnitName();
    }

    /**
     * Code 2 gives the ft-in label; any other code, including unknown ones, gives cm.
     */
    public final String getDefaultHeightUnit() {
        if (unitHeightCode != 2) {
            return ResourceUtils.getString(R.string.unit_height_cm);
        }
        return ResourceUtils.getString(R.string.unit_height_ft_in);
    }

    /**
     * The kitchen label comes from UnitConverter for the current kitchen code.
     */
    public final String getKitchenUnitName() {
        return UnitConverter.getKitchenUnit(unitKitchenCode);
    }

    /**
     * Maps codes to labels: 0 kg, 1 jin, 2 lb, 3 st:lb. Any other code falls back to kg.
     */
    public final String getDefaultWeightUnit() {
        switch (unitWeightCode) {
            case 0:
                return ResourceUtils.getString(R.string.unit_weight_kg);
            case 1:
                return ResourceUtils.getString(R.string.unit_weight_jin);
            case 2:
                return ResourceUtils.getString(R.string.unit_weight_lb);
            case 3:
                return ResourceUtils.getString(R.string.unit_weight_st_lb);
            default:
                return ResourceUtils.getString(R.string.unit_weight_kg);
        }
    }

    /**
     * A picker already on screen is left alone, which stops repeated taps from stacking dialogs;
     * otherwise a fresh picker is built each time.
     */
    public final void showHeightDialog() {
        if (heightDialog != null && heightDialog.isShowing()) {
            return;
        }
        heightDialog = new MultiColumnPicker(this);
        ArrayList<String> heightOptions = new ArrayList<>();
        heightOptions.add(ResourceUtils.getString(R.string.unit_height_cm));
        heightOptions.add(ResourceUtils.getString(R.string.unit_height_ft_in));
        heightDialog.setColumnData(heightOptions);
        // Preselects the current label so the picker opens on the unit in use.
        heightDialog.selectContents(heightUnit);
        heightDialog.setTitleText(TranslatedStrings.getStringById(R.string.frame_mine_unit_height))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                .setRightTextColor(getModuleThemeParams().getThemeColor());
        heightDialog.setListener(new BaseCommonDialog.ButtonListener() {
            @Override public void onConfirm() {
                heightDialog.dismiss();
            }

            @Override public void onCancel() {
                String[] selected = heightDialog.getSelectedValues();
                // A pick equal to the current label changes nothing: the method returns before any
                // redraw, upload or dismiss.
                if (selected[0].equals(heightUnit)) {
                    return;
                }
                heightUnit = selected[0];
                // The height row is at position 0 in every list that contains it.
                adapter.getItem(0).setValue(heightUnit);
                adapter.notifyItemChanged(0);
                // Called after heightUnit is assigned, because getHeightUnitIndex reads that field
                // to build the uploaded value.
                uploadHeightUnit();
                heightDialog.dismiss();
            }
        });
        heightDialog.selectContents(heightUnit);
        heightDialog.show();
    }

    public final void showKitchenDialog() {
        if (kitchenDialog != null && kitchenDialog.isShowing()) {
            return;
        }
        // The kitchen picker offers seven labels, the same set getKitchenUnitIndex recognises.
        kitchenDialog = new MultiColumnPicker(this);
        ArrayList<String> unitOptions = new ArrayList<>();
        unitOptions.add(ResourceUtils.getString(R.string.unit_kitchen_g));
        unitOptions.add(ResourceUtils.getString(R.string.unit_kitchen_ml));
        unitOptions.add(ResourceUtils.getString(R.string.unit_kitchen_milk));
        unitOptions.add(ResourceUtils.getString(R.string.unit_kitchen_oz));
        unitOptions.add(ResourceUtils.getString(R.string.unit_kitchen_lb_oz));
        unitOptions.add(ResourceUtils.getString(R.string.unit_kitchen_fl_oz_milk));
        unitOptions.add(ResourceUtils.getString(R.string.unit_kitchen_fl_oz));
        kitchenDialog.setColumnData(unitOptions);
        kitchenDialog.selectContents(kitchenUnit);
        kitchenDialog.setTitleText(TranslatedStrings.getStringById(R.string.frame_mine_unit_kitchen))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                .setRightTextColor(getModuleThemeParams().getThemeColor());
        kitchenDialog.setListener(new BaseCommonDialog.ButtonListener() {
            @Override public void onConfirm() {
                kitchenDialog.dismiss();
            }

            @Override public void onCancel() {
                String[] selected = kitchenDialog.getSelectedValues();
                if (selected[0].equals(kitchenUnit)) {
                    return;
                }
                kitchenUnit = selected[0];
                // On the kitchen page the kitchen row is the only row, so it sits at position 0.
                adapter.getItem(0).setValue(kitchenUnit);
                adapter.notifyItemChanged(0);
                uploadKitchenUnit();
                kitchenDialog.dismiss();
            }
        });
        kitchenDialog.selectContents(kitchenUnit);
        kitchenDialog.show();
    }

    public final void showWeightDialog() {
        if (weightDialog != null && weightDialog.isShowing()) {
            return;
        }
        // Offers kg, lb and st:lb. A jin label can still be current from code 1, and it stays
        // current until another unit is picked.
        weightDialog = new MultiColumnPicker(this);
        ArrayList<String> weightOptions = new ArrayList<>();
        weightOptions.add(ResourceUtils.getString(R.string.unit_weight_kg));
        weightOptions.add(ResourceUtils.getString(R.string.unit_weight_lb));
        weightOptions.add(ResourceUtils.getString(R.string.unit_weight_st_lb));
        weightDialog.setColumnData(weightOptions);
        weightDialog.selectContents(weightUnit);
        weightDialog.setTitleText(TranslatedStrings.getStringById(R.string.frame_mine_unit_weight))
                .setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_save))
                .setRightTextColor(getModuleThemeParams().getThemeColor());
        weightDialog.setListener(new BaseCommonDialog.ButtonListener() {
            @Override public void onConfirm() {
                weightDialog.dismiss();
            }

            @Override public void onCancel() {
                String[] selected = weightDialog.getSelectedValues();
                if (selected[0].equals(weightUnit)) {
                    return;
                }
                weightUnit = selected[0];
                // The weight row always follows the height row, so it sits at position 1.
                adapter.getItem(1).setValue(weightUnit);
                adapter.notifyItemChanged(1);
                uploadWeightUnit();
                weightDialog.dismiss();
            }
        });
        weightDialog.selectContents(weightUnit);
        weightDialog.show();
    }

    /**
     * Turns the kitchen label back into the stored code by comparing strings; a label that matches
     * none of them gives 0.
     */
    public final int getKitchenUnitIndex() {
        if (ResourceUtils.getString(R.string.unit_kitchen_g).equals(kitchenUnit)) {
            return 0;
        } else if (ResourceUtils.getString(R.string.unit_kitchen_ml).equals(kitchenUnit)) {
            return 1;
        } else if (ResourceUtils.getString(R.string.unit_kitchen_milk).equals(kitchenUnit)) {
            return 2;
        } else if (ResourceUtils.getString(R.string.unit_kitchen_oz).equals(kitchenUnit)) {
            return 3;
        } else if (ResourceUtils.getString(R.string.unit_kitchen_lb_oz).equals(kitchenUnit)) {
            return 4;
        } else if (ResourceUtils.getString(R.string.unit_kitchen_fl_oz_milk).equals(kitchenUnit)) {
            return 6;
        } else if (ResourceUtils.getString(R.string.unit_kitchen_fl_oz).equals(kitchenUnit)) {
            return 5;
        }
        return 0;
    }

    /**
     * The cm label gives 1 and any other label gives 2. For example, the ft-in label gives 2, the
     * code getDefaultHeightUnit reads back as ft-in.
     */
    public final int getHeightUnitIndex() {
        if (ResourceUtils.getString(R.string.unit_height_cm).equals(heightUnit)) {
            return 1;
        }
        return 2;
    }

    /**
     * The reverse of getDefaultWeightUnit: kg 0, jin 1, lb 2, and any other label 3 (st:lb).
     */
    public final int getWeightUnitIndex() {
        if (ResourceUtils.getString(R.string.unit_weight_kg).equals(weightUnit)) {
            return 0;
        } else if (ResourceUtils.getString(R.string.unit_weight_jin).equals(weightUnit)) {
            return 1;
        } else if (ResourceUtils.getString(R.string.unit_weight_lb).equals(weightUnit)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Sends the height index as a string. If a stored setting already holds that string (for
     * example "2" while the label is ft-in), nothing is posted. Without a stored setting, the
     * request goes out with no setting id.
     */
    public final void uploadHeightUnit() {
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
        request.setCls_name("AccountHeightUnit");
        int heightIndex = getHeightUnitIndex();
        if (heightSetting != null) {
            String currentValue = heightSetting.getCls_content();
            if (currentValue != null && currentValue.equals(String.valueOf(heightIndex))) {
                return;
            }
            request.setSetting_id(heightSetting.getSetting_id());
        }
        request.setCls_content(String.valueOf(heightIndex));
        // The post key is the fixed prefix followed by the request class name.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
    }

    /**
     * Same flow as uploadHeightUnit, using the kitchen setting and the index from
     * getKitchenUnitIndex.
     */
    public final void uploadKitchenUnit() {
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
        request.setCls_name("AccountScaleKitchenUnit");
        int kitchenIndex = getKitchenUnitIndex();
        if (kitchenSetting != null) {
            String currentValue = kitchenSetting.getCls_content();
            if (currentValue != null && currentValue.equals(String.valueOf(kitchenIndex))) {
                return;
            }
            request.setSetting_id(kitchenSetting.getSetting_id());
        }
        request.setCls_content(String.valueOf(kitchenIndex));
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
    }

    /**
     * Same flow as uploadHeightUnit, using the weight setting and the index from
     * getWeightUnitIndex.
     */
    public final void uploadWeightUnit() {
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
        request.setCls_name("AccountWeightUnit");
        int weightIndex = getWeightUnitIndex();
        if (weightSetting != null) {
            String currentValue = weightSetting.getCls_content();
            if (currentValue != null && currentValue.equals(String.valueOf(weightIndex))) {
                return;
            }
            request.setSetting_id(weightSetting.getSetting_id());
        }
        request.setCls_content(String.valueOf(weightIndex));
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
    }

    /**
     * Devices that fail either DeviceUtils check are skipped; each remaining device gets its own
     * request. The weight code is read from the center when each request is built.
     */
    public final void pushUnitsToDevices() {
        List<ICAFDevice> listDevice = ICAFCommonlyCenter.getInstance().getListDevice();
        for (ICAFDevice device : listDevice) {
            if (!DeviceUtils.isType1SubTwo(device)) {
                continue;
            }
            if (!DeviceUtils.containsSupportedFunction(device.getListFunction())) {
                continue;
            }
            ICAFNetworkDeviceResourceRequest resourceRequest = createUnitRequest(device);
            DeviceApi.getInstance().sendResourceRequest(resourceRequest);
        }
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        // The module theme comes from the shared center and is applied by its resource id.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The title is read again on each refresh, so a language change updates it.
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_mine_unit_switch));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // The subscription key is derived from the account-setting update request class name, so
        // only that response reaches this page.
        accountUpdateEventKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        EventBus.getInstance().subscribe(accountUpdateEventKey, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Unsubscribes with the same key, so the page stops getting events once its listeners are
        // removed.
        EventBus.getInstance().unsubscribe(accountUpdateEventKey, this);
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        super.onEvent(eventName, message);

        // Settings are reloaded before the devices are pushed, so the stored settings used for
        // later upload comparisons match the saved state.
        if (accountUpdateEventKey.equals(eventName)) {
            loadUnitSettings();
            pushUnitsToDevices();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
