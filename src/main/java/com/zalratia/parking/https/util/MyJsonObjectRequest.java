/*
 * Fixes Volley's JsonObjectRequest to POST, with the given string as the body. It replaces the
 * header map with a single terminal header. The parent parses the response into a JSONObject and
 * hands it to the listener.
 */
package com.zalratia.parking.https.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * POSTs the JSON string RequestManager builds (application/json; charset=utf-8),
 * with the "terminal: 0" header that HttpManager also sends.
 */
public class MyJsonObjectRequest extends JsonObjectRequest {

    public MyJsonObjectRequest(String url, String params, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, params, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call, so only this header is added; the content type still comes from
        // the parent's body content type.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("terminal", "0");
        return headers;
    }
}
