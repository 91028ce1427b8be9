/*
 * The main height screen: a RecyclerView whose adapter shows four fixed sections and is fed chart
 * data, connection status, pending and last heights, and messages. initData resolves the host
 * activity, builds the sections and the adapter, then pushes user heights, reloads stored heights
 * into the chart and loads messages. Because setupAdapter uses recyclerView, initView must run
 * before initData. Event-bus subscriptions are made in initToolbar and removed in onViewDestroyed,
 * and they keep the connection status and the messages current. The chart loads asynchronously,
 * and the adapter receives it only in the completion callback.
 */
package cn.galvilio.ui.ruler_height.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;
import cn.galvilio.ui.ruler_height.fragment.adapter.ICAFRulerHeightAdapter;

import app.api.ResponseNameMapper;
import app.chart2.HeightChartData;
import com.alibaba.android.arouter.launcher.ARouter;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public class ICAFRulerHeightFragment extends ICAFBaseFragment implements EventListener {

    public final List<ICAFRvCommonInfo> commonInfos = new ArrayList<>();
    /**
     * Starts at 1005. While the status is 1005 or 1006, tapping the connect-error header does not
     * request permissions.
     */
    public int connectStatus = 1005;
    public ICAFRulerHeightAdapter adapter;
    public RecyclerView recyclerView;
    public final List<ICAFHeight> heights = new ArrayList<>();
    public HeightChartData chartHelper;
    public ICAFRulerHeightHomeActivity hostActivity;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_ruler_height_height;
    }

    @Override
    public void initData() {
        // The host must be ICAFRulerHeightHomeActivity or this cast throws. A null activity leaves
        // hostActivity null, which later calls check.
        hostActivity = (ICAFRulerHeightHomeActivity) getActivity();
        initCommonInfos();
        setupAdapter();
    }

    @Override
    public void initView(View inflate) {
        recyclerView = inflate.findViewById(R.id.icm_rcy);
    }

    @Override
    public void initBeforeView() {
        super.initBeforeView();
        setThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
    }

    /**
     * Set in initToolbar from the query request's class name. The same value is used to subscribe
     * and to unsubscribe, so it must not change between the two calls.
     */
    public String queryNotifyName;

    @Override
    public void initToolbar() {
        super.initToolbar();
        queryNotifyName = ResponseNameMapper.getInstance().toResponseName(ICAFDBMessageQueryRequest.class.getName());
        EventBus.getInstance().subscribe(ICAFPageConnectStatueResponse.class.getName(), this);
        EventBus.getInstance().subscribe(queryNotifyName, this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBus.getInstance().unsubscribe(ICAFPageConnectStatueResponse.class.getName(), this);
        EventBus.getInstance().unsubscribe(queryNotifyName, this);
    }

    @Override
    public void onEvent(String name, EventMessage message) {
        LogManager.verbose(getPlaceholderText(), tag, "onReceiveNotification name:" + name);
        // A status event with data updates the adapter and returns. One with null data falls
        // through to the name check below, does not match it, and is ignored.
        if (ICAFPageConnectStatueResponse.class.getName().equals(name)) {
            if (message.data != null) {
                ICAFPageConnectStatueResponse response = (ICAFPageConnectStatueResponse) message.data;
                connectStatus = response.getnConnectStatus();
                updateConnectStatus();
                return;
            }
        }
        if (queryNotifyName.equals(name)) {
            updateMessages();
        }
    }


    @Override
    public String getPlaceholderText() {
        return "RULER_HEIGHT";
    }

    /**
     * Clearing first keeps repeated calls from adding duplicate sections. The adapter is given
     * this same list instance.
     */
    public final void initCommonInfos() {
        commonInfos.clear();
        commonInfos.add(new ICAFRvCommonInfo(1200));
        commonInfos.add(new ICAFRvCommonInfo(1201));
        commonInfos.add(new ICAFRvCommonInfo(1202));
        commonInfos.add(new ICAFRvCommonInfo(1203));
    }

    /**
     * The first call creates the adapter with the click handler and attaches it. Later calls hand
     * it the rebuilt list through replaceData. Either way, all current state is then pushed again,
     * so the adapter is never left without data.
     */
    public void setupAdapter() {
        if (adapter == null) {
            adapter = new ICAFRulerHeightAdapter(getContext(), commonInfos, this::onViewClick);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceData(commonInfos);
        }
        updateActiveUser();
        notifyDataChanged();
        refreshHeights();
        updateMessages();
    }

    public final void notifyDataChanged() {
        // The field is read once into a local, and the local is what gets null-checked and used.
        ICAFRulerHeightAdapter rulerHeightAdapter = adapter;
        if (rulerHeightAdapter != null) {
            rulerHeightAdapter.refreshAnalysis();
        }
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_height_edit:
                ARouter.getInstance().build("/ic_common/page/device_ruler_height_manual_set").navigation();
                break;
            case R.id.fl_scale_header_connect_error: { //点击进行连接
                // The permission request is sent as a bus event rather than a direct call, and
                // only for statuses other than 1005 and 1006.
                if (connectStatus != 1005 && connectStatus != 1006) {
                    EventBus.getInstance().post(ICAFPageRequestPermissionsResponse.class.getName(),
                            new ICAFPageRequestPermissionsResponse());
                }
                break;
            }
            case R.id.bt_save:
                // hostActivity is null if the fragment had no activity when initData ran.
                if (hostActivity != null) {
                    hostActivity.saveMeasurement();
                }
                break;
            case R.id.ic_bt_data:
                ARouter.getInstance().build("/ic_common/page/device_ruler_height_history").navigation();
        }
    }

    public final void refreshHeights() {
        LogManager.verbose(getPlaceholderText(), tag, "refreshChart()");
        // Clearing before adding makes the list mirror the stored data, with no duplicates from
        // earlier loads.
        heights.clear();
        heights.addAll(ICAFCommonlyCenter.getInstance().getListAllHeightData());
        updateChart();
    }

    public final void updateChart() {
        // Created on first use and then reused for every later load.
        if (this.chartHelper == null) { this.chartHelper = new HeightChartData(); }
        // The loading indicator is shown only for large data sets, but refreshAdapter hides it
        // after every load.
        if (chartHelper.isTooLarge(heights)) { showLoading(); }
        // The active user and height unit are read at call time. refreshAdapter runs when loading
        // finishes.
        chartHelper.loadAsync(heights, ICAFCommonlyCenter.getInstance().getUserActive(), ICAFCommonlyCenter.getInstance().getUnitHeight(), this::refreshAdapter);
    }

    private void refreshAdapter() {
        hideLoading();
        if (adapter != null) {
            adapter.setChartData(this.chartHelper);
        }
    }

    public final void updateConnectStatus() {
        if (adapter != null) {
            adapter.setConnectStatus(connectStatus);
        }
    }

    public void updateActiveUser() {
        if (adapter != null && hostActivity != null) {
            // Passes the host's pending height together with the active user's last stored height.
            adapter.setMeasuringHeights(hostActivity.getPendingHeight(), ICAFCommonlyCenter.getInstance().getActiveUserHeightLast());
        }
    }

    public final void updateMessages() {
        if (adapter == null) { return; }
        adapter.setMessages(ICAFCommonlyCenter.getInstance().getListHeightMessage());
    }
}
