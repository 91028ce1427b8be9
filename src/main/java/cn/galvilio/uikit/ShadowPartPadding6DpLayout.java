/*
 * Draws one piece of a vertically stacked shadow card: the full card, a top piece, a flat middle
 * piece or a bottom piece. partStyle chooses both the background drawable and padding, in
 * setShadowPartStyle, and the shape of the filled rectangle, in onDraw. As a result, stacked
 * pieces meet at edges that have neither padding nor rounded corners. Insets, corner radius and
 * fill colour come from the same attribute set as the full card. Excess insets become margins on
 * each measure pass.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.CommonUtil;

public class ShadowPartPadding6DpLayout extends RelativeLayout {

    public int cornerRadius;
    public int shadowBgColor;
    public int shadowPadding = CommonUtil.dpToPx(6f);
    public int defaultRadius = CommonUtil.dpToPx(8f);
    public int topInset = 0;
    public int startInset = 0;
    public int endInset = 0;
    public int bottomInset = 0;
    public int partStyle = 0; // 0表示全圆角，1表示上圆角,2表示整个直角,3表示下圆角,


    public ShadowPartPadding6DpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public ShadowPartPadding6DpLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    public final void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Reads the same styleable as the full card. Index 7 holds the part style, which is
        // applied first and also sets the background and padding, so no separate call for those
        // follows.
        TypedArray a = getContext().obtainStyledAttributes(attrs, styleable.ShadowPadding6DpLayout, defStyle, 0);
        //自定义属性
        setShadowPartStyle(a.getInt(7, 0));
        // Same inset rule as the full card: a value at index 0 applies to all four sides,
        // otherwise each side reads its own index with 0 as the default.
        int reserveInset = a.getDimensionPixelSize(0, -1);
        if (reserveInset >= 0) {
            topInset = reserveInset;
            startInset = reserveInset;
            endInset = reserveInset;
            bottomInset = reserveInset;
        } else {
            topInset = a.getDimensionPixelSize(6, 0);
            startInset = a.getDimensionPixelSize(4, 0);
            endInset = a.getDimensionPixelSize(5, 0);
            bottomInset = a.getDimensionPixelSize(3, 0);
        }
        cornerRadius = a.getDimensionPixelSize(2, defaultRadius);
        // The default -1 is opaque white.
        shadowBgColor = a.getColor(1, -1);
        a.recycle();
    }

    // 超出阴影padding的间距转为外边距
    public final void applyMargins() {
        // Throws if the parent's layout params are not MarginLayoutParams. Null params, before the
        // view has a parent, skip the method.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // With shadowPadding 18 and bottomInset 48, bottomMargin becomes 30. Insets at or below
        // the padding write no margin, leaving any earlier one.
        if (topInset > shadowPadding) {
            layoutParams.topMargin = topInset - shadowPadding;
        }
        if (bottomInset > shadowPadding) {
            layoutParams.bottomMargin = bottomInset - shadowPadding;
        }
        if (startInset > shadowPadding) {
            layoutParams.setMarginStart(startInset - shadowPadding);
        }
        if (endInset > shadowPadding) {
            layoutParams.setMarginEnd(endInset - shadowPadding);
        }
        setLayoutParams(layoutParams);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        Path mPath = new Path();
        Paint mPaint = new Paint();
        mPaint.setColor(shadowBgColor);
        // A partStyle outside 0 to 3 adds nothing to the path, so no fill is drawn.
        switch (partStyle) {
            case 0:
                RectF outerRect = new RectF(shadowPadding, shadowPadding, getWidth() - shadowPadding, getHeight() - shadowPadding); // 内边界区域
                mPath.addRoundRect(outerRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
                break;
            case 1:
                // The bottom edge runs to the full height with square corners, matching the zero
                // bottom padding, so the piece below continues from it.
                RectF topRect = new RectF(shadowPadding, shadowPadding, getWidth() - shadowPadding, getHeight()); // 内边界区域
                // Radii are x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
                // Only the first two pairs are rounded.
                mPath.addRoundRect(topRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, Path.Direction.CW);
                break;
            case 2:
                // Spans the full height with no rounding, for a piece placed between a top and a
                // bottom piece.
                RectF middleRect = new RectF(shadowPadding, 0, getWidth() - shadowPadding, getHeight()); // 内边界区域
                mPath.addRoundRect(middleRect, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, Path.Direction.CW);
                break;
            case 3:
                // Starts at y 0 to meet the piece above, and rounds only the bottom two corners.
                RectF bottomRect = new RectF(shadowPadding, 0, getWidth() - shadowPadding, getHeight() - shadowPadding); // 内边界区域
                mPath.addRoundRect(bottomRect, new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
                break;
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reapplies margins on every measure pass, so inset changes from setIsBottomView take
        // effect here.
        applyMargins();
    }

    //作为底部视图时使用更大的底部间距
    public void setIsBottomView(boolean isBottom) {
        // The margin changes only at the next measure pass, and only if the new inset exceeds
        // shadowPadding.
        if (isBottom) {
            bottomInset = CommonUtil.dpToPx(16f);
        } else {
            bottomInset = CommonUtil.dpToPx(8f);
        }
        invalidate();
    }

    public void setShadowBgColor(int color) {
        shadowBgColor = color;
        invalidate();
    }

    /**
     * 0表示全圆角，1表示上圆角,2表示整个直角,3表示下圆角
     *
     * @param partStyle 阴影样式
     */
    public void setShadowPartStyle(int partStyle) {
        // Each case keeps padding only on the sides that onDraw insets, so padding and fill agree.
        // Values outside 0 to 3 are stored but change neither the background nor the padding.
        this.partStyle = partStyle;
        switch (partStyle) {
            case 0:
                setBackgroundResource(R.drawable.bg_main_shadow);
                setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
                break;
            case 1:
                setBackgroundResource(R.drawable.bg_shadow_top);
                setPadding(shadowPadding, shadowPadding, shadowPadding, 0);
                break;
            case 2:
                setBackgroundResource(R.drawable.bg_shadow_middle);
                setPadding(shadowPadding, 0, shadowPadding, 0);
                break;
            case 3:
                setBackgroundResource(R.drawable.bg_shadow_bottom);
                setPadding(shadowPadding, 0, shadowPadding, shadowPadding);
                break;
        }
    }
}
