/*
 * Holds a ruler reading as public fields: the raw distance, the same length in centimetres, inches
 * and feet with inches, the decimals for each unit, and the unit, mode and body part. Accessors
 * read or write those fields, and clone gives an independent copy.
 */
package app.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * One ruler reading: the length in centimetres and inches, the body part measured and the mode.
 */
public class RulerData implements Cloneable {
    public boolean isStabilized;
    public long time;
    /**
     * Hundredths of a centimetre.
     */
    public int distance;
    public double distanceCm;
    public double distanceIn;
    public int distanceFt;
    public double distanceFtIn;
    public int precisionCm;
    public int precisionIn;
    /**
     * Defaults to centimetres and length mode.
     */
    public ICConstant.ICRulerUnit unit = ICConstant.ICRulerUnit.ICRulerUnitCM;
    public ICConstant.ICRulerMeasureMode mode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
    /**
     * Stays null until a body part is set.
     */
    public ICConstant.ICRulerBodyPartsType partsType;

    public boolean isStabilized() {
        return isStabilized;
    }

    public void setStabilized(boolean stabilized) {
        // Writes the field named isStabilized.
        this.isStabilized = stabilized;
    }

    public int getDistance() {
        return distance;
    }

    public double getDistanceCm() {
        return distanceCm;
    }

    public double getDistanceIn() {
        return distanceIn;
    }

    public int getPrecisionCm() {
        return precisionCm;
    }

    public int getPrecisionIn() {
        return precisionIn;
    }

    public ICConstant.ICRulerBodyPartsType getPartsType() {
        return partsType;
    }

    public void setPartsType(ICConstant.ICRulerBodyPartsType partsType) {
        this.partsType = partsType;
    }

    /**
     * Seconds since 1970.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public RulerData clone() {
        try {
            // All fields are primitives or enums, so this shallow copy shares nothing that can
            // change.
            return (RulerData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
