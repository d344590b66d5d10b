/*
 * Maps a Volley error to a user-facing Chinese message according to its subclass: timeout,
 * network, server or auth failure, or anything else.
 */
package com.zalratia.parking.https.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A readable message for a failed Volley request.
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error) {
        // A null error fails every instanceof test and gets the last, generic message. Volley's
        // NoConnectionError extends NetworkError, so it falls into the second branch.
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        } else if (error instanceof NetworkError) {
            return "亲，网络不给力";
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            return "服务器异常，请稍后重试";
        }
        return "请求失败，请稍后重试";
    }
}
