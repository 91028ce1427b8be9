/*
 * General-purpose serializable list entry: a label as a string or string resource, an icon as a
 * drawable resource, URL or svg path, an id in int and string forms, value, unit and right-side
 * text, a route path, display flags, optional device and bind objects and an untyped data payload.
 * Each of the many constructors fills a different subset and leaves the rest at their defaults, so
 * the overload that is picked decides which fields are set. Some setters return this for chaining
 * while others return void, and viewType is inherited from ListItem.
 */
package cn.galvilio.base;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;

import java.io.Serializable;

public class ICAFRvCommonInfo extends ListItem implements Serializable {
    /**
     * These resource-id annotations let Android lint flag ints that are not string or drawable
     * resources; both fields default to 0.
     */
    @StringRes private int nameResId;
    @DrawableRes private int iconResId;
    private String strPicUrl;
    private String name;
    private int id;
    private String value;
    private boolean hasToggle;
    private String unit;
    private int leftInfoMaxWidth;
    private String rightInfoText;
    /**
     * hasArrow, isShowLine and enable start true and hasDot starts false, so callers only set the
     * exceptions.
     */
    private boolean hasArrow = true;
    private String strID;
    private String strRoutePath;
    private boolean hasDot = false;
    private boolean isShowLine=true;
    private boolean enable = true; // 默认可用

    public String getSvgPath() {
        return svgPath;
    }

    /**
     * Returns this so it can be chained with setIconUrl, setId, setName and the resource-id
     * setters; the other setters return void and end a chain.
     */
    public ICAFRvCommonInfo setSvgPath(String svgPath) {
        this.svgPath = svgPath;
        return this;
    }

    private String svgPath; // svg path

    public String getIconUrl() {
        return iconUrl;
    }

    public ICAFRvCommonInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    private String iconUrl;

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public int getId() {
        return id;
    }

