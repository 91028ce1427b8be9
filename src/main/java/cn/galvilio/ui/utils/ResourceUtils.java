/*
 * Resolves colors, dimensions, drawables and strings by resource id through the Resources of the
 * application context from ICAFApplication, so callers need no Context of their own. Unknown ids
 * throw Resources.NotFoundException.
 */
package cn.galvilio.ui.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cn.galvilio.ICAFApplication;

public class ResourceUtils {

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static float getDimension(int resId) {
        // Returns the dimension converted to pixels for the current display, as a float.
        return getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static Resources getResources() {
        return ICAFApplication.getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

}
