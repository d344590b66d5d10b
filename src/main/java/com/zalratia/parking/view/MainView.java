/*
 * Callbacks the main screen implements. showIcons takes a pair of bitmaps for each of four tabs,
 * and the show methods other than showBaseInfo, showIcons and showMapPosition take a message
 * string.
 */
package com.zalratia.parking.view;

import android.graphics.Bitmap;

import com.zalratia.parking.entity.MyBaseInfoBean;

public interface MainView {

    void showBaseInfo(MyBaseInfoBean bean);

    void showIcons(Bitmap home, Bitmap unHome, Bitmap tool, Bitmap unTool, Bitmap news, Bitmap unNews, Bitmap mine, Bitmap unMine);

    void showToast(String msg);

    void showMapPosition(int tag, int position);

    void showError(String msg);

    void showNotice(String msg);

    void showWarning(String msg);

    void showMessage(String msg);

    void hideLoading();
}
