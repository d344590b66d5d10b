/*
 * Two request paths to the server that report through one CallBack in the same way. postJson turns
 * a bean into a JSON body and queues it on the application's Volley queue. uploadFile sends
 * multipart data through HttpManager inside an AsyncTask. Both read the integer field rs of the
 * reply: a negative rs calls onError, a positive rs calls onSuccess with the whole JSON text, and
 * zero calls onEmpty. A negative rs with errCode U009 also logs the user out: it clears the push
 * alias and the stored sign id and then opens LoginAct. A reply that lacks a needed field ends in
 * onError with the parse message.
 */
package com.zalratia.parking.https.engine;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalratia.parking.MyApplication;
import com.zalratia.parking.activity.login.LoginAct;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.IParkingUrl;
import com.zalratia.parking.https.impl.ParkingEngine;
import com.zalratia.parking.https.impl.UserEngine;
import com.zalratia.parking.https.util.MyJsonObjectRequest;
import com.zalratia.parking.https.util.VolleyErrorHelper;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyLogUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：网络请求管理器
 */
public class RequestManager implements IParkingUrl{

    /**
     * Held statically and created on the first getter call, then reused by every later caller; the
     * getters take no lock.
     */
    private static ParkingEngine parkingEngine;
    private static UserEngine userEngine;

    public static ParkingEngine getParkingEngine() {
        if (parkingEngine == null) parkingEngine = new ParkingEngine();
        return parkingEngine;
    }

    public static UserEngine getUserEngine() {
        if (userEngine == null) userEngine = new UserEngine();
        return userEngine;
    }

    /**
     * With a null paramsObj the body is "{}" but the log shows an empty string. For example, null
     * logs "请求参数：" and sends {}.
     */
    public void postJson(final String url, Object paramsObj, final CallBack callback) {
        String params =  "{}";
        String paramsJson="";
        if(paramsObj!=null){
            paramsJson=GsonUtils.bean2Json(paramsObj);
            params=paramsJson;
        }
        MyLogUtils.info("请求参数：" + paramsJson);
        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleResult(response);
                    }
                    // Any missing field throws JSONException and lands in the catch below. This
                    // covers an absent rs, and an absent errCode or msg when rs is negative. So
                    // the callback gets exactly one call for each reply.
                    public void handleResult(JSONObject response) {
                        MyLogUtils.info("result:" + response.toString());
                        try {
                            int rs = response.getInt("rs");
                            if (rs < 0) {
                                String errCode = response.getString("errCode");
                                // TextUtils.equals accepts null, so an errCode of JSON null simply
                                // takes the else branch.
                                if (TextUtils.equals(errCode, "U009")) {
                                    MyLogUtils.error(url);
                                    //清除推送别名和签名id
                                    JPushInterface.setAlias(MyApplication.getInstance().getApplicationContext(), "", new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int i, String s, Set<String> set) {

                                        }
                                    });
                                    SpUserUtil.clearSignId(MyApplication.getInstance().getApplicationContext());
                                    // The caller hears about the error before the login screen is
                                    // started.
                                    callback.onError("该账号已在其他设备登录，请重新登陆");
                                    Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), LoginAct.class);
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context, not from an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("restart",1);
                                    MyApplication.getInstance().getApplicationContext().startActivity(intent);
                                } else {
                                    callback.onError(response.getString("msg"));
                                }
                            } else if (rs >= 1) {
                                callback.onSuccess(response.toString());
                            } else if (rs == 0) {
                                callback.onEmpty(response.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError("数据解析异常");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley failures, such as a timeout or an error status, never reach
                        // handleResult; the helper turns them into a message string.
                        callback.onError(VolleyErrorHelper.getMessage(error));
                    }
                });
        // A 15000 ms first timeout with one retry and backoff multiplier 1.0. Volley grows the
        // timeout by timeout × multiplier on a retry, so the retry waits 15000 + 15000 × 1.0 =
        // 30000 ms, about 45 s in the worst case.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        // Volley's RequestQueue.start() stops any running dispatchers before it creates new ones,
        // so each call here restarts the queue's threads.
        MyApplication.getInstance().getRequestQueue().start();
    }



    /**
     * Sends three text fields with the files: file_type, source_type (from businessType) and plate
     * (from venueid).
     */
    public void uploadFile(final String url,int fileType,int businessType,String venueid,final Map<String,FileBody> files,final CallBack callback) {
        // A new HttpManager for each upload, because its post field is rewritten on every call and
        // must not be shared between uploads.
        final HttpManager httpManager = new HttpManager();
        MyLogUtils.info("地址:" + url);
        final Map<String,String> params=new HashMap<String,String>();
        params.put("file_type",""+fileType);
        params.put("source_type",""+businessType);
        params.put("plate",venueid);
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so every
        // callback method runs on the main thread.
        new AsyncTask<Void,Void,String>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected String upload(Void... voids) {
                return httpManager.postMultipart(url,params, files);
            }

            @Override
            protected String doInBackground(Void... voids) {
                return upload(voids);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                onUploadResult(result);
            }

            protected void onUploadResult(String result) {
                MyLogUtils.info("上传图片：" +result);
                // Null means HttpManager saw a status other than 200 or an exception, so a single
                // generic network message covers all of those cases.
                if (result == null) {
                    callback.onError("亲，网络不给力");
                } else {
                    MyLogUtils.info(result);
                    JSONObject response=null;
                    try {
                        // A body that is not valid JSON throws here and is reported as a parse
                        // error.
                        response= new JSONObject(result);
                        int rs = response.getInt("rs");
                        if (rs < 0) {
                            String errCode = response.getString("errCode");
                            if (TextUtils.equals(errCode, "U009")) {
                                //清除推送别名和签名id
                                JPushInterface.setAlias(MyApplication.getInstance().getApplicationContext(), "", new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {

                                    }
                                });
                                SpUserUtil.clearSignId(MyApplication.getInstance().getApplicationContext());
                                callback.onError("该账号已在其他设备登录，请重新登陆");
                                Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), LoginAct.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("restart",1);
                                MyApplication.getInstance().getApplicationContext().startActivity(intent);
                            } else {
                                callback.onError(response.getString("msg"));
                            }
                        } else if (rs >= 1) {
                            callback.onSuccess(response.toString());
                        } else if (rs == 0) {
                            callback.onEmpty(response.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError("数据解析异常");
                    }

                }
            }
        }.execute();
    }

}
