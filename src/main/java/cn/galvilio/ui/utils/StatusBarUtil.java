/*
 * Switches the status bar between dark-icon and light-icon styles and pads title bars so content
 * clears the bar. setStatusBarMode tries one reflected vendor flag API, then a second one, and
 * finally the standard system-UI flags. The set and clear entry points store its result in the
 * shared lightStatusBar field. The padding methods do nothing while that field is false, so one of
 * those entry points must run first. statusBarHeight caches a measured height across calls.
 */
package cn.galvilio.ui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * Holds whatever setStatusBarMode last returned through setLightStatusBar or
     * clearLightStatusBar, so a successful clear also leaves it true; it gates every padding
     * method.
     */
    public static boolean lightStatusBar = false;
    /**
     * Pixel height cached by applyTitleBarPaddingTo, with -1 meaning not yet computed;
     * setTitleBarPadding neither reads nor fills it.
     */
    public static int statusBarHeight = -1;

    @SuppressLint("NewApi")
    public static void setLightStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        lightStatusBar = setStatusBarMode(activity.getWindow(), true);
    }

    @SuppressLint("NewApi")
    public static void clearLightStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        lightStatusBar = setStatusBarMode(activity.getWindow(), false);
    }

    public static int getStatusBarHeight() {
        int result = -1;
        try {
            // Reads the status_bar_height id by reflection on the platform's internal dimen class,
            // then converts that id to pixels with the application resources.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resIdHeigth = Integer.parseInt(field.get(dimenInstance).toString());
            result = ICAFApplication.getAppContext().getResources().getDimensionPixelSize(resIdHeigth);

        } catch (Exception e) {
            LogUtils.logEntry("ICTitleBarUtil", Log.getStackTraceString(e));
        }

        // When reflection fails the result stays -1 and falls back to 20 dp, which is 60 px at
        // density 3.0.
        if (result == -1) {
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    ICAFApplication.getAppContext().getResources().getDisplayMetrics());
        }
        return result;
    }

    public static boolean setMeizuLightStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // On a platform without these fields getDeclaredField throws, and the empty catch
            // returns false, which makes setStatusBarMode move on to the next approach.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit and leaves the other bits as they were;
            // writing the attributes back applies the change.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window == null) {
            return false;
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams);
            int darkModeFlagDark = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            int darkModeFlag = darkFlag | darkModeFlagDark;
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask over both bits. Dark mode sets both;
            // otherwise it sets the transparent bit and clears the dark-mode bit.
            if (darkmode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, darkFlag, darkModeFlag);//清除黑色字体
            }
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    public static void applyTitleBarPadding(Activity activity) {
        applyTitleBarPaddingTo(activity, null);
    }

    public static void applyTitleBarPaddingTo(Activity activity, View rootView) {
        if (!lightStatusBar || activity == null) {
            return;
        }
        View titleBar = null;
        if (rootView == null) {
            // Searches the activity when rootView is null and rootView otherwise; a missing
            // title_bar view ends the call silently.
            titleBar = activity.findViewById(R.id.title_bar);
        } else {
            titleBar = rootView.findViewById(R.id.title_bar);
        }
        if (titleBar == null) {
            return;
        }
        if (statusBarHeight == -1) {
            // Starts from the title_bar_top_padding dimension and replaces it with the platform
            // status_bar_height when that lookup succeeds; the result is cached for later calls.
            int defValue = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_top_padding);
            try {
                Resources r = ICAFApplication.getAppContext().getResources();
                int id = r.getIdentifier("status_bar_height", "dimen", "android");
                defValue = r.getDimensionPixelOffset(id);
            } catch (Exception ex) {
            }
            statusBarHeight = defValue;
        }
        // Only a fixed positive height grows, so the bar keeps its content area after the top
        // padding is added; MATCH_PARENT and WRAP_CONTENT, which are negative, stay as they are.
        if (titleBar.getLayoutParams().height > 0) {
            titleBar.getLayoutParams().height += statusBarHeight;
        }
        titleBar.setPadding(0, statusBarHeight, 0, 0);
        // Setting the layout params again requests a new layout so the changed height and padding
        // take effect.
        titleBar.setLayoutParams(titleBar.getLayoutParams());
    }

    public static void setViewTopPadding(int topPadding, View titleBar) {
        if (!lightStatusBar) {
            return;
        }
        if (titleBar == null) {
            return;
        }
        // The test here is >= 0, so a zero height also grows by topPadding, unlike the > 0 test in
        // applyTitleBarPaddingTo.
        if (titleBar.getLayoutParams().height >= 0) {
            titleBar.getLayoutParams().height += topPadding;
        }
        titleBar.setPadding(0, topPadding, 0, 0);
        titleBar.setLayoutParams(titleBar.getLayoutParams());
    }

    public static void setTitleBarPadding(View titleBar) {
        if (titleBar == null) {
            return;
        }
        // Measures the height afresh on each call, and still exits early through setViewTopPadding
        // unless lightStatusBar is true.
        int statusBarHeight = getStatusBarHeight();
        setViewTopPadding(statusBarHeight, titleBar);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean setStatusBarMode(Window window, boolean darkmode) {
        String brand = Build.BRAND;
        // One device model is excluded, returning false without touching the window.
        if (brand.equalsIgnoreCase("htc") && Build.MODEL.contains("M8w")) {
            return false;
        }

        try {
            // The vendor methods are tried in order, and the first that reports success decides
            // which window flags follow.
            if (setMiuiStatusBarDarkMode(window, darkmode)) {
                if (darkmode) {//设置白底黑字
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // This replaces every other system UI visibility bit with the light-status-bar
                    // bit alone.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {//设置透明底
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    View decorView = window.getDecorView();
                    // Clears only the light-status-bar bit and keeps the other visibility bits.
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else if (setMeizuLightStatusBar(window, darkmode)) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                // Translucent status is cleared so setStatusBarColor below takes effect, and the
                // layout flags let content draw behind the bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // clear FLAG_TRANSLUCENT_STATUS flag:

                if (darkmode) {//设置白底黑字
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {//设置透明底
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window

                Log.i("StatusBar", "Build.BRAND = " + brand);
                if (darkmode
                        && (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("vivo") || brand.equalsIgnoreCase("nubia"))
                ) {// 这些品牌使用近乎透明的白色状态栏
                    // 0x01FFFFFF is white with alpha 1 of 255, nearly transparent; the listed
                    // brands get it only when dark icons are requested.
                    window.setStatusBarColor(0x01FFFFFF);
                } else {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
            // Returns true once any branch finishes without throwing; an exception is logged and
            // gives false.
            return true;
        } catch (Exception e) {
            LogUtils.logEntry("ICTitleBarUtil", Log.getStackTraceString(e));
            return false;
        }
    }
}
