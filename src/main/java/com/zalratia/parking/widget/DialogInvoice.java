/*
 * Shows a centred choice sheet asking whether an invoice is personal or for a company, then opens
 * the matching invoice screen with the amount. build stores the amount, wires the three buttons to
 * this object's onClick and creates the Dialog, which must exist before setCancelable,
 * setCanceledOnTouchOutside or show is called. onClick tells the buttons apart by view id.
 * Personal and company each start their screen with the amount under the "money" key and close the
 * dialog, while cancel only closes it.
 */
package com.zalratia.parking.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.invoice.InvoiceCompanyAct;
import com.zalratia.parking.activity.mine.invoice.InvoicePersonalAct;

/**
 * 自定义dailog
 *
 */
public class DialogInvoice implements View.OnClickListener {

    private Context context;
    private Display display;
    private String money;
    private Dialog dialog;
    private TextView personalView, companyView, cancelView;

    public DialogInvoice(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 初始化布局
     */
    @SuppressLint("InflateParams")
    public DialogInvoice build(String money) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.invoice_dialog, null);
        // The content is kept 100 pixels narrower than the display to leave a margin around the
        // centred dialog; on a screen 1080 px wide the minimum is 980 px.
        view.setMinimumWidth(display.getWidth() - 100);
        // 获取自定义Dialog布局中的控件
        this.money = money;
        // 初始化控件
        personalView = (TextView) view.findViewById(R.id.personal);
        companyView = (TextView) view.findViewById(R.id.company);
        cancelView = (TextView) view.findViewById(R.id.cancle);


        // 绑定事件
        personalView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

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

    public DialogInvoice setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public DialogInvoice setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal:
                Intent intent = new Intent(context, InvoicePersonalAct.class);
                // The amount given to build is passed on unchanged as a String, so the receiving
                // screen must read it back as a String under the same key.
                intent.putExtra("money", money);
                context.startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.company:
                Intent intent1 = new Intent(context, InvoiceCompanyAct.class);
                intent1.putExtra("money", money);
                context.startActivity(intent1);
                dialog.dismiss();
                break;
            case R.id.cancle:
                dialog.dismiss();
                break;

            default:
                break;
        }

    }

}
