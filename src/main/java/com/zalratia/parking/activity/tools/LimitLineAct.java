/*
 * Queries number-plate driving restrictions for a chosen city and time slot, and shows the answer
 * on SearchResultAct. The city arrives as a LimitCityEvent from LimitCityAct, which is why the
 * page registers with EventBus in initData and unregisters in onDestroy. There are six time
 * buttons. The first keeps its layout label, and the other five are labelled with the days after
 * the server date produced by buildDates. The query sends the city code and the checked button's
 * index as timeType. Success opens the result page with flag 0 and the parsed result; an error
 * opens it with flag 1 and the error text.
 */
package com.zalratia.parking.activity.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.LimitCityBean;
import com.zalratia.parking.entity.LimitInfoResult;
import com.zalratia.parking.event.LimitCityEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 尾号限行页面
 */
public class LimitLineAct extends BaseActivity {
    @ViewInject(R.id.tv_city)
    private TextView cityView;
    @ViewInject(R.id.rg_time)
    private RadioGroup timeGroup;
    @ViewInject(R.id.rb_time1)
    private RadioButton timeButton1;
    @ViewInject(R.id.rb_time2)
    private RadioButton timeButton2;
    @ViewInject(R.id.rb_time3)
    private RadioButton timeButton3;
    @ViewInject(R.id.rb_time4)
    private RadioButton timeButton4;
    @ViewInject(R.id.rb_time5)
    private RadioButton timeButton5;
    @ViewInject(R.id.rb_time6)
    private RadioButton timeButton6;

    /**
     * Ranges from 1 to 6, mirroring the checked radio button, and is sent as the request type.
     */
    int timeType;
    /**
     * Holds the seven labels from buildDates; only the first five are shown, on buttons 2 to 6.
     */
    private List<String> dates;
    /**
     * Stays null until a city event arrives, so the query click refuses to run before a city is
     * picked.
     */
    private String cityCode;

    @Override
    public void initView() {
        setContentView(R.layout.act_limitline);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setTitleText("尾号限行");
        // Set before the listener exists; the check call below also fires the listener with the
        // same value 1.
        timeType = 1;
        dates = buildDates();
        // Button 2 shows the day after the server date and button 6 shows the fifth day after it.
        timeButton2.setText(dates.get(0));
        timeButton3.setText(dates.get(1));
        timeButton4.setText(dates.get(2));
        timeButton5.setText(dates.get(3));
        timeButton6.setText(dates.get(4));

        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_time1:
                        timeType = 1;
                        break;
                    case R.id.rb_time2:
                        timeType = 2;
                        break;
                    case R.id.rb_time3:
                        timeType = 3;
                        break;
                    case R.id.rb_time4:
                        timeType = 4;
                        break;
                    case R.id.rb_time5:
                        timeType = 5;
                        break;
                    case R.id.rb_time6:
                        timeType = 6;
                        break;

                }
            }
        });
        // Checked after the listener is attached, so the listener records the default selection.
        timeGroup.check(R.id.rb_time1);

    }
    @OnClick({R.id.rl_city,R.id.btn_limit})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.rl_city:
                openActivity(LimitCityAct.class);
                break;
            case R.id.btn_limit: // 尾号限行查询
                // Without a picked city only a toast is shown and no request is sent.
                if (TextUtils.isEmpty(cityCode)){
                    MyToastUtils.showShortToast(this,"请选择查询城市");
                }  else {
                    queryLimit();
                }
                break;
        }
    }

    /**
     * 构建从次日起连续七天的日期
     *
     * @return MM-dd 格式的日期列表
     */
    public List<String> buildDates() {
        List<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfOut = new SimpleDateFormat("MM-dd");
        Date curDate = null;
        try {
            // The server date is expected in yyyy-MM-dd format; a ParseException is only printed.
            curDate = sdf.parse(AppManager.getInstance().getServerDate());
        } catch (ParseException e) {

            e.printStackTrace();
        }
        Calendar calendar = new GregorianCalendar();

        // Each pass starts the calendar from the previous result and adds one day, so the entries
        // run from one to seven days after the server date. Calendar.add handles month and year
        // rollover, and clear resets the calendar before the next setTime.
        for (int i = 0; i < 7; i++) {
            calendar.setTime(curDate);
            calendar.add(calendar.DATE, 1);
            curDate = calendar.getTime();

            String dataOut = sdfOut.format(curDate);
            calendar.clear();

            list.add(dataOut);
        }
        return list;
    }
    private void queryLimit(){
        LimitCityBean limitCityBean = new LimitCityBean();

        limitCityBean.setSign_id(SpUserUtil.getSignId(this));
        limitCityBean.setCity(cityCode);
        limitCityBean.setType(timeType);
        RequestManager.getParkingEngine().requestFindCarLimit(limitCityBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // The result object is passed under "limit" with success 0, which tells
                // SearchResultAct to show the restriction data.
                LimitInfoResult limitInfoResult = (LimitInfoResult) GsonUtils.jsonToRb(result,
                        LimitInfoResult.class).getObject();
                Bundle bundle = new Bundle();
                bundle.putParcelable("limit",limitInfoResult);
                bundle.putInt("success",0);
                openActivity(SearchResultAct.class, bundle);
            }

            @Override
            public void onError(String error) {
                // On an error the page still opens, with success 1 and the message under
                // "content", so the failure is shown there.
                Bundle bundle = new Bundle();
                bundle.putInt("success",1);
                bundle.putString("content",error);
                openActivity(SearchResultAct.class, bundle);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }
    /**
     * The label shows the city name, while the code from getCity is what the query sends.
     */
    public void onEvent(LimitCityEvent event){
        cityView.setText(event.limitCityResult.getCityname());
        cityCode = event.limitCityResult.getCity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops city events from reaching the destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
