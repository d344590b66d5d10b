/*
 * Shows the rental-period screen, where the user picks a date range and a daily start and end
 * time. Tapping the date row opens CalendarAct with a BespeakBean holding the stored sign id and
 * the "parking_id" extra from the launching intent. Tapping the start or end text opens an
 * hour-and-minute picker preset to the current time. The chosen time is written back as HH:mm into
 * the tapped TextView.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.appoint.CalendarAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.BespeakBean;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.time.TimeDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCycleAct extends BaseActivity {

    @ViewInject(R.id.rlstart)
    private RelativeLayout startLayout;
    @ViewInject(R.id.tvStart)
    TextView startText;

    @ViewInject(R.id.rlend)
    private RelativeLayout endLayout;
    @ViewInject(R.id.tvEnd)
    TextView endText;

    @ViewInject(R.id.tvHour)
    private TextView hourText;
    @ViewInject(R.id.tvMinute)
    private TextView minuteText;

    @Override
    public void initView() {
        setContentView(R.layout.frg_cycle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("出租时期");

    }

    /**
     * xUtils binds these three ids to this method, so tapping the start or end TextView itself
     * opens its picker.
     */
    @OnClick({R.id.rldate,R.id.tvStart,R.id.tvEnd})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rldate:
                // 选择日期: CalendarAct reads the park of its days from "bespeakBean"
                BespeakBean bespeakBean = new BespeakBean();
                bespeakBean.setSign_id(SpUserUtil.getSignId(this));
                // getStringExtra returns null when the launcher did not supply "parking_id", so
                // the bean then carries a null parking id.
                bespeakBean.setParking_id(getIntent().getStringExtra("parking_id"));
                Bundle bundle = new Bundle();
                bundle.putSerializable("bespeakBean", bespeakBean);
                openActivity(CalendarAct.class, bundle);
                break;
            case R.id.tvStart:
                // 开始时间
                TimeDialog Timedialog = new TimeDialog(this, TimeDialog.Type.HOURS_MINS).build();
                // The picker opens at the current time rather than at a value already shown in
                // startText.
                Timedialog.setDate(new Date());
                Timedialog.show();
                Timedialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onTimeSelect(Date date) {
                        // Only hours and minutes survive formatting, on a 24-hour clock: a
                        // selection of 2:05 pm shows as 14:05 and the date part is dropped. The
                        // SuppressLint hides the lint warning about the implicit default locale.
                        SimpleDateFormat simple = new SimpleDateFormat("HH:mm");
                        startText.setText(simple.format(date));
                    }
                });
                break;
            case R.id.tvEnd:
                // Mirrors the start picker but writes into endText; the two times are chosen
                // independently of each other.
                TimeDialog Timedialog1 = new TimeDialog(this, TimeDialog.Type.HOURS_MINS).build();
                Timedialog1.setDate(new Date());
                Timedialog1.show();
                Timedialog1.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat simple = new SimpleDateFormat("HH:mm");
                        endText.setText(simple.format(date));
                    }
                });
                break;
        }
    }

}
