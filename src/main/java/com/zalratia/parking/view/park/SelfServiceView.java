/*
 * Callbacks for the self-service screen, each taking a message string.
 */
package com.zalratia.parking.view.park;

public interface SelfServiceView {

    void showMessage(String msg);

    void showNotice(String msg);

    void showWarning(String msg);

    void showError(String msg);
}
