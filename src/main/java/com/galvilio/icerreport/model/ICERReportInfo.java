/*
 * Carries the data for one body-composition report as a mutable bean. It holds user details,
 * measured values, standard values and ranges, per-limb and trunk segment values, exercise
 * entries, chart data and display settings, filled through setters and read back through getters.
 * Setters store values and references unchanged and never derive one field from another, so paired
 * kilogram and pound values have to be set separately. Two getters do more than return a field:
 * getImpedance replaces a missing or wrongly sized array with ten zeros, and getBodyTypePosition
 * turns the stored body type code into an index in a fixed display order. The renderer version is
 * fixed at construction.
 */
package com.galvilio.icerreport.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报告生成信息实体Bean
 */

public class ICERReportInfo implements Serializable {
    /**
     * MALE and FEMALE are the named values for user_gander, which starts as MALE; setUser_gander
     * stores any int without checking it against these two.
     */
    public static final int MALE = 123456;
    public static final int FEMALE = 23456;

    /**
     * rendererVer starts at REPORT_VER_DEFAULT and there is no setter for it, so
     * REPORT_VER_SIMPLICITY or any other value can only be chosen through the int constructor,
     * which does not check the value against these constants.
     */
    public static final int REPORT_VER_DEFAULT = 291;
    public static final int REPORT_VER_SIMPLICITY = 564;

    /**
     * Body type codes run without gaps from 0 to 10. getBodyTypePosition relies on this, treating
     * anything below 0 or above BODY_TYPE_INVISIBLE_OBESITY as BODY_TYPE_MARASMUS. Being
     * protected, they are visible only to this package and subclasses, so other callers pass raw
     * ints to setBody_type.
     */
    protected static final int BODY_TYPE_MARASMUS = 0;
    protected static final int BODY_TYPE_THIN = 1;
    protected static final int BODY_TYPE_MUSCULAR_SLIM = 2;
    protected static final int BODY_TYPE_SLIM = 3;
    protected static final int BODY_TYPE_MUSCLE = 4;
    protected static final int BODY_TYPE_ALL_CALLED = 5;
    protected static final int BODY_TYPE_ATHLETE = 6;
    protected static final int BODY_TYPE_SLIGHTLY_OBESE = 7;
    protected static final int BODY_TYPE_OBESITY = 8;
    protected static final int BODY_TYPE_OVERWEIGHT = 9;
    protected static final int BODY_TYPE_INVISIBLE_OBESITY = 10;

    /**
     * ICERReport 当前renderer version
     */
    private int rendererVer = REPORT_VER_DEFAULT;

    /**
     * true: onto fit; false: others;
     */
    private boolean isOntoFit = false;

    /**
     * 用户名字
     */
    private String user_name;
    /**
     * Defaults to MALE when no setter is called; any int stored later is kept as given.
     */
    private int user_gander = MALE;
    private int user_age;
    private double user_height_cm;
    /**
     * Both unit codes start at 0 and are stored as given; nothing here converts user_height_cm or
     * the weight values when a unit changes, so the caller supplies values already matching the
     * chosen unit.
     */
    private int unit_height = 0;
    private int unit_weight = 0;
    /**
     * Starts at 1; the setter does not bound it, so a negative or very large count is passed on
     * unchanged to whatever formats the weights.
     */
    private int weight_value_decimal = 1;   //小数点位数

    //测试工具
    private String app_name;
    //平台图标
    private Bitmap bitmap_app_icon;//必须是bitmap
    //测试时间：
    private String test_time;
    //言语
    private String language;
    //是否展示运动量
    private boolean isShowExercise = false;
    //参数组
    private double weight_kg;
    /**
     * Independent of weight_kg: setWeight_kg does not touch this field, so a caller that changes
     * one must set the other to keep them consistent.
     */
    private double weight_lb;
    private double muscle_mass;
    /**
     * Same pairing as the weight fields: muscle_mass and muscle_mass_lb are stored separately and
     * never recomputed from each other.
     */
    private double muscle_mass_lb;
    private double bfr;
    private double fat_mass;               //脂肪量
    private double skeletal_muscle_mass;   //骨骼肌肉量
    private double subcutaneous_fat;       //皮下脂肪
    /**
     * Kept as an int grade, unlike the double masses around it; the setter accepts any int.
     */
    private int visceral_fat_grade;       //内脏等级
    private double body_water_mass;       //水分
    private double bmr;
    private int body_score;
    private double body_age;
    private double bmi;

