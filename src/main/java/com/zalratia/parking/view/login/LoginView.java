/*
 * Callbacks for the login screen, including start and end animations applied to a given view.
 */
package com.zalratia.parking.view.login;

import android.view.View;

public interface LoginView {

    void mStartAnim(View view);

    void mEndAnim(View view);


    void showMessage(String msg);

    void hideLoading();

    void showError(String msg);

    void showEmpty();
}
