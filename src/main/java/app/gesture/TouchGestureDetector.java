/*
 * Turns a raw touch stream into drag, pinch-scale and fling callbacks on a TouchListener. Each
 * event goes first to an Android ScaleGestureDetector, which reports scale factors and focus
 * points. It then goes to handleMotionEvent, which follows one active pointer to emit drag deltas
 * and, on release, fling velocities. Drag state, the last focus point, the active pointer id and
 * index, and a VelocityTracker persist in fields across events. Events must therefore arrive in
 * stream order, starting with ACTION_DOWN.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector {
    public TouchListener listener;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Exists only between ACTION_DOWN and the matching UP or CANCEL and is null otherwise, which
     * is why each use is null-checked.
     */
    public VelocityTracker velocityTracker;

    public boolean dragging;
    /**
     * Anchor for drag deltas: the down point until dragging starts, then the position of the
     * previous reported move.
     */
    public float lastFocusX;
    public float lastFocusY;

    public final float touchSlop;
    public final float minFlingVelocity;

    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of the active pointer within an event, recomputed at the end of every
     * handleMotionEvent call for use on the next event.
     */
    public int activePointerIndex = 0;

    public TouchGestureDetector(Context context, TouchListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                // 取缩放比例因子
                float scaleFactor = detector.getScaleFactor();
                // Returning false tells ScaleGestureDetector the event was not consumed, so the
                // next factor is still measured against the earlier span instead of this bad one.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))

                    // 缩放比例无效，返回
                    return false;

                // A negative factor is dropped silently but still returns true, so the span
                // baseline moves on.
                if (scaleFactor >= 0) {
                    // 缩放有效，交给监听者处理
                    TouchGestureDetector.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                }

                // 返回true，缩放手势一直有效
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {

                // 开始缩放手势，返回true，表示接受缩放操作
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    public final float getActivePointerX(MotionEvent ev) {
        // If reading at the stored index throws, for instance because it no longer fits this
        // event, the first pointer's X is used instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActivePointerY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * The scale detector sees the event before the drag logic, so isScaling already reflects it;
     * an IllegalArgumentException from either step is swallowed and the event still counts as
     * handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            scaleDetector.onTouchEvent(event);
            return handleMotionEvent(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public final boolean handleMotionEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // 记录手指id号
                activePointerId = event.getPointerId(0);
                // 新建VelocityTracker
                if (null != velocityTracker) {
                    // A tracker left over from a gesture that never got UP or CANCEL is recycled
                    // before a new one is obtained.
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastFocusX = getActivePointerX(event);
                lastFocusY = getActivePointerY(event);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = app.ui.ViewUtils.getPointerIndex(event.getAction());
                int pointerId = event.getPointerId(pointerIndex);
                // Only when the lifted finger was the active one does tracking switch to the other
                // of the first two pointers; re-anchoring lastFocus to it keeps the next move from
                // reporting the gap between the fingers as a drag.
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastFocusX = event.getX(newPointerIndex);
                    lastFocusY = event.getY(newPointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                final float x = getActivePointerX(event);
                final float y = getActivePointerY(event);
                final float dx = x - lastFocusX;
                final float dy = y - lastFocusY;

                // Example with touchSlop 8: dx 6 and dy 6 give a distance of about 8.49, so
                // dragging starts; dx 5 and dy 5 give about 7.07, so it does not. Because
                // lastFocus is not updated before then, the distance is measured from the down
                // point.
                if (!dragging) {
                    // 以下，未在拖动中，判断是否达到拖动临界值
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                // The first reported delta includes the whole slop distance, since it is still
                // taken from the down point.
                if (dragging) {
                    // 以下，正在拖放中
                    listener.onDrag(dx, dy);
                    lastFocusX = x;
                    lastFocusY = y;

                    // Only moves made while dragging reach the tracker, so fling velocity ignores
                    // motion inside the slop.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Cancel drops the tracker with no fling callback; dragging is left as is until
                // the next DOWN resets it.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // 回收VelocityTracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                // A release without a drag yields no fling, however fast the finger moved.
                if (dragging) {
                    // 正在拖放，则计算滑动速度
                    if (null != velocityTracker) {
                        lastFocusX = getActivePointerX(event);
                        lastFocusY = getActivePointerY(event);
                        // 将当前事件加入 VelocityTracker
                        velocityTracker.addMovement(event);
                        // 计算当前的速度，单位为像素/秒
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // Either axis alone can trigger a fling: with minFlingVelocity 100, vX 20
                        // and vY -150 qualify because 150 >= 100, and the listener receives -20
                        // and 150.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {

                            // 手指X，Y轴向的滑动速度达到临界值，则认为是抛(fling)动作
                            listener.onFling(lastFocusX, lastFocusY, -vX, -vY);
                        }
                    }
                }

                // 回收VelocityTracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // With no active pointer, as after UP or CANCEL, pointer id 0 is looked up instead;
        // findPointerIndex gives -1 when that id is absent.
        activePointerIndex = event.findPointerIndex(
                activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        // An ACTION_POINTER_UP event still contains the lifted pointer but later events do not, so
        // an active index above the lifted one moves down by one to match the next event.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
                && activePointerIndex > event.getActionIndex()) {
            activePointerIndex--;
        }

        // Always returns true; every event is treated as handled.
        return true;
    }
}
