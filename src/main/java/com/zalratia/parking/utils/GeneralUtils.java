package com.zalratia.parking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalratia.parking.entity.VersionBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;

import org.json.JSONObject;

public class GeneralUtils {

	private static GeneralUtils instance;

	public static GeneralUtils getInstance() {
		if (instance == null) {
			instance = new GeneralUtils();
		}
		return instance;
	}

	/** True when text holds only letters and digits; otherwise says so. */
	public static boolean isLettersAndDigits(Context context, String text) {
		if (text.matches("[A-Za-z0-9]+")) {
			return true;
		}
		MyToastUtils.showShortToast(context, "只能输入字母和数字");
		return false;
	}

	/**
	 * Asks the server for the latest version and offers its download when it is newer than this
	 * one. type 1 (asked by the user) also says when this version is the latest.
	 */
	public void toVersion(final Context context, final int type) {
		RequestManager.getUserEngine().checkVersionUpgrade(new VersionBean(), new CallBack() {
			@Override
			public void onSuccess(String msg) {
				JSONObject version = null;
				try {
					version = new JSONObject(msg).optJSONObject("object");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (version != null && version.optInt("version_code") > ParkingUtils.getAppVer(context)) {
					final String url = version.optString("download_url");
					new AlertDialog.Builder(context).setTitle("发现新版本 " + version.optString("version_name"))
							.setMessage(version.optString("content"))
							.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								}
							}).setNegativeButton("取消", null).show();
				} else {
					onEmpty(msg);
				}
			}

			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(context, msg);
			}

			@Override
			public void onEmpty(String msg) {
				if (type == 1) {
					MyToastUtils.showShortToast(context, "已是最新版本");
				}
			}
		});
	}
}