    private double smi;                    //SMI
    private double whr;                    //WHR
    private double obesity;
    private double pp_mass;
    private double fat_free_body_weight;     //无脂体重
    /**
     * Like the other pound fields, this is not derived from fat_free_body_weight; both must be
     * set.
     */
    private double fat_free_body_weight_lb;     //无脂体重 - 磅
    private double bm_mass;
    /**
     * Holds the raw code, which may lie outside 0 to 10; getBody_type returns it unchanged, and
     * only getBodyTypePosition clamps it before lookup.
     */
    private int body_type;

    /**
     * May be null or any length while the object is being filled; the first call to getImpedance
     * normalises it to exactly ten entries.
     */
    private double[] impedance;
    private double weight_target;

    /**
     * Standard and control values are plain doubles with no link to the measured values above;
     * nothing in this class computes a control from a measurement and a standard, so all three
     * must be filled by the caller.
     */
    private double weight_standard;
    private double bmi_standard;
    private double bfr_standard;
    private double fat_mass_standard;
    private double skeletal_muscle_standard;
    private double weight_control;
    private double fat_mass_control;
    private double muscle_mass_control;

    /**
     * Each of the five segments keeps four separate values (fat weight, fat rate, muscle weight,
     * muscle rate), none derived from another or from the whole-body totals.
     */
    private double left_arm_fat_weight;
    private double left_arm_fat_rate;
    private double left_arm_muscle_weight;
    private double left_arm_muscle_rate;

    private double right_arm_fat_weight;
    private double right_arm_fat_rate;
    private double right_arm_muscle_weight;
    private double right_arm_muscle_rate;

    private double left_leg_fat_weight;
    private double left_leg_fat_rate;
    private double left_leg_muscle_weight;
    private double left_leg_muscle_rate;

    private double right_leg_fat_weight;
    private double right_leg_fat_rate;
    private double right_leg_muscle_weight;
    private double right_leg_muscle_rate;

    private double trunk_fat_weight;
    private double trunk_fat_rate;
    private double trunk_muscle_weight;
    private double trunk_muscle_rate;

    //标准范围
    private double[] range_bfr;           //体脂率
    /**
     * Every range array defaults to null and is stored by reference with no check on length or
     * order. A reader must handle null, and a caller that edits its array after setting it changes
     * the range held here.
     */
    private double[] range_weight_kg;        //体重
    private double[] range_bmi;           //BMI
    private double[] range_fat_mass;      //脂肪量
    private double[] range_obesity;       //肥胖率
    private double[] range_pp_mass;       //蛋白质
    private double[] range_bm_mass;
    private double[] range_muscle_mass;       //肌肉量组
    private double[] range_body_water_mass;  //体水分量组
    private double[] range_skeletal_muscle_mass;      //骨骼肌肉量组
    private double[] range_segmental_muscle_arm;
    private double[] range_segmental_muscle_trunk_leg;
    private double[] range_segmental_fat;

    //运动量
    private List<ICERExerciseInfo> listExerciseInfo = new ArrayList<ICERExerciseInfo>();

    //配置
    private int theme_color;


    /**
     * The three chart objects start as null and stay null unless set; their getters return them as
     * stored.
     */
    private ICERReportChartInfo reportChartWeight;
    private ICERReportChartInfo reportChartMuscleMass;
    private ICERReportChartInfo reportChartBodyFat;


    /////////////////////////////////////////////////////////////////////
    ///              Getter and Setter             /////////////////////
    /////////////////////////////////////////////////////////////////////
    public String getApp_name() {
        return app_name;
    }

    public double getBfr() {
        return bfr;
    }

    public double getBfr_standard() {
        return bfr_standard;
    }

