/*
 * Shows the act_parking_indicator layout in a dialog sized to the default display and closed by
 * tapping iv_close_dialog. The constructor captures the display, builder inflates the view and
 * creates the Dialog, and show displays it, so builder must run before show.
 */
package com.zalratia.parking.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalratia.parking.R;

/**
 * 获取车位的描述
 * 
 * 
 */
public class ParkExplainDialog {

	private Context context;
	private Dialog dialog;

	/**
	 * Read once in the constructor; builder sizes both the view and the window from it.
	 */
	private Display display;

	public ParkExplainDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressLint("InflateParams")
	public ParkExplainDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.act_parking_indicator, null);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		// 获取自定义Dialog布局中的控件
		ImageView closeDialog=(ImageView) view.findViewById(R.id.iv_close_dialog);
		closeDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses the Dialog that builder assigns.
				dialog.dismiss();
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.Theme_Translucent);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Full display width and height, so the window spans the whole screen.
		lp.width = display.getWidth(); // 宽度
		lp.height = display.getHeight(); // 高度
		dialogWindow.setAttributes(lp);

		// Returning itself allows builder().show() in one chain.
		return this;
	}

	public void show() {
		dialog.show();
	}
}
