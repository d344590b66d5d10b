/*
 * Shows the chosen parking's header and collects booking days and a time, then submits an
 * appointment for the signed-in user. The "完成" button first checks that the user has a bound car
 * (checkBoundCar) and only then calls submitBespeak. The date and time rows open CalendarAct,
 * which posts back a CalendarEvent whose days and time fill firstDay, lastDay, selectedDates and
 * the two text views. EventBus registration in initData is paired with unregistration in
 * onDestroy. A successful booking closes the screens along the booking path and opens a fresh
 * MyAppointAct.
 */
package com.zalratia.parking.activity.mine.appoint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.car.MyCarAct;
import com.zalratia.parking.activity.mine.mybalance.RechargeAct;
import com.zalratia.parking.activity.park.MapAct;
import com.zalratia.parking.activity.park.MorePilesAct;
import com.zalratia.parking.activity.park.ParkListAct;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.BespeakBean;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.PrivateLeaseBreakBean;
import com.zalratia.parking.event.AddBespeakEvent;
import com.zalratia.parking.event.CalendarEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增预约
 */
public class AddAppointmentAct extends BaseActivity {

    @ViewInject(R.id.name)
    private TextView parkingNameText;
    @ViewInject(R.id.rbgrade)
    private RatingBar ratingBar;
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
    @ViewInject(R.id.date)
    private TextView dateText;
    private RelativeLayout relativeLayout;


    @ViewInject(R.id.time)
    private TextView timeText;

	/**
     * 接收的停车场
     */
    private Parking parking;

    /**
     * Set from the first and last entries of the latest CalendarEvent; firstDay is the single day
     * submitted when no date list is held.
     */
    private String firstDay = "";
    private String lastDay = "";

    @Override
    public void initView() {
        setContentView(R.layout.act_add_appointment);
    }

