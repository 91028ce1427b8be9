/*
 * Places and moves a marker along a gauge bar that is split into one more equal segment than there
 * are bounds. computeBarPosition turns a value into a horizontal offset, and animateTranslationX
 * slides a view to that offset.
 */
package app.units;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Position and animation of the marker on a range gauge bar.
 */
public class GaugeAnimator {
    // Maps the value onto the bar: each range takes an equal share of the width, clamped to the margins
    public static double computeBarPosition(double index, int digitNum, double[] ranges,
                                            double bodyWidth, double margin){
        // ranges must hold at least one bound, in ascending order. Example: bounds {90, 110},
        // width 300 and value 100 give avg 100, and the loop gives 100 + 10 / 20 * 100 = 150.
        int len = ranges.length;
        double avg = 1 / (len + 1.0) * bodyWidth;//width each range takes in the gaugebar
        double mId = UnitConverter.parseByMode(index, digitNum);
        double form =mId - ranges[len-1];
        double to;
        if (len > 1) {
            if(mId < ranges[0]){
                double first = ranges[0];
                to = avg - (first - mId) / first * avg;
            }else if(form >= 0){
                // Above the last bound, the width of the last range sets the scale. A value one
                // full range width past the last bound pins the marker to the end of the bar.
                if(form >= (ranges[len-1] - ranges[len-2])){
                    to = bodyWidth;
                }else{
                    to = len * avg + (mId - ranges[len-1])/(ranges[len-1] - ranges[len-2]) * avg;
                }
            } else{
                to = 0;
                for (int i = 0; i < len; i++) {
                    double end = ranges[i];
                    if (mId <= end) {
                        if (i == 0) {
                            double first = ranges[0];
                            to = avg - (first - mId) / first * avg;
                        } else {
                            double first = ranges[i - 1];
                            to = i * avg + (mId - first) / (end - first) * avg;
                        }
                        break;
                    }
                }
            }
        } else {
            double first = ranges[0];
            if( mId >= first ){
                to = avg + (mId - first) / first * avg;
            }else{
                to = avg - (first - mId) / first * avg;
            }
        }
        // Subtracts the margin, then clamps the result into [margin, bodyWidth - 2 * margin]. With
        // margin 10, the 150 above becomes 140.
        if (to > margin) {
            to -= margin;
        }
        double maxWidth = bodyWidth - 2 * margin;
        if (to < margin) {
            to = margin;
        }
        if (to > maxWidth) {
            to = maxWidth;
        }

        return to;
    }

    // Animates the view's horizontal translation over 500 ms
    public static void animateTranslationX(float tx, View view) {
        ObjectAnimator mover = ObjectAnimator.ofFloat(view, "translationX", tx);
        mover.setDuration(500);
        mover.start();
    }
}
