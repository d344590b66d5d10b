/*
 * Callbacks for the registration screen; showStep receives the index of the current tab.
 */
package com.zalratia.parking.view.login;

public interface RegisterView {

    void showNotice(String msg);

    void showWarning(String msg);

    void showEmpty();

    void showError(String msg);

    void hideLoading();

    void showMessage(String msg);

    void showStep(int currentTab);
}
