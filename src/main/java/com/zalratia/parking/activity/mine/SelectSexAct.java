/*
 * Lets the user change the sex on the profile bean passed in as "MyBaseInfoBean". The radio group
 * starts on the current value. A change writes 1 for boy or 0 for girl into the bean and sends the
 * whole bean through changeMyInfo. On success it returns result code 201 with the new value under
 * "Modify", then closes.
 */
package com.zalratia.parking.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Desc: 个人信息修改性别活动
 */
public class SelectSexAct extends BaseActivity {
    public static final String SEX_KEY = "sex";
    @ViewInject(R.id.rgBoy)
    private RadioButton boyRadio;
    @ViewInject(R.id.rgGirl)
    private RadioButton girlRadio;
    @ViewInject(R.id.rgSex)
    private RadioGroup sexGroup;
    /**
     * 当前性别
     */
    private int sex;
    MyBaseInfoBean baseInfo;
    @Override
    public void initView() {
        setContentView(R.layout.act_selectsex);
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("性别");

        baseInfo = (MyBaseInfoBean) getIntent().getSerializableExtra("MyBaseInfoBean");
        if (baseInfo != null) {
            sex = baseInfo.getSex();
        }
        // 0, which is also the value when no bean was passed, selects girl; any other value
        // selects boy. This runs before the listener is attached, so the initial check sends no
        // update.
        if (sex == 0) {
            girlRadio.setChecked(true);
        } else {
            boyRadio.setChecked(true);
        }

        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rgBoy:
                        baseInfo.setSex(1);
                        updateSex();
                        break;
                    case R.id.rgGirl:
                        baseInfo.setSex(0);
                        updateSex();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 修改性别
     */
    final void updateSex() {
        // On error only a toast shows and the screen stays open, with the bean already holding the
        // new value.
        RequestManager.getUserEngine().changeMyInfo(baseInfo, new CallBack() {
            @Override
            public void onSuccess(String json) {
                GsonUtils.jsonToRb(json, ResultBean.class);
                Intent intent = new Intent();
                intent.putExtra("Modify",baseInfo.getSex());
                setResult(201,intent);
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                MyToastUtils.showShortToast(SelectSexAct.this, errorMsg);
            }

            @Override
            public void onEmpty(String empty) {
            }
        });
    }
}
