package com.zalratia.parking.activity.mine.invoice;

import android.content.Intent;

import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.widget.DialogInvoiceHint;

// 提交发票回调
class InvoiceAddCallback implements CallBack {
    final InvoicePersonalAct activity;

    InvoiceAddCallback(final InvoicePersonalAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String result) {
        // Broadcasts "com.zalratia.getinvoice" before the hint dialog is shown, so listeners for
        // that action learn a new invoice was added.
        this.activity.sendBroadcast(new Intent("com.zalratia.getinvoice"));
        final DialogInvoiceHint dialog = new DialogInvoiceHint(this.activity).build();
        dialog.show();
        // The listener is attached after show(). The form closes only when the user confirms.
        dialog.setClickListener(new InvoiceAddedDialogListener(this));
    }

    @Override
    public void onError(final String result) {
        MyToastUtils.showShortToast(this.activity, result);
    }

    @Override
    public void onEmpty(final String result) {
    }
}