    public Bitmap getBitmap_app_icon() {
        return bitmap_app_icon;
    }

    public double getBm_mass() {
        return bm_mass;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBmi_standard() {
        return bmi_standard;
    }

    public double getBmr() {
        return bmr;
    }

    /**
     * Delegates to the static overload with the stored body_type, so the same clamping and
     * ordering apply; for example a stored 8 returns 2.
     */
    public int getBodyTypePosition() {
        return getBodyTypePosition(body_type);
    }

    public double getBody_age() {
        return body_age;
    }

    public int getBody_score() {
        return body_score;
    }

    /**
     * Returns the raw code without clamping; use getBodyTypePosition for an index into the display
     * order.
     */
    public int getBody_type() {
        return body_type;
    }

    public double getBody_water_mass() {
        return body_water_mass;
    }

    public double getFat_free_body_weight() {
        return fat_free_body_weight;
    }

    /**
     * Returns whatever setFat_free_body_weight_lb stored, which stays 0 if only the kilogram value
     * was set.
     */
    public double getFat_free_body_weight_lb() {
        return fat_free_body_weight_lb;
    }

    public double getFat_mass() {
        return fat_mass;
    }

    public double getFat_mass_control() {
        return fat_mass_control;
    }

    public double getFat_mass_standard() {
        return fat_mass_standard;
    }

    public double[] getImpedance() {
        // A null array, or one whose length is not exactly ten, is replaced by a new array of ten
        // zeros and kept in the field. An eight-entry array from setImpedance is therefore dropped
        // on the first read. The array returned is the field itself, so writing to it changes this
        // object.
        if (impedance == null || impedance.length != 10) {
            impedance = new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
        return impedance;
    }

    public String getLanguage() {
        return language;
    }

    public double getLeft_arm_fat_rate() {
        return left_arm_fat_rate;
    }

    public double getLeft_arm_fat_weight() {
        return left_arm_fat_weight;
    }

    public double getLeft_arm_muscle_rate() {
        return left_arm_muscle_rate;
    }

    public double getLeft_arm_muscle_weight() {
        return left_arm_muscle_weight;
    }

    public double getLeft_leg_fat_rate() {
        return left_leg_fat_rate;
    }

    public double getLeft_leg_fat_weight() {
        return left_leg_fat_weight;
    }

    public double getLeft_leg_muscle_rate() {
        return left_leg_muscle_rate;
    }

    public double getLeft_leg_muscle_weight() {
        return left_leg_muscle_weight;
    }

    public List<ICERExerciseInfo> getListExerciseInfo() {
        // Returns the list itself, so adding to it changes this report. It starts as an empty
        // ArrayList, but returns null after setListExerciseInfo(null).
        return listExerciseInfo;
    }

    public double getMuscle_mass() {
        return muscle_mass;
    }

    public double getMuscle_mass_control() {
        return muscle_mass_control;
    }

    public double getMuscle_mass_lb() {
        return muscle_mass_lb;
    }

    public double getObesity() {
        return obesity;
    }

    public double getPp_mass() {
        return pp_mass;
    }

    public double[] getRange_bfr() {
        // Returns the stored reference, which is null if setRange_bfr was never called; the same
        // holds for every range getter below.
        return range_bfr;
    }

    public double[] getRange_bm_mass() {
        return range_bm_mass;
    }

    public double[] getRange_bmi() {
        return range_bmi;
    }

    public double[] getRange_body_water_mass() {
        return range_body_water_mass;
    }

    public double[] getRange_fat_mass() {
        return range_fat_mass;
    }

    public double[] getRange_muscle_mass() {
        return range_muscle_mass;
    }

    public double[] getRange_obesity() {
        return range_obesity;
    }

    public double[] getRange_pp_mass() {
        return range_pp_mass;
    }

    public double[] getRange_segmental_fat() {
        return range_segmental_fat;
    }

    public double[] getRange_segmental_muscle_arm() {
        return range_segmental_muscle_arm;
    }

    public double[] getRange_segmental_muscle_trunk_leg() {
        return range_segmental_muscle_trunk_leg;
    }

    public double[] getRange_skeletal_muscle_mass() {
        return range_skeletal_muscle_mass;
    }

    public double[] getRange_weight_kg() {
        return range_weight_kg;
    }

    public int getRendererVer() {
        // Fixed at construction: REPORT_VER_DEFAULT from the no-argument constructor, otherwise
        // the value passed to the int constructor.
        return rendererVer;
    }

    public ICERReportChartInfo getReportChartBodyFat() {
        return reportChartBodyFat;
    }

    public ICERReportChartInfo getReportChartMuscleMass() {
        return reportChartMuscleMass;
    }

    public ICERReportChartInfo getReportChartWeight() {
        return reportChartWeight;
    }

    public double getRight_arm_fat_rate() {
        return right_arm_fat_rate;
    }

    public double getRight_arm_fat_weight() {
        return right_arm_fat_weight;
    }

    public double getRight_arm_muscle_rate() {
        return right_arm_muscle_rate;
    }

    public double getRight_arm_muscle_weight() {
        return right_arm_muscle_weight;
    }

    public double getRight_leg_fat_rate() {
        return right_leg_fat_rate;
    }

    public double getRight_leg_fat_weight() {
        return right_leg_fat_weight;
    }

    public double getRight_leg_muscle_rate() {
        return right_leg_muscle_rate;
    }

    public double getRight_leg_muscle_weight() {
        return right_leg_muscle_weight;
    }

    public double getSkeletal_muscle_mass() {
        return skeletal_muscle_mass;
    }

    public double getSkeletal_muscle_standard() {
        return skeletal_muscle_standard;
    }

    public double getSmi() {
        return smi;
    }

    public double getSubcutaneous_fat() {
        return subcutaneous_fat;
    }

    public String getTest_time() {
        return test_time;
    }

    public int getTheme_color() {
        // Starts at 0 when never set; stored as a plain int with no validation.
        return theme_color;
    }

    public double getTrunk_fat_rate() {
        return trunk_fat_rate;
    }

    public double getTrunk_fat_weight() {
        return trunk_fat_weight;
    }

    public double getTrunk_muscle_rate() {
        return trunk_muscle_rate;
    }

    public double getTrunk_muscle_weight() {
        return trunk_muscle_weight;
    }

    public int getUnit_height() {
        return unit_height;
    }

    public int getUnit_weight() {
        return unit_weight;
    }

    public int getUser_age() {
        return user_age;
    }

    public int getUser_gander() {
        // Returns MALE unless setUser_gander stored another value, which need not be MALE or
        // FEMALE.
        return user_gander;
    }

    public double getUser_height_cm() {
        return user_height_cm;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getVisceral_fat_grade() {
        return visceral_fat_grade;
    }

    public double getWeight_control() {
        return weight_control;
    }

    public double getWeight_kg() {
        return weight_kg;
    }

    public double getWeight_lb() {
        return weight_lb;
    }

    public double getWeight_standard() {
        return weight_standard;
    }

    public double getWeight_target() {
        return weight_target;
    }

    public int getWeight_value_decimal() {
        // Returns 1 unless changed, matching the field's initial value.
        return weight_value_decimal;
    }

    public double getWhr() {
        return whr;
    }

    public boolean isOntoFit() {
        // False until setOntoFit(true) is called.
        return isOntoFit;
    }

    public boolean isShowExercise() {
        // False by default, so a report built without setShowExercise(true) carries the exercise
        // list but marks it as hidden.
        return isShowExercise;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setBfr(double bfr) {
        this.bfr = bfr;
    }

    public void setBfr_standard(double bfr_standard) {
        this.bfr_standard = bfr_standard;
    }

    public void setBitmap_app_icon(Bitmap bitmap_app_icon) {
        this.bitmap_app_icon = bitmap_app_icon;
    }

    public void setBm_mass(double bm_mass) {
        this.bm_mass = bm_mass;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setBmi_standard(double bmi_standard) {
        this.bmi_standard = bmi_standard;
    }

    public void setBmr(double bmr) {
        this.bmr = bmr;
    }

    public void setBody_age(double body_age) {
        this.body_age = body_age;
    }

    public void setBody_score(int body_score) {
        this.body_score = body_score;
    }

    /**
     * Accepts any int; clamping to a valid code happens only inside getBodyTypePosition.
     */
    public void setBody_type(int body_type) {
        this.body_type = body_type;
    }

    public void setBody_water_mass(double body_water_mass) {
        this.body_water_mass = body_water_mass;
    }

    public void setFat_free_body_weight(double fat_free_body_weight) {
        this.fat_free_body_weight = fat_free_body_weight;
    }

    public void setFat_free_body_weight_lb(double fat_free_body_weight_lb) {
        this.fat_free_body_weight_lb = fat_free_body_weight_lb;
    }

    public void setFat_mass(double fat_mass) {
        this.fat_mass = fat_mass;
    }

    public void setFat_mass_control(double fat_mass_control) {
        this.fat_mass_control = fat_mass_control;
    }

    public void setFat_mass_standard(double fat_mass_standard) {
        this.fat_mass_standard = fat_mass_standard;
    }

    /**
     * Stores the reference as given; a null or wrongly sized array is tolerated here and replaced
     * by ten zeros on the next getImpedance call.
     */
    public void setImpedance(double[] impedance) {
        this.impedance = impedance;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLeft_arm_fat_rate(double left_arm_fat_rate) {
        this.left_arm_fat_rate = left_arm_fat_rate;
    }

    public void setLeft_arm_fat_weight(double left_arm_fat_weight) {
        this.left_arm_fat_weight = left_arm_fat_weight;
    }

    public void setLeft_arm_muscle_rate(double left_arm_muscle_rate) {
        this.left_arm_muscle_rate = left_arm_muscle_rate;
    }

    public void setLeft_arm_muscle_weight(double left_arm_muscle_weight) {
        this.left_arm_muscle_weight = left_arm_muscle_weight;
    }

    public void setLeft_leg_fat_rate(double left_leg_fat_rate) {
        this.left_leg_fat_rate = left_leg_fat_rate;
    }

    public void setLeft_leg_fat_weight(double left_leg_fat_weight) {
        this.left_leg_fat_weight = left_leg_fat_weight;
    }

    public void setLeft_leg_muscle_rate(double left_leg_muscle_rate) {
        this.left_leg_muscle_rate = left_leg_muscle_rate;
    }

    public void setLeft_leg_muscle_weight(double left_leg_muscle_weight) {
        this.left_leg_muscle_weight = left_leg_muscle_weight;
    }

    /**
     * Replaces the whole list, dropping the initial empty one; a null argument is stored as is.
     */
    public void setListExerciseInfo(List<ICERExerciseInfo> listExerciseInfo) {
        this.listExerciseInfo = listExerciseInfo;
    }

    public void setMuscle_mass(double muscle_mass) {
        this.muscle_mass = muscle_mass;
    }

    public void setMuscle_mass_control(double muscle_mass_control) {
        this.muscle_mass_control = muscle_mass_control;
    }

    public void setMuscle_mass_lb(double muscle_mass_lb) {
        this.muscle_mass_lb = muscle_mass_lb;
    }

    public void setObesity(double obesity) {
        this.obesity = obesity;
    }

    public void setOntoFit(boolean ontoFit) {
        isOntoFit = ontoFit;
    }

    public void setPp_mass(double pp_mass) {
        this.pp_mass = pp_mass;
    }

    public void setRange_bfr(double[] range_bfr) {
        this.range_bfr = range_bfr;
    }

    public void setRange_bm_mass(double[] range_bm_mass) {
        this.range_bm_mass = range_bm_mass;
    }

    public void setRange_bmi(double[] range_bmi) {
        this.range_bmi = range_bmi;
    }

    public void setRange_body_water_mass(double[] range_body_water_mass) {
        this.range_body_water_mass = range_body_water_mass;
    }

    public void setRange_fat_mass(double[] range_fat_mass) {
        this.range_fat_mass = range_fat_mass;
    }

    public void setRange_muscle_mass(double[] range_muscle_mass) {
        this.range_muscle_mass = range_muscle_mass;
    }

    public void setRange_obesity(double[] range_obesity) {
        this.range_obesity = range_obesity;
    }

    public void setRange_pp_mass(double[] range_pp_mass) {
        this.range_pp_mass = range_pp_mass;
    }

    public void setRange_segmental_fat(double[] range_segmental_fat) {
        this.range_segmental_fat = range_segmental_fat;
    }

    public void setRange_segmental_muscle_arm(double[] range_segmental_muscle_arm) {
        this.range_segmental_muscle_arm = range_segmental_muscle_arm;
    }

    public void setRange_segmental_muscle_trunk_leg(double[] range_segmental_muscle_trunk_leg) {
        this.range_segmental_muscle_trunk_leg = range_segmental_muscle_trunk_leg;
    }

    public void setRange_skeletal_muscle_mass(double[] range_skeletal_muscle_mass) {
        this.range_skeletal_muscle_mass = range_skeletal_muscle_mass;
    }

    /**
     * The parameter name differs from the field, but the value goes into range_weight_kg, which
     * getRange_weight_kg returns.
     */
    public void setRange_weight_kg(double[] range_weightKG) {
        this.range_weight_kg = range_weightKG;
    }

    public void setReportChartBodyFat(ICERReportChartInfo reportChartBodyFat) {
        this.reportChartBodyFat = reportChartBodyFat;
    }

    public void setReportChartMuscleMass(ICERReportChartInfo reportChartMuscleMass) {
        this.reportChartMuscleMass = reportChartMuscleMass;
    }

    public void setReportChartWeight(ICERReportChartInfo reportChartWeight) {
        this.reportChartWeight = reportChartWeight;
    }

    public void setRight_arm_fat_rate(double right_arm_fat_rate) {
        this.right_arm_fat_rate = right_arm_fat_rate;
    }

    public void setRight_arm_fat_weight(double right_arm_fat_weight) {
        this.right_arm_fat_weight = right_arm_fat_weight;
    }

    public void setRight_arm_muscle_rate(double right_arm_muscle_rate) {
        this.right_arm_muscle_rate = right_arm_muscle_rate;
    }

    public void setRight_arm_muscle_weight(double right_arm_muscle_weight) {
        this.right_arm_muscle_weight = right_arm_muscle_weight;
    }

    public void setRight_leg_fat_rate(double right_leg_fat_rate) {
        this.right_leg_fat_rate = right_leg_fat_rate;
    }

    public void setRight_leg_fat_weight(double right_leg_fat_weight) {
        this.right_leg_fat_weight = right_leg_fat_weight;
    }

    public void setRight_leg_muscle_rate(double right_leg_muscle_rate) {
        this.right_leg_muscle_rate = right_leg_muscle_rate;
    }

    public void setRight_leg_muscle_weight(double right_leg_muscle_weight) {
        this.right_leg_muscle_weight = right_leg_muscle_weight;
    }

    public void setShowExercise(boolean showExercise) {
        isShowExercise = showExercise;
    }

    public void setSkeletal_muscle_mass(double skeletal_muscle_mass) {
        this.skeletal_muscle_mass = skeletal_muscle_mass;
    }

    public void setSkeletal_muscle_standard(double skeletal_muscle_standard) {
        this.skeletal_muscle_standard = skeletal_muscle_standard;
    }

    public void setSmi(double smi) {
        this.smi = smi;
    }

    public void setSubcutaneous_fat(double subcutaneous_fat) {
        this.subcutaneous_fat = subcutaneous_fat;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    public void setTheme_color(int theme_color) {
        this.theme_color = theme_color;
    }

    public void setTrunk_fat_rate(double trunk_fat_rate) {
        this.trunk_fat_rate = trunk_fat_rate;
    }

    public void setTrunk_fat_weight(double trunk_fat_weight) {
        this.trunk_fat_weight = trunk_fat_weight;
    }

    public void setTrunk_muscle_rate(double trunk_muscle_rate) {
        this.trunk_muscle_rate = trunk_muscle_rate;
    }

    public void setTrunk_muscle_weight(double trunk_muscle_weight) {
        this.trunk_muscle_weight = trunk_muscle_weight;
    }

    public void setUnit_height(int unit_height) {
        this.unit_height = unit_height;
    }

    public void setUnit_weight(int unit_weight) {
        this.unit_weight = unit_weight;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }

    /**
     * Stores the value without checking it against MALE or FEMALE.
     */
    public void setUser_gander(int user_gander) {
        this.user_gander = user_gander;
    }

    public void setUser_height_cm(double user_height_cm) {
        this.user_height_cm = user_height_cm;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVisceral_fat_grade(int visceral_fat_grade) {
        this.visceral_fat_grade = visceral_fat_grade;
    }

    public void setWeight_control(double weight_control) {
        this.weight_control = weight_control;
    }

    /**
     * Only the kilogram field changes; weight_lb keeps its old value until setWeight_lb is called.
     */
    public void setWeight_kg(double weight_kg) {
        this.weight_kg = weight_kg;
    }

    public void setWeight_lb(double weight_lb) {
        this.weight_lb = weight_lb;
    }

    public void setWeight_standard(double weight_standard) {
        this.weight_standard = weight_standard;
    }

    public void setWeight_target(double weight_target) {
        this.weight_target = weight_target;
    }

    public void setWeight_value_decimal(int weight_value_decimal) {
        this.weight_value_decimal = weight_value_decimal;
    }

    public void setWhr(double whr) {
        this.whr = whr;
    }

    /**
     * Leaves rendererVer at REPORT_VER_DEFAULT and every other field at its declared or Java
     * default value.
     */
    public ICERReportInfo() {
    }

    /**
     * The only way to select a renderer version other than the default; any int is accepted.
     */
    public ICERReportInfo(int ver) {
        this.rendererVer = ver;
    }

    /**
     * Builds the display order again on each call, placing ATHLETE, SLIGHTLY_OBESE, OBESITY,
     * MUSCLE, ALL_CALLED, OVERWEIGHT, MUSCULAR_SLIM, SLIM, INVISIBLE_OBESITY, MARASMUS and THIN at
     * positions 0 to 10.
     */
    public static int getBodyTypePosition(int bodyType) {
        // The list holds each code from 0 to 10 exactly once, so after clamping every input finds
        // a match in the loop below.
        List<Integer> bodyTypeList = new ArrayList<>();
        bodyTypeList.add(BODY_TYPE_ATHLETE);
        bodyTypeList.add(BODY_TYPE_SLIGHTLY_OBESE);
        bodyTypeList.add(BODY_TYPE_OBESITY);
        bodyTypeList.add(BODY_TYPE_MUSCLE);
        bodyTypeList.add(BODY_TYPE_ALL_CALLED);
        bodyTypeList.add(BODY_TYPE_OVERWEIGHT);
        bodyTypeList.add(BODY_TYPE_MUSCULAR_SLIM);
        bodyTypeList.add(BODY_TYPE_SLIM);
        bodyTypeList.add(BODY_TYPE_INVISIBLE_OBESITY);
        bodyTypeList.add(BODY_TYPE_MARASMUS);
        bodyTypeList.add(BODY_TYPE_THIN);
        // Out-of-range codes fall back to BODY_TYPE_MARASMUS; for example -1 and 11 both become 0,
        // which sits at index 9, so both return 9.
        if (bodyType < 0 || bodyType > BODY_TYPE_INVISIBLE_OBESITY) {
            bodyType = BODY_TYPE_MARASMUS;
        }
        // Starts at 0, the index of BODY_TYPE_ATHLETE; because every clamped code is present in
        // the list, a result of 0 comes only from code 6.
        int position = 0;
        // Linear scan that unboxes each Integer to compare it with the int code; for example
        // BODY_TYPE_THIN (1) matches at i = 10 and BODY_TYPE_MUSCLE (4) at i = 3.
        for (int i = 0; i < bodyTypeList.size(); i++) {
            if (bodyType == bodyTypeList.get(i)) {
                position = i;
                break;
            }
        }
        return position;
    }
}
