/*
 * Shows the full detail of one parking charge record. The record passed in the intent supplies the
 * notes id and decides whether an appeal button appears. The same id is sent to the server, and
 * the returned record fills the text fields and the scene photo. The retry action of the loading
 * view repeats that request with the same id.
 */
package com.zalratia.parking.activity.park;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.AppealBean;
import com.zalratia.parking.entity.CostBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

/**
 * 欠费详情页面
 */
public class ArrDetailAct extends BaseActivity {
    // 欠费/停车详细信息在bundle的标识
    public static final String arrDetailKey = "arrdetail";
    @ViewInject(R.id.carId)
    TextView carNoView;// 车牌号
    @ViewInject(R.id.inTime)
    TextView inTimeView;// 进入时间
    @ViewInject(R.id.outTime)
    TextView outTimeView;// 离开时间
    @ViewInject(R.id.allTime)
    TextView allTimeView;
    @ViewInject(R.id.place)
    TextView placeView;
    @ViewInject(R.id.yuan)
    TextView feeView;

    @ViewInject(R.id.ivPark)
    ImageView parkImage;// 停车场景照片

    @ViewInject(R.id.loadView)
    LoadingView loadingView;

    // 图片属性配置
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.mipmap.load_image).showImageForEmptyUri(R.mipmap.load_image)
            .showImageOnFail(R.mipmap.load_image).cacheInMemory(true).cacheOnDisc(true)
            .build();
    @Override
    public void initView() {
        setContentView(R.layout.act_detail);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("详情");
        // Registers this activity with the shared AppManager instance.
        AppManager.getInstance().pushActivity(this);
        // 获取停车流水详细
        final CostBean arrearsBean = (CostBean) getIntent().getParcelableExtra(
                arrDetailKey);
        // payment_status 为 2 时可申诉
        if (arrearsBean.getPayment_status().equals("2")) {
            // The appeal entry is added only when the passed-in record's payment status is exactly
            // "2"; any other status leaves the title bar without a right button.
            setRightButton("申诉", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转申诉页面并携带收费id作为参数
                    Bundle bundle = new Bundle();
                    // AppealAct receives only the notes id, under the key "notes_id", and not the
                    // whole record.
                    bundle.putString("notes_id", arrearsBean.getNotes_id());
                    openActivity(AppealAct.class, bundle);
                }
            });
        }
        // 加载数据
        loadDetail(arrearsBean.getNotes_id());

        // 重试
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry reuses the notes id captured from the intent, so a failed load can be
                // repeated without reopening the page.
                loadDetail(arrearsBean.getNotes_id());
            }
        });
    }

    /**
     * 获取停车流水详细
     */
    private void loadDetail(String nodeId) {
        // The request body carries the signed-in user's stored sign id plus the record's notes id.
        AppealBean appealBean = new AppealBean();
        appealBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
        appealBean.setNotes_id(nodeId);
        RequestManager.getParkingEngine().requestPaymentDetail(appealBean, new CallBack() {
            @Override
            public void onSuccess(String msg) {
                // The loading state is cleared before the response is parsed, so the real layout
                // appears as soon as any success arrives.
                loadingView.loadComplete();
                // The detail response is parsed as a single CostBean object via getObject.
                ResultBean<?> resultBean = GsonUtils.jsonToRb(msg, CostBean.class);
                CostBean arrBean = (CostBean) resultBean.getObject();
                // Each field is written only when its value is non-empty, so missing values keep
                // whatever text the layout already shows.
                if (!TextUtils.isEmpty(arrBean.getCar_no())) {
                    carNoView.setText(arrBean.getCar_no());
                }
                if (!TextUtils.isEmpty(arrBean.getStart_time())) {
                    inTimeView.setText(arrBean.getStart_time());
                }
                if (!TextUtils.isEmpty(arrBean.getEnd_time())) {
                    outTimeView.setText(arrBean.getEnd_time());
                }
                if (!TextUtils.isEmpty(arrBean.getTimeStr())) {
                    allTimeView.setText(arrBean.getTimeStr());
                }
                if (!TextUtils.isEmpty(arrBean.getParking_address())) {
                    placeView.setText(arrBean.getParking_address());
                }
                if (!TextUtils.isEmpty(arrBean.getFee())) {
                    // The fee string is shown as given with a yuan sign in front, for example
                    // "12.5" becomes "￥12.5".
                    feeView.setText("￥" + arrBean.getFee());
                }

                // The photo URL is the file URL prefix concatenated with the record's relative
                // image path.
                ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix + arrBean.getCar_no_imgUrl(), parkImage, imageOptions);
            }

            @Override
            public void onError(String failMsg) {
                // The error state offers retry, which calls loadDetail again through the listener
                // set in initData.
                loadingView.loadError();
            }

            // An empty result changes nothing on screen.
            @Override
            public void onEmpty(String loadingMessage) {

            }
        });

    }
}
