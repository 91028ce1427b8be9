/*
 * Hosts the manual-entry grids for girth options. GirthManager's secondary options are split by
 * ruler type id: id 100 goes to the custom list and every other id to the default list, and each
 * list appears in its own two-column grid. Tapping a row opens one shared GirthMeasureDialog
 * seeded with that option's value. Confirming writes the picked number into the option, redraws
 * both grids and the waist-to-hip line, and notifies onSetDataListener. The option lists are
 * long-lived instances: the reload methods clear and refill them, while the adapters are built on
 * the first refresh and are later fed through replaceData.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;

import app.units.UnitConverter;

import app.dialog2.GirthMeasureDialog;
import app.girth2.GirthManager;

import java.util.ArrayList;
import java.util.List;

public class ICMGirthManualMeasureLayout extends RelativeLayout {

    /* ---------------- view ---------------- */

    public RecyclerView defaultRecycler;
    public RecyclerView customRecycler;
    public ICMCommonTextView waistToHipText;

    /* ---------------- data ---------------- */

    public List<ICAFGirthOption> defaultOptions = new ArrayList<>();
    public List<ICAFGirthOption> customOptions = new ArrayList<>();

    /**
     * Built lazily by refreshDefaultList and refreshCustomList; the loadAndRefresh call at the end
     * of initView creates both.
     */
    public ICAFGirthReceiverAdapter defaultAdapter;
    public ICAFGirthReceiverAdapter customAdapter;

    /**
     * A single dialog serves both grids; currentOption tells its confirm callback which option to
     * update.
     */
    public GirthMeasureDialog pickerDialog;
    /**
     * Set by showPicker just before the dialog opens. The confirm handler ignores a confirmation
     * while it is still null.
     */
    public ICAFGirthOption currentOption;

    public ICMGirthMeasuringContentLayout.OnSetDataListener onSetDataListener;

    public GirthManager dataManager = GirthManager.getInstance();

    /**
     * Handed to each adapter only when that adapter is created, so changing this field later does
     * not reach existing adapters.
     */
    public int measureType = 1005;
    /**
     * Captured at construction; onUnitChanged re-reads it and pushes the new value into both
     * adapters.
     */
    public int unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();

    public ICMGirthManualMeasureLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMGirthManualMeasureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMGirthManualMeasureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /* ===================================================================== */
    /* 初始化 */
    /* ===================================================================== */

    public void initView(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_girth_measuring_item_root_layout, this, true);

        defaultRecycler = view.findViewById(R.id.rcy_part_default);
        customRecycler = view.findViewById(R.id.rcy_part_custom);
        waistToHipText = view.findViewById(R.id.tv_girth_waist_to_hip);

        // Themed with the module theme parameters; the confirm listener below is attached once and
        // stays for the life of the view.
        pickerDialog = new GirthMeasureDialog(
                getContext(),
                ICAFCommonlyCenter.getInstance().getModuleThemeParams()
        );

        pickerDialog.setOnConfirmListener(new GirthMeasureDialog.ConfirmListener() {
            @Override
            public void onConfirm(int nValue) {
                if (currentOption == null) {
                    return;
                }

                // Both the new and the temp value get the confirmed number, so afterwards the
                // option reports a positive temp value as well as a new one.
                currentOption.setnNewValue(nValue);
                currentOption.setnTempValue(nValue);

                // Redraws from the in-memory lists without reloading from the manager, so the
                // option object just edited stays in its row.
                refreshLists();

                if (onSetDataListener != null) {
                    // The measuring content layout wires this to re-check whether its save button
                    // is enabled.
                    onSetDataListener.onDataSet();
                }
            }
        });

        // Populates and creates both grids as part of construction, which later methods such as
        // onUnitChanged rely on.
        loadAndRefresh();
    }

    /* ===================================================================== */
    /* 数据加载 */
    /* ===================================================================== */

    public final void reloadOptions() {

        // Cleared in place so that the fields keep pointing at the same list objects the adapters
        // were built with.
        defaultOptions.clear();
        customOptions.clear();

        // Order matters: reloadSecondaryOptions runs before the options are read, and
        // loadSecondaryValues runs only after the split.
        dataManager.reloadSecondaryOptions();

        // Options without ruler info are dropped from both lists. The manager's order is preserved
        // within each list, with type id 100 going to customOptions.
        for (ICAFGirthOption option : dataManager.getSecondaryOptions()) {
            if (option.getRulerCustomInfo() == null) {
                continue;
            }

            if (option.getRulerCustomInfo().getType_id() == 100) {
                customOptions.add(option);
            } else {
                defaultOptions.add(option);
            }
        }

        dataManager.loadSecondaryValues();
    }

    /**
     * Splits the options exactly like reloadOptions. It differs only in calling resolveSecondary
     * first and loadMainValues afterwards; reloadAndRefresh uses this variant.
     */
    public final void reloadOptionsAlt() {

        defaultOptions.clear();
        customOptions.clear();

        dataManager.resolveSecondary();

        for (ICAFGirthOption option : dataManager.getSecondaryOptions()) {
            if (option.getRulerCustomInfo() == null) {
                continue;
            }

            if (option.getRulerCustomInfo().getType_id() == 100) {
                customOptions.add(option);
            } else {
                defaultOptions.add(option);
            }
        }

        dataManager.loadMainValues();
    }

    /* ===================================================================== */
    /* 列表刷新与适配器管理 */
    /* ===================================================================== */

    public final void refreshLists() {
        updateWaistToHipText();
        refreshDefaultList();
        refreshCustomList();
    }

    public final void refreshDefaultList() {

        // Only the first call creates the adapter, sets its mode, unit, margin and manual flags,
        // and attaches it with a two-column grid. Later calls just swap in the list contents.
        if (defaultAdapter == null) {

            defaultAdapter = new ICAFGirthReceiverAdapter(getContext(), defaultOptions);
            defaultAdapter.setMode(measureType);
            defaultAdapter.setUnitHeight(unitHeight);
            defaultAdapter.setUseOuterMargin(false);
            defaultAdapter.setManual(true);
            defaultAdapter.setClickListener((holder, position) ->
                    onDefaultItemClick(holder, position));

            defaultRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            defaultRecycler.setAdapter(defaultAdapter);

        } else {
            defaultAdapter.replaceData(defaultOptions);
        }
    }

    public final void refreshCustomList() {

        if (customAdapter == null) {

            customAdapter = new ICAFGirthReceiverAdapter(getContext(), customOptions);
            customAdapter.setMode(measureType);
            customAdapter.setUnitHeight(unitHeight);
            customAdapter.setUseOuterMargin(false);
            customAdapter.setManual(true);
            customAdapter.setClickListener((holder, position) ->
                    onCustomItemClick(holder, position));

            customRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            customRecycler.setAdapter(customAdapter);

        } else {
            customAdapter.replaceData(customOptions);
        }
    }

    public final void updateWaistToHipText() {

        // A ratio of zero or below shows as "--", so a ratio of 0 yields the translated caption
        // followed by ":--". Any positive ratio is formatted to one decimal.
        double ratio = dataManager.getWaistHipRatio();

        String text = (ratio > 0)
                ? UnitConverter.formatOneDecimal(ratio)
                : "--";

        String label = TranslatedStrings.getStringById(R.string.ruler_girth_waist_to_hip)
                + ":" + text;

        waistToHipText.setText(label);
    }

    /* ===================================================================== */
    /* Item 点击与弹窗 */
    /* ===================================================================== */

    private void onDefaultItemClick(RecyclerHolder holder, int position) {
        // The adapter position indexes defaultOptions, the same list the default adapter was built
        // from.
        showPicker(defaultOptions.get(position));
    }

    private void onCustomItemClick(RecyclerHolder holder, int position) {
        showPicker(customOptions.get(position));
    }

    public final void showPicker(ICAFGirthOption option) {

        currentOption = option;

        // The dialog starts from the new value when it is positive, otherwise from the old value.
        // For example, new 0 and old 700 open the dialog at 700.
        int initValue = currentOption.getnNewValue() > 0
                ? currentOption.getnNewValue()
                : currentOption.getnOldValue();

        pickerDialog.bindOption(currentOption, initValue, unitHeight);
        pickerDialog.show();
    }

    public void dismissPicker() {
        if (pickerDialog == null) {
            return;
        }
        pickerDialog.dismiss();
    }

    /* ===================================================================== */
    /* 对外接口 */
    /* ===================================================================== */

    public void setData(Object data) {
        // no-op
    }

    /** 刷新数据 */
    public void reloadAndRefresh() {
        reloadOptionsAlt();
        refreshLists();
    }

    /** 从数据源重新加载并刷新 */
    public void loadAndRefresh() {
        reloadOptions();
        refreshLists();
    }

    /** 单位变化刷新 */
    public void onUnitChanged() {
        // Secondary values are reloaded before the unit is re-read. Both adapters are then
        // updated, which assumes initView has already created them.
        dataManager.loadSecondaryValues();
        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();

        defaultAdapter.setUnitHeight(unitHeight);
        customAdapter.setUnitHeight(unitHeight);

        refreshLists();
    }

    public void setOnSetDataListener(ICMGirthMeasuringContentLayout.OnSetDataListener listener) {
        onSetDataListener = listener;
    }

}
