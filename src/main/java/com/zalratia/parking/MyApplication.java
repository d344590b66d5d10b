/*
 * Android creates this object before any activity, so onCreate stores it in the static field that
 * getInstance returns; the request queue is built lazily on first use and then shared.
 */
package com.zalratia.parking;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds the Volley queue and sets up the image loader and push at start.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private RequestQueue requestQueue;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Built from the application context, so the queue keeps no activity alive; later
			// calls reuse it.
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}
}
