/*
 * Shows a seven-day nutrition average under a "last 7 days" title. initView binds the views and
 * sets the title, and initData calls refreshData. refreshData asks NutritionUtils for one averaged
 * food and hands it to the statistics layout. It can be called again later to redraw.
 */
package cn.galvilio.ui.scale_kitchen.fragment.trend;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionStatisticsAverageLayout;

import app.nutrition.NutritionUtils;

public class ICAFScaleKitchenTrendAverageFragment extends ICAFInitBaseFragment {

    public NestedScrollView scrollView;
    public ICMCommonTextView titleView;
    public ICMNutritionStatisticsAverageLayout statisticsLayout;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_scale_kitchen_trend_average;
    }

    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public void initView(View parent) {
        scrollView = parent.findViewById(R.id.sv);
        titleView = parent.findViewById(R.id.tv_title);
        statisticsLayout = parent.findViewById(R.id.v_statistics_average);
        titleView.setText(TranslatedStrings.getStringById(R.string.scale_kitchen_title_last_7_days));
    }

    public void refreshData() {
        // Until initView has bound the layout, a call returns early and nothing is computed.
        if (statisticsLayout == null) {
            return;
        }
        // The average is computed afresh on each call and is not kept in this class.
        ICAFFood averageFood = NutritionUtils.averageLast7Days();
        statisticsLayout.setData(averageFood);
    }

}
