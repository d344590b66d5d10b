/*
 * Shows the user's points screen with the balance, sign-in day count, avatar and a list of point
 * records, and lets the user sign in for the day. initData sets up the list and calls loadPoints.
 * Its callbacks update the header views and refill the shared points list, and an adapter is
 * created once over that list. The isSign flag set by those callbacks decides whether a tap on the
 * sign button starts signIn. A successful sign-in reloads the data and plays a grow-and-shrink
 * animation on the point count.
 */
package com.zalratia.parking.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.adapter.PointAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.PointBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.CircleImageView;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PointAct extends BaseActivity{
    @ViewInject(R.id.plv)
    LoadRefreshView refreshView;
    @ViewInject(R.id.sign_on)
    ImageView signButton;
    @ViewInject(R.id.sign_complete)
    ImageView signedButton;
    @ViewInject(R.id.point)
    TextView pointText;
    @ViewInject(R.id.point_days)
    TextView daysText;
    @ViewInject(R.id.user_pic)
    CircleImageView userPic;
    @ViewInject(R.id.point_ll)
    LinearLayout pointLayout;
    @ViewInject(R.id.loadingView)
    LoadingView loadingView;

    /**
     * Created on the first successful load and reused afterwards; later loads pass it the same
     * points list through setPoints.
     */
    PointAdp adapter;
    /**
     * page and rows are reset to 1 and 2 on the first load, on pull-down and on retry, while the
     * pull-up branch grows rows toward total.
     */
    int page;
    int rows;

    /**
     * Set by both the success and the empty load callbacks. Until the first response arrives it
     * keeps its default 0, so a tap before then would still start signIn.
     */
    int isSign;
    int integral;
    int signDays;
    /**
     * Taken from the result's day value on each successful load and compared with rows to decide
     * whether pull-up fetches more.
     */
    int total; //总数

    /**
     * One list instance shared with the adapter; callbacks clear and refill it in place rather
     * than replacing the reference.
     */
    List<PointBean> points = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.act_point);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("我的积分");

        page = 1;
        rows = 2;
        loadPoints(page, rows);

        // All three loading gestures are switched off and no-more-data is set, so the list starts
        // out behaving as a plain list.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setHasMoreData(false);
        // Removes dividers, the scrollbar and the row highlight, so rows show no pressed colour.
        refreshView.getRefreshableView().setDivider(null);
        refreshView.getRefreshableView().setVerticalScrollBarEnabled(false);
        refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
        refreshView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                PointAct.this.refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
                // 下拉刷新
                page = 1;
                rows = 2;
                loadPoints(page, rows);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                if (total > rows) {
                    page ++;

                    if (1 != (total - rows))
                    {
                        rows += 2;
                        loadPoints(page, rows);
                    }
                    else
                    {
                        rows ++;
                        loadPoints(page, rows);
                    }

                } else {
                    // No request is made on this path, so the refresh indicators and the loading
                    // view must be finished here instead of in a callback.
                    PointAct.this.refreshView.setHasMoreData(false);
                    PointAct.this.refreshView.onPullDownRefreshComplete();
                    PointAct.this.refreshView.onPullUpRefreshComplete();
                    loadingView.loadComplete();

                    pointLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry starts over from the first page with two rows, the same as pull-down.
                page = 1;
                rows = 2;
                loadPoints(page, rows);
            }
        });
    }

    @OnClick(R.id.sign_on)
    public void OnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.sign_on:
                // A tap does nothing once the server reports the user as signed.
                if (isSign == 0)
                {
                    signIn();
                }
                break;
        }
    }

    private void loadPoints(int page, int rows)
    {
        PageBean pageBean = new PageBean();
        // The request carries the stored sign id and a 30-day window.
        pageBean.setSign_id(SpUserUtil.getSignId(PointAct.this));
        pageBean.setDays(30);
        RequestManager.getUserEngine().requestIntegralList(pageBean, new CallBack() {
            @Override
            public void onSuccess(String res) {
                // Both refresh indicators are finished whichever gesture started this load.
                pointLayout.setVisibility(View.VISIBLE);
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();

                ResultBean<PointBean> resultBean = GsonUtils.jsonToRb(res, PointBean.class);
                List<PointBean> list = resultBean.getList();
                total = resultBean.getDay();
                // Clearing before the parse means the list holds only this response's records, not
                // records accumulated from earlier loads.
                points.clear();
                // Header fields are read from the raw JSON apart from Gson. A missing key throws
                // and skips the remaining header fields, but the list below is still filled
                // because it sits outside the try.
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    isSign = jsonObject.getInt("is_sign");
                    //是否已签到 0 未签到,1已签到
                    if (isSign == 0)
                    {
                        signButton.setVisibility(View.VISIBLE);
                        signedButton.setVisibility(View.GONE);
                    }
                    else if (isSign == 1)
                    {
                        signButton.setVisibility(View.GONE);
                        signedButton.setVisibility(View.VISIBLE);
                    }

                    integral = jsonObject.getInt("integral");
                    pointText.setText(integral + "");
                    // The balance is broadcast as a string extra under this action, so receivers
                    // registered for it can show the new value.
                    Intent intent = new Intent("com.zalratia.parking.activity.mine.PointAct");
                    intent.putExtra("integral", integral + "");
                    sendBroadcast(intent);

                    signDays = jsonObject.getInt("sign_days");
                    daysText.setText(signDays + "天");
                    String userImg = jsonObject.getString("user_img");
                    // The avatar URL is the file prefix, then user_img, then a small-size type
                    // parameter.
                    ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix+userImg+"&type=small", userPic, ParkingUtils.options);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                points.addAll(list);
                // Setting the adapter only once keeps the list view bound to the same adapter
                // across reloads.
                if (adapter == null)
                {
                    adapter = new PointAdp(PointAct.this, points);
                    refreshView.getRefreshableView().setAdapter(adapter);
                }
                else
                    adapter.setPoints(points);
                loadingView.loadComplete();
            }

            @Override
            public void onError(String result) {
                // The loading view shows its error state, and its retry listener reloads from page
                // 1.
                loadingView.loadError();
            }

            @Override
            public void onEmpty(String res) {
                // An empty result still carries the header data, so the list is emptied but
                // balance, days, avatar and sign state are refreshed the same way as on success.
                loadingView.loadComplete();
                pointLayout.setVisibility(View.VISIBLE);
                points.clear();
                // The adapter is still null if no successful load has happened, and then the list
                // view has no adapter yet.
                if (adapter != null)
                    adapter.setPoints(points);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(res);
                    // The isSign field is updated here too, and its value decides what a click does.
                    isSign = jsonObject.getInt("is_sign");
                    //是否已签到 0 未签到,1已签到
                    if (isSign == 0)
                    {
                        signButton.setVisibility(View.VISIBLE);
                        signedButton.setVisibility(View.GONE);
                    }
                    else if (isSign == 1)
                    {
                        signButton.setVisibility(View.GONE);
                        signedButton.setVisibility(View.VISIBLE);
                    }

                    integral = jsonObject.getInt("integral");
                    pointText.setText(integral + "");
                    Intent intent = new Intent("com.zalratia.parking.activity.mine.PointAct");
                    intent.putExtra("integral", integral + "");
                    sendBroadcast(intent);

                    signDays = jsonObject.getInt("sign_days");
                    daysText.setText(signDays + "天");
                    String userImg = jsonObject.getString("user_img");
                    ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix+userImg+"&type=small", userPic, ParkingUtils.options);
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        });
    }


    private void signIn()
    {
        // Disabled so repeated taps cannot send a second request while this one is pending. The
        // error and empty paths re-enable it, and success leaves it disabled and hidden.
        signButton.setEnabled(false);

        UserBean userBean = new UserBean();
        userBean.setSign_id(SpUserUtil.getSignId(PointAct.this));

        // Coordinates are attached only in the else branch, and the area only when it is
        // non-empty.
        if (TextUtils.isEmpty(GlobalParams.latitude + "") || TextUtils.isEmpty(GlobalParams.longitude + ""))
        {}
        else
        {
            userBean.setLatitude(GlobalParams.latitude);
            userBean.setLongitude(GlobalParams.longitude);
        }

        if (!TextUtils.isEmpty(GlobalParams.area))
        {
            userBean.setSign_area(GlobalParams.area);
        }

        RequestManager.getUserEngine().signOn(userBean, new CallBack() {
            @Override
            public void onSuccess(String res) {
                // Reloads to pick up the new balance and day count, with page reset to 1 but rows
                // kept at its current value. The buttons are swapped right away without waiting
                // for that reload.
                page = 1;
                loadPoints(page, rows);
                signButton.setVisibility(View.GONE);
                signedButton.setVisibility(View.VISIBLE);
                playSignAnimation();
            }

            @Override
            public void onError(String result) {
                signButton.setEnabled(true);
                MyToastUtils.showShortToast(PointAct.this, result);
            }

            @Override
            public void onEmpty(String res) {
                signButton.setEnabled(true);
            }
        });
    }

    /**
     * 签到动画
     */
    final void  playSignAnimation()
    {
        //参数1表示x轴缩放的开始比例，2结束比例，3表示y轴缩放开始比例，4表示结束比例，
        //5，6表示x轴缩放中心点在自身宽度50%位置，7、8表示y轴缩放中心在高度的50%位置
        final ScaleAnimation anima1 = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Mirrors the first animation, shrinking from 1.5x back to normal size about the same
        // centre.
        final ScaleAnimation anima2 = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anima1.setDuration(400);
        anima2.setDuration(400);

        // The two animations are chained: anima2 is started from anima1's end callback. This gives
        // a 400 ms grow to 1.5x followed by a 400 ms shrink, 800 ms in all.
        pointText.setAnimation(anima1);
        anima1.start();
        anima1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the second animation only when the first ends makes the two run in
                // sequence rather than overlapping.
                pointText.setAnimation(anima2);
                anima2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
