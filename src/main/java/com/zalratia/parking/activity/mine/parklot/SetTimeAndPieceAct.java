/*
 * Lets the user pick a start and end time and enter a price, then applies them to the booking
 * dates passed in the "status" extra. Each time field is filled from a TimeDialog and formatted as
 * HH:mm. The "完成" button runs saveSettings, which validates the three inputs and replaces every
 * entry whose status is 0 with a new event holding that entry's date, the chosen times, the price
 * and status 1. It then posts the whole list on EventBus and closes, passing entries with any
 * other status on unchanged.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.BespeakDateEvent;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.widget.time.TimeDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 设置时间和价格
 */
public class SetTimeAndPieceAct extends BaseActivity {

    @ViewInject(R.id.tv_start)
    TextView startView;
    @ViewInject(R.id.tv_end)
    TextView endView;
    @ViewInject(R.id.ed_price)
    private EditText priceEdit;
    /**
     * List from the starting intent; saveSettings edits it in place and posts the same list.
     */
    private ArrayList<BespeakDateEvent> bespeakDates;

    @Override
    public void initView() {
        setContentView(R.layout.act_settimeandpiece);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("设置时间和价格");
        Intent intent = getIntent();
        bespeakDates = intent.getParcelableArrayListExtra("status");
        setRightButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();

            }
        });
    }

    final void saveSettings() {
        // The checks run in the order start, end, price, and the first empty field stops saving
        // with a toast.
        String start = startView.getText().toString().trim();
        if (TextUtils.isEmpty(start)) {
            MyToastUtils.showShortToast(this, "请添加开始时间");
        } else {
            String end = endView.getText().toString().trim();
            if (TextUtils.isEmpty(end)) {
                MyToastUtils.showShortToast(this, "请添加结束时间");
            } else {
                String price = priceEdit.getText().toString().trim().trim();
                if (TextUtils.isEmpty(price)) {
                    MyToastUtils.showShortToast(this, "请添加价格");
                } else {
                    // Parsing "HH:mm" puts both times on the same day, so only times of day are
                    // compared. 08:30 to 09:00 passes, while 09:00 to 09:00 or 22:00 to 02:00 is
                    // rejected.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    try {
                        Date startDate = sdf.parse(start);
                        Date endDate = sdf.parse(end);
                        if (endDate.getTime() <= startDate.getTime()) {
                            MyToastUtils.showShortToast(SetTimeAndPieceAct.this, "结束时间不大于开始时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The first pass records the positions of status-0 entries, with the array
                    // sized for the case where all match. Statuses [0, 1, 0] give indexs [0, 2, 0]
                    // and indexsCounter 2.
                    int[] indexs = new int[bespeakDates.size()];
                    int indexsCounter = 0;
                    for (int i = 0; i < bespeakDates.size(); i++) {
                        if (bespeakDates.get(i).getStatus() == 0) {
                            indexs[indexsCounter] = i;
                            indexsCounter++;
                        }
                    }
                    // Each matched entry is replaced by a new object rather than modified; only
                    // its date is carried over.
                    for (int i = 0; i < indexsCounter; i++) {
                        BespeakDateEvent event = new BespeakDateEvent();
                        event.setDate(bespeakDates.get(indexs[i]).getDate());
                        event.setStart(start);
                        event.setEnd(end);
                        event.setPrice(price);
                        event.setStatus(1);
                        bespeakDates.set(indexs[i], event);
                    }
                    // Subscribers receive the full list, including entries that were not changed.
                    EventBus.getDefault().post(bespeakDates);
                    finish();
                }
            }
        }
    }

    @OnClick({R.id.ll_start, R.id.ll_end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_start:
                // A new dialog on each tap, opened at the current time; its output pattern is the
                // one saveSettings parses.
                TimeDialog dialog = new TimeDialog(this, TimeDialog.Type.HOURS_MINS).build();
                dialog.setDate(new Date());
                dialog.show();
                dialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        String startTime = sdf.format(date);
                        startView.setText(startTime);
                    }
                });
                break;
            case R.id.ll_end:
                // Same as the start field, but fills the end field.
                TimeDialog dialog2 = new TimeDialog(this, TimeDialog.Type.HOURS_MINS).build();
                dialog2.setDate(new Date());
                dialog2.show();
                dialog2.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        String endTime = sdf.format(date);
                        endView.setText(endTime);
                    }
                });
                break;
            default:
                break;
        }
    }
}
