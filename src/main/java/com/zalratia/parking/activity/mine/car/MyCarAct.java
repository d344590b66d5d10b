/*
 * Shows the user's bound car, or a pending appeal when opened with status 2, and lets the user
 * delete the car, cancel the appeal or start adding a car. initData picks the loader by status,
 * and the trash button and retry listener make the same choice, so status fixes the mode for the
 * screen's lifetime. loadAppealInfo stores caId, which cancelAppeal sends. Success paths and an
 * incoming EventBus CarBean send the broadcast action that MyAppealAct also uses. The EventBus
 * registration made in initData is undone in onDestroy.
 */
package com.zalratia.parking.activity.mine.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.parklot.ParkRentalAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CarAppealBean;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.widget.swipelayout.SwipeLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

/**
 * 我的车辆界面
 */
public class MyCarAct extends BaseActivity {

    @ViewInject(R.id.rlBinding)
    SwipeLayout swipeLayout;

    @ViewInject(R.id.tvAdd)
    TextView addTv;

    @ViewInject(R.id.car_type_tv)
    TextView carTypeTv;
    @ViewInject(R.id.car_no_tv)
    TextView carNoTv;
    @ViewInject(R.id.tv_appeal)
    TextView appealTv;
    @ViewInject(R.id.loadView)
    LoadingView loadingView;
    /**
     * From the AddPark extra, default false; when true, a newly bound car sends the user on to
     * ParkRentalAct after two seconds.
     */
    private Boolean addPark;
    /**
     * From the status extra, default 0; 2 selects appeal mode, and any other value selects
     * bound-car mode.
     */
    int status;
    /**
     * Appeal id from the last successful loadAppealInfo; null until then, and sent as it is by
     * cancelAppeal.
     */
    String caId;

    @Override
    public void initView() {
        setContentView(R.layout.act_my_car);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setTitleText("我的爱车");
        addPark = getIntent().getBooleanExtra("AddPark", false);
        status = getIntent().getIntExtra("status", 0);
        if (status == 2) {
            loadAppealInfo();
        } else {
            loadCarInfo();
        }
        //删除按钮
        swipeLayout.findViewById(R.id.msg_trash)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the swipe row, then deletes the car or cancels the appeal
                        // depending on the mode set by status.
                        swipeLayout.close();
                        if (status == 2) {
                            cancelAppeal();
                        } else {
                            deleteCar();
                        }
                    }
                });
        //重新加载
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (status == 2) {
                    loadAppealInfo();
                } else {
                    loadCarInfo();
                }
            }
        });
    }

    final void loadAppealInfo() {
        CarAppealBean bean = new CarAppealBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().requestCarAppealInfo(bean, new CallBack() {
            @Override
            public void onSuccess(String s) {
                loadingView.showContent();
                // The reply is unwrapped into a CarBean; its ca_id is kept so cancelAppeal can
                // name this appeal.
                CarBean carBean = GsonUtils.jsonToRb(s, CarBean.class).getObject();
                caId = carBean.getCa_id();
                swipeLayout.setVisibility(View.VISIBLE);
                appealTv.setVisibility(View.VISIBLE);
                addTv.setVisibility(View.GONE);
                carNoTv.setText(carBean.getCar_no());
                // An empty model shows a placeholder label instead of a blank.
                if (!TextUtils.isEmpty(carBean.getModels())) {
                    carTypeTv.setText(carBean.getModels());
                } else {
                    carTypeTv.setText("未选择汽车型号");
                }

            }

            @Override
            public void onError(String s) {
                MyToastUtils.showShortToast(MyCarAct.this, s);
                loadingView.showError();
            }

            @Override
            public void onEmpty(String s) {

            }
        });
    }

    final void cancelAppeal() {
        CarAppealBean bean = new CarAppealBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setCa_id(caId);
        RequestManager.getUserEngine().deleteCarAppeal(bean, new CallBack() {
            @Override
            public void onSuccess(String s) {
                // On success the row is hidden and the add button shown, matching what loadCarInfo
                // shows when no car is bound.
                swipeLayout.setVisibility(View.GONE);
                addTv.setVisibility(View.VISIBLE);
                Intent i = new Intent("com.zalratia.parking.activity.mine.car.MineAct");
                sendBroadcast(i);
            }

            @Override
            public void onError(String s) {
                MyToastUtils.showShortToast(MyCarAct.this, s);
            }

            @Override
            public void onEmpty(String s) {

            }
        });
    }

    final void deleteCar() {
        // Only the sign id is set, and this same bean goes into the broadcast extra, so receivers
        // get a CarBean with only the sign id filled in.
        final CarBean bean = new CarBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().deleteCar(bean, new CallBack() {
            @Override
            public void onSuccess(String s) {
                swipeLayout.setVisibility(View.GONE);
                addTv.setVisibility(View.VISIBLE);
                Intent i = new Intent("com.zalratia.parking.activity.mine.car.MineAct");
                i.putExtra("carBean", bean);
                sendBroadcast(i);
            }

            @Override
            public void onError(String s) {
                MyToastUtils.showShortToast(MyCarAct.this, s);
            }

            @Override
            public void onEmpty(String s) {

            }
        });
    }

    @OnClick({R.id.tvAdd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAdd:
                // Pushed into AppManager so MyAppealAct can later finish it by class once an
                // appeal is accepted.
                AppManager.getInstance().pushActivity(this);
                openActivity(BindingPlatesAct.class);
                break;
        }
    }

    /**
     * Called by EventBus with a CarBean posted elsewhere; it acts only when the car number is
     * non-null and non-empty, then shows the car and rebroadcasts it with the bean as an extra.
     */
    public void onEvent(CarBean carBean) {
        if (!"".equals(carBean) && carBean != null && !"".equals(carBean.getCar_no()) && carBean.getCar_no() != null) {
            swipeLayout.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.GONE);

            carTypeTv.setText(carBean.getModels());
            carNoTv.setText(carBean.getCar_no());
            Intent i = new Intent("com.zalratia.parking.activity.mine.car.MineAct");
            i.putExtra("carBean", carBean);
            sendBroadcast(i);
            // In the AddPark flow, waits 2000 ms after showing the car, then opens ParkRentalAct
            // and closes this screen.
            if (addPark) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //跳转预定界面
                        openActivity(ParkRentalAct.class);
                        finish();
                    }
                }, 2000);
            }
        }

    }

    final void loadCarInfo() {
        CarBean bean = new CarBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().requestLoveCarInfo(bean, new CallBack() {
            @Override
            public void onSuccess(String s) {
                loadingView.showContent();
                CarBean carBean = GsonUtils.jsonToRb(s, CarBean.class).getObject();
                // A reply with no car number counts as no bound car and shows the add button
                // instead of the row.
                if (!"".equals(carBean) && carBean != null && !"".equals(carBean.getCar_no()) && carBean.getCar_no() != null) {
                    swipeLayout.setVisibility(View.VISIBLE);
                    addTv.setVisibility(View.GONE);
                    carNoTv.setText(carBean.getCar_no());
                    carTypeTv.setText(carBean.getModels());
                } else {
                    swipeLayout.setVisibility(View.GONE);
                    addTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String s) {
                // Unlike loadAppealInfo, no toast is shown; only the retry view appears.
                loadingView.showError();
            }

            @Override
            public void onEmpty(String s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so EventBus stops delivering CarBean events to
        // a destroyed screen.
        EventBus.getDefault().unregister(this);
    }


}
