package com.zalratia.parking.view.crop.square;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads the photo that Crop asked for: the picked image's Uri, or the camera's picture saved to
 * a file in the app's cache. Anything else, or a cancel, gives null.
 */
public class CameraUtils {

	public static Uri onActivityResult(Fragment fragment, Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		if (requestCode == Crop.REQUEST_PICK) {
			return data.getData();
		}
		if (requestCode == Crop.REQUEST_CAMERA) {
			if (data.getData() != null) {
				return data.getData();
			}
			Bitmap photo = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
			if (photo == null) {
				return null;
			}
			File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				return null;
			}
			return Uri.fromFile(file);
		}
		return null;
	}
}
