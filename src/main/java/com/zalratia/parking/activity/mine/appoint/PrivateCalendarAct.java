/*
 * Lets the user pick days for a private parking space on one calendar per month and keeps a
 * running total of their prices. On start it sends the intent's "time" extra with the stored sign
 * id to the parking engine, and on success the returned reservation list drives renderCalendars.
 * That method records each status-1 entry's day as a yyyy-MM-dd string in bookedDates and
 * dateLeaseMaps. It then adds one MyCalendar per month from getMonthList to the layout, each
 * sharing the full list and using this activity as listener. onDaySelect toggles a day only if it
 * is in bookedDates, updating selectedDays, totalPrice and the cell's texts and colours.
 */
package com.zalratia.parking.activity.mine.appoint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.GetBeSpeakDateBean;
import com.zalratia.parking.entity.GetBeSpeakResponBean;
import com.zalratia.parking.entity.GetBespeakRequestBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.MyCalendar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 私人车位选择天
 */
public class PrivateCalendarAct extends BaseActivity implements MyCalendar.OnDaySelectListener
{

    @ViewInject(R.id.calendar)
    private LinearLayout calendarLayout;
    private MyCalendar calendar;
    /**
     * 存放状态为1的预约日期
     */
    private List<String> bookedDates;
    /**
     * 存放状态为1的预约日期与lease_id的对应关系
     */
    private List<Map<String,String>> dateLeaseMaps;
    /**
     * Booked days are keyed in this yyyy-MM-dd form, and onDaySelect only reacts when the day
     * string it receives equals one of these keys.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats a reservation's start and end times as HH:mm when a deselected cell is restored.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private List<String> selectedDays;
    /**
     * Sum of the prices of the days now in selectedDays; it changes only by adding or subtracting
     * the parsed price of a toggled cell.
     */
    private float totalPrice;
    List<GetBeSpeakDateBean> bespeakList;
    private List<GetBespeakRequestBean> bespeakRequests;
    private String selectedDate;
    @Override
    public void initView()
    {
        setContentView(R.layout.act_private_calendar);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        setTitleText("选择日期");
        String time = getIntent().getStringExtra("time");
        requestBespeakData(time);
    }

    private void requestBespeakData(String time)
    {
        GetBespeakRequestBean lb=new GetBespeakRequestBean();
        // The "time" extra is sent as the paces id, together with the sign id read through
        // SpUserUtil.
        lb.setPaces_id(time);
        lb.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getParkingEngine().requestBespeakUi(lb,new CallBack(){
            @Override
            public void onSuccess(String jsonData) {
                GetBeSpeakResponBean object = GsonUtils.jsonToRb(jsonData, GetBeSpeakResponBean.class).getObject();
                bespeakList = object.getBeaspeakList();
                // On a null list a toast is shown, but rendering still runs; renderCalendars skips
                // the booked-day scan when the list is null.
                if ("".equals(bespeakList)||bespeakList==null){
                    MyToastUtils.showShortToast(PrivateCalendarAct.this,"数据加载有误");
                }
                renderCalendars(bespeakList);
            }

            @Override
            public void onError(String errorData) {
                MyToastUtils.showShortToast(PrivateCalendarAct.this,errorData);
            }

            @Override
            public void onEmpty(String emptyData) {
                MyToastUtils.showShortToast(PrivateCalendarAct.this,"没有数据");
            }
        });
    }

