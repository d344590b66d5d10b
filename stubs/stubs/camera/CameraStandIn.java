// Stand-in for the device camera that ScanQrcodeAct reads.
package stubs.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The camera's picture is the image file named by the system property "camera.image".
 */
public class CameraStandIn {

    /** The camera's picture, or null when no image is set or it can't be read. */
    public static Bitmap takePicture() {
        String path = System.getProperty("camera.image");
        if (path == null) return null;
        // read through a stream: decodeFile's own close needs java.io opened to Robolectric
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