    private BespeakBean bespeakBean;
    /**
     * Read from the "pile" extra with a default of true; only when it is false does a successful
     * booking also close MorePilesAct.
     */
    boolean pileMode;

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The "parking_id" extra must hold a Parking, since bindParking, the calendar launch and
        // the submission all read its fields.
        parking = (Parking) getIntent().getParcelableExtra("parking_id");
        pileMode = getIntent().getBooleanExtra("pile", true);
        setTitleText("新增预约");
        AppManager.getInstance().pushActivity(this);
        bindParking(parking);
        // Proceeds only for a logged-in user, and then runs checkBoundCar, which in turn decides
        // whether submitBespeak runs.
        setRightButton("完成", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ParkingUtils.isLogin(AddAppointmentAct.this)) {
                    checkBoundCar();
                }

            }
        });

    }

    private List<View> views;

    /**
     * Fills the header: three free of twenty spaces reads "空车位  3/20". icon1 takes a label only
     * for data types 1 to 3, and icon4, icon2 and icon3 follow bespeak, is_pay and charging_pile
     * only for 0 or 1; any other value leaves that view as it already was.
     */
    private void bindParking(Parking updateParking) {
        parkingNameText.setText(updateParking.getParking_name());
        ratingBar.setRating(updateParking.getParking_stars());
        surplusText.setText("空车位" + "  " + updateParking.getSpaceNum() + "/"
                + updateParking.getTotal_spaces());
        switch (updateParking.getData_type()) {
            case 1:
                icon1.setImageResource(R.mipmap.lable6);
                break;
            case 2:
                icon1.setImageResource(R.mipmap.lable1);
                break;
            case 3:
                icon1.setImageResource(R.mipmap.lable3);
                break;
        }
        switch (updateParking.getBespeak()) {
            case 0:
                icon4.setVisibility(View.GONE);
                break;
            case 1:
                icon4.setVisibility(View.VISIBLE);
                break;
        }
        switch (updateParking.getIs_pay()) {
            case 0:
                icon2.setVisibility(View.GONE);
                break;
            case 1:
                icon2.setVisibility(View.VISIBLE);
                break;
        }
        switch (updateParking.getCharging_pile()) {
            case 0:
                icon3.setVisibility(View.GONE);
                break;
            case 1:
                icon3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 检查当前用户是否绑定了车
     */
    final void checkBoundCar() {
        CarBean carBean = new CarBean();
        carBean.setSign_id(SpUserUtil.getSignId(this));
        // A missing object or blank car number shows a toast and opens MyCarAct with status 0
        // instead of submitting; onEmpty opens the same screen without the toast.
        RequestManager.getUserEngine().requestLoveCarInfo(carBean, new CallBack() {
            @Override
            public void onSuccess(String data) {
                CarBean carBean = GsonUtils.jsonToRb(data, CarBean.class).getObject();
                if ("".equals(carBean)
                        || carBean == null || "".equals(carBean.getCar_no()) || carBean.getCar_no() == null) {
                    MyToastUtils.showShortToast(AddAppointmentAct.this, "您还没有绑定爱车！");
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 0);
                    openActivity(MyCarAct.class, bundle);
                } else {
                    submitBespeak();
                }
            }

            @Override
            public void onError(String error) {
                MyToastUtils.showShortToast(AddAppointmentAct.this, error);
            }

            @Override
            public void onEmpty(String error) {
                Bundle bundle = new Bundle();
                bundle.putInt("status", 0);
                openActivity(MyCarAct.class, bundle);
            }
        });
    }

    /**
     * 提交预约
     */
    final void submitBespeak() {

        BespeakBean bespeakBean = new BespeakBean();

        // Both texts are filled only by onEvent(CalendarEvent), so an empty one means the calendar
        // round trip has not happened yet.
        if (TextUtils.isEmpty(dateText.getText().toString().trim())) {
            MyToastUtils.showShortToast(this, "预约日期不能为空");
        } else if (TextUtils.isEmpty(timeText.getText().toString().trim())) {
            MyToastUtils.showShortToast(this, "预约时间不能为空");
        } else {
            List<String> bespeak_days = new ArrayList<>();
            // Every held day gets the same time appended after a space, so two selected days and
            // time 09:30:00 give two entries "<day> 09:30:00". With no list, only firstDay is
            // sent.
            if ("".equals(selectedDates) || selectedDates == null || selectedDates.size() <= 0) {
                bespeak_days.add(firstDay + " " + timeText.getText().toString().trim());
            } else {
                for (int i = 0; i < selectedDates.size(); i++) {
                    bespeak_days.add(selectedDates.get(i) + " " + timeText.getText().toString().trim());
                }

            }
            bespeakBean.setSign_id(SpUserUtil.getSignId(this));
            bespeakBean.setParking_id(parking.getParking_id());
            bespeakBean.setBespeak_days(bespeak_days);
            RequestManager.getUserEngine().addBespeak(bespeakBean, new CallBack() {
                @Override
                public void onSuccess(String data) {
                    PrivateLeaseBreakBean privateLeaseBreakBean = GsonUtils.json2Bean(data, PrivateLeaseBreakBean.class);
                    // Error code E009 shows the missing amount and opens recharge, leaving this
                    // screen open so the user can submit again afterwards.
                    if ("E009".equals(privateLeaseBreakBean.getErrCode())) {
                        MyToastUtils.showLongToast(AddAppointmentAct.this, "您的余额不足（差" + privateLeaseBreakBean.getArrearage() + "元），无法预约。请先充值");
                        openActivity(RechargeAct.class);
                    } else {
                        // Otherwise it announces the booking, closes any list, map, detail and
                        // existing MyAppointAct screens so the one opened next is the only
                        // instance, and finishes itself.
                        EventBus.getDefault().post(new AddBespeakEvent("success"));
                        AppManager.getInstance().finishActivityOfClass(ParkListAct.class);
                        AppManager.getInstance().finishActivityOfClass(MapAct.class);
                        AppManager.getInstance().finishActivityOfClass(ParkingDetailAct.class);
                        AppManager.getInstance().finishActivityOfClass(MyAppointAct.class);
                        if (!pileMode) {
                            AppManager.getInstance().finishActivityOfClass(MorePilesAct.class);
                        }
                        openActivity(MyAppointAct.class);
                        finish();
                    }
                }

                @Override
                public void onError(String error) {
                    MyToastUtils.showShortToast(AddAppointmentAct.this, error);
                }

                @Override
                public void onEmpty(String error) {
                }
            });
        }


    }

    /**
     * Both the date and the time rows open CalendarAct with a new BespeakBean (sign id and parking
     * id) and the current selectedDates, so earlier picks reappear selected. The reserve-time row
     * opens AppointTimeAct.
     */
    @OnClick({R.id.rldate, R.id.rltime, R.id.rlyltime})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rldate://选择日期
            case R.id.rltime:
                bespeakBean = new BespeakBean();
                bespeakBean.setSign_id(SpUserUtil.getSignId(this));
                bespeakBean.setParking_id(parking.getParking_id());
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("bespeakBean", bespeakBean);
                bundle1.putStringArrayList("beSpeakTimes", selectedDates);
                openActivity(CalendarAct.class, bundle1);
                break;
            case R.id.rlyltime:
                openActivity(AppointTimeAct.class);
                break;
        }
    }

    /**
     * 所选时间
     */
    private ArrayList<String> selectedDates;

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives CalendarAct's result. lastDay equals firstDay for a one-day list, so it is
     * non-empty and the text shows a count: three days show "共3天", and one day shows "共1天". The
     * time text receives the HH:mm:ss string that CalendarAct formatted.
     */
    public void onEvent(CalendarEvent event) {
        firstDay = (String) event.getTimeList().get(0);
        lastDay = (String) event.getTimeList().get(event.getTimeList().size() - 1);
        if ("".equals(lastDay) || lastDay == null) {
            dateText.setText(firstDay);
        } else {
            dateText.setText("共" + event.getTimeList().size() + "天");
        }
        selectedDates = (ArrayList<String>) event.getTimeList();
        timeText.setText(event.time);
    }

}
