/*
 * Shows one month as a grid where each day's background, colors and label come from three date
 * lists and the server date. setTheDay picks the month and runs init. init fills gvList with
 * leading blanks and one "year-month,day" string per day, inflates comm_calendar, and binds a
 * CalendarGridViewAdapter to the MyGridView. orderedList days are labelled "已包月", while dateLists
 * and timeList days are labelled "已选择". update swaps timeList and redraws. A tap on a day sends
 * its zero-padded yyyy-MM-dd string to the OnDaySelectListener.
 */
package com.zalratia.parking.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 自定义日历
 * 
 */
public class MyCalendar3 extends LinearLayout {
	/**
	 * 86,400,000 ms; divides parsed date differences into whole days.
	 */
	static long millisPerDay = 24 * 60 * 60 * 1000;
	/**
	 * Checked first in getView; when non-empty, its size also sets the day offset beyond which
	 * days get #333333.
	 */
	private List<String> orderedList;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The server date when the calendar is built.
	 */
	private String nowday = AppManager.getInstance().getServerDate();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat dateFormat2 = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Set only by update; until then it is null and its branch in getView is skipped.
	 */
	private List<String> timeList;
	private Date theInDay;
	/**
	 * The context this calendar was built with.
	 */
	private Context context;
	/**
	 * Preselected dates, checked after orderedList and before timeList.
	 */
	private List<String> dateLists;
	/**
	 * Assigned only in init, so update has to come after setTheDay.
	 */
	private CalendarGridViewAdapter adapter;

	public MyCalendar3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public MyCalendar3(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

	}

	public MyCalendar3(Context context, List<String> dateLists,
			List<String> orderlist) {
		super(context);
		this.context = context;
		this.dateLists = dateLists;
		this.orderedList = orderlist;
	}

	public void setTheDay(Date date) {
		theInDay = date;
		init();
	}

	/**
	 * Keeps the caller's list itself, not a copy, and redraws the existing cells from it.
	 */
	public void update(List<String> timeList) {
		this.timeList = timeList;
		adapter.notifyDataSetChanged();
	}

	private List<String> gvList;

