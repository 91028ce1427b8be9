/*
 * Holds one body-scale reading as public fields. The weight is given in several units with their
 * divisions, alongside the electrode count, impedances, heart rate and the composition values, and
 * targets with min and max ranges for each measure. Getters and setters only read or write those
 * fields. clone copies the impedance list so the copy's list can be changed on its own.
 */
package app.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * One body-scale reading: the weight in every unit the scale shows, the impedances it measured and
 * the body composition worked out from them for the current user.
 */
public class WeightData implements Cloneable {
    public boolean isStabilized;
    public long measureTime;
    public double weightKg;
    public int weightG;
    public double weightLb;
    public int weightSt;
    public double weightStLb;
    /**
     * Two pairs of division fields exist; the setters below write only kgDiv and lbDiv.
     */
    public int kgDiv;
    public int lbDiv;
    public int kgDivision;
    public int lbDivision;
    /**
     * getElectrode and getElectrodeCount both return this field.
     */
    public int electrode;
    /**
     * Starts empty, not null.
     */
    public List<Double> impedances = new ArrayList<>();
    /**
     * Defaults to WLA02 until another type is set.
     */
    public ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeWLA02;
    /**
     * Null until segment values are assigned.
     */
    public ElectrodeData electrodeData;
    public int hr;
    public boolean recalculated;

    public double bmi;
    public double bodyFatPercent;
    public double subcutaneousFatPercent;
    public double visceralFat;
    public double musclePercent;
    public double bmr;
    public double boneMass;
    public double moisturePercent;
    public double proteinPercent;
    public double smPercent;
    public double physicalAge;
    public int bodyType;
    public double bodyScore;
    public double targetWeight;
    public double weightStandard;
    public double weightControl;
    public double bfmControl;
    public double ffmControl;
    public double bfmStandard;
    public double bmiStandard;
    public double smmStandard;
    public double ffmStandard;
    public double smi;
    public int obesityDegree;
    public double bfpStandard;
    public int bmrStandard;
    /**
     * Each Max and Min pair gives a range for one measure.
     */
    public double bmiMax;
    public double bmiMin;
    public double bfmMax;
    public double bfmMin;
    public double bfpMax;
    public double bfpMin;
    public double weightMax;
    public double weightMin;
    public double smmMax;
    public double smmMin;
    public double boneMax;
    public double boneMin;
    public int bmrMax;
    public int bmrMin;
    public double waterMassMax;
    public double waterMassMin;
    public double proteinMassMax;
    public double proteinMassMin;
    public double muscleMassMax;
    public double muscleMassMin;

    public void setWeightKg(double weightKg) {
        this.weightKg = weightKg;
    }

    public void setWeightG(int weightG) {
        this.weightG = weightG;
    }

    public void setWeightLb(double weightLb) {
        this.weightLb = weightLb;
    }

    public void setWeightSt(int weightSt) {
        this.weightSt = weightSt;
    }

    public void setWeightStLb(double weightStLb) {
        this.weightStLb = weightStLb;
    }

    public void setKgDiv(int kgDiv) {
        this.kgDiv = kgDiv;
    }

    public void setLbDiv(int lbDiv) {
        this.lbDiv = lbDiv;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public int getElectrode() {
        return electrode;
    }

    /**
     * Electrodes the reading was taken with: 4 or 8.
     */
    public int getElectrodeCount() {
        return electrode;
    }

    public List<Double> getImpedances() {
        return impedances;
    }

    public ICConstant.ICBFAType getBfaType() {
        return bfaType;
    }

    public int getHr() {
        return hr;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBodyFatPercent() {
        return bodyFatPercent;
    }

    public double getSubcutaneousFatPercent() {
        return subcutaneousFatPercent;
    }

    public double getVisceralFat() {
        return visceralFat;
    }

    public double getMusclePercent() {
        return musclePercent;
    }

    public double getBmr() {
        return bmr;
    }

    public double getBoneMass() {
        return boneMass;
    }

    public double getMoisturePercent() {
        return moisturePercent;
    }

    public double getProteinPercent() {
        return proteinPercent;
    }

    public double getSmPercent() {
        return smPercent;
    }

    public int getBodyType() {
        return bodyType;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public double getBodyScore() {
        return bodyScore;
    }

    public double getTargetWeight() {
        return targetWeight;
    }

    public double getWeightStandard() {
        return weightStandard;
    }

    public double getWeightControl() {
        return weightControl;
    }

    public double getBfmControl() {
        return bfmControl;
    }

    public double getFfmControl() {
        return ffmControl;
    }

    public double getBfmStandard() {
        return bfmStandard;
    }

    public double getBmiStandard() {
        return bmiStandard;
    }

    public double getSmmStandard() {
        return smmStandard;
    }

    public double getFfmStandard() {
        return ffmStandard;
    }

    public double getSmi() {
        return smi;
    }

    public int getObesityDegree() {
        return obesityDegree;
    }

    public double getBfpStandard() {
        return bfpStandard;
    }

    public int getBmrStandard() {
        return bmrStandard;
    }

    public double getBmiMax() {
        return bmiMax;
    }

    public double getBmiMin() {
        return bmiMin;
    }

    public double getBfmMax() {
        return bfmMax;
    }

    public double getBfmMin() {
        return bfmMin;
    }

    public double getBfpMax() {
        return bfpMax;
    }

    public double getBfpMin() {
        return bfpMin;
    }

    public double getWeightMax() {
        return weightMax;
    }

    public double getWeightMin() {
        return weightMin;
    }

    public double getSmmMax() {
        return smmMax;
    }

    public double getSmmMin() {
        return smmMin;
    }

    public double getBoneMax() {
        return boneMax;
    }

    public double getBoneMin() {
        return boneMin;
    }

    public int getBmrMax() {
        return bmrMax;
    }

    public int getBmrMin() {
        return bmrMin;
    }

    public double getWaterMassMax() {
        return waterMassMax;
    }

    public double getWaterMassMin() {
        return waterMassMin;
    }

    public double getProteinMassMax() {
        return proteinMassMax;
    }

    public double getProteinMassMin() {
        return proteinMassMin;
    }

    public double getMuscleMassMax() {
        return muscleMassMax;
    }

    public double getMuscleMassMin() {
        return muscleMassMin;
    }

    @Override
    public WeightData clone() {
        try {
            WeightData copy = (WeightData) super.clone();
            // A fresh list, so editing the copy's impedances leaves the original's untouched; a
            // null list stays null, and electrodeData remains shared by both objects.
            copy.impedances = impedances == null ? null : new ArrayList<>(impedances);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Can't happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
