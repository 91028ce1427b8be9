/*
 * Stands in for CameraX's focus / metering request (androidx.camera:camera-core, see UseCase).
 */
package androidx.camera.core;

/**
 * Holds only one point, without CameraX's metering modes or auto-cancel.
 */
public final class FocusMeteringAction {
    private final MeteringPoint point;

    private FocusMeteringAction(MeteringPoint point) {
        this.point = point;
    }

    public MeteringPoint getPoint() {
        return point;
    }

    public static class Builder {
        private final MeteringPoint point;

        public Builder(MeteringPoint point) {
            this.point = point;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point);
        }
    }
}
