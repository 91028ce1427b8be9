/*
 * Wraps one girth part for editing. The part is given at construction and has no setter, so an
 * option always points at the same ICAFGirthPart object. Only the numbers and the flag around the
 * part can change.
 */
package cn.galvilio.center.girth.entity;

import java.io.Serializable;

/**
 * A girth part as offered on the measuring screen, with its old, new and temporary values.
 */
public class ICAFGirthOption implements Serializable {
    private ICAFGirthPart girthPart;
    private int nOldValue;
    private int nNewValue;
    private int nTempValue;
    private int nShowType;
    private boolean putAway;

    /**
     * nNewValue, nTempValue and nShowType start at 0, and putAway starts at false, until their
     * setters run.
     */
    public ICAFGirthOption(ICAFGirthPart girthPart, int nOldValue) {
        this.girthPart = girthPart;
        this.nOldValue = nOldValue;
    }

    public ICAFGirthPart getGirthPart() {
        return girthPart;
    }

    /**
     * Returns the same object as getGirthPart, under a second name.
     */
    public ICAFGirthPart getRulerCustomInfo() {
        return girthPart;
    }

    public int getnOldValue() {
        return nOldValue;
    }

    public void setnOldValue(int nOldValue) {
        this.nOldValue = nOldValue;
    }

    public int getnNewValue() {
        return nNewValue;
    }

    public void setnNewValue(int nNewValue) {
        this.nNewValue = nNewValue;
    }

    public int getnTempValue() {
        return nTempValue;
    }

    public void setnTempValue(int nTempValue) {
        this.nTempValue = nTempValue;
    }

    public int getnShowType() {
        return nShowType;
    }

    public void setnShowType(int nShowType) {
        this.nShowType = nShowType;
    }

    public boolean isPutAway() {
        return putAway;
    }

    public void setPutAway(boolean putAway) {
        this.putAway = putAway;
    }
}
