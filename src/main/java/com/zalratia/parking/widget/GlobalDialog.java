/*
 * Shows a centered notice dialog with a logo, a message, a confirm label and an optional cancel
 * label. build() inflates and wires the confirm label and must precede all other calls. Later
 * setters change the text, style or cancel behaviour and return this for chaining. setNoticeStyle
 * and setErrorStyle apply preset text, logo and confirm background. setOnCancelContext makes any
 * cancel of the dialog exit the app through AppManager.
 */
package com.zalratia.parking.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;

public class GlobalDialog {
	Dialog dialog;
	private TextView confirmView;
	private TextView cancelView;
	private TextView contentView;
	private ImageView logoView;
	private Context context;
	private Display display;
	DialogClickListener clickListener;

	public GlobalDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public GlobalDialog build() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_global, null);
		// 调整布局大小
		view.setMinimumWidth(display.getWidth() - 150);
		confirmView = (TextView) view.findViewById(R.id.dialog_btn);
		cancelView = (TextView) view.findViewById(R.id.dialog_cancel);
		contentView = (TextView) view.findViewById(R.id.dialog_content);
		logoView = (ImageView) view.findViewById(R.id.dialog_logo);
		// Without a listener the confirm label does nothing; with one, the dialog is dismissed
		// first and onConfirm runs after.
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					dialog.dismiss();
					clickListener.onConfirm();
				}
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

	public GlobalDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 取消对话框时退出应用
	 */
	public GlobalDialog setOnCancelContext(final Context context) {
		// This fires on cancel, such as the back key or an outside touch when those are allowed,
		// but not on a plain dismiss(); the exit uses the context passed here.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				AppManager.getInstance().exitApp(context);
			}
		});
		return this;
	}

	/**
	 * 设置点击取消按钮
	 */
	public GlobalDialog setCancelButton(String msg,
			View.OnClickListener clickListener) {
		// The label is made visible on every call; a null or empty msg keeps its current text.
		cancelView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(msg)) {
			cancelView.setText(msg);
		}
		// A caller's listener replaces the default dismissal, so it must dismiss the dialog itself
		// if it should close.
		if (clickListener != null) {
			cancelView.setOnClickListener(clickListener);
		} else {
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
		return this;
	}

	public GlobalDialog setConfirmText(String text) {
		// A null or empty text leaves the confirm label unchanged.
		if (!TextUtils.isEmpty(text)) {
			confirmView.setText(text);
		}
		return this;
	}

	public GlobalDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public GlobalDialog show() {
		dialog.show();
		return this;
	}

	public void setContent(String message) {
		if (!TextUtils.isEmpty(message)) {
			contentView.setText(message);
		}
	}

	public void setLogo(int resID) {
		logoView.setImageResource(resID);
	}

	/**
	 * 提醒的样式
	 */
	public GlobalDialog setNoticeStyle() {
		// The preset overwrites any earlier setContent text, so a custom message has to be set
		// after the style.
		contentView.setText("您确定要这样操作吗?");
		logoView.setImageResource(R.mipmap.notice_logo);
		confirmView.setBackgroundResource(R.drawable.dialog_notice);
		return this;
	}

	/**
	 * 错误的样式
	 */
	public GlobalDialog setErrorStyle() {
		contentView.setText("您的操作有误!");
		logoView.setImageResource(R.mipmap.error_logo);
		confirmView.setBackgroundResource(R.drawable.dialog_error);
		return this;
	}

	/**
	 * Must be registered for the confirm label to react at all.
	 */
	public void setClickListener(DialogClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface DialogClickListener {
		void onConfirm();
	}
}
