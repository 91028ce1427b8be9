/*
 * Holds the float array that subclasses fill with shape coordinates, the write position index, and
 * the phaseX and phaseY factors that subclasses apply while building.
 */
package chart.bar;

/**
 * Buffer base class.
 */
public abstract class BaseBuffer<T> {

    public final float[] buffer;

    // 当前写入位置
    public int index = 0;

    public float phaseX = 1f;
    public float phaseY = 1f;

    public int startIndex = 0;
    public int endIndex = 0;

    public BaseBuffer(int size) {
        buffer = new float[size];
    }

    public void reset() {
        index = 0;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public int size() {
        return buffer.length;
    }
}
