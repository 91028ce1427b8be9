package app.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * A weight the scale stored while no phone was connected, handed over on the next connection.
 */
public class WeightHistoryData {
    public Long userId;
    public long measureTime;
    public double weightKg;
    public int weightG;
    public double weightLb;
    public int weightSt;
    public double weightStLb;
    public int kgDiv;
    public int lbDiv;
    public int electrode;
    public ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeWLA02;
    public List<Double> imps = new ArrayList<>();
    public int hr;
    public WeightCenterData centerData;

    public double getWeightKg() {
        return weightKg;
    }

    /**
     * The weight in kg.
     */
    public double getWeight() {
        return weightKg;
    }

    public int getElectrode() {
        return electrode;
    }

    /**
     * Seconds since 1970.
     */
    public long getMeasureTime() {
        return measureTime;
    }

    public int getTime() {
        return (int) measureTime;
    }

    /**
     * The user the scale matched the weight to, null when it matched none.
     */
    public Long getUserId() {
        return userId;
    }

    public WeightCenterData getCenterData() {
        return centerData;
    }

    @Override
    public String toString() {
        return "WeightHistoryData{userId=" + userId + ", measureTime=" + measureTime + ", weightKg=" + weightKg
                + ", electrode=" + electrode + ", bfaType=" + bfaType + ", imps=" + imps + ", hr=" + hr + "}";
    }
}
