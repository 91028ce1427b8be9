/*
 * Stands in for CameraX's metering point factory (androidx.camera:camera-core, see UseCase): turns a
 * view position into a normalised point of a width x height preview.
 */
package androidx.camera.core;

public class MeteringPointFactory {
    private final float width;
    private final float height;

    public MeteringPointFactory(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(width > 0 ? x / width : 0f, height > 0 ? y / height : 0f);
    }
}
