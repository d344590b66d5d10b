/*
 * Started service that reports whether the GPS provider is on. Each start command checks
 * LocationManager and sends a broadcast whose action is picked by GlobalParams.gpsFlag, with the
 * extra "open" set to 1 when GPS is off and 2 when it is on. Flag values 1, 2 and 3 each map to
 * their own action, and any other value sends nothing. The service cannot be bound.
 */
package com.zalratia.parking.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalratia.parking.GlobalParams;

/**
 * gps广播
 */
public class GpsService extends Service{
	public final static String ACTION="com.zalratia.parking.utils.GpsService";
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Null binder, so callers reach this service only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initGpsStatus();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 判断gps是否打开
	 */
	private void initGpsStatus(){
		LocationManager locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// For example, gpsFlag 2 with GPS disabled sends action com.parking.mapGps with open=1.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			//判断是哪个界面发送的服务
			if (GlobalParams.gpsFlag==1){
				Intent intent = new Intent("com.parking.mainGps");
				intent.putExtra("open",1);
				sendBroadcast(intent);
			}else if (GlobalParams.gpsFlag==2){
				Intent intent = new Intent("com.parking.mapGps");
				intent.putExtra("open",1);
				sendBroadcast(intent);
			}else if (GlobalParams.gpsFlag==3){
				Intent intent = new Intent("com.boyonditsm.searchCitygps");
				intent.putExtra("open",1);
				sendBroadcast(intent);
			}
		}else {
			//判断是哪个界面发送的服务
			if (GlobalParams.gpsFlag==1){
				Intent intent = new Intent("com.parking.mainGps");
				intent.putExtra("open",2);
				sendBroadcast(intent);
			}else if (GlobalParams.gpsFlag==2){
				Intent intent = new Intent("com.parking.mapGps");
				intent.putExtra("open",2);
				sendBroadcast(intent);
			}else if (GlobalParams.gpsFlag==3){
				Intent intent = new Intent("com.boyonditsm.searchCitygps");
				intent.putExtra("open",2);
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
