/*
 * Base activity for measuring with a bound girth ruler over Bluetooth. In initData it hands the
 * bound ruler MACs to the Bluetooth base class, then handles the ruler data and unit callbacks. A
 * data reading is filtered, remembered by MAC and passed to the onRulerReading hook. Any unit the
 * ruler reports that differs from the current one is written to the account's height-unit setting.
 * saveHeight fills a record with device and user details and sends it to the girth API, using the
 * MAC of the last accepted reading. Settings changes and connection status go out as EventBus
 * posts.
 */
package cn.galvilio.ui.ruler_girth;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.GirthApi;
import app.core.UnitUtils;
import app.event.EventBus;
import app.girth2.HeightRecordFactory;
import app.log.LogManager;
import app.model.RulerData;
import device.BluetoothDevice2;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerUnitResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.List;

public class ICAFRulerGirthBaseMeasuringActivity extends ICAFBluetoothSDKManagerActivity {
  public String macAddress;
  /**
   * Readings whose distance is above this are dropped before any other handling.
   */
  public int maxRulerValue = 35000;
  /**
   * Read once when the activity object is created; saveUnit leaves it unchanged and only
   * refreshUnit re-reads it.
   */
  public int unit = ICAFCommonlyCenter.getInstance().getUnitHeight();

  /**
   * Loads the MAC addresses of the bound ruler girth devices.
   */
  public void loadBoundMacs() {
    List<String> macList = new ArrayList<>();
    // Copied into a new list before setDevices, so the list passed on is separate from the one the
    // common center returns.
    macList.addAll(ICAFCommonlyCenter.getInstance().getListMacBindRulerGirth());
    setDevices(macList);
  }

  public void finishMeasuring() {
    // Removes every device from the base class before closing the page.
    removeAllDevices();
    this.finish();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onConnectStatusChanged(int disConnected) {
    super.onConnectStatusChanged(disConnected);
    ICAFPageConnectStatueResponse icafPageConnectStatueResponse = new ICAFPageConnectStatueResponse(disConnected);
    // Rebroadcasts the status, keyed by the response class name, for other listeners.
    EventBus.getInstance().post(ICAFPageConnectStatueResponse.class.getName(), icafPageConnectStatueResponse);
  }

  @Override
  public String getPageTag() {
    return "RULER_GIRTH";
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    /** step1: load bound macs(mac list of measuring devices) */
    loadBoundMacs();
  }


  @Override
  public void onRulerUnit(ICAFBluetoothRulerUnitResponse response) {
    super.onRulerUnit(response);
    if (response == null) {
      return;
    }
    BluetoothDevice2 icDevice = response.getIcDevice();
    ICConstant.ICRulerUnit icRulerUnit = response.getIcRulerUnit();
    if (icDevice == null || icRulerUnit == null) {
      return;
    }
    LogManager.verbose(getPageTag(), "ICAFRulerGirthBaseMeasuringActivity",
        "onRulerChangeUnit() Receive " + " MAC:" + icDevice.a() + " icRulerUnit:" + icRulerUnit.toString());

    applyRulerUnit(icDevice, icRulerUnit);
  }

  public int getUnit() {
    return unit;
  }
  /**
   * Empty here; value carries the precisionCm and precisionIn values in that order.
   */
  public void onRulerReading(boolean stabilized, int meter, int[] value) {}

  @Override
  public void onRulerData(ICAFBluetoothRulerDataResponse response) {
    super.onRulerData(response);

    BluetoothDevice2 deviceRuler = response.getIcDevice();
    RulerData rulerData = response.getIcRulerData();
    // Readings without a device MAC or data are ignored, so macAddress only ever holds a MAC from
    // an accepted reading.
    if (deviceRuler == null || TextUtils.isEmpty(deviceRuler.a())) {
      return;
    }
    if (rulerData == null) {
      return;
    }

    if(rulerData.getDistance() > maxRulerValue) {
      return;
    }

    LogManager.verbose(getPageTag(), "ICAFRulerGirthBaseMeasuringActivity",
        "onRulerData() Receive " + " MAC:" + deviceRuler.a() + " Data:" + ICAFJson.beanToJson(rulerData));
    macAddress = deviceRuler.a();

    int[] value = {1, 2};
    // Both precisions must be positive to replace the default; precisionCm 1 with precisionIn 0
    // keeps {1, 2}.
    if (rulerData.getPrecisionCm() > 0 && rulerData.getPrecisionIn() > 0) {
      value[0] = rulerData.getPrecisionCm();
      value[1] = rulerData.getPrecisionIn();
    }

    onRulerReading(rulerData.isStabilized, rulerData.distance, value);

    // Each accepted reading also syncs its unit, the same as a separate unit report.
    applyRulerUnit(deviceRuler, rulerData.unit);
  }

  /**
   * Persists the selected ruler unit to account settings.
   *
   * @param unitCode target height unit code.
   */
  public final synchronized void saveUnit(int unitCode) {
    // The setting is fetched under the AccountHeightUnit key and given the code as text, then
    // posted as a network request under the ICAFApiConfigRequestPrefix_ event prefix.
    ICAFAccountSetting accountUserSetting = ICAFCommonlyCenter.getInstance().getSettingWithInit("AccountHeightUnit");
    accountUserSetting.setCls_content(String.valueOf(unitCode));

    ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(accountUserSetting);
    EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName(), request);
  }

  public void saveHeight(boolean isAuto, ICAFHeight icafHeight) {
    if (icafHeight == null) {
      return;
    }
    // Looked up by the MAC of the last accepted reading; before any reading, macAddress is null.
    ICAFDevice device = (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(macAddress);
    HeightRecordFactory.setMeasureInfo(isAuto, icafHeight, device);
    HeightRecordFactory.copyUserInfo(icafHeight, ICAFCommonlyCenter.getInstance().getUserActive());
    icafHeight.setExtByGirthExt();
    LogManager.verbose(getPageTag(), "ICAFRulerGirthBaseMeasuringActivity", "saveData() data:" + ICAFJson.beanToJson(icafHeight));
    GirthApi.getInstance().saveGirthRemote(icafHeight, "ICAFApiConfigRequestPrefix_");
  }

  public void refreshUnit() {
    unit = ICAFCommonlyCenter.getInstance().getUnitHeight();
  }

  /**
   * Saves the unit reported by the ruler to the account settings, unless it already
   * matches the current unit or the device is excluded.
   *
   * @param device    source ruler hardware that emitted the unit report.
   * @param rulerUnit vendor enum describing the ruler's active unit.
   */
  public final void applyRulerUnit(BluetoothDevice2 device, ICConstant.ICRulerUnit rulerUnit) {
    if (rulerUnit == null) {
      return;
    }
    int unitCode = UnitUtils.rulerUnitCode(rulerUnit);
    // No save when the ruler already matches the current unit. Because saveUnit does not update
    // unit, a ruler in a different unit triggers a save on each report until refreshUnit runs.
    if (getUnit() == unitCode) return;
    ICAFDevice iafDevice = (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(device.a());
    // Devices for which DeviceUtils reports isType2SubTwo but not isCommunicationTypeTwo never
    // change the account unit.
    if (!DeviceUtils.isCommunicationTypeTwo(iafDevice) && DeviceUtils.isType2SubTwo(iafDevice)) {
      return;
    }
    saveUnit(unitCode);
  }

}
