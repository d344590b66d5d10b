/*
 * A month-view calendar widget for choosing booking days. setTheDay stores a date and rebuilds the
 * view: the month's cells become " , " blanks for the weekdays before day 1, then "yyyy-MM,d"
 * strings. Those cells feed a grid adapter. The adapter greys out days that cannot be booked and
 * then lets booking events restyle their days, so event styling wins over availability. A tap on a
 * non-blank cell is turned into "yyyy-MM-dd" and passed to the registered OnDaySelectListener. The
 * server date is read once, at construction, and serves as "today" for every comparison.
 */
package com.zalratia.parking.view;

import android.annotation.SuppressLint;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MyCalendar2 extends LinearLayout {
	public static View selectedDayView;
	public static View lastDayView;
	private Context context;
	private List<String> dayCells;
	private Date theDay;
	OnDaySelectListener daySelectListener;
	/**
	 * Equals 86,400,000; in getView the millisecond gap between a cell and today is divided by
	 * this with integer division, which truncates to whole days.
	 */
	static long millisPerDay = 1000 * 60 * 60 * 24;//一天的毫秒数
	public static String selectedTime;
	/**
	 * This must be in yyyy-MM-dd form. The "today" label compares it to cellDate as plain strings,
	 * and the availability checks parse it with dateFormat.
	 */
	private String today = AppManager.getInstance().getServerDate();// the server date
	private static SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//用于事件查询
	public static String selectedDate;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");	
	private List<BespeakDateEvent> events;//公共的预约事件
	private List<String> disabledDates;//公共的不可预约的日期
	private boolean eventsOnly;//判断是否是仅仅显示事件
	/**
	 * Used when the widget is inflated from XML: events and disabledDates stay null and eventsOnly
	 * stays false, so getView runs the availability checks with no disabled-date list.
	 */
	public MyCalendar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	/**
	 * 如果只有事件则进行这个构造函数的方法调用
	 * @param context
	 * @param events
	 */
	public MyCalendar2(Context context,List<BespeakDateEvent> events) {
		super(context);
		this.context = context;
		// Only the reference to the caller's list is kept, so changes the caller makes to it show
		// up the next time cells are drawn.
		this.events = events;
		this.eventsOnly = true;
	}
	/**
	 * 既有不可用日期又有事件
	 * @param context
	 * @param events
	 * @param disabledDates
	 */
	public MyCalendar2(Context context,List<BespeakDateEvent> events,List<String> disabledDates){
		super(context);
		this.context = context;
		this.events = events;
		// Holds a copy, so later changes to the caller's list have no effect; a null disabledDates
		// makes addAll throw.
		this.disabledDates = new ArrayList<String>();
		this.disabledDates.addAll(disabledDates); 
		this.eventsOnly = false;
	}

	/**
	 * Nothing is drawn until this is called, since no constructor builds the calendar; only the
	 * year and month of theDay matter.
	 */
	public void setTheDay(Date theDay) {
		this.theDay = theDay;
		// Calling this rebuilds the cell list and replaces the inflated layout.
		buildCalendar();
	}
	private void buildCalendar() {
		//找到具体日期集合
		dayCells = new ArrayList<String>();
		Calendar theCal = Calendar.getInstance();
		theCal.setTime(this.theDay);
		//设置该月第一天
		theCal.set(Calendar.DAY_OF_MONTH, 1);
		// Example: if day 1 falls on a Wednesday, DAY_OF_WEEK is 4, so the offset is 3 blanks.
		// Month index 2 becomes "03", giving the prefix "<year>-03".
		fillCells(firstWeekdayOffset(theCal),daysInMonth(theCal),theCal.get(Calendar.YEAR)+"-"+twoDigits(theCal.get(Calendar.MONTH)+1));
		 // Removing the old children first keeps repeated setTheDay calls from stacking inflated
		 // layouts inside this view.
		 removeAllViews();
		 LayoutInflater.from(context).inflate(
	     		  R.layout.comm_calendar, this, true);
		 TextView tv_year = (TextView) findViewById(R.id.tv_year);
		 Date cuDate = new Date();
		 // The year label shows only for years after the device clock's current year; getYear
		 // returns the year minus 1900, hence the +1900.
		 if(theCal.get(Calendar.YEAR) > cuDate.getYear() + 1900){
			 tv_year.setVisibility(View.VISIBLE);
			 tv_year.setText((theCal.get(Calendar.YEAR))+"年");
		 }
		 TextView tv_month = (TextView) findViewById(R.id.tv_month);
		 // The month label has no padding, so month index 2 shows as "3".
		 tv_month.setText(String.valueOf(theDay.getMonth()+1));
		 MyGridView gridView = (MyGridView) findViewById(R.id.gv_calendar);
		 gridView.setAdapter(new personalParkAdapter(dayCells));
		 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//首先根据点击的位置确定日期
				String calendarDate = (String) parent.getAdapter().getItem(position);
				// A blank cell " , " splits into [" ", " "], so value[1] is " " and the tap is
				// ignored.
				String[] value = calendarDate.split(",");
				String calendarDay = value[1];//获取具体的日
				if(!" ".equals(calendarDay)){//说明用户点击的位置有效
					// For example, "7" becomes "07", giving "<yyyy-MM>-07".
					if(Integer.parseInt(calendarDay) < 10){//如果日期是一位数，前面补0
						calendarDay = "0"+value[1];
					}
					String selectedDate = value[0]+"-"+calendarDay;
					if(daySelectListener != null){
						daySelectListener.onDaySelect(view, selectedDate, position);
					}
				}
			}
		});
	}
	/**
	 * The list holds offset + numDays entries, such as 3 + 31 = 34, and no blanks are added after
	 * the last day.
	 */
	private void fillCells(int offset, int numDays,String calendarDate) {
		dayCells.clear();
		//该月第一天之前的空白格
		for (int i = 0; i < offset; i++) {
			 dayCells.add(" , ");
		}
		// main days in month
		for (int i = 1; i <=numDays; i++) {
			 dayCells.add(calendarDate + "," + String.valueOf(i));
		}
	}
	private String twoDigits(int n) {
		 return (n<10) ? ("0"+n) : (""+n);  //如果日期是一位数，在前面补0
	}
	private int daysInMonth(Calendar theCal) {
		// Returns the number of days in the current month
		 return theCal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	/**
	 * DAY_OF_WEEK counts Sunday as 1, so the grid is Sunday-first: a month starting on Sunday gets
	 * offset 0, and one starting on Saturday gets 6.
	 */
	private int firstWeekdayOffset(Calendar theCal) {
		 return theCal.get(Calendar.DAY_OF_WEEK) - 1;
	}
	/**
	 * Reads the same list object as dayCells; getItem returns the raw cell string that the click
	 * listener splits.
	 */
	class personalParkAdapter extends BaseAdapter{
		List<String> cells;
		@Override
		public Object getItem(int position) {
			return getCell(position);
		}
		public personalParkAdapter(List<String> dayCells){
			this.cells = dayCells;
		}
		@Override
		public int getCount() {
			return cells.size();
		}
		public String getCell(int position){
			return cells.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("DefaultLocale")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			personalViewHolder personHolder;
			// Views are recycled; the holder is stored in the tag, so findViewById runs only once
			// per inflated cell.
			if(convertView == null){
				personHolder = new personalViewHolder();
				convertView = View.inflate(context, R.layout.private_calendar_gridview_item, null);
				//得到各个控件
				personHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
				personHolder.stateText = (TextView) convertView.findViewById(R.id.tv_calendar);
				personHolder.dayText = (TextView) convertView.findViewById(R.id.tv_calendar_day);
				convertView.setTag(personHolder);
			}else{
				personHolder = (personalViewHolder) convertView.getTag();
			}
			//获取设置相关资源数据
			String string = getCell(position);
			String[] date = string.split(",");//根据,进行切分
			personHolder.dayText.setText(date[1]);
			//将周末的颜色设置一下
			if((position+1) % 7 == 0 || (position % 7 == 0)){
				personHolder.dayText.setTextColor(Color.parseColor("#333333"));
			}
			// Blank padding cells skip all styling and show only the space.
			if(!date[1].equals(" ")){//如果不是空，那么就进行事件的设置
				String day = date[1];
				if(Integer.parseInt(date[1]) < 10){//如果日期是一位数，前面补0
					day = "0"+date[1];
				}
				//默认为空
				personHolder.priceText.setText("");
				personHolder.stateText.setText("");
				// In events-only mode every day starts grey, and only matching events below
				// restyle it.
				if(eventsOnly){
					//说明这个的事件只有可用不可用，没有关于预约的具体信息(重新计算哪些日期不可用)
					personHolder.dayText.setTextColor(Color.parseColor("#999999"));
				}else{
					try {
						//先设置可用不可用
						 //小于今天日期的不能用
						if (dateFormat.parse(date[0]+"-"+day).getTime() < dateFormat.parse(today).getTime()) {
							personHolder.dayText.setTextColor(Color.parseColor("#999999"));
						} 
						//包含在不可用的里面的不能用
						if (disabledDates != null && !"".equals(disabledDates) && disabledDates.contains(date[0]+"-"+day)) {
							personHolder.dayText.setTextColor(Color.parseColor("#999999"));
						}
						 //超过30天则不为可用
						if ((dateFormat.parse(date[0]+"-"+day).getTime()- dateFormat.parse(today).getTime())/ millisPerDay > 30) {
							personHolder.dayText.setTextColor(Color.parseColor("#999999"));
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				//再根据事件信息设置更多的东西(所以事件信息更具有优先权)
				String cellDate = date[0]+"-"+day;
				if(cellDate.equals(today)){
					personHolder.stateText.setTextColor(Color.parseColor("#999999"));
					personHolder.stateText.setText("今天");
				}
				if(events != null && !"".equals(events)){
					// Every event whose date matches is applied in list order, so when several
					// match, the last one decides the final text and colors.
					for (BespeakDateEvent bespeakDateEvent : events) {
						if(bespeakDateEvent.getDate().equals(date[0]+"-"+day)){
							// An event with color "2" is shown as booked, with a red circle and
							// its price. Any other event gets blue styling, and its start, end and
							// price appear only when a price is present.
							if("2".equals(bespeakDateEvent.getColor())){//红色事件
								personHolder.dayText.setTextColor(Color.WHITE);
								personHolder.dayText.setBackgroundResource(R.drawable.cir_cal_red);
								personHolder.priceText.setTextColor(context.getResources().getColor(R.color.red));
								personHolder.stateText.setTextColor(context.getResources().getColor(R.color.red));
								personHolder.stateText.setText("已预约");
								personHolder.priceText.setText("￥"+bespeakDateEvent.getPrice());
							}else{
								personHolder.dayText.setTextColor(Color.WHITE);
								personHolder.dayText.setBackgroundResource(R.drawable.cir_cal_blue);
								personHolder.priceText.setTextColor(context.getResources().getColor(R.color.blue_nor));
								personHolder.stateText.setTextColor(context.getResources().getColor(R.color.blue_nor));
								if("".equals(bespeakDateEvent.getPrice()) || bespeakDateEvent.getPrice() == null){
									
								}else{
									personHolder.stateText.setText(bespeakDateEvent.getStart()+"\n"+bespeakDateEvent.getEnd());
									personHolder.priceText.setText("￥"+bespeakDateEvent.getPrice());
								}
							}
						}
					}
				}
				
			}
			return convertView;
		}
	}
	
	class personalViewHolder{
		TextView dayText;//日期数字
		TextView stateText;//状态文字
		TextView priceText;//价格文字
	}
	/**
	 * date is "yyyy-MM-dd", and position is the grid index, which counts the leading blank cells.
	 */
	public interface OnDaySelectListener{
		public void onDaySelect(View view, String date, int position);
	}
	/**
	 * The click handler reads this field at tap time, so the listener can be set before or after
	 * setTheDay.
	 */
	public void setOnDaySelectListener(OnDaySelectListener listener){
		this.daySelectListener = listener;
	}

}
