package print;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.print.PrintHelper;

/**
 * Sends a bitmap to the system print service, scaled to fit the page.
 */
public class PrintUtils {

    public static void printBitmap(Context context, Bitmap bitmap) {
        PrintHelper printHelper = new PrintHelper(context);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("report_" + System.currentTimeMillis(), bitmap);
    }
}
