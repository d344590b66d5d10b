/*
 * Lets the owner of a parking space pick the days to offer it for rent and publish them. On start
 * it registers with EventBus, fetches the days already booked for the space passed under "Lease",
 * and draws one MyCalendar2 per month from the server date. Days are chosen with the 7- or 30-day
 * presets or by tapping, and selectedDates and events are kept in the same order. onEvent later
 * replaces both lists with events that carry times and prices, which is what allows the publish
 * button to send one lease entry per event. The EventBus registration is undone in onDestroy.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.BespeakDateEvent;
import com.zalratia.parking.entity.CarSpaceBean;
import com.zalratia.parking.entity.CarSpaceLeaseBeanRequestBean;
import com.zalratia.parking.entity.CarSpaceStateBean;
import com.zalratia.parking.entity.CarSpaceStateRequestBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.MyCalendar2;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 出租车位信息(发布车位信息)
 * 
 */
public class ReleaseRentalInfoAct extends BaseActivity implements MyCalendar2.OnDaySelectListener {

	@ViewInject(R.id.ll_date)
	private LinearLayout dateContainer;// 日历容器

	@ViewInject(R.id.tv_setTimeAndPiece)
	private TextView setTimeAndPieceText;// 设置时间和价格
	
	@ViewInject(R.id.iv_seven)
	private CheckBox sevenCheckBox;
	
	@ViewInject(R.id.iv_thirty)
	private CheckBox thirtyCheckBox;
	
	@ViewInject(R.id.sv_calander)
	private ScrollView calendarScroll;
	
	@ViewInject(R.id.ll_setdate)
	private LinearLayout setDateLayout;
	
	private String today;//系统时间
	/**
	 * Used in onDaySelect to turn a millisecond gap into whole days. For example, a day two days
	 * after today gives 172800000 / 86400000 = 2.
	 */
	private long dayMillis = 24 * 60 * 60 * 1000;//一天的毫秒数
	/**
	 * Becomes true in onEvent, after times and prices come back, and again when the last day
	 * without them is deselected. Picking the 7- or 30-day preset or adding a day resets it, and
	 * submitLease refuses to publish while it is false.
	 */
	private boolean datesSet = false;// 用户是否设置过天数

