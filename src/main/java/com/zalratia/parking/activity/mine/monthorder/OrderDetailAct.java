/*
 * Shows a snapshot of one monthly parking order and lets the user buy it again or renew it.
 * initData reads the order from the "bean" extra, picks purchase or renewal from its status and
 * registers for EventBus. loadDetail then fetches the order detail and fills the views and the
 * default price. The date row opens OrderCalendarAct, whose MonthEvent comes back through onEvent
 * to update the end date, day count and total. The commit button passes the collected values to
 * MonthOrderPayAct, and both clicks go past their checks only after the detail has loaded.
 */
package com.zalratia.parking.activity.mine.monthorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.MonthDetailBean;
import com.zalratia.parking.entity.MonthDetailResult;
import com.zalratia.parking.entity.MonthOrderListBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.event.MonthEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OrderDetailAct extends BaseActivity {

    @ViewInject(R.id.tv_orderNum)
    private TextView orderNumText;
    @ViewInject(R.id.tv_parkName)
    private TextView parkNameText;
    @ViewInject(R.id.rb_parkStar)
    private RatingBar parkStarBar;
    @ViewInject(R.id.surplus)
    private TextView surplusText;
    @ViewInject(R.id.app_icon1)
    private ImageView icon1;
    @ViewInject(R.id.app_icon2)
    private ImageView icon2;
    @ViewInject(R.id.app_icon3)
    private ImageView icon3;
    @ViewInject(R.id.app_icon4)
    private ImageView icon4;
    @ViewInject(R.id.app_icon5)
    private ImageView icon5;
    @ViewInject(R.id.tv_most_cityName)
    private TextView cityText;
    @ViewInject(R.id.tv_parkAddress)
    private TextView addressText;
    @ViewInject(R.id.tv_price)
    private TextView priceText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_totalPrice)
    private TextView totalPriceText;
    @ViewInject(R.id.tv_startEnd)
    private TextView startEndText;
    @ViewInject(R.id.tv_type)
    private TextView typeText;
    @ViewInject(R.id.iv_orderStatus)
    private ImageView statusImage;
    @ViewInject(R.id.tv_commit)
    private TextView commitButton;
    private MonthOrderListBean orderBean;
    private int renewType;//1:购买;2:续费
    /**
     * Total as a string for the pay screen; set by loadDetail and replaced by onEvent.
     */
    private String money;
    /**
     * Passed to the pay screen. A purchase sets both from the server date; a renewal takes its
     * start from the loaded order and its end only from a calendar selection.
     */
    private String startDate, endDate;
    /**
     * Null until loadDetail succeeds; the click handler and onEvent read it.
     */
    private MonthDetailResult detailResult;

    @Override
    public void initView() {
        setContentView(R.layout.act_orderdetail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onEvent receives the calendar's
        // MonthEvent while this screen exists.
        EventBus.getDefault().register(this);
        setTitleText("订单快照");
        orderBean = getIntent().getParcelableExtra("bean");
        if (orderBean.getMonth_status() == 1) {//月租订单状态:1:有效;0:无效
            commitButton.setText("再次续费");
            renewType = 2;
            statusImage.setBackgroundResource(R.mipmap.order_yx);
        } else if (orderBean.getMonth_status() == 0) {
            commitButton.setText("再次购买");
            renewType = 1;
            statusImage.setBackgroundResource(R.mipmap.order_wx);
            // The default purchase covers 30 days counted inclusively: the server date plus 29
            // days, so a start on day 1 of a month ends on day 30.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                startDate = AppManager.getInstance().getServerDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(AppManager.getInstance().getServerDate()));
                calendar.add(Calendar.DAY_OF_MONTH, 29);
                endDate = sdf.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //月租类型:1单停车场;2多停车场
        if (orderBean.getMonth_type() == 1) {
            typeText.setText("单停车场包月");
        } else if (orderBean.getMonth_type() == 2) {
            typeText.setText("多停车场包月");
        }
        loadDetail();
    }

    private void loadDetail() {
        // The request is keyed by the signed-in user's sign id, the order's parking id and its
        // monthly type.
        MonthDetailBean detailBean = new MonthDetailBean();
        detailBean.setSign_id(SpUserUtil.getSignId(this));
        detailBean.setMonth_parking_id(orderBean.getMonth_parking_id());
        detailBean.setType(orderBean.getMonth_type());
        RequestManager.getUserEngine().requestMonthOrderDetail(detailBean, new CallBack() {
            @Override
            public void onSuccess(String response) {
                // Kept in detailResult for the clicks and onEvent.
                ResultBean resultBean = GsonUtils.jsonToRb(response, MonthDetailResult.class);
                detailResult = (MonthDetailResult) resultBean.getObject();
                orderNumText.setText("订单编号:\n" + detailResult.getPayment_id());
                parkNameText.setText(detailResult.getParking_name());
                parkStarBar.setRating(detailResult.getParking_stars() + 0.0f);
                cityText.setText(detailResult.getCity_name());
                surplusText.setText("空车位  " + detailResult.getUnuse_spaces() + "/" + detailResult.getTotal_spaces());
                addressText.setText(detailResult.getParking_address());
                priceText.setText("￥" + detailResult.getMonth_charge_amount() + "元/天");
                // Renewal starts at 0 days and ¥0 until a calendar choice arrives. Any other type
                // shows the 30-day default, and since the product is a float, a daily rate of 5
                // shows ￥150.0.
                if (renewType == 2) {
                    timeText.setText("0天");
                    totalPriceText.setText("￥0");
                    money = 0 + "";
                } else {
                    timeText.setText("30天");
                    totalPriceText.setText("￥" + (detailResult.getMonth_charge_amount() * 30f));
                    money = (detailResult.getMonth_charge_amount() * 30f) + "";
                }
                // data_type 1, and data_type 2 or 4, pick different label images; other values
                // leave icon1 as laid out.
                if (detailResult.getData_type() == 1) {
                    icon1.setBackgroundResource(R.mipmap.lable6);
                } else if (detailResult.getData_type() == 2 ||
                        detailResult.getData_type() == 4) {
                    icon1.setBackgroundResource(R.mipmap.lable1);
                }
                // Each of the other four icons is hidden when its flag is 0 and shown for any
                // other value.
                if (detailResult.getIs_pay() == 0) {
                    icon2.setVisibility(View.GONE);
                } else {
                    icon2.setVisibility(View.VISIBLE);
                }
                if (detailResult.getCharging_pile() == 0) {
                    icon3.setVisibility(View.GONE);
                } else {
                    icon3.setVisibility(View.VISIBLE);
                }
                if (detailResult.getBespeak() == 0) {
                    icon4.setVisibility(View.GONE);
                } else {
                    icon4.setVisibility(View.VISIBLE);
                }
                if (detailResult.getIscoupon() == 0) {
                    icon5.setVisibility(View.GONE);
                } else {
                    icon5.setVisibility(View.VISIBLE);
                }
                if (renewType == 2) {
                    // Renewal start comes from the loaded order, not from the value set in
                    // initData.
                    startDate = detailResult.getStart_time_str();
                }
                startEndText.setText(detailResult.getStart_time_str() + "~" + detailResult.getEnd_time_str());
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(OrderDetailAct.this, msg);
            }

            @Override
            public void onEmpty(String msg) {
            }
        });
    }

    /**
     * xUtils binds both views to this method, and ParkingUtils.isFastDoubleClick filters repeated
     * taps.
     */
    @OnClick({R.id.tv_commit, R.id.ll_month_time})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_month_time://续租时间
                if (!ParkingUtils.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
                    if (detailResult == null) {
                        return;
                    }
                    // Renewal sends the order's end date so the calendar opens in renewal mode; an
                    // empty string opens it in purchase mode.
                    if (renewType == 2) {
                        bundle.putString("end", detailResult.getEnd_time_str());
                    } else {
                        bundle.putString("end", "");
                    }
                    openActivity(OrderCalendarAct.class, bundle);
                }
                break;
            case R.id.tv_commit:
                if (!ParkingUtils.isFastDoubleClick()) {
                    // In a renewal, endDate is only set by a MonthEvent, so the pay screen does
                    // not open until an extension has been chosen.
                    if (renewType == 2 && TextUtils.isEmpty(endDate)) {
                        MyToastUtils.showShortToast(OrderDetailAct.this, "请选择续约日期");
                        return;
                    }
                    if (detailResult == null) {
                        return;
                    }
                    AppManager.getInstance().pushActivity(this);
                    Bundle bundle = new Bundle();
                    bundle.putInt("month_type", orderBean.getMonth_type());
                    // type carries renewType: 1 for a purchase, 2 for a renewal.
                    bundle.putInt("type", renewType);
                    bundle.putString("park_id", detailResult.getParking_id());
                    bundle.putString("start", startDate);
                    bundle.putString("end", endDate);
                    bundle.putString("money", money);
                    bundle.putString("pay_id", detailResult.getPayment_id());
                    bundle.putString("month", "1");
                    openActivity(MonthOrderPayAct.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this for each MonthEvent posted while the screen is registered. Only
     * purchases take the event's start, because renewal events carry an empty start and the
     * renewal start comes from the order. detailResult is already set, since the calendar opens
     * only after it loads.
     */
    public void onEvent(MonthEvent monthEvent) {
        if (renewType == 1) {
            startDate = monthEvent.startDate;
        }
        endDate = monthEvent.endDate;
        timeText.setText(monthEvent.days + "天");
        // Total is the daily rate times the chosen days, so a rate of 5 for 35 days gives 175.
        totalPriceText.setText("￥" + (detailResult.getMonth_charge_amount() * monthEvent.days));
        money = (detailResult.getMonth_charge_amount() * monthEvent.days) + "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of events to this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
