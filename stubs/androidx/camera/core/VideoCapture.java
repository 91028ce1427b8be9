/*
 * Stands in for CameraX's old video capture use case (androidx.camera:camera-core, see UseCase). The
 * simulated camera has no video encoder, so a recording ends in onError with ERROR_ENCODER, or
 * ERROR_INVALID_CAMERA when the use case is not bound.
 */
package androidx.camera.core;

import android.util.Size;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Never writes the given file; the only check is whether it is bound.
 */
public class VideoCapture extends UseCase {
    public static final int ERROR_ENCODER = 1;
    public static final int ERROR_INVALID_CAMERA = 5;

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static class OutputFileResults {
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public void startRecording(OutputFileOptions options, Executor executor, OnVideoSavedCallback callback) {
        if (getCamera() == null) {
            executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA, "Not bound to a Camera", null));
        } else {
            executor.execute(() -> callback.onError(ERROR_ENCODER, "No video encoder on this camera", null));
        }
    }

    /**
     * A no-op; CameraX ends the recording here.
     */
    public void stopRecording() {
    }

    public static class Builder {
        /**
         * Resolution, frame rate and bit rate are ignored.
         */
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            return this;
        }

        public Builder setBitRate(int bitRate) {
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture();
        }
    }
}
