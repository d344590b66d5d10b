package com.zalratia.parking.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyBitmapUtils {

	/** The picture at uri, or null if it can't be read. */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Saves bitmap as a PNG named fileName at the external storage root. */
	public static void saveBitmap(Bitmap bitmap, String fileName) {
		try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
