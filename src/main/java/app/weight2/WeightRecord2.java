/*
 * Carries one weight measurement together with its composition, user, display settings and value
 * maps as public fields, most of which have plain getters and setters. getUserAge, getUserHeight
 * and getUserSex read from the weight object rather than from user. They therefore need weight to
 * be set and throw NullPointerException while it is null.
 */
package app.weight2;

import android.content.Context;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFComposition;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.HashMap;
import java.util.List;

public class WeightRecord2 {

    public Context context;
    public ICAFWeight weight;
    public ICAFComposition composition;
    public int sampleCount;
    public boolean calculated;
    /**
     * Starts at -1, which lies outside the range of any list index.
     */
    public int selectedIndex = -1;
    public int unitType;
    public int precision;
    public ICAFUser user;
    public int tag;



    /**
     * values is created with the object and is not null at first. oldValues stays null until the
     * public field is assigned, so getOldValues can return null.
     */
    public HashMap<Integer, Double> values = new HashMap<>();
    public HashMap<Integer, Double> oldValues;



    //最小值
    public int minValue;
    //最大值
    public int maxValue;

    public List<Integer> selectedIds;



    public HashMap<Integer, Double> getValues() {
        return values;
    }

    public HashMap<Integer, Double> getOldValues() {
        return oldValues;
    }

    public ICAFWeight getWeight() {
        return weight;
    }

    public ICAFComposition getComposition() {
        return composition;
    }



    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
    public int getTag() {
        return tag;
    }


    public int getUserAge() {
        return  getWeight().getAge();
    }

    public int getUserHeight() {
        return getWeight().getHeight();
    }

    public int getUserSex() {
        return getWeight().getSex();
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public int getPrecision() {
        return precision;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public boolean isCalculated() {
        return calculated;
    }

    public void setCalculated(boolean calculated) {
        this.calculated = calculated;
    }


    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
