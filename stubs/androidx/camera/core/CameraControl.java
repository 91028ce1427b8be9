/*
 * Stands in for CameraX's camera control (androidx.camera:camera-core, see UseCase): torch and the
 * last focus / metering request of the simulated camera.
 */
package androidx.camera.core;

public class CameraControl {
    private boolean torchOn;
    private FocusMeteringAction lastFocus;

    public void enableTorch(boolean torch) {
        torchOn = torch;
    }

    public void startFocusAndMetering(FocusMeteringAction action) {
        lastFocus = action;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public FocusMeteringAction getLastFocus() {
        return lastFocus;
    }
}
