/*
 * Shows a full-screen translucent dialog with the parking explanation layout and a close button.
 * The constructor only captures the default display. buildDialog creates the dialog and must run
 * before show, which uses that dialog; it returns this so the calls can be chained.
 */
package com.zalratia.parking.view;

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

public class ParkExplainDialog {
	private Context context;
	private Display display;
	Dialog dialog;
	public ParkExplainDialog(Context context){
		this.context = context;
		WindowManager windowManager = (WindowManager)
				context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}
	@SuppressLint("InflateParams") 
	public ParkExplainDialog buildDialog(){
		// It is inflated with no parent because setContentView attaches it to the dialog below.
		View view = LayoutInflater.from(context).inflate(R.layout.act_parking_indicator, null);
		view.setMinimumWidth(display.getWidth());//设置最小宽度
		ImageView iv_explain_close = (ImageView) view.findViewById(R.id.iv_close_dialog);
		iv_explain_close.setOnClickListener(new View.OnClickListener() {//关闭说明按钮的设置
			@Override
			public void onClick(View v) {
				// This reads the dialog field when the button is clicked, by which time
				// buildDialog has assigned it.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.Theme_Translucent);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		//获取对话框当前的参数值
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window is stretched to the full display width and height, so the translucent theme
		// covers the whole screen.
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		dialogWindow.setAttributes(lp);
		return this;
	}
	public void show(){
		dialog.show();
	}

}
