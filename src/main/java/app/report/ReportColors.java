/*
 * Holds the report palette as packed ARGB ints, parsed once by Color.parseColor when the class
 * loads. The neutral text, gray, background, divider and border shades come first, then six accent
 * colors.
 */
package app.report;

import android.graphics.Color;

public class ReportColors {
    public static final int colorTextDark = Color.parseColor("#393F47");
    public static final int colorTextMedium = Color.parseColor("#515963");
    public static final int colorGray = Color.parseColor("#686868");
    /**
     * Eight-digit strings put alpha first: 4D is 77 of 255, about 30% opacity, and 27 on the next
     * line is 39, about 15%. Both use the same gray as colorGray.
     */
    public static final int colorGrayAlpha30 = Color.parseColor("#4D686868");
    public static final int colorGrayAlpha15 = Color.parseColor("#27686868");
    public static final int colorGrayLight = Color.parseColor("#8D939A");
    public static final int colorSilver = Color.parseColor("#B9B9B9");
    public static final int colorBackgroundLight = Color.parseColor("#F5F5F5");
    public static final int colorBackgroundSoft = Color.parseColor("#F3F3F3");
    public static final int colorDivider = Color.parseColor("#E4E4E4");
    public static final int colorTextGray = Color.parseColor("#666666");
    public static final int colorBorder = Color.parseColor("#E5E5E5");

    public static final int colorBlue = Color.parseColor("#6DB9FF");
    public static final int colorGreen = Color.parseColor("#7CE198");
    public static final int colorYellow = Color.parseColor("#FFCE50");
    public static final int colorCyan = Color.parseColor("#53D9D9");
    public static final int colorPurple = Color.parseColor("#B698F6");
    public static final int colorLime = Color.parseColor("#A3E73C");
}
