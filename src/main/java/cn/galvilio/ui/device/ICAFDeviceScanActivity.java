/*
 * Runs a Bluetooth scan for one device category and lets the user bind a found device. initData
 * reads the category, sets the theme and calls restartScan, which shows a header row and asks for
 * a scan with a 30-second timeout. Scan results arrive through onEvent, are filtered by
 * matchesDeviceType and are merged into the shared items list that the adapter displays. Tapping a
 * device row either opens the bind-confirm page or posts a bind request, whose reply also arrives
 * in onEvent. handler and scanTimeoutTask tie the timeout to the scan, so stopScan must cancel the
 * task whenever scanning ends early.
 */
package cn.galvilio.ui.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.AppManager;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScanDeviceRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothStopScanDeviceRequest;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScanDeviceResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSdkInitResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.mars.xlog.Log;

import app.api.DeviceApi;
import app.event.EventBus;
import app.event.EventMessage;
import app.ui.style.ViewStyler;
import router.RouterManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/device_scan")
public class ICAFDeviceScanActivity extends ICMInitBaseActivity {
    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICMTextButton searchAgainButton;
    public ICAFDeviceScanAdapter scanAdapter;
    /**
     * Both stay 0 when the intent carries no category data.
     */
    public int deviceType;
    public int deviceSubType;
    public ICAFSupportDeviceCategoryData categoryData;
    /**
     * Rows shown by the adapter: the header item at index 0 while scanning, followed by devices
     * sorted by RSSI.
     */
    public List<ListItem> items = new ArrayList<>();
    public List<ICAFDevice> devices = new ArrayList<>();
    public ListItem headerItem;
    public String scanRequestKey;
    public String bindRequestKey;
    public String transportFrom;

    /**
     * Main-looper handler, so the timeout task runs on the UI thread and can touch views and the
     * adapter.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ends a scan that reached its timeout: with no devices the header turns into the "nothing
     * found" row (view type 3); otherwise the header at index 0 is removed so only devices remain.
     */
    public Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
            if (devices.isEmpty()) {
                headerItem.setViewType(3);
            } else {
                // Index 0 is the header, because addScannedDevice and restartScan always insert it
                // first.
                items.remove(0);
            }
            updateAdapter();
            searchAgainButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Rebuilds items from scratch on every result so the header stays first and the devices stay
     * in RSSI order after each insert.
     */
    public final void addScannedDevice(ICAFBluetoothScanDeviceResponse scanResponse) {
        ICAFDevice item = scanResponse.getDevice();
        item.setViewType(0);
        items.clear();
        items.add(ensureHeaderItem());
        devices.add(item);
        CommonUtil.sortByRssi(devices);
        items.addAll(devices);
    }

