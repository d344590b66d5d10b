/*
 * Callbacks for the map screen; showPark receives one ParkBean to display, and the others report
 * loading and message states.
 */
package com.zalratia.parking.view.park;

import com.zalratia.parking.entity.ParkBean;

public interface MapView {

    void hideLoading();

    void showPark(ParkBean parkBean);

    void showEmpty();

    void showError(String msg);

    void showWarning(String msg);

    void showMessage(String msg);
}
