/*
 * Loads a drawable resource by id and turns a null result into an IllegalArgumentException, so
 * callers always get a non-null Drawable.
 */
package ui.mask;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class MaskDrawables {

    public static Drawable getMask(Context context, int maskId) {
        Drawable drawable = context.getDrawable(maskId);
        if (drawable == null) {
            throw new IllegalArgumentException("maskId is invalid");
        }
        return drawable;
    }
}
