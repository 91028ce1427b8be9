/*
 * Draws a card: a RelativeLayout with a shadow background drawable, a fixed shadow padding on all
 * four sides, and a filled rounded rectangle painted inside that padding, beneath the children.
 * Insets read from XML attributes set the outer spacing. Whatever part of an inset exceeds the
 * shadow padding becomes a layout margin on every measure pass, so the visible card edge sits at
 * the requested inset. Both constructors go through loadAttributes, which sets the fields that
 * onDraw and applyMargins later read.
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

public class ShadowPadding6DpLayout extends RelativeLayout {

    public int cornerRadius;
    public int shadowBgColor;
    public int shadowPadding = CommonUtil.dpToPx(6f);
    public int defaultRadius = CommonUtil.dpToPx(8f);
    public int topInset = 0;
    public int startInset = 0;
    public int endInset = 0;
    public int bottomInset = 0;


    public ShadowPadding6DpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public ShadowPadding6DpLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    public final void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, styleable.ShadowPadding6DpLayout, defStyle, 0);
        //自定义属性
        int reserveInset = a.getDimensionPixelSize(0, -1);
        // Index 0 acts as one inset for all four sides. When it is absent it reads -1, and the
        // four per-side indices are used instead, each defaulting to 0.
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
        // The default -1 is the ARGB int with all bits set, which is opaque white.
        shadowBgColor = a.getColor(1, -1);
        a.recycle();
        setBackgroundResource(R.drawable.bg_main_shadow);
        // The padding reserves room for the shadow around the children, and onDraw fills exactly
        // the area inside it.
        setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
    }

    // 超出阴影padding的间距转为外边距
    public final void applyMargins() {
        // The cast throws if the parent supplies layout params that are not MarginLayoutParams. A
        // view with no params yet is skipped.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Only the part beyond the shadow padding becomes margin. With shadowPadding 18 and
        // topInset 30, topMargin becomes 12. An inset of 18 or less writes nothing and leaves any
        // earlier margin in place.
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
        // View draws the background, then onDraw, then the children, so this fill lies over the
        // shadow drawable and under the children.
        Path mPath = new Path();
        Paint mPaint = new Paint();
        mPaint.setColor(shadowBgColor);
        RectF outerRect = new RectF(shadowPadding, shadowPadding, getWidth() - shadowPadding, getHeight() - shadowPadding); // 内边界区域
        // The eight radii are x/y pairs for the four corners, all equal here.
        mPath.addRoundRect(outerRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Margins are reapplied on every measure pass, which is how inset changes made later reach
        // the layout params.
        applyMargins();
    }

    //作为底部视图时使用更大的底部间距
    public void setIsBottomView(boolean isBottom) {
        if (isBottom) {
            // The new inset reaches the margin only at the next measure pass, because invalidate
            // here only requests a redraw.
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
}
