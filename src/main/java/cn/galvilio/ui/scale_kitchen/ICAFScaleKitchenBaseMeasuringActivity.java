/*
 * Base kitchen-scale page: it gives the Bluetooth layer the bound scale MACs when initData runs,
 * takes readings and unit reports from SDK callbacks, passes readings to onKitchenReading for
 * subclasses, and persists a changed unit by posting an account-setting request on EventBus. It
 * also edits nutrition records: deleteFood removes one food or the whole record, and
 * saveWeighRecord adds a weighed food to today's record or creates a new one. deviceMac, set by
 * onKitchenData, is shared state that saveWeighRecord reads to attach the source device, so a save
 * should follow at least one accepted reading.
 */
package cn.galvilio.ui.scale_kitchen;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleKitchenUnitResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBrineFenUnit;

import app.core.UnitUtils;
import app.event.EventBus;
import app.log.LogManager;
import app.api.NutritionRequestSender;
import app.model.KitchenScaleData;
import app.nutrition.KitchenRecordFactory;
import weighing.WeighRecord;
import device.BluetoothDevice2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 基础的页面，界面显示放在其他页面实现，该页面主要是蓝牙连接的相关功能，包括：
 * <p>
 * 连接厨房秤，
 * 接收厨房秤的实时单位改变，检测称重状态，
 * 获取公用的App缓存数据
 * 存/取厨房秤单位
 */

public class ICAFScaleKitchenBaseMeasuringActivity extends ICAFBluetoothSDKManagerActivity {
    /**
     * Last MAC that sent an accepted reading; null until onKitchenData accepts one.
     */
    public String deviceMac; // 秤的MAC地址,区分称重来源
    /**
     * Read once when the page object is built; only refreshUnit updates it, and handleUnitChange
     * compares incoming units against it.
     */
    public int unit = ICAFCommonlyCenter.getInstance().getUnitKitchen(); //厨房秤单位

