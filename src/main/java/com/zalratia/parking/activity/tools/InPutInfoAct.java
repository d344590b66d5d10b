/*
 * Collects a city, plate prefix, plate number, engine number and frame number for a one-off
 * violation query. The city and plate prefix arrive as EventBus events from the picker screens, so
 * the activity registers in initData and unregisters in onDestroy. The city event decides which of
 * the engine and frame fields are shown, what their hints say and what lengths validateInput
 * demands. On the query tap, validateInput re-reads every field and checks them in a fixed order,
 * stopping at the first failure with a toast. On success the values are packed into a UserBean and
 * handed to EndorsementAct.
 */
package com.zalratia.parking.activity.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.activity.mine.car.SelectPlateAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.EndorseBean;
import com.zalratia.parking.entity.LlCBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.event.LinceseEvent;
import com.zalratia.parking.event.LllCityEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GeneralUtils;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyLogUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入违章查询信息
 * Activity
 */
public class InPutInfoAct extends BaseActivity {
    @ViewInject(R.id.tv_city)
    private TextView cityText;
    @ViewInject(R.id.tv_Plate)
    private TextView plateText;
    @ViewInject(R.id.car_no)
    private EditText carNoEdit;
    @ViewInject(R.id.et_classNo)
    private EditText classNoEdit;
    @ViewInject(R.id.et_engineNo)
    private EditText engineNoEdit;
    @ViewInject(R.id.cb_inputinfo)
    private CheckBox agreementCheck;

    /**
     * Built as prefix plus number, for example "A" and "12345" give "A12345".
     */
    String fullCarNo;
    //车辆所在城市
    private String city;
    //车牌前缀
    private String platePrefix;
    //车牌号码，无前缀
    private String plateNumber;
    //发动机号
    private String engineNo;
    //车架号
    private String classNo;
    //   车辆所在城市代码
    private String cityCode;

    /**
     * Set only by the city event; while it is null, validateInput skips the engine and frame
     * checks entirely.
     */
    private LlCBean selectedCity;

    @Override
    public void initView() {
        setContentView(R.layout.act_inputinfo);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("输入信息");
        // Registration lets both onEvent overloads receive the picker results, and it has to be
        // matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @OnClick({R.id.rl_chexin, R.id.tv_chaxun, R.id.rlPlate,R.id.inputinfo_tv})
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.rl_chexin:
               openActivity(LllegalCityAct.class);
                // The slide animations apply to the transition into the city picker.
                overridePendingTransition(R.anim.slide_up,R.anim.slide_down);
                break;
            case R.id.inputinfo_tv:
                bundle=new Bundle();
                // The violation terms page URL is passed to WebViewAct under "web_url".
                bundle.putString("web_url",IParkingUrl.violationPageUrl);
                bundle.putInt("web_type",5);
                openActivity(WebViewAct.class,bundle);
                break;
            case R.id.tv_chaxun:
                // validateInput also fills platePrefix, plateNumber, cityCode's companions
                // engineNo and classNo, so it must run before the bean below is built.
                if (validateInput()) {
                    fullCarNo=platePrefix + plateNumber;
                    UserBean bean=new UserBean();
                    bean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));

