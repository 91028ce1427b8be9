/*
 * Stands in for CameraX's frame analysis use case (androidx.camera:camera-core, see UseCase): while
 * bound, a new analyzer is handed the simulated camera's current frame.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import camera.sim.CameraSimulator;

import java.util.concurrent.Executor;

/**
 * Gives a newly set analyzer one frame, with only its size, if already bound; CameraX keeps
 * streaming frames while bound.
 */
public class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    private Analyzer analyzer;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.analyzer = analyzer;
        Bitmap frame = CameraSimulator.frame();
        if (getCamera() != null && frame != null) {
            executor.execute(() -> {
                if (this.analyzer == analyzer) {
                    analyzer.analyze(new FrameImage(frame.getWidth(), frame.getHeight()));
                }
            });
        }
    }

    public void clearAnalyzer() {
        analyzer = null;
    }

    private static final class FrameImage implements ImageProxy {
        private final int width;
        private final int height;

        FrameImage(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void close() {
        }
    }

    public static class Builder {
        /**
         * Resolution and backpressure strategy are both ignored here.
         */
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
