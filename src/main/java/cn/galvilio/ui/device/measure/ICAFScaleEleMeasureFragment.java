/*
 * Hosts the scale measure page as one list of fixed card rows and keeps the connection status
 * shown by the adapter current. initData subscribes to connection status events, builds seven rows
 * each tagged only with a view type, hands them to ICAFScaleMeasureAdapter and seeds the status
 * from the host activity; onEvent then pushes each later status into the adapter. The subscription
 * is dropped again in onDestroyView.
 */
package cn.galvilio.ui.device.measure;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerFragment;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;

import java.util.ArrayList;
import java.util.List;

import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;

public class ICAFScaleEleMeasureFragment extends ICAFBluetoothSDKManagerFragment {

    /**
     * Rows shared with the adapter; each carries only a view type that picks which card the
     * adapter draws.
     */
    public final List<ICAFRvCommonInfo> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public ICAFScaleMeasureAdapter adapter;
    public ICAFScaleHomeActivity hostActivity;

    public void registerNotification() {
        EventBus.getInstance().subscribe(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    public void unregisterNotification() {
        EventBus.getInstance().unsubscribe(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_body_fat_scale_measure;
    }

    @Override
    public void initData() {
        // Registration runs before the adapter exists. An event arriving in that gap is dropped by
        // the null check in onEvent.
        registerNotification();
        // The host must be an ICAFScaleHomeActivity or this cast throws; its current status is
        // read once at the end of initData.
        hostActivity = (ICAFScaleHomeActivity) getActivity();

        // one list row per measure card view type, in display order
        items.clear();
        // The list is cleared just above so that running initData again yields the same seven rows
        // instead of appending a second set.
        ICAFRvCommonInfo headerItem = new ICAFRvCommonInfo();
        headerItem.setViewType(107);
        items.add(headerItem);

        ICAFRvCommonInfo infoItem = new ICAFRvCommonInfo();
        infoItem.setViewType(109);
        items.add(infoItem);

        ICAFRvCommonInfo comparedItem = new ICAFRvCommonInfo();
        comparedItem.setViewType(1);
        items.add(comparedItem);

        ICAFRvCommonInfo dataItem = new ICAFRvCommonInfo();
        dataItem.setViewType(2);
        items.add(dataItem);

        ICAFRvCommonInfo babyModeItem = new ICAFRvCommonInfo();
        babyModeItem.setViewType(4);
        items.add(babyModeItem);

        ICAFRvCommonInfo chartItem = new ICAFRvCommonInfo();
        chartItem.setViewType(3);
        items.add(chartItem);

        ICAFRvCommonInfo targetItem = new ICAFRvCommonInfo();
        targetItem.setViewType(5);
        items.add(targetItem);
        adapter = new ICAFScaleMeasureAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        // Seeds the status from the activity, since any status event posted before the adapter
        // existed never reached it.
        adapter.setConnectStatus(hostActivity.getConnectStatus(), 0);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.icm_rcy);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterNotification();
    }

    @Override
    public void onEvent(String name, EventMessage notification) {
        LogManager.verbose("SCALE", tag, "onReceiveNotification name:" + name);
        // Only connection status events that carry data are applied, and the second argument
        // passed along is always 0 here.
        if (ICAFPageConnectStatueResponse.class.getName().equals(name)) {
            if (notification.data != null) {
                ICAFPageConnectStatueResponse statueResponse = (ICAFPageConnectStatueResponse) notification.data;
                if (adapter != null) {
                    adapter.setConnectStatus(statueResponse.getnConnectStatus(), 0);
                }
            }
        }
    }
}