    /**
     * Assigned from each response before validation, so it can hold null after a rejected reading.
     */
    public KitchenScaleData kitchenData;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadBoundScales();
    }

    @Override
    public String getPageTag() {
        return "SCALE_KITCHEN";
    }

    /**
     * 加载绑定的厨房秤
     */
    public void loadBoundScales() {
        // Copied into a new list so setDevices works on its own list, separate from the one
        // returned by ICAFCommonlyCenter.
        List<String> boundScales = new ArrayList<>();
        boundScales.addAll(ICAFCommonlyCenter.getInstance().getListMacBindScaleKitchen());
        setDevices(boundScales);
    }

    public void deleteFood(ICAFFood oldFood, ICAFNutritionRecord nutritionRecord, int mealType) {
        // With one food or none left, the whole record is deleted instead of editing its meals.
        if (nutritionRecord.getFoodSize() <= 1) {
            // 最后一个食物，直接删除整个记录
            NutritionRequestSender.getInstance().sendNutritionRecordDelete(nutritionRecord, "ICAFApiConfigRequestPrefix_");
            return;
        }

        List<ICAFMeal> meals = nutritionRecord.getMeals();
        // Loops over a copy because an emptied meal is removed from the original list inside the
        // loop; removing from the list being iterated would throw ConcurrentModificationException.
        List<ICAFMeal> mealsCopy = new ArrayList<>(meals);

        for (ICAFMeal meal : mealsCopy) {


            List<ICAFFood> mealFoods = meal.getFoods();

            if (mealFoods == null) {
                continue;
            }

            // The search runs on a copy, while the removal below is done on the meal's own list.
            List<ICAFFood> foods = new ArrayList<>(mealFoods);

            boolean find = false;
            ICAFFood foodToDelete = null;
            for (ICAFFood food : foods) {//当前餐的全部食物
                // A food matches only when food id, meal type and time all agree, so the same food
                // at another time or meal is kept. Only the first match is removed; if no meal has
                // a match, no request is sent.
                if (food.getFood_id().equals(oldFood.getFood_id())
                 &&
                (mealType == meal.getType() && oldFood.getTime() == food.getTime()) //餐类型或时间不同，不能算找着

                 ) {
                    find = true;
                    foodToDelete = food;
                    break;
                }
            }

            if (find) {
                mealFoods.remove(foodToDelete);
                meal.setFoods(mealFoods);

                if (mealFoods.size() <= 0) { //当前餐已无食物
                    meals.remove(meal);
                }

                // The ext value is rebuilt from the edited meals before sending, so the request
                // carries the record as it is after removal.
                nutritionRecord.setExtByMealExt();//设置新的ext 值

                NutritionRequestSender.getInstance().sendNutritionFoodDelete(nutritionRecord, "ICAFApiConfigRequestPrefix_");
                LogManager.verbose(getPageTag(), ICAFScaleKitchenBaseMeasuringActivity.class.getSimpleName(), "deleteFood() data:" + ICAFJson.beanToJson(nutritionRecord));

                break;
            }
        }
    }

    /**
     * 退出时与厨房秤断开连接
     */
    public void exitPage() {
        // Devices are removed before finish so the scale connection ends with the page.
        removeAllDevices();
        finish();
    }

    /**
     * 刷新单位
     */
    public void refreshUnit() {
        unit = ICAFCommonlyCenter.getInstance().getUnitKitchen();
    }

    /**
     * 获取单位
     */
    public int getUnit() {
        return unit;
    }

    /**
     * 保存厨房秤单位
     */
    public final synchronized void saveUnit(final int unitKitchen) {
        // The setting is fetched or created under this key, its content set to the unit code as
        // text, and posted as a request whose event name is the request prefix plus the request
        // class name; the unit field is not changed here.
        String accountScaleKitchenUnit = "AccountScaleKitchenUnit";
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance()
                .getSettingWithInit(accountScaleKitchenUnit);
        setting.setCls_content(String.valueOf(unitKitchen));

        ICAFNetworkAccountSettingRequest accountSettingRequest = new ICAFNetworkAccountSettingRequest(setting);
        String requestName = "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName();

        EventBus.getInstance().post(requestName, accountSettingRequest);
    }

    /**
     * 收到厨房秤数据，由子类处理
     */
    public void onKitchenReading(boolean stabilized, int unit, KitchenScaleData brineFenData) {
    }


    @Override
    public void onConnectStatusChanged(int status) {
        // Rebroadcasts the status on EventBus under the response class name so other pages can
        // follow the connection.
        super.onConnectStatusChanged(status);
        //通知连接状态变化
        EventBus.getInstance().post(ICAFPageConnectStatueResponse.class.getName(),
                                    new ICAFPageConnectStatueResponse(status));
    }

    /**
     * 监听厨房秤单位变化
     *
     * @param response 秤的MAC地址,单位变化
     */
    @Override
    public void onScaleKitchenUnit(ICAFBluetoothScaleKitchenUnitResponse response) {
        super.onScaleKitchenUnit(response);
        // A null response, device or unit ends handling with no change.
        if (response == null) return;

        BluetoothDevice2 device = response.getIcDevice();
        ICBrineFenUnit kitchenUnit = response.getIcKitchenUnit();
        if (device == null) return;
        if (kitchenUnit == null) return;

        LogManager.verbose(getPageTag(), ICAFScaleKitchenBaseMeasuringActivity.class.getSimpleName(), "onKitchenChangeUnit() Receive  MAC:" + device.getMac() + " kitchenUnit:" + kitchenUnit);
        handleUnitChange(device, kitchenUnit);
    }

    /**
     * 监听厨房秤数据
     *
     * @param response 秤的MAC地址,数据
     */
    @Override
    public void onKitchenData(ICAFBluetoothKitchenDataResponse response) {
        super.onKitchenData(response);

        BluetoothDevice2 device = response.getIcDevice();
        kitchenData = response.getIcKitchenData();

        if (device == null) return;
        // Readings without a device MAC are dropped, since the MAC is what later ties a saved
        // record to a device.
        if (TextUtils.isEmpty(device.getMac())) return;
        if (kitchenData == null) return;

        LogManager.verbose(getPageTag(), ICAFScaleKitchenBaseMeasuringActivity.class.getSimpleName(), "onKitchenData() Receive  MAC:" + device.getMac() + " Data:" + ICAFJson.beanToJson(kitchenData));

        deviceMac = device.getMac(); //记录称重来源 MAC 地址
        // Subclasses get the reading with the unit from the app cache first; the reading's own
        // unit is checked only afterwards, so a unit change carried by this reading is persisted
        // after subclasses have seen it.
        onKitchenReading(kitchenData.stabilized, ICAFCommonlyCenter.getInstance().getUnitKitchen(), kitchenData);
        handleUnitChange(device, kitchenData.unit);

    }

    public void saveWeighRecord(WeighRecord data) {
        ICAFFood food = data.getFood();
        ICAFRecentFood recentFood = KitchenRecordFactory.createRecentFood(food);
        // The recent-food entry is saved whether the record below is updated or created.
        NutritionRequestSender.getInstance().saveRecentFood(recentFood);

        HashMap<String, ICAFDevice> hashMapDeviceKeyMac = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac();
        // Looks up the device by the MAC of the latest accepted reading; before any reading the
        // key is null.
        ICAFDevice device = hashMapDeviceKeyMac.get(deviceMac);

        data.setDevice(device);
        ICAFNutritionRecord lastItemNutritionRecord = ICAFCommonlyCenter.getInstance().getTodayNutritionRecord();

        // measure_time is in seconds; it is cast to long before multiplying by 1000, so the
        // millisecond product is computed in long. Only a cached record whose time is today is
        // extended.
        if (lastItemNutritionRecord != null && DateUtils.isToday(((long) lastItemNutritionRecord.getMeasure_time()) * 1000)) {
            KitchenRecordFactory.addFoodToRecord(data, lastItemNutritionRecord);

            NutritionRequestSender.getInstance().updateNutritionRecord(lastItemNutritionRecord, "ICAFApiConfigRequestPrefix_");

        } else {//新增
            // With no cached record, or one from another day, a new record is built from this
            // weigh and sent as new.
            lastItemNutritionRecord = KitchenRecordFactory.createKitchenRecord(data);
            NutritionRequestSender.getInstance().sendNutritionRecord(lastItemNutritionRecord, "ICAFApiConfigRequestPrefix_");
        }


        LogManager.verbose(getPageTag(), "ICAFScaleKitchenBaseMeasuringActivity", "saveData() data:" + ICAFJson.beanToJson(lastItemNutritionRecord));
    }

    /**
     * 监听单位改变
     */
    public final void handleUnitChange(@Nullable BluetoothDevice2 device, ICBrineFenUnit unit) {
        if (unit == null) {
            return;
        }
        int unitKitchen = UnitUtils.brineFenUnitCode(unit);
        int oningUnit = getUnit();

        // Equal codes mean no change; only a differing code reaches saveUnit.
        if (oningUnit == unitKitchen) { //厨房秤单位一样就舍弃
            return;
        }
        saveUnit(unitKitchen); //存贮秤单位

    }
}