    /**
     * Stops scanning before showing the loading state, so the timeout cannot swap the header or
     * the search-again button while a bind is in flight. The result comes back on bindRequestKey
     * in onEvent.
     */
    public final void bindDevice(ICAFDevice item) {
        if (item == null) {
            return;
        }
        stopScan();
        showLoading();
        item.setExtByDeviceExt();
        ICAFNetworkDeviceBindRequest bindDeviceRequest = new ICAFNetworkDeviceBindRequest()
                .setName(item.getName())
                .setMac(item.getMac())
                .setDevice_type(item.getDevice_type())
                .setDevice_sub_type(item.getDevice_sub_type())
                .setCommunication(item.getCommunication())
                .setCommunication_sub(item.getCommunication_sub())
                .setDevice_tag(item.getDevice_tag())
                .setExt(item.getExt());
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + bindDeviceRequest.getClass().getName(), bindDeviceRequest);
    }

    /**
     * Resets the header to view type 2 on every call, because the timeout may have switched the
     * same object to type 3.
     */
    public final ListItem ensureHeaderItem() {
        if (headerItem == null) {
            headerItem = new ListItem();
        }
        headerItem.setViewType(2);
        return headerItem;
    }

    /**
     * Filters scan results against the page's category. For type 1 with sub type 3 the device must
     * be exactly 1/3; for type 1 with any other sub type, every type-1 device except sub type 3
     * passes. Type 2 needs both values equal, and other types compare only the type.
     */
    public final boolean matchesDeviceType(ICAFDevice item) {
        if (item == null) return false;
        if (deviceType == 2) {
            return deviceType == item.getDevice_type() &&
                    deviceSubType == item.getDevice_sub_type();
        } else if (deviceType == 1) {
            if (deviceSubType == 3) {
                return 1 == item.getDevice_type() &&
                        deviceSubType == item.getDevice_sub_type();
            }
            return 1 == item.getDevice_type() &&
                    item.getDevice_sub_type() != 3;
        }
        return deviceType == item.getDevice_type();
    }

    /**
     * Starts a fresh round: hides the retry button, leaves only the header row, redraws and starts
     * a 30-second scan.
     */
    public final void restartScan() {
        searchAgainButton.setVisibility(View.GONE);
        devices.clear();
        items.clear();
        items.add(ensureHeaderItem());

        updateAdapter();
        startScan(30);
    }

    /**
     * The first call creates the adapter around the same items list; later calls hand that list
     * back through replaceData.
     */
    public final void updateAdapter() {
        if (scanAdapter == null) {
            scanAdapter = new ICAFDeviceScanAdapter(this, items, deviceType, deviceSubType);
            scanAdapter.setClickListener((holder, position) -> onDeviceItemClick(holder, position));
            recyclerView.setAdapter(scanAdapter);
        } else {
            scanAdapter.replaceData(items);
        }
    }

    /**
     * If the SDK is not initialized yet, nothing is scheduled here. The SDK-init event in onEvent
     * calls this again with 30 seconds.
     */
    public final void startScan(int timeoutSeconds) {
        if (!ICAFCommonlyCenter.getInstance().isInitSdk()) {
            return;
        }
        EventBus.getInstance().post(ICAFBluetoothScanDeviceRequest.class.getName(), new ICAFBluetoothScanDeviceRequest());
        if (timeoutSeconds > 0) {
            // Seconds to milliseconds, e.g. 30 becomes 30000 ms.
            handler.postDelayed(scanTimeoutTask, timeoutSeconds * 1000L);
        }
    }

    /**
     * Removes a pending timeout first so it cannot fire after the scan has ended.
     */
    public final void stopScan() {
        handler.removeCallbacks(scanTimeoutTask);
        EventBus.getInstance().post(ICAFBluetoothStopScanDeviceRequest.class.getName(), new ICAFBluetoothStopScanDeviceRequest());
    }

    /**
     * Only device rows (view type 0) react to taps. Devices with a Wi-Fi function or network
     * devices go to the bind-confirm page and this page closes; all others are bound here
     * directly.
     */
    private void onDeviceItemClick(RecyclerHolder holder, int pos) {
        if (scanAdapter.getItemViewType(pos) == 0) {
            ICAFDevice item = (ICAFDevice) scanAdapter.getItem(pos);
            if (DeviceUtils.containsWifiFunction(item.getListFunction()) || DeviceUtils.isNetworkDevice(item)) {
                RouterManager.getInstance().build("/ic_common/page/device_bind_confirm")
                        .withString("PAGE_TRANSPORT_FROM", transportFrom)
                        .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", item)
                        .withBoolean("PAGE_TRANSPORT_IS_JUST_BIND", true)
                        .navigation(getActivity());
                finish();
            } else {
                bindDevice(item);
            }
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_device_activity_device_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_device_detail);
        titleBar = findViewById(R.id.title_bar);

        searchAgainButton = findViewById(R.id.icm_device_scan_search_again);
        searchAgainButton.setOnClickListener(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without this extra the category fields keep their defaults and the theme is built for
        // type 0/0.
        Serializable serializable = getIntent().getSerializableExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA");
        if (serializable != null) {
            categoryData = (ICAFSupportDeviceCategoryData) serializable;
            deviceType = categoryData.getType();
            deviceSubType = categoryData.getTypeSub();
        }
        transportFrom = getIntent().getStringExtra("PAGE_TRANSPORT_FROM");

        // 模块主题色
        ICAFModuleThemeParams params = ICAFModuleThemeParams.createModuleByDeviceID(deviceType, deviceSubType);
        // The theme is applied before restartScan so the first adapter bind sees the module
        // colors.
        setModuleThemeParams(params);
        setTheme(this.getModuleThemeParams().getThemeResID());

        restartScan();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_add));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // The keys are set here, before any event can arrive. onEvent and
        // unregisterTranslationListener rely on them being non-null.
        scanRequestKey = DeviceApi.getInstance().toResponseName(ICAFBluetoothScanDeviceRequest.class.getName());
        bindRequestKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        EventBus.getInstance().subscribe(scanRequestKey, this);
        EventBus.getInstance().subscribe(bindRequestKey, this);
        EventBus.getInstance().subscribe(ICAFBluetoothSdkInitResponse.class.getName(), this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        // Unsubscribes the same three keys registered above, so events stop reaching a torn-down
        // page.
        EventBus.getInstance().unsubscribe(scanRequestKey, this);
        EventBus.getInstance().unsubscribe(bindRequestKey, this);
        EventBus.getInstance().unsubscribe(ICAFBluetoothSdkInitResponse.class.getName(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // The adapter exists only after the first updateAdapter; the wave follows the page's
        // visible state.
        if (scanAdapter != null) {
            scanAdapter.startWave();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        if (scanAdapter != null) {
            scanAdapter.stopWave();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending timeout so the handler cannot run the task against a destroyed page,
        // and asks the Bluetooth side to stop scanning.
        stopScan();
    }

    @Override
    public void onPageReady() {
        super.onPageReady();

        searchAgainButton.setBgColor(ViewStyler.getDeviceTypeColor(deviceType, deviceSubType));
    }

    @Override
    public void onEvent(String key, EventMessage eventMessage) {
        // Scan results only reach the list when they pass the category filter; each accepted one
        // rebuilds and redraws the list.
        if (scanRequestKey.equals(key)) {
            ICAFBluetoothScanDeviceResponse response = (ICAFBluetoothScanDeviceResponse) eventMessage.data;
            if (matchesDeviceType(response.getDevice())) {
                addScannedDevice(response);
                updateAdapter();
            }
        } else if (bindRequestKey.equals(key)) {
            // The loading state from bindDevice is cleared for both the error and the result path.
            hideLoading();
            if (null != eventMessage.error) {
                LoadingToast.showToastShort(eventMessage.error.getMessage());
            } else {
                ICAFResponse result = (ICAFResponse) eventMessage.data;
                // Any code other than "0" ends here without a message.
                if (!"0".equals(result.getCode())) {
                    return;
                }
                // 绑定成功, 关闭相关界面
                AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceAddDetailActivity.class);
                AppManager.getInstance().finishActivitiesOfClass(ICAFDeviceGroupSupportActivity.class);
                // 绑定成功, 跳转到详情
                ICAFNetworkDeviceBindResponse data = (ICAFNetworkDeviceBindResponse) result.getData();
                // Network devices close this page only; other devices open the detail page with
                // the bound device, then leave this page.
                if (DeviceUtils.isNetworkDevice(data.getDevices())) {
                    finish();
                } else {
                    RouterManager.getInstance().build("/ic_common/page/device_detail")
                            .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", data.getDevices())
                            .withSerializable("PAGE_TRANSPORT_ICAF_BIND", data.getBind_device())
                            .withString("PAGE_TRANSPORT_FROM", transportFrom)
                            .withBoolean("PAGE_TRANSPORT_IS_JUST_BIND", true)
                            .navigation(getActivity());
                    onBackPressed();
                }
            }
        } else if (ICAFBluetoothSdkInitResponse.class.getName().equals(key)) {
            // A scan that startScan skipped before the SDK was ready is started here.
            startScan(30);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the search-again button restarts the scan.
        if (id == R.id.icm_device_scan_search_again) {
            restartScan();
        }
    }
}
