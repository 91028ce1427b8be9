/*
 * A ViewPager whose only change is that touch interception catches IllegalArgumentException and
 * reports the event as not intercepted.
 */
package cn.galvilio.component.selectpicture.widget.zoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放大预览用的 ViewPager：缩放手势中多指切换时 ViewPager 可能抛出的指针越界异常在这里吃掉
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view, so a failed interception never
            // turns the gesture into a page swipe.
            return false;
        }
    }
}
