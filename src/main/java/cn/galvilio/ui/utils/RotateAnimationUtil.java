/*
 * Starts an endless, constant-speed 0–360° spin around the view's center, one turn per loopTime
 * milliseconds, and returns the animation so the caller can cancel it later.
 */
package cn.galvilio.ui.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class RotateAnimationUtil {

    public static Animation startRotation(View view, int loopTime) {
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(loopTime);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
        return rotateAnimation;
    }
}
