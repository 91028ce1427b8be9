/*
 * Animates circles that grow and fade from the view's centre, like ripples. start runs the ticker,
 * which adds a circle and reposts itself every speed milliseconds until stop clears running.
 * addCircle also refuses to spawn sooner than speed after the previous spawn. onDraw draws each
 * circle younger than duration, drops older ones, and requests another frame 10 ms later while any
 * remain, so existing circles finish fading after stop. Each circle's alpha and radius come from
 * its age over duration, fed through the shared interpolator.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {

  public Paint paint;

  //多少毫秒产生新的水波
  public int speed = 500;

  //水波的持续时长
  public long duration = 2000;

  //初始半径大小
  public float initialRadius;

  //最大半径
  public float maxRadius = 400f;

  //最大半径比率
  public float maxRadiusRate = 0.85f;

  //是否固定最大半径
  public boolean maxRadiusFixed;

  //是否在动画中
  public boolean running;

  //插值器
  public Interpolator interpolator;

  //所有的小圆圈
  public List<WaveCircle> circles;

  //计算时钟
  public Runnable ticker = new Runnable() {
    @Override public void run() {
      if (running) {
        addCircle();
        // stop only clears running. The next scheduled run then neither adds a circle nor reposts,
        // which ends the loop.
        postDelayed(ticker, speed);
      }
    }
  };

  public WaveView(Context context) {
    this(context, null);
  }

  public WaveView(Context context, AttributeSet attrs) {
    super(context, attrs);

    interpolator = new LinearInterpolator();
    circles = new ArrayList<>();

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(ResourceUtils.getColor(R.color.colorPrimary));
    setStyle(Paint.Style.FILL);
  }

  public final void addCircle() {
    long lastTime = System.currentTimeMillis();
    // lastSpawnTime starts at 0, so the first call after construction always spawns a circle.
    if (lastTime - lastSpawnTime < speed) {
      // 如果距上次产生小于speed,不产生新的圆圈
      return;
    }
    WaveCircle circle = new WaveCircle();
    circles.add(circle);
    invalidate();

    lastSpawnTime = lastTime;
  }

  public long lastSpawnTime;

  public void start() {
    if (!running) {
      running = true;
      // Runs the ticker directly rather than posting it, so the first spawn attempt happens
      // immediately.
      ticker.run();
    }
  }

  public void stop() {
    running = false;
  }

  @Override public void onDraw(Canvas canvas) {
    Iterator<WaveCircle> iterator = circles.iterator();
    while (iterator.hasNext()) {
      WaveCircle circle = iterator.next();

      if (System.currentTimeMillis() - circle.startTime < duration) {
        paint.setAlpha(circle.getAlpha());
        // The centre uses integer division, so a width of 301 gives x 150.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circle.getRadius(), paint);
      } else {
        iterator.remove();
      }
    }

    if (circles.size() > 0) {
      postInvalidateDelayed(10);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (!maxRadiusFixed) { // 取理论最大值
      // Example: a 400 by 300 view with rate 0.85 gives 300 × 0.85 / 2 = 127.5.
      maxRadius = Math.min(w, h) * maxRadiusRate / 2;
    }
  }

  public void setColor(int color) {
    paint.setColor(color);
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setInitialRadius(float radius) {
    this.initialRadius = radius;
  }

  //设置插值器
  public void setInterpolator(Interpolator interpolator) {
    this.interpolator = interpolator;
    if (this.interpolator == null) {
      this.interpolator = new LinearInterpolator();
    }
  }

  public void setMaxRadius(float radius) {
    this.maxRadius = radius;
    maxRadiusFixed = true;
  }

  public void setMaxRadiusRate(float rate) {
    // The rate is used only at the next size change, and only while setMaxRadius has not fixed the
    // radius.
    this.maxRadiusRate = rate;
  }

  public void setSpeed(int speed) {
    this.speed = speed;
  }

  public void setStyle(Paint.Style style) {
    paint.setStyle(style);
  }

  //单个圆圈
  public class WaveCircle {

    public long startTime;

    WaveCircle() {
      startTime = System.currentTimeMillis();
    }

    public int getAlpha() {
      // With duration 2000 and a linear interpolator, a circle 500 ms old gives percent 0.25 and
      // alpha 255 × 0.75, truncated to 191.
      float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
      return (int) (255 * (1 - interpolator.getInterpolation(percent)));
    }

    public float getRadius() {
      float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
      // At that same age, with initialRadius 0 and maxRadius 100, the radius is 25.
      return initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
    }
  }
}
