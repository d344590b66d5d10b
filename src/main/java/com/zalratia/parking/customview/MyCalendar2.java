/*
 * Builds a one-month calendar grid and styles each day from the server date, a list of booked or
 * priced days and, in booking mode, a list of extra dimmed dates. setTheDay picks the month and
 * runs init. init fills gvList with blank cells for the weekdays before day 1 and one
 * "year-month,day" string per day, inflates comm_calendar, and binds personalParkAdapter to the
 * MyGridView. The constructor used sets isRecords: the event-list-only one turns on record mode,
 * and the one taking timeList turns it off. A tap on a day cell sends its zero-padded yyyy-MM-dd
 * string, view and position to the registered OnDaySelectListener.
 */
package com.zalratia.parking.customview;

import android.content.Context;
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
import com.zalratia.parking.entity.BespeakDateEvent;
import com.zalratia.parking.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 自定义日历
 */
public class MyCalendar2 extends LinearLayout {
	/**
	 * 24*60*60*1000 = 86,400,000, which still fits the int product, and turns parsed date
	 * differences into whole days.
	 */
	static long millisPerDay = 24 * 60 * 60 * 1000;
	/**
	 * Booked or priced days, matched by getDate against each cell's yyyy-MM-dd string; null skips
	 * all event styling.
	 */
	private List<BespeakDateEvent> dateEvents;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Read once per instance and compared with cell strings both by parsing and by equals, so it
	 * has to be yyyy-MM-dd text.
	 */
	private String nowday = AppManager.getInstance().getServerDate();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat dateFormat2 = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Dates that get the #999999 day color in booking mode; the constructor adds them to a new
	 * list, so later changes to the caller's list do not reach the calendar.
	 */
	private List<String> timeList;
	private Date theInDay;
	/**
	 * The context this instance was built with, used to inflate its views.
	 */
	private Context context;
	/*0:预定
	1：记录*/
    private boolean isRecords;
	/**
	 * Cell model shared with the adapter: "yearMonth,day" for a day, " , " for a blank.
	 */
	private List<String> gvList;

	public MyCalendar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	/**
	 * Record mode: getView gives every day #999999 instead of checking past, listed or far-off
	 * dates.
	 */
	public MyCalendar2(Context context, List<BespeakDateEvent> dateEvents) {
		super(context);
		this.context = context;
		this.dateEvents = dateEvents;
        isRecords=true;
	}

	/**
	 * Booking mode: days before nowday, days in timeList and days more than 30 days ahead get
	 * #999999.
	 */
	public MyCalendar2(Context context, List<BespeakDateEvent> dateEvents,
			List<String> timeList) {
		super(context);
		this.context = context;
		this.dateEvents = dateEvents;
		this.timeList = new ArrayList<String>();
		this.timeList.addAll(timeList);
		isRecords=false;
	}

	/**
	 * Nothing is inflated until this runs. Each call replaces the inflated comm_calendar.
	 */
	public void setTheDay(Date date) {
		theInDay = date;
		init();
	}

	private void init() {
		// A fresh list on each call; the adapter created below holds this same instance.
		gvList = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(theInDay);
		// Moving to day 1 is what lets DAY_OF_WEEK give the weekday the month starts on.
		calendar.set(Calendar.DATE, 1);
		int needMuchEmp = countNeedHowMuchEmpety(calendar);
		int dayNumInMonth = getDayNumInMonth(calendar);
		// Year plus zero-padded month, so month 3 yields "Y-03" for year Y, the same shape as the
		// yyyy-MM part of the dates compared later.
		setGvListData(needMuchEmp, dayNumInMonth, calendar.get(Calendar.YEAR)
				+ "-" + getMonth(calendar.get(Calendar.MONTH) + 1));
		removeAllViews();
		View view = LayoutInflater.from(context).inflate(
				R.layout.comm_calendar, this, true);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		// Date.getYear() counts from 1900
		if (calendar.get(Calendar.YEAR) > new Date().getYear() + 1900) {
			// Only a year later than the device's current year gets a label; otherwise the view
			// keeps the visibility from the layout.
			tv_year.setVisibility(VISIBLE);
			tv_year.setText(calendar.get(Calendar.YEAR) + "年");
		}
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		// Date.getMonth is zero-based, so 0 is shown as 1.
		tv_month.setText(String.valueOf(theInDay.getMonth() + 1));
		MyGridView gv = (MyGridView) view.findViewById(R.id.gv_calendar);
		personalParkAdapter parkAdapter1 = new personalParkAdapter(gvList);
		gv.setAdapter(parkAdapter1);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// A blank " , " splits into two " " parts, so blank taps are ignored; for a day
				// cell item[0] is the year-month prefix.
				String[] item = ((String) parent.getAdapter().getItem(position))
						.split(",");
				String day = item[1];
				if (!" ".equals(day)) {
					// Day 7 becomes 07, so tTime is a full yyyy-MM-dd string.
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
			// One blank per weekday before day 1, e.g. 3 blanks when the month starts on a
			// Wednesday.
			gvList.add(" , ");
		}
		for (int each = 1; each <= dayNumInMonth; ++each) {
			String temp = null;

			temp = dateTime + "," + String.valueOf(each);

			gvList.add(temp);
		}
	}

