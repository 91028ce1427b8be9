/*
 * Holds one kitchen-scale weighing result as a plain data object: food, weight or count, an int
 * index, a KitchenScaleData reference, a device and a flag. Fields are public and also reached
 * through accessors, and getData and getUnit are second names for callback and index.
 */
package weighing;

import app.model.KitchenScaleData;

import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

public class WeighRecord {

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public double getWeight() {
        return weight;
    }

    public void setDevice(ICAFDevice device) {
        this.device = device;
    }

    public void setFood(ICAFFood food) {
        this.food = food;
    }

    public void setCallback(KitchenScaleData callback) {
        this.callback = callback;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public ICAFFood getFood() {
        return food;
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public KitchenScaleData getCallback() {
        return callback;
    }

    /**
     * The reading, as the display formatter reads it.
     */
    public KitchenScaleData getData() {
        // Returns the same reference as getCallback, so setCallback changes what the formatter
        // sees too.
        return callback;
    }

    /**
     * The kitchen unit the record is shown in (held in index).
     */
    public int getUnit() {
        // Same int as getIndex, so setIndex also changes the unit.
        return index;
    }

    public WeighRecord() {}

    public WeighRecord(int index, double weight, ICAFFood food, KitchenScaleData callback) {
        this.index = index;
        this.food = food;
        this.weight = weight;
        this.callback = callback;
    }

    /**
     * Fills the same fields as the constructor above, only with another argument order.
     */
    public WeighRecord(ICAFFood food,KitchenScaleData callback,double weight,int index){
        this.food = food;
        this.index = index;
        this.weight = weight;
        this.callback = callback;
    }

    /**
     * Stores count instead of weight, so weight stays 0.0 for records made this way.
     */
    public WeighRecord(int index, int count, ICAFFood food, KitchenScaleData callback) {
        this.index = index;
        this.count = count;
        this.food = food;
        this.callback = callback;
    }

    public ICAFFood food;
    public double weight;
    public KitchenScaleData callback;
    /**
     * Written only by setFlag or directly, since no getter returns it.
     */
    public boolean flag;
    public int index;
    public int count;
    /**
     * Null until setDevice is called, as no constructor takes a device.
     */
    public ICAFDevice device;
}
