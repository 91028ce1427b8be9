package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

/**
 * The newest weight of a user on one device, taken with the user's current sex, height and age.
 */
public class ICAFDBWeightQueryUserSmoothDeviceRequest extends ICAFDBCommandRequest {

    public ICAFDBWeightQueryUserSmoothDeviceRequest(long uid, int sex, int height, int age, String deviceId) {
        dbRequestName = "WeightQueryUserSmoothDevice";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
        orderBy = "MEASURE_TIME desc";
        limit = 1;
        whereOf(ICAFWeight.class, conditions("uid", String.valueOf(uid), "sex", String.valueOf(sex),
                "height", String.valueOf(height), "age", String.valueOf(age), "device_id", deviceId));
    }
}
