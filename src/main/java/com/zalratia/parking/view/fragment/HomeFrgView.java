/*
 * Callbacks for the home fragment, covering loading toggles plus empty and message states.
 */
package com.zalratia.parking.view.fragment;

public interface HomeFrgView {

    void hideLoading();

    void showEmpty();

    void showError(String msg);

    void showWarning(String msg);

    void showNotice(String msg);

    void showLoading();
}
