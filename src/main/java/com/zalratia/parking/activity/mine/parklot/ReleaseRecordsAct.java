/*
 * Shows a parking space's published lease days as a column of month calendars, lets the user
 * toggle those days and set their times and prices, then sends the changes to the server. initData
 * registers with EventBus, draws empty calendars and requests the lease list, and
 * loadCarSpaceState fills four lists and redraws. Day taps in onDaySelect change the selection,
 * and the time-and-price screen reports back through onEvent. submitRelease then compares the
 * selection with the loaded records to build cancel and modify entries. allDates and leaseEvents
 * hold the server state by matching index, and selectedDates and selectedEvents hold the user's
 * current choice by matching index.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

public class ReleaseRecordsAct extends BaseActivity implements
        MyCalendar2.OnDaySelectListener {
    @ViewInject(R.id.ll_date)
    LinearLayout llDate;
    @ViewInject(R.id.ll_select)
    LinearLayout llSelect;
    /**
     * 滚动view
     */
    @ViewInject(R.id.sv_calander)
    private ScrollView svCalendar;
    /**
     * Dates of the loaded lease records in load order; index i here matches index i in
     * leaseEvents, and only these dates react to taps in onDaySelect.
     */
    List<String> allDates;
    /**
     * Dates currently chosen, kept parallel to selectedEvents so that removing the same index from
     * both keeps them aligned.
     */
    List<String> selectedDates;
    /**
     * Lease records as loaded; it holds the same event objects that were put in selectedEvents at
     * load time, and submitRelease compares the current choice against them.
     */
    ArrayList<BespeakDateEvent> leaseEvents;
    /**
     * The current choice with its times and prices; every calendar built by buildCalendars is
     * given this list.
     */
    ArrayList<BespeakDateEvent> selectedEvents;
    private String leaseId;
    private long dayMillis = 1000 * 60 * 60 * 24;
    /**
     * The "yyyy-MM-dd" day string is the key in every date list, while dateFormat2 gives the
     * "HH:mm" part of a record.
     */
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
    private String today;

    @Override
    public void initView() {
        setContentView(R.layout.act_releaserecords);
    }

    @Override
    public void initData(Bundle bundle) {
        setTitleText("发布记录");
        // Registration here pairs with the unregister in onDestroy and lets onEvent receive the
        // list sent back from the time-and-price screen.
        EventBus.getDefault().register(this);
        svCalendar.smoothScrollTo(0, 0);
        today = dateFormat1.format(new Date());
        // The space id passed under "Lease" is sent as spaces_id in both the load request and the
        // submit entries.
        leaseId = getIntent().getStringExtra("Lease");
        selectedEvents = new ArrayList<>();
        leaseEvents = new ArrayList<>();
        selectedDates = new ArrayList<>();
        allDates = new ArrayList<>();
        // Calendars are drawn at once from the empty list, before the lease request answers.
        buildCalendars(selectedEvents);
        CarSpaceStateRequestBean bean = new CarSpaceStateRequestBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setSpaces_id(leaseId);
        loadCarSpaceState(bean);
        setRightButton("发布", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRelease();
            }
        });
    }

    /**
     * 提交发布记录
     */
    final void submitRelease() {

        CarSpaceLeaseBeanRequestBean bean = new CarSpaceLeaseBeanRequestBean();
        bean.setSign_id(SpUserUtil.getSignId(this));

        List<CarSpaceStateBean> spaces_leases = new ArrayList<CarSpaceStateBean>();
        // Each loaded date yields at most one entry: a cancel when it was deselected, a modify
        // when its time or price changed. Chosen dates that are not in allDates add nothing here.
        for (String leaseDate : allDates) {
            if (!selectedDates.contains(leaseDate)) {
                // 服务器记录有leaseDate，但是选中日期没有leaseDate，即取消已发布记录
                int position = allDates.indexOf(leaseDate);
                CarSpaceStateBean carSpaceStateBean = new CarSpaceStateBean();
                carSpaceStateBean.setLease_id(leaseEvents.get(position)
                        .getLease_id());
                carSpaceStateBean.setSpaces_id(leaseId);
                // Type "1" entries carry only the lease and space ids and stand for a deselected
                // record.
                carSpaceStateBean.setType("1");
                spaces_leases.add(carSpaceStateBean);
            } else {
                // 发布了，判断是否修改了时间或者价格
                int leasePosition = allDates.indexOf(leaseDate);
                int selectPosition = selectedDates.indexOf(leaseDate);

                String leaseStart = leaseEvents.get(leasePosition).getStart();
                String startTime = selectedEvents.get(selectPosition)
                        .getStart();
                String leaseEnd = leaseEvents.get(leasePosition).getEnd();
                String endTime = selectedEvents.get(selectPosition).getEnd();
                String leasePrice = leaseEvents.get(leasePosition).getPrice();
                String price = selectedEvents.get(selectPosition).getPrice();

                // Any kept date that lacks a start, end or price stops the whole submit with a
                // toast, so no request is sent at all.
                if ("".equals(startTime) || startTime == null
                        || "".equals(endTime) || endTime == null
                        || "".equals(price) || price == null) {
                    MyToastUtils.showShortToast(this, "请设置发布时间和发布价格");
                    return;
                }

                // Example: loaded 08:00 to 18:00 at price 10, chosen 08:00 to 20:00 at price 10;
                // the end differs, so a type "0" entry is built.
                if (leaseStart.equals(startTime) && leaseEnd.equals(endTime)
                        && leasePrice.equals(price)) {
                    // 不做任何修改
                } else {
                    // 修改
                    CarSpaceStateBean carSpaceStateBean = new CarSpaceStateBean();
                    carSpaceStateBean.setParking_id(leaseEvents.get(
                            leasePosition).getParking_id());
                    carSpaceStateBean.setLease_id(leaseEvents.get(
                            leasePosition).getLease_id());
                    carSpaceStateBean.setSpaces_id(leaseId);
                    carSpaceStateBean.setType("0");
                    // The full start and end are the record's day plus a space plus the chosen
                    // "HH:mm", for example the day followed by " 09:00".
                    carSpaceStateBean.setStart_time(leaseEvents.get(
                            leasePosition).getDate()
                            + " " + startTime);
                    carSpaceStateBean.setEnd_time(leaseEvents.get(leasePosition)
                            .getDate() + " " + endTime);
                    // The price must be integer text at this point, since Integer.valueOf parses
                    // it.
                    carSpaceStateBean.setPrice(Integer.valueOf(price));
                    spaces_leases.add(carSpaceStateBean);
                }
            }

        }
        bean.setSpaces_leases(spaces_leases);

        // The request goes out even when spaces_leases is empty.
        RequestManager.getParkingEngine().modifyLease(
                bean, new CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        CarSpaceBean carSpaceBean = new CarSpaceBean();
                        // On success, listeners of ParklotInfoAct's event get a blank CarSpaceBean
                        // with code 1, and this screen closes.
                        EventBus.getDefault().post(
                                new ParklotInfoAct.CarSpaceModifyEvent(
                                        carSpaceBean, 1));
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        MyToastUtils.showShortToast(ReleaseRecordsAct.this,
                                error);
                    }

                    @Override
                    public void onEmpty(String msg) {
                    }
                });
    }

    private void loadCarSpaceState(CarSpaceStateRequestBean bean) {
        RequestManager.getParkingEngine().requestMySpacesLeaseList(
                bean, new CallBack() {

                    @Override
                    public void onSuccess(String result) {
                        List<CarSpaceStateBean> carSpaceStates = GsonUtils
                                .jsonToRb(
                                        result,
                                        CarSpaceStateBean.class).getList();
                        // All four lists are cleared before refilling, so a repeated load does not
                        // duplicate entries.
                        selectedEvents.clear();
                        leaseEvents.clear();
                        selectedDates.clear();
                        allDates.clear();
                        if (!"".equals(carSpaceStates) && carSpaceStates != null
                                && carSpaceStates.size() > 0) {
                            for (CarSpaceStateBean carSpaceState : carSpaceStates) {
                                // The day of the start time becomes the date key, and both times
                                // are cut to "HH:mm", so a record starting at 08:30 gets start
                                // "08:30".
                                Date stDate = ParkingUtils
                                        .strToDateLong(carSpaceState
                                                .getStart_time());
                                Date enDate = ParkingUtils
                                        .strToDateLong(carSpaceState
                                                .getEnd_time());
                                BespeakDateEvent parkStateEvent = new BespeakDateEvent();
                                parkStateEvent.setSpaces_id(carSpaceState
                                        .getSpaces_id());
                                parkStateEvent.setDate(dateFormat1
                                        .format(stDate));
                                parkStateEvent.setStart(dateFormat2
                                        .format(stDate));
                                parkStateEvent.setEnd(dateFormat2.format(enDate));
                                // Loaded records get status 1, while onDaySelect creates status 0
                                // entries; the server status is kept in color, which onDaySelect
                                // checks.
                                parkStateEvent.setStatus(1);
                                parkStateEvent.setColor(carSpaceState
                                        .getStatus());
                                parkStateEvent.setPrice(carSpaceState
                                        .getPrice() + "");
                                parkStateEvent.setParking_id(carSpaceState
                                        .getParking_id());
                                parkStateEvent.setLease_id(carSpaceState
                                        .getLease_id());
                                selectedEvents.add(parkStateEvent);
                                selectedDates.add(dateFormat1.format(stDate));
                                allDates.add(dateFormat1.format(stDate));

                            }
                        }
                        // Old calendars are removed before the redraw because buildCalendars only
                        // appends views.
                        llDate.removeAllViews();
                        // Filled after the loop so leaseEvents has the same objects in the same
                        // order as allDates.
                        leaseEvents.addAll(selectedEvents);
                        buildCalendars(selectedEvents);
                    }

                    @Override
                    public void onError(String error) {
                        MyToastUtils.showShortToast(ReleaseRecordsAct.this,
                                error);
                    }

                    @Override
                    public void onEmpty(String msg) {
                        // 没有发布记录
                        MyToastUtils.showShortToast(ReleaseRecordsAct.this,
                                "没有发布记录");
                    }
                });
    }

    /**
     * 接收带时间和价格的日期数据，更新日历控件
     */
    public void onEvent(List<BespeakDateEvent> bespeakDateEvents) {

        // The incoming list replaces the whole selection, the dates are rebuilt from it in the
        // same order, the calendars are redrawn, and the select panel is hidden.
        llDate.removeAllViews();

        selectedEvents.clear();
        selectedDates.clear();
        selectedEvents.addAll(bespeakDateEvents);
        for (BespeakDateEvent bespeakDateEvent : bespeakDateEvents) {
            selectedDates.add(bespeakDateEvent.getDate());
        }

        buildCalendars(selectedEvents);
        llSelect.setVisibility(View.GONE);
    }

    /**
     * Adds one MyCalendar2 per month from ParkingUtils.getMonthList, starting at
     * AppManager's server date. Callers clear llDate first.
     */
    private void buildCalendars(ArrayList<BespeakDateEvent> selectedEnvents) {
        // One calendar is added per month string, each parsed with "yyyy-MM-dd" and set as that
        // calendar's day; a string that fails to parse gives the calendar a null day.
        List<String> monthList = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {

            monthList = ParkingUtils.getMonthList(format
                    .parse(AppManager.getInstance().getServerDate()));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        Date date = null;
        for (int i = 0; i < monthList.size(); i++) {
            // Every calendar shares the same event list and reports its day taps to this activity.
            MyCalendar2 calendar = new MyCalendar2(this, selectedEnvents);
            calendar.setLayoutParams(params);
            try {
                date = format.parse(monthList.get(i));

            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
            }

            calendar.setTheDay(date);
            calendar.setOnDaySelectListener(this);
            llDate.addView(calendar);
        }
    }

    @OnClick({R.id.tv_setTimeAndPiece, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setTimeAndPiece:
                // 设置时间价格
                if ("".equals(selectedEvents) || selectedEvents == null
                        || selectedEvents.size() <= 0) {
                    MyToastUtils.showShortToast(this, "请选中发布时间");
                    return;
                }
                Bundle extra = new Bundle();
                extra.putParcelableArrayList("status", selectedEvents);

                openActivity(SetTimeAndPieceAct.class, extra);
                break;


            // btn_next is bound by the annotation but has no case of its own.
            default:
                break;
        }
    }

    @Override
    public void onDaySelect(View view, String todayIs, int position) {
        if ("".equals(selectedEvents) || selectedEvents == null) {

            return;
        }
        // Taps on days that are not loaded lease dates are ignored.
        if (!allDates.contains(todayIs)) {

            return;
        }
        int pos = allDates.indexOf(todayIs);

        // A record whose server status, stored as color, is "2" cannot be toggled.
        if ("2".equals(leaseEvents.get(pos).getColor())) {
            return;
        }
        TextView priceText = (TextView) view.findViewById(R.id.tv_price);
        TextView dayText = (TextView) view.findViewById(R.id.tv_calendar_day);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_calendar);
        String price = priceText.getText().toString().trim();

        if (!"".equals(selectedDates) && selectedDates != null) {
            // 当前是选中操作，点击的日期是已选中日期，取消选中；点击的日期是未选中日期，记录并选中
            if (selectedDates.contains(todayIs)) {
                int index = selectedDates.indexOf(todayIs);
                selectedDates.remove(todayIs);
                selectedEvents.remove(index);
                dayText.setBackgroundResource(R.color.white);
                dayText.setTextColor(Color.parseColor("#333333"));
                priceText.setText("");
                tv_text.setText("");

                boolean flag = false;
                for (BespeakDateEvent bespeakDateEvent : selectedEvents) {
                    if (bespeakDateEvent.getStatus() == 0) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    llSelect.setVisibility(View.GONE);
                }

            } else {
                // A new pick gets a status 0 event holding only its date; times and prices are
                // added later by the time-and-price screen.
                selectedDates.add(todayIs);
                // 默认选中待发布
                BespeakDateEvent bespeakDateEvent = new BespeakDateEvent();
                bespeakDateEvent.setDate(todayIs);
                bespeakDateEvent.setStatus(0);
                selectedEvents.add(bespeakDateEvent);
                dayText.setTextColor(Color.WHITE);
                dayText.setBackgroundResource(R.drawable.cir_cal_blue);
                llSelect.setVisibility(View.VISIBLE);
            }
        } else {
            // A new list is started with just the tapped date, then addPendingDates appends its
            // pending event.
            selectedDates = new ArrayList<String>();
            if ("".equals(selectedEvents) || selectedEvents == null) {
                selectedEvents = new ArrayList<BespeakDateEvent>();
            }
            selectedDates.add(todayIs);
            addPendingDates();

        }

    }

    /**
     * 把已选日期记为待发布
     */
    private void addPendingDates() {
        // One status 0 event with color "3" is appended per chosen date; entries already in
        // selectedEvents are kept.
        for (String dString : selectedDates) {
            BespeakDateEvent bespeakDateEvent = new BespeakDateEvent();
            bespeakDateEvent.setDate(dString);
            bespeakDateEvent.setStatus(0);
            bespeakDateEvent.setColor("3");
            selectedEvents.add(bespeakDateEvent);

        }
        llSelect.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
