/*
 * Builds the database insert command for weight records. The no-arg constructor sets the inherited
 * request name, method and module, and each other constructor calls it first, then fills the list
 * from a single record or from a given list.
 */
package cn.galvilio.center.weight.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.ArrayList;
import java.util.List;

public class ICAFDBWeightInsertRequest extends ICAFDBCommandRequest {
    private List<ICAFWeight> weight;

    public ICAFDBWeightInsertRequest() {
        dbRequestName = "WeightInsert";
        dbMethod = ICAFDBMethod.INSERT;
        module = "weight";
    }

    public ICAFDBWeightInsertRequest(ICAFWeight weight) {
        this();
        // Wraps the single record in a new one-element list.
        this.weight = new ArrayList<>();
        this.weight.add(weight);
    }

    public ICAFDBWeightInsertRequest(List<ICAFWeight> weight) {
        this();
        // Keeps the caller's list itself, not a copy.
        this.weight = weight;
    }

    public List<ICAFWeight> getWeight() {
        return weight;
    }

    public void setWeight(List<ICAFWeight> weight) {
        this.weight = weight;
    }
}
