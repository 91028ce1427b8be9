/*
 * Holds one measurement's left and right readings in several units side by side: grams as ints, kg
 * and lb as doubles, the st and st_lb fields as an int and a double, plus two scale divisions and
 * the side percentages. Each value has its own field and setter, so setting one unit leaves the
 * others unchanged. isHadValues is the only method that reads more than one field.
 */
package cn.galvilio.center.weight.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Left/right balance of a measurement (weight on each foot).
 */
public class ICAFBalance implements Serializable {
    /**
     * The getter and setter names keep the fields' underscores, so fastjson names these properties
     * after them, for example kg_scale_division.
     */
    private int kg_scale_division;
    private int lb_scale_division;
    private double leftPercent;
    private double rightPercent;
    /**
     * Whole grams only, as an int. A value of 0 or below counts as no reading in isHadValues.
     */
    private int left_weight_g;
    private int right_weight_g;
    private double left_weight_kg;
    private double right_weight_kg;
    private double left_weight_lb;
    private double right_weight_lb;
    private int left_weight_st;
    private double left_weight_st_lb;
    private int right_weight_st;
    private double right_weight_st_lb;

    /**
     * serialize = false keeps fastjson from writing an extra hadValues key. The method returns
     * true when either gram weight or either percentage is above 0. The kg, lb and st fields are
     * not read, so a balance with only left_weight_kg = 30.5 set reports false, while leftPercent
     * = 48.5 alone reports true.
     */
    @JSONField(serialize = false)
    public boolean isHadValues() {
        return left_weight_g > 0 || right_weight_g > 0 || leftPercent > 0 || rightPercent > 0;
    }

    public int getKg_scale_division() {
        return kg_scale_division;
    }

    public void setKg_scale_division(int kg_scale_division) {
        this.kg_scale_division = kg_scale_division;
    }

    public int getLb_scale_division() {
        return lb_scale_division;
    }

    public void setLb_scale_division(int lb_scale_division) {
        this.lb_scale_division = lb_scale_division;
    }

    public double getLeftPercent() {
        return leftPercent;
    }

    public void setLeftPercent(double leftPercent) {
        this.leftPercent = leftPercent;
    }

    public double getRightPercent() {
        return rightPercent;
    }

    public void setRightPercent(double rightPercent) {
        this.rightPercent = rightPercent;
    }

    public int getLeft_weight_g() {
        return left_weight_g;
    }

    public void setLeft_weight_g(int left_weight_g) {
        this.left_weight_g = left_weight_g;
    }

    public int getRight_weight_g() {
        return right_weight_g;
    }

    public void setRight_weight_g(int right_weight_g) {
        this.right_weight_g = right_weight_g;
    }

    public double getLeft_weight_kg() {
        return left_weight_kg;
    }

    public void setLeft_weight_kg(double left_weight_kg) {
        this.left_weight_kg = left_weight_kg;
    }

    public double getRight_weight_kg() {
        return right_weight_kg;
    }

    public void setRight_weight_kg(double right_weight_kg) {
        this.right_weight_kg = right_weight_kg;
    }

    public double getLeft_weight_lb() {
        return left_weight_lb;
    }

    public void setLeft_weight_lb(double left_weight_lb) {
        this.left_weight_lb = left_weight_lb;
    }

    public double getRight_weight_lb() {
        return right_weight_lb;
    }

    public void setRight_weight_lb(double right_weight_lb) {
        this.right_weight_lb = right_weight_lb;
    }

    public int getLeft_weight_st() {
        return left_weight_st;
    }

    public void setLeft_weight_st(int left_weight_st) {
        this.left_weight_st = left_weight_st;
    }

    public double getLeft_weight_st_lb() {
        return left_weight_st_lb;
    }

    public void setLeft_weight_st_lb(double left_weight_st_lb) {
        this.left_weight_st_lb = left_weight_st_lb;
    }

    public int getRight_weight_st() {
        return right_weight_st;
    }

    public void setRight_weight_st(int right_weight_st) {
        this.right_weight_st = right_weight_st;
    }

    public double getRight_weight_st_lb() {
        return right_weight_st_lb;
    }

    public void setRight_weight_st_lb(double right_weight_st_lb) {
        this.right_weight_st_lb = right_weight_st_lb;
    }
}
