/*
 * Carries the list of ICAFWeight records returned by a weight query, through a plain getter and
 * setter.
 */
package cn.galvilio.center.weight.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.List;

public class ICAFDBWeightQueryOneUserLastOneResponse extends ICAFDBResultResponse {
    public List<ICAFWeight> getWeights() {
        return weights;
    }

    public void setWeights(List<ICAFWeight> weights) {
        this.weights = weights;
    }

    private List<ICAFWeight> weights;
}
