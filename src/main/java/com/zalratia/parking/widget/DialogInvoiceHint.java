/*
 * Shows a centred notice with a single confirm button that calls a listener and then closes. build
 * inflates the layout, wires the button to this object's onClick and creates the Dialog, so it
 * must run before any other method. show turns cancelling off just before display on every call.
 * That keeps the back key from closing the notice and overrides any earlier setCancelable(true).
 */
package com.zalratia.parking.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratia.parking.R;

/**
 * 自定义dailog
 *
 */
public class DialogInvoiceHint implements View.OnClickListener {

    private Context context;
    private Display display;
    private Dialog dialog;
    private TextView confirmView;

    public DialogInvoiceHint(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 初始化布局
     */
    @SuppressLint("InflateParams")
    public DialogInvoiceHint build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.invoicehint_dialog, null);
        // The content is kept 100 pixels narrower than the display, so on a screen 1080 px wide
        // the minimum width is 980 px.
        view.setMinimumWidth(display.getWidth() - 100);
        // 获取自定义Dialog布局中的控件
        // 初始化控件
        confirmView = (TextView) view.findViewById(R.id.make_sure);

        // 绑定事件
        confirmView.setOnClickListener(this);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public DialogInvoiceHint setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public DialogInvoiceHint setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.setCancelable(false);
        dialog.show();
    }

    DialogClickListener clickListener;

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface DialogClickListener {
        void onConfirm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_sure:
                // The listener runs before the dialog is dismissed, so it is called while the
                // notice is still showing.
                clickListener.onConfirm();
                dialog.dismiss();
                break;
            default:
                break;
        }

    }

}