	/**
	 * 3 gives "03", 11 gives "11".
	 */
	private String getMonth(int i) {
		if (i < 10) {
			return "0" + i;
		} else {

			return "" + i;
		}
	}

	private int getDayNumInMonth(Calendar calendar) {
		// The real length of that month, so February gives 28 or 29 depending on the year.
		return calendar.getActualMaximum(Calendar.DATE);

	}

	/**
	 * DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so this gives 0 blanks for a Sunday start
	 * up to 6 for a Saturday start.
	 */
	private int countNeedHowMuchEmpety(Calendar calendar) {
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		return day - 1;
	}

	/**
	 * Held in the cell's tag so a recycled view skips the findViewById lookups.
	 */
	class personalViewHolder {
		TextView tv, pricetv, tvDay;

	}

	class personalParkAdapter extends BaseAdapter {
		/**
		 * The same list instance as the outer gvList, so it shows whatever init filled.
		 */
		List<String> gvList;
		public personalParkAdapter(List<String> gvList) {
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
			personalViewHolder holder;
			if (convertView == null) {
				holder = new personalViewHolder();
				convertView = View.inflate(context,
						R.layout.private_calendar_gridview_item, null);
				holder.pricetv = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_calendar);
				holder.tvDay = (TextView) convertView
						.findViewById(R.id.tv_calendar_day);
				convertView.setTag(holder);
			} else {
				holder = (personalViewHolder) convertView.getTag();
			}
			String[] item = getItem(position).split(",");
			holder.tvDay.setText(item[1]);
			// Positions 0, 6, 7, 13, 14 and so on, where the index modulo 7 is 0 or 6.
			if ((position + 1) % 7 == 0 || (position) % 7 == 0) {
				holder.tvDay.setTextColor(Color.parseColor("#333333"));
			}
			// Blank cells keep only the " " text and skip every date rule.
			if (!item[1].equals(" ")) {
				String day = item[1];
				if (Integer.parseInt(item[1]) < 10) {
					day = "0" + item[1];
				}
				// Clears price and label text left over from a recycled view.
				holder.pricetv.setText("");
				holder.tv.setText("");
                if(isRecords){
                	holder.tvDay.setTextColor(Color.parseColor("#999999"));
                }else{
				try {
					// A parse failure is printed and skips the rest of these checks for the cell.
					if (format.parse(item[0] + "-" + day).getTime() < format
							.parse(nowday).getTime())
						holder.tvDay.setTextColor(Color.parseColor("#999999"));
					if (timeList != null && !"".equals(timeList)) {
						if (timeList.contains(item[0] + "-" + day)) {
							holder.tvDay.setTextColor(Color
									.parseColor("#999999"));
						}
					}
					// Whole days ahead, truncated: 31 days ahead gives 31 > 30 and the day gets
					// #999999, while 30 days ahead does not.
					long offset = format.parse(item[0] + "-" + day).getTime()
							- format.parse(nowday).getTime();
					if ((offset / millisPerDay) > 30) {
						holder.tvDay.setTextColor(Color.parseColor("#999999"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				// Set before the event loop, so an event on today's date can replace this label.
				if ((item[0] + "-" + day).equals(nowday)) {
					holder.tv.setTextColor(Color.parseColor("#999999"));
					holder.tv.setText("今天");
				}
				// Color "2" gives the red circle, "已预约" and the price; any other value gives the
				// blue circle, and start, end and price only when a price is present. When several
				// events share a date, the last one in the list wins.
				if (dateEvents != null && !"".equals(dateEvents)) {
					for (BespeakDateEvent dateEvent : dateEvents) {
						if (dateEvent.getDate().equals(item[0] + "-" + day)) {
							if ("2".equals(dateEvent.getColor())) {
								holder.tvDay.setTextColor(Color.WHITE);
								holder.tvDay
										.setBackgroundResource(R.drawable.cir_cal_red);
								holder.pricetv.setTextColor(context
										.getResources().getColor(R.color.red));
								holder.tv.setTextColor(context.getResources()
										.getColor(R.color.red));
								holder.tv.setText("已预约");

								holder.pricetv.setText("￥" + dateEvent.getPrice());
							} else {
								holder.tvDay.setTextColor(Color.WHITE);
								holder.tvDay
										.setBackgroundResource(R.drawable.cir_cal_blue);
								holder.pricetv.setTextColor(context
										.getResources().getColor(
												R.color.blue_nor));
								holder.tv.setTextColor(context.getResources()
										.getColor(R.color.blue_nor));
								if (!"".equals(dateEvent.getPrice()) && dateEvent.getPrice()!= null) {
									holder.tv.setText(dateEvent.getStart()
											+ "\n" + dateEvent.getEnd());
									holder.pricetv
											.setText("￥" + dateEvent.getPrice());
								}
							}
						}

					}

				}

			}
			return convertView;
		}

	}

	/**
	 * Set through setOnDaySelectListener; while it is null, taps do nothing.
	 */
	private OnDaySelectListener callBack;

	public void setOnDaySelectListener(OnDaySelectListener onDaySelectListener) {
		callBack = onDaySelectListener;
	}

	/**
	 * timeString is the tapped day as yyyy-MM-dd; postion is its grid index, counting the blanks.
	 */
	public interface OnDaySelectListener {
		void onDaySelectListener(View view, String timeString, int postion);
	}

}
