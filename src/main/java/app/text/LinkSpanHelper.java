/*
 * Rewrites text that holds tags of the form <a>title|url</a> into plain text with each title made
 * tappable. applyLinks makes three passes. First it collects the tag pieces, then it strips each
 * tag down to its title while recording the title and URL, and finally it colours and attaches a
 * click span over each title in the rewritten text. Results go only through LinkListener:
 * onLinkClick for taps and onTextReady once for the finished text. Any exception is logged, and in
 * that case onTextReady is not called.
 */
package app.text;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import cn.galvilio.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个方法是渲染出text的可点击超链接
 */
public class LinkSpanHelper {
    public final static String tagName = "a";
    /**
     * closeTag is passed to String.split, which treats it as a regex. It splits literally only
     * while it holds no regex metacharacters. The separator is only used with contains and
     * indexOf.
     */
    public static String openTag = "<" + tagName + ">";
    public static String separator = "|";
    public static String closeTag = "</" + tagName + ">";
    public static String urlPrefix = "http";

    public static void applyLinks(String originStr, LinkListener listener) {
        LogUtils.logDetail(tagName, "获取到的content: " + originStr);
        try {
            List<String> categories = new ArrayList<>();
            String[] split = originStr.split(closeTag);
            for (String s : split) {
                if (s.contains(openTag) && s.contains(separator)) {
                    s = s.substring(s.indexOf(openTag), s.length());
                    LogUtils.logDetail(tagName, "substring : " + s);
                    categories.add(s);
                }
            }
            List<String> listTitle = new ArrayList<>();
            List<String> listUrl = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                if (originStr.contains(categories.get(i))) {
                    String substring = categories.get(i);
                    // The title is the text between the open tag and the first separator, so
                    // "Terms" in the example.
                    String categoryTitle = substring.substring(substring.indexOf(openTag) + openTag.length(), substring.indexOf(separator));
                    String categoryURL;
                    // If the piece contains "http", the URL runs from its first occurrence to the
                    // end. Otherwise the URL is everything after the separator.
                    if (substring.contains(urlPrefix)) {
                        categoryURL = substring.substring(substring.indexOf(urlPrefix), substring.length());
                    } else {
                        categoryURL = substring.substring(substring.indexOf(separator) + separator.length(), substring.length());
                    }
                    //提取中间字符串
                    String textBefore = originStr.substring(0, originStr.indexOf(openTag));
                    // Removes the first remaining tag pair by keeping the text before the first
                    // open tag, then the title, then the text after the first close tag. In the
                    // example the text becomes "Read Terms now". Because pieces are handled in
                    // order, each pass strips the next tag.
                    String textAfter = originStr.substring(originStr.indexOf(closeTag) + closeTag.length(), originStr.length());
                    originStr = textBefore + categoryTitle + textAfter;
                    LogUtils.logDetail(tagName, "all_text : " + originStr);
                    listTitle.add(categoryTitle);
                    listUrl.add(categoryURL);
                    LogUtils.logDetail(tagName, "sub_title : " + categoryTitle + " url: " + categoryURL);
                }
            }
            // Spans are placed on the fully rewritten text, so the offsets below index that final
            // string.
            SpannableStringBuilder ssb = new SpannableStringBuilder(originStr);
            int i = 0;
            for (int j = 0; j < listTitle.size(); j++) {
                String listText = listTitle.get(j);
                listText.replaceAll(" ", "");
                String listURL = listUrl.get(j);
                LogUtils.logDetail(tagName, "list_text : " + listText + " URL: " + listURL);
                // The first title is found from the start. Each later title is searched for after
                // the previous match, offset by the current title's length, and falls back to its
                // first occurrence if that search finds nothing. This lets repeated titles get
                // separate spans.
                if (j == 0) {
                    i = originStr.indexOf(listText, 0);
                } else {
                    i = originStr.indexOf(listText, i + listText.length());
                    if (i == -1) {
                        i = originStr.indexOf(listText);
                    }
                }
                final String url = listURL;
                // Both spans cover the same range, so the tappable text is drawn in this colour,
                // and updateDrawState removes the underline.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#00D0B9")), i, i + listText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        LogUtils.logDetail(tagName, "click url: " + url);
                        // Each click span keeps its own url, so a tap reports the URL of that
                        // title.
                        listener.onLinkClick(url);
                    }
                }, i, i + listText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                LogUtils.logDetail(tagName, "ssb : " + ssb);
            }
            // Called once, after all spans are set. It is skipped if any step above threw.
            listener.onTextReady(ssb);
        } catch (Exception e) {
            LogUtils.logDetail(tagName, "e.getMessage(): " + e.getMessage());
        }

    }

    public interface LinkListener {
        void onLinkClick(String url);

        void onTextReady(SpannableStringBuilder ssb);
    }
}
