/*
 * Bundles a device type and subtype with the theme color, screen theme and dialog theme that
 * ViewStyler resolves from that pair, so a page can carry one serializable object describing its
 * module's look. Instances come from the static factories, each of which passes a fixed
 * type/subtype pair to the private two-argument constructor. There are no setters, so the values
 * never change after construction.
 */
package cn.galvilio.base.common;

import cn.ajido.ajidohealth.R;

import java.io.Serializable;

import app.ui.style.ViewStyler;

/**
 *
 * 用于各个模块设置模块样式，新增模块相关的样式可在此处新增变量
 */
public class ICAFModuleThemeParams implements Serializable {
    private int deviceType;
    private int deviceTypeSub;
    private int themeColor;
    private int themeResID;
    private int themeDialogResID;

    /**
     * Unlike the factories, this constructor skips ViewStyler's per-device lookup: it keeps the
     * pair 1/0 but takes the primary color and the fixed FitdaysPro themes, so its values may
     * differ from those of createModuleScale, which also uses 1/0.
     */
    private ICAFModuleThemeParams() {
        this.deviceType = 1;
        this.deviceTypeSub = 0;
        this.themeColor = ViewStyler.getPrimaryColor();
        this.themeResID = R.style.Theme_FitdaysPro;
        this.themeDialogResID = R.style.Theme_FitdaysPro_Dialog;
    }

    /**
     * The pair is not checked here; what an unknown pair yields depends entirely on ViewStyler.
     */
    public static ICAFModuleThemeParams createModuleByDeviceID(int deviceType, int deviceTypeSub){
        return new ICAFModuleThemeParams(deviceType, deviceTypeSub);
    }

    public static ICAFModuleThemeParams createModuleGirth(){
        return new ICAFModuleThemeParams(2, 1);
    }

    public static ICAFModuleThemeParams createModuleHeight() {
        return new ICAFModuleThemeParams(2, 2);
    }

    public static ICAFModuleThemeParams createModuleKitchen(){
        return new ICAFModuleThemeParams(1, 3);
    }

    public static ICAFModuleThemeParams createModuleScale() {
        return new ICAFModuleThemeParams(1, 0);
    }

    public static ICAFModuleThemeParams createModuleSkip(){
        return new ICAFModuleThemeParams(3, 0);
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDeviceTypeSub() {
        return deviceTypeSub;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getThemeDialogResID() {
        return themeDialogResID;
    }

    public int getThemeResID() {
        return themeResID;
    }

    /**
     * All three style values are resolved once from the same pair, which keeps color, screen theme
     * and dialog theme consistent with each other for the life of the object.
     */
    private ICAFModuleThemeParams(int deviceType, int deviceTypeSub){
        this.deviceType = deviceType;
        this.deviceTypeSub = deviceTypeSub;
        this.themeColor = ViewStyler.getDeviceTypeColor(deviceType, deviceTypeSub);
        this.themeResID = ViewStyler.getThemeStyle(deviceType, deviceTypeSub);
        this.themeDialogResID = ViewStyler.getDialogTheme(deviceType, deviceTypeSub);
    }

}