	/**
	 * Chosen days in the same order as events, so the index that indexOf returns here also finds
	 * the matching event when a day is deselected.
	 */
	private List<String> selectedDates;
	private SimpleDateFormat dateFormat;
	/**
	 * Holds only the yyyy-MM-dd day of each existing lease's start time. Presets skip these days,
	 * taps on them are ignored, and they are also passed to every calendar.
	 */
	List<String> bookedDates;// 被预定的日期
	/**
	 * Date events shown by the calendars and sent to SetTimeAndPieceAct under "status".
	 * submitLease turns each one into a lease entry.
	 */
	ArrayList<BespeakDateEvent> events;
	private CarSpaceLeaseBeanRequestBean leaseRequest;// 提交参数
	SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	@Override
	public void initView() {
		setContentView(R.layout.act_releasereantalinfo);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("发布车位");
		// 加入EventBus
		EventBus.getDefault().register(this);
		calendarScroll.smoothScrollTo(0, 0);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Kept as a day string so that onDaySelect, which parses it back, compares days rather
		// than times of day.
		today = dateFormat.format( new Date());
		selectedDates = new ArrayList<String>();
		events = new ArrayList<BespeakDateEvent>();
		bookedDates = new ArrayList<String>();
		// The space being leased. Its spaces_id drives the booked-dates query, and its parking_id
		// and spaces_id go into every lease entry.
		final CarSpaceBean serializableExtra = (CarSpaceBean) getIntent().getSerializableExtra("Lease");
		setRightButton("发布", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 组拼对象
				submitLease(serializableExtra);
			}
		});
		
		// 1.请求所有已经被预约的日期
		CarSpaceStateRequestBean carSpaceStateRequestBean = new CarSpaceStateRequestBean();
		carSpaceStateRequestBean.setSign_id(SpUserUtil.getSignId(this));
		carSpaceStateRequestBean.setSpaces_id(serializableExtra.getSpaces_id());
		requestBookedDates(carSpaceStateRequestBean);
	}

	/**
	 * 请求已经被预定的日期
	 * 
	 * @param carSpaceStateRequestBean
	 */
	private void requestBookedDates(CarSpaceStateRequestBean carSpaceStateRequestBean) {

		// On success or on an empty reply the calendars are drawn, the empty case with no booked
		// days. On error the request only shows a toast, so no calendar appears.
		RequestManager.getParkingEngine().requestMySpacesLeaseList(carSpaceStateRequestBean, new CallBack() {

			@Override
			public void onSuccess(String t) {
				List<CarSpaceStateBean> list = (List<CarSpaceStateBean>) GsonUtils.jsonToRb(t, CarSpaceStateBean.class).getList();
				if ("".equals(list) || list == null || list.size() <= 0) {
				} else {
					for (CarSpaceStateBean command : list) {
						String s = command.getStart_time();//开始时间
						Date strToDate = ParkingUtils.strToDateLong(s);
						String e = command.getEnd_time();//结束时间
						Date strToDate2 = ParkingUtils.strToDateLong(e);
						// Only the start day is recorded, so each lease is filed under the day it
						// begins.
						String format = dayFormat.format(strToDate);
						bookedDates.add(format);
					}
				}
				drawCalendars(events, bookedDates);
			}

			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(ReleaseRentalInfoAct.this, msg);

			}

			@Override
			public void onEmpty(String msg) {
				drawCalendars(events, bookedDates);
			}
		});

	}

	/**
	 * 有效日期设置成功之后点击发布
	 */
	private void submitLease(CarSpaceBean serializableExtra) {
		// 2.请求出租车位引接口
		if (!datesSet) {
			// Publishing is refused until times and prices are set for all chosen days.
			MyToastUtils.showShortToast(ReleaseRentalInfoAct.this, "请设置发布日期");
			return;
		}
		// 组拼车位出租参数
		leaseRequest = new CarSpaceLeaseBeanRequestBean();
		leaseRequest.setSign_id(SpUserUtil.getSignId(this));

		// 组拼出租车位对象集合
		List<CarSpaceStateBean> leaseBeans = new ArrayList<CarSpaceStateBean>();
		// Builds one entry per event, joining the day with its start and end as "yyyy-MM-dd
		// HH:mm". The price must be integer text for Integer.valueOf to accept it.
		for (BespeakDateEvent event : events) {
			CarSpaceStateBean carSpaceStateBean = new CarSpaceStateBean();
			carSpaceStateBean.setParking_id(serializableExtra.getParking_id());
			carSpaceStateBean.setSpaces_id(serializableExtra.getSpaces_id());
			carSpaceStateBean.setPrice(Integer.valueOf(event.getPrice()));
			String starttime = event.getDate() + " " + event.getStart();
			String endtime = event.getDate() + " " + event.getEnd();

			carSpaceStateBean.setStart_time(starttime);
			carSpaceStateBean.setEnd_time(endtime);
			leaseBeans.add(carSpaceStateBean);

		}
		leaseRequest.setSpaces_leases(leaseBeans);

		RequestManager.getParkingEngine().addLease(leaseRequest, new CallBack() {

			@Override
			public void onSuccess(String t) {
				// 更新车位列表
				CarSpaceBean carBean = new CarSpaceBean();
				// Posts an empty CarSpaceBean with 0 to subscribers of CarSpaceModifyEvent, then
				// closes the screen.
				EventBus.getDefault().post(new ParklotInfoAct.CarSpaceModifyEvent(carBean, 0));
				finish();

			}

			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(ReleaseRentalInfoAct.this, msg);

			}

			@Override
			public void onEmpty(String msg) {
				MyToastUtils.showShortToast(ReleaseRentalInfoAct.this, "没有加载成功");

			}
		});
	}
	
	@OnClick({ 2131558811, 2131558810, 2131558803, 2131558805 })
	public void onClick(View v) {
		switch (v.getId()) {
		// Each preset first clears the calendars, the chosen days, the events and datesSet. It
		// then keeps the unbooked days from getDateLists, so with 2 of the 7 days booked it yields
		// 5 default events, and redraws.
		case R.id.ll_seven:
			//只有7呗选中，30不选中
			sevenCheckBox.setChecked(true);
			thirtyCheckBox.setChecked(false);
			//清空日历容器
			dateContainer.removeAllViews();
			//清空之前选中天数
			selectedDates.clear();
			//清空之前日期事件
			events.clear();
			//用户没有设置过发布日期时间
			datesSet = false;
			//获取七天日期
			List<String> dateLists = ParkingUtils.getDateLists(7);
			for (String date : dateLists) {
				//选中日期不包含在已经被预约的日期中，就是可选可出租的日期
				if (!bookedDates.contains(date)) {
					selectedDates.add(date);
				}
			}
			//填充日期时间事件
			fillEvents();
			//画出日历界面
			drawCalendars(events, bookedDates);
			break;
		case R.id.ll_thirty:
			// 只有30呗选中，7不选中
			thirtyCheckBox.setChecked(true);
			sevenCheckBox.setChecked(false);
			// 清空日历容器
			dateContainer.removeAllViews();
			// 清空之前选中天数
			selectedDates.clear();
			// 清空之前日期事件
			events.clear();
			// 用户没有设置过发布日期时间
			datesSet = false;
			// 获取30天日期并重新画日历
			List<String> thirtyDates = ParkingUtils.getDateLists(30);
			for (String date : thirtyDates) {
				if (!bookedDates.contains(date)) {
					selectedDates.add(date);
				}
			}
			fillEvents();
			drawCalendars(events, bookedDates);
			break;
		case R.id.tv_setTimeAndPiece:
			// SetTimeAndPieceAct opens only when at least one day is chosen.
			if ("".equals(events) || events == null || events.size() <= 0) {
				MyToastUtils.showShortToast(ReleaseRentalInfoAct.this, "请选中发布时间");
			} else {
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("status", events);
				openActivity(SetTimeAndPieceAct.class, bundle);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * EventBus subscriber that replaces both lists with the received events, so they stay in the
	 * same order. It marks datesSet, redraws and hides the reminder.
	 */
	public void onEvent(List<BespeakDateEvent> list) {
		// 重新绘制日历
		dateContainer.removeAllViews();
		events.clear();
		selectedDates.clear();
		events.addAll(list);
		for (BespeakDateEvent bespeakDateEvent : list) {
			String date = bespeakDateEvent.getDate();
			selectedDates.add(date);
		}
		datesSet = true;//用户设置时间为真，当用户点击右上角发布时，有效选择日期为真
		drawCalendars(events, bookedDates);
		//隐藏提示
		setDateLayout.setVisibility(View.GONE);
	}
	/**
	 * 根据选中日期填充日历日期事件
	 */
	private void fillEvents() {
		// Appends to events without clearing it, so the presets clear it first. Every new event
		// gets status 0 and color "3".
		for (String date : selectedDates) {
			BespeakDateEvent bespeakDateEvent = new BespeakDateEvent();
			bespeakDateEvent.setDate(date);
			bespeakDateEvent.setStatus(0);
			bespeakDateEvent.setColor("3");
			events.add(bespeakDateEvent);
		}
		setDateLayout.setVisibility(View.VISIBLE);//setDate发布日期设置提醒	
	}

	/**
	 * 按月份列表依次添加日历控件
	 */
	private void drawCalendars(List<BespeakDateEvent> events, List<String> bookedDates) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		List<String> stringDates;
		// 构建的数据形式是yyyy-mm-dd,2016-02-10,
		try {
			// Months come from getMonthList applied to the server date, and each month becomes one
			// calendar.
			stringDates = ParkingUtils.getMonthList(format.parse(AppManager.getInstance().getServerDate()));
		} catch (ParseException e) {
			e.printStackTrace();
			stringDates = null;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < stringDates.size(); i++) {
			MyCalendar2 calendar = new MyCalendar2(ReleaseRentalInfoAct.this, events, bookedDates);
			calendar.setLayoutParams(params);
			Date date = null;
			try {
				date = dateFormat.parse(stringDates.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.setTheDay(date);
			calendar.setOnDaySelectListener(this);
			dateContainer.addView(calendar);

		}
	}

	/**
	 * 日期日历控制
	 */
	@Override
	public void onDaySelect(View calendarView, String date, int status) {

		
		// 过去的日期、已被预定的日期以及超过三十天的日期不能选
		try {
			// Taps on past days and booked days are ignored. So are taps more than 30 days ahead:
			// today plus 31 days gives 31 > 30 and returns, while today plus 30 is accepted.
			if (dateFormat.parse(date).getTime() < dateFormat.parse(today).getTime()) {
				return;
			} else if (bookedDates == null || "".equals(bookedDates) || !bookedDates.contains(date)) {
				// 距今天数
				long bookTime = (dateFormat.parse(date).getTime() - dateFormat.parse(today).getTime())
						/ dayMillis;
				// 一个月时间
				int limit = 30;
				if (bookTime > limit) {
					return;
				}
			} else {
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//组拼日期数据
		TextView priceText = (TextView) calendarView.findViewById(R.id.tv_price);
		TextView dayText = (TextView) calendarView.findViewById(R.id.tv_calendar_day);
		TextView timeText = (TextView) calendarView.findViewById(R.id.tv_calendar);
		String price = priceText.getText().toString().trim();
		//判断选中日期集合是否为空
		if ("".equals(selectedDates) || selectedDates == null) {
			selectedDates = new ArrayList<String>();
			if ("".equals(events) || events == null) {
				events = new ArrayList<BespeakDateEvent>();
			}
			//首选无选择日期，直接添加日历设置事件
			selectedDates.add(date);
			//填充日期事件
			fillEvents();
		} else {
			// Deselecting removes the event at the same index as the day. For example, with days
			// [A, B, C], tapping B removes event 1. The cell's look is also reset.
			if (selectedDates.contains(date)) {
				int index = selectedDates.indexOf(date);
				selectedDates.remove(date);
				events.remove(index);
				//恢复选中之前的状态
				dayText.setBackgroundResource(R.color.white);
				dayText.setTextColor(Color.parseColor("#333333"));
				priceText.setText("");
				timeText.setText("");
				
				//如果最后一个被取消选中，则隐藏提示
				boolean isContain = false;
				// Searches for any day still at status 0. If none is left, publishing becomes
				// possible when at least one event remains, and the reminder is hidden.
				for (BespeakDateEvent event : events) {
					if (event.getStatus() == 0) {
						isContain = true;
						break;
					}
				}
				if (!isContain) {
					datesSet = datesSet || !events.isEmpty();
					setDateLayout.setVisibility(View.GONE);//隐藏发布日期设置提醒
				} 
			} else {
				//封装日历对象
				selectedDates.add(date); 
				// A newly tapped day gets status 0 and no color, and datesSet becomes false so
				// that its time and price must be set before publishing.
				BespeakDateEvent bespeakDateEvent = new BespeakDateEvent();
				bespeakDateEvent.setDate(date);
				bespeakDateEvent.setStatus(0);
				events.add(bespeakDateEvent);
				datesSet = false;
				//标记为选中状态
				dayText.setTextColor(Color.WHITE);
				dayText.setBackgroundResource(R.drawable.cir_cal_blue);
				setDateLayout.setVisibility(View.VISIBLE);//显示设置日期提醒
			}

		}

	}
	
	@Override
	protected void onDestroy() {
		// Unregisters so that the finished activity stops receiving list events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		
	}
}
