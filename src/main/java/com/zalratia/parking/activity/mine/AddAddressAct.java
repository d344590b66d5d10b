/*
 * Collects a new address from a region picked in a DialogChooseAdress dialog plus a typed detail
 * line, and sends it with the user's sign id through the user engine's addAddress. The save button
 * in the title bar runs submitAddress, which checks both parts before sending. On success the same
 * AddressBean is posted on EventBus, which makes the registered AddressAct reload its list, and
 * this screen closes.
 */
package com.zalratia.parking.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.AddressBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.DialogChooseAdress;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

public class AddAddressAct extends BaseActivity {

    @ViewInject(R.id.select_address)
    TextView selectAddress;
    @ViewInject(R.id.address_et)
    private EditText addressEt;

    /**
     * Set to true only in the region dialog's callback and never reset, so one pick is enough for
     * every later save.
     */
    boolean regionSelected = false;

    @Override
    public void initView() {
        setContentView(R.layout.act_addaddress);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("新增地址");
        setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });

    }


    final void submitAddress() {
        // The checks run in order, region first and then detail text, and each failed check shows
        // a toast and returns before any request is sent.
        if (!regionSelected) {
            MyToastUtils.showShortToast(this, "请选择省市区");
            return;
        }

        String address_tail = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(address_tail)) {
            MyToastUtils.showShortToast(this, "请填写详细地址");
            return;
        }
        final AddressBean bean = new AddressBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        // The prefix is the region text that the dialog wrote into selectAddress; it is stored
        // apart from the detail line, and AddressAct joins the two when one is picked.
        bean.setAddress_prefix(selectAddress.getText().toString().trim());
        bean.setAddress(addressEt.getText().toString().trim());

        RequestManager.getUserEngine().addAddress(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // Posting the bean is what makes AddressAct.onEvent refetch its list; finish then
                // returns to that screen.
                EventBus.getDefault().post(bean);
                finish();
            }

            @Override
            public void onError(String message) {
                // Falls back to a generic save-failed message when the server sends no text.
                MyToastUtils.showShortToast(AddAddressAct.this, TextUtils.isEmpty(message) ? "保存失败" : message);
            }

            @Override
            public void onEmpty(String message) {

            }
        });

    }

    @OnClick({R.id.select_address})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.select_address:

                // The listener is set on the object that show() returns, so it is attached after
                // the dialog is visible; the chosen string becomes the region label.
                new DialogChooseAdress(this).build().show().setListener(new DialogChooseAdress.SexClickListener() {
                    @Override
                    public void onSelected(String s) {
                        regionSelected = true;
                        selectAddress.setText(s);
                    }
                });
                break;
        }
    }


}
