/*
 * Serializable holder pairing a title with its value for exercise information; both strings are
 * set through the two-argument constructor or the setters and stay null with the empty
 * constructor.
 */
package com.galvilio.icerreport.model;

import java.io.Serializable;

/**
 * 运动信息model
 */
public class ICERExerciseInfo implements Serializable {
    //标题
    private String strTitle;
    //内容
    private String strValue;

    public ICERExerciseInfo() {
    }

    public ICERExerciseInfo(String strTitle, String strValue) {
        this.strTitle = strTitle;
        this.strValue = strValue;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }
}
