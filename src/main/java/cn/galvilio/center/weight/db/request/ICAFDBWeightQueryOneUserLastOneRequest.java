/*
 * Builds a query for a single user's newest weight record. Either constructor can be used; only
 * the uid constructor sets the filter, the limit and the sort order.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.HashMap;

public class ICAFDBWeightQueryOneUserLastOneRequest extends ICAFDBCommandRequest {
    public ICAFDBWeightQueryOneUserLastOneRequest() {
        dbRequestName = "queryWeight";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
    }

    public ICAFWeight getWeight() {
        return weight;
    }

    public void setWeight(ICAFWeight weight) {
        this.weight = weight;
    }

    public ICAFDBWeightQueryOneUserLastOneRequest(long uid) {
        dbRequestName = "queryWeight";
        dbMethod = ICAFDBMethod.QUERY;
        module = "weight";
        HashMap<String, String> whereOne = new HashMap<>();
        whereOne.put("uid", String.valueOf(uid));

        // A limit of 1 combined with a descending sort on MEASURE_TIME returns only the newest
        // measurement.
        limit = 1;
        orderBy = "MEASURE_TIME desc";

        // The outer key is the ICAFWeight class name and the inner map filters on uid. For uid 42
        // the map is {ICAFWeight class name -> {"uid" -> "42"}}.
        HashMap<String, HashMap<String, String>> where = new HashMap<>();
        where.put(ICAFWeight.class.getName(), whereOne);
        this.where = where;
    }

    private ICAFWeight weight;
}
