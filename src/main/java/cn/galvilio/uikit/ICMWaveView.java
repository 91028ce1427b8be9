/*
 * Draws circles that grow outward from the view's center and fade as they age; each circle is a
 * Wave that records the time it was created. addWave appends a Wave at most once per speed
 * milliseconds and requests a redraw; waveTicker calls it repeatedly while running is true. onDraw
 * derives each wave's radius and alpha from its age through the shared interpolator and drops
 * waves older than duration. It keeps requesting redraws until no waves remain.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ICMWaveView extends View {
    public Paint paint;
    public float maxRadiusRate = 0.85f;
    public float initialRadius;
    public float maxRadius = 400;
    public long duration = 4000;
    public int speed = 900;
    public Interpolator interpolator = new LinearInterpolator();
    public boolean maxRadiusSet;
    public long lastWaveTime;
    public boolean running;
    public List<Wave> waves = new ArrayList<>();
    /**
     * Reposts itself every speed milliseconds and stops at the first tick that finds running
     * false.
     */
    public Runnable waveTicker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }

            addWave();
            postDelayed(waveTicker, speed);
        }
    };

    public final void addWave() {
        long tickTime = System.currentTimeMillis();
        // Throttle: a call made within speed ms of the last accepted call is ignored, so waves
        // from the ticker and from direct calls start at least that far apart.
        if (tickTime - lastWaveTime < speed){
            return;
        }
        Wave wave = new Wave();
        waves.add(wave);
        invalidate();
        lastWaveTime = tickTime;
    }

    /**
     * 用于描述一个波
     */
    public class Wave {

        public long startTime = System.currentTimeMillis();

        /**
         * 获取透明度
         */
        public int getAlpha() {
            // Age as a fraction of duration. With the linear default and duration 4000, a wave
            // 1000 ms old gives 0.25 and an alpha of (int)(255 * 0.75) = 191.
            float normalized = 1.0f * (System.currentTimeMillis() - startTime) / duration;
            return (int) (255 * (1 - interpolator.getInterpolation(normalized)));
        }

        public float getRadius() {
            float normalized = 1.0f * (System.currentTimeMillis() - startTime) / duration;
            // The same fraction moves the radius across the span from initialRadius to maxRadius,
            // so that wave sits a quarter of the way out.
            return initialRadius + interpolator.getInterpolation(normalized) * (maxRadius - initialRadius);
        }

    }

    public ICMWaveView(Context context) {
        this(context, null);
    }

    public ICMWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Iterator<Wave> it = waves.iterator();
        while (it.hasNext()) {
            Wave wave = it.next();

            if (System.currentTimeMillis() - wave.startTime < duration) {
                paint.setAlpha(wave.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, wave.getRadius(), paint);
            } else {
                it.remove();
            }
        }

        // Redraws about every 10 ms only while waves remain; once the list is empty, drawing stops
        // until addWave invalidates again.
        if (waves.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 600 by 400 view at rate 0.85 gets 400 * 0.85 / 2 = 170. A value from
        // setMaxRadius is kept across size changes.
        if (!maxRadiusSet) {
            maxRadius = Math.min(w, h) * maxRadiusRate / 2.0f;
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * 设置波的初始半径.
     */
    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    /**
     * 设置波的最大半径.
     */
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    /**
     * 设置波最大直径与View较短边的占比.
     */
    public void setMaxRadiusRate(float rate) {
        // The rate only takes effect at the next size change, and never after setMaxRadius has
        // been called.
        this.maxRadiusRate = rate;
    }

    /**
     * 设置产生新波纹的最小间隔(毫秒)
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 设置画笔样式
     */
    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    /**
     * 设置扩散动画的持续时间
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置动画插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // A null interpolator is replaced with a linear one, so getAlpha and getRadius always have
        // one to call.
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

}
