/*
 * A ScrollView whose touch scrolling can be switched off. When scrollEnabled is false,
 * onTouchEvent returns true without passing the event to ScrollView, so drags are consumed and the
 * content does not move. setScroll flips the flag, which is checked on each touch event.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ICMControlSlideScrollView extends ScrollView {
	/**
	 * Scrolling starts enabled.
	 */
	public boolean scrollEnabled = true;

	public ICMControlSlideScrollView(Context context) {
		super(context);
	}

	public ICMControlSlideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ICMControlSlideScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			// scrolling disabled: consume the event without scrolling
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	@SuppressWarnings("unused")
	public void setScroll(boolean enabled) {
		scrollEnabled = enabled;
	}

}
