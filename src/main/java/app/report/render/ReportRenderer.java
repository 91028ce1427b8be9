/*
 * Base class for report renderers that turn report data into a Bitmap. init must run before
 * anything else: it stores the context and report, resolves the language, and builds the text
 * helper. isChinese and isArabic then test that language.
 */
package app.report.render;

import app.report.ReportTextHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.galvilio.icerreport.model.ICERReportInfo;

import java.util.HashMap;
import java.util.Locale;

public abstract class ReportRenderer {
    public ReportTextHelper renderConfig;
    public Context context;
    public ICERReportInfo reportInfo;
    public String language;

    public abstract Bitmap renderBitmap();

    /**
     * Converts a size to edges: makeRect(10, 20, 100, 50) gives left 10, top 20, right 110, bottom
     * 70.
     */
    public Rect makeRect(int x, int y, int width, int height) {
        return new Rect(x, y, x + width, y + height);
    }

    public String getLanguage() {
        return language;
    }

    public final String getLocaleTag() {
        // Uses the first configured locale, so "zh" with "CN" yields "zh-CN"; an empty country
        // yields "zh-".
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public void init(Context context,
                     HashMap<String, String> hashMap,
                     ICERReportInfo reportInfo) {
        this.reportInfo = reportInfo;
        this.context = context;
        // A non-empty report language wins. Otherwise an existing value from an earlier init is
        // kept, and only an empty one falls back to the device locale, which needs the context
        // assigned above.
        if (reportInfo != null && !TextUtils.isEmpty(reportInfo.getLanguage())) {
            language = reportInfo.getLanguage();
        }
        if (TextUtils.isEmpty(language)) {
            language = getLocaleTag();
        }
        this.renderConfig = new ReportTextHelper(context, hashMap);
    }

    public boolean isChinese() {
        // Substring match, so "zh-TW" and "zh-CN" both count; before init sets a language, this
        // returns false.
        return !TextUtils.isEmpty(language) && language.contains("zh");
    }

    public boolean isArabic() {
        return !TextUtils.isEmpty(language) && language.contains("ar");
    }
}
