package app.touch;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.scroll.ScrollChecks;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Handles the touch events flow and show the refresh view.
 *
 */
public class TouchRefreshHandler implements TouchGestureHandler {


  /**
   * The down position x.
   */
  public float downX;
  /**
   * The down position y.
   */
  public float downY;
  /**
   * Whether this touch handler is handling the current touch event flow or not.
   */
  public boolean isScrollingVertically = false;

  /**
   * Whether there is a head refresh request.
   */
  public boolean pendingRefresh = false;

  /**
   * Whether there is a bottom loading more request.
   */
  public boolean pendingLoadMore = false;

  /**
   * Whether the down event has already been replayed during this drag.
   */
  public boolean longPressSent = false;

  /**
   * 上一个事件
   */
  public MotionEvent lastEvent;

  public TwinklingRefreshLayout.c coprocessor;


  /**
   * Rejects a null coprocessor here, so every later call can use the field without a check.
   */
  public TouchRefreshHandler(TwinklingRefreshLayout.c coprocessor) {
    if (coprocessor == null) {
      throw new NullPointerException("The coprocessor can not be null.");
    }
    this.coprocessor = coprocessor;
  }


  @Override
  public void onScroll(MotionEvent e1, MotionEvent e2, float scrollX, float scrollY, float distanceX, float distanceY) {

    // The same threshold bounds both directions, so a scrollY strictly between -t and t forwards
    // nothing. The distance is cast to int, which drops pixel fractions on each call.
    int t = coprocessor.t();

    // Forward the distance once the scroll goes beyond the touch slop.
    if (coprocessor.F() && scrollY >= t && !coprocessor.z()) {
      coprocessor.j().A((int) distanceY);
    }
    if (coprocessor.y() && scrollY <= -t) {
      coprocessor.j().x((int) distanceY);
    }
  }

