/*
 * Callbacks for the paged parking record list, reporting the current page.
 */
package com.zalratia.parking.view.park;

public interface ParkRecordView {

    void showPage(int currentPage);

    void hideLoading();

    void showPageWithMessage(int currentPage, String msg);
}
