/*
 * Stands in for CameraX's preview use case (androidx.camera:camera-core, see UseCase): once bound and
 * given a surface provider, the provider shows what the simulated camera's lens sees.
 */
package androidx.camera.core;

import android.graphics.Bitmap;

import camera.sim.CameraSimulator;

public class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    public interface SurfaceProvider {
        void onSurfaceRequested(Bitmap frame);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        show();
    }

    @Override
    public void onBind(Camera camera) {
        super.onBind(camera);
        show();
    }

    private void show() {
        if (surfaceProvider != null && getCamera() != null) {
            surfaceProvider.onSurfaceRequested(CameraSimulator.frame());
        }
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