    private void renderCalendars(List<GetBeSpeakDateBean> bespeakList) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The server date string is parsed as yyyy-MM-dd. getMonthList turns it into month
        // strings, and each is later parsed with the same pattern to set one calendar's month.
        String milis = AppManager.getInstance().getServerDate();
        /**
         * 根据AppManager提供的日期算出月份列表
         * （一个字符串生成一个日历）
         */
        List<String> monthList = null;
        try {
            monthList = ParkingUtils.getMonthList(sdf.parse(milis));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bookedDates = new ArrayList<String>();
        dateLeaseMaps = new ArrayList<Map<String, String>>();
        if (bespeakList != null && !bespeakList.equals(""))
        {
            for (GetBeSpeakDateBean bean : bespeakList)
            {
                String startTime = bean.getStart_time();
                Date date = ParkingUtils.strToDateLong(startTime);
                /**
                 * 只添加状态为1的预约日期
                 */
                if (1==bean.getStatus())
                {
                    // Only status-1 entries become selectable days. The same day from two such
                    // entries is added twice, and each entry gets its own single-entry map from
                    // day to lease id.
                    bookedDates.add(dateFormat.format(date));
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(dateFormat.format(date), bean.getLease_id());
                    dateLeaseMaps.add(map);
                }
            }
        }
        for (int i = 0; i < monthList.size(); i++)
        {
            // Each month gets a new MyCalendar with the whole list and flag 1, so the field keeps
            // only the last one built.
            calendar = new MyCalendar(this, bespeakList,1);
            calendar.setLayoutParams(params);
            Date date = null;
            try {
                date = (Date)sdf.parse(monthList.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        	calendar.setTheDay(date);
        	calendar.setOnDaySelectListener(this);
        	calendarLayout.addView(calendar);
        }
    }

    @Override
    public void onDaySelect(View view, String day, int position)
    {
        // Days not in bookedDates, and any tap before data has arrived while bookedDates is still
        // null, are ignored.
        if (!"".equals(bookedDates) && bookedDates != null && bookedDates.contains(day))
        {
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView tv_day = (TextView) view.findViewById(R.id.tv_calendar_day);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_calendar);
            // The price label's first character is dropped before parsing, so a label of one
            // prefix character followed by 12.5 yields 12.5.
            String price = tv_price.getText().toString().trim().substring(1);
            if (!"".equals(selectedDays) && selectedDays != null)
            {
                // A second tap on a selected day undoes it: the circle turns blue again, the price
                // is subtracted and the cell shows the reservation's hours.
                if (selectedDays.contains(day))// 存在
                {
                    tv_day.setBackgroundResource(R.drawable.cir_cal_blue);
                    selectedDays.remove(day);
                    if (!TextUtils.isEmpty(price))
                    {
                        totalPrice -= Float.parseFloat(price);
                    }
                    for (GetBeSpeakDateBean bean:bespeakList){
                        Date date = ParkingUtils.strToDateLong(bean.getStart_time());
                        // Every reservation starting on this day rewrites the cell, so if there
                        // are several the last one's hours remain; a start of 09:00 and an end of
                        // 18:00 show as "09:00" above "18:00".
                        if (day.equals(dateFormat.format(date))){
                            Date date2 = ParkingUtils.strToDateLong(bean.getEnd_time());
                            tv_num.setTextColor(getResources().getColor(R.color.blue_nor));
                            tv_num.setText(
                                    timeFormat.format(date)+"\n"+
                                    timeFormat.format(date2));
                        } }
                    return;
                } else
                {
                    // A first tap marks the day red, adds its price and labels it as booked.
                    // Picking days priced 12.5 and 8 gives a totalPrice of 20.5, and deselecting
                    // the first leaves 8.0.
                    tv_num.setTextColor(getResources().getColor(R.color.red));
                    tv_day.setBackgroundResource(R.drawable.cir_cal_red);
                    selectedDays.add(day);
                    if (!TextUtils.isEmpty(price))
                    {
                        totalPrice += Float.parseFloat(price);
                    }
                    tv_num.setText("已预约");
                    return;
                }
            }
            // The list is created on the first selected day, which then goes through the same
            // selection steps as the branch above.
            selectedDays = new ArrayList<String>();
            tv_num.setTextColor(getResources().getColor(R.color.red));
            tv_day.setBackgroundResource(R.drawable.cir_cal_red);
            selectedDays.add(day);
            if (!TextUtils.isEmpty(price))
            {
                totalPrice += Float.parseFloat(price);
            }
            tv_num.setText("已预约");
        }
    }

}
