/*
 * Callbacks for the arrears payment screen, covering the pay dialog, success and status states.
 */
package com.zalratia.parking.view.park;

public interface ArrearsView {

    void showPaySuccess();

    void showPayDialog();

    void showEmpty();

    void hideLoading();

    void showMessage(String msg);
}
