/*
 * Lets the user enter the engine number and frame number for a car whose plate arrives in the
 * launching intent, checks them against the chosen city's rules, and then opens EndorsementAct
 * with a UserBean holding all the query fields. The city starts as a fixed default. It changes
 * when LllegalCityAct posts an LllCityEvent, which onEvent receives because initData registers
 * with EventBus and onDestroy unregisters. checkInput both validates and stores the trimmed values
 * that the query click then reads, so it must run before the bean is built.
 */
package com.zalratia.parking.activity.tools;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.EndorseBean;
import com.zalratia.parking.entity.LlCBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.event.LllCityEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GeneralUtils;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入有车牌的查询违章
 */
public class InputHasCarAct extends BaseActivity {
    @ViewInject(R.id.tv_city)
    private TextView cityView;
    @ViewInject(R.id.et_classNo)
    private EditText classNoEdit;
    @ViewInject(R.id.et_engineNo)
    private EditText engineNoEdit;
    @ViewInject(R.id.cb_inputinfo)
    private CheckBox inputInfoCheck;
    @ViewInject(R.id.llInput)
    private LinearLayout inputLayout;


    /**
     * Stays null until a city event arrives; checkInput treats null as the default city, which
     * only requires a non-empty engine number.
     */
    private LlCBean cityInfo;

    private String cityText;
    /**
     * engineNo and classNo are written by checkInput and read when the bean is built; cityCode is
     * set in initData and replaced by onEvent.
     */
    private String engineNo, classNo, cityCode;
    /**
     * 车牌号
     */
    String carNo;
    /**
     * Intent extra key under which the caller passes the plate number; queryViolations reuses it
     * when passing the plate on to EndorsementAct.
     */
    public static final String carNoKey = "car_no";

    @Override
    public void initView() {
        setContentView(R.layout.act_input_hascar);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration lets onEvent receive the city picked in LllegalCityAct; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitleText("输入信息");
        carNo = getIntent().getStringExtra(carNoKey);

        // Default city, shown without per-city rules because cityInfo is still null.
        cityView.setText("上海");
        cityCode = "SH";

    }

