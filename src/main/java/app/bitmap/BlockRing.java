/*
 * Keeps a fixed array of sample blocks and a cursor, and expands every block into w rows of
 * h-scaled bytes in reverse order.
 */
package app.bitmap;

public final class BlockRing {
    public final SampleBlock[] blocks;
    public final int blockHeight;
    public final int blockCount;

    public int currentIndex;

    public BlockRing(int blocks, int height) {
        this.blocks = new SampleBlock[blocks];
        for (int i = 0, e = this.blocks.length; i < e; i++) {  // set up blocks
            this.blocks[i] = new SampleBlock(17 * (height + 4) + 1);
        }
        this.blockHeight = 17 * height;
        this.blockCount = blocks;
        // The cursor starts at -1, so advance must run before the first currentBlock call.
        this.currentIndex = -1;
    }

    public SampleBlock currentBlock() {
        return blocks[currentIndex];
    }

    // Rows are written in reverse block order
    public byte[][] toByteMatrix(int h, int w) {
        byte[][] matrix = new byte[blockCount * w][blockHeight * h];
        final int size = blockCount * w;
        for (int ii = 0; ii < size; ii++) {
            // With two blocks and w = 3, block 0 fills rows 5 to 3 and block 1 fills rows 2 to 0.
            int i = size - ii - 1;
            matrix[i] = blocks[ii / w].scaleData(h);
        }
        return matrix;
    }

    public void advance() {
        currentIndex++;
    }
}
