package com.zalratia.parking.view.crop.square;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Starts the camera or the gallery for a photo; CameraUtils.onActivityResult reads the answer.
 * The result goes to the fragment when one is given, else to the activity.
 */
public class Crop {

	public static final int REQUEST_CAMERA = 6709;
	public static final int REQUEST_PICK = 9162;

	public static void captureFromCamera(Fragment fragment, Activity activity) {
		start(fragment, activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	public static void pickFromGallery(Fragment fragment, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		start(fragment, activity, intent, REQUEST_PICK);
	}

	private static void start(Fragment fragment, Activity activity, Intent intent, int requestCode) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
