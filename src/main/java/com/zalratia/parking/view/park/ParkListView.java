/*
 * Callbacks for the paged park list: refresh and load-more completion, page number updates with or
 * without a message, and status states.
 */
package com.zalratia.parking.view.park;

public interface ParkListView {


    void showLoadMoreDone();

    void showRefreshDone();

    void hideLoading();

    void showPage(int currentPage);

    void showMessage(String msg);

    void showError(String msg);

    void showWarning(String msg);

    void showEmpty();

    void showPageWithMessage(int currentPage, String msg);
}
