/*
 * Checks a remote fir app version record in the background and tells a listener whether the
 * installed app needs updating. init stores the app id and token in static fields that testUpdate
 * reads when building its request URL, so init must run first. The request and JSON parsing run in
 * doInBackground, and the version comparison and listener calls run in onPostExecute.
 */
package com.leaf.library.fir;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.leaf.library.http.HttpHelper;
import com.leaf.library.util.AndroidUtil;
import com.leaf.library.util.JSONUtil;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * 第三方更新工具
 * FirUtil
 */
public class FirUtil {

	static String appid;
	static String token;

	/**
	 * 初始化
	 * init
	 * @param appid
	 * @param token
	 */
	public static void init(String appid, String token) {
		FirUtil.appid = appid;
		FirUtil.token = token;
	}

	/**
	 * 检查更新接口
	 * @param listener
	 */
	public static void testUpdate(final Context context, final TestUpdateListener listener) {
		new AsyncTask<Void, Void, FirVersion>() {

			@Override
			protected FirVersion doInBackground(Void... params) {
				String url = String.format("https://fir.im/api/v2/app/version/%s?token=%s", appid, token);
				HttpHelper helper = HttpHelper.getInstance();
				HttpRequestBase get = HttpHelper.createGetRequest(url, null, null);
				FirVersion version = null;
				try {
					String responseString = helper.executeRequest(get);
					Log.i("fir update result", responseString);
					JSONObject jsonObject = new JSONObject(responseString);
					version = JSONUtil.toBean(jsonObject, FirVersion.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return version;
			}

			@Override
			protected void onPostExecute(FirVersion result) {
				if (result != null) {
					int versionCode = AndroidUtil.getVersionCode(context);
					String versionName = AndroidUtil.getVersionName(context);
					// A higher remote version code means an update; an equal code still needs one
					// when the remote short version differs from the local version name, e.g.
					// remote 5 and 1.0.1 against local 5 and 1.0.0. A lower remote code takes the
					// no-update branch.
					if (result.getVersion() > versionCode) {
						Log.i("info", "need update");
						if (listener != null) {
							listener.showNeedUpdate(context, result.getInstallUrl(), result.getChangelog());
						}
					} else if (result.getVersion() == versionCode && !versionName.equals(result.getVersionShort())) {
						Log.i("info", "need update");
						if (listener != null) {
							listener.showNeedUpdate(context, result.getInstallUrl(), result.getChangelog());
						}
					} else {
						Log.i("info", "not need update");
						if (listener != null) {
							listener.showNoNeedUpdate(context);
						}
					}
				}
			}
		}.execute();
	}

	public interface TestUpdateListener {

		public void showNeedUpdate(Context context, String url, String changelog);

		public void showNoNeedUpdate(Context context);
	}
}
