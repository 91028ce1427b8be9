/*
 * Loads asset typefaces into a shared cache and applies them, or TextAppearance styles, to single
 * TextViews or to every TextView in a view tree. Every typeface path goes through getTypeface,
 * which reads and fills the cache under a lock on the cache map. The other path-based methods are
 * thin wrappers or tree walks over setTypeface. setFontByTag reads each view's tag to choose the
 * font, so layouts can name their fonts in XML tags.
 */
package cn.galvilio.ui.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.HashMap;

import cn.galvilio.ICAFApplication;

/**
 * Typefaces loaded from the app's assets (e.g. "fonts/GravityBold.otf"), each loaded once.
 * A font that can't be loaded falls back to the default typeface.
 */
public class FontUtils {

    /**
     * Keyed by asset path; access through getTypeface synchronizes on this map, but direct use of
     * the public field bypasses that lock.
     */
    public static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(String path) {
        synchronized (cache) {
            Typeface typeface = cache.get(path);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(ICAFApplication.getAppContext().getAssets(), path);
                } catch (RuntimeException e) {
                    // The fallback is cached as well, so a path that failed once is not read from
                    // assets again and keeps giving the default typeface.
                    typeface = Typeface.DEFAULT;
                }
                cache.put(path, typeface);
            }
            return typeface;
        }
    }

    public static Typeface loadTypeface(String path) {
        return getTypeface(path);
    }

    public static void setTypeface(TextView view, String path) {
        if (view != null) {
            view.setTypeface(getTypeface(path));
        }
    }

    public static void applyFont(TextView view, String path) {
        setTypeface(view, path);
    }

    public static void applyTypeface(TextView view, String path) {
        setTypeface(view, path);
    }

    public static void setFont(TextView view, String path) {
        setTypeface(view, path);
    }

    public static void applyFont(TextView view, int styleRes) {
        setTextAppearance(view, styleRes);
    }

    public static void setFontStyle(TextView view, int styleRes) {
        setTextAppearance(view, styleRes);
    }

    public static void setTextAppearance(TextView view, int styleRes) {
        if (view != null) {
            TextViewCompat.setTextAppearance(view, styleRes);
        }
    }

    /**
     * A TextView gets the style itself; for a layout, every TextView inside it does.
     */
    public static void applyTextAppearance(View view, int styleRes) {
        // A TextView is never a ViewGroup, so it is styled and not descended into.
        if (view instanceof TextView) {
            setTextAppearance((TextView) view, styleRes);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextAppearance(group.getChildAt(i), styleRes);
            }
        }
    }

    /**
     * Sets the font on every TextView inside the layout.
     */
    public static void applyLayoutTypeface(View view, String path) {
        if (view instanceof TextView) {
            setTypeface((TextView) view, path);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyLayoutTypeface(group.getChildAt(i), path);
            }
        }
    }

    /**
     * Walks the view tree; a TextView whose tag names a font file (".otf"/".ttf") gets that font.
     */
    public static void setFontByTag(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        // Views whose tag is not a String, or is a String without a font extension, are skipped;
        // the walk still continues into their children.
        if (view instanceof TextView && tag instanceof String) {
            String path = (String) tag;
            if (path.endsWith(".otf") || path.endsWith(".ttf")) {
                // A bare file name gets the folder prefix: a tag of "GravityBold.otf" loads
                // "fonts/GravityBold.otf".
                setTypeface((TextView) view, path.startsWith("fonts/") ? path : "fonts/" + path);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFontByTag(group.getChildAt(i));
            }
        }
    }
}
