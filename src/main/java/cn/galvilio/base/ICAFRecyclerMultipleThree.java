/*
 * Bundles up to three ListItem entries with a view type and a divider-line flag into one
 * serializable item.
 */
package cn.galvilio.base;

import java.io.Serializable;

public class ICAFRecyclerMultipleThree   implements Serializable {
    /**
     * Protected so subclasses can set it directly; it stays 0 until setViewType is called.
     */
    protected int viewType;
    /**
     * Any of the three slots may stay null; nothing requires them to be filled in order.
     */
    private ListItem measureInfoOne;
    private ListItem measureInfoTwo;
    private ListItem measureInfoThree;

    /**
     * The line is shown by default.
     */
    private boolean isShowLine=true;


    public boolean isShowLine() {
        return isShowLine;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public ListItem getMeasureInfoOne() {
        return measureInfoOne;
    }

    public void setMeasureInfoOne(ListItem measureInfoOne) {
        this.measureInfoOne = measureInfoOne;
    }

    public ListItem getMeasureInfoTwo() {
        return measureInfoTwo;
    }

    public void setMeasureInfoTwo(ListItem measureInfoTwo) {
        this.measureInfoTwo = measureInfoTwo;
    }

    public ListItem getMeasureInfoThree() {
        return measureInfoThree;
    }

    public void setMeasureInfoThree(ListItem measureInfoThree) {
        this.measureInfoThree = measureInfoThree;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
