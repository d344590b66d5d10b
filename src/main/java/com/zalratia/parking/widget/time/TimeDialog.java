/*
 * Builds a dialog holding either a 24-hour TimePicker or a DatePicker, chosen by the Type given to
 * the constructor, with cancel and confirm buttons in a row below. build() must come first,
 * because setDate, setDefaultTime, setRange and show all use the views it creates. setRange also
 * needs the date kind, since only that kind has a DatePicker. Confirm dismisses the dialog and
 * then passes the picker's fields, turned into a Date by getSelected, to the listener.
 */
package com.zalratia.parking.widget.time;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picker dialog for hours and minutes (today at that time) or for a date (at midnight). Confirm
 * hands the chosen Date to the OnTimeSelectListener and closes it.
 */
public class TimeDialog {

	public enum Type {
		HOURS_MINS, YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private Context context;
	private Type type;
	private Dialog dialog;
	private TimePicker timePicker;
	private DatePicker datePicker;
	private OnTimeSelectListener timeSelectListener;

	public TimeDialog(Context context, Type type) {
		this.context = context;
		this.type = type;
	}

	public TimeDialog build() {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		// Exactly one of timePicker and datePicker is set, and later methods check timePicker for
		// null to tell the two kinds apart.
		if (type == Type.HOURS_MINS) {
			timePicker = new TimePicker(context);
			timePicker.setIs24HourView(true);
			content.addView(timePicker);
		} else {
			datePicker = new DatePicker(context);
			content.addView(datePicker);
		}
		LinearLayout buttons = new LinearLayout(context);
		TextView cancel = button("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView confirm = button("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (timeSelectListener != null) {
					timeSelectListener.onTimeSelect(getSelected());
				}
			}
		});
		// Zero width and weight 1 each split the row evenly between the two buttons.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		content.addView(buttons);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		return this;
	}

	private TextView button(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#17a4e6"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// 14 dp converted to pixels for the padding on every side.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	private Date getSelected() {
		// In time mode the calendar starts from now, so the date stays today's and only hour,
		// minute and second are overwritten.
		Calendar calendar = Calendar.getInstance();
		if (timePicker != null) {
			calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
			calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
			calendar.set(Calendar.SECOND, 0);
		} else {
			// clear() zeroes every field, so the date comes out at midnight. Months are 0-based in
			// both DatePicker and Calendar, so getMonth passes straight through.
			calendar.clear();
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		}
		return calendar.getTime();
	}

	/** Shows date in the pickers. */
	public void setDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		if (timePicker != null) {
			// Time mode takes only the hour and minute of date and ignores its date part.
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		} else {
			datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
	}

	/** Shows the current time. */
	public void setDefaultTime() {
		setDate(new Date());
	}

	/** Limits the date picker to the years startYear to endYear. */
	public void setRange(int startYear, int endYear) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The calendar was cleared, so both limits fall at midnight. The second set changes only
		// year, month and day, e.g. setRange(2000, 2030) spans Jan 1 2000 to Dec 31 2030.
		calendar.set(startYear, Calendar.JANUARY, 1);
		datePicker.setMinDate(calendar.getTimeInMillis());
		calendar.set(endYear, Calendar.DECEMBER, 31);
		datePicker.setMaxDate(calendar.getTimeInMillis());
	}

	public void show() {
		dialog.show();
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.timeSelectListener = listener;
	}
}
