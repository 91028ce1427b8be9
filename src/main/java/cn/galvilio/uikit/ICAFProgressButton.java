/*
 * Paints a progress fill across a text button. initAttributes reads range, radius, stroke and
 * colors into three GradientDrawables; setProgress switches the background to the progress
 * background and invalidates; onDraw draws the fill at a width proportional to progress before the
 * button text. Reaching the maximum turns the whole background to the fill color and sets filled,
 * after which setProgress is ignored until reset.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.LogUtils;

public class ICAFProgressButton extends ICMTextButton {

    // Display
    public boolean filled;

    public float cornerRadius = 0;
    public float strokeWidth = 0;

    // Progress
    public int progress;
    public int maxProgress = 100; //100
    public int minProgress = 0; //0
    public float innerRadius = 0;

    // Colors
    public GradientDrawable progressBackground; //背景色
    public GradientDrawable progressFill; //填充色
    public int fillColor; //填充色
    public GradientDrawable normalBackground; //背景色

    public ICAFProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ICAFProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        progressBackground = new GradientDrawable();
        progressFill = new GradientDrawable();
        normalBackground = new GradientDrawable();
        int strokeColor = ResourceUtils.getColor(R.color.grey_400);
        fillColor = ResourceUtils.getColor(R.color.colorPrimary);
        int bgColor = ResourceUtils.getColor(R.color.grey_400);

        TypedArray array = context.obtainStyledAttributes(attrs, styleable.ICAFProgressButton);

        try {
            // Attribute indexes: 4 progress, 3 minimum, 2 maximum, 7 stroke width, 1 corner
            // radius, 0 stroke color, 5 background color, 6 fill color; each falls back to the
            // value set above.
            progress = array.getInteger(4, progress);
            minProgress = array.getInteger(3, minProgress);
            maxProgress = array.getInteger(2, maxProgress);
            strokeWidth = array.getDimension(7, strokeWidth);
            cornerRadius = array.getDimension(1, cornerRadius);
            strokeColor = array.getColor(0, strokeColor);
            // The stroke color becomes the solid color of the normal background; no stroke is
            // drawn.
            normalBackground.setColor(strokeColor);
            bgColor = array.getColor(5, bgColor);
            progressBackground.setColor(bgColor);
            progressFill.setColor(array.getColor(6, fillColor));
        } finally {
            array.recycle();
        }

        normalBackground.setCornerRadius(cornerRadius);
        progressBackground.setCornerRadius(cornerRadius);
        progressFill.setCornerRadius(cornerRadius - strokeWidth);
        // The fill sits inside the stroke, so its radius shrinks by the stroke width, e.g. corner
        // 20 and stroke 4 give 16.
        innerRadius = cornerRadius - strokeWidth;

        progressFill.setShape(GradientDrawable.RECTANGLE);


        // Chosen once from the initial progress attribute: full progress rounds all four fill
        // corners, otherwise only the left two, leaving a square leading edge.
        if (progress == maxProgress) {
            LogUtils.logEvent("ICAFProgressButton ", " ___1");
            // 圆角矩形四个边同时设置一个 角半径
            progressFill.setCornerRadii(new float[]{innerRadius, innerRadius, innerRadius, innerRadius, innerRadius, innerRadius, innerRadius, innerRadius});


        } else {
            // 四个值 代表四种圆角：第一个值和第二个值代表左上，第三个和第四个代表右上，第五个和第六个值代表右下，第七个和第八个代表做下
            LogUtils.logEvent("ICAFProgressButton ", " ___2");
            progressFill.setCornerRadii(new float[]{innerRadius, innerRadius, 0, 0, 0, 0, innerRadius, innerRadius});

        }


        setBackgroundDrawable(normalBackground);
        filled = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn at or below the minimum; this check also guarantees maxProgress >
        // minProgress, so the divisor below is never zero.
        if (progress > minProgress && progress <= maxProgress) {
            if (!filled) {
                // E.g. width 300, range 0 to 100 and progress 25 give 75 pixels; the clamp below
                // keeps it at least twice the corner radius so both rounded ends fit.
                float width = this.getMeasuredWidth() * ((float) (this.progress - this.minProgress) / (float) (this.maxProgress - this.minProgress));
                if (width < cornerRadius * 2) {
                    width = cornerRadius * 2;
                }

                // Inset by the stroke width on every side, with the right edge measured from the
                // computed width.
                this.progressFill.setBounds((int) strokeWidth, (int) strokeWidth, (int) (width - strokeWidth), this.getMeasuredHeight() - (int) strokeWidth);

                progressFill.draw(canvas);

                // The full background color replaces the fill, and filled stops further fill
                // drawing and progress updates.
                if (progress == maxProgress) {
                    normalBackground.setColor(fillColor);
                    setBackgroundDrawable(normalBackground);
                    filled = true;
                }
            }
        }

        super.onDraw(canvas);
    }

    /**
     * Neither redraws nor restores the background, and the normal background keeps the fill color;
     * the next setProgress swaps in the progress background.
     */
    public void reset() {
        this.filled = false;
        this.progress = minProgress; //minProgress
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    /**
     * No clamping: a value outside the range still swaps in the progress background but draws no
     * fill.
     */
    public void setProgress(int progress) {
        if (!filled) {
            this.progress = progress;
            setBackgroundDrawable(progressBackground);
            this.invalidate();
        }
    }

}
