/*
 * A serializable row model for the skip lists: each item carries a row's icon, texts, value and
 * unit, its display flags, a view type, a measurement time, a count and the skip record it stands
 * for. An adapter reads the view type to pick a row layout and the flags to decide whether to show
 * an arrow, divider line, top gap or title. Items are built with the no-argument or icon-and-name
 * constructor and then filled through setters, so any field left unset keeps its default.
 */
package cn.galvilio.ui.skip.history.entity;

import cn.galvilio.center.skip.entity.ICAFSkip;

import java.io.Serializable;

/**
 * One row of the skip detail, trip, share and best lists. viewType 2 is the time header, 602 the
 * footer, 801/802/803 the first, middle and last row of a group, 804 the trip total.
 */
public class ICAFSkipDetailItem implements Serializable {
    /**
     * Has no setter, so only the icon-and-name constructor sets it; items from the no-argument
     * constructor keep 0.
     */
    private int iconResId;
    private String name;
    private String title;
    private String value;
    private String unit;
    /**
     * Defaults to true, so a row shows its arrow unless a caller turns it off.
     */
    private boolean hasArrow = true;
    private boolean showLine;
    private boolean showTopGap;
    private boolean showTitle;
    private boolean tripTitle;
    /**
     * Defaults to 802, so an item whose type is never set is laid out as a middle row of a group.
     */
    private int viewType = 802;
    /**
     * Three text slots shown side by side in a row, left to right.
     */
    private String leftDisplayStr;
    private String middleDisplayStr;
    private String rightDisplayStr;
    private long measure_time;
    private int count;
    /**
     * Serializing an item with a non-null record also requires ICAFSkip to be Serializable, or
     * writing the item throws NotSerializableException.
     */
    private ICAFSkip icafSkip;

    public ICAFSkipDetailItem() {
    }

    public ICAFSkipDetailItem(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowTopGap() {
        return showTopGap;
    }

    public void setShowTopGap(boolean showTopGap) {
        this.showTopGap = showTopGap;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isTripTitle() {
        return tripTitle;
    }

    public void setTripTitle(boolean tripTitle) {
        this.tripTitle = tripTitle;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getLeftDisplayStr() {
        return leftDisplayStr;
    }

    public void setLeftDisplayStr(String leftDisplayStr) {
        this.leftDisplayStr = leftDisplayStr;
    }

    public String getMiddleDisplayStr() {
        return middleDisplayStr;
    }

    public void setMiddleDisplayStr(String middleDisplayStr) {
        this.middleDisplayStr = middleDisplayStr;
    }

    public String getRightDisplayStr() {
        return rightDisplayStr;
    }

    public void setRightDisplayStr(String rightDisplayStr) {
        this.rightDisplayStr = rightDisplayStr;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ICAFSkip getIcafSkip() {
        return icafSkip;
    }

    public void setIcafSkip(ICAFSkip icafSkip) {
        this.icafSkip = icafSkip;
    }
}
