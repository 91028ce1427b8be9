/*
 * Update command for weight records, identified by its name, the UPDATE method and the module.
 * Unlike the insert request it has only the no-arg constructor, so the list stays null until
 * setWeight stores one, and that list is kept as given.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.List;

public class ICAFDBWeightUpdateRequest extends ICAFDBCommandRequest {
    private List<ICAFWeight> weight;

    public ICAFDBWeightUpdateRequest() {
        dbRequestName = "WeightUpdate";
        dbMethod = ICAFDBMethod.UPDATE;
        module = "weight";
    }

    public List<ICAFWeight> getWeight() {
        return weight;
    }

    public void setWeight(List<ICAFWeight> weight) {
        this.weight = weight;
    }
}
