/*
 * A button that, once started, is disabled and shows the seconds left of a countdown, then
 * re-enables itself and restores defaultText. startCountdown creates the CountDownTimer on first
 * use and restarts the same instance afterwards. resetButton, also called on detach, cancels and
 * drops the timer so no ticks outlive the view.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

public class ICMTimerButton extends ICMTextButton {

    public String defaultText = "";
    public String pendingText = "";
    public CountDownTimer countDownTimer;
    /**
     * Countdown length and tick spacing in milliseconds; they are read only when a new timer is
     * built, so changes after the first start need resetButton first.
     */
    public long totalMillis = 60000;
    public long intervalMillis = 1000;

    public ICMTimerButton(Context context) {
        super(context);
    }

    public ICMTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountdown() {
        setEnabled(false);
        // A timer that already exists is cancelled and restarted from its full length, keeping the
        // durations it was built with.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        } else {
            countDownTimer = new CountDownTimer(totalMillis, intervalMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds remaining by integer division; e.g. 59500 ms left shows
                    // "59 s".
                    setText(millisUntilFinished / 1000 + " s");
                }

                @Override
                public void onFinish() {
                    setEnabled(true);
                    setText(defaultText);
                }
            };
            countDownTimer.start();
        }
    }

    public void resetButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Dropping the reference makes the next startCountdown build a fresh timer from the
            // current durations.
            countDownTimer = null;
        }
        setEnabled(true);
        setText(defaultText);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetButton();
    }

    public ICMTimerButton setDefaultText(String text) {
        this.defaultText = text;
        // The text shows at once, but during a countdown the next tick replaces it.
        setText(text);
        return this;
    }
}
