/*
 * ItemDecoration with two modes. When spanCount is nonzero or orientation is left at -1, it only
 * spaces items as a grid, splitting spacing across columns. Otherwise it reserves room after each
 * item, below for VERTICAL and to the right for other orientations, and draws a drawable and/or a
 * painted rectangle there. The constructor is private, so instances can only be created from
 * inside this class.
 */
package cn.galvilio.ui.adapter.recycler;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public boolean includeEdge;
    public Paint paint;
    public int dividerSize = 0;

    public int spanCount;
    public int spacing;

    public final Rect bounds = new Rect();

    public int orientation = -1;

    public Rect insets;

    private RecyclerViewDivider() {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 未指定方向或设置了列数时，按网格间距处理
        if (orientation == -1 || spanCount != 0) {
            if (spanCount == 0) {
                outRect.setEmpty();
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            // Assumes each item takes exactly one span, so the column is simply the position
            // modulo spanCount.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Each column's left plus the previous column's right equals spacing. With
                // spanCount 3 and spacing 30: column 0 gets 30/10, column 1 gets 20/20 and column
                // 2 gets 10/30, so both outer edges and each gap are 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top space; every row gets bottom space, so rows are
                // spacing apart with spacing at both ends.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // No outer edge: with spanCount 3 and spacing 30, the columns get 0/20, 10/10 and
                // 20/0, so the outer edges are 0 and each gap is 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row but the first gets top space, so rows are spacing apart with none
                // above the first.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // A dividerSize of 0 falls back to the drawable's intrinsic height. With no drawable
            // it stays 0, and no room is reserved.
            if (dividerSize == 0 && divider != null) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, 0, dividerSize);
            }
        } else { // HORIZONTAL.
            if (dividerSize == 0 && divider != null) {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            } else {
                outRect.set(0, 0, dividerSize, 0);
            }
        }
    }

    /**
     * Any orientation other than VERTICAL, including the -1 default, draws with drawHorizontal.
     */
    @Override
    public void onDraw(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @SuppressLint("NewApi")
    public final void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        // When the RecyclerView clips to its padding, dividers are clipped to the same area so
        // they never paint over the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The bounds include decoration offsets and margins, so bounds.bottom is the bottom of
            // the room reserved in getItemOffsets. Adding translationY keeps the divider with an
            // item that is being animated.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // With bottom 500 and dividerSize 2, top is 498; a drawable of intrinsic height 4
            // moves top to 496.
            int top = bottom - dividerSize;
            if (divider != null) {
                final int drawableHeight = divider.getIntrinsicHeight();
                if (drawableHeight > 0) {
                    top = bottom - drawableHeight;
                }
                // Insets shrink the rectangle from each side; for example, left and right insets
                // of 16 leave a line that stops 16 pixels short of each end.
                if (insets != null) {
                    divider.setBounds(left + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom);
                } else {
                    divider.setBounds(left, top, right, bottom);
                }
                divider.draw(c);
            }
            // When both a drawable and a paint are set, the paint rectangle is drawn on top of the
            // drawable in the same area.
            if (paint != null) {
                if (insets != null) {
                    c.drawRect(left + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom, paint);
                } else {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
        // Restores the canvas saved at the top, dropping the clip before other drawing happens.
        c.restore();
    }

    @SuppressLint("NewApi")
    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;

        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            // The divider's width comes from dividerSize unless the drawable has a positive
            // intrinsic width; with right 300 and dividerSize 2, left is 298.
            int left = right - dividerSize;
            if (divider != null) {
                final int drawableWidth = divider.getIntrinsicWidth();
                if (drawableWidth > 0) {
                    left = right - drawableWidth;
                }
                if (insets != null) {
                    divider.setBounds(left + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom);
                } else {
                    divider.setBounds(left, top, right, bottom);
                }
                divider.draw(c);
            }
            if (paint != null) {
                if (insets != null) {
                    c.drawRect(left + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom, paint);
                } else {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
        c.restore();
    }
}
