/*
 * Callbacks for the park detail screen, covering loading, empty and message states.
 */
package com.zalratia.parking.view.park;

public interface ParkDetailView {

    void hideLoading();

    void showEmpty();

    void showMessage(String msg);

    void showError(String msg);

    void showWarning(String msg);
}
