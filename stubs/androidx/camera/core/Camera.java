/*
 * Stands in for CameraX's bound camera (androidx.camera:camera-core, see UseCase).
 */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
