/*
 * Shows a payment password dialog with a six-cell grid and checks the password with the server
 * before handing it to the caller. The constructor keeps the default display so that build() can
 * size the panel. build() must run before show() or dismiss(), because it creates the Dialog they
 * use. A confirm click checks the length, then submitPassword sends the stored sign id and the
 * password through the user engine. Only a success reply passes the password to the listener and
 * closes the dialog.
 */
package com.zalratia.parking.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.SetPwdBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.jungly.gridpasswordview.GridPasswordView;

public class DialogPay {
	Dialog dialog;
	GridPasswordView passwordView;
	private RelativeLayout dismissLayout;
	Context context;
	private Display display;
	private LinearLayout bgLayout;
	private Button posButton;
	/**
	 * Set through setBtnClickListener; onSuccess calls it directly, so it must be set before a
	 * password can be submitted.
	 */
	btnClickListener listener;

	public DialogPay(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public DialogPay build() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay,
				null);
		bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		posButton = (Button) view.findViewById(R.id.btn_pos);
		passwordView = (GridPasswordView) view.findViewById(R.id.pswView);
		dismissLayout = (RelativeLayout) view.findViewById(R.id.rl_dismiss);
		dismissLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		posButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 验证密码
				final String password = passwordView.getPassWord();
				// Only exactly six characters go to the server; a five-digit entry shows the toast
				// and sends no request.
				if (!TextUtils.isEmpty(password) && password.length() == 6) {
					submitPassword(password);
				} else {
					MyToastUtils.showShortToast(context, "请输入完整的支付密码");
				}
			}
		});
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// After the content is attached, the background panel is fixed at 85% of the display width
		// with wrapped height, e.g. 918 px on a 1080 px wide screen.
		dialog.setContentView(view);
		// 调整dialog大小
		bgLayout.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void setBtnClickListener(btnClickListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public interface btnClickListener {
		void onSubmit(String passwrod);
	}

	private void submitPassword(final String password) {
		SetPwdBean setPwdBean = new SetPwdBean();
		setPwdBean.setSign_id(SpUserUtil.getSignId(context));
		setPwdBean.setPassword(password);
		RequestManager.getUserEngine().requestCardPassword(setPwdBean, new CallBack() {
			@Override
			public void onSuccess(String resultJson) {
				// The password sent to the server is the one passed on; the dialog closes only
				// after this success callback.
				listener.onSubmit(password);
				dialog.dismiss();
			}

			@Override
			public void onError(String errorMessage) {
				// On error the toast shows the server message and the dialog stays open for
				// another try; an empty reply does nothing.
				MyToastUtils.showShortToast(context, errorMessage);
			}

			@Override
			public void onEmpty(String emptyInfo) {
			}
		});
	}
}
