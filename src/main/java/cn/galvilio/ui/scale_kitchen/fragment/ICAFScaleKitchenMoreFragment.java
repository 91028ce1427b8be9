/*
 * Shows the kitchen scale's "more" page: once the view is bound, initData fills its data layout
 * with the device menu items from MoreMenuBuilder.
 */
package cn.galvilio.ui.scale_kitchen.fragment;

import android.view.View;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.ui.utils.MoreMenuBuilder;
import cn.galvilio.uikit.scale_kitchen.ICMScaleKitchenMoreDataLayout;

import app.event.EventListener;
import app.event.EventMessage;

public class ICAFScaleKitchenMoreFragment extends ICAFInitBaseFragment implements EventListener {

    public ICMScaleKitchenMoreDataLayout dataLayout;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_scale_kitchen_more;
    }

    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public void initView(View rootView) {
        dataLayout = rootView.findViewById(R.id.v_scale_kitchen_more_data_layout);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
    }

    @Override
    public void onEvent(String key, EventMessage eventMessage) {

    }

    /**
     * dataLayout must already be bound by initView; each call replaces the layout's data with a
     * newly built item list.
     */
    public final void refreshData() {
        dataLayout.setData(MoreMenuBuilder.getDeviceMenuItems());
    }
}
