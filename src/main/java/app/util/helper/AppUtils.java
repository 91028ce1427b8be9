/*
 * Static helpers for pixel conversion, integer math and debug-gated logging.
 */
package app.util.helper;

import android.content.res.Resources;
import android.util.Log;

public class AppUtils {
    /**
     * Adds 0.5 before truncating so the result rounds: 1.3 dp at density 2 gives 3.1, so 3.
     */
    public static int dpToPx(float dp) {
        Resources r = Resources.getSystem();
        float px = dp * r.getDisplayMetrics().density;
        return (int) (px + 0.5f);
    }

    /**
     * Largest multiple of input up to 500: input 3 gives 500 - 2 = 498.
     */
    public static int roundDownToMultiple(int input) {
        return 500 - (500 % input);
    }

    public static int positiveMod(int num, int div) {
        if (div == 0) {
            return 0;
        }
        // For num -1 and div 5, this gives 4.
        return (num + div) % div;
    }

    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void logBvp(String msg) {
        if (isDebug()) {
            logError("BVP", msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, msg);
        }
    }
}
