/*
 * Builds the home screen of the parking app: an auto-cycling ad banner with page dots, a grid of
 * feature shortcuts, a rolling notice ticker and a card for the user's most recent reservation.
 * initData wires the views and starts three independent server requests whose callbacks fill
 * shared fields: adList feeds the pager adapter and the dots, noticeTexts feeds the ticker, and
 * the reservation fields feed the card and the detail and navigation clicks. A broadcast receiver
 * registered in initData and unregistered in onDestroy reloads or clears the reservation card when
 * other screens report changes. A Timer started by showNoticeView advances the ticker on the UI
 * thread until onDestroy cancels it.
 */
package com.zalratia.parking.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.activity.mine.appoint.MyAppointAct;
import com.zalratia.parking.activity.mine.parklot.ParkRentalAct;
import com.zalratia.parking.activity.park.MapAct;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.activity.park.PayAct;
import com.zalratia.parking.activity.park.ScanQrcodeAct;
import com.zalratia.parking.adapter.HomeAdapter;
import com.zalratia.parking.base.BaseFragment;
import com.zalratia.parking.entity.AdBean;
import com.zalratia.parking.entity.LastBespeakBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.NaviUtil;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoopViewPager;
import com.zalratia.parking.view.MyGridView;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment {
    /**
     * Banner pager; its adapter is replaced on each successful ad load.
     */
    @ViewInject(R.id.vp_home)
    LoopViewPager bannerPager;
    /**
     * Holds one dot view per ad, rebuilt by refreshPoints.
     */
    @ViewInject(R.id.ll_point)
    private LinearLayout pointLayout;
    //停车场名称
    @ViewInject(R.id.park_name)
    TextView parkName;
    //预约时间
    @ViewInject(R.id.park_time)
    TextView parkTime;
    //首页grid
    @ViewInject(R.id.gvHome)
    private MyGridView homeGrid;
    /**
     * Shown when a last reservation exists; noAppointLayout is shown instead when there is none,
     * and the two are always toggled as a pair.
     */
    @ViewInject(R.id.llAppoint)
    LinearLayout appointLayout;
    @ViewInject(R.id.rl_appoint)
    RelativeLayout noAppointLayout;

    private LinearLayout noticeLayout;
    private LinearLayout noticeContainer;
    private ViewFlipper noticeFlipper;
    /**
     * Dot views in the same order as adList, so a pager position indexes both lists.
     */
    List<View> pointViews = new ArrayList<>();
    /**
     * One params object shared by every dot, 15 by 15 pixels.
     */
    private LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(15, 15);
    /**
     * Ads backing MyPageAdapter; cleared and refilled in place so an existing adapter sees the new
     * data.
     */
    List<AdBean> adList = new ArrayList<>();
    /**
     * Index into noticeTexts of the notice shown last; starts at 0.
     */
    private int noticeIndex;
    /**
     * Only one ticker timer is kept; a new one cancels the previous.
     */
    private Timer noticeTimer;
    /**
     * Notice strings appended by loadNotices; empty strings are skipped.
     */
    ArrayList<String> noticeTexts = new ArrayList<String>();
    /**
     * Fields below are filled by loadLastBespeak and read by the detail and navigation clicks.
     */
    String bespeakId;
    String parkingId;
    String parkingName;
    /**
     * Kept as strings, null when the server sent none, and parsed to float only at navigation
     * time.
     */
    String longitude;
    String latitude;
    String startTime;
    /**
     * Parking built from the last reservation and passed to the detail screen and to navigation;
     * null until a reservation loads.
     */
    Parking parking;
    String parkingKind;

    /**
     * Request code matched in onRequestPermissionsResult to resume the scan flow after the camera
     * prompt.
     */
    public final static int REQUEST_CAMERA = 123;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent; the base fragment handles attaching and injection.
        return inflater.inflate(R.layout.frg_home, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Three columns: each column is one third of the screen width in pixels.
        homeGrid.setColumnWidth(ParkingUtils.getScreenWidth(getActivity()) / 3);
        homeGrid.setAdapter(new HomeAdapter(getContext()));
        // 注册广播接收器
        registerStatusReceiver();
        // The reservation is requested only when a sign id is stored, meaning a logged-in user;
        // otherwise the card keeps its layout defaults.
        if (!TextUtils.isEmpty(SpUserUtil.getSignId(getActivity())))
            //加载最近预约
            loadLastBespeak();
        //加载广告
        loadAds();
        //加载通知
        loadNotices();
        // 设置页面切换监听
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pointViews.size() == 0 || pointViews.get(position) == null) {
                    return;
                } else {
                    for (int i = 0; i < pointViews.size(); i++) {
                        if (i == position) {
                            pointViews.get(i).setBackgroundResource(R.mipmap.point_focus);
                        } else {
                            pointViews.get(i).setBackgroundResource(R.mipmap.point_normal);
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Grid positions are fixed indexes; each shortcut except scanning checks login first, and
        // isLogin decides what happens when the user is not logged in.
        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //快速停车
                        if (ParkingUtils.isLogin(getContext())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("map_title", "快速停车");
                            bundle.putInt("map_type", 0);
                            openActivity(MapAct.class, bundle);
                        }
                        break;
                    case 1:
                        //我的预约
                        if (ParkingUtils.isLogin(getContext())) {
                            openActivity(MyAppointAct.class);
                        }
                        break;
                    case 2:
                        if (ParkingUtils.isLogin(getContext())) {
                            openActivity(ParkRentalAct.class);
                        }
                        break;
                    case 3:
                        //扫码停车
                        //判断相机权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int haveCameraPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                            if (haveCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                //没有权限，申请相机权限
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            } else {
                                //判断登录
                                if (ParkingUtils.isLogin(getContext())) {
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("pay_type", 1);
                                    openActivity(ScanQrcodeAct.class, bundle1);

                                }
                            }
                        } else {
                            //判断登录
                            if (ParkingUtils.isLogin(getContext())) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("pay_type", 1);
                                openActivity(ScanQrcodeAct.class, bundle1);

                            }
                        }
                        break;
                    case 4:
                        //优惠券
                        if (ParkingUtils.isLogin(getActivity())) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("web_type", 2);
                            // The coupon page is a web page; the user's sign id is appended as a
                            // query parameter so the page can identify them.
                            bundle1.putString("web_url", IParkingUrl.h5CouponListUrl + "?sign_id=" + SpUserUtil.getSignId(getContext()));
                            openActivity(WebViewAct.class, bundle1);
                        }
                        break;
                    case 5:
                        //收银台
                        if (ParkingUtils.isLogin(getContext())) {
                            openActivity(PayAct.class);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 注册广播接受者
     */
    private void registerStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalratia.parking.activity.mine.appoint.MyAppointAct");
        intentFilter.addAction("com.zalratia.parking.fragment.minefragment");
        intentFilter.addAction("com.zalratia.parking.activity.home.exit");
        // Registered on the host activity, not the fragment, and must be matched by the unregister
        // in onDestroy.
        getActivity().registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * 服务器加载最后的预约
     */
    final void loadLastBespeak() {
        UserBean bean = new UserBean();
        bean.setSign_id(SpUserUtil.getSignId(getActivity()));
        RequestManager.getUserEngine().requestBespeakInfo(bean, new CallBack() {

            @Override
            public void onSuccess(String json) {
                // The card is switched to visible before parsing, so it shows even if the fields
                // turn out empty.
                noAppointLayout.setVisibility(View.GONE);
                appointLayout.setVisibility(View.VISIBLE);
                ResultBean<LastBespeakBean> rb = GsonUtils.jsonToRb(json, LastBespeakBean.class);
                LastBespeakBean bean = rb.getObject();
                bespeakId = bean.getBespeak_id();
                parkingId = bean.getParking_id();
                parkingName = bean.getParking_name();
                parkingKind = bean.getParking_kind();
                // A null coordinate stays null rather than becoming the text "null", which the
                // navigation click relies on through isEmpty.
                longitude = bean.getLongitude() == null ? null : bean.getLongitude() + "";
                latitude = bean.getLatitude() == null ? null : bean.getLatitude() + "";
                startTime = bean.getStart_time();
                parkName.setText(parkingName);
                parkTime.setText(startTime);
                parking = new Parking();
                parking.setParking_id(parkingId);
                // Kind is parsed only when non-empty; otherwise the Parking keeps its default
                // kind.
                if (!"".equals(parkingKind) && parkingKind != null)
                    parking.setParking_kind(Integer.parseInt(parkingKind));
                parking.setData_type(bean.getData_type());
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(getActivity(), msg);
            }

            @Override
            public void onEmpty(String msg) {
                noAppointLayout.setVisibility(View.VISIBLE);
                appointLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Pages of the banner, one per ad in adList; each page loads its image asynchronously and
     * opens the ad's web page on tap.
     */
    class MyPageAdapter extends PagerAdapter {

        /**
         * While loading, with no URL, or on failure the same placeholder image is shown; images
         * are cached in memory and on disk.
         */
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.load_image).showImageForEmptyUri(R.mipmap.load_image)
                .showImageOnFail(R.mipmap.load_image).cacheInMemory(true)
                .cacheOnDisc(true).build();

        @Override
        public int getCount() {
            // 返回图片的个数
            return adList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = View.inflate(getContext(), R.layout.home_vp_item, null);
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_image);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Image URLs from the server are relative and are prefixed with the file server
            // address.
            ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix + adList.get(position).getImg_url(), iv, displayOptions);
            ((ViewPager) container).addView(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开广告页面
                    Bundle bundle = new Bundle();
                    bundle.putInt("web_type", 1);
                    // The whole AdBean is passed as a parcelable under web_url, with web_type 1,
                    // while the coupon shortcut passes a plain URL string with web_type 2.
                    bundle.putParcelable("web_url", adList.get(position));
                    openActivity(WebViewAct.class, bundle);
                }
            });
            return itemView;
        }

    }


    /**
     * On success replaces adList, restarts the banner with a fresh adapter and rebuilds the dots;
     * errors and empty results leave the banner unchanged.
     */
    private void loadAds() {

        RequestManager.getUserEngine().requestAdvertiseList(new CallBack() {
            @Override
            public void onSuccess(String json) {
                ResultBean<AdBean> rb = GsonUtils.jsonToRb(json, AdBean.class);
                adList.clear();
                adList.addAll(rb.getList());
                // Auto-scrolling every 5000 ms.
                bannerPager.setAuto(true);
                bannerPager.setCyclesTime(5000);
                bannerPager.setAdapter(new MyPageAdapter());
                bannerPager.setCurrentItem(0);
                // Must run after adList is refilled, since one dot is created per ad.
                refreshPoints();
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onEmpty(String msg) {

            }

        });
    }


    /**
     * Parses the list array by hand, collects each non-empty amt_content into noticeTexts and then
     * starts the ticker.
     */
    private void loadNotices() {

        RequestManager.getUserEngine().requestAnnouncementList(new CallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                    org.json.JSONArray resuleListArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < resuleListArray.length(); i++) {
                        org.json.JSONObject o = resuleListArray
                                .getJSONObject(i);
                        String s = o.getString("amt_content");
                        if (!TextUtils.isEmpty(s))
                            noticeTexts.add(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse error, so the ticker starts with whatever texts were
                // collected.
                showNoticeView();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onEmpty(String msg) {

            }
        });


    }

    /**
     * 刷新图标点点
     */
    final void refreshPoints() {
        pointViews.clear();
        pointLayout.removeAllViews();
        for (int i = 0; i < adList.size(); i++) {
            View point = new View(getContext());
            // Left margin of 5 dp converted to pixels; the params object is shared, so the same
            // margin applies to every dot.
            pointParams.setMargins(ParkingUtils.dip2px(getContext(), 5), 0, 0, 0);
            point.setLayoutParams(pointParams);
            if (i == 0) {
                point.setBackgroundResource(R.mipmap.point_focus);
            } else {
                point.setBackgroundResource(R.mipmap.point_normal);
            }
            pointViews.add(point);
            pointLayout.addView(point);
        }
    }

    /**
     * 显示通知的view
     */
    final void showNoticeView() {
        // Looked up through the activity, so the frame must exist in the activity's view tree when
        // notices arrive.
        FrameLayout mainNotice = (FrameLayout) getActivity().findViewById(R.id.main_notice);
        noticeLayout = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.layout_notice, null);
        noticeContainer = (LinearLayout) noticeLayout
                .findViewById(R.id.homepage_notice_ll);

        noticeFlipper = (ViewFlipper) noticeLayout
                .findViewById(R.id.homepage_notice_vf);

        mainNotice.addView(noticeLayout);

        // Cancels any earlier timer so only one ticker drives the flipper.
        if (noticeTimer != null) {
            noticeTimer.cancel();
        }
        Timer timer = new Timer();
        noticeTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread; the work is posted to the UI thread and
                // skipped once the fragment is detached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nextNotice();
                        }
                    });
                }
            }
        }, 0, 4000);
    }

    /**
     * 下一个通知
     */
    final void nextNotice() {
        showNotice(noticeIndex, noticeIndex + 1);
        // Both animations slide bottom to top; they are set before showNext so the switch uses
        // them.
        noticeFlipper.setInAnimation(getActivity(), R.anim.in_bottomtop);
        noticeFlipper.setOutAnimation(getActivity(), R.anim.out_bottomtop);
        noticeFlipper.showNext();
    }

    /**
     * 显示指定位置的通知
     *
     * @param oldPosition 当前通知位置
     * @param newPosition 要显示的通知位置，越界时循环
     */
    private void showNotice(int oldPosition, int newPosition) {
        // With no texts nothing is added and noticeIndex stays unchanged.
        if (noticeTexts.isEmpty()) {
            return;
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.notice_item,
                null);
        TextView text = (TextView) view.findViewById(R.id.notice_tv);
        // Forward past the end wraps to 0: with 3 texts, moving from 2 to 3 shows index 0.
        if (oldPosition < newPosition && newPosition > (noticeTexts.size() - 1)) {
            newPosition = 0;
        } else if (oldPosition > newPosition && newPosition < 0) {
            newPosition = noticeTexts.size() - 1;
        }
        text.setText(noticeTexts.get(newPosition));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Keeps at most two children, the outgoing and the incoming view, by dropping the oldest
        // before adding the new one at the end.
        if (noticeFlipper.getChildCount() > 1) {
            noticeFlipper.removeViewAt(0);
        }
        noticeFlipper.addView(view, noticeFlipper.getChildCount());
        noticeIndex = newPosition;
    }

    /**
     * Buttons on the reservation area: book a space, my reservations, parking detail and
     * navigation.
     */
    @OnClick({R.id.yy_btn, R.id.rlMyAppoint, R.id.llParkDetail, R.id.home_dh})
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.yy_btn:
                //预约停车
                if (ParkingUtils.isLogin(getContext())) {
                    Bundle bundle = new Bundle();
                    // Same map screen as quick parking, told apart by map_type 1 here against 0 in
                    // the grid.
                    bundle.putString("map_title", "预约停车");
                    bundle.putInt("map_type", 1);
                    openActivity(MapAct.class, bundle);
                }
                break;

            case R.id.rlMyAppoint:
                //我的预约
                if (ParkingUtils.isLogin(getActivity())) {
                    openActivity(MyAppointAct.class);
                }
                break;

            case R.id.llParkDetail:
                //有预约情况下点击停车场详情
                if (ParkingUtils.isLogin(getActivity())) {
                    Bundle bundle3 = new Bundle();
                    // Passes the Parking built by loadLastBespeak, which stays null if no
                    // reservation has loaded.
                    bundle3.putParcelable("parking_kind", parking);
                    openActivity(ParkingDetailAct.class, bundle3);

                }

                break;

            case R.id.home_dh:
                // Navigation starts only when both coordinates arrived; the strings are parsed to
                // float here.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    NaviUtil.getInstance().NaviByLL(getActivity(), Float.parseFloat(latitude), Float.parseFloat(longitude), false, parking);
                }
                break;
            default:
                break;

        }
    }


    /**
     * Reacts to reservation changes broadcast by other screens, either reloading or clearing the
     * card.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zalratia.parking.activity.mine.appoint.MyAppointAct".equals(action)) {
                // The noBean extra defaults to true, so a broadcast without it reloads from the
                // server; false clears the card locally without a request.
                boolean noBean = intent.getBooleanExtra("noBean", true);
                if (noBean) {
                    loadLastBespeak();
                } else {
                    parkTime.setText("");
                    parkName.setText("");
                    appointLayout.setVisibility(View.GONE);
                    noAppointLayout.setVisibility(View.VISIBLE);
                }
            } else if ("com.zalratia.parking.fragment.minefragment".equals(action)) {
                boolean noBean = intent.getBooleanExtra("noBean", true);
                if (noBean) {
                    loadLastBespeak();
                } else {
                    parkTime.setText("");
                    parkName.setText("");
                    appointLayout.setVisibility(View.GONE);
                    noAppointLayout.setVisibility(View.VISIBLE);
                }
            } else if ("com.zalratia.parking.activity.home.exit".equals(action)) {

                // Exit always clears the card and shows the placeholder, with no reload.
                parkTime.setText("");
                parkName.setText("");
                appointLayout.setVisibility(View.GONE);
                noAppointLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noticeTimer != null) {
            noticeTimer.cancel();
            noticeTimer = null;
        }
        context.unregisterReceiver(statusReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The result arrays can be empty when the prompt is interrupted, which is treated
                // as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ParkingUtils.isLogin(getContext())) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("pay_type", 1);
                        openActivity(ScanQrcodeAct.class, bundle1);
                    }
                } else {
                    Toast.makeText(getActivity(), "拒绝了相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
