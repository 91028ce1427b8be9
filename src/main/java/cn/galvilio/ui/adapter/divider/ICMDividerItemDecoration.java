/*
 * Base ItemDecoration that asks a subclass for a StyleSet per layout position, reserves room for
 * each enabled side in getItemOffsets, and fills that room with solid rectangles in onDraw. For
 * each side, getDx is the thickness, getDy is the start offset and getRadius is the end offset
 * along that side, each passed through CommonUtil.dpToPxWithContext. One Paint is shared and
 * recolored before each rectangle is drawn.
 */
package cn.galvilio.ui.adapter.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.ui.utils.CommonUtil;

import app.style.StyleSet;

public abstract class ICMDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Shared by all four draw methods; each one sets the color right before drawing, so no side
     * inherits another's color.
     */
    public final Paint paint;
    public final Context context;

    public ICMDividerItemDecoration(Context context) {
        this.context = context;
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws a strip of the given thickness directly under the child's bottom margin, spanning the
     * child's width plus margins, adjusted by the two offsets.
     */
    public final void drawBottomDivider(View child, Canvas c, RecyclerView parent,
                                   @ColorInt int color, int thickness, int startOffsets, int endOffsets) {
        int leftOffsets = startOffsets;
        int rightOffsets = -endOffsets;
        // A start offset of 0 or less extends the strip one thickness past the left edge; a
        // positive one moves the left end inward. With child left 100, margin 0 and thickness 2:
        // start 0 gives left 98, start 10 gives left 110.
        if (startOffsets <= 0) {
            leftOffsets = -thickness;
        }
        // Likewise at the other end: end 0 gives right plus thickness, and end 10 gives right
        // minus 10.
        if (endOffsets <= 0) {
            rightOffsets = thickness;
        }

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        int left = child.getLeft() - params.leftMargin + leftOffsets;
        int right = child.getRight() + params.rightMargin + rightOffsets;
        int top = child.getBottom() + params.bottomMargin;

        int bottom = top + thickness;
        paint.setColor(color);

        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * The strip sits just left of the child's left margin, inside the left room that
     * getItemOffsets reserved. Its vertical span is set by the same offset rules as the horizontal
     * dividers.
     */
    public final void drawLeftDivider(View child, Canvas c, RecyclerView parent,
                                 @ColorInt int color, int thickness, int startOffsets, int endOffsets) {
        int topOffsets = startOffsets;
        int bottomOffsets = -endOffsets;
        // 默认上边距向上偏移一个divider的厚度，下边距向下偏移一个divider的厚度
        if (startOffsets <= 0) {
            topOffsets = -thickness;
        }
        if (endOffsets <= 0) {
            bottomOffsets = thickness;
        }

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        int top = child.getTop() - params.topMargin + topOffsets;
        int bottom = child.getBottom() + params.bottomMargin + bottomOffsets;
        // The right edge is the outer side of the left margin, so the strip lies fully in the
        // decoration room and never covers the item.
        int right = child.getLeft() - params.leftMargin;
        int left = right - thickness;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    public final void drawRightDivider(View child, Canvas c, RecyclerView parent,
                                  @ColorInt int color, int thickness, int startOffsets, int endOffsets) {
        int topOffsets = startOffsets;
        int bottomOffsets = -endOffsets;
        // 默认上边距向上偏移一个divider的厚度，下边距向下偏移一个divider的厚度
        if (startOffsets <= 0) {
            topOffsets = -thickness;
        }
        if (endOffsets <= 0) {
            bottomOffsets = thickness;
        }

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        int top = child.getTop() - params.topMargin + topOffsets;
        int bottom = child.getBottom() + params.bottomMargin + bottomOffsets;
        // Starts at the outer side of the right margin and grows outward by the thickness.
        int left = child.getRight() + params.rightMargin;
        int right = left + thickness;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    public final void drawTopDivider(View child, Canvas c, RecyclerView parent,
                                @ColorInt int color, int thickness, int startOffsets, int endOffsets) {
        int leftOffsets = startOffsets;
        int rightOffsets = -endOffsets;
        if (startOffsets <= 0) {
            leftOffsets = -thickness;
        }
        if (endOffsets <= 0) {
            rightOffsets = thickness;
        }

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        int left = child.getLeft() - params.leftMargin + leftOffsets;
        int right = child.getRight() + params.rightMargin + rightOffsets;
        // The bottom edge is the outer side of the top margin, and the strip grows upward into the
        // reserved top room.
        int bottom = child.getTop() - params.topMargin;
        int top = bottom - thickness;

        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Each enabled side reserves its converted thickness, and a disabled side reserves 0. A null
     * spec leaves outRect as it was passed in.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position, as onDraw does, so the space reserved here and the rectangles
        // drawn there come from the same spec.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        StyleSet styleSet = getDividerSpec(position);
        if (styleSet != null) {
            int left = styleSet.getLeft().isEnabled() ? CommonUtil.dpToPxWithContext(context, styleSet.getLeft().getDx()) : 0;
            int top = styleSet.getTop().isEnabled() ? CommonUtil.dpToPxWithContext(context, styleSet.getTop().getDx()) : 0;
            int right = styleSet.getRight().isEnabled() ? CommonUtil.dpToPxWithContext(context, styleSet.getRight().getDx()) : 0;
            int bottom = styleSet.getBottom().isEnabled() ? CommonUtil.dpToPxWithContext(context, styleSet.getBottom().getDx()) : 0;

            outRect.set(left, top, right, bottom);
        }
    }

    /**
     * Runs before the item views are drawn, so the dividers lie beneath them in the reserved room.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) childView.getLayoutParams()).getViewLayoutPosition();

            StyleSet styleSet = getDividerSpec(position);
            // This returns from onDraw, so children after this one get no dividers in the same
            // pass.
            if (styleSet == null) {
                return;
            }
            // 画左分割线
            if (styleSet.getLeft().isEnabled()) {
                // The thickness here must match the one used in getItemOffsets, or the strip would
                // spill onto the item or leave a gap.
                int thickness = CommonUtil.dpToPxWithContext(context, styleSet.getLeft().getDx());
                int startOffset = CommonUtil.dpToPxWithContext(context, styleSet.getLeft().getDy());
                int endOffset = CommonUtil.dpToPxWithContext(context, styleSet.getLeft().getRadius());
                drawLeftDivider(childView, c, parent, styleSet.getLeft().getColor(), thickness, startOffset, endOffset);
            }
            // 画上分割线
            if (styleSet.getTop().isEnabled()) {
                int thickness = CommonUtil.dpToPxWithContext(context, styleSet.getTop().getDx());
                int startOffset = CommonUtil.dpToPxWithContext(context, styleSet.getTop().getDy());
                int endOffset = CommonUtil.dpToPxWithContext(context, styleSet.getTop().getRadius());
                drawTopDivider(childView, c, parent, styleSet.getTop().getColor(), thickness, startOffset, endOffset);
            }
            // 画右分割线
            if (styleSet.getRight().isEnabled()) {
                int thickness = CommonUtil.dpToPxWithContext(context, styleSet.getRight().getDx());
                int startOffset = CommonUtil.dpToPxWithContext(context, styleSet.getRight().getDy());
                int endOffset = CommonUtil.dpToPxWithContext(context, styleSet.getRight().getRadius());
                drawRightDivider(childView, c, parent, styleSet.getRight().getColor(), thickness, startOffset, endOffset);
            }
            // 画底分割线
            if (styleSet.getBottom().isEnabled()) {
                int thickness = CommonUtil.dpToPxWithContext(context, styleSet.getBottom().getDx());
                int startOffset = CommonUtil.dpToPxWithContext(context, styleSet.getBottom().getDy());
                int endOffset = CommonUtil.dpToPxWithContext(context, styleSet.getBottom().getRadius());
                drawBottomDivider(childView, c, parent, styleSet.getBottom().getColor(), thickness, startOffset, endOffset);
            }
        }
    }

    /**
     * Called for every child in both getItemOffsets and onDraw on each pass. It should give the
     * same result for the same position so that the room reserved and the rectangles drawn agree;
     * null means no offsets and stops drawing.
     */
    public abstract StyleSet getDividerSpec(int position);
}
