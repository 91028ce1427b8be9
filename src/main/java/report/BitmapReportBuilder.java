package report;

import android.content.Context;
import android.graphics.Bitmap;

import app.report.render.BodyCompositionReportRenderer;
import app.report.render.ReportRenderer;
import app.report.render.ReportRenderer2;

import com.galvilio.icerreport.model.ICERReportInfo;

import java.util.HashMap;

/**
 * Renders a report into one bitmap with the renderer its version names: the body-composition
 * sheet by default, the simpler sheet with the history charts for REPORT_VER_SIMPLICITY.
 */
public class BitmapReportBuilder {
    public static BitmapReportBuilder instance;
    public static final Integer lock = 1;

    public Bitmap bitmap;

    public static BitmapReportBuilder getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new BitmapReportBuilder();
            }
            return instance;
        }
    }

    public BitmapReportBuilder prepare(Context context, HashMap<String, String> translations, ICERReportInfo reportInfo) {
        ReportRenderer renderer = reportInfo.getRendererVer() == ICERReportInfo.REPORT_VER_SIMPLICITY
                ? new ReportRenderer2() : new BodyCompositionReportRenderer();
        renderer.init(context, translations, reportInfo);
        bitmap = renderer.renderBitmap();
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
