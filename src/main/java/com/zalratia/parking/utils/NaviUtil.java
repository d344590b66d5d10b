package com.zalratia.parking.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.entity.Parking;

/**
 * Hands a destination to an installed navigation app: Baidu Map, AMap, or any app that opens
 * geo: links.
 */
public class NaviUtil {

	private static final String BAIDU_MAP = "com.baidu.BaiduMap";
	private static final String AMAP = "com.autonavi.minimap";
	private static NaviUtil instance;
	/** The navigation app found by Navi, or null for a geo: link. */
	private String naviPackage;

	public static NaviUtil getInstance() {
		if (instance == null) {
			instance = new NaviUtil();
		}
		return instance;
	}

	/** Looks up which navigation app is installed. */
	public void Navi(Context context) {
		PackageManager pm = context.getPackageManager();
		naviPackage = null;
		for (String pkg : new String[]{BAIDU_MAP, AMAP}) {
			if (pm.getLaunchIntentForPackage(pkg) != null) {
				naviPackage = pkg;
				return;
			}
		}
	}

	/**
	 * Navigates to the park at latitude, longitude. From a map screen (fromMap) Baidu Map starts
	 * at the position that map located.
	 */
	public void NaviByLL(Activity activity, float latitude, float longitude, boolean fromMap, Parking parking) {
		Navi(activity);
		String name = Uri.encode(parking == null || parking.getParking_name() == null ? "" : parking.getParking_name());
		String uri;
		if (BAIDU_MAP.equals(naviPackage)) {
			String origin = fromMap && GlobalParams.userLatitude != 0
					? "origin=latlng:" + GlobalParams.userLatitude + "," + GlobalParams.userLongitude + "|name:" + Uri.encode("我的位置") + "&" : "";
			uri = "baidumap://map/direction?" + origin + "destination=latlng:" + latitude + "," + longitude
					+ "|name:" + name + "&mode=driving";
		} else if (AMAP.equals(naviPackage)) {
			uri = "androidamap://navi?sourceApplication=" + activity.getPackageName() + "&poiname=" + name
					+ "&lat=" + latitude + "&lon=" + longitude + "&dev=0&style=2";
		} else {
			uri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + name + ")";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			MyToastUtils.showShortToast(activity, "未安装导航软件");
		}
	}
}
