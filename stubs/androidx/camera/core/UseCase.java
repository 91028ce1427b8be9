/*
 * Stands in for CameraX's use case base (androidx.camera:camera-core; the served versions lack the
 * VideoCapture the app uses and need newer androidx). A use case works once bound to a camera.
 */
package androidx.camera.core;

public abstract class UseCase {
    Camera boundCamera;

    public Camera getCamera() {
        return boundCamera;
    }

    public void onBind(Camera camera) {
        boundCamera = camera;
    }

    public void onUnbind() {
        boundCamera = null;
    }
}
