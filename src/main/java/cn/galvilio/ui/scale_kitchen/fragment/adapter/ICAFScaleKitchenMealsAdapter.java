/*
 * Lists the foods of a meal, giving each row one shared ICAFFoodViewInfo with that row's food set
 * into it before the row's layout reads it.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionMealsItemLayout;

import java.util.List;

public class ICAFScaleKitchenMealsAdapter extends RecyclerAdatper<ICAFFood> {
    public ICAFFoodViewInfo   viewInfo;
    public ICAFScaleKitchenMealsAdapter(Context context, List<ICAFFood> dataList, ICAFFoodViewInfo viewInfo) {
        super(context, dataList);
        this.viewInfo = viewInfo;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_kitchen_meals_item;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFFood item, int position) {
        ICMNutritionMealsItemLayout layout = holder.getView(R.id.v_meals_item);
        // The single viewInfo object is changed for each row, so after binding it holds the food
        // of whichever row was bound last.
        viewInfo.setFood(item);
        layout.setData(viewInfo);
        // The divider is hidden only on the final row.
        layout.setViewLineVisi(getDataList() == null || position != getDataList().size() - 1);
    }

    /**
     * Replaces the shared info for later binds; rows already shown keep their content until
     * rebound.
     */
    public void setViewInfo(ICAFFoodViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }
}
