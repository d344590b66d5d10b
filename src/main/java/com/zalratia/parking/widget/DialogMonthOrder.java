/*
 * Bottom-anchored dialog that shows fixed monthly-rental terms with an agreement box that is
 * ticked and locked. Callers construct it, call build() to inflate and wire the layout, and set a
 * listener with setConfirmListener. The confirm button calls that listener and then dismisses; the
 * close icon only dismisses. Tapping outside also cancels it.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;

public class DialogMonthOrder extends Dialog {

	/**
	 * 上下文对象 *
	 */
	private Context context;

	/**
	 * Screen display read at construction; build() uses its width as the minimum width of the
	 * dialog content.
	 */
	private Display display;

	private TextView contentText1,contentText2,contentText3,contentText4,contentText5;
	private ImageView closeButton;
	private Button confirmButton;
	private CheckBox monthCheckBox;
	private MyOnClickListener listener;

	public DialogMonthOrder(Context context) {
		super(context);
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public DialogMonthOrder(Context context, int theme) {
		super(context, theme);
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressLint("InflateParams")
	public   DialogMonthOrder build() {
		// build() has to run before show(), since it inflates the layout, binds the text and
		// listeners, and sets the content view.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_monthorder, null);
		// 设置自定义对话框的大小
		view.setMinimumWidth(display.getWidth() );
		confirmButton = (Button) view.findViewById(R.id.btnSure);
		closeButton = (ImageView) view.findViewById(R.id.iv_close);
		monthCheckBox = (CheckBox) view.findViewById(R.id.cb_month);
		contentText1 = (TextView) view.findViewById(R.id.tv_content1);
		contentText2 = (TextView) view.findViewById(R.id.tv_content2);
		contentText3 = (TextView) view.findViewById(R.id.tv_content3);
		contentText4 = (TextView) view.findViewById(R.id.tv_content4);
		contentText5 = (TextView) view.findViewById(R.id.tv_content5);
		bindContent();
		setContentView(view);
		setCanceledOnTouchOutside(true);
		Window dialogWindow = this.getWindow();
		// Pins the window to the bottom edge with zero offsets.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	private void bindContent() {
		// Ticked and disabled, so the agreement box always shows as accepted and cannot be
		// changed.
		monthCheckBox.setChecked(true);
		monthCheckBox.setEnabled(false);
		contentText1.setText("一、收取的月租费用只限于用户包月的停车场场地使用租金，不包含车辆保管费，即双方只构成停车场场地租赁关系，不构成保管关系。");
		contentText2.setText("二、租约期满，车主若需继续租赁，应在协议到期前通过APP进行续期；否则，将视用户自动终止协议。");
		contentText3.setText("三、租约到期后仍未办理续租的用户，车辆进出时一律按停车场公布的收费标准进行收费。");
		contentText4.setText("四、用户承诺并遵守《停车场管理规定》，不得乱停乱放，占用道路或他人车位，凡进出小区停车场必须服从当值安全员的指挥。");
		contentText5.setText("注：停车场包月只是一种结算方式，停车场并不为您预约或保留车位！\n        同时购买单停车场和多停车场包月的用户，购买费用会分别计算，不会有互相抵扣的情况！");
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setConfirmListener may be called before
				// or after build() but has to be called before the button is tapped.
				listener.onConfirm();
				dismiss();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}


	/**
	 * Replaces any previous listener; only the confirm button calls it.
	 */
	public   void setConfirmListener(MyOnClickListener listener){
		this.listener=listener;
	}

	public  interface  MyOnClickListener{
		public void onConfirm();
	}


}
