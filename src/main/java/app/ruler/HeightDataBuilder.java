/*
 * Builds ICAFHeight records for ruler measurements. createHeight gives each record a fresh
 * identifier, the account id and fixed version, sync and type fields. buildHeight starts from such
 * a record and fills in a measured distance, converted lengths and the user's profile.
 * fillFromMeasure and fillFromUser copy values onto an existing record and do nothing when a
 * required argument is null.
 */
package app.ruler;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.Md5Utils;

import app.log.LogManager;
import app.model.RulerData;
import app.units.UnitConverter;

import java.util.UUID;

public class HeightDataBuilder {
    /**
     * The data id is a random UUID passed through Md5Utils.md5Hex, so each call yields a new id.
     * The account id is read from ICAFCommonlyCenter at call time.
     */
    public static ICAFHeight createHeight() {
        ICAFHeight height = new ICAFHeight();
        height.setData_id(Md5Utils.md5Hex(UUID.randomUUID().toString()));
        height.setApp_ver("1.0.2");
        height.setSyncState(1);
        height.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
        height.setMode(0);
        height.setType(2);
        LogManager.error("RULER_HEIGHT", "ICAFHeightDataUnit", "createRulerData");
        return height;
    }

    /**
     * Every record built here carries the same fixed device id, not one taken from a connected
     * device.
     */
    public static ICAFHeight buildHeight(int distance, int measureTime, ICAFUser user) {
        ICAFHeight height = createHeight();
        // The array goes to both conversions, and its entries are read only afterwards as the
        // stored centimetre and inch precisions, so the assignments below must stay after the
        // conversions.
        int[] precisions = {1, 2};
        long distanceValue = distance;
        height.setDistance(distanceValue);
        height.setDistance_cm(UnitConverter.convertDistance(distanceValue, 1, precisions));
        height.setDistance_in(UnitConverter.convertDistance(distanceValue, 2, precisions));
        height.setPrecision_cm(precisions[0]);
        height.setPrecision_in(precisions[1]);
        height.setMeasure_time(measureTime);
        height.setDevice_id("00000000000d9038");
        fillFromUser(height, user);
        return height;
    }

    /**
     * Overwrites the distance, both converted lengths, both precisions and the time from the ruler
     * reading. The device id changes only when a device is given, so a null device keeps whatever
     * id the record already had.
     */
    public static void fillFromMeasure(ICAFHeight height, ICAFDevice device, RulerData rulerData) {
        if (height != null && rulerData != null) {
            height.setDistance(rulerData.getDistance());
            height.setDistance_cm(rulerData.getDistanceCm());
            height.setDistance_in(rulerData.getDistanceIn());
            height.setPrecision_cm(rulerData.getPrecisionCm());
            height.setPrecision_in(rulerData.getPrecisionIn());
            height.setMeasure_time(rulerData.getTime());
            if (device != null) {
                height.setDevice_id(device.getDevice_id());
            }
        }
    }

    /**
     * Copies the user's id, weight, height, birthday, people type and sex onto the record, which
     * lets a later measurement be tied to that profile.
     */
    public static void fillFromUser(ICAFHeight height, ICAFUser user) {
        if (height != null && user != null) {
            height.setUid(user.getUid());
            height.setWeight(user.getWeight());
            height.setHeight(user.getHeight());
            height.setBirthday(user.getBirthday());
            height.setPeople_type(user.getPeople_type());
            height.setSex(user.getSex());
        }
    }
}
