/*
 * Attached by InvoiceAddCallback after a successful submit; it reaches the invoice activity
 * through that callback's field rather than holding its own reference.
 */
package com.zalratia.parking.activity.mine.invoice;

import com.zalratia.parking.widget.DialogInvoiceHint;

// 对话框事件回调
class InvoiceAddedDialogListener implements DialogInvoiceHint.DialogClickListener {
    final InvoiceAddCallback callback;

    InvoiceAddedDialogListener(final InvoiceAddCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // Confirming the hint dialog closes the invoice form.
        this.callback.activity.finish();
    }
}
