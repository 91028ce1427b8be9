/*
 * Mutable pair of ints with public fields and matching getters.
 */
package util.pair;

/**
 * 整数pair
 */
public class IntPair {
    public int first;
    public int second;

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