                    bean.setCar_no(fullCarNo);
                    bean.setCity_code(cityCode);
                    bean.setEngineno(engineNo);
                    bean.setClassno(classNo);
                    bundle = new Bundle();
                    // The whole query goes to EndorsementAct as one Parcelable under "endorse",
                    // and no request is sent from this screen on this path.
                    bundle.putParcelable("endorse",bean);
                   openActivity(EndorsementAct.class, bundle);

                }
                break;
            case R.id.rlPlate:
                openActivity(SelectPlateAct.class);
                break;
        }

    }

    /**
     * 获取所选车牌
     */
    public void onEvent(LinceseEvent event) {
        // The prefix is kept only in plateText, and validateInput later reads it back from there.
        plateText.setText(event.license);
    }

    /**
     * 获取所选城市信息
     */
    public void onEvent(LllCityEvent event) {
        MyLogUtils.info("违章城市：" + GsonUtils.bean2Json(event.cityData));
        cityText.setText(event.cityData.getCity_name());
        // The city code goes into the query, and the whole city object drives the engine and frame
        // rules in validateInput.
        cityCode = event.cityData.getCity_code();
        selectedCity = event.cityData;
        // An engine flag of 0 hides the engine field and any other value shows it, although
        // validateInput enforces the field only when the flag is exactly 1.
        if(event.cityData.getEngine() == 0){
            engineNoEdit.setVisibility(View.GONE);
        }else {
            engineNoEdit.setVisibility(View.VISIBLE);
        }

        if(event.cityData.getClassa() == 0){
            classNoEdit.setVisibility(View.GONE);
        }else {
            classNoEdit.setVisibility(View.VISIBLE);
        }
        // Both fields are cleared on every city change, so a value typed for the previous city's
        // length rule is not carried over.
        classNoEdit.setText("");
        engineNoEdit.setText("");

        // A classno of 0 asks for the full frame number, and a positive value N asks for the last
        // N characters; for example, 6 gives "请输入车架号后6位".
        if(event.cityData.getClassno() == 0){
            classNoEdit.setHint("请输入全部车架号");
        }else {
            classNoEdit.setHint("请输入车架号后" + event.cityData.getClassno() +"位");
        }
        if(event.cityData.getEngineno() == 0){
            engineNoEdit.setHint("请输入全部发动机号");
        }else {
            engineNoEdit.setHint("请输入发动机号后" + event.cityData.getEngineno() +"位");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 验证输入信息
     */
    private boolean validateInput() {
        boolean flag = false;
        // Every value is re-read and trimmed from the views on each call, which overwrites the
        // fields used to build the query.
        city = cityText.getText().toString().trim();
        platePrefix = plateText.getText().toString().trim();
        plateNumber = carNoEdit.getText().toString().trim();
        engineNo = engineNoEdit.getText().toString().trim();
        classNo = classNoEdit.getText().toString().trim();

        // Checks run in this order: city, prefix, plate number, engine, frame, agreement. The
        // first failure shows a toast and leaves flag false. A plate number rejected by
        // isLettersAndDigits falls straight through to returning false.
        if (TextUtils.isEmpty(city)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请选择查询城市");
        } else if (TextUtils.isEmpty(platePrefix)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请选择城市代码");

        } else if (TextUtils.isEmpty(plateNumber)) {
            MyToastUtils.showShortToast(getApplicationContext(), "请输入车牌号");
            carNoEdit.requestFocus();
        } else if (GeneralUtils.isLettersAndDigits(this, plateNumber)) {
            //两种情况:1.需要输入 2.不需要输入
            if( selectedCity != null && selectedCity.getEngine() == 1){//需要输入,size大小需要判断
                // With the engine number required, a positive engineno demands exactly that many
                // characters. For example, with engineno 6, "123456" passes and "12345" fails. An
                // engineno of 0 accepts any non-empty length. Either way the value must also pass
                // isLettersAndDigits.
                if(!TextUtils.isEmpty(engineNo)){
                    if(selectedCity.getEngineno() > 0){//需要输入一定的size
                        if(engineNo.length() != selectedCity.getEngineno()){//输入的不等于需要的size
                            MyToastUtils.showShortToast(getApplicationContext(), "请输入" + selectedCity.getEngineno() + "位发动机号");
                            engineNoEdit.requestFocus();
                            return flag;
                        }else if (!GeneralUtils.isLettersAndDigits(this, engineNo)) {
                            return flag;
                        }
                    }else if (!GeneralUtils.isLettersAndDigits(this, engineNo)) {
                        return flag;
                    }
                }else{//未输入发动机号，则判断是否需要输入
                    // When the engine number is required but left empty, a positive engineno asks
                    // for that many characters and 0 asks for the full number. A negative engineno
                    // matches neither branch, so an empty entry then passes.
                    if(selectedCity.getEngineno() > 0){
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入" + selectedCity.getEngineno() + "位发动机号");
                        engineNoEdit.requestFocus();
                        return flag;
                    }else if(selectedCity.getEngineno() == 0){
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入全部发动机号");
                        engineNoEdit.requestFocus();
                        return flag;
                    }
                }
            }
            // The frame check mirrors the engine check using classa and classno. For example, with
            // classno 17 a 16-character entry is rejected, and with classno 0 any non-empty
            // letters-and-digits value is accepted.
            if( selectedCity != null && selectedCity.getClassa() == 1){//需要输入
                if(!TextUtils.isEmpty(classNo)){

                    if(selectedCity.getClassno() > 0){//需要输入一定的size
                        if(classNo.length() != selectedCity.getClassno()){//输入的不等于需要的size
                            MyToastUtils.showShortToast(getApplicationContext(), "请输入" + selectedCity.getClassno() + "位车架号");
                            classNoEdit.requestFocus();return flag;
                        }else if (!GeneralUtils.isLettersAndDigits(this, classNo)) {
                            return flag;
                        }
                    }else if (!GeneralUtils.isLettersAndDigits(this, classNo)) {
                        return flag;
                    }
                }else{//未输入车架号，则判断是否需要输入
                    // An empty frame number is rejected in the same way as an empty engine number,
                    // and a negative classno also lets it pass.
                    if(selectedCity.getClassno() > 0){
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入" + selectedCity.getClassno() + "位车架号");
                        classNoEdit.requestFocus();return flag;
                    }else if(selectedCity.getClassno() == 0){
                        MyToastUtils.showShortToast(getApplicationContext(), "请输入全部车架号");
                        classNoEdit.requestFocus();return flag;
                    }
                }
            }
            // The agreement checkbox is checked last, and flag becomes true only when every
            // earlier check has passed.
            if (!agreementCheck.isChecked()) {
                MyToastUtils.showShortToast(getApplicationContext(), "请勾选条例");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 查询违章信息
     */
    private void queryEndorsements() {
        // Builds the same bean as the query tap but sends requestCarViolation itself rather than
        // delegating to EndorsementAct.
        fullCarNo=platePrefix + plateNumber;
        UserBean bean=new UserBean();
        bean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));

        bean.setCar_no(fullCarNo);
        bean.setCity_code(cityCode);
        bean.setEngineno(engineNo);
        bean.setClassno(classNo);

        RequestManager.getUserEngine().requestCarViolation(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // On success the parsed EndorseBean list is passed under "endorse", the same key
                // the query tap uses for a UserBean, together with the full plate under "car_no".
                List data = GsonUtils.jsonToRb(result, EndorseBean.class).getList();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("endorse", (ArrayList) data);
                bundle.putString("car_no", fullCarNo);
                openActivity(EndorsementAct.class, bundle);
            }

            @Override
            public void onError(String result) {
                // The error text from the callback is shown to the user as is.
                MyToastUtils.showShortToast(InPutInfoAct.this, result);
            }

            @Override
            public void onEmpty(String result) {
                // An empty result only shows a "no violations" toast and does not navigate.
                MyToastUtils.showShortToast(InPutInfoAct.this, "暂无违章信息");
            }
        });
    }

}
