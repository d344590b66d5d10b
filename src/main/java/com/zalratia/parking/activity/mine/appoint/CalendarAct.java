/*
 * Shows month calendars from which the user toggles booking days, then picks a time and returns
 * both to the opener. initData seeds selectedDates from the intent and asks the server for the
 * parking's listed days. Only when that reply arrives does addCalendars build one MyCalendar per
 * month, each sharing the bookedDates and selectedDates lists. onDaySelect filters taps and
 * toggles days in selectedDates. The "下一步" button opens a time dialog and posts a CalendarEvent
 * holding the time and the selectedDates list, then finishes.
 */
package com.zalratia.parking.activity.mine.appoint;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.BespeakBean;
import com.zalratia.parking.entity.TimeBean;
import com.zalratia.parking.event.CalendarEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.MyCalendar;
import com.zalratia.parking.widget.time.TimeDialog;
import com.tandong.sa.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择日期页面
 */
@SuppressLint("SimpleDateFormat")
public class CalendarAct extends BaseActivity implements
        MyCalendar.OnDaySelectListener {
    public static final String DATE_KEY = "date";
    LinearLayout container;
    MyCalendar calendar;
    Date date;
    String todayString;
    SimpleDateFormat dateFormat;
    /**
     * 1天的毫秒数
     */
    long oneDayMillis = 24 * 3600 * 1000;
    /**
     * 停车场已预订日期数据集合
     */
    List<String> bookedDates = new ArrayList<>();
    private BespeakBean bespeakBean;

    @Override
    public void initView() {
        setContentView(R.layout.act_calendar);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AppManager.getInstance().pushActivity(this);
        setTitleText("选择日期");
        // Created before the button listener and the seeding below, so the button check and
        // onDaySelect always find a list.
        selectedDates = new ArrayList<String>();
        setRightButton("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without at least one day, only a toast is shown. With days, the dialog starts at
                // the current time in hours and minutes.
                if ("".equals(selectedDates) || selectedDates == null
                        || selectedDates.size() <= 0) {
                    MyToastUtils.showShortToast(CalendarAct.this, "请选择签约日期");
                } else {
                    TimeDialog dialog = new TimeDialog(CalendarAct.this,
                            TimeDialog.Type.HOURS_MINS).build();
                    dialog.setDate(new Date());
                    dialog.show();
                    dialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
                        @SuppressLint("SimpleDateFormat")
                        @Override
                        public void onTimeSelect(Date date) {
                            // The HH:mm:ss text is what AddAppointmentAct appends to each day when
                            // it submits.
                            SimpleDateFormat sd=new SimpleDateFormat("HH:mm:ss");
                            String str = sd.format(date);
                            CalendarEvent calendarEvent = new CalendarEvent(str,
                                    true, selectedDates);
                            EventBus.getDefault().post(calendarEvent);
                            finish();

                        }
                    });
                }
            }
        });
        // Required: requestBookedDates reads the parking id from this bean.
        bespeakBean = (BespeakBean) getIntent()
                .getSerializableExtra("bespeakBean");
        List<String> beSpeakTimes = getIntent().getStringArrayListExtra(
                "beSpeakTimes");
        // Earlier picks passed back by AddAppointmentAct are copied in, so the calendars show them
        // already selected.
        if (!"".equals(beSpeakTimes) && beSpeakTimes != null
                && beSpeakTimes.size() > 0) {
            selectedDates.addAll(beSpeakTimes);
        }
        // Must match the yyyy-MM-dd form of the day strings compared in onDaySelect and stored
        // in bookedDates.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayString = dateFormat.format(new Date());// 获得今天的日期数据
        container = (LinearLayout) findViewById(R.id.ll);
        // The calendars are built from the server reply, so nothing appears until the request
        // succeeds.
        requestBookedDates();// 获取停车场预订日期数据
    }

    /**
     * 添加日历
     */
    final void addCalendars() {
        // The month list is derived from the server date held by AppManager, not the device clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> monthList;
        try {
            monthList = ParkingUtils.getMonthList(sdf.parse(AppManager.getInstance().getServerDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            monthList = null;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Date month;
        for (int i = 0; i < monthList.size(); i++) {
            // Every calendar gets the same two list objects, so a selection in one month changes
            // the shared list read by all of them and sent by the button. The field keeps only the
            // last calendar created.
            calendar = new MyCalendar(this, bookedDates, selectedDates, 2);
            calendar.setLayoutParams(params);
            try {
                month = dateFormat.parse((String) monthList.get(i));
            } catch (ParseException e) {
                month = null;
                e.printStackTrace();
            }
            calendar.setTheDay(month);
            calendar.setOnDaySelectListener(this);
            container.addView(calendar);
        }
    }

    /**
     * 获取预定日期
     */
    private void requestBookedDates() {
        BespeakBean bespeakBean = new BespeakBean();
        bespeakBean.setSign_id(SpUserUtil.getSignId(this));
        bespeakBean.setParking_id(this.bespeakBean.getParking_id());
        RequestManager.getUserEngine().requestBespeakDays(bespeakBean,
                new CallBack() {
                    List<String> s;

                    @Override
                    public void onSuccess(String data) {
                        // Each entry is trimmed and cut at the first space, so an entry in the
                        // form "yyyy-MM-dd HH:mm:ss" keeps only its yyyy-MM-dd part and matches
                        // the day strings in onDaySelect.
                        TimeBean time = GsonUtils.json2Bean(data, TimeBean.class);
                        s = new ArrayList<>();
                        s = time.getList();
                        for (int i = 0; i < s.size(); i++) {
                            String date = s.get(i).trim();
                            String[] split = date.split(" ");
                            String dateStr = split[0];
                            //去掉时间，只保留年月日
                            bookedDates.add(dateStr);
                        }
                        // Called only after bookedDates is filled, since each MyCalendar receives
                        // that list at construction.
                        addCalendars();
                    }

                    @Override
                    public void onError(String error) {
                        MyToastUtils.showShortToast(CalendarAct.this, error);
                    }

                    @Override
                    public void onEmpty(String error) {
                        // An empty reply shows "404" and builds no calendars.
                        MyToastUtils.showShortToast(CalendarAct.this, "404");
                    }
                });
    }

    /**
     * 所选日期集合
     */
    List<String> selectedDates;

    @Override
    public void onDaySelect(View view, String day, int monthSpan) {
        try {
            // A tap is ignored if its day is before today, is not in bookedDates, or lies more
            // than 30 days ahead. With 86,400,000 ms per day, a day 31 days ahead gives 31 > 30
            // and is ignored, while a day 30 days ahead passes.
            if (dateFormat.parse(day).getTime() < dateFormat.parse(
                    this.todayString).getTime()
                    || (this.bookedDates != null && !"".equals(bookedDates)
                    && !this.bookedDates.contains(day))
                    || (dateFormat.parse(day).getTime() - dateFormat
                    .parse(this.todayString).getTime()) / oneDayMillis > 30) {
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView tv = (TextView) view.findViewById(R.id.tv_calendar_day);
        TextView calendarTv = (TextView) view.findViewById(R.id.tv_calendar);
        // A tap toggles the day. An unselected day turns red, is labelled "已预约" and is added. A
        // selected day returns to blue, loses its label and is removed.
        if ("".equals(selectedDates) || selectedDates == null) {
            selectedDates = new ArrayList<String>();
            calendarTv.setTextColor(getResources().getColor(R.color.red));
            tv.setBackgroundResource(R.drawable.cir_cal_red);
            selectedDates.add(day);
            calendarTv.setText("已预约");
        } else {
            if (selectedDates.contains(day)) {
                tv.setBackgroundResource(R.drawable.cir_cal_blue);
                selectedDates.remove(day);
                calendarTv.setText("");
            } else {
                calendarTv.setTextColor(getResources().getColor(R.color.red));
                tv.setBackgroundResource(R.drawable.cir_cal_red);
                selectedDates.add(day);
                calendarTv.setText("已预约");
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
