/*
 * Lets the user extend a monthly parking order by tapping an end day on a column of month
 * calendars, then posts the choice as a MonthEvent on EventBus and closes. The optional "end"
 * extra picks the mode: empty means a new purchase with a fixed default block of 30 days from
 * today, otherwise a renewal whose block runs from today to that end date. initCalendars builds
 * one MyCalendar3 per month starting from the server date. onDaySelectListener turns each tap into
 * a span of selected dates, and updateCalendars pushes that span to every month view.
 */
package com.zalratia.parking.activity.mine.monthorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.customview.MyCalendar3;
import com.zalratia.parking.event.MonthEvent;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.eventbus.EventBus;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderCalendarAct extends BaseActivity implements MyCalendar3.OnDaySelectListener {

    @ViewInject(R.id.ll_date)
    private LinearLayout dateLayout;
    @ViewInject(R.id.sv_calander)
    private ScrollView scrollView;
    /**
     * Every month view built in initCalendars, kept so a tap can redraw all of them; the calendar
     * field only points at the last one built.
     */
    private List<MyCalendar3> calendars = new ArrayList<>();
    private MyCalendar3 calendar;
    private String endDate;
    /**
     * Purchase-mode block that cannot be deselected; stays empty in renewal mode.
     */
    private List<String> defaultDates;
    /**
     * Span from the end of the fixed block to the tapped day, plus that day. It is read only while
     * selectedDate is non-empty, because clearing a selection sets it to null.
     */
    private List<String> selectedDates;
    /**
     * Renewal-mode block from today to the normalized end date, empty in purchase mode; its size
     * is the renewal cutoff in onDaySelectListener.
     */
    private List<String> rangeDates;
    private SimpleDateFormat simpleDateFormat;
    private long dayMillis = 24 * 60 * 60 * 1000;
    private String today;
    /**
     * Last tapped day, null or empty when nothing is selected; this, not selectedDates, decides
     * whether a selection exists.
     */
    private String selectedDate;

    @Override
    public void initView() {
        setContentView(R.layout.act_ordercalendar);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("选择日期");
        setRightButton("确认选择", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Purchase mode always starts today. Without a tap the event carries the last
                // default day and 30 days; with a tap the selected days are added to the 30, so 5
                // selected dates give 35.
                if (TextUtils.isEmpty(endDate)) {
                    if (!TextUtils.isEmpty(selectedDate)) {
                        EventBus.getDefault().post(new MonthEvent(today, selectedDates.get(selectedDates.size() - 1), selectedDates.size() + 30));
                    } else {
                        EventBus.getDefault().post(new MonthEvent(today, defaultDates.get(defaultDates.size() - 1), 30));
                    }
                } else {
                    // Renewal needs a tapped day. The start is left empty because OrderDetailAct
                    // reads the start only for purchases, and the day count is just the extension.
                    if (TextUtils.isEmpty(selectedDate)) {
                        MyToastUtils.showShortToast(OrderCalendarAct.this, "请选择日期");
                        return;
                    }
                    EventBus.getDefault().post(new MonthEvent("", selectedDate, selectedDates.size()));
                }
                OrderCalendarAct.this.finish();
            }
        });
        endDate = getIntent().getStringExtra("end");
        scrollView.smoothScrollTo(0, 0);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // today comes from the device clock, while the months shown are counted from the server
        // date.
        today = simpleDateFormat.format(new Date());
        defaultDates = new ArrayList<>();
        selectedDates = new ArrayList<>();
        rangeDates = new ArrayList<>();
        initCalendars();
    }

    private void initCalendars() {
        if (TextUtils.isEmpty(endDate)) {
            // Today and the 29 days after it are the default 30; the selection handler reads index
            // 28 as the last default day.
            for (String string : ParkingUtils.getDateLists(29)) {
                defaultDates.add(string);
            }
        } else {
            rangeDates.add(today);
            List<String> ss = ParkingUtils.getTimeList(today, endDate);
            rangeDates.addAll(ss);
            // Parsing with a ParsePosition reads only the leading yyyy-MM-dd part and ignores
            // anything after it, such as a time; the reformatted bare date is stored back into
            // endDate, which later seeds the selection span.
            ParsePosition pos = new ParsePosition(0);
            Date strtodate = simpleDateFormat.parse(endDate, pos);
            endDate = simpleDateFormat.format(strtodate.getTime());
            rangeDates.add(endDate);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<String> months = null;
        try {
            // The month list starts at the server date, with 3 passed as the month count.
            months = ParkingUtils.getMonthList(simpleDateFormat.parse(AppManager.getInstance().getServerDate()), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < months.size(); i++) {
            // All month views share the same defaultDates and rangeDates lists, so both are filled
            // before this loop.
            calendar = new MyCalendar3(this, defaultDates, rangeDates);
            calendar.setLayoutParams(layoutParams);
            Date date = null;
            try {
                date = simpleDateFormat.parse(months.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setTheDay(date);
            calendar.setOnDaySelectListener(this);
            dateLayout.addView(calendar);
            calendars.add(calendar);
        }
    }

    @Override
    public void onDaySelectListener(View view, String date, int n) {
        int days;
        try {
            // Taps on today or any earlier day are ignored.
            if (simpleDateFormat.parse(date).getTime() <= simpleDateFormat.parse(today).getTime()) {
                return;
            }
            // Days from today to date, both counted: 29 days after today gives 30, the last
            // default day. Purchase mode rejects up to 30; renewal rejects up to the range size.
            days = (int) ((simpleDateFormat.parse(date).getTime() - simpleDateFormat.parse(today).getTime()) / dayMillis) + 1;
            if (!TextUtils.isEmpty(endDate)) {
                // In renewal, a day inside the existing range is ignored without a message, unlike
                // the toast shown for the purchase block.
                if (days <= rangeDates.size()) {
                    return;
                }
            } else {
                if (days <= 30) {// 默认选中的30天不能取消
                    MyToastUtils.showShortToast(this, "默认选择日期，不能取消");
                    return;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // First tap: the span runs from the end of the fixed block to the tapped day, with the
        // tapped day appended.
        if (TextUtils.isEmpty(selectedDate)) {
            if (!TextUtils.isEmpty(endDate)) {
                selectedDates = ParkingUtils.getTimeList(endDate, date);
            } else {
                selectedDates = ParkingUtils.getTimeList(defaultDates.get(28), date);
            }
            selectedDates.add(date);
            updateCalendars(selectedDates);
            selectedDate = date;
        } else {
            // Tapping the selected day again clears the selection: the views get null and
            // selectedDate is reset, so confirm treats nothing as selected.
            if (TextUtils.equals(selectedDate, date)) {
                selectedDates.clear();
                selectedDates = null;
                updateCalendars((List<String>) null);
                selectedDate = "";
            } else {
                // Tapping another day rebuilds the span from the block's end instead of extending
                // the old one.
                selectedDates.clear();
                if (!TextUtils.isEmpty(endDate)) {
                    selectedDates = ParkingUtils.getTimeList(endDate, date);
                } else {
                    selectedDates = ParkingUtils.getTimeList(defaultDates.get(28), date);
                }
                selectedDates.add(date);
                updateCalendars(selectedDates);
                selectedDate = date;
            }

        }

    }

    /**
     * Sends the same list, or null to clear, to each month view.
     */
    private void updateCalendars(List<String> selectedDates) {
        for (int i = 0; i < calendars.size(); i++) {
            calendars.get(i).update(selectedDates);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
