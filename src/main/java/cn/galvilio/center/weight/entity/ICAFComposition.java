package cn.galvilio.center.weight.entity;

import java.io.Serializable;

/**
 * This is the body composition data structure
 */
public class ICAFComposition implements Serializable {
    /**
     * Basal metabolic rate
     *
     * @param bmr Basal metabolic rate
     * | 基础代谢
     */
    public void setBmr(double bmr) {
        // The value is stored as given, with no range check. Note that the bmr range fields below
        // are ints.
        this.bmr = bmr;
    }

    public double getBmr() {
        return bmr;
    }

    /**
     * Physical age
     */
    private double physicalAge;

    /**
     * Decides whether this composition is kept at all. ICAFWeight.setExtByWeightExt writes it into
     * ext only when this returns true, so every value set here is dropped if either check fails.
     */
    public boolean isHadValue() {
        // Both values must be strictly positive. Zero, a negative value or NaN in either field
        // gives false, and a new instance gives false because both fields default to 0.
        return (subcutaneousFatPercent > 0 && boneMass > 0);
    }

    /**
     * Physical age
     * | 身体年龄
     *
     * @param physicalAge Physical age
     * | 身体年龄
     */
    public void setPhysicalAge(double physicalAge) {
        this.physicalAge = physicalAge;
    }

    public double getPhysicalAge() {
        return physicalAge;
    }
    /**
     * Bone mass
     */
    private double boneMass;

    /**
     * Obesity degree
     */
    private int obesityDegree;

    /**
     * Bone mass
     * | 骨量
     *
     * @param boneMass Bone mass
     *                 | 骨量
     */
    public void setBoneMass(double boneMass) {
        this.boneMass = boneMass;
    }

    public double getBoneMass() {
        return boneMass;
    }

    /**
     * Obesity degree
     * | 肥胖等级
     *
     * @param obesityDegree Obesity degree
     *                      | 肥胖等级
     */
    public void setObesityDegree(int obesityDegree) {
        this.obesityDegree = obesityDegree;
    }

    public int getObesityDegree() {
        return obesityDegree;
    }

    /**
     * Target weight
     */
    private double targetWeight;

    /**
     * Heart rate is held as a whole number, unlike the double metrics, so a fractional reading
     * must be rounded by the caller before setHr.
     */
    public int getHr() {
        return hr;
    }

    /**
     * Target weight
     * | 标准体重
     *
     * @param targetWeight Target weight
     *                     | 标准体重
     */
    public void setTargetWeight(double targetWeight) {
        this.targetWeight = targetWeight;
    }

    public double getTargetWeight() {
        return targetWeight;
    }

    /**
     * Body type
     */
    private int bodyType;

    /**
     * Body type
     * | 体型
     *
     * @param bodyType Body type
     *                 | 体型
     */
    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public int getBodyType() {
        return bodyType;
    }

    /**
     * Muscle content
     */
    private double musclePercent;

    /**
     * BodyScore
     */
    private double bodyScore;
    /**
     * Moisture percentage
     */
    private double moisturePercent;

    /**
     * Special protein percentage
     */
    private double proteinPercent;

    /**
     * Heart rate
     */
    private int hr;

    /**
     * Body score
     *
     * @param bodyScore body score
     */
    public void setBodyScore(double bodyScore) {
        this.bodyScore = bodyScore;
    }

    public double getBodyScore() {
        return bodyScore;
    }
    /**
     * Muscle content
     * | 肌肉率
     *
     * @param musclePercent Muscle content
     *                      | 肌肉率
     */
    public void setMusclePercent(double musclePercent) {
        this.musclePercent = musclePercent;
    }

    public double getMusclePercent() {
        return musclePercent;
    }

    /**
     * Special protein percentage
     * | 特殊蛋白质率
     *
     * @param proteinPercent Special protein percentage
     *                       | 特殊蛋白质率
     */
    public void setProteinPercent(double proteinPercent) {
        this.proteinPercent = proteinPercent;
    }

    public double getProteinPercent() {
        return proteinPercent;
    }

    /**
     * Moisture percentage
     * | 水分率
     *
     * @param moisturePercent Moisture percentage
     *                        | 水分率
     */
    public void setMoisturePercent(double moisturePercent) {
        this.moisturePercent = moisturePercent;
    }

    public double getMoisturePercent() {
        return moisturePercent;
    }

    /**
     * Subcutaneous fat content
     */
    private double subcutaneousFatPercent;

