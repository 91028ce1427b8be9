/*
 * Stands in for CameraX's metering point (androidx.camera:camera-core, see UseCase): a point of the
 * preview, normalised to 0..1.
 */
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
