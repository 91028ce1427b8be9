/*
 * The camera this machine lacks, for the CameraX stand-ins in androidx/camera: a run or a test
 * attaches a camera by giving the picture its lens sees (attach(bitmap)); preview shows it and a
 * capture saves it as a JPEG. Without an attached camera, binding fails as CameraX does on a device
 * without one. Video is not recorded (the simulated camera has no encoder).
 *   CameraSimulator.attach(BitmapFactory.decodeFile(path)); ... CameraSimulator.detach();
 */
package camera.sim;

import android.graphics.Bitmap;

public final class CameraSimulator {
    private static Bitmap frame;

    private CameraSimulator() {
    }

    public static void attach(Bitmap lensPicture) {
        frame = lensPicture;
    }

    public static void detach() {
        frame = null;
    }

    public static boolean isAttached() {
        return frame != null;
    }

    public static Bitmap frame() {
        return frame;
    }
}
