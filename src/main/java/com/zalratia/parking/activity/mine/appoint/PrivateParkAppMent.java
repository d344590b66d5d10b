/*
 * Lets the user pick days on which to book a private parking space, then submits those days as a
 * booking. initData reads the Parking and an id from the intent and requests the space's pictures
 * and time slots. The response fills the header and carousel and builds the calendar views, which
 * also builds availableDates and leaseIdMaps. Day taps toggle entries in selectedDates and adjust
 * totalPrice. The booking button asks for confirmation and checks login, then checkCarBound, then
 * submitBespeak, which turns the chosen days into lease ids through leaseIdMaps. Day taps and
 * submission therefore rely on the slot response having arrived first.
 */
package com.zalratia.parking.activity.mine.appoint;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.car.MyCarAct;
import com.zalratia.parking.activity.mine.mybalance.RechargeAct;
import com.zalratia.parking.activity.park.MapAct;
import com.zalratia.parking.activity.park.ParkListAct;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.AddSpeakDateBean;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.entity.GetBeSpeakDateBean;
import com.zalratia.parking.entity.GetBeSpeakResponBean;
import com.zalratia.parking.entity.GetBespeakRequestBean;
import com.zalratia.parking.entity.LeaseIdBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.PictureBean;
import com.zalratia.parking.entity.PrivateLeaseBreakBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.NaviUtil;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoopViewPager;
import com.zalratia.parking.view.MyCalendar;
import com.zalratia.parking.widget.EmergencyDialog;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 选择预约日期详情
 */
public class PrivateParkAppMent extends BaseActivity implements MyCalendar.OnDaySelectListener{

	/**
	 * Scrolled back to its top in initData.
	 */
	@ViewInject(R.id.scroll_View)
	private ScrollView scrollView;
	/*停车位详细信息布局*/
	@ViewInject(R.id.lvp_quick_parking)
	private LoopViewPager picturePager;
	@ViewInject(R.id.ll_point)
	private LinearLayout pointLayout;
	@ViewInject(R.id.tv_parkingName)
	private TextView  parkingNameText;	    			
	@ViewInject(R.id.rb_parkingStarts)
	private RatingBar ratingBar;
	@ViewInject(R.id.ll_isCoop_kcw_explain)
	private LinearLayout coopExplainLayout;	
	@ViewInject(R.id.tv_spaceNum)
	private TextView spaceNumText;
	@ViewInject(R.id.tv_totalSpaces)
	private TextView totalSpacesText;
	@ViewInject(R.id.iv_RoadsideParking)
	private ImageView roadsideIcon;
	@ViewInject(R.id.iv_PrivateParking)
	private ImageView privateIcon;
	@ViewInject(R.id.iv_IndoorParking)
	private ImageView indoorIcon;
	@ViewInject(R.id.iv_chargingPile)
	private ImageView chargingIcon;
	@ViewInject(R.id.iv_isPay)
	private ImageView payIcon;
	@ViewInject(R.id.iv_bespeak)
	private ImageView bespeakIcon;
	@ViewInject(R.id.bespeak_money)
	private TextView bespeakMoneyText;
	@ViewInject(R.id.tv_totalDistance)
	private TextView distanceText;
	/*停车位详细信息布局*/
	
