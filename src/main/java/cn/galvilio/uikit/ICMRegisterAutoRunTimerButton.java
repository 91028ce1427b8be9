/*
 * Shows a countdown on a text button. start disables the button and begins a 60-second timer that
 * ticks every second. Each tick advances elapsedSeconds and shows the remaining seconds. At 60
 * seconds, on finish, on reset or on detach, the button is enabled again and shows idleText.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

public class ICMRegisterAutoRunTimerButton extends ICMTextButton {
    /**
     * elapsedSeconds counts up toward 60; the label shows 60 minus its value.
     */
    public CountDownTimer timer; public long millisInFuture = 60000L; public long countDownInterval = 1000L; public String idleText = ""; public String placeholderText = ""; public long elapsedSeconds = 0L; public String tag;
    public ICMRegisterAutoRunTimerButton(Context context){ super(context); }
    public ICMRegisterAutoRunTimerButton(Context context, AttributeSet attrs){ super(context, attrs); }
    public ICMRegisterAutoRunTimerButton(Context context, AttributeSet attrs, int defStyleAttr){ super(context, attrs, defStyleAttr); }
    @Override public void onDetachedFromWindow(){ super.onDetachedFromWindow(); reset(); }
    /**
     * Runs on detach, so no timer keeps changing a button that has left the window.
     */
    public void reset(){ if(this.timer!=null){ this.timer.cancel(); this.timer=null;} this.setEnabled(true); this.setText(idleText); }
    public ICMRegisterAutoRunTimerButton setIdleText(String idleText){ this.idleText= idleText; this.setText(idleText); return this; }
    /**
     * The seconds argument is a starting offset, not a duration. start(55) shows "4 s" on the
     * first tick, and the fifth tick reaches 60 and restores the button. A second call cancels and
     * restarts the same timer object.
     */
    public void start(int seconds, String tag){ this.elapsedSeconds=seconds; this.tag=tag; this.setEnabled(false); if(this.timer!=null){ this.timer.cancel(); this.timer.start(); } else { this.timer=new CountDownTimer(this.millisInFuture, this.countDownInterval){ @Override public void onFinish(){ ICMRegisterAutoRunTimerButton.this.setEnabled(true); ICMRegisterAutoRunTimerButton.this.setText(idleText);} @Override public void onTick(long millisUntilFinished){ ++ICMRegisterAutoRunTimerButton.this.elapsedSeconds; if(ICMRegisterAutoRunTimerButton.this.elapsedSeconds >= 60L){ ICMRegisterAutoRunTimerButton.this.timer.cancel(); ICMRegisterAutoRunTimerButton.this.setEnabled(true); ICMRegisterAutoRunTimerButton.this.setText(idleText);} else { ICMRegisterAutoRunTimerButton.this.setText(60L - ICMRegisterAutoRunTimerButton.this.elapsedSeconds+" s");} } }.start(); } }
}