    @OnClick({R.id.rl_chexin, R.id.inputinfo_tv, R.id.tv_chaxun})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_chexin:
                // The picked city comes back through onEvent rather than an activity result.
                openActivity(LllegalCityAct.class);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                break;
            case R.id.inputinfo_tv://输入信息
                Bundle webBundle = new Bundle();
                // Opens the terms page in WebViewAct, passing the URL and type under the keys
                // WebViewAct reads.
                webBundle.putString("web_url", IParkingUrl.violationPageUrl);
                webBundle.putInt("web_type", 5);
                openActivity(WebViewAct.class, webBundle);
                break;
            case R.id.tv_chaxun:
                // checkInput must succeed first because it also fills engineNo and classNo, which
                // the bean below uses.
                if (checkInput()) {
                    UserBean userBean = new UserBean();
                    userBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
                    userBean.setCar_no(carNo);
                    userBean.setCity_code(cityCode);
                    userBean.setEngineno(engineNo);
                    userBean.setClassno(classNo);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("endorse", userBean);
                    openActivity(EndorsementAct.class, bundle);
                }
                break;
        }
    }

    /**
     * Applies a picked city. A flag of 0 hides that field and any other value shows it. Both
     * fields are cleared so values typed for the previous city do not carry over. A digit count of
     * 0 asks for the whole number, while N asks for the last N characters: for example, an
     * engineno of 6 produces a hint asking for the last 6 digits of the engine number.
     */
    public void onEvent(LllCityEvent lllCityEvent) {
        inputLayout.setVisibility(View.VISIBLE);
        cityView.setText(lllCityEvent.cityData.getCity_name());
        cityCode = lllCityEvent.cityData.getCity_code();
        cityInfo = lllCityEvent.cityData;
        if (lllCityEvent.cityData.getClassa() == 0) {
            classNoEdit.setVisibility(View.GONE);
        } else {
            classNoEdit.setVisibility(View.VISIBLE);
        }
        if (lllCityEvent.cityData.getEngine() == 0) {
            engineNoEdit.setVisibility(View.GONE);
        } else {
            engineNoEdit.setVisibility(View.VISIBLE);
        }
        classNoEdit.setText("");
        engineNoEdit.setText("");
        if (lllCityEvent.cityData.getClassno() == 0) {
            classNoEdit.setHint("请输入全部车架号");
        } else {
            classNoEdit.setHint("请输入车架号后" + lllCityEvent.cityData.getClassno() + "位");
        }
        if (lllCityEvent.cityData.getEngineno() == 0) {
            engineNoEdit.setHint("请输入全部发动机号");
        } else {
            engineNoEdit.setHint("请输入发动机号后" + lllCityEvent.cityData.getEngineno() + "位");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to, and holding on to, the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 输入检验
     */
    private boolean checkInput() {
        // Stays false unless the city is present, the field rules pass and the terms box is
        // ticked.
        boolean close = false;
        cityText = cityView.getText().toString().trim();
        engineNo = engineNoEdit.getText().toString().trim();
        classNo = classNoEdit.getText().toString().trim();

        if (TextUtils.isEmpty(cityText)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请选择查询城市");
        } else {

            // Default-city case: only an empty engine number is rejected, with no length or
            // frame-number check.
            if (cityInfo == null && TextUtils.isEmpty(engineNo)) {
                MyToastUtils.showShortToast(getApplicationContext(), "请输入全部发动机号");
                engineNoEdit.requestFocus();
                return false;
            }
            // When engine is 1 the engine number is required. If engineno is above 0 the length
            // must match exactly: with engineno 6, "A1234" has length 5 and fails. Otherwise the
            // input is handed to GeneralUtils.isLettersAndDigits.
            if (cityInfo != null && cityInfo.getEngine() == 1) {
                if (!TextUtils.isEmpty(engineNo)) {
                    if (cityInfo.getEngineno() > 0 && engineNo.length() != cityInfo.getEngineno()) {
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入" + cityInfo.getEngineno() + "位发动机号");
                        engineNoEdit.requestFocus();
                        return false;
                    } else if (!GeneralUtils.isLettersAndDigits(this, engineNo)) {
                        return false;
                    }
                } else {
                    // Empty input fails whether a specific digit count (above 0) or the whole
                    // number (0) is required.
                    if (cityInfo.getEngineno() > 0) {
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入" + cityInfo.getEngineno() + "位发动机号");
                        engineNoEdit.requestFocus();
                        return false;
                    } else if (cityInfo.getEngineno() == 0) {
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入全部发动机号");
                        engineNoEdit.requestFocus();
                        return false;
                    }
                }
            }
            // Same rules as the engine number, applied to the frame number using classa and
            // classno.
            if (cityInfo != null && cityInfo.getClassa() == 1) {
                if (!TextUtils.isEmpty(classNo)) {
                    if (cityInfo.getClassno() > 0 && classNo.length() != cityInfo.getClassno()) {
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入" + cityInfo.getClassno() + "位车架号");
                        classNoEdit.requestFocus();
                        return false;
                    } else if (!GeneralUtils.isLettersAndDigits(this, classNo)) {
                        return false;
                    }
                } else {
                    if (cityInfo.getClassno() > 0) {
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入" + cityInfo.getClassno() + "位车架号");
                        classNoEdit.requestFocus();
                        return false;
                    } else if (cityInfo.getClassno() == 0) {
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入全部车架号");
                        classNoEdit.requestFocus();
                        return false;
                    }
                }
            }
            // Even with valid fields, an unticked terms box returns false after a toast.
            if (!inputInfoCheck.isChecked()) {
                MyToastUtils.showShortToast(getApplicationContext(), "请勾选条例");
            } else {
                close = true;
            }


        }
        return close;
    }

    /**
     * 查询违章
     */
    private void queryViolations() {
        // Builds the same bean as the query click, using the values stored by the last checkInput
        // call.
        UserBean userBean = new UserBean();
        userBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
        userBean.setCar_no(carNo);
        userBean.setCity_code(cityCode);
        userBean.setEngineno(engineNo);
        userBean.setClassno(classNo);
        RequestManager.getUserEngine().requestCarViolation(userBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed as a list of EndorseBean and passed on as a parcelable
                // list, together with the plate under carNoKey.
                List<EndorseBean> list = GsonUtils.jsonToRb(result,
                        EndorseBean.class).getList();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("endorse", (ArrayList<? extends Parcelable>) list);
                bundle.putString(carNoKey, carNo);
                openActivity(EndorsementAct.class, bundle);
            }

            @Override
            public void onError(String error) {
                MyToastUtils.showShortToast(getApplicationContext(), error);
            }

            @Override
            public void onEmpty(String msg) {
                // An empty result only shows a toast and opens no page.
                MyToastUtils.showShortToast(getApplicationContext(), "暂无违章信息");
            }
        });
    }

}
