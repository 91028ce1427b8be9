/*
 * Hosts the live ruler measurement list: a RecyclerView with a single item of type 2201, whose
 * adapter receives connection status and measurement data. Connection status arrives through
 * EventBus and is stored in connectStatus before being pushed to the adapter. The subscription is
 * made in initToolbar and removed in onViewDestroyed. The host activity forwards measurement
 * callbacks to onMeasureData, onMeasureStart and onMeasureStop, which do nothing until initData
 * has created the adapter. Tapping the connection-error header in an item can post a permission
 * request event.
 */
package cn.galvilio.ui.ruler_girth.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity;
import cn.galvilio.ui.ruler_girth.fragment.adapter.ICAFRulerGirthAdapter;
import cn.galvilio.ui.utils.LogUtils;

import app.log.LogManager;

import java.util.ArrayList;
import java.util.List;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

public class ICAFRulerGirthFragment extends ICAFBaseFragment implements EventListener {


    // ==================== 视图组件 ====================
    public RecyclerView recyclerView;

    // ==================== 数据源 ====================
    public final List<ICAFRvCommonInfo> rvInfoList = new ArrayList<>();
    public ICAFRulerGirthAdapter adapter;

    // ==================== 状态管理 ====================
    public int connectStatus = 1005;
    public final List<ICAFHeight> heightList = new ArrayList<>();

    // ==================== 引用管理 ====================
    public ICAFRulerGirthHomeActivity homeActivity;




    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_ruler_height_height;
    }

    @Override
    public String getPlaceholderText() {
        return "RULER_HEIGHT";
    }

    @Override
    public void initData() {
        // 1. 初始化Activity引用
        homeActivity = (ICAFRulerGirthHomeActivity) getActivity();

        // 2. 重置数据源
        resetRvInfo();

        // 3. 设置Adapter
        setupAdapter();

        // 4. 追踪布局完成
        ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
        LogUtils.logMessage(tag, "页面创建开始");
        // The listener removes itself on its first call, so the end-of-creation message is logged
        // once, after the first layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LogUtils.logMessage(tag, "页面创建结束");
            }
        });

    }

    @Override
    public void initView(View view) {
        // 初始化RecyclerView
        recyclerView = view.findViewById(R.id.icm_rcy);
    }

    @Override
    public void initBeforeView() {
        super.initBeforeView();


        setThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // 1. 注册页面响应
        EventBus.getInstance().subscribe(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // 清理事件注册
        EventBus.getInstance().unsubscribe(ICAFPageConnectStatueResponse.class.getName(), this);
    }


    @Override
    public void onEvent(String notifyName, EventMessage message) {
        LogManager.verbose(getPlaceholderText(), tag, "onReceiveNotification name:" + notifyName);
        if (ICAFPageConnectStatueResponse.class.getName().equals(notifyName)) {
            // A null payload is ignored and leaves connectStatus unchanged.
            ICAFPageConnectStatueResponse response = (ICAFPageConnectStatueResponse) message.data;
            if (response != null) {
                connectStatus = response.getnConnectStatus();
                // While adapter is still null, this only records the status in connectStatus.
                refreshAdapterStatus();

            }
        }
    }

    // ==================== 连接错误处理 ====================
    private void onConnectErrorClick(View v) {

        // Clicks from any other view passed to this handler are ignored.
        if (v.getId() == R.id.fl_scale_header_connect_error) {
            // Statuses 1005 and 1006 do nothing; any other value, for example 1007, posts a new
            // permission request event.
            switch (connectStatus) {
                case 1005:
                case 1006:
                    break;
                default:
                    EventBus.getInstance().post(ICAFPageRequestPermissionsResponse.class.getName(), new ICAFPageRequestPermissionsResponse());
                    break;
            }
        }

    }

    // ==================== 数据源管理 ====================
    public final void resetRvInfo() {
        // Clearing first keeps the list at exactly one entry however often initData runs.
        rvInfoList.clear();
        // 根据需求添加对应数据
        rvInfoList.add(new ICAFRvCommonInfo(2201));
    }

    // ==================== Adapter管理 ====================
    public final void setupAdapter() {
        // The adapter is created once; later calls push the list through replaceData. It is
        // attached on every call, as a recreated view brings a new recyclerView.
        if (adapter == null) {
            adapter = new ICAFRulerGirthAdapter(getContext(), rvInfoList, this::onConnectErrorClick);
        } else {
            adapter.replaceData(rvInfoList);
        }
        recyclerView.setAdapter(adapter);
    }

    public final void refreshAdapterStatus() {
        if (adapter != null) {
            adapter.setConnectStatus(connectStatus);
        }
    }

    // ==================== 生命周期回调 ====================
    public void onMeasureData(boolean stable, int precision, int[] result) {

        // Data arriving before initData has set both the adapter and the activity is dropped, not
        // queued.
        if (adapter == null || homeActivity == null) return;
        adapter.updateMeasureData(stable, precision, result);


    }

    public void onMeasureStart() {
        if (adapter != null) adapter.stopMeasuring();
    }

    public void onMeasureStop() {
        if (adapter != null) adapter.startMeasuring();
    }


}
