/*
 * Provides a TextView subclass with a consumed flag that can swallow the click after a touch, and
 * a shared link movement method that opens a ClickableSpan on a tap but not at the end of a
 * vertical swipe. The movement method maps the touch point to a character offset, remembers where
 * the press went down, and on release ignores links if the finger moved more than 50 pixels up or
 * down. Every event it does not consume goes on to Touch, which scrolls the text.
 */
package cn.galvilio.uikit.appnotification.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.galvilio.ui.utils.LogUtils;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends AppCompatTextView {
  //标记一下点击事件是否被消费
  public boolean consumed;

  public MyTextView(Context context) {
    super(context);
  }

  public static String LOG_TAG = MyTextView.class.getSimpleName();

  public static String getLogTag() {
    return LOG_TAG;
  }

  //每次触摸时先把consumed置为false 默认没有消费事件
  @Override public boolean onTouchEvent(MotionEvent event) {
    consumed = false;
    return super.onTouchEvent(event);
  }

  @Override public boolean performClick() {
    //被消费后直接返回
    if (consumed) return true;
    return super.performClick();
  }

  public static class ScrollAwareLinkMovement extends LinkMovementMethod {
    public static ScrollAwareLinkMovement instance;

    /**
     * Created on first use; every TextView given this method shares the one instance and so also
     * shares its stored down and up coordinates.
     */
    public static ScrollAwareLinkMovement obtainInstance() {
      if (instance == null) {
        instance = new ScrollAwareLinkMovement();
      }
      return instance;
    }

    public float downX = 0;
    public float upX = 0;
    public float downY = 0;
    public float upY = 0;

    @Override public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
      int action = event.getAction();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Turns view coordinates into layout coordinates by removing padding and adding the scroll
        // offset: a touch at y=120 with 20 px top padding and 40 px scrolled maps to y=140 in the
        // text.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

        if (action == MotionEvent.ACTION_UP) {
          upX = event.getX();
          upY = event.getY();

          // Only vertical distance counts, and downX and upX are recorded but not compared.
          // Example: down at y=300 and up at y=230 gives 70 > 50, an upward swipe, so no link
          // fires; a 30 px drift still counts as a tap.
          if (downY - upY > 50) {
            //向上滑
            LogUtils.logEntry(getLogTag(), "向上滑");
            links = new ClickableSpan[0];
          } else if (upY - downY > 50) {
            //向下滑
            LogUtils.logEntry(getLogTag(), "向下滑");
            links = new ClickableSpan[0];
          }
        } else {
          downX = event.getX();
          downY = event.getY();
        }

        // On ACTION_DOWN over a link nothing is consumed and Touch receives the event; the link is
        // selected and clicked only on ACTION_UP, which returns true so Touch never sees that
        // release.
        if (links.length != 0) {
          if (action == MotionEvent.ACTION_UP) {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            links[0].onClick(widget);
            return true;
          }
        } else {
          Selection.removeSelection(buffer);
        }
      }
      return Touch.onTouchEvent(widget, buffer, event);
    }
  }

  public MyTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
