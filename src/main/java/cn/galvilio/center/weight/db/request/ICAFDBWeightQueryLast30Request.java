package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

/**
 * All weights of one user, oldest first (the last element is the newest).
 */
public class ICAFDBWeightQueryLast30Request extends ICAFDBCommandRequest {

    public ICAFDBWeightQueryLast30Request(long uid) {
        dbRequestName = "WeightQueryLast30";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
        orderBy = "MEASURE_TIME asc";
        whereOf(ICAFWeight.class, conditions("uid", String.valueOf(uid)));
    }
}
