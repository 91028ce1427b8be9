/*
 * Stands in for CameraX's image frame (androidx.camera:camera-core, see UseCase).
 */
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    @Override
    void close();
}
