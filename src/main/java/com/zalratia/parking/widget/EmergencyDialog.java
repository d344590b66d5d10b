/*
 * Builds a centered confirm dialog with a logo, a message, a confirm label and a cancel label.
 * build() inflates the layout, wires both labels and positions the window, and must run before any
 * other method. Callers then fill it with setContent and setLogo, or with setDefaultContent,
 * register a DialogClickListener and call show().
 */
package com.zalratia.parking.widget;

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

/**
 * 紧急联系电话、预约停车位
 */
public class EmergencyDialog {
	Dialog dialog;
	private TextView confirmView;
	private TextView cancelView;
	private TextView contentView;
	private ImageView logoView;
	private Context context;
	private Display display;
	DialogClickListener clickListener;

	public EmergencyDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public EmergencyDialog build() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_emergency, null);
		// 调整布局大小
		view.setMinimumWidth(display.getWidth() - 150);
		// By this point the view has a minimum width of the screen width minus 150 px, e.g. 930 px
		// on a 1080 px screen.
		confirmView = (TextView) view.findViewById(R.id.dialog_btn);
		cancelView = (TextView) view.findViewById(R.id.dialog_cancel);
		contentView = (TextView) view.findViewById(R.id.dialog_content);
		logoView = (ImageView) view.findViewById(R.id.dialog_logo);
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no listener registered, confirm does nothing, not even dismiss; with one,
				// the dialog is dismissed before onConfirm runs.
				if (clickListener != null) {
					dialog.dismiss();
					clickListener.onConfirm();
				}
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel only dismisses and tells no listener.
				dialog.dismiss();
			}
		});
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public EmergencyDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public EmergencyDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public EmergencyDialog show() {
		dialog.show();
		return this;
	}

	public void setContent(String message) {
		// A null or empty message keeps the text the layout already shows.
		if (!TextUtils.isEmpty(message)) {
			contentView.setText(message);
		}
	}

	public void setLogo(int resID) {
		logoView.setImageResource(resID);
	}

	public void setDefaultContent() {
		// Hides the logo completely and replaces the message and the confirm label with fixed
		// reservation wording.
		logoView.setVisibility(View.GONE);
		contentView.setText("确定预约吗？");
		confirmView.setText("确定");
	}

	public void setClickListener(DialogClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface DialogClickListener {
		void onConfirm();
	}
}
