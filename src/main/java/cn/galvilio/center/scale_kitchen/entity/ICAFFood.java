/*
 * Food entity used both for library entries and for weighed portions: the no-argument constructor
 * and the setters fill any field, the recent-food constructor copies only food_id, cid and name,
 * and the portion constructor derives a portion from a library entry. Every nutrient is a plain
 * double read and written without checks, so zero, negative or NaN values pass through unchanged.
 * dbId carries the _id alias and the ignore marker and has no getter or setter.
 */
package cn.galvilio.center.scale_kitchen.entity;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldIgnore;

import java.io.Serializable;

/**
 * A food: per-100 g nutrients in the food library, or the amounts of one weighed portion in a record.
 */
@EntityName("ICAFFood")
public class ICAFFood implements Serializable {
    /**
     * No method here reads or writes this row id, and every constructor leaves it null.
     */
    @FieldAlias("_id")
    @FieldIgnore
    private Long dbId;

    /**
     * Matched as food_id by the lookup query, and copied unchanged by both copying constructors.
     */
    private String food_id;
    private String cid;
    private String name;
    /**
     * Energy and the nutrient fields after it, down to Se, hold per-100 g amounts for a library
     * food and portion amounts once the portion constructor has scaled them.
     */
    private double kcal;
    private double protein;
    private double fat;
    private double carbohydrates;
    private double dietary_fiber;
    private double carbon_water;
    private double VA;
    private double carotene;
    private double retinol;
    private double VB1;
    private double VB2;
    private double niacin;
    private double VC;
    private double VE;
    private double cholesterol;
    private double K;
    private double Na;
    private double Ca;
    private double Mg;
    private double Fe;
    private double Mn;
    private double Zn;
    private double Cu;
    private double P;
    private double Se;
    /**
     * Grams of the portion; only the portion constructor sets it, and the other constructors leave
     * it at 0.
     */
    private double weight_g;
    /**
     * Display text for the amount, stored as given and never parsed in this class.
     */
    private String weight;
    /**
     * Copied from the library food by the portion constructor; its values are not interpreted in
     * this class.
     */
    private int unit;
    /**
     * No constructor sets this; it is filled only through setTime.
     */
    private int time;
    /**
     * Set only through setDevice_id; every constructor leaves it null.
     */
    private String device_id;

    /**
     * Leaves every number at 0 and every string and dbId null, so callers fill it through the
     * setters.
     */
    public ICAFFood() {
    }

    /**
     * Copies only food_id, cid and name from a recent food, so all nutrients, weights and unit
     * stay 0 until set; a null recentFood throws NullPointerException.
     */
    public ICAFFood(ICAFRecentFood recentFood) {
        food_id = recentFood.getFood_id();
        cid = recentFood.getCid();
        name = recentFood.getName();
    }

    /**
     * A portion of a library food: the nutrients are scaled from per 100 g to weight_g, and weight
     * holds the text shown for the amount.
     */
    public ICAFFood(ICAFFood food, double weight_g, String weight) {
        // Library nutrients are per 100 g, so dividing by 100 gives the factor: a 250 g portion of
        // a food with 80 kcal gives scale 2.5 and kcal 200, and weight_g 0 zeroes every nutrient.
        double scale = weight_g / 100.0;
        // Identity and unit are copied unscaled; time, device_id and dbId are not copied and keep
        // their defaults.
        food_id = food.food_id;
        cid = food.cid;
        name = food.name;
        unit = food.unit;
        // Each nutrient down to Se is multiplied by the same factor; a newly added nutrient field
        // has to be added to this list too, or it stays 0 in every portion.
        kcal = food.kcal * scale;
        protein = food.protein * scale;
        fat = food.fat * scale;
        carbohydrates = food.carbohydrates * scale;
        dietary_fiber = food.dietary_fiber * scale;
        carbon_water = food.carbon_water * scale;
        VA = food.VA * scale;
        carotene = food.carotene * scale;
        retinol = food.retinol * scale;
        VB1 = food.VB1 * scale;
        VB2 = food.VB2 * scale;
        niacin = food.niacin * scale;
        VC = food.VC * scale;
        VE = food.VE * scale;
        cholesterol = food.cholesterol * scale;
        K = food.K * scale;
        Na = food.Na * scale;
        Ca = food.Ca * scale;
        Mg = food.Mg * scale;
        Fe = food.Fe * scale;
        Mn = food.Mn * scale;
        Zn = food.Zn * scale;
        Cu = food.Cu * scale;
        P = food.P * scale;
        Se = food.Se * scale;
        // Stores the grams used for the factor and the display text as passed, with no check that
        // the two agree.
        this.weight_g = weight_g;
        this.weight = weight;
    }

    public String getFood_id() {
        return food_id;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getKcal() {
        return kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getCarbohydrates() {
        return carbohydrates;
    }

    public void setCarbohydrates(double carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public double getDietary_fiber() {
        return dietary_fiber;
    }

    public void setDietary_fiber(double dietary_fiber) {
        this.dietary_fiber = dietary_fiber;
    }

    public double getCarbon_water() {
        return carbon_water;
    }

    public void setCarbon_water(double carbon_water) {
        this.carbon_water = carbon_water;
    }

    public double getVA() {
        return VA;
    }

    public void setVA(double VA) {
        this.VA = VA;
    }

    public double getCarotene() {
        return carotene;
    }

    public void setCarotene(double carotene) {
        this.carotene = carotene;
    }

    public double getRetinol() {
        return retinol;
    }

    public void setRetinol(double retinol) {
        this.retinol = retinol;
    }

    public double getVB1() {
        return VB1;
    }

    public void setVB1(double VB1) {
        this.VB1 = VB1;
    }

    public double getVB2() {
        return VB2;
    }

    public void setVB2(double VB2) {
        this.VB2 = VB2;
    }

    public double getNiacin() {
        return niacin;
    }

    public void setNiacin(double niacin) {
        this.niacin = niacin;
    }

    public double getVC() {
        return VC;
    }

    public void setVC(double VC) {
        this.VC = VC;
    }

    public double getVE() {
        return VE;
    }

    public void setVE(double VE) {
        this.VE = VE;
    }

    public double getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(double cholesterol) {
        this.cholesterol = cholesterol;
    }

    public double getK() {
        return K;
    }

    public void setK(double K) {
        this.K = K;
    }

    public double getNa() {
        return Na;
    }

    public void setNa(double Na) {
        this.Na = Na;
    }

    public double getCa() {
        return Ca;
    }

    public void setCa(double Ca) {
        this.Ca = Ca;
    }

    public double getMg() {
        return Mg;
    }

    public void setMg(double Mg) {
        this.Mg = Mg;
    }

    public double getFe() {
        return Fe;
    }

    public void setFe(double Fe) {
        this.Fe = Fe;
    }

    public double getMn() {
        return Mn;
    }

    public void setMn(double Mn) {
        this.Mn = Mn;
    }

    public double getZn() {
        return Zn;
    }

    public void setZn(double Zn) {
        this.Zn = Zn;
    }

    public double getCu() {
        return Cu;
    }

    public void setCu(double Cu) {
        this.Cu = Cu;
    }

    public double getP() {
        return P;
    }

    public void setP(double P) {
        this.P = P;
    }

    public double getSe() {
        return Se;
    }

    public void setSe(double Se) {
        this.Se = Se;
    }

    public double getWeight_g() {
        return weight_g;
    }

    /**
     * Changing weight_g afterwards does not rescale the nutrients; only the portion constructor
     * applies the factor.
     */
    public void setWeight_g(double weight_g) {
        this.weight_g = weight_g;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
