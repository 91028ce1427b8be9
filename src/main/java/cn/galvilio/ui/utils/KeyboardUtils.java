/*
 * Static helpers for the soft keyboard and system settings screens. They hide or show the input
 * method for a window or a view, open the app's details page or the location settings in a new
 * task, and test whether a touch lies inside a view.
 */
package cn.galvilio.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activi) {
        // peekDecorView returns null before the window's decor exists; in that case there is no
        // window token and nothing is hidden.
        View view = activi.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activi.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void openAppSettings(Activity ctx) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ctx.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the settings screen start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void openLocationSettings(Activity ctx) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            PackageManager pm = ctx.getPackageManager();
            // Falls back to the general settings screen when no activity resolves the location
            // settings action.
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                intent.setAction(Settings.ACTION_SETTINGS);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS does not hide a keyboard that was shown forcibly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True when the touch event's screen position lies inside the view's on-screen bounds.
     * A null view or event counts as outside.
     */
    public static boolean isTouchInView(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Raw coordinates are screen-based, like getLocationOnScreen, and both edges are
        // inclusive: a view at (100, 200) with width 50 accepts x from 100 to 150.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    public static void showSoftInput(View view) {
        // Focus is requested first because the input method attaches to the focused view; a view
        // that cannot take focus gets no keyboard.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