	private void init() {
		gvList = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(theInDay);
		calendar.set(Calendar.DATE, 1);
		int needMuchEmp = countNeedHowMuchEmpety(calendar);
		int dayNumInMonth = getDayNumInMonth(calendar);
		setGvListData(needMuchEmp, dayNumInMonth, calendar.get(Calendar.YEAR)
				+ "-" + getMonth(calendar.get(Calendar.MONTH) + 1));
		// Drops the previous grid, so each setTheDay leaves a single calendar.
		removeAllViews();
		View view = LayoutInflater.from(context).inflate(
				R.layout.comm_calendar, this, true);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		// Date.getYear() counts from 1900
		if (calendar.get(Calendar.YEAR) > new Date().getYear() + 1900) {
			tv_year.setVisibility(VISIBLE);
			tv_year.setText(calendar.get(Calendar.YEAR) + "年");
		}
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		// Date.getMonth is zero-based, hence the +1.
		tv_month.setText(String.valueOf(theInDay.getMonth() + 1));
		MyGridView gv = (MyGridView) view.findViewById(R.id.gv_calendar);
		adapter = new CalendarGridViewAdapter(gvList);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// A blank " , " gives a day of " ", so taps on blanks are ignored.
				String[] item = ((String) parent.getAdapter().getItem(position))
						.split(",");
				String day = item[1];
				if (!" ".equals(day)) {
					// Day 7 becomes 07, so the string matches yyyy-MM-dd.
					if (Integer.parseInt(day) < 10) {
						day = "0" + item[1];
					}
					String tTime = item[0] + "-" + day;

					if (callBack != null) {
						callBack.onDaySelectListener(itemView, tTime, position);
					}
				}

			}
		});
	}

	private void setGvListData(int needMuchEmp, int dayNumInMonth,
			String dateTime) {
		gvList.clear();

		for (int i = 0; i < needMuchEmp; ++i) {
			// One blank per weekday before day 1, 0 to 6 of them.
			gvList.add(" , ");
		}
		for (int each = 1; each <= dayNumInMonth; ++each) {
			gvList.add(dateTime + "," + String.valueOf(each));
		}

	}

	private String getMonth(int i) {
		if (i < 10) {
			return "0" + i;
		} else {

			return "" + i;
		}
	}

	private int getDayNumInMonth(Calendar calendar) {
		return calendar.getActualMaximum(Calendar.DATE);

	}

	/**
	 * SUNDAY = 1 up to SATURDAY = 7, so a Wednesday start gives 3 blanks.
	 */
	private int countNeedHowMuchEmpety(Calendar calendar) {
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		return day - 1;
	}

	/**
	 * dayColors holds the layout's own day text colors, so every bind can restore them before
	 * applying its rules.
	 */
	class GrideViewHolder {
		TextView tv, tvDay;
		ColorStateList dayColors;

	}

	public class CalendarGridViewAdapter extends BaseAdapter {
		List<String> gvList;
		public CalendarGridViewAdapter(List<String> gvList) {
			this.gvList = gvList;
		}

		@Override
		public int getCount() {

			return gvList.size();
		}

		@Override
		public String getItem(int position) {
			return gvList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GrideViewHolder holder;
			if (convertView == null) {
				holder = new GrideViewHolder();
				convertView = View.inflate(context,
						R.layout.common_calendar_gridview_item, null);

				holder.tvDay = (TextView) convertView
						.findViewById(R.id.tv_calendar_day);
				// Read before any styling, so it holds the colors defined in
				// common_calendar_gridview_item.
				holder.dayColors = holder.tvDay.getTextColors();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_calendar);
				convertView.setTag(holder);
			} else {
				holder = (GrideViewHolder) convertView.getTag();
			}
			String[] item = getItem(position).split(",");
			holder.tvDay.setText(item[1]);
			// Restoring first keeps a recycled view from carrying over another day's color.
			holder.tvDay.setTextColor(holder.dayColors);
			// Index modulo 7 of 0 or 6: positions 0, 6, 7, 13 and so on.
			if ((position + 1) % 7 == 0 || (position) % 7 == 0) {
				holder.tvDay.setTextColor(Color.parseColor("#333333"));
			}
			if (!item[1].equals(" ")) {
				String day = item[1];
				if (Integer.parseInt(item[1]) < 10) {
					day = "0" + item[1];
				}
				// Priority is orderedList, then dateLists, then timeList, then today, then all
				// other days; only the first matching branch styles the cell.
				if (orderedList != null && orderedList.contains(item[0] + "-" + day)) {
					// Today inside orderedList shows "今天" on white instead of the pink circle.
					if ((item[0] + "-" + day).equals(nowday)) {
						holder.tvDay.setTextColor(Color.parseColor("#333333"));
						holder.tvDay.setBackgroundColor(Color.WHITE);
						holder.tv.setTextColor(Color.parseColor("#333333"));
						holder.tv.setText("今天");
					} else {
						holder.tvDay.setTextColor(Color.WHITE);
						holder.tvDay
								.setBackgroundResource(R.drawable.cir_cal_pink);
						holder.tv.setTextColor(Color.parseColor("#ff7c7a"));
						holder.tv.setText("已包月");
					}
				} else if (dateLists != null && !dateLists.equals("")
						&& dateLists.contains(item[0] + "-" + day)) {
					// dateLists and timeList give the same blue "已选择" cell.
					holder.tvDay.setTextColor(Color.WHITE);
					holder.tvDay
							.setBackgroundResource(R.drawable.cir_cal_blue);
					holder.tv.setTextColor(Color.parseColor("#15a6e2"));
					holder.tv.setText("已选择");
				} else if (timeList != null
						&& timeList
								.contains(item[0] + "-" + day)) {
					holder.tvDay.setTextColor(Color.WHITE);
					holder.tvDay
							.setBackgroundResource(R.drawable.cir_cal_blue);
					holder.tv.setTextColor(Color.parseColor("#15a6e2"));
					holder.tv.setText("已选择");
				} else if ((item[0] + "-" + day).equals(nowday)) {
					holder.tvDay.setTextColor(Color.parseColor("#333333"));
					holder.tvDay.setBackgroundColor(Color.WHITE);
					holder.tv.setTextColor(Color.parseColor("#333333"));
					holder.tv.setText("今天");
				} else {
					try {
					// Days before nowday get #999999.
					if (format.parse(item[0] + "-" + day).getTime() < format
							.parse(nowday).getTime())
						holder.tvDay.setTextColor(Color
								.parseColor("#999999"));
					// cha is the day offset plus 2. With no orderedList, 27 days ahead gives 29
					// and keeps the earlier color, while 28 days ahead gives 30 > 29 and sets
					// #333333.
					int cha = (int) ((format.parse(
							item[0] + "-" + day).getTime() - format
							.parse(nowday).getTime()) / millisPerDay) + 2;
					// A non-empty orderedList replaces 29 with its size; with size 10, days from 9
					// ahead (cha 11) get #333333.
					if (orderedList != null && orderedList.size() > 0) {
						if (cha > orderedList.size()) {
							holder.tvDay.setTextColor(Color
									.parseColor("#333333"));
						}
					} else {
						if (cha > 29) {
							holder.tvDay.setTextColor(Color
									.parseColor("#333333"));
						}
					}
					} catch (Exception e) {
						// A parse failure is printed and keeps whatever color was set before it.
						e.printStackTrace();
					}
					// White background and an empty label undo a circle or text left by a recycled
					// cell.
					holder.tvDay.setBackgroundColor(Color.WHITE);
					holder.tv.setTextColor(Color.WHITE);
					holder.tv.setText("");
				}

			}
			return convertView;
		}

	}

	/**
	 * Called from init's item listener; null until setOnDaySelectListener runs.
	 */
	private OnDaySelectListener callBack;

	public void setOnDaySelectListener(OnDaySelectListener onDaySelectListener) {
		callBack = onDaySelectListener;
	}

	public interface OnDaySelectListener {
		void onDaySelectListener(View view, String timeString, int postion);
	}

}
