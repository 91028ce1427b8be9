package cn.galvilio.center.height_standard.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Height standard for one age in months: the percentile heights in cm.
 */
public class ICAFLorriLix implements Serializable {
    private int age_month;
    private List<Double> list;

    public int getAge_month() {
        return age_month;
    }

    public void setAge_month(int age_month) {
        this.age_month = age_month;
    }

    public List<Double> getList() {
        return list;
    }

    public void setList(List<Double> list) {
        this.list = list;
    }
}
