/*
 * Shows one dot per pager page over a rounded background block and keeps the dots in step with a
 * ViewPager or ViewPager2. Sizes, colors and spacing come from layout attributes, which a numbered
 * preset can overwrite. buildIndicators turns these values into child views: the background first,
 * then each dot placed by computeLeftMargin. The dots are built on the first measure and rebuilt
 * when a pager is attached, because the page count comes from its adapter. While the pager
 * scrolls, the current and next dots resize and fade between their unselected and selected looks,
 * and tapping near a dot steps the pager to that page one page at a time.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ICMPageViewIndicator extends FrameLayout {

    public ViewPager viewPager;
    public ViewPager2 viewPager2;

    /**
     * Number of dots: read from the attribute at first, then replaced by the adapter's count when
     * a pager is attached.
     */
    public int pageCount;
    public int buttonRadius;
    public int itemSize;// 各itemDot大小，默认取itemWidth、itemHeight
    public int selectedSize;// 选中itemDot大小，默认取selectedWidth、selectedHeight
    public int itemWidth;
    public int itemHeight;
    public int selectedWidth;
    public int selectedHeight;

    public int buttonColor;
    public float unselectedAlpha;
    public int spacing;
    public int paddingStart;
    public int paddingEnd;
    public int indicatorColor;// 整体背景色，默认透明

    public int radius;// 背景色块圆角弧度，小于0时取0.5*高度，即圆角
    public int style;// 预设样式，小于0时不应用
    public int indicatorHeight;// 整体高度，未设置时取测量高度

    /**
     * Left edge of the next dot in its unselected size, refreshed on each scroll step.
     */
    public float nextButtonX;
    /**
     * Pager position read when a dot is tapped; the timer's onTick compares the target index
     * against this field.
     */
    public int currentPage;
    /**
     * Index drawn in the selected size when the dots are built; onPageSelected updates it, but the
     * dots only change again through scroll callbacks or a rebuild.
     */
    public int selectedPage;
    /**
     * Total width of the background block: all dots, the spacing between them and both paddings.
     */
    public int contentWidth;
    /**
     * Cleared on the first measure, so only that measure builds the dots.
     */
    public boolean layoutPending = true;
    public ICMTextButton bgButton;
    public List<ICMTextButton> buttons;
    /**
     * Shift that centers the fixed-spacing row of dots inside the padded width; set in
     * buildIndicators.
     */
    public int startOffset;

    /**
     * One rectangle, reused for every tap test.
     */
    public final Rect hitRect = new Rect();

    public ICMPageViewIndicator(@NonNull Context context) {
        super(context);
        initAttrs(null);
    }

    public ICMPageViewIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public ICMPageViewIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Returns a dot's left margin in px. With spacing 0, the dots spread evenly across the padded
     * width over pageCount - 1 gaps; position 0 has its own branch, so a single dot never reaches
     * that division. With spacing set, the row is centered by startOffset, and unselected dots
     * after the first move right by half the size difference so their centers line up with where a
     * selected dot's would be. Example: width 200, paddings 26, item 8, selected 10, spacing 16,
     * three pages, page 0 selected: startOffset is 45 and the margins are 71, 96 and 120.
     */
    public final int computeLeftMargin(int position) {
        float margin;
        if (spacing == 0) {
            if (position == 0) {
                margin = paddingStart;
            } else {
                if (position == selectedPage) {
                    margin = paddingStart + (float) (getMeasuredWidth() - (paddingStart + paddingEnd) - selectedWidth) / (pageCount - 1) * position;
                } else {
                    margin = paddingStart + (float) (getMeasuredWidth() - (paddingStart + paddingEnd) - itemWidth) / (pageCount - 1) * position;
                }
            }
        } else {
            if (position == 0) {
                margin = paddingStart + startOffset;
            } else {
                if (position == selectedPage) {
                    margin = paddingStart + startOffset + position * (itemWidth + spacing);
                } else {
                    margin = paddingStart + startOffset + position * (spacing + itemWidth) + (selectedWidth - itemWidth) / 2f;
                }
            }
        }
        return (int) margin;
    }

    /**
     * Left edge that a dot at this position has in its unselected size, with no special case for
     * the first or the selected dot. The scroll handlers start from this value and shift left as
     * the dot grows. With the numbers above, position 1 gives 96, and at full offset 96 - 1 = 95,
     * which is the selected margin.
     */
    public final int computeButtonLeft(int position) {
        float margin;
        if (spacing == 0) {
            margin = paddingStart + (float) (getMeasuredWidth() - (paddingStart + paddingEnd) - itemWidth) / (pageCount - 1) * position;
        } else {
            margin = paddingStart + startOffset + position * (spacing + itemWidth) + (selectedWidth - itemWidth) / 2f;
        }
        return (int) margin;
    }

    /**
     * Reads values in a fixed order. Raw attributes come first, then a preset (style 0 or above)
     * that overwrites many of them. Last come itemSize and selectedSize, which, when non-zero,
     * replace both width and height with one square size. Both presets set those sizes, so a
     * preset's square dots override any widths given separately.
     */
    public final void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.IcmPageViewIndicator);
        pageCount = ta.getInteger(5, 0);
        buttonRadius = ta.getDimensionPixelSize(9, 0);
        itemSize = ta.getDimensionPixelSize(10, 0);
        selectedSize = ta.getDimensionPixelSize(14, 0);
        itemWidth = ta.getDimensionPixelSize(12, 0);
        itemHeight = ta.getDimensionPixelSize(6, 0);
        selectedWidth = ta.getDimensionPixelSize(15, 0);
        selectedHeight = ta.getDimensionPixelSize(13, 0);
        buttonColor = ta.getColor(4, ResourceUtils.getColor(R.color.green));
        unselectedAlpha = ta.getFloat(2, 0.35f);
        spacing = ta.getDimensionPixelSize(11, 0);
        paddingStart = ta.getDimensionPixelSize(7, DensityUtils.dp2px(10));
        paddingEnd = ta.getDimensionPixelSize(8, DensityUtils.dp2px(10));
        indicatorColor = ta.getColor(1, ResourceUtils.getColor(R.color.transparent));
        radius = ta.getDimensionPixelSize(3, -1);
        style = ta.getInteger(16, -1);
        // getLayoutDimension keeps match_parent and wrap_content as their negative constants,
        // which buildIndicators treats as unset and replaces with the measured height.
        indicatorHeight = ta.getLayoutDimension(0, 0);
        ta.recycle();

        if (style >= 0) {
            applyStylePreset();
        }
        if (itemSize != 0) {
            itemWidth = itemHeight = itemSize;
        }
        if (selectedSize != 0) {
            selectedWidth = selectedHeight = selectedSize;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Building here rather than in the constructor gives the layout math a measured width to
        // center against.
        if (layoutPending) {
            layoutPending = false;

            // 强制触发构建
            buildIndicators();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consumed so the matching up event is delivered here. With no dots there is
                // nothing to tap, and the up handling would divide by a zero page count.
                if (pageCount > 0) {
                    return true;
                }
                break;
            // On release, each dot is hit-tested with its bounds widened by half of one dot's
            // share of the inner content width, over the full view height. Example: contentWidth
            // 110, paddings 26 each and three pages give 58 / 3 / 2, a 9 px margin on each side.
            case MotionEvent.ACTION_UP:
                // 每个角标左右扩展的点击范围
                int halfGap = (int) ((contentWidth - paddingStart - paddingEnd) / pageCount / 2.0F);
                for (int i = 0; i < buttons.size(); i++) {
                    ICMTextButton button = buttons.get(i);
                    hitRect.set(button.getLeft() - halfGap, 0, button.getRight() + halfGap, getMeasuredHeight());
                    if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                        if (viewPager != null) {
                            currentPage = viewPager.getCurrentItem();
                            int index = i;
                            // Runs for |i - currentPage| * 100 ms with a 100 ms interval. Each
                            // tick moves the pager one page toward the tapped index, and onFinish
                            // sets that index directly, so the pager lands there however many
                            // ticks ran. Tapping the current dot gives a zero-length timer that
                            // only sets the same page.
                            new CountDownTimer(Math.abs(i - currentPage) * 100L, 100L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    viewPager.setCurrentItem(index > currentPage ? viewPager.getCurrentItem() + 1 : viewPager.getCurrentItem() - 1);

                                }

                                @Override
                                public void onFinish() {
                                    viewPager.setCurrentItem(index);
                                }
                            }.start();
                        }
                        // Checked separately from viewPager, so if both pagers are attached a tap
                        // drives both.
                        if (viewPager2 != null) {
                            currentPage = viewPager2.getCurrentItem();
                            int index = i;
                            new CountDownTimer(Math.abs(i - currentPage) * 100L, 100L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    viewPager2.setCurrentItem(index > currentPage ? viewPager2.getCurrentItem() + 1 : viewPager2.getCurrentItem() - 1);

                                }

                                @Override
                                public void onFinish() {
                                    viewPager2.setCurrentItem(index);
                                }
                            }.start();
                        }
                        // Stops at the first dot whose widened rectangle contains the tap.
                        break;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Overwrites attribute values with fixed sets; a style other than 0 or 1 changes nothing.
     * Style 0 also gives the block its own background color and a large radius, and sets a 35 dp
     * height only when none was given. Style 1 leaves padding, background and height as read.
     */
    public final void applyStylePreset() {
        switch (style) {
            case 0:
                buttonRadius = selectedSize = DensityUtils.dp2px(10);
                itemSize = DensityUtils.dp2px(8);
                buttonColor = ResourceUtils.getColor(R.color.white);
                unselectedAlpha = 0.35f;
                paddingStart = paddingEnd = DensityUtils.dp2px(26);
                spacing = DensityUtils.dp2px(16);
                indicatorColor = ResourceUtils.getColor(R.color.green);
                radius = DensityUtils.dp2px(100);
                if (indicatorHeight <= 0) {
                    indicatorHeight = DensityUtils.dp2px(35);
                }
                break;
            case 1:
                buttonRadius = DensityUtils.dp2px(8);
                itemSize = DensityUtils.dp2px(8);
                selectedSize = DensityUtils.dp2px(8);
                buttonColor = ResourceUtils.getColor(R.color.galvilio_green);
                unselectedAlpha = 0.4f;
                spacing = DensityUtils.dp2px(16);
                break;
        }
    }


    /**
     * Rebuilds all children from the current fields, so pageCount and the sizes must already be
     * final. The background is added first, which puts it under the dots in FrameLayout's drawing
     * order.
     */
    public final void buildIndicators() {
        removeAllViews();
        // Example: three pages, item 8, spacing 16, selected 10 and paddings 26 give 2 * 24 + 10 +
        // 52 = 110 px.
        contentWidth = (pageCount - 1) * (itemWidth + spacing) + selectedWidth + paddingStart + paddingEnd;
        if (indicatorHeight <= 0) {
            indicatorHeight = getMeasuredHeight();
        }

        //角标背景
        bgButton = new ICMTextButton(getContext());
        //设置button形状
        bgButton.setButtonShape(2);
        //设置宽
        bgButton.setWidth(contentWidth);
        //设置高
        bgButton.setHeight(indicatorHeight);
        //设置背景颜色
        bgButton.setBgColor(indicatorColor);
        //设置圆角的弧度：这设置的是px，不是dp
        // A negative radius is resolved from the current height on every build and is not
        // stored, so later rebuilds recompute it.
        bgButton.setRadians(radius < 0 ? indicatorHeight / 2 : radius);
        addView(bgButton);

        buttons = new ArrayList<>();
        //角标
        startOffset = (getMeasuredWidth() - (paddingStart + paddingEnd) - (selectedWidth + (itemWidth + spacing) * (pageCount - 1))) / 2;
        for (int i = 0; i < pageCount; i++) {
            ICMTextButton button = new ICMTextButton(getContext());
            // Added before its layout params are read, because addView supplies default
            // FrameLayout params; before that, getLayoutParams would return null.
            addView(button);
            //设置button形状
            button.setButtonShape(2);

            FrameLayout.LayoutParams lp = (LayoutParams) button.getLayoutParams();
            lp.gravity = Gravity.CENTER_VERTICAL;

            //设置背景颜色
            button.setBgColor(buttonColor);

            //设置圆角的弧度：这设置的是px，不是dp
            button.setRadians(buttonRadius);
            // Only the selected dot gets full opacity and the selected size.
            if (i == selectedPage) {
                button.setAlpha(1f);
                lp.width = selectedWidth;
                lp.height = selectedHeight;
            } else {
                button.setAlpha(unselectedAlpha);
                lp.width = itemWidth;
                lp.height = itemHeight;
            }
            lp.leftMargin = computeLeftMargin(i);
            button.setLayoutParams(lp);

            buttons.add(button);
        }

    }

    /**
     * A pager without an adapter is ignored, since the dot count comes from the adapter. Each call
     * adds a new listener without removing earlier ones.
     */
    public void setViewPage(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        this.viewPager = viewPager;
        pageCount = viewPager.getAdapter().getCount();
        buildIndicators();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // position is the left page of the visible pair; both indices are clamped to the
                // last dot so buttons.get stays in range.
                int currentPage = Math.min(pageCount - 1, position);
                int nextPage = Math.min(pageCount - 1, position + 1);

                // An offset of 0 means a page is fully settled, and no layout change is made.
                if (positionOffset > 0f) {

                    nextButtonX = computeButtonLeft(nextPage);
                    ICMTextButton button = buttons.get(currentPage);
                    FrameLayout.LayoutParams lp = (LayoutParams) button.getLayoutParams();
                    // Interpolates linearly: the current dot shrinks and fades toward the
                    // unselected look while the next dot grows and brightens. Example: selected
                    // 10, item 8, alpha 0.35 and offset 0.5 give both dots 9 px and alpha 0.675.
                    lp.width = (int) (selectedWidth - (selectedWidth - itemWidth) * positionOffset);
                    lp.height = (int) (selectedHeight - (selectedHeight - itemHeight) * positionOffset);
                    buttons.get(currentPage).setLayoutParams(lp);
                    buttons.get(currentPage).setAlpha(1f - (1f - unselectedAlpha) * positionOffset);

                    // next
                    ICMTextButton nextButton = buttons.get(nextPage);
                    FrameLayout.LayoutParams nlp = (LayoutParams) nextButton.getLayoutParams();
                    nlp.width = (int) (itemWidth + (selectedWidth - itemWidth) * positionOffset);
                    nlp.height = (int) (itemHeight + (selectedHeight - itemHeight) * positionOffset);
                    // Moves the next dot left by half its growth so that it grows about its
                    // center; the current dot keeps its margin and shrinks from its left edge.
                    nlp.leftMargin = (int) (nextButtonX - (selectedWidth - itemWidth) * positionOffset / 2);
                    buttons.get(nextPage).setLayoutParams(nlp);
                    buttons.get(nextPage).setAlpha(unselectedAlpha + positionOffset * (1f - unselectedAlpha));
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only records the index; no dot is resized here.
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Works like setViewPage, but uses the adapter's item count and a page change callback.
     */
    public void setViewPage2(ViewPager2 viewPager2) {
        if (viewPager2 == null || viewPager2.getAdapter() == null) {
            return;
        }
        this.viewPager2 = viewPager2;
        pageCount = viewPager2.getAdapter().getItemCount();
        buildIndicators();
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Same clamping and interpolation as the ViewPager listener above.
                int currentPage = Math.min(pageCount - 1, position);
                int nextPage = Math.min(pageCount - 1, position + 1);

                if (positionOffset > 0f) {

                    nextButtonX = computeButtonLeft(nextPage);
                    ICMTextButton button = buttons.get(currentPage);
                    FrameLayout.LayoutParams lp = (LayoutParams) button.getLayoutParams();
                    lp.width = (int) (selectedWidth - (selectedWidth - itemWidth) * positionOffset);
                    lp.height = (int) (selectedHeight - (selectedHeight - itemHeight) * positionOffset);
                    buttons.get(currentPage).setLayoutParams(lp);
                    buttons.get(currentPage).setAlpha(1f - (1f - unselectedAlpha) * positionOffset);

                    // next
                    ICMTextButton nextButton = buttons.get(nextPage);
                    FrameLayout.LayoutParams nlp = (LayoutParams) nextButton.getLayoutParams();
                    nlp.width = (int) (itemWidth + (selectedWidth - itemWidth) * positionOffset);
                    nlp.height = (int) (itemHeight + (selectedHeight - itemHeight) * positionOffset);
                    nlp.leftMargin = (int) (nextButtonX - (selectedWidth - itemWidth) * positionOffset / 2);
                    buttons.get(nextPage).setLayoutParams(nlp);
                    buttons.get(nextPage).setAlpha(unselectedAlpha + positionOffset * (1f - unselectedAlpha));
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectedPage = position;
            }
        });

    }
}