    /**
     * This object is serialized into ICAFWeight's ext JSON by property name. Renaming an accessor
     * or public field changes its key, and previously stored ext strings would no longer fill it.
     */
    public double getBmiMin() {
        return bmiMin;
    }

    public void setBmiMin(double bmiMin) {
        this.bmiMin = bmiMin;
    }

    public double getBmiMax() {
        return bmiMax;
    }

    public void setBmiMax(double bmiMax) {
        this.bmiMax = bmiMax;
    }

    public double getBmiStandard() {
        return bmiStandard;
    }

    public void setBmiStandard(double bmiStandard) {
        this.bmiStandard = bmiStandard;
    }

    public double getBfpMin() {
        return bfpMin;
    }

    public void setBfpMin(double bfpMin) {
        this.bfpMin = bfpMin;
    }

    public double getBfpMax() {
        return bfpMax;
    }

    public void setBfpMax(double bfpMax) {
        this.bfpMax = bfpMax;
    }

    public double getBfpStandard() {
        return bfpStandard;
    }

    public void setBfpStandard(double bfpStandard) {
        this.bfpStandard = bfpStandard;
    }

    public double getSmmStandard() {
        return smmStandard;
    }

    public void setSmmStandard(double smmStandard) {
        this.smmStandard = smmStandard;
    }

    public double getBfmStandard() {
        return bfmStandard;
    }

    public void setBfmStandard(double bfmStandard) {
        this.bfmStandard = bfmStandard;
    }

    public double getSmi() {
        return smi;
    }

    public void setSmi(double smi) {
        this.smi = smi;
    }

    /**
     * Subcutaneous fat content
     * | 皮下脂肪率
     *
     * @param subcutaneousFatPercent Subcutaneous fat content
     *                               | 皮下脂肪率
     */
    public void setSubcutaneousFatPercent(double subcutaneousFatPercent) {
        this.subcutaneousFatPercent = subcutaneousFatPercent;
    }

    public double getSubcutaneousFatPercent() {
        return subcutaneousFatPercent;
    }

    /**
     * Health weight
     */
    private double healthWeight;

    /**
     * Health weight
     * | 健康体重
     *
     * @param healthWeight Health weight
     *                     | 健康体重
     */
    public void setHealthWeight(double healthWeight) {
        this.healthWeight = healthWeight;
    }

    public double getHealthWeight() {
        return healthWeight;
    }

    /**
     * Set heart rate
     *
     * @param hr heart rate
     *           设置心率
     */
    public void setHr(int hr) {
        this.hr = hr;
    }

    /**
     * Visceral fat level
     */
    private double visceralFat;

    /**
     * Muscle content single jin
     */
    private double musclePercentKg;

    /**
     * Muscle content single jin
     * | 肌肉率斤
     *
     * @param musclePercentKg Muscle content single jin
     *                        | 肌肉率斤
     */
    public void setMusclePercentKg(double musclePercentKg) {
        // The kg and lb forms are separate fields. Setting one never converts or updates the
        // other, so callers set both.
        this.musclePercentKg = musclePercentKg;
    }

    public double getMusclePercentKg() {
        return musclePercentKg;
    }

    /**
     * Muscle content single pound
     */
    private double musclePercentLb;

    /**
     * Muscle content single pound
     * | 肌肉率磅
     *
     * @param musclePercentLb Muscle content single pound
     *                        | 肌肉率磅
     */
    public void setMusclePercentLb(double musclePercentLb) {
        this.musclePercentLb = musclePercentLb;
    }

    public double getMusclePercentLb() {
        return musclePercentLb;
    }

    /**
     * Visceral fat mass
     */
    private double visceralFatKg;

