/*
 * Query command for one user's weights. The uid is turned into a string condition, rows are sorted
 * by MEASURE_TIME descending, and limit 7 keeps the first seven.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

/**
 * The newest seven weights of one user.
 */
public class ICAFDBWeightQueryLast7Request extends ICAFDBCommandRequest {

    public ICAFDBWeightQueryLast7Request(long uid) {
        dbRequestName = "WeightQueryLast7";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
        orderBy = "MEASURE_TIME desc";
        limit = 7;
        whereOf(ICAFWeight.class, conditions("uid", String.valueOf(uid)));
    }
}
