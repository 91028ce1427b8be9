/*
 * Draws a circular progress ring in the colorPrimaryRope colour. The filled arc grows
 * counterclockwise from the top, with a fixed dot at the top and a thumb dot at the moving end.
 * onMeasure computes radius, center, arcRect and strokeWidth once, and onDraw and the touch code
 * reuse them. setProgressSync sets progress at once. setProgress drops at once when lowering, and
 * animates upward on a background thread in 100 steps about 10 ms apart. When draggingEnabled is
 * true, a press in a band around the ring sets progress from the touch angle.
 */
package cn.galvilio.uikit.skip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.CommonUtil;

public class ICMCycleProgressBar extends View {
    /**
     * The default of 100 lets callers pass a percentage, as ICMSkipActivityProgressLayout does.
     */
    public float maxValue = 100f;
    public float progress = 0f;
    public RectF arcRect;
    public int radius;
    public int centerX;
    public int centerY;
    public Paint shadowPaint;
    public Paint arcPaint;
    public Paint thumbPaint;
    public int viewWidth, viewHeight;
    public int strokeWidth;
    public boolean draggingEnabled = false; // 拖动默认关闭
    public Rect bounds = new Rect();
    /**
     * dragging is true only between an ACTION_DOWN on the ring and the following ACTION_UP, or
     * until a move leaves the band; animating is read by the setProgress animation thread.
     */
    public boolean dragging = false;
    public boolean animating = false;


