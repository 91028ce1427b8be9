/*
 * Draws a horizontal progress bar in three layers on each draw: a filled background rectangle, a
 * border stroked around the whole view, and a progress fill whose width is proportional to
 * progress out of 100, with rounded right corners. Colors, stroke width and starting progress come
 * from layout attributes and fall back to the field defaults. The two setters change a field and
 * request a redraw.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 全局进度条
 */
public class ICMPageProgressBarView extends View {

    public Paint paint;
    public int progressColor = 0xd0b9;
    public int backgroundColor = 0xe4eaeb;
    public int strokeWidth = 6;
    public int borderColor = 0xc7d6d9;

    public int progress;

    public ICMPageProgressBarView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ICMPageProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ICMPageProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs){
        // A view created in code has no attributes, so the field defaults stay in place.
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, cn.galvilio.ajidohealth.R.styleable.IcmPageProgressBarView);
        backgroundColor = ta.getColor(0, backgroundColor);
        progressColor = ta.getColor(4, progressColor);
        borderColor = ta.getColor(2, borderColor);
        progress = ta.getInt(3, progress);
        strokeWidth = ta.getInt(1, strokeWidth);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // setColor also replaces the alpha, and the default colors carry no alpha byte, so setting
        // 255 afterwards keeps every layer opaque.
        paint.setAlpha(255);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        //描边
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(borderColor);
        paint.setAlpha(255);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);


        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);

        paint.setAlpha(255);

        Path path = new Path();
        // Progress is read as a percentage: at a width of 400, progress 30 gives 120 px, and
        // anything above 100 fills the full width.
        float progressWidth = progress <= 100 ? getWidth() * (((float)progress /100)) : getWidth();
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the right end is rounded, by 50 px each way.
        path.addRoundRect(0, 0, progressWidth, getHeight(), new float[]{0,0,50,50,50,50,0,0}, Path.Direction.CW);//圆角

        canvas.drawPath(path, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor){
        this.progressColor = progressColor;
        invalidate();
    }
}