    public ICAFRvCommonInfo setId(int id) {
        this.id = id;
        return this;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public boolean hasDot() {
        return hasDot;
    }

    public void setHasDot(boolean hasDot) {
        this.hasDot = hasDot;
    }

    /**
     * Sets only id and name; iconResId stays 0 and hasArrow keeps its true default.
     */
    public ICAFRvCommonInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ICAFRvCommonInfo(int id, int iconResId, String name) {
        this.id = id;
        this.iconResId = iconResId;
        this.name = name;
    }

    public String getRightInfoText() {
        return rightInfoText;
    }

    public void setRightInfoText(String rightInfoText) {
        this.rightInfoText = rightInfoText;
    }

    public String getStrRoutePath() {
        return strRoutePath;
    }

    public void setStrRoutePath(String strRoutePath) {
        this.strRoutePath = strRoutePath;
    }

    public ICAFRvCommonInfo() {
    }

    private ICAFDevice icafDevice;
    private ICAFBindInfo icafBindInfo;

    public ICAFDevice getIcafDevice() {
        return icafDevice;
    }

    public void setIcafDevice(ICAFDevice icafDevice) {
        this.icafDevice = icafDevice;
    }

    public ICAFBindInfo getIcafBindInfo() {
        return icafBindInfo;
    }

    public void setIcafBindInfo(ICAFBindInfo icafBindInfo) {
        this.icafBindInfo = icafBindInfo;
    }

    public String getStrPicUrl() {
        return strPicUrl;
    }

    public void setStrPicUrl(String strPicUrl) {
        this.strPicUrl = strPicUrl;
    }

    public int getNameResId() {

        return nameResId;
    }

    public ICAFRvCommonInfo setNameResId(int nameResId) {
        this.nameResId = nameResId;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public ICAFRvCommonInfo setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public ICAFRvCommonInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public boolean isHasToggle() {
        return hasToggle;
    }

    public void setHasToggle(boolean hasToggle) {
        this.hasToggle = hasToggle;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Only setSBCheck and the constructors that take an isSBCheck argument change it from false.
     */
    private boolean isSBCheck = false;

    public boolean isSBCheck() {
        return isSBCheck;
    }

    public void setSBCheck(boolean SBCheck) {
        isSBCheck = SBCheck;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    /**
     * Untyped payload: the Bundle constructor stores a Bundle here and the others store any
     * object, so readers must cast to what was stored.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getLeftInfoMaxWidth() {
        return leftInfoMaxWidth;
    }

    public void setLeftInfoMaxWidth(int leftInfoMaxWidth) {
        this.leftInfoMaxWidth = leftInfoMaxWidth;
    }

    /**
     * There is no id argument, so id stays 0.
     */
    public ICAFRvCommonInfo(int iconResId, String name, boolean hasArrow, boolean isSBCheck) {
        this.iconResId = iconResId;
        this.name = name;
        this.hasArrow = hasArrow;
        this.isSBCheck = isSBCheck;
    }

    public ICAFRvCommonInfo(int id, int iconResId, String name, boolean hasArrow, boolean isSBCheck) {
        this.id = id;
        this.iconResId = iconResId;
        this.name = name;
        this.hasArrow = hasArrow;
        this.isSBCheck = isSBCheck;
    }

    /**
     * viewType is the inherited ListItem field; this is one of several constructors that set it.
     */
    public ICAFRvCommonInfo(int id, String name, int viewType, String value, Object data) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.data = data;
        this.viewType = viewType;
    }

    public ICAFRvCommonInfo(int id, boolean isSBCheck, String name, String value) {
        this.id = id;
        this.isSBCheck = isSBCheck;
        this.name = name;
        this.value = value;
    }

    /**
     * Delegates with a null Bundle. The int here is iconResId, while the (int, String, int)
     * overload below takes id first: new ICAFRvCommonInfo(5, "x", "p") sets iconResId 5, but new
     * ICAFRvCommonInfo(5, "x", 7) sets id 5 and iconResId 7.
     */
    public ICAFRvCommonInfo(int iconResId, String name, String strRoutePath) {
        this(iconResId, name, strRoutePath, null);
    }

    public ICAFRvCommonInfo(int id, String name, int iconResId) {
        this.iconResId = iconResId;
        this.id = id;
        this.name = name;
    }

    /**
     * Shares its shape with the (int, int) overload: new ICAFRvCommonInfo(3, 4) picks (int, int)
     * because it needs no boxing, which sets iconResId 3 and viewType 4, not viewType 3 with data
     * 4.
     */
    public ICAFRvCommonInfo(int viewType, Object data) {
        this.data = data;
        this.viewType = viewType;
    }

    public ICAFRvCommonInfo(int viewType) {
        this.viewType = viewType;
    }

    public ICAFRvCommonInfo(int iconResId, String name, String strRoutePath, Bundle data) {
        this.iconResId = iconResId;
        this.name = name;
        this.strRoutePath = strRoutePath;
        this.data = data;
    }

    /**
     * This (String, String) form takes a picture URL; the (String, int) overload below takes a
     * view type instead.
     */
    public ICAFRvCommonInfo(String name, String strPicUrl) {
        this.name = name;
        this.strPicUrl = strPicUrl;
    }

    public ICAFRvCommonInfo(String name, int viewType) {
        this.name = name;
        this.viewType = viewType;
    }


    /**
     * Takes id first, then viewType, then data; no name or icon is set.
     */
    public ICAFRvCommonInfo(int id, int viewType, Object data) {
        this.id = id;
        this.data = data;
        this.viewType = viewType;
    }

    public ICAFRvCommonInfo(int id, int iconResId, String name, String strRoutePath) {
        this.id = id;
        this.iconResId = iconResId;
        this.name = name;
        this.strRoutePath = strRoutePath;
    }

    /**
     * Name comes first here, then id, iconResId and viewType, unlike the id-first constructors.
     */
    public ICAFRvCommonInfo(String name, int id, int iconResId, int viewType) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.viewType = viewType;
    }
    public ICAFRvCommonInfo(int iconResId, int viewType) {
        this.iconResId = iconResId;
        this.viewType = viewType;
    }
}
