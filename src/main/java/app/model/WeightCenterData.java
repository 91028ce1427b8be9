/*
 * Holds a balance reading as public fields with read-only getters: each foot's share in percent,
 * each foot's weight in grams, kilograms, pounds and stones with pounds, and the kilogram and
 * pound scale divisions.
 */
package app.model;

/**
 * A balance reading: how the weight splits between the left and right foot.
 */
public class WeightCenterData {
    public boolean isStabilized;
    public long time;
    public double leftPercent;
    public double rightPercent;
    public int kgScaleDivision;
    public int lbScaleDivision;
    public int leftWeightG;
    public int rightWeightG;
    public double leftWeightKg;
    public double rightWeightKg;
    public double leftWeightLb;
    public double rightWeightLb;
    /**
     * Stones are a whole number; the paired StLb field holds the pounds that go with them.
     */
    public int leftWeightSt;
    public double leftWeightStLb;
    public int rightWeightSt;
    public double rightWeightStLb;

    public int getKgScaleDivision() {
        return kgScaleDivision;
    }

    public int getLbScaleDivision() {
        return lbScaleDivision;
    }

    public int getLeftWeightG() {
        return leftWeightG;
    }

    public int getRightWeightG() {
        return rightWeightG;
    }

    public double getLeftWeightKg() {
        return leftWeightKg;
    }

    public double getRightWeightKg() {
        return rightWeightKg;
    }

    public double getLeftWeightLb() {
        return leftWeightLb;
    }

    public double getRightWeightLb() {
        return rightWeightLb;
    }

    public int getLeftWeightSt() {
        return leftWeightSt;
    }

    public double getLeftWeightStLb() {
        return leftWeightStLb;
    }

    public int getRightWeightSt() {
        return rightWeightSt;
    }

    public double getRightWeightStLb() {
        return rightWeightStLb;
    }
}
