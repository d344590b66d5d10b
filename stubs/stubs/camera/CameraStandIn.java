// Stand-in for the device camera that ScanQrcodeAct reads.
package stubs.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The camera's picture is the image file named by the system property "camera.image".
 */
public class CameraStandIn {

    /** The camera's picture, or null when no image is set or it can't be read. */
    public static Bitmap takePicture() {
        String path = System.getProperty("camera.image");
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
