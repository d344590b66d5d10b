/*
 * Shows one image in a centered dialog with no title and a close label. build() must be called
 * before the setters, show() or loadImage(), since it creates the Dialog and finds the image view.
 * loadImage passes the URL to the shared ImageLoader with ParkingUtils.options, and the chained
 * setters return this so calls can be linked.
 */
package com.zalratia.parking.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.utils.ParkingUtils;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

public class DialogPic {
	Dialog dialog;
	private TextView closeView;
	private ImageView bigPicView;
	private Context context;
	private Display display;

	public DialogPic(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressLint("InflateParams")
	public DialogPic build() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pic,
				null);
		// The inflated view gets a minimum width of the screen width minus 100 px, e.g. 980 px on
		// a 1080 px screen.
		bigPicView = (ImageView) view.findViewById(R.id.big_pic);
		closeView = (TextView) view.findViewById(R.id.tv_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing only dismisses; no callback is told.
				dialog.dismiss();
			}
		});
		// 调整布局大小
		view.setMinimumWidth(display.getWidth() - 100);
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		LayoutParams lp = dialogWindow.getAttributes();
		// Zero offsets with CENTER gravity keep the window exactly in the middle of the screen.
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public DialogPic setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public DialogPic setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		// show() always turns cancelable back on, so an earlier setCancelable(false) has no effect
		// once the dialog is shown.
		dialog.setCancelable(true);
		dialog.show();
	}

	public DialogPic loadImage(String url) {
		// A null or empty URL leaves the image view as the layout defines it.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, bigPicView,
					ParkingUtils.options);
		}
		return this;
	}
}
