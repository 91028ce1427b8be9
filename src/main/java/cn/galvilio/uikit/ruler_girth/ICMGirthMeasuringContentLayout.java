/*
 * Top-level girth measuring screen. A two-tab bar switches between the device receiver view and
 * the manual input view, and there are also save and custom buttons. isDeviceMeasureType, set by
 * the tab listener, decides which GirthManager data the save button checks and saves. Device mode
 * saves the main options with the manager's precision; manual mode saves the secondary options
 * with default precisions. A save builds a height record, applies precision to it and posts it on
 * the event bus. Both child views report edits through OnSetDataListener, which here only
 * re-evaluates the save button. The public refresh and switch methods return early while the child
 * views are absent.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.page.response.ICAFPageGirthSaveDataResponse;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTableBar;
import cn.galvilio.uikit.ICMTextButton;

import app.units.UnitConverter;

import app.event.EventBus;
import app.girth2.GirthManager;
import app.girth2.HeightRecordFactory;
import router.RouterManager;
import app.ui.style.ViewStyler;

import java.util.List;

public class ICMGirthMeasuringContentLayout extends RelativeLayout {

    /* ===================================================================== */
    /* 对外回调 */
    /* ===================================================================== */

    public interface OnSetDataListener {
        /**
         * Children call this after their data changes; this layout reacts only by re-evaluating
         * the save button.
         */
        void onDataSet();
    }

    /* ---------------- view ---------------- */

    public ICMTableBar tableBar;
    public ICMTextButton saveButton;
    public ICMTextButton customButton;

    public ICMGirthDeviceReceiverLayout girthDeviceReceiverLayout;
    public ICMGirthManualMeasureLayout manualInputLayout;

    /* ---------------- data ---------------- */

    public GirthManager dataManager = GirthManager.getInstance();

    /**
     * Starts true, matching the device tab; only the tab listener changes it.
     */
    public boolean isDeviceMeasureType = true;

    public ICMGirthMeasuringContentLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMGirthMeasuringContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMGirthMeasuringContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /* ===================================================================== */
    /* 初始化 */
    /* ===================================================================== */

    public void initView(Context context, AttributeSet attrs) {

        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_girth_measuring_content_layout, this, true);

        tableBar = rootView.findViewById(R.id.tab_girth_header);
        saveButton = rootView.findViewById(R.id.bt_save);
        customButton = rootView.findViewById(R.id.btn_custom);
        girthDeviceReceiverLayout = rootView.findViewById(R.id.v_girth_device_receiver_layout);
        manualInputLayout = rootView.findViewById(R.id.v_girth_manual_measure_layout);

        /* ---------------- tab ---------------- */

        tableBar.setTexts(
                TranslatedStrings.getStringById(R.string.frame_device),
                TranslatedStrings.getStringById(R.string.ruler_girth_home_manual)
        );

        tableBar.setThemeColor(ViewStyler.getRopeColor());

        tableBar.setOnCheckedListener((isLeft, index) -> {
            // Index 0 selects device mode and any other index selects manual mode. The flag is
            // updated before updateSaveEnabled so the button reflects the newly chosen tab, and
            // only the matching child stays visible.
            isDeviceMeasureType = index == 0;
            updateSaveEnabled();
            girthDeviceReceiverLayout.setVisibility(
                    isDeviceMeasureType ? View.VISIBLE : View.GONE);
            manualInputLayout.setVisibility(
                    isDeviceMeasureType ? View.GONE : View.VISIBLE);
        });

        /* ---------------- buttons ---------------- */

        customButton.setOnClickListener(v -> openCustomObjectSet(v));
        // Save works on whichever mode is current when it is tapped.
        saveButton.setOnClickListener(v -> onSaveClick(v));

        /* ---------------- listeners ---------------- */

        girthDeviceReceiverLayout.setOnSetDataListener(() -> onDeviceDataChanged());
        manualInputLayout.setOnSetDataListener(() -> onManualDataChanged());

        // An empty hook called after all listeners are wired and before button texts and save
        // state are set, so an override sees fully bound child views.
        onInitialized();

        updateButtonTexts();
        updateSaveEnabled();
    }

    public void setData(Object data) {
        // 本控件不直接接收外部数据
    }

    /* ===================================================================== */
    /* 内部逻辑 */
    /* ===================================================================== */

    public static void openCustomObjectSet(View view) {
        // The method is static and ignores its view argument; it simply routes to the custom
        // object setup page.
        RouterManager.getInstance()
                .build("/ic_common/page/device_ruler_girth_custom_object_set")
                .navigation();
    }

    private void onSaveClick(View v) {

        // A tap does nothing unless the current mode has a value to save.
        if (isDeviceMeasureType && dataManager.hasMainValue()) {

            // Device saves are flagged as not manual and use the manager's precision array.
            saveData(
                    false,
                    dataManager.getMainOptions(),
                    dataManager.getPrecision()
            );

            // 标记新数据
            girthDeviceReceiverLayout.setListPartNew(true);
            // Re-checked after the device list is marked new, since the manager's main-value state
            // decides the button.
            updateSaveEnabled();

        } else if (!isDeviceMeasureType && dataManager.hasSecondaryValue()) {

            // Manual saves are flagged as manual and use the default precisions from UnitConverter
            // instead of the manager's.
            saveData(
                    true,
                    dataManager.getSecondaryOptions(),
                    UnitConverter.defaultPrecisions()
            );

            // Reloads the manual lists from the manager after posting, then re-checks save against
            // what the manager reports after the reload.
            manualInputLayout.loadAndRefresh();
            updateSaveEnabled();
        }
    }


    private void onDeviceDataChanged() {
        updateSaveEnabled();
    }

    private void onManualDataChanged() {
        updateSaveEnabled();
    }

    /**
     * In device mode the button follows hasMainValue, and in manual mode it follows
     * hasSecondaryValue; the other mode's state is ignored.
     */
    public final void updateSaveEnabled() {
        saveButton.setEnabled(
                (isDeviceMeasureType && dataManager.hasMainValue()) ||
                        (!isDeviceMeasureType && dataManager.hasSecondaryValue())
        );
    }

    /* ===================================================================== */
    /* 数据与状态控制 */
    /* ===================================================================== */

    public void refreshBoth() {
        if (girthDeviceReceiverLayout == null || manualInputLayout == null) {
            return;
        }

        // Reloads custom items in the device view, then runs the manual view's reloadOptionsAlt
        // path followed by a list refresh.
        girthDeviceReceiverLayout.reloadCustomItems();
        manualInputLayout.reloadAndRefresh();
    }

    public void reloadBoth() {
        if (girthDeviceReceiverLayout == null || manualInputLayout == null) {
            return;
        }

        // Forwards a unit change to both children, each of which re-reads the height unit and
        // redraws.
        girthDeviceReceiverLayout.onUnitChanged();
        manualInputLayout.onUnitChanged();
    }

    public final void saveData(boolean isManual,
                               List<ICAFGirthOption> girthOptions,
                               int[] precisions) {

        // The record comes from the factory, precision is then applied from these options and the
        // precision array, and the result is posted with the manual flag.
        ICAFHeight heightInfo = HeightRecordFactory.createGirthRecord();

        HeightRecordFactory.setGirthPrecision(heightInfo, girthOptions, precisions);

        // Events are keyed by the response class's fully qualified name, so listeners must
        // register under that same key.
        EventBus.getInstance().post(
                ICAFPageGirthSaveDataResponse.class.getName(),
                new ICAFPageGirthSaveDataResponse(isManual, heightInfo)
        );
    }

    /* ===================================================================== */
    /* UI 状态 */
    /* ===================================================================== */

    public void switchToDeviceMode(boolean needRefresh,
                                   int connectType,
                                   int[] precision) {

        if (girthDeviceReceiverLayout == null
                || tableBar == null
                || manualInputLayout == null) {
            return;
        }

        // Any open manual picker is closed before the device view handles the measurement and the
        // tab bar is set checked.
        manualInputLayout.dismissPicker();
        girthDeviceReceiverLayout.onMeasurement(needRefresh, connectType, precision);
        tableBar.setChecked(true);
    }

    public void updateButtonTexts() {
        customButton.setText(TranslatedStrings.getStringById(R.string.ruler_girth_home_custom));
        saveButton.setText(TranslatedStrings.getStringById(R.string.common_save));
    }

    public void setConnectStatusView(int connectStatus) {
        if (girthDeviceReceiverLayout == null) {
            return;
        }
        girthDeviceReceiverLayout.setConnectStatusView(connectStatus);
    }

    public void setViewsOnClickListener(OnClickListener listener) {
        girthDeviceReceiverLayout.setViewsOnClickListener(listener);
    }

    /**
     * An empty hook for subclasses, invoked once from initView.
     */
    public void onInitialized() {
    }
}
