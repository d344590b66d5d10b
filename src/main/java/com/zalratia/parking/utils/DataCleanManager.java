/*
 * Sums the size of, and deletes, everything under the internal and external cache directories,
 * walking subfolders recursively. The two top directories themselves are kept.
 */
package com.zalratia.parking.utils;

import android.content.Context;

import java.io.File;

/**
 * Sizes and empties the app's cache directories.
 */
public class DataCleanManager {

	public static long getAllCacheFileSize(Context context) {
		// getExternalCacheDir can be null when external storage is unavailable; sizeOf counts null
		// as 0.
		return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
	}

	public static void clearAllCacheFile(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are emptied first because File.delete fails on a directory that is not
				// empty.
				deleteContents(child);
				child.delete();
			}
		}
	}
}
