/*
 * Byte-per-bit buffer with a write cursor: fill appends a run of one value, and scaleData repeats
 * each stored byte.
 */
package app.bitmap;

public final class SampleBlock {
    public final byte[] data;
    public int position;

    public SampleBlock(int size) {
        this.data = new byte[size];
        this.position = 0;
    }

    public void fill(boolean value, int run) {
        for (int i = 0; i < run; i++) {
            setBit(position++, value);
        }
    }

    public byte[] scaleData(int v) {
        byte[] result = new byte[v * data.length];
        // With v = 3, data [a, b] becomes [a, a, a, b, b, b].
        for (int i = 0, e = result.length; i < e; i++) {
            result[i] = data[i / v];
        }
        return result;
    }

    public final void setBit(int offset, boolean bit) {
        data[offset] = (byte) (bit ? 1 : 0);
    }
}
