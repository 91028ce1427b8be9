/*
 * Holds the values carried in a device's ext JSON: the measure-only-weight flag plus property and
 * function ID lists. Both lists start as empty ArrayLists, so a default instance can be edited
 * straight away. The getters return the live lists, which ICAFDevice relies on to edit them in
 * place. The setters replace the list object, and ICAFDevice's cached references follow only after
 * it re-points them.
 */
package cn.galvilio.center.device.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ICAFDeviceExt implements Serializable {
    private int onlyMeasureWeight; //仅测量体重
    private List<Integer> property = new ArrayList<>();//设备属性ID列表
    private List<Integer> functions = new ArrayList<>();//机型功能列表


    public List<Integer> getFunctions() {
        return functions;
    }

    public int getOnlyMeasureWeight() {
        return onlyMeasureWeight;
    }

    public List<Integer> getProperty() {
        return property;
    }

    public void setFunctions(List<Integer> functions) {
        this.functions = functions;
    }

    public void setOnlyMeasureWeight(int onlyMeasureWeight) {
        this.onlyMeasureWeight = onlyMeasureWeight;
    }

    public void setProperty(List<Integer> property) {
        this.property = property;
    }

}
