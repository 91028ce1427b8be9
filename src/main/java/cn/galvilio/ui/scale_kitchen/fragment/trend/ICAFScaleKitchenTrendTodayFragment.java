/*
 * Lists the rows of today's nutrition record. refreshList reads today's record from the shared
 * center, builds rows through NutritionUtils and refills dayItems in place. The adapter is created
 * on the first call and is given the same list afterwards. reload performs that same refresh.
 */
package cn.galvilio.ui.scale_kitchen.fragment.trend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFScaleKitchenTrendDayAdapter;

import java.util.ArrayList;
import java.util.List;

import app.nutrition.NutritionUtils;

public class ICAFScaleKitchenTrendTodayFragment extends ICAFInitBaseFragment {

    public RecyclerView recyclerView;
    public ICAFScaleKitchenTrendDayAdapter dayAdapter;
    public List<ICAFRvCommonInfo> dayItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_scale_kitchen_trend_today;
    }

    @Override
    public void initData() {
        refreshList();
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_kitchen_trend_day);
    }

    public final void refreshList() {
        ICAFNutritionRecord todayRecord = ICAFCommonlyCenter.getInstance().getTodayNutritionRecord();
        // The true flag differs from the calendar page, which passes false for its chosen day.
        List<ICAFRvCommonInfo> showItems = NutritionUtils.buildRecordItems(todayRecord, true);

        dayItems.clear();
        dayItems.addAll(showItems);

        // The first call needs recyclerView already bound by initView; the adapter built here is
        // reused by every later call.
        if (dayAdapter == null) {
            dayAdapter = new ICAFScaleKitchenTrendDayAdapter(requireContext(), dayItems);
            recyclerView.setAdapter(dayAdapter);
        } else {
            dayAdapter.replaceData(dayItems);
        }
    }

    public void reload() {
        refreshList();
    }

}
