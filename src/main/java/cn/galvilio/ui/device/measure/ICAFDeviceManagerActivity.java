/*
 * Lists the account's bound devices of one type, and optionally one subtype, taken from the
 * intent. From the list the user can open a device's details, add a device, or choose an active
 * device through the item icon. initData posts a bind query and returns; the answer comes through
 * onEvent. onEvent rebuilds the list from the shared bind list and device map, then creates or
 * refreshes the adapter. The event keys are built and subscribed in registerTranslationListener
 * and removed with the same keys when the listener is unregistered. Bind, unbind and scan-unbind
 * results, and changes to the SkipActiveDevice account setting, all trigger the same reload.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DeviceApi;
import app.api.ResponseKeyNamer;
import app.devicelist.DeviceViews;
import app.dialog2.JudgementDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.skip2.SkipSettingsRepository;
import app.ui.style.ViewStyler;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceScanUnBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.ICAFDeviceAdapter;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import router.RouterManager;

@Route(path = "/ic_common/page/device_home_device_manager")
public class ICAFDeviceManagerActivity extends ICMInitBaseActivity {

    /**
     * Null until the first subscribed event calls refreshAdapter, so refreshData checks it before
     * use.
     */
    public ICAFDeviceAdapter adapter;

    /**
     * loadDevices clears and refills this list in place. The same list object is given to the
     * adapter when it is created and on each replaceData.
     */
    public List<ICAFDeviceData> deviceList = new ArrayList<>();

    public ICMTitleBar titleBar;
    public ImageView rightIcon;

    /**
     * The defaults 1 and 0 match the intent fallbacks read in initData.
     */
    public int deviceType = 1;

    /**
     * 0 means no subtype filter in loadDevices; any positive value requires an exact match.
     */
    public int deviceSubType = 0;

    /**
     * Replaced by the device-type colour in initData, before refreshAdapter can create the
     * adapter.
     */
    public int themeColor = ViewStyler.getPrimaryColor();

    public RecyclerView recyclerView;

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.icm_activity_device_home_device_manager;
    }

    @Override
    public String getPageTag() {
        return "DEVICE";
    }


    @Override
    public void initView(@Nullable Bundle bundle) {
        recyclerView = findViewById(R.id.icm_device_rv);
        titleBar = findViewById(R.id.tool_bar);
        rightIcon = titleBar.getRightIcon();
        titleBar.setLeftTextColor(ResourceUtils.getColor(R.color.icm_text_black_3a41))
                .setOnTitleBarClickListener(new ICMTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onRightTextClick() {

                    }
                });
    }

    @Override
    public void setThemeParams() {
        super.setThemeParams();
        this.setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        deviceType = getIntent().getIntExtra("PAGE_TRANSPORT_DEVICE_TYPE", 1);
        deviceSubType = getIntent().getIntExtra("PAGE_TRANSPORT_DEVICE_TYPE_SUB", 0);

        themeColor = ViewStyler.getDeviceTypeColor(deviceType, deviceSubType);

        // Only posts the query; the list is filled when the bindQueryName response reaches
        // onEvent, so the adapter is created lazily.
        queryBindDevices();
    }

    public String bindQueryName;
    public String unBindName;
    public String scanUnBindName;
    public String bindName;
    public String accountSettingName;

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();

        // onEvent compares against these keys, so they must be set before any event arrives, and
        // the same keys are used to unsubscribe.
        bindQueryName = DeviceApi.getInstance().toResponseKey(ICAFDeviceBindBothQueryRequest.class.getName());
        unBindName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        scanUnBindName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceScanUnBindRequest.class.getName());
        bindName = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        accountSettingName = ResponseKeyNamer.getInstance().toResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        EventBus.getInstance().subscribe(bindQueryName, this);
        EventBus.getInstance().subscribe(unBindName, this);
        EventBus.getInstance().subscribe(bindName, this);
        EventBus.getInstance().subscribe(accountSettingName, this);
        EventBus.getInstance().subscribe(scanUnBindName, this);

    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();

        EventBus.getInstance().unsubscribe(bindQueryName, this);
        EventBus.getInstance().unsubscribe(unBindName, this);
        EventBus.getInstance().unsubscribe(bindName, this);
        EventBus.getInstance().unsubscribe(accountSettingName, this);
        EventBus.getInstance().unsubscribe(scanUnBindName, this);

    }

    @Override
    public void onEvent(String name, EventMessage message) {
        super.onEvent(name, message);
        LogManager.error(getPageTag(), TAG, "onReceiveNotification() name:" + name);
        // All four device events do the same reload. The scan-unbind key alone is compared without
        // regard to case.
        if (bindQueryName.equals(name)) {
            loadDevices();
            refreshAdapter();
        } else if (unBindName.equals(name)) {
            loadDevices();
            refreshAdapter();
        }  else if (scanUnBindName.equalsIgnoreCase(name)) {
            loadDevices();
            refreshAdapter();
        }else if (bindName.equals(name)) {
            loadDevices();
            refreshAdapter();
        } else if (accountSettingName.equals(name)) {
            //更新
            ICAFDBAccountSettingUpdateResponse queryResponse = (ICAFDBAccountSettingUpdateResponse) message.data;
            String settingName = queryResponse.getSettingName();
            if ("SkipActiveDevice".equals(settingName)) {
                loadDevices();
                refreshAdapter();
            }
        }
    }

    /**
     * 加载绑定的设备
     */
    public final void loadDevices() {
        // Binds whose device_id has no entry in the device map are logged and skipped, as are
        // devices of another type. For type 1 without subtype 3 requested, subtype-3 devices are
        // left out. With type 1 and subtype 0, subtypes 1 and 2 are kept and subtype 3 is dropped;
        // with subtype 3 only subtype 3 is kept. One extra entry is always appended, built with 3
        // when nothing matched and 602 otherwise, so the list is never empty.
        deviceList.clear();
        List<ICAFBindInfo> binds = ICAFCommonlyCenter.getInstance().getListBind();
        if (binds != null) {
            for (ICAFBindInfo bind : binds) {
                ICAFDevice device = (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(bind.getDevice_id());
                if (device == null) {
                    LogManager.error(getPageTag(), TAG, "NO DEVICE device_id:" + bind.getDevice_id());
                    continue;
                }
                if (device.getDevice_type() != deviceType) {
                    continue;
                }
                if (deviceSubType > 0 && device.getDevice_sub_type() != deviceSubType) {
                    continue;
                }
                if (deviceType == 1 && deviceSubType != 3 && device.getDevice_sub_type() == 3) {
                    continue;
                }
                ICAFDeviceData deviceData = new ICAFDeviceData();
                deviceData.setBindInfo(bind);
                deviceData.setDevice(device);
                deviceList.add(deviceData);
            }
        }
        if (deviceList.isEmpty()) {
            deviceList.add(new ICAFDeviceData(3));
        } else {
            deviceList.add(new ICAFDeviceData(602));
        }
    }

    /**
     * View type 0 opens the detail page with the device and its bind info, view type 3 opens the
     * add-device flow, and taps on any other type do nothing.
     */
    private void onItemClick(RecyclerHolder holder, int position) {
        if (adapter.getItemViewType(position) == 0) {
            ICAFDeviceData data = adapter.getItem(position);
            RouterManager.getInstance().build("/ic_common/page/device_detail")
                    .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", data.getDevice())
                    .withSerializable("PAGE_TRANSPORT_ICAF_BIND", data.getBindInfo())
                    .withString("PAGE_TRANSPORT_FROM", "PAGE_TRANSPORT_FROM_VALUE_DEVICE")
                    .navigation(getActivity());
        } else if (adapter.getItemViewType(position) == 3) {
            openAddDevice();
        }
    }

    /**
     * Registered as the adapter's long-click listener. The position indexes deviceList directly,
     * and showActiveDialog ignores entries without bind info.
     */
    private void onItemChildClick(View view, int position) {
        if (view.getId() == R.id.icm_mine_login_out) { // 添加一个设备
            openAddDevice();
        } else if (view.getId() == R.id.iv_icon) {
            showActiveDialog(deviceList.get(position).getBindInfo());
        }
    }

    /**
     * 打开添加一个设备界面
     */
    public final void openAddDevice() {
        // Type 1 goes to a category chooser with the scale categories. Every other type goes
        // straight to the add-detail page for its type and subtype category.
        if (deviceType == 1) {
            RouterManager.getInstance().build("/ic_common/page/device_item_add_type")
                    .withSerializable("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", DeviceViews.scaleCategory())
                    .withString("PAGE_TRANSPORT_FROM", "PAGE_TRANSPORT_FROM_VALUE_DEVICE")
                    .navigation();
        } else {
            RouterManager.getInstance().build("/ic_common/page/device_add_detail")
                    .withSerializable("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", DeviceViews.getCategoryForType(deviceType, deviceSubType))
                    .withString("PAGE_TRANSPORT_FROM", "PAGE_TRANSPORT_FROM_VALUE_DEVICE")
                    .navigation();
        }
    }

    /**
     * Posts an account-setting request under the prefixed request-class key. The request is built
     * from the value returned by SkipSettingsRepository.saveActiveDevice for this bind.
     */
    public static void onActiveDeviceClick(ICAFBindInfo bindInfo, View view) {
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(),
                new ICAFNetworkAccountSettingRequest(SkipSettingsRepository.saveActiveDevice(bindInfo)));
    }

    public final void showActiveDialog(ICAFBindInfo bindInfo) {
        if (bindInfo == null) {
            return;
        }
        // The confirm button uses themeColor, which initData has already set to the device-type
        // colour by the time the dialog can open.
        JudgementDialog dialog = new JudgementDialog(getContext());
        dialog.setLeftText(TranslatedStrings.getStringById(R.string.common_cancel))
                .setRightText(TranslatedStrings.getStringById(R.string.common_ok))
                .setRightTextColor(themeColor);
        dialog.setCancelable(true);

        dialog.setDialogTitle(TranslatedStrings.getStringById(R.string.skip_more_device_active_description))
                .setRightClickListener(v -> onActiveDeviceClick(bindInfo, v))
                .show();
    }

    /**
     * 查询已经绑定的设备
     */
    public final void queryBindDevices() {
        // Posted under the request's own notification name; the reply arrives under bindQueryName.
        ICAFDBCommandRequest msg = new ICAFDeviceBindBothQueryRequest(ICAFCommonlyCenter.getInstance().getAccountID());
        EventBus.getInstance().post(msg.getPageNotificationName(), msg);
    }

    /**
     * 更新适配器重新显示
     */
    public final void refreshAdapter() {
        // Colour, mode and click listeners are applied only when the adapter is created. Later
        // calls refresh only the data and, for type 3, the highlighted active device id.
        if (adapter == null) {
            adapter = new ICAFDeviceAdapter(this, deviceList);
            adapter.setColor(themeColor);
            adapter.setMode(deviceType);
            if (deviceType == 3) {
                adapter.setSelectedDeviceId(SkipSettingsRepository.getActiveDeviceId());
            }
            adapter.setClickListener(this::onItemClick);
            adapter.setLongClickListener(this::onItemChildClick);
            recyclerView.setAdapter(adapter);
        } else {
            if (deviceType == 3) {
                adapter.setSelectedDeviceId(SkipSettingsRepository.getActiveDeviceId());
            }
            adapter.replaceData(deviceList);
        }
    }

    @Override
    public void refreshData() {
        // The title comes only from this translated string and is set here, not in initView.
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
