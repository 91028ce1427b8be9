/*
 * Base for ZXing one-dimensional readers, holding reusable scratch arrays for element counts and
 * error scores. It also provides static helpers that nudge counts by error, check a four-width
 * ratio and pick the first matching pattern.
 */
package app.rss;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

public abstract class RssReader extends OneDReader {
    public final int[] counters = new int[4];
    public final int[] pairCounts = new int[8];
    public final float[] errors = new float[4];
    public final float[] errorScores = new float[4];
    /**
     * Each half holds half of pairCounts' length, four entries each.
     */
    public final int[] evenPattern = new int[pairCounts.length / 2];
    public final int[] oddPattern = new int[pairCounts.length / 2];

    /**
     * Ties keep the lowest index, because only a strictly smaller error replaces the current
     * choice; incrementLargest does the same for strictly larger errors.
     */
    public static void decrementSmallest(int[] counters, float[] errorScores) {
        int smallestIndex = 0;
        float smallestError = errorScores[0];
        for (int i = 1; i < counters.length; i++) {
            float error = errorScores[i];
            if (error < smallestError) {
                smallestError = error;
                smallestIndex = i;
            }
        }
        counters[smallestIndex] -= 1;
    }

    public static void incrementLargest(int[] counters, float[] errorScores) {
        int largestIndex = 0;
        float largestError = errorScores[0];
        for (int i = 1; i < counters.length; i++) {
            float error = errorScores[i];
            if (error > largestError) {
                largestError = error;
                largestIndex = i;
            }
        }
        counters[largestIndex] += 1;
    }

    public static boolean isRssPattern(int[] mainCharacterWidths) {
        int count = mainCharacterWidths[0] + mainCharacterWidths[1];
        // Example widths 5, 5, 1, 1: the first two make 10 of 12, a ratio of about 0.833, inside
        // the bounds. The widest, 5, is under ten times the narrowest, 1, so this returns true.
        float moduleSize = ((float) count / ((float) (count + mainCharacterWidths[2] + mainCharacterWidths[3])));
        if (moduleSize < 0.7916667f || moduleSize > 0.89285713f) {
            return false;
        }

        // the widest element must be less than ten times the narrowest
        int commonDivisor = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;

        for (int mainCharacterWidth : mainCharacterWidths) {
            if (mainCharacterWidth > max) {
                max = mainCharacterWidth;
            }

            if (mainCharacterWidth < commonDivisor) {
                commonDivisor = mainCharacterWidth;
            }
        }

        return max < 10 * commonDivisor;
    }

    /**
     * Returns the first index whose overall variance is below 0.2 with no single element over
     * 0.45, so earlier patterns win ties; if none matches, it throws NotFoundException.
     */
    public static int findBestPattern(int[] counters, int[][] patterns) throws NotFoundException {
        for (int i = 0; i < patterns.length; i++) {
            int[] pattern = patterns[i];
            if (OneDReader.patternMatchVariance(counters, pattern, 0.45f) < 0.2f) {
                return i;
            }
        }
        
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * The getters return the live arrays, so callers read and write this reader's shared scratch
     * state.
     */
    public final int[] getPairCounts() {
        return pairCounts;
    }

    public final int[] getCounters() {
        return counters;
    }

    public final int[] getOddPattern() {
        return oddPattern;
    }

    public final float[] getErrorScores() {
        return errorScores;
    }

    public final int[] getEvenPattern() {
        return evenPattern;
    }

    public final float[] getErrors() {
        return errors;
    }
}
