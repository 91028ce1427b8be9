package cn.galvilio.ui.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cn.galvilio.ICAFApplication;

public class ResourceUtils {

    public static int getColor2(int resId) {
        return getResources2().getColor(resId);
    }

    public static float getDimension2(int resId) {
        return getResources2().getDimension(resId);
    }

    public static Drawable getDrawable2(int resId) {
        return getResources2().getDrawable(resId);
    }

    public static Resources getResources2() {
        return ICAFApplication.getAppContext().getResources();
    }

    public static String getString2(int resId) {
        return getResources2().getString(resId);
    }

}
