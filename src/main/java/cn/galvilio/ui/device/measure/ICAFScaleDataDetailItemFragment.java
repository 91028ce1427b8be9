/*
 * Shows one body index in detail: its value, unit and explanation text, a row of range value
 * labels, evaluation labels, coloured bars and a small ball placed along the bar for the measured
 * value. initView binds the views, and initData then reads the ICAFBodyIndexInfo passed in the
 * fragment arguments and fills those views, so initData relies on initView having run first.
 * refreshBodyIndexViews builds the range, label, bar and ball parts from that same info, which
 * initData must have stored before it is called.
 */
package cn.galvilio.ui.device.measure;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMDynamicConstraintLayout;
import cn.galvilio.uikit.ICMDynamicLinearLayout;

import app.units.GaugeAnimator;

import app.ui.style.ViewStyler;

public class ICAFScaleDataDetailItemFragment extends ICAFInitBaseFragment {

    public ICAFBodyIndexInfo bodyIndexInfo;
    public ICMCommonTextView valueText;
    public ICMCommonTextView unitText;
    public ICMCommonTextView tipsText;
    public ICMDynamicConstraintLayout rangeLayout;
    public ICMDynamicLinearLayout barLayout;
    public ICMDynamicLinearLayout displayLayout;
    public View ballView;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_scale_data_detail;
    }

    @Override
    public void initData() {
        // A null info leaves every view as inflated, with no text, labels, bars or ball set.
        bodyIndexInfo = (ICAFBodyIndexInfo) getArguments().getSerializable("PAGE_TRANSPORT_ICAF_BODY_INDEX");
        if (bodyIndexInfo == null) {
            return;
        }
        valueText.setText(bodyIndexInfo.getValue());
        unitText.setText(bodyIndexInfo.getUnit());
        // The unit shows only when it is non-empty and the raw value is positive, so a raw value
        // of 0 hides the unit even when one is set.
        unitText.setVisibility(!TextUtils.isEmpty(bodyIndexInfo.getUnit()) && !(bodyIndexInfo.getValueOrigin() <= 0) ? View.VISIBLE : View.GONE);
        tipsText.setText(bodyIndexInfo.getExplainText());
        refreshBodyIndexViews();
    }

    @Override
    public void initView(View view) {
        valueText = view.findViewById(R.id.tv_scale_data_detail_value);
        unitText = view.findViewById(R.id.tv_scale_data_detail_unit);
        tipsText = view.findViewById(R.id.tv_standard_tips);
        rangeLayout = view.findViewById(R.id.range_ll);
        barLayout = view.findViewById(R.id.bar_ll);
        displayLayout = view.findViewById(R.id.display_ll);
        ballView = view.findViewById(R.id.v_ball);
    }

    /**
     * A range counts as valid when it has at least one entry and its first boundary is above zero,
     * so {18.5, 24} is valid while {0, 18.5} and an empty array are not.
     */
    public final boolean isValidRange(double[] range) {
        return range != null && range.length > 0 && range[0] > 0;
    }

    public final void refreshBodyIndexViews() {
        double[] range = bodyIndexInfo.getBodyIndexRange();
        // With no range the method stops before touching any layout, so labels, bars and the ball
        // keep whatever state they had.
        if (range == null) {
            return;
        }
        rangeLayout.removeAllViews();
        // Value labels are cleared on every refresh but added back only when the info does not
        // hide them and the range is valid.
        if (!bodyIndexInfo.isHideRangeValue() && isValidRange(range)) {
            rangeLayout.addValueLabels(14, range, bodyIndexInfo.getDecimal(), bodyIndexInfo.getnUnit(), bodyIndexInfo.getnIndexType());
        }

        String[] bodyIndexEvaluate = bodyIndexInfo.getBodyIndexEvaluate();
        displayLayout.removeAllViews();
        if (bodyIndexEvaluate != null) {
            displayLayout.addTextLabels(bodyIndexEvaluate);
        }

        int[] bodyIndexSupportColor = bodyIndexInfo.getBodyIndexSupportColor();
        if (bodyIndexSupportColor != null) {
            barLayout.addColorBars(bodyIndexSupportColor, true);

        }

        // The ball is placed only for a positive value with a valid range; in every other case it
        // is hidden.
        if (bodyIndexInfo.getValueOrigin() > 0 && isValidRange(range)) {
            int ballWidth = CommonUtil.dpToPx(10.0F);
            // the bar spans 90% of the screen width
            double screenWidth = 0.9 * CommonUtil.getScreenWidth();
            double valueKgOrOther = bodyIndexInfo.getValueOrigin();
            GradientDrawable drawable = ViewStyler.createStrokedRoundedRect(Color.WHITE, CommonUtil.dpToPx(2.5f), bodyIndexInfo.getStatusColor(), CommonUtil.dpToPx(5f));

            ViewGroup.LayoutParams params = ballView.getLayoutParams();
            params.width = CommonUtil.dpToPx(10.0F);
            params.height = CommonUtil.dpToPx(10.0F);
            ballView.setLayoutParams(params);
            ballView.setBackground(drawable);

            // The offset comes from the value, its decimal count, the range, the bar width (0.9 of
            // the screen, e.g. 972 px on a 1080 px screen) and the 10 dp ball width, and is then
            // animated as a horizontal translation.
            float position = (float) GaugeAnimator.computeBarPosition(valueKgOrOther, bodyIndexInfo.getDecimal(), range, screenWidth, ballWidth);
            GaugeAnimator.animateTranslationX(position, ballView);
            ballView.setVisibility(View.VISIBLE);
        } else {
            ballView.setVisibility(View.GONE);
        }
    }

}
