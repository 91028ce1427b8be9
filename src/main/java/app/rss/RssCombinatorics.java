/*
 * Integer combinatorics over element widths: binomial computes coefficients in int arithmetic, and
 * countWays sums them to count width combinations while excluding any element wider than n.
 */
package app.rss;

public final class RssCombinatorics {
    // binomial coefficient "n over k", dividing as it goes to keep the product small
    public static int binomial(int n, int k) {
        // Example n=5, k=2: the denominators become 2 and 3, the loop multiplies by 5 and 4 while
        // dividing by 1 and 2, and stops at n=3 with 10.
        int smallerDenominator = n - k;
        int largerDenominator = k;
        if (smallerDenominator > largerDenominator) {
            smallerDenominator = k;
            largerDenominator = n - k;
        }

        int result = 1;
        int divisor = 1;
        while (n > largerDenominator) {
            result *= n;

            if (divisor <= smallerDenominator) {
                result /= divisor;
                divisor++;
            }
            n--;
        }

        while (divisor <= smallerDenominator) {
            result /= divisor;
            divisor++;
        }

        return result;
    }

    // number of width combinations that come before the given widths
    public static int countWays(int[] values, int n, boolean oddEvenCheck) {
        int total = 0;
        for (int value : values) {
            total += value;
        }

        int valuesCount = values.length;
        int bitmask = 0;
        int ways = 0;

        for (int i = 0; i < valuesCount - 1; i++) {
            int bit = 1 << i;
            bitmask |= bit;
            int width;
            // The update clears this element's bit after width 1, so bitmask is zero only when the
            // current width and every earlier element's width exceed 1.
            for (width = 1; width < values[i]; width++, bitmask &= bit ^ 0xFFFFFFFF) {
                int remaining = total - width;

                int binomialInner = ((valuesCount - i) - 2);
                int binomial = binomial(remaining - 1, binomialInner);

                if (oddEvenCheck && bitmask == 0 && remaining - (valuesCount - i - 1) >= valuesCount - i - 1) {
                    binomial -= binomial(remaining - (valuesCount - i), binomialInner);
                }

                int funk = valuesCount - i - 1;
                if (funk > 1) {
                    int binomial2 = 0;

                    // Subtracts combinations where one remaining element would take width tmp
                    // above n, times the number of elements that could.
                    for (int tmp = remaining - binomialInner; tmp > n; tmp--) {
                        binomial2 += binomial(remaining - tmp - 1, funk - 1 - 1);
                    }

                    binomial -= binomial2 * (valuesCount - 1 - i);
                } else if (remaining > n) {
                    binomial--;
                }

                ways += binomial;
            }

            total -= width;
        }

        return ways;
    }
}
