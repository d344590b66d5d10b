/*
 * Shows one parking lot's monthly product and prepares its purchase. initData reads the park id,
 * month type and order type from the intent and may seed default dates before loadMonthDetail
 * fetches the lot detail. The callback fills the views and sets a 30-day or zero-day price. The
 * calendar screen reports its choice back through a MonthEvent on EventBus, which onEvent uses to
 * update the dates and the money. On confirm, showOrderDialog passes the month type, order type,
 * park id, dates, money and payment id to MonthOrderPayAct. startDate, endDate, money and
 * monthDetail are shared by all of these steps.
 */
package com.zalratia.parking.activity.mine.monthorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.MonthDetailBean;
import com.zalratia.parking.entity.MonthDetailResult;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.event.MonthEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.DialogMonthOrder;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 月租产包月产品详情
 * Package com.zalratia.parking.activity.mine.monthorder
 */
public class ParkMonthAct extends BaseActivity {

    private String parkId;//停车场Id
    private int monthType;//产品包月类型：1:月租；2:包月';
    private int orderType;
    private String startDate;//开始时间:如果产品包月类型为2；可选择设置该参数的值来改变产品开始时间；
    private String endDate;//包月结束日期(yyyy-MM-dd)
    /**
     * Total price as text, sent to the payment screen; it is set by the load callback and again by
     * each calendar event.
     */
    private String money;
    /**
     * Stays null until the detail request succeeds, so the buy and calendar clicks do nothing
     * before then.
     */
    private MonthDetailResult monthDetail;//车场详情


    @ViewInject(R.id.tv_most_cityName)//城市名
    private TextView cityNameView;
    @ViewInject(R.id.tv_parkName)//车场名
    private TextView parkNameView;
    @ViewInject(R.id.rb_parkStar)//车场星级
    private RatingBar parkStarBar;
    @ViewInject(R.id.surplus)//剩余车位比例\总车位
    private TextView surplusView;
    @ViewInject(R.id.app_icon1)//车场类型
    private ImageView icon1;
    @ViewInject(R.id.app_icon2)//是否可支付
    private ImageView icon2;
    @ViewInject(R.id.app_icon3)//是否有充电桩
    private ImageView icon3;
    @ViewInject(R.id.app_icon4)//是否有预约
    private ImageView icon4;
    @ViewInject(R.id.app_icon5)//是否有折扣券
    private ImageView icon5;
    @ViewInject(R.id.tv_parkAddress)//车场地址：名称
    private TextView parkAddressView;
    @ViewInject(R.id.tv_totalPark)//停车场总数
    private TextView totalParkView;
    @ViewInject(R.id.tv_spacePark)//总车位数
    private TextView spaceParkView;
    @ViewInject(R.id.tv_pilePark) //总充电桩
    private TextView pileParkView;
    @ViewInject(R.id.tv_spacePile)//总充电位
    private TextView spacePileView;
    @ViewInject(R.id.tv_price)//价格
    private TextView priceView;
    @ViewInject(R.id.tv_time) //时长
    private TextView timeView;
    @ViewInject(R.id.tv_totalPrice) //总价格
    private TextView totalPriceView;
    @ViewInject(R.id.ll_most)//有城市名时显示
    private LinearLayout mostLayout;


