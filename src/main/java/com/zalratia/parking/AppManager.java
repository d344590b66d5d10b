package com.zalratia.parking;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps the activities of multi-screen flows so that they can be closed together, and the
 * server's current date (yyyy-MM-dd) that the calendar screens start from.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();
	/** When set, leaving the arrears screen exits the app. */
	private boolean exitAfterArrears;
	/** The server's current date, yyyy-MM-dd. */
	private String serverDate;

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.push(activity);
	}

	public void finishActivityOfClass(Class<?> cls) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				activity.finish();
				it.remove();
			}
		}
	}

	public void finishAllActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	public void exitApp(Context context) {
		finishAllActivities();
		if (context instanceof Activity) {
			((Activity) context).finishAffinity();
		}
	}

	public boolean getExitAfterArrears() {
		return exitAfterArrears;
	}

	public void setExitAfterArrears(boolean exitAfterArrears) {
		this.exitAfterArrears = exitAfterArrears;
	}

	public String getServerDate() {
		return serverDate;
	}

	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}
}
