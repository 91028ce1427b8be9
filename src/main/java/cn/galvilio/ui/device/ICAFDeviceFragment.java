/*
 * Shows the user's bound devices as a list. The list is rebuilt from the bindings and the device
 * map held by ICAFCommonlyCenter when data first loads and whenever one of seven device-related
 * responses arrives on the EventBus. Each rebuild clears the shared deviceDataList, pairs each
 * binding with its device, sorts newest binding first and appends one trailing row: type 3 when no
 * device remains, 602 otherwise. The adapter is created once and afterwards only handed the same
 * list again. Subscriptions are made in initToolbar and removed in onViewDestroyed, and each
 * rebuild also requires recyclerView to be found first.
 */
package cn.galvilio.ui.device;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerItemBinder;
import listener.ItemClickListener;
import app.api.DeviceApi;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.device.db.request.ICAFDBDeviceDeleteRequest;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUpdateRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceScanUnBindResponse;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.utils.DateUtils2;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;

import router.RouterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ICAFDeviceFragment extends ICAFInitBaseFragment implements EventListener {
    public ICAFDeviceAdapter adapter;
    /**
     * Event keys that DeviceApi derives from request and response class names; onEvent matches
     * incoming event names against them.
     */
    public String bindBothQueryKey;
    public String bindKey;
    public String deleteKey;
    public String updateKey;
    public String unBindKey;
    public String scanBindKey;
    public String scanUnBindKey;
    /**
     * The adapter is built over this same list, so loadDevices changes what the adapter holds
     * before refreshAdapter tells it.
     */
    public List<ICAFDeviceData> deviceDataList = new ArrayList();
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_device;
    }

    @Override
    public void initView(View baseView) {
        this.recyclerView = baseView.findViewById(R.id.icm_device_rv);
    }

    @Override
    public void initData() {
        // Loading comes first, so the adapter is built over an already-filled list ending in its
        // trailing row.
        loadDevices();
        refreshAdapter();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Only re-notifies an adapter that already exists; before the first refreshAdapter this
        // does nothing.
        RecyclerView.Adapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        this.bindBothQueryKey = DeviceApi.getInstance().toResponseKey(ICAFDeviceBindBothQueryRequest.class.getName());
        this.unBindKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        this.bindKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        this.scanBindKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceScanBindResponse.class.getName());
        this.scanUnBindKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceScanUnBindResponse.class.getName());
        this.deleteKey = DeviceApi.getInstance().toResponseKey(ICAFDBDeviceDeleteRequest.class.getName());
        this.updateKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUpdateRequest.class.getName());
        // Each key is subscribed here and unsubscribed with the same key when the view is
        // destroyed, so no events reach this fragment after its view is gone.
        EventBus.getInstance().subscribe(this.bindBothQueryKey, this);
        EventBus.getInstance().subscribe(this.unBindKey, this);
        EventBus.getInstance().subscribe(this.bindKey, this);
        EventBus.getInstance().subscribe(this.scanBindKey, this);
        EventBus.getInstance().subscribe(this.scanUnBindKey, this);
        EventBus.getInstance().subscribe(this.deleteKey, this);
        EventBus.getInstance().subscribe(this.updateKey, this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        EventBus.getInstance().unsubscribe(this.bindBothQueryKey, this);
        EventBus.getInstance().unsubscribe(this.unBindKey, this);
        EventBus.getInstance().unsubscribe(this.bindKey, this);
        EventBus.getInstance().unsubscribe(this.scanBindKey, this);
        EventBus.getInstance().unsubscribe(this.scanUnBindKey, this);
        EventBus.getInstance().unsubscribe(this.deleteKey, this);
        EventBus.getInstance().unsubscribe(this.updateKey, this);
    }

    @Override
    public void onEvent(String eventName, EventMessage baseEvent) {
        // Every known key triggers the same reload and refresh. The first three are compared
        // exactly and the last four ignoring case; other event names are ignored.
        if (this.bindBothQueryKey.equals(eventName)) {
            loadDevices();
            refreshAdapter();
        } else if (this.unBindKey.equals(eventName)) {
            loadDevices();
            refreshAdapter();
        } else if (this.bindKey.equals(eventName)) {
            loadDevices();
            refreshAdapter();
        } else if (this.scanBindKey.equalsIgnoreCase(eventName)) {
            loadDevices();
            refreshAdapter();
        } else if (this.scanUnBindKey.equalsIgnoreCase(eventName)) {
            loadDevices();
            refreshAdapter();
        } else if (this.deleteKey.equalsIgnoreCase(eventName)) {
            loadDevices();
            refreshAdapter();
        } else if (this.updateKey.equalsIgnoreCase(eventName)) {
            loadDevices();
            refreshAdapter();
        }
    }

    public final void refreshAdapter() {
        // The first call builds the adapter, wires both click listeners and attaches it; later
        // calls only replace its data.
        if (this.adapter == null) {
            this.adapter = new ICAFDeviceAdapter(requireContext(), this.deviceDataList);
            this.adapter.setClickListener(new RecyclerItemBinder() {
                @Override
                public final void convert(RecyclerHolder recyclerHolder, int position) {
                    ICAFDeviceFragment.this.onItemClick(recyclerHolder, position);
                }
            });
            this.adapter.setLongClickListener(new ItemClickListener() {
                @Override
                public final void onItemClick(View view, int position) {
                    // onFooterClick acts only when the clicked view is the footer button; other
                    // views are ignored.
                    ICAFDeviceFragment.onFooterClick(view, position);
                }
            });
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        this.adapter.replaceData(this.deviceDataList);
    }

    private void onItemClick(RecyclerHolder holder, int position) {
        // Device rows (type 0) open the detail page, passing the device and its binding. The empty
        // placeholder (type 3) opens the supported device groups. Other types do nothing.
        if (this.adapter.getItemViewType(position) == 0) {
            ICAFDeviceData data = this.adapter.getItem(position);
            RouterManager.getInstance().build("/ic_common/page/device_detail").withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", data.getDevice()).withSerializable("PAGE_TRANSPORT_ICAF_BIND", data.getBindInfo()).navigation(getActivity());
        } else if (this.adapter.getItemViewType(position) == 3) {
            RouterManager.getInstance().navigate("/ic_common/page/group_support");
        }
    }

    public static void onFooterClick(View view, int position) {
        if (view.getId() == R.id.icm_mine_login_out) {
            RouterManager.getInstance().navigate("/ic_common/page/group_support");
        }
    }

    public final void loadDevices() {
        // Clearing first keeps repeated reloads from duplicating rows.
        this.deviceDataList.clear();
        List<ICAFBindInfo> bindInfos = ICAFCommonlyCenter.getInstance().getListBind();
        if (bindInfos != null) {
            Iterator<ICAFBindInfo> iterator = bindInfos.iterator();
            while (iterator.hasNext()) {
                ICAFBindInfo bindInfo = iterator.next();
                ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(bindInfo.getDevice_id());
                if (device == null) {
                    LogManager.error(getPlaceholderText(), this.simpleName, "NO DEVICE device_id:" + bindInfo.getDevice_id());
                    // A binding with no matching device is logged with its device_id and removed
                    // through the iterator of the list getListBind returned.
                    iterator.remove();
                } else {
                    ICAFDeviceData deviceData = new ICAFDeviceData();
                    deviceData.setBindInfo(bindInfo);
                    deviceData.setDevice(device);
                    this.deviceDataList.add(deviceData);
                }
            }
        }
        // Sorting happens before the trailing row is added, so that row always stays last.
        Collections.sort(this.deviceDataList, new Comparator<ICAFDeviceData>() {
            @Override
            public final int compare(ICAFDeviceData left, ICAFDeviceData right) {
                return ICAFDeviceFragment.compareByCreatedAt(left, right);
            }
        });
        if (this.deviceDataList.isEmpty()) {
            this.deviceDataList.add(new ICAFDeviceData(3));
        } else {
            this.deviceDataList.add(new ICAFDeviceData(602));
        }
    }

    // Newest binding first
    public static int compareByCreatedAt(ICAFDeviceData left, ICAFDeviceData right) {
        long rightTime = DateUtils2.parseTimestamp(right.getBindInfo().getCreated_at(), "yyyy-MM-dd HH:mm:ss");
        long leftTime = DateUtils2.parseTimestamp(left.getBindInfo().getCreated_at(), "yyyy-MM-dd HH:mm:ss");
        // A positive result places right first. For example, left created at 10:00 and right at
        // 11:00 gives a positive difference, so the newer right binding sorts ahead.
        return (int) (rightTime - leftTime);
    }

    @Override
    public String getPlaceholderText() {
        // Also passed as the first argument to LogManager.error when a binding has no device.
        return "FRAME";
    }
}
