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

/**
 * Measure screen list. It holds fixed card rows and passes connection status from the event bus to
 * the adapter.
 */
public class ICAFScaleEleMeasureFragment extends ICAFBluetoothSDKManagerFragment {

    public final List<ICAFRvCommonInfo> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public ICAFScaleMeasureAdapter adapter;
    public ICAFScaleHomeActivity activity2;

    public void registerNotification() {
        // Must stay paired with the unsubscribe in onDestroyView. Otherwise events keep reaching a
        // fragment whose views are gone.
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
        // The host must be an ICAFScaleHomeActivity, or this cast throws.
        activity2 = (ICAFScaleHomeActivity) getActivity();

        // one list row per measure card view type, in display order
        items.clear();
        ICAFRvCommonInfo item0 = new ICAFRvCommonInfo();
        item0.setViewType(107);
        items.add(item0);

        ICAFRvCommonInfo item = new ICAFRvCommonInfo();
        item.setViewType(109);
        items.add(item);

        ICAFRvCommonInfo item2 = new ICAFRvCommonInfo();
        item2.setViewType(1);
        items.add(item2);

        ICAFRvCommonInfo item3 = new ICAFRvCommonInfo();
        item3.setViewType(2);
        items.add(item3);

        ICAFRvCommonInfo item4 = new ICAFRvCommonInfo();
        item4.setViewType(4);
        items.add(item4);

        ICAFRvCommonInfo item5 = new ICAFRvCommonInfo();
        item5.setViewType(3);
        items.add(item5);

        ICAFRvCommonInfo item6 = new ICAFRvCommonInfo();
        item6.setViewType(5);
        items.add(item6);
        adapter = new ICAFScaleMeasureAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        // Seeds the adapter with the current status so the cards are right before the first status
        // event arrives.
        adapter.setConnectStatus(activity2.getConnectStatus(), 0);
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
