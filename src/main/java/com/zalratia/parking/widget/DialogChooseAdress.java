/*
 * Wraps a bottom-anchored Dialog that holds a city picker and a save button, and passes the picked
 * city string to a listener when save is tapped. The constructor only records the default display.
 * build must run next, since it inflates the layout, creates the Dialog and wires save, and
 * setCancelable, setCanceledOnTouchOutside and show all use that Dialog. The listener field is
 * read at tap time, so setListener may be called before or after build.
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
import com.zalratia.parking.widget.city.CityPicker;

/**
 * 自定义dailog
 */
public class DialogChooseAdress {

	private Context context;
	private Display display;
	Dialog dialog;

	public DialogChooseAdress(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

    /**
     * 初始化布局
     */
	@SuppressLint("InflateParams")
	public DialogChooseAdress build() {
		View view = LayoutInflater.from(context).inflate(R.layout.city_select,
				null);
		// The minimum width equals the display width, so the sheet spans the screen instead of
		// shrinking to its content.
		view.setMinimumWidth(display.getWidth());
		// 获取自定义Dialog布局中的控件
		TextView save = (TextView) view.findViewById(R.id.adress_Save);
		final CityPicker picker = (CityPicker) view.findViewById(R.id.citypicker);

		save.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The picker's text is read only at tap time, so it reflects the last
						// selection made before save was pressed.
						listener.onSelected(picker.getCity_string());
						dialog.dismiss();
					}
				});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		setupViews();
		return this;
	}

	private void setupViews() {


	}

	public DialogChooseAdress setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public DialogChooseAdress setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public DialogChooseAdress show() {
		dialog.show();
		return this;
	}

	public interface SexClickListener {
		void onSelected(String sex);
	}

    /**
     * 点击监听类
     */
	SexClickListener listener;

	public void setListener(SexClickListener listener) {

		this.listener = listener;
	}
}
