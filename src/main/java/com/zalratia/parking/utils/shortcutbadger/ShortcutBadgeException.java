package com.zalratia.parking.utils.shortcutbadger;

/** Exception print a shortcut badge has failed */
public class ShortcutBadgeException extends Exception {
	/**
	 * Thrown by Badger.executeBadge when a badge cannot be shown.
	 */
	public ShortcutBadgeException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying exception as the cause.
	 */
	public ShortcutBadgeException(String message, Exception exception) {
		super(message, exception);
	}
}
