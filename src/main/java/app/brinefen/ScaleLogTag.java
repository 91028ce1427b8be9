package app.brinefen;

/**
 * Log tag of the kitchen-scale workers.
 */
public class ScaleLogTag {
    public static final String TAG = "BrineFen";

    public static String tag() {
        return TAG;
    }

    public static String getTag() {
        return TAG;
    }
}
