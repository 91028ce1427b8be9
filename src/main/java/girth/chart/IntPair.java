/*
 * Holds two ints as public fields, with getters and a constructor that sets both.
 */
package girth.chart;

public class IntPair {

    public int first;
    public int second;

    public IntPair() {

    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
