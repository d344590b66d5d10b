/*
 * Builds a bottom sheet in code. builder() must be called first, because it creates the content
 * column and the dialog that setTitle, addSheetItem and show all use. Items are appended in call
 * order below a hidden title row, and show() appends the cancel row last and opens the dialog.
 * Each item's index is fixed when it is added, from the column's child count at that moment.
 */
package com.zalratia.parking.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;

/**
 * Action sheet at the bottom of the screen: an optional title, the added items and a cancel
 * button. A tap on an item closes the sheet and tells that item's listener its 1-based index.
 */
public class MySelfSheetDialog {

	public enum SheetItemColor {
		/**
		 * The only colour offered; an item's text is drawn in this hex colour.
		 */
		Blue("#037BFF");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onSheetItemClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout content;
	/**
	 * Always child 0 of content and hidden until setTitle, so item indexes are the same with or
	 * without a title.
	 */
	private TextView titleView;

	public MySelfSheetDialog(Context context) {
		this.context = context;
	}

	public MySelfSheetDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		titleView = row("", "#999999");
		titleView.setVisibility(View.GONE);
		content.addView(titleView);

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(content, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// Pins the sheet to the bottom of the screen at full width and content height.
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView row(String text, String color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.parseColor(color));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv.setGravity(Gravity.CENTER);
		// 14 dp of padding on every side.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	public MySelfSheetDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public MySelfSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The title is child 0, so the items count from 1.
		final int which = content.getChildCount();
		TextView item = row(text, color.color);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes on every item tap, whether or not a listener was given.
				dialog.dismiss();
				if (listener != null) {
					listener.onSheetItemClick(which);
				}
			}
		});
		content.addView(item);
		return this;
	}

	public void show() {
		// show adds the cancel row, so it must come after every addSheetItem call; an item added
		// later would sit below cancel.
		TextView cancel = row("取消", "#333333");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the sheet; no listener is told.
				dialog.dismiss();
			}
		});
		content.addView(cancel);
		dialog.show();
	}
}
