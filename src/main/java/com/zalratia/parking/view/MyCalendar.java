/*
 * setTheDay builds dayCells for the month of the given date: one "" cell for each weekday before
 * day 1, then one "yyyy-MM-dd" string per day. It then inflates the calendar layout, fills in the
 * month and, for a year after the current one, the year label, and gives the grid a DayAdapter
 * over dayCells. DayAdapter styles each cell by comparing its date with today through
 * daysFromToday, then, depending on type, with the slot list or with the bookable and selected
 * lists. No days appear until setTheDay is called.
 */
package com.zalratia.parking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.GetBeSpeakDateBean;
import com.zalratia.parking.utils.ParkingUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One month of days for booking. Type 1 shows a private space's rental slots (free slots in
 * blue with their times and price); type 2 shows a car park's bookable days in blue and the
 * chosen ones in red. Taps on a day go to the OnDaySelectListener as "yyyy-MM-dd".
 */
@SuppressLint("SimpleDateFormat")
public class MyCalendar extends LinearLayout {
	/**
	 * Milliseconds in 24 hours; the int product, 86,400,000, fits in an int before it is widened
	 * to long.
	 */
	static long millisPerDay = 1000 * 60 * 60 * 24;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Captured when the view is created, so a view kept past midnight still treats the earlier day
	 * as today.
	 */
	private String today = dateFormat.format(new Date());
	/**
	 * 1 selects slot styling in getView; any other value uses the bookable and selected lists.
	 */
	private int type;
	private List<GetBeSpeakDateBean> slots;
	private List<String> bookableDates;
	private List<String> selectedDates;
	private List<String> dayCells = new ArrayList<String>();
	private OnDaySelectListener daySelectListener;

	/** Type 1: a private space's rental slots; status 1 means free. */
	public MyCalendar(Context context, List<GetBeSpeakDateBean> slots, int type) {
		super(context);
		this.slots = slots;
		this.type = type;
	}

	/** Type 2: the days that can be booked and the days already chosen, both "yyyy-MM-dd". */
	public MyCalendar(Context context, List<String> bookableDates, List<String> selectedDates, int type) {
		super(context);
		this.bookableDates = bookableDates;
		this.selectedDates = selectedDates;
		this.type = type;
	}

