package com.zalratia.parking.activity.mine.invoice;

import com.zalratia.parking.widget.DialogInvoiceHint;

// 对话框事件回调
class InvoicePersonalAct$2$1 implements DialogInvoiceHint.DialogClickListener {
    final InvoicePersonalAct$2 callback;

    InvoicePersonalAct$2$1(final InvoicePersonalAct$2 callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // Confirming the hint dialog closes the invoice form.
        this.callback.activity.finish();
    }
}
