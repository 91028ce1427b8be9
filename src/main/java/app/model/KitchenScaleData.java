/*
 * Holds a kitchen-scale reading as plain public fields: one value per unit and one decimal count
 * per unit, plus the selected unit, tare, sign and stability flags. The setters and getters only
 * read or write those fields, and clone gives a copy that changes independently.
 */
package app.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * One kitchen-scale reading: the weight converted to every unit the scale knows, with the number
 * of decimals the scale shows for each unit.
 */
public class KitchenScaleData implements Cloneable {
    public boolean stabilized;
    public long time;
    /**
     * Defaults to grams.
     */
    public ICConstant.ICBrineFenUnit unit = ICConstant.ICBrineFenUnit.ICBrineFenUnitG;
    public int unitType;
    public boolean tare;
    /**
     * Boxed and starting as FALSE; setNegative can also store null here.
     */
    public Boolean negative = Boolean.FALSE;
    /**
     * One general decimal count; each field after it holds the count for one unit.
     */
    public int precision;
    public int precisionG;
    public int precisionMl;
    public int precisionLboz;
    public int precisionOz;
    public int precisionMlMilk;
    public int precisionFlozUs;
    public int precisionFlozUk;
    public int precisionFlozMilkUs;
    public int precisionFlozMilkUk;
    /**
     * Milligrams are held as a whole number, unlike the other metric values.
     */
    public int valueMg;
    public double valueG;
    public double valueOz;
    public int valueLb;
    public double valueLbOz;
    public double valueMl;
    public double valueMlMilk;
    public double valueFlOz;
    public double valueFlOzUk;
    public double valueFlOzMilk;
    public double valueFlOzMilkUk;

    public int flOzMode;

    public boolean isStabilized() {
        return stabilized;
    }

    public ICConstant.ICBrineFenUnit getUnit() {
        return unit;
    }

    /**
     * The weight in grams.
     */
    public double getValue() {
        // Returns grams whatever the selected unit is.
        return valueG;
    }

    public double getValueG() {
        return valueG;
    }

    public void setValueG(double valueG) {
        this.valueG = valueG;
    }

    public void setValueLb(int valueLb) {
        this.valueLb = valueLb;
    }

    public void setValueLbOz(double valueLbOz) {
        this.valueLbOz = valueLbOz;
    }

    public void setValueMl(double valueMl) {
        this.valueMl = valueMl;
    }

    public void setValueMg(int valueMg) {
        this.valueMg = valueMg;
    }

    public void setValueOz(double valueOz) {
        this.valueOz = valueOz;
    }

    public void setValueMlMilk(double valueMlMilk) {
        this.valueMlMilk = valueMlMilk;
    }

    public void setValueFlOz(double valueFlOz) {
        this.valueFlOz = valueFlOz;
    }

    public void setValueFlOzMilk(double valueFlOzMilk) {
        this.valueFlOzMilk = valueFlOzMilk;
    }

    public void setNegative(Boolean negative) {
        this.negative = negative;
    }

    @Override
    public KitchenScaleData clone() {
        try {
            // Every field is a primitive, an enum or a Boolean, so this shallow copy shares
            // nothing that can change.
            return (KitchenScaleData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Can't happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
