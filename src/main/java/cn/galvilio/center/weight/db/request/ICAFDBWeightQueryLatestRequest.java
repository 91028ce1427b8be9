/*
 * Same query shape as the seven-newest request but with limit 1, so the result holds at most the
 * user's single newest weight.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

public class ICAFDBWeightQueryLatestRequest extends ICAFDBCommandRequest {

    public ICAFDBWeightQueryLatestRequest(long uid) {
        dbRequestName = "WeightQueryLatest";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
        orderBy = "MEASURE_TIME desc";
        limit = 1;
        whereOf(ICAFWeight.class, conditions("uid", String.valueOf(uid)));
    }
}
