/*
 * A reusable alert dialog with an optional title, message, text input, prompt and one or two
 * buttons. build() inflates the layout, hides most parts and sizes the panel to 85% of the screen
 * width, and must precede every other call. The setters record flags and texts. show() then calls
 * applyButtonStyles, which decides visibility and button backgrounds from those flags at that
 * moment. reset() clears the flags and hides those parts again, so the same instance can be set up
 * anew and shown later.
 */
package com.zalratia.parking.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;

/**
 * 自定义通用Dialog
 */
public class MyAlertDialog {
	Dialog dialog;
	private Display display;
	private TextView titleView;
	private TextView messageView;
	private EditText inputView;
	private LinearLayout contentLayout;
	private TextView promptView;
	private Button posButton;
	private Button negButton;
	private ImageView lineView;
	private Context context;
	/**
	 * The four flags are read only by applyButtonStyles, which show() calls, and they are cleared
	 * by reset().
	 */
	private boolean titleSet = false;
	private boolean messageSet = false;
	private boolean posSet = false;
	private boolean negSet = false;

	public MyAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	@SuppressLint("InflateParams")
	public MyAlertDialog build() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog, null);

		// 获取自定义Dialog布局中的控件
		contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		titleView = (TextView) view.findViewById(R.id.txt_title);
		titleView.setVisibility(View.GONE);
		messageView = (TextView) view.findViewById(R.id.txt_msg);
		messageView.setVisibility(View.GONE);
		negButton = (Button) view.findViewById(R.id.btn_neg);
		negButton.setVisibility(View.GONE);
		posButton = (Button) view.findViewById(R.id.btn_pos);
		posButton.setVisibility(View.GONE);
		lineView = (ImageView) view.findViewById(R.id.img_line);
		lineView.setVisibility(View.GONE);
		inputView = (EditText) view.findViewById(R.id.etRemark);
		inputView.setVisibility(View.GONE);
		// The prompt view keeps the visibility given in the layout until setPrompt shows it.
		promptView = (TextView) view.findViewById(R.id.txt_prompt);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));

		return this;
	}

	public MyAlertDialog setTitle(String title) {
		titleSet = true;
		// An empty title is replaced by placeholder text; any other value, null included, goes to
		// setText as given.
		if ("".equals(title)) {
			titleView.setText("标题");
		} else {
			titleView.setText(title);
		}
		return this;
	}

	public String getInputText() {
		return inputView.getText().toString().trim();
	}

	public MyAlertDialog setMessage(String msg, boolean center) {
		messageSet = true;
		if ("".equals(msg)) {
			messageView.setText("内容");
		} else {
			messageView.setText(msg);
		}
		// Passing false leaves the gravity as it was, so centering set once stays until the view
		// is rebuilt.
		if (center) {
			messageView.setGravity(Gravity.CENTER);
		}
		return this;
	}

	public MyAlertDialog setInputHint(String hint) {
		inputView.setVisibility(View.VISIBLE);
		inputView.setHint(hint);
		return this;
	}

	public MyAlertDialog setPrompt(String prompt) {
		promptView.setVisibility(View.VISIBLE);
		// A null prompt still makes the view visible, showing its previous text.
		if (prompt != null) {
			promptView.setText(prompt);
		}
		return this;
	}

	public MyAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text,
			final View.OnClickListener listener, final boolean dismissOnClick) {
		posSet = true;
		if ("".equals(text)) {
			posButton.setText("确定");
		} else {
			posButton.setText(text);
		}
		// The listener is called directly before the optional dismissal, so it must not be null.
		posButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(view);
				if (dismissOnClick) {
					dialog.dismiss();
				}
			}
		});
		return this;
	}

	public MyAlertDialog setNegativeButton(String text,
			final View.OnClickListener listener, String txtColor,
			boolean clickable) {
		negSet = true;
		if ("".equals(text)) {
			negButton.setText("取消");
		} else {
			negButton.setText(text);
		}
		if (txtColor != null) {
			// Color.parseColor accepts forms like "#FF0000" and throws IllegalArgumentException
			// for an unparseable string.
			negButton.setTextColor(Color.parseColor(txtColor));
		}
		// When clickable is false, this call attaches no click listener.
		negButton.setClickable(clickable);
		if (clickable) {
			negButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A null listener gives plain dismissal; a given listener replaces it, so the
					// dialog stays open unless the listener closes it.
					if (listener != null) {
						listener.onClick(view);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
		return this;
	}

	private void applyButtonStyles() {
		// If neither a title nor a message was set, a default title is shown so the dialog is
		// never blank.
		if (!titleSet && !messageSet) {
			titleView.setText("提示");
			titleView.setVisibility(View.VISIBLE);
		}

		if (titleSet) {
			titleView.setVisibility(View.VISIBLE);
		}
		if (messageSet) {
			messageView.setVisibility(View.VISIBLE);
		}

		// With no buttons set, one default confirm button appears that only dismisses.
		if (!posSet && !negSet) {
			posButton.setText("确定");
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
			posButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}

		// Exactly one of the last three branches applies: two buttons get left and right
		// backgrounds and a divider, while a lone button gets the single-button background.
		if (posSet && negSet) {
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
			negButton.setVisibility(View.VISIBLE);
			negButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
			lineView.setVisibility(View.VISIBLE);
		}

		if (posSet && !negSet) {
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!posSet && negSet) {
			negButton.setVisibility(View.VISIBLE);
			negButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void show() {
		// Styles are applied just before showing, so everything set up to this point decides the
		// layout.
		applyButtonStyles();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * Forgets the title, message and buttons set so far, so the dialog can be set up again.
	 */
	public void reset() {
		titleSet = false;
		messageSet = false;
		posSet = false;
		negSet = false;
		// The input and prompt views, the texts and the click listeners are left as they are.
		titleView.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		posButton.setVisibility(View.GONE);
		negButton.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
	}

	/** The listener hears every dismissal, whatever closes the dialog. */
	public void setDisMissListener(final MyDisMissListener listener) {
		// Dialog keeps one dismiss listener, so a later call replaces the earlier one.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onDisMiss();
			}
		});
	}

	public interface MyDisMissListener {
		void onDisMiss();
	}
}
