/*
 * Drives the live weighing screen as a two-row list: a header row (1002) showing the scale's
 * connection state and a data row (1003) with the weighed food's nutrition. bindItem keeps
 * references to the bound header and data views, so setConnectStatus, refreshDataLayout and
 * updateMeasurement can push changes straight into them without a rebind. Until a row has been
 * bound its reference is null. In that case those calls skip it, or, for the connection status,
 * ask the list to rebind the header row.
 */
package cn.galvilio.ui.scale_kitchen.fragment.adapter;

import android.content.Context;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_kitchen.ICMScaleKitchenItemDataLayout;
import cn.galvilio.uikit.scale_kitchen.ICMScaleKitchenItemHeaderLayout;

import router.RouterManager;

import java.util.List;

import app.scale.cards.ScaleCardItems;
import weighing.WeighRecord;

public class ICAFScaleKitchenAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {
    /**
     * Starts at 1005 and is applied to the header each time that row is bound.
     */
    public int connectStatus = 1005;
    public View.OnClickListener headerClickListener;
    /**
     * Holds the header view from the latest bind; it is null until row 1002 is first bound.
     */
    public ICMScaleKitchenItemHeaderLayout headerLayout;
    public ICMScaleKitchenItemDataLayout dataLayout;
    public ICAFScaleKitchenAdapter(Context context, List<ICAFRvCommonInfo> dataList, View.OnClickListener headerClickListener) {
        super(context, dataList);
        this.headerClickListener = headerClickListener;
    }

    /**
     * Ignores its view argument and only navigates to the nutrition settings route.
     */
    public static void openNutritionSetPage(View view){
        RouterManager.getInstance().navigate("/ic_common/page/device_scale_kitchen_nutrition_set");
    }

    public void refreshDataLayout(){
        if(dataLayout != null){
            dataLayout.refresh();
        }
    }

    public void setConnectStatus(int connectStatus) {
        // Returns early on an unchanged status, so repeated reports trigger no redraw.
        if(this.connectStatus == connectStatus){
            return;
        }
        this.connectStatus = connectStatus;

        if(headerLayout != null){
            headerLayout.setConnectStatusView(connectStatus);
        }
        else{
            // header not bound yet: rebind its row so it picks up the new status
            refreshItem(ScaleCardItems.indexOfViewType(getDataList(),1002));
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId = 0;
        switch (viewType){
            case 1002:{
                layoutId = R.layout.icm_adapter_scale_kitchen_measuring_header;
                break;
            }
            case 1003:{
                layoutId = R.layout.icm_adapter_scale_kitchen_measuring_data;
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
        if(holder.getItemViewType() == 1002){
            headerLayout = (ICMScaleKitchenItemHeaderLayout)holder.getView(R.id.v_scale_item_header);
            headerLayout.setConnectStatusView(connectStatus);
            headerLayout.setViewsOnClickListener(headerClickListener);
            headerLayout.setData(item.getData());
        }
        else if(holder.getItemViewType() == 1003){
            dataLayout =(ICMScaleKitchenItemDataLayout)holder.getView(R.id.v_scale_item_data_layout);
            dataLayout.setData(item.getData());
            dataLayout.setIvDataEditOnClickListener(v -> openNutritionSetPage(v));
        }
    }

    public void refreshItem(int position)
    {
        // Ignores -1, so an index for a row that was not found sends no change notice.
        if(position == -1){
            return;
        }
        notifyItemChanged(position);
    }

    public void updateMeasurement( WeighRecord record) {
        // Each view is updated only if it is already bound; before that, the record is not applied
        // to it.
        if(headerLayout != null){
            headerLayout.bindData(record,connectStatus);
        }
        if(dataLayout != null){
            dataLayout.bindData(record,record.getFood());
        }
    }
}
