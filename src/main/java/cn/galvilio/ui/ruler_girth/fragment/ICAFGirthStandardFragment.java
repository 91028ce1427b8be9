/*
 * Shows one girth index on its standard page: the value and unit, labelled range bounds, a colour
 * bar, and a ball marking where the value falls. The index arrives as a serializable fragment
 * argument. initView must bind the views before initData runs, because initData writes into them.
 * initData must store indexInfo before updateRangeViews reads the ranges, colours and status
 * colour from it.
 */
package cn.galvilio.ui.ruler_girth.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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

public class ICAFGirthStandardFragment extends ICAFInitBaseFragment {


    public ICAFBodyIndexInfo indexInfo;

    // UI 控件
    public ICMCommonTextView ic_tv_scaleDataDetailValue;
    public ICMCommonTextView ic_tv_scaleDataDetailUnit;
    public ICMDynamicConstraintLayout ic_ll_range;
    public ICMDynamicLinearLayout ic_ll_bar;
    public ICMDynamicLinearLayout ic_ll_display;
    public View ic_v_ball;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_girth_standard;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        indexInfo = (ICAFBodyIndexInfo) args.getSerializable("PAGE_TRANSPORT_ICAF_BODY_INDEX");
        // With no index in the arguments, the views keep their layout defaults and no range or
        // ball is drawn.
        if (indexInfo == null) return;

        // 设置数值和单位
        ic_tv_scaleDataDetailValue.setText(indexInfo.getValue());
        ic_tv_scaleDataDetailUnit.setText(indexInfo.getUnit());

        // 隐藏或显示单位
        boolean showUnit = !TextUtils.isEmpty(indexInfo.getUnit()) && !(indexInfo.getValueOrigin() <= 0);
        ic_tv_scaleDataDetailUnit.setVisibility(showUnit ? View.VISIBLE : View.GONE);

        // 更新范围/条形图
        updateRangeViews();
    }

    @Override
    public void initView(View view) {
        ic_tv_scaleDataDetailValue = view.findViewById(R.id.tv_scale_data_detail_value);
        ic_tv_scaleDataDetailUnit = view.findViewById(R.id.tv_scale_data_detail_unit);

        ic_ll_range = view.findViewById(R.id.range_ll);
        ic_ll_bar = view.findViewById(R.id.bar_ll);
        ic_ll_display = view.findViewById(R.id.display_ll);
        ic_v_ball = view.findViewById(R.id.v_ball);
    }


    // 判断范围是否有效
    public final boolean isRangeValid(double[] range) {
        return range != null && range.length > 0 && range[0] > 0;
    }

    // 更新范围 UI
    public final void updateRangeViews() {
        double[] range = indexInfo.getBodyIndexRange();
        double[] orgRange = indexInfo.getBodyIndexOrgRange();

        // A null range returns before removeAllViews, so labels from an earlier call stay on
        // screen.
        if (range == null) return;

        // Clearing first keeps repeated calls from stacking a second set of value labels.
        ic_ll_range.removeAllViews();

        // -----------------------------------------------
        // 数值范围
        if (!indexInfo.isHideRangeValue() && isRangeValid(range)) {

            ic_ll_range.addValueLabels(14, range, indexInfo.getDecimal(), indexInfo.getnUnit(), indexInfo.getnIndexType());
        }

        // -----------------------------------------------
        // 颜色比例条
        int[] colors = indexInfo.getBodyIndexSupportColor();

        if (colors != null) {


            ic_ll_bar.addColorBars(colors, true);
        }

        // -----------------------------------------------
        // 指示球

        if (indexInfo.getValueOrigin() > 0 && isRangeValid(range)) {
            // 视图尺寸
            double maxBarWidth = CommonUtil.getScreenWidth() * 0.9; // 90% 屏幕
            int circleDiameter = CommonUtil.dpToPx(10);   // 球大小

            // 边框画笔


            int borderColor = indexInfo.getStatusColor();// 边框颜色
            int borderWidth = CommonUtil.dpToPx(2.5f);          // 边框宽度
            // A 5 dp corner radius is half the 10 dp side set below, so the white rectangle with
            // its status-coloured outline renders as a circle.
            int radius = CommonUtil.dpToPx(5);


            GradientDrawable drawable = ViewStyler.createStrokedRoundedRect(Color.WHITE, borderWidth, borderColor, radius);

            ViewGroup.LayoutParams lp = ic_v_ball.getLayoutParams();

            lp.width = CommonUtil.dpToPx(10);
            lp.height = CommonUtil.dpToPx(10);
            ic_v_ball.setLayoutParams(lp);
            ic_v_ball.setBackground(drawable);

// 更新 UI
            GaugeAnimator.animateTranslationX(
                    (float) GaugeAnimator.computeBarPosition(
                            indexInfo.getValueOrigin(),
                            indexInfo.getDecimal(),
                            orgRange,
                            maxBarWidth,
                            circleDiameter
                    ),
                    ic_v_ball
            );

            // The slide to the position computed from the raw value against orgRange, not the
            // label range, has been started before the ball is made visible.
            ic_v_ball.setVisibility(View.VISIBLE);
        } else {
            // A raw value of 0 or below, or an invalid range, hides the ball; the colour bar is
            // still drawn whenever colours exist.
            ic_v_ball.setVisibility(View.GONE);
        }

    }
}
