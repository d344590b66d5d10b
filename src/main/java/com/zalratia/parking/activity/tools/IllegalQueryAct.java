/*
 * Shows the signed-in user's bound car on a violation query screen, or prompts the user to bind
 * one. initData wires the right-hand button to InPutInfoAct and the loading view's retry to
 * loadCarInfo, then runs loadCarInfo, which requests the car by sign id and switches between the
 * car row and the add-car button. A receiver registered in onStart for RECEIVER_ACTION reruns
 * loadCarInfo whenever that broadcast arrives, and onDestroy unregisters it. Tapping the car row
 * forwards the loaded plate to InputHasCarAct.
 */
package com.zalratia.parking.activity.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.car.BindingPlatesAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.widget.GlobalDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 从我的爱车进去则会查询爱车的违章，
 * 点击顶部右侧查询则进入输入信息界面进行违章查询
 */
public class IllegalQueryAct extends BaseActivity{
    @ViewInject(R.id.car_type_tv)
    TextView carTypeTv;
    @ViewInject(R.id.car_no_tv)
    TextView carNoTv;

    /**
     * Holds the plate from the last successful car-info response, and the rlMyCar click forwards
     * it as "car_no"; it stays null until a response arrives.
     */
    String carNo;
    @ViewInject(R.id.rlMyCar)//我的爱车
            RelativeLayout myCarLayout;

    @ViewInject(R.id.loadView)
    LoadingView loadingView;
    @ViewInject(R.id.llMyCar)
    LinearLayout myCarContainer;
    @ViewInject(R.id.add_car)//添加爱车
    Button addCarButton;
    @Override
    public void initView() {
        setContentView(R.layout.act_illegaquery);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("违章查询");
        setRightButton("临时查询", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openActivity(InPutInfoAct.class);
            }
        });
        // A retry from the loading view reruns the same car-info request that initData starts.
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadCarInfo();
            }
        });
        loadCarInfo();

    }



    @OnClick({R.id.add_car,R.id.rlMyCar})
    public void onClick(View view)
    {
        Bundle bundle;
        switch (view.getId()){
            case R.id.add_car:
               openActivity(BindingPlatesAct.class);
               break;
            case R.id.rlMyCar:
                // InputHasCarAct receives the current plate under the key "car_no".
                bundle=new Bundle();
                bundle.putString("car_no",carNo);
                openActivity(InputHasCarAct.class,bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        if (receiver != null) {
            // Setting the field to null after unregistering keeps it in step with the null check
            // in onStart, so a receiver is never unregistered twice.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    //广播接收者
    public final static String RECEIVER_ACTION ="com.mycar.receiver";
    private MyBroadCastReceiver receiver ;

    @Override
    protected void onStart() {
        super.onStart();//注册广播
        // onStart runs every time the activity becomes visible, so the null check keeps it to one
        // receiver. That receiver stays registered while the activity is stopped, and a broadcast
        // sent then still triggers a reload.
        if (receiver == null) {
            //动态创建广播，并且注册，
            receiver = new MyBroadCastReceiver();
            IntentFilter receiverFilter=new IntentFilter(RECEIVER_ACTION);
            registerReceiver(receiver,receiverFilter);
        }
    }
    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //重新加载数据
            loadCarInfo();
        }
    }

    /**
     * 加载我的爱车信息
     */
    final void loadCarInfo()
    {
        // The request body carries only the sign id stored by SpUserUtil.
        CarBean carBean=new CarBean();
        carBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
        RequestManager.getUserEngine().requestLoveCarInfo(carBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // The loading view is marked complete before the result is parsed, whether or not
                // a car is bound.
                loadingView.loadComplete();
                CarBean car=GsonUtils.jsonToRb(result,CarBean.class).getObject();
                carNo=car.getCar_no();
                // An empty or null car_no means no car is bound, so the add button and a binding
                // prompt are shown instead of the car row.
                if (!TextUtils.isEmpty(carNo)) {
                    myCarContainer.setVisibility(View.VISIBLE);
                    myCarLayout.setVisibility(View.VISIBLE);
                    addCarButton.setVisibility(View.GONE);
                    carNoTv.setText(car.getCar_no());
                    carTypeTv.setText(car.getModels());
                }else {
                    addCarButton.setVisibility(View.VISIBLE);
                    GlobalDialog globalDialog=new GlobalDialog(IllegalQueryAct.this).build();
                    globalDialog.setNoticeStyle();
                    globalDialog.setContent("您还没有绑定爱车，确定去绑定爱车吗？");
                    // Cancel gets no listener and only closes the dialog, while confirm opens the
                    // plate-binding screen.
                    globalDialog.setCancelButton("暂不绑定",null).setConfirmText("确定");
                    globalDialog.setClickListener(new GlobalDialog.DialogClickListener() {

                        @Override
                        public void onConfirm() {
                            openActivity(BindingPlatesAct.class);
                        }
                    });
                    globalDialog.show();
                }
            }

            @Override
            public void onError(String result) {
                loadingView.loadError();
            }

            // An empty response leaves both the views and the loading view as they are.
            @Override
            public void onEmpty(String result) {

            }
        });
    }


}
