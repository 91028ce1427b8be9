/*
 * Holds the girth values of one record as a plain bean. ICAFHeight fills it by parsing its ext
 * JSON string and turns it back into that string. Each standard body part has its own int field,
 * and left and right limbs are split into pairs. Parts beyond these go into list_custom as
 * ICAFGirthPart entries.
 */
package cn.galvilio.center.girth.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Girth values of one record, in hundredths of a centimetre, with the precision they were taken at.
 */
public class ICAFGirthExt implements Serializable {
    /**
     * An int left at 0 cannot be told apart from a part that was never set, because no field marks
     * whether a value was measured.
     */
    private int head;
    private int neck;
    private int shoulder;
    private int chest;
    private int arm_l;
    private int arm_r;
    private int waist;
    private int hip;
    private int thigh_l;
    private int thigh_r;
    private int calf_l;
    private int calf_r;
    /**
     * These precision values are separate from ICAFHeight's own precision fields, and ICAFHeight
     * reaches them through getGirthPrecision_cm and getGirthPrecision_in.
     */
    private int precision_cm;
    private int precision_in;
    /**
     * Starts as an empty list so callers can add to it at once. setList_custom can replace it with
     * null, after which getList_custom returns null.
     */
    private List<ICAFGirthPart> list_custom = new ArrayList<>();

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public int getNeck() {
        return neck;
    }

    public void setNeck(int neck) {
        this.neck = neck;
    }

    public int getShoulder() {
        return shoulder;
    }

    public void setShoulder(int shoulder) {
        this.shoulder = shoulder;
    }

    public int getChest() {
        return chest;
    }

    public void setChest(int chest) {
        this.chest = chest;
    }

    public int getArm_l() {
        return arm_l;
    }

    public void setArm_l(int arm_l) {
        this.arm_l = arm_l;
    }

    public int getArm_r() {
        return arm_r;
    }

    public void setArm_r(int arm_r) {
        this.arm_r = arm_r;
    }

    public int getWaist() {
        return waist;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }

    public int getHip() {
        return hip;
    }

    public void setHip(int hip) {
        this.hip = hip;
    }

    public int getThigh_l() {
        return thigh_l;
    }

    public void setThigh_l(int thigh_l) {
        this.thigh_l = thigh_l;
    }

    public int getThigh_r() {
        return thigh_r;
    }

    public void setThigh_r(int thigh_r) {
        this.thigh_r = thigh_r;
    }

    public int getCalf_l() {
        return calf_l;
    }

    public void setCalf_l(int calf_l) {
        this.calf_l = calf_l;
    }

    public int getCalf_r() {
        return calf_r;
    }

    public void setCalf_r(int calf_r) {
        this.calf_r = calf_r;
    }

    public int getPrecision_cm() {
        return precision_cm;
    }

    public void setPrecision_cm(int precision_cm) {
        this.precision_cm = precision_cm;
    }

    public int getPrecision_in() {
        return precision_in;
    }

    public void setPrecision_in(int precision_in) {
        this.precision_in = precision_in;
    }

    public List<ICAFGirthPart> getList_custom() {
        return list_custom;
    }

    public void setList_custom(List<ICAFGirthPart> list_custom) {
        this.list_custom = list_custom;
    }
}
