package com.google.android.cameraview;

/**
 * Stand-in for the CameraView aspect ratio the NBZxing scanner library uses (served only by
 * JitPack): width to height, e.g. 16:9.
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float toFloat() {
        return (float) x / y;
    }
}
