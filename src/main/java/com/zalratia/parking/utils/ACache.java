/*
 * Stores each value as a file in an ACache folder under the app's cache directory, named by the
 * key's hashCode, so values outlive the process until the cache is cleared. Strings are stored as
 * UTF-8 bytes, JSON arrays as their string form and bitmaps as PNG. The get methods reverse this
 * and return null when the file is missing, unreadable or unparsable. Each call to get builds a
 * fresh instance over the same folder, so instances share state only through the files.
 */
package com.zalratia.parking.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A cache of strings, JSON arrays and bitmaps by key, one file each under the app's cache
 * directory, kept across runs.
 */
public class ACache {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// Runs on every get; it is harmless when the folder already exists.
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		write(key, value.getBytes(UTF8));
	}

	public void put(String key, JSONArray value) {
		put(key, value.toString());
	}

	public void put(String key, Bitmap value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		value.compress(Bitmap.CompressFormat.PNG, 100, out);
		write(key, out.toByteArray());
	}

	public String getAsString(String key) {
		byte[] data = read(key);
		return data == null ? null : new String(data, UTF8);
	}

	public JSONArray getAsJSONArray(String key) {
		String text = getAsString(key);
		try {
			// Text that is not a JSON array returns null, the same as a missing key.
			return text == null ? null : new JSONArray(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public Bitmap getAsBitmap(String key) {
		byte[] data = read(key);
		// decodeByteArray returns null for bytes that are not an image.
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public boolean remove(String key) {
		return file(key).delete();
	}

	private File file(String key) {
		// Keys with equal hashCode share one file. For example, "Aa" and "BB" both hash to 2112,
		// so writing one replaces the other.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	private void write(String key, byte[] data) {
		try (OutputStream out = new FileOutputStream(file(key))) {
			out.write(data);
		} catch (IOException e) {
			// A write failure is only printed; the caller is not told.
			e.printStackTrace();
		}
	}

	private byte[] read(String key) {
		File file = file(key);
		// A missing key gives null rather than an exception.
		if (!file.exists()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