	public void setTheDay(Date theDay) {
		Calendar theCal = Calendar.getInstance();
		theCal.setTime(theDay);
		theCal.set(Calendar.DAY_OF_MONTH, 1);
		String month = theCal.get(Calendar.YEAR) + "-" + twoDigits(theCal.get(Calendar.MONTH) + 1);
		// Blank cells before day 1 put Sunday in column 0.
		dayCells.clear();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month that starts on a Wednesday (4) gets 3
		// blank cells.
		for (int i = 0; i < theCal.get(Calendar.DAY_OF_WEEK) - 1; i++) {
			dayCells.add("");
		}
		// The actual maximum is 28 to 31 days, for example 29 for a leap-year February.
		for (int i = 1; i <= theCal.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			dayCells.add(month + "-" + twoDigits(i));
		}
		// Removes the previous month's views before inflating again, because inflate attaches the
		// new layout into this view.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.comm_calendar, this, true);
		// The year label is shown only for years after the current one; otherwise it keeps the
		// layout's own visibility.
		if (theCal.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR)) {
			TextView yearText = (TextView) findViewById(R.id.tv_year);
			yearText.setVisibility(View.VISIBLE);
			yearText.setText(theCal.get(Calendar.YEAR) + "年");
		}
		((TextView) findViewById(R.id.tv_month)).setText(String.valueOf(theCal.get(Calendar.MONTH) + 1));
		GridView gridView = (GridView) findViewById(R.id.gv_calendar);
		gridView.setAdapter(new DayAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String date = dayCells.get(position);
				// Blank leading cells hold "" and are not reported; position counts those blanks
				// too.
				if (date.length() > 0 && daySelectListener != null) {
					daySelectListener.onDaySelect(view, date, position);
				}
			}
		});
	}

	private String twoDigits(int n) {
		// Pads to two digits so the strings match "yyyy-MM-dd"; for example, 3 becomes "03".
		return (n < 10) ? ("0" + n) : ("" + n);
	}

	/** Whole days from today to date; negative for past days. */
	private long daysFromToday(String date) {
		try {
			// Both strings parse to midnight in the same zone, so the difference divides into
			// whole days: tomorrow gives 1 and yesterday -1. A string that cannot be parsed yields
			// 0, the same as today.
			return (dateFormat.parse(date).getTime() - dateFormat.parse(today).getTime()) / millisPerDay;
		} catch (ParseException e) {
			return 0;
		}
	}

	class DayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dayCells.size();
		}

		@Override
		public Object getItem(int position) {
			return dayCells.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell keeps its old text and colours, so every field is reset below before
			// it is styled.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.private_calendar_gridview_item, null);
			}
			TextView dayText = (TextView) convertView.findViewById(R.id.tv_calendar_day);
			TextView stateText = (TextView) convertView.findViewById(R.id.tv_calendar);
			TextView priceText = (TextView) convertView.findViewById(R.id.tv_price);
			String date = dayCells.get(position);
			// The characters from index 8 are the day; parseInt drops the leading zero, so "07"
			// shows as 7.
			dayText.setText(date.length() > 0 ? String.valueOf(Integer.parseInt(date.substring(8))) : "");
			dayText.setTextColor(Color.parseColor("#333333"));
			dayText.setBackgroundColor(Color.TRANSPARENT);
			stateText.setText("");
			priceText.setText("");
			// Blank cells keep only the reset values.
			if (date.length() == 0) {
				return convertView;
			}
			int red = getResources().getColor(R.color.red);
			int blue = getResources().getColor(R.color.blue_nor);
			// Past days are greyed and today gets the "今天" label; slot or booking text below may
			// overwrite both.
			long days = daysFromToday(date);
			if (days < 0) {
				dayText.setTextColor(Color.parseColor("#999999"));
			}
			if (days == 0) {
				stateText.setTextColor(Color.parseColor("#999999"));
				stateText.setText("今天");
			}
			if (type == 1) {
				// A null slot list is treated as empty. Each slot whose start falls on this date
				// restyles the cell, so with several slots on one day the last one wins.
				for (GetBeSpeakDateBean slot : slots == null ? new ArrayList<GetBeSpeakDateBean>() : slots) {
					Date start = ParkingUtils.strToDateLong(slot.getStart_time());
					if (start == null || !date.equals(dateFormat.format(start))) {
						continue;
					}
					// Status 1 is a free slot: a blue circle, the start and end times on two
					// lines, and the price.
					if (slot.getStatus() == 1) {
						Date end = ParkingUtils.strToDateLong(slot.getEnd_time());
						dayText.setTextColor(Color.WHITE);
						dayText.setBackgroundResource(R.drawable.cir_cal_blue);
						stateText.setTextColor(blue);
						stateText.setText(timeFormat.format(start) + "\n" + (end == null ? "" : timeFormat.format(end)));
						priceText.setTextColor(blue);
						priceText.setText("￥" + (slot.getPrice() == null ? "" : slot.getPrice()));
					} else {
						dayText.setTextColor(Color.parseColor("#999999"));
						stateText.setTextColor(Color.parseColor("#999999"));
						stateText.setText("已预约");
					}
				}
			} else if (selectedDates != null && selectedDates.contains(date)) {
				// For types other than 1, a date in selectedDates is styled first, with a red
				// circle and "已预约", ahead of the bookable check.
				dayText.setTextColor(Color.WHITE);
				dayText.setBackgroundResource(R.drawable.cir_cal_red);
				stateText.setTextColor(red);
				stateText.setText("已预约");
			} else if (days >= 0 && days <= 30 && bookableDates != null && bookableDates.contains(date)) {
				// Blue only when the date is in bookableDates and is 0 to 30 days from today; a
				// listed date 31 days ahead stays grey.
				dayText.setTextColor(Color.WHITE);
				dayText.setBackgroundResource(R.drawable.cir_cal_blue);
			} else {
				// Every other date for these types, past days included, is grey.
				dayText.setTextColor(Color.parseColor("#999999"));
			}
			return convertView;
		}
	}

	public interface OnDaySelectListener {
		void onDaySelect(View view, String date, int position);
	}

	public void setOnDaySelectListener(OnDaySelectListener listener) {
		this.daySelectListener = listener;
	}
}
