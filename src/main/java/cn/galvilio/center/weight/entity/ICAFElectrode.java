/*
 * Holds a segmental result as twenty independent doubles in four groups of five (left arm, left
 * leg, right arm, right leg, whole body): percentage, kg, muscle and muscle kg. Each field has a
 * plain getter and setter, so no value is derived from another and setting one leaves its related
 * fields untouched. isHadValues is the one method that combines them.
 */
package cn.galvilio.center.weight.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Segmental (8-electrode) result: body-fat percent and muscle of each limb, in percent and kg.
 */
public class ICAFElectrode implements Serializable {
    /**
     * Percentage group, without a unit suffix. isHadValues tests all five of these fields: the
     * four limbs and all_body.
     */
    private double left_arm;
    private double left_leg;
    private double right_arm;
    private double right_leg;
    private double all_body;
    /**
     * Kg group. isHadValues tests only all_body_kg, not the four limb values.
     */
    private double left_arm_kg;
    private double left_leg_kg;
    private double right_arm_kg;
    private double right_leg_kg;
    private double all_body_kg;
    /**
     * Muscle group. Only all_body_muscle takes part in isHadValues.
     */
    private double left_arm_muscle;
    private double left_leg_muscle;
    private double right_arm_muscle;
    private double right_leg_muscle;
    private double all_body_muscle;
    /**
     * Muscle kg group. Again only the whole-body field, all_body_muscle_kg, is tested.
     */
    private double left_arm_muscle_kg;
    private double left_leg_muscle_kg;
    private double right_arm_muscle_kg;
    private double right_leg_muscle_kg;
    private double all_body_muscle_kg;

    /**
     * serialize = false leaves this method out of fastjson output. It returns true when any of
     * eight fields is above 0: the four whole-body values and the four limb percentages. Limb kg
     * and limb muscle fields are ignored, so an object with only left_arm_kg = 2.1 returns false,
     * while left_arm = 20.3 alone returns true. Values of 0 or below count as missing.
     */
    @JSONField(serialize = false)
    public boolean isHadValues() {
        return all_body > 0 || all_body_kg > 0 || all_body_muscle > 0 || all_body_muscle_kg > 0
                || left_arm > 0 || right_arm > 0 || left_leg > 0 || right_leg > 0;
    }

    /**
     * The getter names keep the fields' underscores, so fastjson uses keys such as left_arm.
     */
    public double getLeft_arm() {
        return left_arm;
    }

    public void setLeft_arm(double left_arm) {
        this.left_arm = left_arm;
    }

    public double getLeft_leg() {
        return left_leg;
    }

    public void setLeft_leg(double left_leg) {
        this.left_leg = left_leg;
    }

    public double getRight_arm() {
        return right_arm;
    }

    public void setRight_arm(double right_arm) {
        this.right_arm = right_arm;
    }

    public double getRight_leg() {
        return right_leg;
    }

    public void setRight_leg(double right_leg) {
        this.right_leg = right_leg;
    }

    public double getAll_body() {
        return all_body;
    }

    public void setAll_body(double all_body) {
        this.all_body = all_body;
    }

    public double getLeft_arm_kg() {
        return left_arm_kg;
    }

    public void setLeft_arm_kg(double left_arm_kg) {
        this.left_arm_kg = left_arm_kg;
    }

    public double getLeft_leg_kg() {
        return left_leg_kg;
    }

    public void setLeft_leg_kg(double left_leg_kg) {
        this.left_leg_kg = left_leg_kg;
    }

    public double getRight_arm_kg() {
        return right_arm_kg;
    }

    public void setRight_arm_kg(double right_arm_kg) {
        this.right_arm_kg = right_arm_kg;
    }

    public double getRight_leg_kg() {
        return right_leg_kg;
    }

    public void setRight_leg_kg(double right_leg_kg) {
        this.right_leg_kg = right_leg_kg;
    }

    public double getAll_body_kg() {
        return all_body_kg;
    }

    public void setAll_body_kg(double all_body_kg) {
        this.all_body_kg = all_body_kg;
    }

    public double getLeft_arm_muscle() {
        return left_arm_muscle;
    }

    public void setLeft_arm_muscle(double left_arm_muscle) {
        this.left_arm_muscle = left_arm_muscle;
    }

    public double getLeft_leg_muscle() {
        return left_leg_muscle;
    }

    public void setLeft_leg_muscle(double left_leg_muscle) {
        this.left_leg_muscle = left_leg_muscle;
    }

    public double getRight_arm_muscle() {
        return right_arm_muscle;
    }

    public void setRight_arm_muscle(double right_arm_muscle) {
        this.right_arm_muscle = right_arm_muscle;
    }

    public double getRight_leg_muscle() {
        return right_leg_muscle;
    }

    public void setRight_leg_muscle(double right_leg_muscle) {
        this.right_leg_muscle = right_leg_muscle;
    }

    public double getAll_body_muscle() {
        return all_body_muscle;
    }

    public void setAll_body_muscle(double all_body_muscle) {
        this.all_body_muscle = all_body_muscle;
    }

    public double getLeft_arm_muscle_kg() {
        return left_arm_muscle_kg;
    }

    public void setLeft_arm_muscle_kg(double left_arm_muscle_kg) {
        this.left_arm_muscle_kg = left_arm_muscle_kg;
    }

    public double getLeft_leg_muscle_kg() {
        return left_leg_muscle_kg;
    }

    public void setLeft_leg_muscle_kg(double left_leg_muscle_kg) {
        this.left_leg_muscle_kg = left_leg_muscle_kg;
    }

    public double getRight_arm_muscle_kg() {
        return right_arm_muscle_kg;
    }

    public void setRight_arm_muscle_kg(double right_arm_muscle_kg) {
        this.right_arm_muscle_kg = right_arm_muscle_kg;
    }

    public double getRight_leg_muscle_kg() {
        return right_leg_muscle_kg;
    }

    public void setRight_leg_muscle_kg(double right_leg_muscle_kg) {
        this.right_leg_muscle_kg = right_leg_muscle_kg;
    }

    public double getAll_body_muscle_kg() {
        return all_body_muscle_kg;
    }

    public void setAll_body_muscle_kg(double all_body_muscle_kg) {
        this.all_body_muscle_kg = all_body_muscle_kg;
    }
}