    /**
     * Visceral fat level
     * | 内脏脂肪等级
     *
     * @param visceralFat Visceral fat level
     *                    | 内脏脂肪等级
     */
    public void setVisceralFat(double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public double getVisceralFat() {
        return visceralFat;
    }

    /**
     * NoBFR
     */
    private double noBfrKg;
    /**
     * This is the pound form of noBfrKg, kept independently with no conversion between the two.
     */
    private double noBfrLb;
    /**
     * Heart rate index
     */
    private double hrIndex;

    /**
     * hrIndex is a double set separately from hr; neither value is derived from the other.
     */
    public double getHrIndex() {
        return hrIndex;
    }

    public void setHrIndex(double hrIndex) {
        this.hrIndex = hrIndex;
    }

    public double getNoBfrKg() {
        return noBfrKg;
    }

    public void setNoBfrKg(double noBfrKg) {
        this.noBfrKg = noBfrKg;
    }

    public double getNoBfrLb() {
        return noBfrLb;
    }

    public void setNoBfrLb(double noBfrLb) {
        this.noBfrLb = noBfrLb;
    }

    /**
     * Visceral fat mass
     * | 内脏脂肪公斤
     *
     * @param visceralFatKg Visceral fat mass
     *                      | 内脏脂肪公斤
     */
    public void setVisceralFatKg(double visceralFatKg) {
        this.visceralFatKg = visceralFatKg;
    }

    /**
     * The visceral fat mass is separate from the visceralFat level; neither setter derives the
     * other.
     */
    public double getVisceralFatKg() {
        return visceralFatKg;
    }

    /**
     * Special protein mass single jin
     */
    private double proteinPercentKg;

    public double getSmmMin() {
        return smmMin;
    }

    public void setSmmMin(double smmMin) {
        this.smmMin = smmMin;
    }

    public double getSmmMax() {
        return smmMax;
    }

    public void setSmmMax(double smmMax) {
        this.smmMax = smmMax;
    }

    public double getBfmMin() {
        return bfmMin;
    }

    public void setBfmMin(double bfmMin) {
        this.bfmMin = bfmMin;
    }

    public double getBfmMax() {
        return bfmMax;
    }

    public void setBfmMax(double bfmMax) {
        this.bfmMax = bfmMax;
    }


    /**
     * Special protein mass single jin
     * | 特殊蛋白质量公斤
     *
     * @param proteinPercentKg Special protein mass single jin
     *                         | 特殊蛋白质量公斤
     */
    public void setProteinPercentKg(double proteinPercentKg) {
        // proteinPercentKg and moisturePercentKg are set independently of their percentage fields;
        // nothing here computes a mass from a percent.
        this.proteinPercentKg = proteinPercentKg;
    }

    public double getProteinPercentKg() {
        return proteinPercentKg;
    }

    /**
     * Moisture mass single jin
     */
    private double moisturePercentKg;

    /**
     * Moisture mass single jin
     * | 含水量公斤
     *
     * @param moisturePercentKg Moisture mass single jin
     *                          | 含水量公斤
     */
    public void setMoisturePercentKg(double moisturePercentKg) {
        this.moisturePercentKg = moisturePercentKg;
    }

    public double getMoisturePercentKg() {
        return moisturePercentKg;
    }

    /**
     * muscule min
     */
    public double muscleMassMin;

    /**
     * muscule max
     */
    public double muscleMassMax;

    /**
     * muscule min
     * | 正常肌肉量下限
     *
     * @param muscleMassMin 正常肌肉量下限
     *                      | 正常肌肉量下限
     */
    public void setMuscleMassMin(double muscleMassMin) {
        // muscleMassMin and muscleMassMax are public fields. This setter only assigns, so nothing
        // keeps min at or below max.
        this.muscleMassMin = muscleMassMin;
    }

    public double getMuscleMassMin() {
        return muscleMassMin;
    }

    /**
     * muscule max
     *
     * @param muscleMassMax muscule max
     */
    public void setMuscleMassMax(double muscleMassMax) {
        this.muscleMassMax = muscleMassMax;
    }

    public double getMuscleMassMax() {
        return muscleMassMax;
    }

    /**
     * protein min
     */
    public double proteinMassMin;

    /**
     * protein max
     */
    public double proteinMassMax;

    /**
     * protein min
     * | 正常蛋白质量下限
     *
     * @param proteinMassMin 正常蛋白质量下限
     *                       | 正常蛋白质量下限
     */
    public void setProteinMassMin(double proteinMassMin) {
        this.proteinMassMin = proteinMassMin;
    }

    public double getProteinMassMin() {
        return proteinMassMin;
    }

    /**
     * protein max
     * | 正常蛋白质量上限
     *
     * @param proteinMassMax 正常蛋白质量上限
     *                       | 正常蛋白质量上限
     */
    public void setProteinMassMax(double proteinMassMax) {
        this.proteinMassMax = proteinMassMax;
    }

    public double getProteinMassMax() {
        return proteinMassMax;
    }

    /**
     * water min
     */
    public double waterMassMin;

    /**
     * water max
     */
    public double waterMassMax;

    /**
     * water min
     * | 正常水分量下限
     *
     * @param waterMassMin 正常水分量下限
     *                     | 正常水分量下限
     */
    public void setWaterMassMin(double waterMassMin) {
        this.waterMassMin = waterMassMin;
    }

    public double getWaterMassMin() {
        return waterMassMin;
    }

    /**
     * water max
     * | 正常水分量上限
     *
     * @param waterMassMax 正常水分量上限
     *                     | 正常水分量上限
     */
    public void setWaterMassMax(double waterMassMax) {
        this.waterMassMax = waterMassMax;
    }

    public double getWaterMassMax() {
        return waterMassMax;
    }

    /**
     * BFR
     */
    private double bfrKg;

    /**
     * BFR
     * | 脂肪重量
     *
     * @param bfrKg 脂肪重量
     *              | 脂肪重量
     */
    public void setBfrKg(double bfrKg) {
        this.bfrKg = bfrKg;
    }

    /**
     * bfrKg has only a kg form; no pound counterpart is kept, unlike noBfr.
     */
    public double getBfrKg() {
        return bfrKg;
    }

    /**
     * Defaults to 0.0 until set. No serialVersionUID is declared, so adding, removing or retyping
     * any field changes the computed version, and Java-serialized instances from before the change
     * fail to deserialize.
     */
    private double bmr;

    public double getFfmStandard() {
        return ffmStandard;
    }

    public void setFfmStandard(double ffmStandard) {
        this.ffmStandard = ffmStandard;
    }

    public double getFfmControl() {
        return ffmControl;
    }

    public void setFfmControl(double ffmControl) {
        this.ffmControl = ffmControl;
    }

    public double getBfmControl() {
        return bfmControl;
    }

    public void setBfmControl(double bfmControl) {
        this.bfmControl = bfmControl;
    }

    public double getWeightControl() {
        return weightControl;
    }

    public void setWeightControl(double weightControl) {
        this.weightControl = weightControl;
    }

    public double getWeightMin() {
        return weightMin;
    }

    public void setWeightMin(double weightMin) {
        this.weightMin = weightMin;
    }

    public double getWeightMax() {
        return weightMax;
    }

    public void setWeightMax(double weightMax) {
        this.weightMax = weightMax;
    }

    public double getWeightStandard() {
        return weightStandard;
    }

    public void setWeightStandard(double weightStandard) {
        this.weightStandard = weightStandard;
    }

    /**
     * The BMR bounds are ints while bmr itself is a double. Comparisons against them widen the
     * int, and a fractional bound cannot be stored.
     */
    public int getBmrMin() {
        return bmrMin;
    }

    public void setBmrMin(int bmrMin) {
        this.bmrMin = bmrMin;
    }

    public int getBmrMax() {
        return bmrMax;
    }

    public void setBmrMax(int bmrMax) {
        this.bmrMax = bmrMax;
    }

    public int getBmrStandard() {
        return bmrStandard;
    }

    public void setBmrStandard(int bmrStandard) {
        this.bmrStandard = bmrStandard;
    }

    public double getBoneMin() {
        return boneMin;
    }

    public void setBoneMin(double boneMin) {
        this.boneMin = boneMin;
    }

    public double getBoneMax() {
        return boneMax;
    }

    public void setBoneMax(double boneMax) {
        this.boneMax = boneMax;
    }

    public double getSmPercent() {
        return smPercent;
    }

    public void setSmPercent(double smPercent) {
        this.smPercent = smPercent;
    }

    public double getSmPercentKg() {
        return smPercentKg;
    }

    public void setSmPercentKg(double smPercentKg) {
        this.smPercentKg = smPercentKg;
    }

    /**
     * smPercent and smPercentKg are independent fields; the kg value is not computed from the
     * percentage.
     */
    private double smPercent;
    private double smPercentKg;
    /**
     * standard
     */
    public double weightStandard;
    /**
     * These range and standard values are public and can be written directly. The matching setters
     * only assign, so both routes have the same effect.
     */
    public double smmStandard;
    public double smmMin;
    public double smmMax;
    public double bfpMin;
    public double bfpStandard;
    public double bfpMax;
    public double weightControl;
    public double bfmControl;
    public double bfmStandard;
    public double ffmControl;
    public double ffmStandard;
    public double smi;
    public int bmrStandard;
    public double weightMin;
    public double weightMax;
    public double boneMin;
    public double boneMax;
    public double bfmMin;
    public double bfmMax;

    /**
     * Every range field defaults to 0 until set, so a 0 to 0 range cannot be told apart from an
     * unset one.
     */
    public int bmrMin;
    public int bmrMax;
    public double bmiMin;
    public double bmiStandard;
    public double bmiMax;
}
