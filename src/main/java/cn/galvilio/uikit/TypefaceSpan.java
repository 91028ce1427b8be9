/*
 * Text span that puts the given typeface on the paint each time the covered text is drawn, as an
 * appearance-only style.
 */
package cn.galvilio.uikit;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class TypefaceSpan extends CharacterStyle implements UpdateAppearance {
    public Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A null typeface leaves the paint's current typeface unchanged.
        if (typeface != null) {
            ds.setTypeface(typeface);
        }
    }
}
