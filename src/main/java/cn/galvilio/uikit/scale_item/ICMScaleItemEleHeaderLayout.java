/*
 * Builds a measurement header card that combines a body-diagram panel, a two-tab selector, a
 * percent/value switch, a connection-status area and a weight info panel. The selected tab,
 * electrode and gender are stored here and pushed to the diagram through refreshEleLayout, which
 * passes the tab as the diagram's showDetail flag. The switch and the diagram stay in step both
 * ways: toggling the switch calls setDisplayPercent, and tapping a diagram card flips the
 * diagram's mode and reports back through syncSegment. Info panel clicks are handled here and open
 * router pages, the report page only once setData has stored a weight.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSwitchButton;
import router.RouterManager;
import app.ui.style.ViewStyler;

public class ICMScaleItemEleHeaderLayout extends RelativeLayout {

    public LinearLayoutCompat selectMuscleLayout;
    public LinearLayoutCompat selectFatLayout;
    public ICMCommonTextView muscleText;
    public ICMCommonTextView fatText;
    public View muscleIndicator;
    public View fatIndicator;
    public ICMScaleItemEleLayout eleLayout;
    public LinearLayoutCompat contentLayout;
    public ICMConnectStatusLayout connectStatusLayout;
    public ICMScaleItemEleInfoLayout infoLayout;
    public ICMSwitchButton segmentButton;

    /**
     * Selected tab: true for the first tab, false for the second. It is forwarded to the diagram
     * as its showDetail argument.
     */
    public boolean muscleSelected = true;
    public ICAFElectrode electrode;
    /**
     * Defaults to 1, which makes the diagram show its male body image until setElectrode supplies
     * another value.
     */
    public int gender = 1;
    public ICAFWeight weight;
    /**
     * Overwritten by refreshColors, which init calls, so it holds the current primary color rather
     * than the one read at construction.
     */
    public int themeColor = ViewStyler.getPrimaryColor();

    public ICMScaleItemEleHeaderLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMScaleItemEleHeaderLayout(Context context,
            @Nullable AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    public ICMScaleItemEleHeaderLayout(Context context, @Nullable AttributeSet attr,
            int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context, attr);
    }

    /**
     * Called by every constructor. It inflates the layout into this view, looks up the children,
     * attaches listeners and then applies the initial tab, colors and texts.
     */
    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ele_header,
                this, true);
        selectMuscleLayout = view.findViewById(R.id.ll_scale_ele_select_muscle);
        selectFatLayout = view.findViewById(R.id.ll_scale_ele_select_fat);
        muscleText = view.findViewById(R.id.tv_scale_ele_select_muscle);
        fatText = view.findViewById(R.id.tv_scale_ele_select_fat);
        muscleIndicator = view.findViewById(R.id.v_scale_ele_select_muscle);
        fatIndicator = view.findViewById(R.id.v_scale_ele_select_fat);
        eleLayout = view.findViewById(R.id.v_scale_item_ele_layout);
        contentLayout = view.findViewById(R.id.ll_content);
        connectStatusLayout = view.findViewById(R.id.v_connect_status_layout);
        infoLayout = view.findViewById(R.id.v_scale_item_ele_info_layout);

        selectMuscleLayout.setOnClickListener(this::onMuscleClick);
        selectFatLayout.setOnClickListener(this::onFatClick);

        segmentButton = view.findViewById(R.id.sb_scale_ele_header_segment);
        // The switch starts checked so it agrees with the diagram, whose displayPercent also
        // starts true. It is set before the listener below is attached, so no change callback
        // runs.
        segmentButton.setCheckedImmediatelyNoEvent(true);
        segmentButton.setOnCheckedChangeListener(this::onSegmentChanged);
        // Keeps the switch in step when a diagram card is tapped. setDisplayPercent never notifies
        // this listener, so if the switch reports the change back, the echo stops after one
        // refresh.
        eleLayout.setOnDisplayPercentListener(this::syncSegment);

        contentLayout.setBackground(ViewStyler.createOrangeGradient(CommonUtil.dpToPx(8.0F)));
        // Covers the edit icon and the report row that the info panel wires up. Other callers'
        // listeners go to the diagram and status views through setViewsOnClickListener, not to
        // these two.
        infoLayout.setViewsOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                // The edit icon always opens the manual weight page. The report row opens the
                // report preview with the stored weight as a serializable extra, and does nothing
                // when weight is null.
                if (viewId != R.id.iv_scale_header_weight_edit) {
                    if (viewId == R.id.ll_scale_ele_info_report) {
                        if (weight != null) {
                            RouterManager.getInstance().build("/ic_common/page/device_scale_report_data_preview")
                                    .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weight)
                                    .navigation();
                        }
                    }
                } else {
                    RouterManager.getInstance().navigate("/ic_common/page/device_scale_manual_set_weight");
                }

            }
        });
        // Runs before any electrode is set. The diagram then only loads the male image for gender
        // 1, because its cards skip rendering while the electrode is null.
        updateSelection(true);
        refreshColors();
        updateTexts();
    }

    private void onMuscleClick(View v) {
        updateSelection(true);
    }

    private void onFatClick(View v) {
        updateSelection(false);
    }

    private void onSegmentChanged(CompoundButton buttonView, boolean isChecked) {
        eleLayout.setDisplayPercent(isChecked);
    }

    private void syncSegment(boolean displayPercent) {
        segmentButton.setChecked(displayPercent);
    }

    public void refreshColors() {
        themeColor = ViewStyler.getPrimaryColor();
        muscleIndicator.setBackground(ViewStyler.createRoundedRect(themeColor,
                CommonUtil.dpToPx(1.5f)));
        fatIndicator.setBackground(ViewStyler.createRoundedRect(themeColor,
                CommonUtil.dpToPx(1.5f)));

    }

    /**
     * Switches the indicator and bold text to the chosen tab, then re-binds the diagram so its
     * cards are rebuilt for that tab.
     */
    public void updateSelection(boolean muscle) {
        muscleSelected = muscle;
        muscleIndicator.setVisibility(muscle ? VISIBLE : INVISIBLE);
        fatIndicator.setVisibility(muscle ? INVISIBLE : VISIBLE);
        muscleText.setTypeface(muscle ? Typeface.BOLD : Typeface.NORMAL);
        fatText.setTypeface(muscle ? Typeface.NORMAL : Typeface.BOLD);
        refreshEleLayout();
    }

    /**
     * Stores the data first, so it is still kept if the diagram view is missing and can be used by
     * a later refreshEleLayout or tab change.
     */
    public void setElectrode(ICAFElectrode electrode, int gender) {
        this.electrode = electrode;
        this.gender = gender;
        if (eleLayout == null) {
            return;
        }
        refreshEleLayout();
    }

    public void updateTexts() {
        muscleText.setText(TranslatedStrings.getStringById(R.string.scale_weight_ele_muscle));
        fatText.setText(TranslatedStrings.getStringById(R.string.scale_weight_ele_fat));
    }

    public void setConnectStatusView(int status) {
        connectStatusLayout.setConnectStatusView(status);
    }

    /**
     * Clears the stored weight first, so any non-weight input, including null, disables the report
     * link. In that case the info panel keeps whatever it showed before.
     */
    public void setData(Object data) {
        weight = null;
        if (data != null && data instanceof ICAFWeight) {
            weight = (ICAFWeight) data;
            infoLayout.setData(weight);
        }
    }

    /**
     * The listener is applied only to the diagram and the status area. It returns early when the
     * diagram view was not found.
     */
    public void setViewsOnClickListener(View.OnClickListener viewsOnClickListener) {
        if (eleLayout == null) {
            return;
        }
        ViewStyler.setClickListenerAll(viewsOnClickListener, eleLayout);
        connectStatusLayout.setViewsOnClickListener(viewsOnClickListener);
    }

    /**
     * Sends the current tab, electrode and gender to the diagram in one call. The diagram also
     * re-reads the weight unit setting during that call.
     */
    public void refreshEleLayout() {
        if (eleLayout == null) {
            return;
        }
        eleLayout.bindElectrode(muscleSelected, electrode, gender);
    }
}
