/*
 * Holds report content as lists of ListItem, several maps keyed by integer, and a map of extras
 * keyed by string. Only extras exists after construction; every other field stays null until a
 * setter assigns it or a lazy getter creates it. Some getters create an empty map on first use,
 * while getItems, getExtraItems and getDoubleValues return the field as it stands.
 */
package app.weight2;

import cn.galvilio.base.ListItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportData implements Cloneable {


    //数据列表
    public ArrayList<ListItem> items;

    //额外数据的列表
    public ArrayList<ListItem> extraItems;

    public ArrayList<Integer> keys;

    public HashMap<Integer, Integer> intValues;

    public HashMap<Integer, String> stringValues;

    public HashMap<Integer, int[]> intArrays;

    public HashMap<Integer, String[]> stringArrays;

    public HashMap<Integer, Integer> integerOptions;

    public HashMap<Integer, String> stringOptions;

    public HashMap<Integer, double[]> doubleValues;

    public HashMap<Integer, double[]> doubleArrays;

    public HashMap<Integer, Object> objectValues;

    public HashMap<Integer, Integer> integerFlags;

    public HashMap<String, Object> extras;


    public ReportData() {
        this.extras = new HashMap<>();
    }

    @Override
    public ReportData clone() {
        ReportData o = null;
        try {
            // super.clone copies field references only, so the copy shares every list and map with
            // the original, and a change through either one shows in both.
            o = (ReportData) super.clone();
        } catch (CloneNotSupportedException e) {
            // ReportData implements Cloneable, so Object.clone does not throw here, and the method
            // does not return null by this path.
            e.printStackTrace();
        }

        return o;
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }

    public ArrayList<ListItem> getExtraItems() {
        return extraItems;
    }

    public HashMap<Integer, Integer> getIntValues() {
        // The map is created on first call and kept, so callers can put into it without a null
        // check, and later calls return the same map.
        if (intValues == null){
            intValues = new HashMap<>();
        }
        return intValues;
    }

    public HashMap<Integer, String> getStringValues() {
        if (stringValues == null) {
            stringValues = new HashMap<>();
        }
        return stringValues;
    }

    public HashMap<Integer, int[]> getIntArrays() {
        if (intArrays == null) {
            intArrays = new HashMap<>();
        }
        return intArrays;
    }


    public HashMap<Integer, Integer> getIntegerOptions() {
        if (integerOptions == null) {
            integerOptions = new HashMap<>();
        }
        return integerOptions;
    }

    /**
     * Unlike the lazy getters, this one creates nothing, so it returns null until setDoubleValues
     * is called.
     */
    public HashMap<Integer, double[]> getDoubleValues() {
        return doubleValues;
    }

    public HashMap<Integer, double[]> getDoubleArrays() {
        if (doubleArrays == null) {
            doubleArrays = new HashMap<>();
        }
        return doubleArrays;
    }

    public HashMap<Integer, Object> getObjectValues() {
        if (objectValues == null) {
            objectValues = new HashMap<>();
        }
        return objectValues;
    }

    /**
     * Setters store the given reference as is, so later changes the caller makes to that
     * collection show through this object.
     */
    public void setItems(ArrayList<ListItem> items) {
        this.items = items;
    }

    public void setKeys(ArrayList<Integer> keys) {
        this.keys = keys;
    }

    public void setIntArrays(HashMap<Integer, int[]> intArrays) {
        this.intArrays = intArrays;
    }

    public void setStringArrays(HashMap<Integer, String[]> stringArrays) {
        this.stringArrays = stringArrays;
    }

    public void setDoubleValues(HashMap<Integer, double[]> doubleValues) {
        this.doubleValues = doubleValues;
    }

    public void setDoubleArrays(HashMap<Integer, double[]> doubleArrays) {
        this.doubleArrays = doubleArrays;
    }

    public void setExtraItems(ArrayList<ListItem> extraItems) {
        this.extraItems = extraItems;
    }

    public void setIntValues(HashMap<Integer, Integer> intValues) {
        this.intValues = intValues;
    }

    public void setStringValues(HashMap<Integer, String> stringValues) {
        this.stringValues = stringValues;
    }

    public void setIntegerOptions(HashMap<Integer, Integer> integerOptions) {
        this.integerOptions = integerOptions;
    }

    public void setStringOptions(HashMap<Integer, String> stringOptions) {
        this.stringOptions = stringOptions;
    }

    public void setIntegerFlags(HashMap<Integer, Integer> integerFlags) {
        this.integerFlags = integerFlags;
    }
}