    @Override
    public void initView() {
        setContentView(R.layout.act_parkmonth);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered before the request so that a MonthEvent from the calendar screen reaches
        // onEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        parkId = getIntent().getStringExtra("park_id");
        monthType = getIntent().getIntExtra("month_type",0);
        orderType = getIntent().getIntExtra("type",0);
        // For month type 1, the city name and the ll_most layout are hidden.
        if (monthType==1) {  //月租
            cityNameView.setVisibility(View.GONE);
            mostLayout.setVisibility(View.GONE);
        }

        // Only order type 1 gets default dates here; for type 2, startDate comes from the server
        // detail and endDate from the calendar.
        if (orderType ==1){
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // startDate is set before parsing, so if the server date is not in yyyy-MM-dd
                // form, startDate is kept and endDate stays null.
                startDate=AppManager.getInstance().getServerDate();
                Calendar cal = Calendar.getInstance();
                cal.setTime(formatter.parse(AppManager.getInstance().getServerDate()));
                // Adding 29 days counts both ends as days: a start on day 1 gives an end on day
                // 30, which matches the "30天" shown later.
                cal.add(Calendar.DATE, 29);
                endDate = formatter.format(cal.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }



        loadMonthDetail();


    }

    /*获取包月详情*/
    private void loadMonthDetail() {
        MonthDetailBean monthDetailBean = new MonthDetailBean();
        String sign_id = SpUserUtil.getSignId(ParkMonthAct.this);
        monthDetailBean.setSign_id(sign_id);
        monthDetailBean.setParking_id(parkId);
        monthDetailBean.setType(monthType);
        RequestManager.getUserEngine().requestMonthOrderDetail(monthDetailBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // Parses the response envelope and takes its object as the lot detail that the
                // rest of the screen reads.
                ResultBean<MonthDetailResult> rb = GsonUtils.jsonToRb(result, MonthDetailResult.class);
                monthDetail = rb.getObject();
                parkNameView.setText(monthDetail.getParking_name());
                parkStarBar.setRating(monthDetail.getParking_stars());
                cityNameView.setText("所属城市：" + monthDetail.getCity_name());
                surplusView.setText("空车位  " + monthDetail.getUnuse_spaces() + "/" + monthDetail.getTotal_spaces());
                parkAddressView.setText(monthDetail.getParking_address());
                totalParkView.setText(monthDetail.getTotal_parking() + "");
                spaceParkView.setText(monthDetail.getTotal_spaces() + "");
                pileParkView.setText(monthDetail.getTotal_charge_parking() + "");
                spacePileView.setText(monthDetail.getTotal_charge_spaces() + "");
                priceView.setText("￥" + monthDetail.getMonth_charge_amount() + "元/天");
                // Type 2 starts at zero days and zero money until a calendar event arrives; the
                // other types default to 30 days.
                if (orderType==2){
                    timeView.setText("0天");
                    totalPriceView.setText("￥" + 0);
                    money="0";
                }else{
                    timeView.setText("30天");
                    // With a float multiplier the text carries a decimal part, so a daily amount
                    // of 10 shows as ￥300.0, and money gets the same string.
                    totalPriceView.setText("￥" + monthDetail.getMonth_charge_amount() * 30.0F);
                    money=monthDetail.getMonth_charge_amount() * 30.0F+"";
                }
                // Data type 1 uses lable6, types 2 and 4 use lable1, and any other value leaves
                // icon1's background unchanged.
                if (monthDetail.getData_type() == 1) {
                    icon1.setBackgroundResource(R.mipmap.lable6);
                } else if (monthDetail.getData_type() == 2 || monthDetail.getData_type() == 4) {
                    icon1.setBackgroundResource(R.mipmap.lable1);
                }
                // Each of icons 2 to 5 is hidden when its server flag is 0 and shown for any other
                // value.
                if (monthDetail.getIs_pay() == 0) {
                    icon2.setVisibility(View.GONE);
                } else {
                    icon2.setVisibility(View.VISIBLE);
                }
                if (monthDetail.getCharging_pile() == 0) {
                    icon3.setVisibility(View.GONE);
                } else {
                    icon3.setVisibility(View.VISIBLE);
                }
                if (monthDetail.getBespeak() == 0) {
                    icon4.setVisibility(View.GONE);
                } else {
                    icon4.setVisibility(View.VISIBLE);
                }
                if (monthDetail.getIscoupon() == 0) {
                    icon5.setVisibility(View.GONE);
                } else {
                    icon5.setVisibility(View.VISIBLE);
                }

                // For type 2, the server's start date is used only when it is non-empty; otherwise
                // startDate stays null, because initData did not set it.
                if (orderType==2 && !TextUtils.isEmpty(monthDetail.getStart_time_str())){
                    startDate=monthDetail.getStart_time_str();
                }


            }

            @Override
            public void onError(String result) {
                // A failed request only shows a toast, and onEmpty does nothing, so in both cases
                // monthDetail stays null and the buy button stays inert.
                MyToastUtils.showShortToast(ParkMonthAct.this, result);
            }

            @Override
            public void onEmpty(String result) {

            }
        });
    }


    @OnClick({R.id.ll_time, R.id.btn_commit, R.id.tvExplain})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:   //立即购买
                // The fast-double-click check keeps a quick second tap from opening the dialog or
                // a screen twice.
                if (!ParkingUtils.isFastDoubleClick()) {
                    if (monthDetail == null) {
                        return;
                    }
                    // A type 2 order cannot be bought until the calendar has sent an end date
                    // through onEvent.
                    if (orderType==2 && TextUtils.isEmpty(endDate)){
                        MyToastUtils.showShortToast(this,"请选择续约日期");
                        return;
                    }
                    showOrderDialog();
                }
                break;
            case R.id.tvExplain:  //月租说明
                if (!ParkingUtils.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("web_type", 6);
                    bundle.putString("web_url", "http://www.service.example/iparking/h5/baoyueshuoming.html");
                    openActivity(WebViewAct.class, bundle);
                }
                break;
            case R.id.ll_time://选择时长日历列表
                if (!ParkingUtils.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    // This return leaves the whole method, not only the switch, so nothing opens
                    // before the detail loads.
                    if (monthDetail == null) {
                        return;
                    }
                    // Type 2 passes the server's end time to the calendar; the other types pass an
                    // empty string.
                    if (orderType==2){
                        bundle.putString("end", monthDetail.getEnd_time_str());
                    }else{
                        bundle.putString("end", "");
                    }
                    openActivity(OrderCalendarAct.class, bundle);
                }
                break;
            default:
                break;
        }

    }

    /*购买前提示*/
    private void showOrderDialog() {
        DialogMonthOrder dialog = new DialogMonthOrder(this,
                R.style.ActionSheetDialogStyle).build();
        dialog.show();
        dialog.setConfirmListener(new DialogMonthOrder.MyOnClickListener() {
            @Override
            public void onConfirm() {
                // The activity is handed to AppManager before the payment screen opens.
                AppManager.getInstance().pushActivity(ParkMonthAct.this);
                Bundle bundle =new Bundle();
                bundle.putInt("month_type",monthType);
                bundle.putInt("type",orderType);
                bundle.putString("park_id",parkId);
                bundle.putString("start",startDate);
                bundle.putString("end",endDate);
                bundle.putString("money",money);
                // The payment id comes from the loaded detail; confirm is only reachable after the
                // null check in OnClick.
                bundle.putString("pay_id",monthDetail.getPayment_id());
                openActivity(MonthOrderPayAct.class,bundle);
            }
        });
    }


    /**
     * EventBus calls this method by its name whenever a MonthEvent is posted. Type 1 takes both
     * dates from the event, while other types keep startDate and take only the end date. The total
     * is the daily amount times event.days, so 15 days at 10 per day gives 150, written to both
     * the view and money.
     */
    public void onEvent(MonthEvent event) {
        LogUtils.i(event.startDate + "---" + event.endDate + "---" + event.days);
        if (orderType ==1){
            startDate = event.startDate;
        }
        endDate = event.endDate;
        timeView.setText(event.days + "天");
        totalPriceView.setText("￥" + monthDetail.getMonth_charge_amount() * event.days);
        money=monthDetail.getMonth_charge_amount() * event.days+"";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
