/*
 * Builds the personal "mine" page inside a pull-to-zoom scroll view and fills it with account data
 * from the server. initData assembles the header, zoom and content views, binds widgets, registers
 * a refresh broadcast receiver and starts an asynchronous user-info request. When the request
 * succeeds, showUserInfo writes the counters and binding states into the widgets and into the
 * fields bindCarStatus and carBound. onClick reads those two fields to choose which activity to
 * open and what extras to send. Each action registered in the filter makes the receiver request
 * the user info again, so the page redraws after changes made elsewhere.
 */
package com.zalratia.parking.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.activity.mine.MineAct;
import com.zalratia.parking.activity.mine.MyCardAct;
import com.zalratia.parking.activity.mine.MyCollectionAct;
import com.zalratia.parking.activity.mine.MyCommentAct;
import com.zalratia.parking.activity.mine.PointAct;
import com.zalratia.parking.activity.mine.PreferentialAct;
import com.zalratia.parking.activity.mine.ShareDialogAct;
import com.zalratia.parking.activity.mine.SystemSettingsAct;
import com.zalratia.parking.activity.mine.appoint.MyAppointAct;
import com.zalratia.parking.activity.mine.car.MyCarAct;
import com.zalratia.parking.activity.mine.mybalance.MyBalancesAct;
import com.zalratia.parking.activity.mine.parklot.ParkRentalAct;
import com.zalratia.parking.activity.park.ParkRecordAct;
import com.zalratia.parking.base.BaseFragment;
import com.zalratia.parking.entity.MeInfoBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.CircleImageView;
import com.zalratia.parking.view.CommonView;
import com.zalratia.parking.view.pulltozoom.PullToZoomBase;
import com.zalratia.parking.view.pulltozoom.PullToZoomScrollViewEx;
import com.zalratia.parking.https.IParkingUrl;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The header background whose alpha follows the pull distance in the zoom listener below.
     */
    ImageView zoomImage;
    private ImageView zoomBackground;
    private RelativeLayout headLayout;
    private RelativeLayout signLayout;
    private RelativeLayout titleLayout;
    /**
     * The points value last shown; it is 0 when the response has none.
     */
    private int integral;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView idText;
    private TextView balanceText;
    private TextView integralText;
    private TextView couponText;
    private TextView getIntegText;
    private PullToZoomScrollViewEx scrollView;
    private LinearLayout balanceLayout;
    private LinearLayout pointLayout;
    private LinearLayout preferLayout;
    private CommonView appointView;
    private CommonView carView;
    private CommonView parkRecordView;
    private CommonView parkView;
    private TextView parkLineText;
    private CommonView mallView;
    private CommonView recommendView;
    private CommonView collectView;
    private int favoriteNum;
    private CommonView commentView;
    private int evaluateNum;
    private CommonView settingView;
    /**
     * The car binding code from the last response: 0 unbound, 1 bound, 2 under appeal. It is
     * forwarded to MyCarAct as "status".
     */
    private int bindCarStatus;
    private CommonView cardView;
    /**
     * True only after a response with binding code 1. It stays false until the first response
     * arrives and gates entry to the parking rental screen.
     */
    private boolean carBound;


    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent; the pull-to-zoom parts are attached afterwards in
        // setupScrollViews.
        View view = inflater.inflate(R.layout.frg_mine, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This must run before bindViews, which searches inside the header, zoom and content views
        // that this call attaches.
        setupScrollViews();
        // The field is assigned here because setupScrollViews only used a local variable of the
        // same name.
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
        bindViews();
        registerRefreshReceiver();
        // The reply arrives later through the callback, so the widgets keep their layout defaults
        // until showUserInfo runs.
        requestUserInfo();
        //头部宽度与屏幕宽度一致，高度为128dp
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The header is sized to the full physical screen width in pixels.
        int screenWidth = metrics.widthPixels;
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(screenWidth, ParkingUtils.dip2px(getActivity(), 128.0F));
        scrollView.setHeaderLayoutParams(headerParams);
        scrollView.setParallax(false);
        scrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {

            @Override
            public void onPullZoomChanged(int newScrollValue, float percentage) {
                // The alpha is 0.2 plus the pull distance divided by 1000, capped at 1. For
                // example, a scroll value of -300 gives 0.5, while -900 would give 1.1 and is
                // clamped to 1. Full opacity is reached at -800.
                if (((-newScrollValue) / 1000f) + 0.2f > 1) {
                    zoomImage.setAlpha(1f);
                } else {
                    zoomImage.setAlpha(((-newScrollValue) / 1000f) + 0.2f);
                }
            }

            @Override
            public void onPullZoomReset() {
                // This matches the formula at zero pull, so the image returns to its resting
                // alpha.
                zoomImage.setAlpha(0.2f);
            }
        });
    }

    /**
     * Each widget is found inside the part that holds it: header widgets in the header view, the
     * zoom images in the zoom view, list entries in the pull root view cast to ScrollView, and the
     * sign and title bars in rootView.
     */
    private void bindViews() {
        /*背景图*/
        zoomImage = (ImageView) scrollView.getZoomView().findViewById(R.id.iv_zoom);
        zoomBackground = (ImageView) scrollView.getZoomView().findViewById(R.id.iv_zoom1);
        headLayout = (RelativeLayout) scrollView.getHeaderView().findViewById(R.id.rlHead);
        signLayout = (RelativeLayout) rootView.findViewById(R.id.rlQd);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.mine_title);
        avatarImage = (CircleImageView) scrollView.getHeaderView().findViewById(R.id.ivLogin);
        nameText = (TextView) scrollView.getHeaderView().findViewById(R.id.name_tv);
        idText = (TextView) scrollView.getHeaderView().findViewById(R.id.id_tv);
        getIntegText = (TextView) scrollView.getHeaderView().findViewById(R.id.tvGetInteg);
        balanceText = (TextView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.balance_tv);
        integralText = (TextView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.integral2_tv);
        couponText = (TextView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.coupon_tv);
        balanceLayout = (LinearLayout) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.llBalance);
        pointLayout = (LinearLayout) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.llPoint);
        preferLayout = (LinearLayout) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.llPrefer);
        appointView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvYuyue);
        carView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvCar);
        parkRecordView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.parkRecord);
        parkView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvPark);
        cardView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvCard);
        parkLineText = (TextView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvParkLine);
        mallView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvMall);
        recommendView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvRecommand);
        collectView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvCollect);
        commentView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvComment);
        settingView = (CommonView) ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.cvSetting);

        // Every clickable widget shares this fragment as its listener, and onClick tells them
        // apart by view id.
        headLayout.setOnClickListener(this);
        getIntegText.setOnClickListener(this);
        preferLayout.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        appointView.setOnClickListener(this);
        carView.setOnClickListener(this);
        parkRecordView.setOnClickListener(this);
        parkView.setOnClickListener(this);
        mallView.setOnClickListener(this);
        recommendView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        signLayout.setOnClickListener(this);

    }

    /**
     * 初始化ViewPullScrollView
     */
    private void setupScrollViews() {
        // 初始化ScrollView
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
        // The three layouts are inflated without a parent, because the scroll view takes ownership
        // when each one is set below.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_mine_header, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_mine_zoomview, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.frg_mine_content, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
    }

    /**
     * 注册刷新广播接收者
     **/
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The actions are a mix of string literals and class names. The receiver compares against
        // exactly these values, so a new action must be added both here and there.
        intentFilter.addAction("com.zalratia.parking.activity.mine.MyCarAct");
        intentFilter.addAction("com.zalratia.parking.activity.mine.car.MineAct");
        intentFilter.addAction(ParkRentalAct.class.getName());
        intentFilter.addAction(MyAppointAct.class.getName());
        intentFilter.addAction(MyCollectionAct.class.getName());
        intentFilter.addAction(MyCommentAct.class.getName());
        intentFilter.addAction("com.zalratia.parking.activity.mine.MyBalancesAct");
        intentFilter.addAction("com.zalratia.parking.fragment.minefragment");
        intentFilter.addAction(PointAct.class.getName());
        // Registered on the host activity and kept until onDestroy unregisters it, so broadcasts
        // refresh the page while it is hidden too.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * 注销广播接收者
     **/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in registerRefreshReceiver; without it the receiver
        // would outlive the fragment.
        context.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHead:
                openActivity(MineAct.class);
                break;
            case R.id.rlQd:
                openActivity(PointAct.class);
                break;
            case R.id.llBalance:
                openActivity(MyBalancesAct.class);
                break;
            case R.id.llPoint:
                openActivity(PointAct.class);
                break;
            case R.id.llPrefer:
                //打开我的优惠
                Bundle preferBundle = new Bundle();
                // A pay_type of 0 is passed to the discount screen.
                preferBundle.putInt("pay_type", 0);
                openActivity(PreferentialAct.class, preferBundle);
                break;
            case R.id.cvYuyue:
                openActivity(MyAppointAct.class);
                break;
            case R.id.cvCar:
                // 传入车辆绑定状态
                Bundle cartBundle = new Bundle();
                // The activity receives the binding code from the last response, or 0 if none has
                // arrived yet.
                cartBundle.putInt("status", bindCarStatus);
                openActivity(MyCarAct.class, cartBundle);
                break;
            case R.id.parkRecord:
                openActivity(ParkRecordAct.class);
                break;
            case R.id.cvPark:
                // Without a bound car, the user is sent to the car screen instead, with AddPark
                // set to true alongside the current binding status.
                if (carBound) {
                    openActivity(ParkRentalAct.class);
                } else {
                    MyToastUtils.showShortToast(getActivity(),"请先绑定爱车！");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("AddPark",true);
                    bundle.putInt("status", bindCarStatus);
                    openActivity(MyCarAct.class, bundle);
                }
                break;
            case R.id.cvCard:
                openActivity(MyCardAct.class);
                break;
            case R.id.cvMall:
                // 打开优惠券
                Bundle bundle = new Bundle();
                bundle.putInt("web_type", 2);
                // The coupon page URL carries the stored sign id as its sign_id query parameter
                // and opens with web_type 2.
                bundle.putString("web_url", IParkingUrl.h5CouponListUrl + "?sign_id=" + SpUserUtil.getSignId(getContext()));
                openActivity(WebViewAct.class, bundle);
                break;
            case R.id.cvRecommand:
                // 推荐好友
                openActivity(ShareDialogAct.class);
                break;
            case R.id.cvCollect:
                openActivity(MyCollectionAct.class);
                break;
            case R.id.cvComment:
                openActivity(MyCommentAct.class);
                break;
            case R.id.cvSetting:
                openActivity(SystemSettingsAct.class);
                break;
            case R.id.tvGetInteg:
                Bundle bundleInter = new Bundle();
                // The points page opens with web_type 4 and no sign id appended.
                bundleInter.putString("web_url", IParkingUrl.integralPageUrl);
                bundleInter.putInt("web_type", 4);
                openActivity(WebViewAct.class, bundleInter);
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息，刷新界面
     */
    final void requestUserInfo() {
        // The request identifies the user only by the sign id kept in SpUserUtil.
        UserBean bean = new UserBean();
        bean.setSign_id(SpUserUtil.getSignId(getActivity()));
        RequestManager.getUserEngine().requestMyInfo(bean, new CallBack() {
            @Override
            public void onSuccess(String data) {
                // The reply is parsed into a ResultBean whose payload is cast to MeInfoBean before
                // it is drawn.
                ResultBean<?> rBean = GsonUtils
                        .jsonToRb(data, MeInfoBean.class);
                ((MeInfoBean) rBean.getObject()).toString();
                MeInfoBean infoBean = (MeInfoBean) rBean.getObject();
                showUserInfo(infoBean);
            }

            @Override
            public void onError(String message) {
                // On failure only a toast appears; the page keeps the values from the last
                // successful response.
                MyToastUtils.showShortToast(getActivity(), message);
            }

            @Override
            public void onEmpty(String msg) {
            }
        });
    }

    /**
     * The default avatar is shown while loading, for an empty URI and on failure, and downloads
     * are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.mipmap.ava) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.ava).showImageOnFail(R.mipmap.ava).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .build(); // 创建配置过得DisplayImageOption对象

    /**
     * 展示用户信息数据
     */
    private void showUserInfo(MeInfoBean infoBean) {
        // Writes every field of the response into its widget and sets integral, favoriteNum,
        // evaluateNum, bindCarStatus and carBound for later clicks.
        nameText.setText(infoBean.getUser_name());
        idText.setText("ID:" + infoBean.getUser_no());
        // 加载头像
        if (!"".equals(infoBean.getUser_img()) && infoBean.getUser_img() != null) {
            // The stored path is relative, so the file URL prefix is put in front of it.
            ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix + infoBean.getUser_img(), avatarImage, displayOptions);
        }
        // A missing points value is shown as 0 instead of being converted to text directly.
        if ("".equals(infoBean.getIntegral()) || infoBean.getIntegral() == null) {
            integral = 0;
        } else {
            integral = infoBean.getIntegral();
        }
        integralText.setText("" + integral);
        // The mall entry shows the same points total as its note.
        mallView.setNotesText("" + integral);
        balanceText.setText("" + infoBean.getBalance());
        couponText.setText("" + infoBean.getCoupon_num());
        // A blank appointment time clears the note, so an old time does not stay on screen.
        if (!TextUtils.isEmpty(infoBean.getBespeak_time())) {
            appointView.setNotesText(infoBean.getBespeak_time());
        } else {
            appointView.setNotesText("");
        }
        // A missing favourite count falls back to 0, as the points value does.
        if ("".equals(infoBean.getFavorite_num()) || infoBean.getFavorite_num() == null) {
            favoriteNum = 0;
        } else {
            favoriteNum = infoBean.getFavorite_num();
        }
        collectView.setNotesText("" + favoriteNum);
        // A missing review count also falls back to 0.
        if ("".equals(infoBean.getEvaluate_num()) || infoBean.getEvaluate_num() == null) {
            evaluateNum = 0;
        } else {
            evaluateNum = infoBean.getEvaluate_num();
        }
        commentView.setNotesText("" + evaluateNum);
        bindCarStatus = infoBean.getBind_car();
        // Only codes 0, 1 and 2 are handled. Any other code leaves the car note and carBound as
        // they were, although bindCarStatus is still updated.
        if (bindCarStatus == 0) {
            carView.setNotesText("未绑定");
            carBound = false;
        } else if (bindCarStatus == 1) {
            carView.setNotesText("已绑定");
            carBound = true;
        } else if (bindCarStatus == 2) {
            carView.setNotesText("申诉中");
            carBound = false;
        }
        // Only the value 1 counts as a bound parking space; anything else shows as unbound.
        if (1 != infoBean.getIs_bind_space().intValue()) {
            parkView.setNotesText("未绑定");
        } else {
            parkView.setNotesText("已绑定");
        }
        // A card count below 1 shows as unbound. For example, 0 shows unbound while 2 shows bound.
        if (infoBean.getCard_num().intValue() < 1) {
            cardView.setNotesText("未绑定");
        } else {
            cardView.setNotesText("已绑定");
        }
    }

    /**
     * 广播接收者，收到广播，刷新个人信息
     **/

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared against the same strings used in registerRefreshReceiver; any
            // action that matches none of them is ignored.
            String action = intent.getAction();
            if ("com.zalratia.parking.activity.mine.car.MineAct".equals(action)) {
                // 请求网络，刷新用户信息
                requestUserInfo();
            } else if ("com.zalratia.parking.activity.mine.MyCarAct".equals(action)) {
                // 请求网络，刷新用户信息
                requestUserInfo();
            } else if (MyAppointAct.class.getName().equals(action)) {
                // 请求网络，刷新用户信息
                requestUserInfo();
            } else if (MyCollectionAct.class.getName().equals(action)) {
                // 请求网络，刷新用户信息
                requestUserInfo();
            } else if (ParkRentalAct.class.getName().equals(action)) {
                // 请求网络，刷新用户信息
                requestUserInfo();
            } else if (MyCommentAct.class.getName().equals(action)) {
                // 请求网络，刷新用户信息
                requestUserInfo();
            } else if ("com.zalratia.parking.activity.mine.MyBalancesAct".equals(action)) {
                // 请求网络，刷新用户信息
                requestUserInfo();
            } else if ("com.zalratia.parking.fragment.minefragment".equals(action)) {
                // 请求网络，刷新用户信息
                requestUserInfo();
            } else if (PointAct.class.getName().equals(action)) {
                // 请求网络，刷新用户信息
                requestUserInfo();
            }
        }
    };
}