    public ICMCycleProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public ICMCycleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ICMCycleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final int getResourceColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public final void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true); //抗锯齿

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is computed only the first time both measured sizes are non-zero, and later
        // size changes keep the first values. For example, on a 200x240 px view with 8 dp equal to
        // 24 px, the radius is 100 - 12 = 88 and the center is (100, 120).
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();

            radius = Math.min(viewWidth, viewHeight) / 2;
            strokeWidth = CommonUtil.dpToPxWithContext(getContext(), 8.0F);
            radius = radius - strokeWidth / 2;
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;

            arcRect = new RectF();
            arcRect.left = centerX - radius;
            arcRect.top = centerY - radius;
            arcRect.right = centerX + radius;
            arcRect.bottom = centerY + radius;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Progress 25 of 100 gives a sweep of 90 and startAngle 90, so drawArc starts at 180
        // (left) and sweeps clockwise to 270 (top). Progress 0 gives a zero sweep that starts at
        // the top; progress 100 gives a sweep of 360 that starts at -90.
        float startAngle = 360 - progress / maxValue * 360 - 180;
        float sweepAngle = progress / maxValue * 360;

        arcPaint.setColor(getResourceColor(R.color.colorPrimaryRope));
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.FILL);
        // At an angle of π the sine is 0 and the cosine is -1, so this dot always sits at
        // (centerX, centerY - radius), the top end of the arc, which never moves.
        canvas.drawCircle(centerX - radius * (float) Math.sin(Math.PI * 1), centerY + radius * (float) Math.cos(Math.PI * 1), strokeWidth / 2, arcPaint);

        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(getResourceColor(R.color.colorPrimaryRope));
        arcPaint.setAlpha(0);
        canvas.drawArc(arcRect, 0, 360, false, arcPaint);

        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(getResourceColor(R.color.colorPrimaryRope));
        // The +90 turns startAngle into canvas angles, which run clockwise from the 3 o'clock
        // position.
        canvas.drawArc(arcRect, startAngle + 90, sweepAngle, false, arcPaint);

        // For progress 25, startAngle 90 puts the thumb at (centerX - radius, centerY), the left
        // end of the arc; for progress 0 it lands at the top, on the fixed dot.
        float thumbX = centerX - radius * (float) Math.sin(Math.PI * (startAngle / 180));
        float thumbY = centerY + radius * (float) Math.cos(Math.PI * (startAngle / 180));

        thumbPaint.setColor(getResourceColor(R.color.colorPrimaryRope));
        canvas.drawCircle(thumbX, thumbY, strokeWidth / 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // With dragging off, touches go to the default View handling and progress never changes.
        if (!draggingEnabled) {
            return super.onTouchEvent(event);
        }

        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInsideRing(x, y)) {
                    // A press must land in the ring band to start a drag. A touch at the upper
                    // left, 10 px left of and 10 px above the center, gives an angle of 45 and so
                    // progress 12.5 of 100.
                    setProgressSync(angleAt(x, y) / 360f * maxValue);
                    dragging = true;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (isInsideRing(x, y)) {
                        setProgressSync(angleAt(x, y) / 360f * maxValue);
                    } else {
                        // Leaving the band ends the drag, and moving back in does not resume it
                        // until a new ACTION_DOWN.
                        dragging = false;
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }

        // Returning true while dragging is enabled keeps the whole gesture coming to this view,
        // even when the press missed the ring.
        return true;
    }

    /**
     * 控制是否可以拖动
     *
     * @param draggingEnabled boolean值
     */
    public void setDraggingEnabled(boolean draggingEnabled) {
        this.draggingEnabled = draggingEnabled;
    }

    public void setMax(int max) {
        // The current progress is not re-clamped against the new maximum; only later set calls
        // clamp.
        this.maxValue = max;
        invalidate();
    }

    public void setProgress(float progress) {
        // 修正进度值
        final float targetProgress = clampProgress(progress);
        // Lowering: clearing animating makes a running animation loop return at its next step. The
        // 20 ms sleep on the calling thread is longer than one 10 ms animation step. A target
        // equal to the current value takes the animated branch.
        if (this.progress > targetProgress) {
            animating = false;
            SystemClock.sleep(20);
            this.progress = targetProgress;
            postInvalidate();
        } else {
            animating = true;
            // Each of the 100 steps writes progress from the background thread and posts a redraw.
            // Going from 20 to 60, step 25 sets 20 + 40 × 0.25 = 30, and the whole run takes about
            // 1 s.
            new Thread(() -> {
                float startProgress = this.progress;//开始动画时的进度值
                final int TOTAL_STEPS = 100;//定义要绘制的步数，数值越高，平滑度越高
                //根据需要变化的progress，计算每次增加多少进度
                for (int i = 1; i <= TOTAL_STEPS; i++) {
                    //判断当前动画是否有效，不需要重复执行
                    if (!animating) return;
                    //计算每步增加多少值，percent为一个百分比
                    float percent = 1f * (float) i / (float) TOTAL_STEPS;
                    //计算当前进度值
                    this.progress = startProgress + (targetProgress - startProgress) * percent;
                    postInvalidate();//重绘当前View
                    //睡眠10毫秒,数值越小，进度更新越快，数值越大需要的时间越久
                    SystemClock.sleep(10);
                }
            }).start();
        }
    }

    public void setProgressSync(float progress) {
        // Does not clear animating, so an animation thread that is still running can overwrite
        // this value with its next step.
        this.progress = clampProgress(progress);
        invalidate();

    }

    // 修正进度值
    public final float clampProgress(float progress) {
        // With max 100, an input of -5 becomes 0 and 130 becomes 100.
        if (progress < 0) {
            return 0;
        } else if (progress > maxValue) {
            return maxValue;
        }
        return progress;
    }

    // 计算点(x,y)相对中心的角度
    public final float angleAt(float x, float y) {
        // Returns an angle in degrees that grows counterclockwise from the top of the ring: top 0,
        // left 90, bottom 180, right 270.
        return (float) ((540 - (Math.atan((centerX - x) * 1.0f / (y - centerY)) / Math.PI * 180 + ((y < centerY) ? 180 : ((y > centerY && x > centerX) ? 360 : 0)) - 0)) % 360);
    }

    // 计算a、b两点间距离
    public final float distance(float ax, float ay, float bx, float by) {
        // Plain Euclidean distance, used for the ring-band test.
        float dx = ax - bx;
        float dy = ay - by;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // 判断点(x,y)是否在圆环附近
    public final boolean isInsideRing(float x, float y) {
        float d = distance(x, y, centerX, centerY);
        float angle = angleAt(x, y);
        // The distance from the center must lie strictly within five stroke widths of the radius.
        // With radius 88 and stroke 24, that is any distance below 208 px.
        return d > radius - strokeWidth * 5
                && d < radius + strokeWidth * 5
                && angle >= -8
                && angle <= 360 + 8;
    }


}
