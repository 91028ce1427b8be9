/*
 * Shows one day of nutrition trend as a mixed list: a date title row (1001), a statistics row
 * (1002), meal group rows (1003) and an empty-state row (1005). Each entry's view type picks the
 * layout, and bindItem passes the entry's data to the matching view.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionMealsGroupLayout;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionStatisticsLayout;

import app.units.DateUtils2;

import java.util.List;

public class ICAFScaleKitchenTrendDayAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    public ICAFScaleKitchenTrendDayAdapter(Context context, List<ICAFRvCommonInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public int getLayoutId(int viewType) {
        // There is no 1004 case here; unknown types map to 0.
        int layoutId = 0;
        switch (viewType){
            case 1001:{
                layoutId = R.layout.icm_adapter_scale_kitchen_trend_title;
                break;
            }
            case 1002:{
                layoutId = R.layout.icm_adapter_scale_kitchen_trend_statistics;
                break;
            }
            case 1003:{
                layoutId = R.layout.icm_adapter_scale_kitchen_trend_meals;
                break;
            }
            case 1005:{
                layoutId = R.layout.icm_adapter_scale_kitchen_empty;
                break;
            }
            default:
                break;
        }
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        return ((ICAFRvCommonInfo)getDataList().get(position)).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        // Type 1005 has no branch, so the empty row appears exactly as its layout defines it.
        if(holder.getItemViewType() == 1001){
            // A title entry's data is cast to ICAFNutritionRecord; null data passes the cast and
            // leaves the title text unchanged.
            ICAFNutritionRecord record = (ICAFNutritionRecord) item.getData();
            if(record != null){
                // The title shows the record's measure time, formatted as a date by DateUtils2.
                holder.setText(R.id.tv_title, DateUtils2.formatDate(record.getMeasure_time()));
            }
        }
        else if(holder.getItemViewType() == 1002){
            ICMNutritionStatisticsLayout layout = holder.getView(R.id.v_nutrition_statistics);
            // The entry data is passed on uncast, and the statistics view decides how to read it.
            layout.setData(item.getData());
        }
        else if(holder.getItemViewType() == 1003){
            ICMNutritionMealsGroupLayout layout = holder.getView(R.id.v_meals_group);
            layout.setData(item.getData());
        }
    }
}
