package cn.galvilio.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that, when centred, centres its left drawable and its text as one group instead of
 * leaving the drawable at the left edge.
 */
public class ICMCenterTextView extends AppCompatTextView {

    public ICMCenterTextView(Context context) {
        super(context);
    }

    public ICMCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // A centred text already sits centred in the space right of the drawable, so moving
            // the drawable right by half the free space centres the whole group.
            int shift = 0;
            if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                float content = left.getIntrinsicWidth() + getCompoundDrawablePadding() + getPaint().measureText(getText().toString());
                float free = getWidth() - getPaddingLeft() - getPaddingRight() - content;
                shift = Math.max(0, (int) (free / 2f));
            }
            Rect bounds = left.getBounds();
            left.setBounds(shift, bounds.top, shift + bounds.width(), bounds.bottom);
        }
        super.onDraw(canvas);
    }
}
