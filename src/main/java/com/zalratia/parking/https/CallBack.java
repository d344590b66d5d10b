/*
 * Callback contract for server request results.
 */
package com.zalratia.parking.https;

/**
 * 描述：网络请求结果的回调
 */
public interface CallBack {
    void onSuccess(String msg);
    void onError(String msg);
    void onEmpty(String msg);
}
