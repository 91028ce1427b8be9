/*
 * Holds a goal kind, its target value and the progress. The two-argument constructor sets kind and
 * target and leaves current at 0, so progress is set only through setCurrent. No method here
 * compares current with value.
 */
package cn.galvilio.center.skip.entity;

import java.io.Serializable;

/**
 * Weekly skip goal: the kind of goal (mode), its target value and the progress.
 */
public class ICAFSkipGoal implements Serializable {
    private int mode;
    private int value;
    private int current;

    public ICAFSkipGoal() {
    }

    /**
     * Leaves current at 0; the no-argument constructor leaves all three fields at 0.
     */
    public ICAFSkipGoal(int mode, int value) {
        this.mode = mode;
        this.value = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
