/*
 * Parses the common invoice titles returned for the user and feeds them to InvoicePersonalAct: the
 * strings are appended to the activity's contents list, which the title picker later receives, and
 * the first entry becomes the shown title. Errors show a toast; an empty response changes nothing.
 */
package com.zalratia.parking.activity.mine.invoice;

import com.zalratia.parking.entity.TimeBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;

import java.util.List;

class InvoiceContentCallback implements CallBack {
    final InvoicePersonalAct activity;

    InvoiceContentCallback(final InvoicePersonalAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String result) {
        final TimeBean timeBean = GsonUtils.json2Bean(result, TimeBean.class);
        final List<String> list = timeBean.getList();
        // Appends rather than replaces, so entries from an earlier load stay in the list.
        this.activity.contents.addAll(list);
        if (this.activity.contents.size() > 0) {
            this.activity.invoiceTitleView.setText(this.activity.contents.get(0));
        }
    }

    @Override
    public void onError(final String errorMessage) {
        MyToastUtils.showShortToast(this.activity, errorMessage);
    }

    @Override
    public void onEmpty(final String emptyMessage) {
    }
}
