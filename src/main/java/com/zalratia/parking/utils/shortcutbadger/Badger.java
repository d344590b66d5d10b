package com.zalratia.parking.utils.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/** Interface to interact with badger implementations */
public interface Badger {
	/** Print badge or throw a ShortcutBadgeException */
	void executeBadge(Context context, ComponentName componentName,
			int badgeCount) throws ShortcutBadgeException;

	/** returns all the supported launcher class names for this badger. */
	List<String> getSupportLaunchers();
}