	//私家车位信息
	private Parking parking;
	//选择日期的日历控件
	private MyCalendar calendar;
	/*车位经纬度*/
	float latitude;
	/**
	 * Both coordinates stay 0 until the slot response supplies a non-null parking; the navigation
	 * click treats 0/0 as not loaded.
	 */
	float longitude;
	/*总预约价格*/
	private float totalPrice;
	/*			----------------日历变量----------------			*/
	//日历布局
	@ViewInject(R.id.calendar)
	private LinearLayout calendarLayout;
	/*已选择的预约日期*/
	List<String> selectedDates;
	/*空闲时间段列表(私家车位专用)*/
	List<GetBeSpeakDateBean> bespeakList;
	/**
	 * Holds yyyy-MM-dd strings only for slots with status 1; onDaySelect ignores taps on any other
	 * date.
	 */
	private List<String> availableDates; // 有空位的日期集合
	/**
	 * Each map holds a single entry from day string to lease id. One day can appear in several
	 * maps if several free slots start on it.
	 */
	private List<Map<String, String>> leaseIdMaps;// 日期与id的集合
	/*			----------------小圆点----------------			*/
	List<View> pointViews = new ArrayList<View>();
	/**
	 * A single LayoutParams instance (15x15 pixels) is shared by every indicator dot, so the
	 * margin set in showPagePoints applies to all of them.
	 */
	private LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(15,15);
	/*				-----------轮播------------				*/
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.mipmap.car)
			.showImageForEmptyUri(R.mipmap.car)
			.showImageOnFail(R.mipmap.car)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
	/*				-----------SimpleDate------------				*/
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Formats slot start and end times when a deselected day gets its time label back.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private List<GetBespeakRequestBean> bespeakRequests;
	/**
	 * Taken from the intent extra "id" and sent as paces_id when requesting the slots.
	 */
	private String pacesId;

	@Override
	public void initView() {
		setContentView(R.layout.act_privatepark);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("选择日期");
		// Keeps the page at the top once the layout is shown.
		scrollView.smoothScrollTo(0, 0);
		// May be null; the response handler only fills the header and coordinates when it is
		// present.
		parking = getIntent().getParcelableExtra("parking_kind");
		pacesId = getIntent().getStringExtra("id");
		requestParkingDetail(parking, pacesId);
	}

	/**
	 * 
	 * @Title: requestParkingDetail
	 * @Description: 获取车位图片及可预约时间段
	 */
	private void requestParkingDetail(final Parking parking, String pacesId) {
		// The request carries the space id and the stored sign id of the current user.
		GetBespeakRequestBean getBespeakRequestBean = new GetBespeakRequestBean();
		getBespeakRequestBean.setPaces_id(pacesId);
		getBespeakRequestBean.setSign_id(SpUserUtil.getSignId(this));
		RequestManager.getParkingEngine().requestBespeakUi(getBespeakRequestBean, new CallBack() {
			@Override
			public void onSuccess(String result) {
				GetBeSpeakResponBean getBeSpeakResponBean = GsonUtils.jsonToRb(result,
						GetBeSpeakResponBean.class).getObject();
				List<PictureBean> fileInfo = getBeSpeakResponBean.getHeadFigureList();
				// If parking is null, the header, carousel and coordinates are left untouched, so
				// navigation later shows the network toast.
				if (!"".equals(parking) && parking != null) {
					showParkingInfo(parking, fileInfo);
					latitude = parking.getLatitude();
					longitude = parking.getLongitude();
				}
				bespeakList = getBeSpeakResponBean.getBeaspeakList();
				// A missing slot list still reaches buildCalendar. There no date is marked
				// available, so every day tap is ignored.
				if ("".equals(bespeakList) || bespeakList == null) {
					MyToastUtils.showShortToast(PrivateParkAppMent.this, "数据加载有误");
				}
				buildCalendar(bespeakList);
			}
			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(PrivateParkAppMent.this, msg);
			}

			@Override
			public void onEmpty(String arg0) {
				MyToastUtils.showShortToast(PrivateParkAppMent.this, "没有数据");
			}
		});
	}

	/**
	 * @Title: buildCalendar
	 * @Description: 构建日历
	 */
	private void buildCalendar(List<GetBeSpeakDateBean> bespeakList) {
		// Uses the same yyyy-MM-dd pattern as dayFormat, so strings stored here match the date
		// strings the calendar passes back.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		List<String> todayDates = null;
		Date date = null;
		try {
			// The date strings come from ParkingUtils.getMonthList applied to the server date, not
			// the device clock. Each one becomes its own calendar view below.
			todayDates = ParkingUtils.getMonthList(fmt.parse(AppManager.getInstance().getServerDate()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		availableDates = new ArrayList<String>();
		leaseIdMaps = new ArrayList<Map<String, String>>();
		// Only status 1 slots are kept. For example, a status 1 slot starting on day D adds "D" to
		// availableDates and a map {D: lease_id} to leaseIdMaps; a status 0 slot on D adds
		// nothing.
		if (bespeakList != null && !bespeakList.equals("")) {
			// 遍历预约日期
			for (GetBeSpeakDateBean bespeakBean : bespeakList) {
				// 当前预约日期
				Date nowDate = ParkingUtils.strToDateLong(bespeakBean.getStart_time());
				// status=1代表没有被预约，将其加入到availableDates和leaseIdMaps集合中
				if (1 == bespeakBean.getStatus()) {
					availableDates.add(fmt.format(nowDate));
					Map<String, String> map = new HashMap<String, String>();
					map.put(fmt.format(nowDate), bespeakBean.getLease_id());
					leaseIdMaps.add(map);
				}
			}
		}

		for (int i = 0; i < todayDates.size(); i++) {
			// Every calendar view receives the whole slot list, and this activity is registered as
			// its day listener.
			calendar = new MyCalendar(PrivateParkAppMent.this, bespeakList, 1);
			calendar.setLayoutParams(params);
			try {
				date = fmt.parse(todayDates.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
				// On a parse failure the view is given a null day.
				date = null;
			}
			calendar.setTheDay(date);
			calendar.setOnDaySelectListener(PrivateParkAppMent.this);
			calendarLayout.addView(calendar);
		}
	}

	@Override
	public void onDaySelect(View view, String date, int dateCount) {
		// 传回来的日期如果包含在availableDates集合内，则继续往下执行，否则跳出方法
		if("".equals(availableDates) || availableDates== null ||
				!availableDates.contains(date)){
			return ;
		}
		// 如果是当前日期，不允许预约，所以跳出方法
		if(TextUtils.equals(date, AppManager.getInstance().getServerDate())){
			return ;
		}
		TextView price = (TextView) view.findViewById(R.id.tv_price);
		TextView textView = (TextView) view.findViewById(R.id.tv_calendar_day);
		TextView tvCalendar = (TextView) view.findViewById(R.id.tv_calendar);
		// Drops the first character of the price label, e.g. "¥20" gives "20", which is then
		// parsed as the day's price.
		String eachDayMoney = price.getText().toString().trim().substring(1);
		// 如果集合为空，则重新初始化，表示没有选择之前的数据
		if("".equals(selectedDates) || selectedDates==null){
			selectedDates = new ArrayList<String>();
			tvCalendar.setTextColor(getResources().getColor(R.color.red));
			textView.setBackgroundResource(R.drawable.cir_cal_red);
			selectedDates.add(date);
			// 计算预约的总金额
			if(!TextUtils.isEmpty(eachDayMoney)){
				// Prices add as floats. Selecting days priced 20 and 15 shows "(冻结￥35.0)";
				// deselecting the 15 day brings it back to 20.0.
				totalPrice += Float.parseFloat(eachDayMoney);
				bespeakMoneyText.setText("(冻结￥"+totalPrice+")");
			}
			tvCalendar.setText("已预约");
		}else{		
			// A second tap on a selected day removes it and subtracts its price. It also restores
			// the label to the start and end times of slots on that day; if several slots start
			// that day, the last one scanned wins.
			if(selectedDates.contains(date)){
				textView.setBackgroundResource(R.drawable.cir_cal_blue);
				selectedDates.remove(date);
				// 计算预约的总金额
				if(!TextUtils.isEmpty(eachDayMoney)){
					totalPrice -= Float.parseFloat(eachDayMoney);
					bespeakMoneyText.setText("(冻结￥"+totalPrice+")");
				}
				for (GetBeSpeakDateBean getBeSpeakDateBean : bespeakList) {
					Date beSpeakStartTime = ParkingUtils.strToDateLong(getBeSpeakDateBean.
							getStart_time());
					if(date.equals(dayFormat.format(beSpeakStartTime))){
						Date beSpeakEndTime = ParkingUtils.strToDateLong(getBeSpeakDateBean.
								getEnd_time());
						tvCalendar.setTextColor(getResources().getColor(R.color.blue_nor));
						tvCalendar.setText(timeFormat.format(beSpeakStartTime)
								+"\n"+timeFormat.format(beSpeakEndTime));
					}
				}
			}else{
				// A new day is added with the same red styling and price addition as the first
				// selection.
				tvCalendar.setTextColor(getResources().getColor(R.color.red));
				textView.setBackgroundResource(R.drawable.cir_cal_red);
				selectedDates.add(date);
				// 计算预约的总金额
				if(!TextUtils.isEmpty(eachDayMoney)){
					totalPrice += Float.parseFloat(eachDayMoney);
					bespeakMoneyText.setText("(冻结￥"+totalPrice+")");
				}
				tvCalendar.setText("已预约");
			}
		}
	}
	/**
	 * @Title: showParkingInfo
	 * @param parking
	 * @param fileInfo
	 * @Description: 显示车位信息及轮播图
	 */
	private void showParkingInfo(Parking parking, List<PictureBean> fileInfo) {
		// String.valueOf never yields an empty string, so the rating, counts and icon checks below
		// are always entered. The name is only set when non-empty.
		if (!TextUtils.isEmpty(parking.getParking_name())) {
			parkingNameText.setText(parking.getParking_name());
		}
		if (!TextUtils.isEmpty(String.valueOf(parking.getParking_stars()))) {
			ratingBar.setRating(parking.getParking_stars());
		}
		if (!TextUtils.isEmpty(String.valueOf(parking.getSpaceNum()))) {
			spaceNumText.setText(parking.getSpaceNum() + "");
		}
		if (!TextUtils.isEmpty(String.valueOf(parking.getTotal_spaces()))) {
			totalSpacesText.setText(parking.getTotal_spaces() + "");
		}
		if (!TextUtils.isEmpty(String.valueOf(parking.getIs_pay()))) {
			// A value of 0 hides the icon and any other value shows it; the same rule applies to
			// charging and booking below.
			if (parking.getIs_pay() == 0) {
				payIcon.setVisibility(View.GONE);
			} else {
				payIcon.setVisibility(View.VISIBLE);
			}
		}
		if (!TextUtils.isEmpty(String.valueOf(parking.getCharging_pile()))) {
			if (parking.getCharging_pile() == 0) {
				chargingIcon.setVisibility(View.GONE);
			} else {
				chargingIcon.setVisibility(View.VISIBLE);

			}
		}

		if (!TextUtils.isEmpty(String.valueOf(parking.getBespeak()))) {
			if (parking.getBespeak() == 0) {
				bespeakIcon.setVisibility(View.GONE);
			} else {
				bespeakIcon.setVisibility(View.VISIBLE);

			}
		}
		// Types 1, 2 and 3 each reveal one icon; any other value leaves all three as the layout
		// defines them.
		switch (parking.getData_type()) {
		case 1:// 室内
			indoorIcon.setVisibility(View.VISIBLE);
			break;
		case 2:// 路边
			roadsideIcon.setVisibility(View.VISIBLE);
			break;
		case 3:// 私家
			privateIcon.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		// The carousel advances itself every 5000 ms.
		picturePager.setAuto(true);
		picturePager.setCyclesTime(5000);
		picturePager.setAdapter(new PrivateAdapter(fileInfo));
		// The dots are built from the same list as the adapter, so page index and dot index line
		// up for the listener below.
		showPagePoints(fileInfo);
		picturePager.setCurrentItem(0);
		picturePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// With no pictures there are no dots, so page changes do nothing.
				if (pointViews.size() == 0 || pointViews.get(arg0) == null) {
					return;
				} else {
					for (int i = 0; i < pointViews.size(); i++) {
						if (i == arg0) {
							pointViews.get(i).setBackgroundResource(
									R.mipmap.point_focus);
						} else {
							pointViews.get(i).setBackgroundResource(
									R.mipmap.point_normal);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The distance is shown in metres as given by parking.
		distanceText.setText("("+parking.getDistance()+"米）");
		bespeakMoneyText.setText("(冻结￥0)");
	}

	/**
	 * @Title: showPagePoints
	 * @param fileInfo
	 * @Description: 设置轮播图下面的小圆点
	 */
	private void showPagePoints(List<PictureBean> fileInfo) {
		// Clearing first keeps the dots from piling up if the carousel is set up again.
		pointViews.clear();
		pointLayout.removeAllViews();
		for (int i = 0; fileInfo != null && i < fileInfo.size(); i++) {
			View view = new View(this);
			// Converts a 5 dp gap to pixels for the left margin of each dot.
			pointParams.setMargins(ParkingUtils.dip2px(this, 5), 0, 0, 0);
			view.setLayoutParams(pointParams);
			// The first dot starts focused to match setCurrentItem(0).
			if (i == 0) {
				view.setBackgroundResource(R.mipmap.point_focus);
			} else {
				view.setBackgroundResource(R.mipmap.point_normal);
			}
			pointViews.add(view);
			pointLayout.addView(view);
		}
	}

	@OnClick({ R.id.ll_startNavigation,R.id.ll_appointment,R.id.public_title_left,})
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即预约
		case R.id.ll_appointment: 
			EmergencyDialog dialog = new EmergencyDialog(this).build().show();
			dialog.setDefaultContent();
			dialog.setClickListener(new EmergencyDialog.DialogClickListener() {
				@Override
				public void onConfirm() {
					// Confirming needs at least one selected day. The car check only runs when
					// ParkingUtils.isLogin returns true.
					if (!"".equals(selectedDates) && selectedDates != null
							&& selectedDates.size() > 0) {
						if (ParkingUtils.isLogin(PrivateParkAppMent.this)) {
							checkCarBound();
						}
					} else {
						MyToastUtils.showShortToast(PrivateParkAppMent.this, "请选择预约时间");
					}
				}
			});
			break;
		// 开始导航
		case R.id.ll_startNavigation:
			// Navigation is refused while both coordinates are still 0.
			if (latitude != 0 || longitude != 0) {
				NaviUtil.getInstance().NaviByLL(PrivateParkAppMent.this,
						latitude, longitude, false, parking);
			} else {
				MyToastUtils.showShortToast(PrivateParkAppMent.this, "网络有误");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * @Title: checkCarBound 
	 * @Description: 检查爱车是否绑定
	 */
	final void checkCarBound() {
		// Asks the server for the user's car by sign id. A response with a non-empty car_no leads
		// to submitBespeak. A missing car object, an empty car_no or an empty response opens
		// MyCarAct with status 0.
		CarBean carConfirmRequest = new CarBean();
		carConfirmRequest.setSign_id(SpUserUtil.getSignId(this));
		RequestManager.getUserEngine().requestLoveCarInfo(carConfirmRequest,
				new CallBack() {
					@Override
					public void onSuccess(String result) {
						// 接收服务器的数据
						CarBean bindCarBean = GsonUtils.jsonToRb(result,
								CarBean.class).getObject();
						Bundle bundle;
						if (!"".equals(bindCarBean) && bindCarBean != null) {
							if ("".equals(bindCarBean.getCar_no())
									|| bindCarBean.getCar_no() == null) {
								MyToastUtils.showShortToast(
										PrivateParkAppMent.this,
										"您还没有绑定爱车！");
								// 打开我的爱车页面
								bundle = new Bundle();
								bundle.putInt("status", 0);
								openActivity(MyCarAct.class, bundle);
							} else {
								submitBespeak();
							}
						} else {
							MyToastUtils.showShortToast(PrivateParkAppMent.this,
									"您还没有绑定爱车！");
							// 打开我的爱车页面
							bundle = new Bundle();
							bundle.putInt("status", 0);
							openActivity(MyCarAct.class, bundle);
						}
					}
					@Override
					public void onError(String msg) {
						MyToastUtils.showShortToast(PrivateParkAppMent.this,
								msg);
					}
					@Override
					public void onEmpty(String string) {
						MyToastUtils.showShortToast(PrivateParkAppMent.this,
								"您还没有绑定爱车！");
						// 打开我的爱车页面
						Bundle bundle;
						bundle = new Bundle();
						bundle.putInt("status", 0);
						openActivity(MyCarAct.class, bundle);
					}
				});
	}
	/**
	 * @Title: submitBespeak
	 * @Description: 提交预约
	 */
	final void submitBespeak() {
		// For each selected day it takes the lease id of the first map holding that day; the break
		// stops at one id per day. Days with no matching map add nothing. An empty result only
		// shows a toast and sends no request.
		AddSpeakDateBean addSpeakDateBean = new AddSpeakDateBean();
		List<LeaseIdBean> leaseIdbeans = new ArrayList<LeaseIdBean>();
		for (String date : selectedDates) {
			for (Map<String, String> map : leaseIdMaps) {
				if (map.containsKey(date)) {
					LeaseIdBean leaseIdBean = new LeaseIdBean();
					leaseIdBean.setLease_id(map.get(date));
					leaseIdbeans.add(leaseIdBean);
					break;
				}
			}
		}
		addSpeakDateBean.setLease_ids(leaseIdbeans);
		if (leaseIdbeans.size() <= 0) {
			MyToastUtils.showShortToast(PrivateParkAppMent.this,"请添加预约时间");
		} else {
			addSpeakDateBean.setSign_id(SpUserUtil.getSignId(this));
			RequestManager.getParkingEngine().addLeaseBespeak(addSpeakDateBean,new CallBack() {
				@Override
				public void onSuccess(String result) {
					PrivateLeaseBreakBean bean = GsonUtils.json2Bean(result,PrivateLeaseBreakBean.class);
					// Error code E009 means the balance is short by the reported arrearage; the
					// user is sent to recharge and this screen stays open.
					if("E009".equals(bean.getErrCode())){
						MyToastUtils.showLongToast(PrivateParkAppMent.this,"您的余额不足（差"+bean.getArrearage()+"元）" +
								"，无法预约。请先充值");
						openActivity(RechargeAct.class);
					}else{
						// On success it closes any open map, list, detail and booking-list
						// screens. It then opens a fresh MyAppointAct and finishes this screen, so
						// going back does not return to stale pages.
						MyToastUtils.showShortToast(PrivateParkAppMent.this,"预约成功");
						AppManager.getInstance().finishActivityOfClass(MapAct.class);
						AppManager.getInstance().finishActivityOfClass(ParkListAct.class);
						AppManager.getInstance().finishActivityOfClass(ParkingDetailAct.class);
						AppManager.getInstance().finishActivityOfClass(MyAppointAct.class);
						openActivity(MyAppointAct.class);
						PrivateParkAppMent.this.finish();
					}

				}

				@Override
				public void onError(String msg) {

					// An error message of exactly "E009" also leads to recharge without a toast.
					if("E009".equals(msg)){
						openActivity(RechargeAct.class);
					}else{
						MyToastUtils.showShortToast(PrivateParkAppMent.this, msg);
					}
				}

				@Override
				public void onEmpty(String msg) {
					// An empty response only shows a toast when its message is null.
					if(msg == null){
						MyToastUtils.showShortToast(PrivateParkAppMent.this, "暂无数据");
					}
				}
			});
		}
	}

	/**
	 * Pages the header pictures. Each page inflates home_vp_item and loads the file URL into its
	 * image using the shared stub, empty and failure image options.
	 */
	class PrivateAdapter extends PagerAdapter {
	
		List<PictureBean> pictures;
	
		public PrivateAdapter(List<PictureBean> pictures) {
			this.pictures = pictures;
		}
	
		@Override
		public int getCount() {
			// A null list gives zero pages, so the carousel stays empty.
			if ("".equals(pictures) || pictures == null) {
				return 0;
			} else {
				return pictures.size();
			}
		}
	
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
	
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(PrivateParkAppMent.this,
					R.layout.home_vp_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each image URL is IParkingUrl.getFileUrlPrefix followed by the picture's file id.
			ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix+pictures.get(position).getFile_id(), imageView,imageOptions);
			((ViewPager) container).addView(view);
			return view;
		}
	
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the inflated page itself, so the page view is its own key.
			return arg0 == arg1;
		}
	}
}
