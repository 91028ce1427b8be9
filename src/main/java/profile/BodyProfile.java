/*
 * Holds, in public mutable fields with defaults, the profile of the person a device measures for.
 * clone makes a shallow field-by-field copy. equals and hashCode both go through toString, so two
 * profiles match exactly when every field it prints prints the same.
 */
package profile;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * The user a device measures for: what the body-composition calculation and the device settings
 * need to know about the person on the scale.
 */
public class BodyProfile implements Cloneable {
    /**
     * The defaults give a usable profile before any user is loaded: index 1, height 170, age 24,
     * male, kilogram and centimetre units.
     */
    public Long userId = 0L;
    public String nickname = "";
    public int userIndex = 1;
    public int height = 170;
    public int age = 24;
    /**
     * Each weight sits beside a Kg copy; nothing in this class keeps the pairs in step.
     */
    public double weight;
    public double weightKg;
    public double targetWeight;
    public double targetWeightKg;
    public ICConstant.ICSexType sex = ICConstant.ICSexType.ICSexTypeMale;
    public ICConstant.ICPeopleType peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
    public ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeWLA02;
    public ICConstant.ICBMIStandard bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardWHO;
    public ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
    public ICConstant.ICRulerUnit rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
    public ICConstant.ICBrineFenUnit brineFenUnit = ICConstant.ICBrineFenUnit.ICBrineFenUnitG;
    public int weightDirection;
    public boolean impedanceEnabled = true;
    public boolean bodyFatEnabled = true;

    @Override
    public BodyProfile clone() {
        try {
            return (BodyProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone cannot throw here; the error only
            // marks a path that cannot be reached.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BodyProfile)) {
            return false;
        }
        // A field left out of toString is ignored by equals and hashCode. Doubles compare by their
        // printed form, so a weight of 0.0 and one of -0.0 are unequal.
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "BodyProfile{userId=" + userId + ", nickname=" + nickname + ", userIndex=" + userIndex
                + ", height=" + height + ", age=" + age + ", weight=" + weight + ", weightKg=" + weightKg
                + ", targetWeight=" + targetWeight + ", targetWeightKg=" + targetWeightKg + ", sex=" + sex
                + ", peopleType=" + peopleType + ", bfaType=" + bfaType + ", bmiStandard=" + bmiStandard
                + ", weightUnit=" + weightUnit + ", rulerUnit=" + rulerUnit + ", brineFenUnit=" + brineFenUnit
                + ", weightDirection=" + weightDirection + ", impedanceEnabled=" + impedanceEnabled
                + ", bodyFatEnabled=" + bodyFatEnabled + "}";
    }
}
