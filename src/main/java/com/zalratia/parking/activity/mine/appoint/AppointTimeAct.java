/*
 * Lets the user pick a reserve duration of one to four hours. The first radio change posts the
 * choice as a TimeEvent and closes the screen, so the opener receives it through EventBus.
 */
package com.zalratia.parking.activity.mine.appoint;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.event.TimeEvent;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.eventbus.EventBus;

/**
 * 预约时间选择
 */
public class AppointTimeAct extends BaseActivity {

    @ViewInject(R.id.rg_time)
    public RadioGroup timeGroup;

    /**
     * Starts null and keeps its previous value if the checked id matches none of the four buttons,
     * so that value is what gets posted.
     */
    String selectedTime;

    @Override
    public void initView() {
        setContentView(R.layout.act_appointtime);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("选择预留时长");
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_time1:
                        selectedTime = "1小时";
                        break;
                    case R.id.rb_time2:
                        selectedTime = "2小时";
                        break;
                    case R.id.rb_time3:
                        selectedTime = "3小时";
                        break;
                    case R.id.rb_time4:
                        selectedTime = "4小时";
                        break;
                }
                // Posting and finishing on the first change means there is no confirm step; a
                // second choice needs the screen to be opened again.
                EventBus.getDefault().post(new TimeEvent(selectedTime));
                finish();
            }
        });
    }


}