  @Override
  public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }


  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // getAction() is not masked, so any pointer action from a second finger matches none of these
    // cases and falls through to the final return.
    switch (ev.getAction()) {

      case MotionEvent.ACTION_DOWN: {
        // Only per-gesture state is reset on down. pendingRefresh and pendingLoadMore persist
        // until onTouchEnd clears them.
        longPressSent = false;
        isScrollingVertically = false;
        downX = ev.getX();
        downY = ev.getY();

        if (coprocessor.v()) {
          if (!coprocessor.G()) {
            coprocessor.Y(false);
          }
          if (!coprocessor.x()) {
            coprocessor.X(false);
          }
        }

        coprocessor.f(ev);
        // The down is always reported as consumed, whatever f returns.
        return true;
      }

      case MotionEvent.ACTION_MOVE: {

        //记录下最后的事件
        lastEvent = ev;

        // Cal whether is scrolling vertically or not.
        float offsetX = ev.getX() - downX;
        float offsetY = ev.getY() - downY;
        // A drag is claimed once, and only when the vertical offset is at least the horizontal one
        // and larger than t. For example, with t = 8, an offset of (5, 30) claims and so does (30,
        // 30), since ties count as vertical.
        if (!isScrollingVertically && Math.abs(offsetX) <= Math.abs(offsetY) && Math.abs(offsetY) > coprocessor.t()) {

          if (offsetY > 0 && ScrollChecks.canPullDown(
            coprocessor.s(),
            coprocessor.t()) && coprocessor.c()) {
            coprocessor.c0();
            // Re-basing the down point measures later moveY from where the drag was claimed. For
            // example, a down at y=100, a claim at y=120 and a move to y=130 give moveY 10.
            downX = ev.getX();
            downY = ev.getY();
            // sendDelayedCancel does not read isScrollingVertically, so its order relative to the
            // flag is immaterial here and in the pull-up branch.
            sendDelayedCancel();
            isScrollingVertically = true;
            return true;
          } else if (offsetY < 0 && ScrollChecks
            .canPullUp(coprocessor.s(),
               coprocessor.t()) && coprocessor.d()) {
            coprocessor.b0();
            downX = ev.getX();
            downY = ev.getY();
            isScrollingVertically = true;
            sendDelayedCancel();
            return true;
          }
        }

        if (isScrollingVertically) {


          float moveY = ev.getY() - downY;

          // When F() or y() holds, the event goes to f and its result is returned, which skips the
          // clamp and the replay below.
          if (coprocessor.F() || coprocessor.y()) {
            return coprocessor.f(ev);
          } else if (!coprocessor.D() && coprocessor.I()) {

            // Pass the event on when moving back or when pulling down is not possible.
            if (moveY < -coprocessor.t() ||
              !ScrollChecks
                .canPullDown(coprocessor.s(),
                   coprocessor.t())) {
              coprocessor.f(ev);
            }

            // Clamp the offset between 0 and twice the header max height.
            float dragbleHeaderMaxHeight = coprocessor.q();
            // With q() = 100, a moveY of 250 gives 200 and a moveY of -30 gives 0.
            float scrollYAfterDamping = Math.max(0, Math.min(dragbleHeaderMaxHeight * 2, moveY));
            coprocessor.j()
              .L(scrollYAfterDamping);
            moveY = scrollYAfterDamping;

          } else if (!coprocessor.C() && coprocessor.H()) {

            // Pass the event on when moving back or when pulling up is not possible.
            if (moveY > coprocessor.t() ||
              !ScrollChecks
                .canPullUp(coprocessor.s(),
                   coprocessor.t())) {
              coprocessor.f(ev);
            }

            // Clamp the offset between twice the negative bottom max height and 0.
            float dragbleBottomMaxHeight = coprocessor.p();
            // With p() = 80, a moveY of -200 gives -160, which is passed on as 160. Any positive
            // moveY gives 0.
            float scrollYAfterDamping =
              Math.min(0, Math.max(-dragbleBottomMaxHeight * 2, moveY));
            coprocessor.j()
              .K(Math.abs(scrollYAfterDamping));
            moveY = scrollYAfterDamping;
          }


          // If neither branch ran, moveY is still the raw offset. A down is replayed at most once
          // per drag, because longPressSent stays set until the next ACTION_DOWN.
          if (moveY == 0 && !longPressSent) {
            longPressSent = true;
            replayDown();
          }

          return true;

        } else {

          return coprocessor.f(ev);
        }

      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {

        // Up or cancel only records the request, and onTouchEnd acts on it. I() is tested first,
        // so it wins when both hold.
        if (isScrollingVertically) {

          // 抬起时记录待处理的刷新或加载
          if (coprocessor.I()) {
            pendingRefresh = true;
          } else if (coprocessor.H()) {
            pendingLoadMore = true;
          }

          isScrollingVertically = false;
          return true;

        } else {

          return coprocessor.f(ev);
        }
      }
    }
    return coprocessor.f(ev);
  }

  @Override
  public void onTouchEnd(MotionEvent ev, boolean isLoading) {

    // While loading, the calls are skipped, but both flags are still cleared below, so a skipped
    // request is not retried.
    if (!isLoading && pendingRefresh) {
      coprocessor.j()
        .G();
    }
    if (!isLoading && pendingLoadMore) {
      coprocessor.j()
        .H();
    }
    pendingRefresh = false;
    pendingLoadMore = false;
  }


  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  //    ｃancel的时间，直接取上一个 ACTION_MOVE 的事件, 再加上一特定时间
  public final void sendDelayedCancel() {

    // At claim time this is the current move, since lastEvent is assigned at the start of
    // ACTION_MOVE handling.
    MotionEvent lastEvent = this.lastEvent;
    if (lastEvent == null) {
      return;
    }
    // The cancel time is the last move's time plus the long-press timeout. For example, an event
    // time of 5000 ms and a timeout of 500 give 5500.
    MotionEvent delayCancelEvent =
      MotionEvent.obtain(lastEvent.getDownTime(), lastEvent.getEventTime() + ViewConfiguration
        .getLongPressTimeout(), MotionEvent.ACTION_CANCEL, lastEvent.getX(),
                         lastEvent.getY(), lastEvent.getMetaState());

    coprocessor.f(delayCancelEvent);

  }

  //重置 down 事件
  public final void replayDown() {
    // There is no null check. Within this class it is only called during ACTION_MOVE, after
    // lastEvent has been assigned.
    MotionEvent down =
      MotionEvent.obtain(lastEvent.getDownTime(), lastEvent.getEventTime(), MotionEvent.ACTION_DOWN, lastEvent.getX(),
                         lastEvent.getY(), lastEvent.getMetaState());
    coprocessor.f(down);
  }


}
