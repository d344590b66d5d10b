/*
 * Handles the 完成 button of InvoicePersonalAct, submitting only when validateInput succeeds so
 * submitInvoice sees freshly validated fields.
 */
package com.zalratia.parking.activity.mine.invoice;

import android.view.View;

class InvoiceSubmitListener implements View.OnClickListener {
    final InvoicePersonalAct activity;

    InvoiceSubmitListener(final InvoicePersonalAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (this.activity.validateInput()) {
            this.activity.submitInvoice();
        }
    }
}
