/*
 * Shows a vertical wheel of strings centred on the item at selectedIndex, with text size and alpha
 * shrinking with distance from the middle. Dragging shifts scrollOffset. Each time the offset
 * passes half the item spacing, the list rotates by one, so the item at selectedIndex changes
 * while the index stays fixed. On release, a Timer fires every 10 ms and posts to scrollHandler,
 * which moves the offset 3 px toward zero per tick until it snaps to rest. onMeasure must run
 * before anything is drawn, because it sets the view size, the text sizes and the ready flag.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.galvilio.ajidohealth.R.styleable;
import cn.galvilio.ui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WheelPickerView extends View {

    public Paint textPaint;

    /**
     * 最大文字尺寸和最小文字尺寸（尺寸由中央到边缘依次缩小）
     */
    public float textSizeMax = 80;
    /**
     * Also sets the item spacing: items are textSizeMin × 4 apart, both in drawing and in touch
     * handling.
     */
    public float textSizeMin = 40;

    /**
     * 最大alpha值和最小alpha值（alpha由中央到边缘依次减小）
     */
    public float alphaMax = 255;
    public float alphaMin = 60;

    /**
     * 字符串列表
     */
    public List<String> items;

    /**
     * 文字颜色
     */
    public int textColor = 0x333333;

    /**
     * 是否重复滚动
     */
    public boolean repeat;

    /**
     * View高和宽
     */
    public int viewHeight;
    public int viewWidth;
    /**
     * Vertical drag offset in pixels, positive when content moves down. It is pulled back by one
     * spacing each time it crosses half a spacing.
     */
    public float scrollOffset = 0;
    public float lastTouchY;

    /**
     * The running snap-back task, or null when none is active. It is cancelled when a new touch
     * starts.
     */
    public ScrollTask scrollTask;

    public Timer timer;

    /**
     * Stays false until the first onMeasure, so onDraw never draws with zero sizes.
     */
    public boolean ready = false;

    /**
     * Index of the centred item. setData sets it to the middle of the list, and rotations move the
     * content rather than this index.
     */
    public int selectedIndex;

    public WheelPickerView(Context context) {
        super(context);
        init(null);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {

        // 读取自定义属性
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, styleable.WheelPickerView);
            float maxSize = a.getDimension(0, 18);
            float minSize = a.getDimension(1, 10);
            a.recycle();
            // 注意：两个值都写入了最大文字尺寸，onMeasure中会重新计算
            textSizeMax = DensityUtils.dpToPx(maxSize);
            textSizeMax = DensityUtils.dpToPx(minSize);
        }
        timer = new Timer();

        items = new ArrayList<>();

        // 初始化画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!ready) {
            return;
        }

        if (items != null && items.size() > 0) {
            drawItems(canvas);
        }
    }

    /**
     * 绘制item
     */
    public final void drawItems(Canvas canvas) {
        // 首先绘制选中项
        float scale = computeScale(viewHeight / 4f, scrollOffset);//h = viewHeight / 4
        // Example: viewHeight 560 gives h 140. With scrollOffset 70, scale is 1 − 0.25 = 0.75.
        // With sizes 40 and 25 the text becomes 36.25.
        textPaint.setTextSize(textSizeMin + (textSizeMax - textSizeMin) * scale);
        textPaint.setAlpha((int) (alphaMin + (alphaMax - alphaMin) * scale));

        float x = (float) (viewWidth/2.0);
        float y = (float) (viewHeight/2.0 + scrollOffset);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Font metrics top is negative and bottom positive, so subtracting their mean centres the
        // glyphs vertically on y.
        float baseLine = (float)(y - (fontMetricsInt.bottom/2.0 + fontMetricsInt.top/2.0));

        canvas.drawText(items.get(selectedIndex), x, baseLine, textPaint);

        // 绘制上方项
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            // Every item on each side is drawn, including items off screen. Beyond distance h the
            // scale clamps to 0, so those items use the minimum size and alpha.
            drawItem(canvas, i, -1);
        }

        // 绘制下方项
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    public final void drawItem(Canvas canvas, int position, int direction) {
        float itemHeight = textSizeMin * 4;

        // Example with spacing 100: the item one above (direction −1), with scrollOffset 20, has
        // distance 80 and is drawn 80 px above centre. Positive offsets therefore pull upper items
        // toward the middle.
        float distance = itemHeight * position + scrollOffset * direction;

        float scale = computeScale(viewHeight / 4f, distance);//h = viewHeight / 4
        textPaint.setTextSize(textSizeMin + (textSizeMax - textSizeMin) * scale);
        textPaint.setAlpha((int) (alphaMin + (alphaMax - alphaMin) * scale));

        float x = (float) (viewWidth/2.0);
        float y = (float) (viewHeight/2.0 + direction*distance);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        float baseLine = (float)(y - (fontMetricsInt.bottom/2.0 + fontMetricsInt.top/2.0));

        canvas.drawText(items.get(selectedIndex + direction * position), x, baseLine, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取View高和宽
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // 重新计算最大和最小文字尺寸
        textSizeMin = (textSizeMax = viewHeight / 14f) / 1.6f;

        // Example: viewHeight 560 gives a maximum size of 40 and a minimum of 25, so items sit 100
        // px apart. These values override any sizes read in init.
        ready = true;

        // 刷新
        invalidate();
    }

    /**
     * 等比例计算大小
     */
    public final float computeScale(float h, float y) {
        // 1 − (y/h)² is 1 at the centre and 0 at distance h. The sign of y does not matter, and
        // larger distances clamp to 0.
        float scale = (float) (1 - Math.pow(y / h, 2));
        return scale < 0 ? 0 : scale;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the timer that onDetachedFromWindow cancelled, because a cancelled Timer
        // accepts no new tasks.
        if (timer == null) {
            timer = new Timer();
            if (scrollTask != null) {
                scrollTask = new ScrollTask(scrollHandler);
                timer.schedule(scrollTask, 0, 10);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // Cancelling the timer also discards its scheduled tasks, so no settle messages are
            // posted after detaching.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming after ACTION_DOWN.
        return true;
    }

    /**
     * 触摸下落处理
     */
    public final void onTouchDown(MotionEvent event) {
        // 如果当前有待执行的任务，停止它
        if (scrollTask != null) {
            // Stops a snap-back in progress so the finger takes over from the current offset.
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * 触摸移动处理
     */
    public final void onTouchMove(MotionEvent event) {
        scrollOffset += event.getY() - lastTouchY;
        // Example with spacing 100: an offset of 55 crosses 50, so the last item moves to the
        // front and the offset becomes −45. The same text stays in the same spot while the
        // selection changes.
        if (scrollOffset > textSizeMin * 4 / 2.0) {
            rotateBackward();
            scrollOffset -= textSizeMin * 4;
        } else if (scrollOffset < textSizeMin * -4 / 2.0) {
            rotateForward();
            scrollOffset += textSizeMin * 4;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    /**
     * 触摸抬起处理
     */
    public final void onTouchUp(MotionEvent event) {
        // A touch with almost no movement resets the offset without starting a snap-back.
        if (Math.abs(scrollOffset) < 0.1) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(scrollHandler);
        // Ticks run on the timer's own thread, and each tick only posts a message to
        // scrollHandler.
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the view, normally
     * the UI thread. scrollOffset changes and invalidate therefore run there, not on the timer
     * thread.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(scrollOffset) < 3) {
                scrollOffset = 0;
                // onScrollEnd runs only while the task is still set. A message that arrives after
                // a new touch cleared the task reports no end.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;

                    onScrollEnd();
                }
            } else {
                // Moves 3 px toward zero per tick. An offset of 10 goes to 7, 4 and then 1, which
                // the next tick snaps to 0, ending the task.
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 3;
            }
            invalidate();
        }
    };

    /**
     * 正转滚动次序
     */
    public final void rotateForward() {
        if (items.isEmpty()) {
            return;
        }
        // Moving the first item to the end shifts every other item up one index.
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    /**
     * 反转滚动次序
     */
    public final void rotateBackward() {
        if (items.isEmpty()) {
            return;
        }
        // Moving the last item to the front shifts every other item down one index.
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    /**
     * 滚动结束
     */
    public final void onScrollEnd() {
    }

    /**
     * 设置数据
     */
    public void setData(List<String> items) {
        // The list is stored as given, so rotations reorder the caller's list, and that list must
        // support remove and add at an index.
        this.items = items;
        // Example: with five items, index 2 starts centred.
        selectedIndex = items.size()/2;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
    }

    /**
     * 设置是否重复滚动
     *
     * @param repeat 是否重复滚动
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
        invalidate();
    }

    /**
     * 设置选中项
     *
     * @param index 下标
     */
    public void setSelected(int index) {
        selectedIndex = index;

        // Rotates the list so the chosen item lands at index size/2. With five items and index 4,
        // delta is −2, so two forward rotations move that item from 4 to 2, and selectedIndex
        // follows it down.
        int delta = items.size() / 2 - selectedIndex;
        if (delta < 0) {
            for (int i = 0; i < -delta; i++) {
                rotateForward();
                selectedIndex--;
            }
        } else if (delta > 0) {
            for (int i = 0; i < delta; i++) {
                rotateBackward();
                selectedIndex++;
            }
        }

        invalidate();
    }

    /**
     * 设置选中项
     *
     * @param item String值
     */
    public void setSelected(String item) {
        // Selects the first item equal to the given string. If none matches, nothing changes.
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j).equals(item)) {
                setSelected(j);
                break;
            }
        }
    }

    public class ScrollTask extends TimerTask {
        public Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        /**
         * Runs on the Timer thread and only posts an empty message, leaving every state change to
         * the handler.
         */
        @Override public void run() {
            //执行
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public interface OnSelectListener {
    }
}
