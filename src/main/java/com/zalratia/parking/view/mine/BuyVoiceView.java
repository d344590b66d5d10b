/*
 * Callbacks for the purchase screen; showPurchaseResult receives a name, an amount and a phone.
 */
package com.zalratia.parking.view.mine;

public interface BuyVoiceView {

    void showPurchaseResult(String name, String money, int phone);

    void hideLoading();

    void showEmpty();

    void showMessage(String msg);
}
