/*
 * Drives a RecyclerView whose only row type with a layout is 2201. That row is inflated as a
 * girth-measuring layout and given the current connect status and click listener. The adapter
 * keeps the last bound measuring view in contentLayout, and status changes, measure data and
 * start/stop calls go straight to it once it exists. Before such a row has been bound, a status
 * change is only stored, and the 2201 row is rebound so bindItem applies the new value.
 */
package cn.galvilio.ui.ruler_girth.fragment.adapter;

import android.content.Context;
import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;

import java.util.List;

import app.scale.cards.ScaleCardItems;

public class ICAFRulerGirthAdapter extends RecyclerAdatper<ICAFRvCommonInfo> {

    /**
     * Starts at 1005. setConnectStatus returns early on an unchanged value, so repeats cause no
     * view update or rebind.
     */
    private int connectStatus=1005;
    private View.OnClickListener viewsClickListener;
    public ICAFRulerGirthAdapter(Context context, List<ICAFRvCommonInfo> dataList, View.OnClickListener clickListener) {
        super(context, dataList);
        this.viewsClickListener = clickListener;
    }


    public void setConnectStatus(int connectStatus) {
        if(this.connectStatus == connectStatus){
            return;
        }
        this.connectStatus = connectStatus;
        // A bound measuring view is updated in place. Otherwise the 2201 row is rebound, and
        // bindItem picks up the stored status.
        if(contentLayout != null){
            contentLayout.setConnectStatusView(connectStatus);
        }else {
            refreshItem(ScaleCardItems.indexOfViewType(getDataList(), 2201));
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType){
            case 2201:
                return R.layout.icm_adapter_girth_measuring;
            default:
                break;
        }
        // Any view type other than 2201 gets layout id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getViewType();
    }

    private ICMGirthMeasuringContentLayout contentLayout;

    @Override
    public void bindItem(RecyclerHolder holder, ICAFRvCommonInfo item, int position) {
        switch (holder.getItemViewType()){
            case 2201:
                // The most recently bound 2201 view becomes the target of every later status, data
                // and start/stop call on this adapter.
                contentLayout = (ICMGirthMeasuringContentLayout) holder.getView(R.id.v_girth_measuring_layout);
                contentLayout.setConnectStatusView(connectStatus);
                contentLayout.setViewsOnClickListener(viewsClickListener);
                break;
            default:
                break;
        }
    }

    public void refreshItem(int index){
        // An index of -1 is ignored, so no change notification is sent.
        if(index==-1){
            return;
        }
        notifyItemChanged(index);
    }

    public void updateMeasureData(boolean state, int relx, int[] prelx) {
        // Does nothing until a measuring row has been bound; the arguments pass unchanged to
        // switchToDeviceMode.
        if(contentLayout!=null){
            contentLayout.switchToDeviceMode(state, relx, prelx);
        }
    }

    public void stopMeasuring() {
        if(contentLayout!=null){
            contentLayout.reloadBoth();
        }

    }

    public void startMeasuring() {
        if(contentLayout!=null){
            contentLayout.refreshBoth();
        }
    }
}
