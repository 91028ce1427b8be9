/*
 * A girth-measuring panel built around the GirthManager singleton. It splits the manager's main
 * options into two grids: options whose custom info has type_id 100 go to the custom grid, the
 * rest to the default grid, and options without custom info are skipped. Readings from the ruler
 * arrive through onMeasurement, which updates the selected option and, while waitingStable is
 * true, refreshes the views and the measuring popup. The popup's finish callback (onReset) commits
 * the selection, notifies dataListener and reopens the wait for a stable reading. Selection by
 * tapping works only when mode is 1006, which also switches the doll tint from gray to
 * activeColor.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.GirthMeasuringDialog;
import app.girth2.GirthManager;
import app.log.LogManager;
import app.ui.style.ViewStyler;
import app.units.UnitConverter;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import java.util.ArrayList;
import java.util.List;

public class ICMGirthDeviceReceiverLayout extends RelativeLayout {
    public GirthManager rulerManager;
    public AppCompatImageView dollImage;
    public ICMCommonTextView waistToHipText;
    public RecyclerView defaultRecycler, customRecycler;
    public ICAFGirthReceiverAdapter defaultAdapter, customAdapter;
    public GirthMeasuringDialog popup;
    public ICMConnectStatusLayout connectStatusLayout;
    public List<ICAFGirthOption> defaultItems = new ArrayList<>();
    public List<ICAFGirthOption> customItems = new ArrayList<>();
    public int mode = 1005;
    public ICMGirthMeasuringContentLayout.OnSetDataListener dataListener;
    public int unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
    public int activeColor = ViewStyler.getRopeColor();

    /**
     * Gate for onMeasurement: true lets readings refresh the UI and popup, a stabilized positive
     * reading sets it false, and onReset sets it true again.
     */
    public boolean waitingStable = true;

    /**
     * Runs when the popup finishes. It calls updatePopup with the manager's temp value, so the
     * popup shows again only if a selection exists and that value is above zero.
     */
    private void onReset() {
        waitingStable = true;
        rulerManager.commitSelected();
        if (dataListener != null) {
            dataListener.onDataSet();
        }
        refreshViews();
        updatePopup(false, rulerManager.getTempValue());
    }

    private void onCustomItemClick(RecyclerHolder holder, int position) {
        ICAFGirthOption option = customItems.get(position);
        onItemSelected(option);
    }

    private void onDefaultItemClick(RecyclerHolder holder, int position) {
        ICAFGirthOption option = defaultItems.get(position);
        onItemSelected(option);
    }

    /**
     * Rebuilds both lists from the manager's reloaded main options and selects the first one; if
     * the main option list is empty, get(0) throws.
     */
    public final void reloadItemsForStandard() {
        defaultItems.clear();
        customItems.clear();

        rulerManager.reloadMainOptions();

        for (ICAFGirthOption option : rulerManager.getMainOptions()) {
            if (option.getRulerCustomInfo() == null) {
                continue;
            }
            if (option.getRulerCustomInfo().getType_id() == 100) {
                customItems.add(option);
            } else {
                defaultItems.add(option);
            }
        }

        rulerManager.loadMainValues();

        rulerManager.select(rulerManager.getMainOptions().get(0));
    }

    /**
     * Same split as reloadItemsForStandard, but it resolves the options instead of reloading them
     * and selects the manager's default option rather than the first.
     */
    public final void reloadItemsForCustom() {
        defaultItems.clear();
        customItems.clear();

        rulerManager.resolveMainOptions();

        for (ICAFGirthOption option : rulerManager.getMainOptions()) {
            if (option.getRulerCustomInfo() == null) {
                continue;
            }
            if (option.getRulerCustomInfo().getType_id() == 100) {
                customItems.add(option);
            } else {
                defaultItems.add(option);
            }
        }

        rulerManager.loadMainValues();

        rulerManager.select(rulerManager.getDefaultOption());
    }

    public ICMGirthDeviceReceiverLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMGirthDeviceReceiverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMGirthDeviceReceiverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Everything below depends on rulerManager, so it is set first. setListPartNew then runs
     * refreshViews, which creates both adapters. Later methods such as onUnitChanged and
     * setConnectStatusView call the adapters without null checks.
     */
    public void init(Context context, AttributeSet attrs) {
        rulerManager = GirthManager.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_girth_measuring_item_root_layout, this, true);

        defaultRecycler = view.findViewById(R.id.rcy_part_default);
        customRecycler = view.findViewById(R.id.rcy_part_custom);
        waistToHipText = view.findViewById(R.id.tv_girth_waist_to_hip);
        dollImage = view.findViewById(R.id.iv_girth_doll);
        connectStatusLayout = view.findViewById(R.id.v_connect_status_layout);

        dollImage.setVisibility(View.VISIBLE);
        connectStatusLayout.setVisibility(View.VISIBLE);

        popup = new GirthMeasuringDialog(getContext(), ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        popup.setFinishListener(()->{
            onReset();
        });
        updateDollSize();
        setListPartNew(false);
    }

    /**
     * Taps are ignored unless mode is 1006. The previous selection's put-away flag is cleared even
     * when the same item is tapped again; in that case the tap is only logged and no switch
     * happens.
     */
    public final void onItemSelected(ICAFGirthOption option) {

        if (mode != 1006) {
            return;
        }

        if (rulerManager.getSelectedOption() != null) {
            rulerManager.getSelectedOption().setPutAway(false);
        }

        if (rulerManager.getSelectedOption() == option) {
            LogManager.verbose("RULER_GIRTH", "ICMGirthDeviceReceiverLayout", "refreshAdapterDefault " + " setOnItemChildClickListener 点击了自己");
        } else {
            rulerManager.switchSelection(option);
        }
        refreshViews();
    }

    /**
     * The popup gets the data first, then shows only for a non-null selection and a reading above
     * zero, for example 650 mm. A reading of zero or below dismisses it when idle.
     */
    public final void updatePopup(boolean isStabilized, int millimeter) {
        popup.setData(isStabilized, rulerManager.getSelectedOption(), millimeter, unitHeight, rulerManager.getPrecision());
        if (rulerManager.getSelectedOption() == null || millimeter <= 0) {
            popup.dismissWhenIdle();
        } else {
            popup.show();
        }
    }

    /**
     * The adapter is created on the first call and reused afterwards. This grid turns off the
     * large outer margin, so its items use the small 8 dp margin, while the default grid keeps the
     * large one.
     */
    public final void refreshCustomAdapter() {
        if (customAdapter == null) {
            customAdapter = new ICAFGirthReceiverAdapter(getContext(), customItems);
            customAdapter.setMode(mode);
            customAdapter.setUnitHeight(unitHeight);
            customAdapter.setUseOuterMargin(false);
            customAdapter.setClickListener((holder, position) -> onCustomItemClick(holder, position));
            // The two-column grid matches the adapter's even/odd left-right margin rule.
            customRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            customRecycler.setAdapter(customAdapter);
        } else {
            customAdapter.replaceData(customItems);
        }
    }

    public final void refreshDefaultAdapter() {
        if (defaultAdapter == null) {
            defaultAdapter = new ICAFGirthReceiverAdapter(getContext(), defaultItems);
            defaultAdapter.setMode(mode);
            defaultAdapter.setUnitHeight(unitHeight);
            defaultAdapter.setClickListener((holder, position) -> onDefaultItemClick(holder, position));
            defaultRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            defaultRecycler.setAdapter(defaultAdapter);
        } else {
            defaultAdapter.replaceData(defaultItems);
        }
    }

    public final void refreshViews() {
        updateDollImage();
        updateWaistToHip();
        refreshDefaultAdapter();
        refreshCustomAdapter();
    }

    public final void updateWaistToHip() {
        if (waistToHipText == null) {
            return;
        }
        // A ratio of zero or below is shown as "--"; a positive ratio is formatted to one decimal.
        final double value = rulerManager.getWaistHipRatio();
        final String display;
        if (value > 0) {
            display = UnitConverter.formatOneDecimal(value);
        } else {
            display = "--";
        }
        final String label = TranslatedStrings.getStringById(R.string.ruler_girth_waist_to_hip);
        waistToHipText.setText(label + ":" + display);
    }

    public void reloadCustomItems() {
        reloadItemsForCustom();
        refreshViews();
    }


    public void onUnitChanged() {
        rulerManager.loadMainValues();

        // The adapters keep their own copy of the unit height, so the new value has to be pushed
        // into both before the refresh.
        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        defaultAdapter.setUnitHeight(unitHeight);
        customAdapter.setUnitHeight(unitHeight);
        refreshViews();
    }

    /**
     * Precision and temp value are stored on every call, even when nothing is selected.
     */
    public void onMeasurement(boolean isStabilized, int millimeter, int[] nPrecisions) {
        if (rulerManager == null) {
            return;
        }

        LogManager.verbose("RULER_GIRTH", "ICMGirthDeviceReceiverLayout", "isStabilized:" + isStabilized + " millimeter:" + millimeter + " nPrecisions:" + ICAFJson.beanToJson(nPrecisions));

        rulerManager.setPrecision(nPrecisions);
        rulerManager.setTempValue(millimeter);

        if (rulerManager.getSelectedOption() == null) {
            return;
        }

        // A drop from a positive stored reading to zero or below marks the option as put away; for
        // example, 650 followed by 0 sets it. Any positive reading clears the flag. The new
        // reading is stored after this comparison.
        if (rulerManager.getSelectedOption().getnTempValue() > 0 && millimeter <= 0) {
            rulerManager.getSelectedOption().setPutAway(true);
        } else if (millimeter > 0) {
            rulerManager.getSelectedOption().setPutAway(false);
        }
        rulerManager.getSelectedOption().setnTempValue(millimeter);


        // Once a stable reading has been taken, later readings still update the option but leave
        // the UI and popup alone until onReset.
        if (!waitingStable) {
            return;
        }

        // The stable reading that ends the wait still goes on to refresh the views and the popup
        // below.
        if (isStabilized && (millimeter > 0)) {
            waitingStable = false;
        }

        refreshViews();


        updatePopup(isStabilized, millimeter);
    }

    public void updateDollImage() {
        if (dollImage == null) {
            return;
        }

        ICAFUser user = ICAFCommonlyCenter.getInstance().getUserActive();

        // With no active user, sex defaults to 1, which selects the male doll.
        int sex = user != null ? user.getSex() : 1;

        dollImage.setImageResource(sex == 1 ? R.mipmap.ic_icm_girth_doll_male : R.mipmap.ic_icm_girth_doll_female);
    }

    /**
     * Both adapters must already exist; the constructor's setListPartNew call creates them.
     */
    public void setConnectStatusView(int mode) {
        this.mode = mode;
        connectStatusLayout.setConnectStatusView(mode);
        defaultAdapter.setMode(mode);
        customAdapter.setMode(mode);
        refreshViews();
        int color = mode == 1006 ? activeColor : ResourceUtils.getColor(R.color.color_girth_doll_gray);
        ViewStyler.tintImagesFilled(color, dollImage);
    }

    public void setData(Object data) {
    }

    /**
     * Reloads the standard items before applying the flag, so the flag lands on the newly selected
     * option.
     */
    public void setListPartNew(boolean putAway) {
        reloadItemsForStandard();

        if (putAway && rulerManager.getSelectedOption() != null) {
            rulerManager.getSelectedOption().setPutAway(true);
        }

        refreshViews();
    }

    public void setOnSetDataListener(ICMGirthMeasuringContentLayout.OnSetDataListener listener) {
        this.dataListener = listener;
    }

    public void setViewsOnClickListener(OnClickListener listener) {
        connectStatusLayout.setViewsOnClickListener(listener);
    }

    /**
     * The width is 300/375 of the screen width and the height keeps a 300:336 ratio. For example,
     * a 1080 px screen gives 864 px wide and 864*336/300 = 967.68, truncated to 967 px tall. The
     * cast requires the doll to sit directly in a RelativeLayout.
     */
    public final void updateDollSize() {
        int width = (int) (300.0F * CommonUtil.getScreenWidth() / 375);
        LayoutParams layoutParams = (LayoutParams) dollImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * 336F / 300F);
        dollImage.setLayoutParams(layoutParams);

        // Starts gray; setConnectStatusView later chooses the tint from the mode.
        final int tintColor = ResourceUtils.getColor(R.color.color_girth_doll_gray);
        ViewStyler.tintImagesFilled(tintColor, dollImage);
    }
}
