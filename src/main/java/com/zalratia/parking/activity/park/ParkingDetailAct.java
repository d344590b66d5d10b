/*
 * Shows one parking lot's detail screen. It reads a Parking or booking parcel from the launching
 * intent, then either renders it directly (residential lots, kind 3) or fetches the full record
 * from the server. From that it fills the header, counts, feature icons, charging-pile panel,
 * image carousel and the first two reviews. initData picks the path; loadParkingDetail copies
 * server fields into activity fields and then calls showParkingInfo, which starts loadEvaluates
 * and bindParkingInfo, so bindParkingInfo must run after those fields are set. A touch listener on
 * the ScrollView slides the bottom action bar out when scrolling stops at the very bottom and back
 * in otherwise, while favourite, call, share, navigation and booking taps all go through the
 * annotated onClick.
 */
package com.zalratia.parking.activity.park;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.ShareDialogAct;
import com.zalratia.parking.activity.mine.appoint.AddAppointmentAct;
import com.zalratia.parking.activity.mine.appoint.PrivateParkAppMent;
import com.zalratia.parking.adapter.PileAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.BerthResultBean;
import com.zalratia.parking.entity.BespeakListResponBean;
import com.zalratia.parking.entity.ChargeInfoBean;
import com.zalratia.parking.entity.FavoriteBean;
import com.zalratia.parking.entity.ImageBean;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.ParkingEvaluteBean;
import com.zalratia.parking.entity.ParkingEvaluteListBean;
import com.zalratia.parking.entity.PilesBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.NaviUtil;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.ListViewForScrollView;
import com.zalratia.parking.view.LoopViewPager;
import com.zalratia.parking.view.ParkExplainDialog;
import com.zalratia.parking.view.saveview.SaveView;
import com.zalratia.parking.widget.GlobalDialog;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场详情
 */
public class ParkingDetailAct extends BaseActivity {
    /**
     * Panel made visible only for parking kinds 1 and 2; bindParkingInfo writes the free and total
     * counts into its two text views.
     */
    @ViewInject(R.id.isCoop_layout)
    private LinearLayout isCoopLayout;
    /**
     * Caption above the call row, set to the property-phone text for kind 1 and the lot-phone text
     * for kind 2.
     */
    @ViewInject(R.id.tv_parkingCall)
    private TextView parkingCallText;

    /**
     * A tap goes through the CALL_PHONE runtime check in onClick before showCallDialog opens.
     */
    @ViewInject(R.id.rl_call)
    private RelativeLayout callLayout;

    @ViewInject(R.id.tv_distance)
    private TextView distanceText;

    @ViewInject(R.id.tv_openTimeRemark)
    private TextView openTimeRemarkView;

    @ViewInject(R.id.tv_isCoop_spaceNum)
    private TextView isCoopSpaceNumText;
    @ViewInject(R.id.tv_isCoop_totalSpaces)
    private TextView isCoopTotalSpacesText;

    @ViewInject(R.id.tv_chargeDescription)
    private TextView chargeDescriptionView;
    /**
     * Displays at most two reviews, because EvaluateAdapter caps its count at 2.
     */
    @ViewInject(R.id.lv_evaluate)
    ListViewForScrollView evaluateList;

    /**
     * Visible only when the review response held more than two entries; a tap opens CommentListAct
     * with the lot id.
     */
    @ViewInject(R.id.find_more_evaluate)
    LinearLayout findMoreEvaluateLayout;

    /**
     * Bottom action bar holding navigation and booking. It is made visible in showParkingInfo for
     * data type 3 lots, and the scroll listener slides it out and back in.
     */
    @ViewInject(R.id.ll_blow)
    LinearLayout blowLayout;
    @ViewInject(R.id.ll_appointment)
    LinearLayout appointmentLayout;
    @ViewInject(R.id.ll_startNavigation)
    LinearLayout startNavigationLayout;
    //冻结的钱
    @ViewInject(R.id.frozn_money)
    private TextView frozenMoneyText;
    @ViewInject(R.id.tv_totalDistance)
    private TextView totalDistanceText;

    /**
     * Container for the bookable private spaces list, shown only when the lot's data type is 3.
     */
    @ViewInject(R.id.ll_privatepark)
    private LinearLayout privateParkLayout;

    /**
     * Lists BerthResultBean spaces through ParkAdapter; tapping a row opens PrivateParkAppMent,
     * but only for a logged-in user.
     */
    @ViewInject(R.id.parkspace)
    private ListViewForScrollView parkSpaceList;

    /**
     * Review section, hidden for residential lots (kind 3) in initData.
     */
    @ViewInject(R.id.pj_ll)
    private LinearLayout pjLayout;


    /**
     * Charging-pile panel, shown only for kind 2 lots that report charging_pile 1 and carry a
     * ChargeInfoBean.
     */
    @ViewInject(R.id.pile_layout)
    private LinearLayout pileLayout;

    /**
     * First pile tab, showing used/total piles; a tap calls switchPileTab(0).
     */
    @ViewInject(R.id.tv_pile_number)
    private TextView pileNumberText;

    @ViewInject(R.id.tv_pile_info)
    private TextView pileInfoText;

    /**
     * Underlines under the two pile tabs, recoloured by switchPileTab to mark the selected one.
     */
    @ViewInject(R.id.pile_left)
    private View pileLeftView;

    @ViewInject(R.id.pile_right)
    private View pileRightView;


    @ViewInject(R.id.tv_pile_operator)
    private TextView pileOperatorText;
    /**
     * Holds the operator's number; the pile call dialog reads the text back from this view when it
     * dials.
     */
    @ViewInject(R.id.tv_pile_mobile)
    TextView pileMobileText;
    @ViewInject(R.id.tv_pile_sm)
    private TextView pileSmText;
    /**
     * Total spaces from the detail response; stays 0 when no server detail is loaded, as for a
     * residential parcel.
     */
    int totalSpaces;
    /**
     * Created on the first review response and reused afterwards, so later responses only replace
     * its list.
     */
    EvaluateAdapter evaluateAdapter;
    /**
     * Server copy of the lot, assigned only in loadParkingDetail; booking, navigation, the pile
     * list and MorePilesAct all receive this object, and it stays null on the residential parcel
     * path.
     */
    Parking parkingDetail;

    /**
     * Parcel from the "parking_kind" extra; null when the screen was opened from a booking.
     */
    private Parking parking;

    @ViewInject(R.id.tv_pile_osm)
    private TextView pileOsmText;

    @ViewInject(R.id.tv_pile_xpk)
    private TextView pileXpkText;

    @ViewInject(R.id.tv_pile_zfb)
    private TextView pileZfbText;

    @ViewInject(R.id.tv_pile_yl)
    private TextView pileYlText;

    @ViewInject(R.id.tv_pile_wx)
    private TextView pileWxText;

    @ViewInject(R.id.tv_pile_app)
    private TextView pileAppText;

    @ViewInject(R.id.ll_pile_number)
    private LinearLayout pileNumberLayout;

    @ViewInject(R.id.ll_pile_info)
    private LinearLayout pileInfoLayout;

    /**
     * Per-pile list filled by PileAdp in bindParkingInfo.
     */
    @ViewInject(R.id.pile_lsl)
    private ListViewForScrollView pileListView;

    /**
     * 停车场类型
     */
    private int parkingKind;
    /**
     * Lot id sent with the detail, review and favourite requests and passed on to the comment
     * screens.
     */
    private String parkingId;
    String openTimeRemark;//开放时间
    /**
     * Taken from the ChargeInfoBean and forwarded to MorePilesAct.
     */
    private String configId;
    /**
     * These four flags stay 0 until loadParkingDetail fills them for a non-residential lot, and
     * bindParkingInfo hides an icon whose flag is 0.
     */
    int isPay;//是否支持平台支付	0未支持 ，1已支持
    int bespeak;//是否支持预约	0未支持 ，1已支持
    int chargingPile;//是否支持充电桩	0未支持 ，1已支持
    int coupon;//是否支持优惠券	0未支持，1已支持
    String chargeDescription;//收费说明
    /**
     * The number showCallDialog dials for every kind, taken from the intent parcel or from the
     * server detail.
     */
    String propertyPhone;//物业电话
    /**
     * Coordinates handed to NaviUtil; set from the parcel on the residential path or from the
     * detail otherwise.
     */
    float latitude;
    float longitude;

    int favoriteState;//0 未收藏  1 已收藏
    /**
     * Free spaces, taken from spaceNum when present and otherwise from empty_space_num.
     */
    int spaceNum;
    @ViewInject(R.id.ll_Right)
    private LinearLayout rightLayout;
    /**
     * Favourite toggle; bindParkingInfo sets its checked state from favoriteState.
     */
    @ViewInject(R.id.sv_save)
    private SaveView saveView;
    @ViewInject(R.id.tv_share)
    private RelativeLayout shareLayout;
    @ViewInject(R.id.scroll_View)
    ScrollView scrollView;
    /**
     * Header carousel that cycles on its own, shown only when the lot has head images.
     */
    @ViewInject(R.id.lvp_quick_parking)
    private LoopViewPager headViewPager;

    /**
     * Row that holds the page dots built by showHeadPoints.
     */
    @ViewInject(R.id.ll_point)
    private LinearLayout pointLayout;

    @ViewInject(R.id.rl_isCoopLoopViewPager)
    private RelativeLayout headViewPagerLayout;


    @ViewInject(R.id.tv_parkingName)
    private TextView parkingNameText;

    @ViewInject(R.id.iv_isCoop_logo)
    private ImageView isCoopLogo;

    @ViewInject(R.id.rb_parkingStarts)
    private RatingBar parkingStarsBar;

    @ViewInject(R.id.ll_isCoop_kcw_explain)
    private LinearLayout isCoopExplainLayout;
    @ViewInject(R.id.tv_spaceNum)
    private TextView spaceNumText;
    @ViewInject(R.id.tv_totalSpaces)
    private TextView totalSpacesText;

    @ViewInject(R.id.iv_RoadsideParking)
    private ImageView roadsideIcon;

    @ViewInject(R.id.iv_PrivateParking)
    private ImageView privateIcon;


    @ViewInject(R.id.iv_IndoorParking)
    private ImageView indoorIcon;


    @ViewInject(R.id.iv_chargingPile)
    private ImageView chargingIcon;

    @ViewInject(R.id.iv_quan)
    private ImageView quanIcon;

    @ViewInject(R.id.iv_isPay)
    private ImageView isPayIcon;
    @ViewInject(R.id.iv_bespeak)
    private ImageView bespeakIcon;

    /**
     * One dot per head image, in the same order as the pager pages; onPageSelected indexes into
     * this list.
     */
    List<View> pointViews = new ArrayList<View>();
    /**
     * 15 by 15 pixels; a single instance is shared by every dot, with its left margin set again on
     * each loop pass.
     */
    private LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(15, 15);

    /**
     * Local mirror of favoriteState that decides whether a tap on sv_save adds or cancels the
     * favourite.
     */
    boolean isCollected = false;

    @ViewInject(R.id.tv_parkingAddress)
    private TextView parkingAddressText;


    /**
     * Page number for loadEvaluates; nothing in this class changes it, so only the first page of
     * ten reviews is requested.
     */
    private int currentPage = 1;
    /**
     * Data type sent with the detail request: 1 for a parcel with data type 3, 0 for any other
     * parcel, or the booking's own parsed value.
     */
    private int dataType = 1;
    /**
     * Whether the bottom bar is on screen. Only the animation-end callbacks change it, so a second
     * trigger during an animation still sees the old value.
     */
    boolean isBottomBarShown = true;

    @Override
    public void initView() {
        setContentView(R.layout.act_quickparkingnocoop);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("详情");
        // Registers the activity on AppManager's stack.
        AppManager.getInstance().pushActivity(this);
        rightLayout.setVisibility(View.VISIBLE);
        // Starts the page at its top.
        scrollView.smoothScrollTo(0, 0);
        // Neither inner list can take focus, so filling them does not pull the ScrollView away
        // from the top position set just above.
        parkSpaceList.setFocusable(false);
        evaluateList.setFocusable(false);
        // The screen is opened either with a Parking parcel under "parking_kind" or with a booking
        // under "bespeakList"; the parcel is checked first.
        if (getIntent() != null) {
            /**
             * 先查看传递过来的停车场类型
             */
            parking = (Parking) getIntent().getParcelableExtra("parking_kind");
            if (parking != null) {
                parkingKind = parking.getParking_kind();
                parkingId = parking.getParking_id();
                // Maps data type 3 to request value 1 and every other value to 0; a roadside
                // parcel with data type 2, for example, sends 0.
                if (parking.getData_type() == 3) {
                    dataType = 1;
                } else {
                    dataType = 0;
                }
                // A kind of 0 loads nothing, leaving the layout's defaults on screen.
                if (parkingKind != 0) {
                    if (parkingKind == 3) {// 小区停车场的详情
                        // No detail request is made here: the parcel is rendered directly, and the
                        // favourite control, review section and explanation row are hidden.
                        saveView.setVisibility(View.GONE);
                        pjLayout.setVisibility(View.GONE);
                        isCoopExplainLayout.setVisibility(View.GONE);
                        showParkingInfo(parking);
                        // Only the click handlers read these values, so setting them after
                        // showParkingInfo is still in time.
                        propertyPhone = parking.getProperty_phone();
                        longitude = parking.getLongitude();
                        latitude = parking.getLatitude();
                    } else {
                        loadParkingDetail(parkingKind, parkingId, dataType);
                    }

                }
            } else {
                // Booking-list entry point: the booking carries kind, id and a string data type,
                // and this path always goes through the server request.
                BespeakListResponBean bespeakListBean = (BespeakListResponBean) getIntent().getParcelableExtra("bespeakList");
                if (!"".equals(bespeakListBean) && bespeakListBean != null) {
                    parkingKind = bespeakListBean.getParking_kind();
                    parkingId = bespeakListBean.getParking_id();
                    // A missing or empty data type string becomes 0; any other value is parsed as
                    // an integer and sent unchanged.
                    if (!"".equals(bespeakListBean.getData_type()) && bespeakListBean.getData_type() != null) {
                        dataType = Integer.parseInt(bespeakListBean.getData_type());
                    } else {
                        dataType = 0;
                    }
                    if (parkingKind != 0) {
                        loadParkingDetail(parkingKind, parkingId, dataType);
                    }
                }
            }
        }

    }

    /**
     * Does the setup that depends on kind and data type, then starts the review request and hands
     * the same Parking to bindParkingInfo. It receives either the intent parcel (kind 3) or the
     * server's object.
     */
    private void showParkingInfo(Parking parking) {
        // Data type 3 shows the bottom bar and the list of bookable spaces.
        if (parking.getData_type() == 3) {
            blowLayout.setVisibility(View.VISIBLE);
            privateParkLayout.setVisibility(View.VISIBLE);
            List<BerthResultBean> spacesBespeakList = parking.getSpacesBespeakList();
            if (!"".equals(spacesBespeakList) && spacesBespeakList != null) {
                ParkAdapter adapter = new ParkAdapter(spacesBespeakList);
                parkSpaceList.setAdapter(adapter);
            }
            // A row tap passes the whole lot and the tapped space id to the booking screen, once
            // ParkingUtils confirms a login.
            parkSpaceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ParkingUtils.isLogin(ParkingDetailAct.this)) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("parking_kind", parking);
                        bundle.putString("id", spacesBespeakList.get(position).getSpaces_id());
                        openActivity(PrivateParkAppMent.class, bundle);
                    }
                }
            });
        }
        // Kinds 1 and 2 differ only in the call-row caption; both reveal the panel, its
        // explanation row and the logo.
        if (parking.getParking_kind() == 1) {
            parkingCallText.setText("物业电话");
            isCoopLayout.setVisibility(View.VISIBLE);
            isCoopExplainLayout.setVisibility(View.VISIBLE);
            isCoopLogo.setVisibility(View.VISIBLE);
        } else if (parking.getParking_kind() == 2) {
            parkingCallText.setText("停车场电话");
            isCoopLayout.setVisibility(View.VISIBLE);
            isCoopExplainLayout.setVisibility(View.VISIBLE);
            isCoopLogo.setVisibility(View.VISIBLE);
        } else if (parking.getParking_kind() == 3) {//小区
            // Residential lots get a greyed, unclickable booking button.
            appointmentLayout.setBackgroundResource(R.color.gray_unclick);
            appointmentLayout.setClickable(false);
        }

        // Booking availability is decided here only for non-residential lots.
        if (parking.getParking_kind() != 3) {
            if (parking.getData_type() == 2) {//道路停车场
                // Roadside lots never take bookings, so no frozen amount is shown and the button
                // is greyed.
                frozenMoneyText.setVisibility(View.GONE);
                appointmentLayout.setBackgroundResource(R.color.gray_unclick);
                appointmentLayout.setClickable(false);


            } else {//非道路停车场
                // Booking is enabled only when the bookable space count is above 0. With 3 spaces
                // and a frozen cost of 20, the view reads "(冻结￥20)" and the button turns main
                // colour; a null cost prints 0, and a null or zero count greys the button.
                if (!"".equals(parking.getBespeak_spaces_num()) && parking.getBespeak_spaces_num() != null && parking.getBespeak_spaces_num() > 0) {
                    if (parking.getBespeak_spaces_num() > 0) {//可预约
                        frozenMoneyText.setVisibility(View.VISIBLE);
                        if (!"".equals(parking.getForzen_cost()) && parking.getForzen_cost() != null) {
                            frozenMoneyText.setText("(冻结￥" + parking.getForzen_cost() + ")");
                        } else {
                            frozenMoneyText.setText("(冻结￥0)");
                        }
                        appointmentLayout.setBackgroundResource(R.color.main_color);
                        appointmentLayout.setClickable(true);
                    }
                } else {
                    frozenMoneyText.setVisibility(View.GONE);
                    appointmentLayout.setBackgroundResource(R.color.gray_unclick);
                    appointmentLayout.setClickable(false);
                }
            }
            //滑动监听
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                // Scroll offset seen at the previous poll; starts at 0 and is updated only while
                // the view is still moving.
                int lastScrollY = 0;
                // Message code that handleMessage tests for to recognise its own polling messages.
                private int scrollCheckMessage = -9983761;
                // Handler on the UI thread's looper that polls the scroll position every 5 ms
                // after the finger lifts. If the offset has not changed since the last poll, the
                // fling has ended and updateBottomBar runs; otherwise it records the offset and
                // polls again. Offsets 300, 340, 360, 360, for example, cause three reposts and
                // then one update.
                private Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        View scrollerView = (View) msg.obj;
                        if (msg.what == scrollCheckMessage) {
                            if (lastScrollY == scrollerView.getScrollY()) {
                                updateBottomBar(scrollerView);
                            } else {
                                handler.sendMessageDelayed(handler.obtainMessage(
                                        scrollCheckMessage, scrollerView), 5);
                                lastScrollY = scrollerView.getScrollY();
                            }
                        }
                    }
                };

                // Page end means offset plus viewport height equals the child's measured height.
                // With content of 2000 px and a 1200 px viewport, the bar hides at offset 800; at
                // 799 a hidden bar is brought back.
                private void updateBottomBar(Object obj) {
                    int scrollY = ((ScrollView) obj).getScrollY();
                    int screen = ((ScrollView) obj).getHeight();
                    int height = scrollView.getChildAt(0).getMeasuredHeight();
                    if (scrollY + screen == height) {
                        if (isBottomBarShown) {
                            // Plays detail_start on the bar; only when it finishes does the bar
                            // turn GONE, its two buttons get disabled and the flag get cleared.
                            AnimationUtils animationUtils = new AnimationUtils();
                            Animation start = animationUtils.loadAnimation(ParkingDetailAct.this, R.anim.detail_start);
                            blowLayout.startAnimation(start);
                            start.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    blowLayout.setVisibility(View.GONE);
                                    startNavigationLayout.setEnabled(false);
                                    appointmentLayout.setEnabled(false);
                                    blowLayout.clearAnimation();
                                    isBottomBarShown = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            // At the bottom with the bar already hidden, the bar returns only when
                            // the content is shorter than the screen height.
                            if (height < ParkingUtils.getScreenHeight(ParkingDetailAct.this)) {
                                AnimationUtils animationUtils = new AnimationUtils();
                                Animation start = animationUtils.loadAnimation(ParkingDetailAct.this, R.anim.detail_end);
                                blowLayout.startAnimation(start);
                                start.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        blowLayout.setVisibility(View.VISIBLE);
                                        startNavigationLayout.setEnabled(true);
                                        appointmentLayout.setEnabled(true);
                                        blowLayout.clearAnimation();
                                        isBottomBarShown = true;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });

                            }

                        }
                    } else {
                        // Anywhere above the bottom, a hidden bar is animated back with detail_end
                        // and its buttons are re-enabled.
                        if (!isBottomBarShown) {
                            AnimationUtils animationUtils = new AnimationUtils();
                            Animation start = animationUtils.loadAnimation(ParkingDetailAct.this, R.anim.detail_end);
                            blowLayout.startAnimation(start);
                            start.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    blowLayout.setVisibility(View.VISIBLE);
                                    startNavigationLayout.setEnabled(true);
                                    appointmentLayout.setEnabled(true);
                                    blowLayout.clearAnimation();
                                    isBottomBarShown = true;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                        }
                    }
                }

                // Polling starts only when the gesture ends, on up or cancel. Returning false
                // leaves the event to the ScrollView, so scrolling itself is unaffected.
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            Message msg = handler.obtainMessage(scrollCheckMessage,
                                    v);
                            handler.sendMessageDelayed(msg, 5);
                            break;
                        }
                    }
                    return false;
                }
            });

        }
        // Both steps run for every kind and data type, after the branch-specific setup above.
        loadEvaluates(currentPage, parkingId);
        bindParkingInfo(parking);
    }

    /**
     * 获取评价列表
     *
     * @param currentPage
     * @param parkingId
     */
    private void loadEvaluates(int currentPage, String parkingId) {
        // Requests one page of up to ten reviews for the lot; errors and empty results leave the
        // list as it was.
        ParkingEvaluteBean evaluteListBean = new ParkingEvaluteBean();
        evaluteListBean.setCurrentPage(currentPage);
        evaluteListBean.setPageSize(10);
        evaluteListBean.setParking_id(parkingId);
        RequestManager.getParkingEngine().requestParkingEvaluateList(evaluteListBean, new CallBack() {
            @Override
            public void onSuccess(String jsonString) {
                ResultBean<ParkingEvaluteListBean> rb = GsonUtils.jsonToRb(jsonString, ParkingEvaluteListBean.class);
                List<ParkingEvaluteListBean> evaluates = rb.getList();
                // More than two reviews reveal the "more" link, since only two are shown; exactly
                // two keeps it hidden.
                if (evaluates.size() > 2) {
                    findMoreEvaluateLayout.setVisibility(View.VISIBLE);
                } else {
                    findMoreEvaluateLayout.setVisibility(View.GONE);
                }
                // The first response builds the adapter and removes the dividers; later responses
                // only swap the adapter's list.
                if (evaluateAdapter == null) {
                    evaluateList.setDivider(null);//去掉分割线
                    evaluateAdapter = new EvaluateAdapter(evaluates);
                    evaluateList.setAdapter(evaluateAdapter);
                } else {
                    evaluateAdapter.updateEvaluates(evaluates);
                }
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
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.ll_parking_explain, R.id.ll_appointment, R.id.ll_startNavigation, R.id.rl_call, R.id.ll_comment, R.id.find_more_evaluate, R.id.tv_pile_number, R.id.tv_pile_info, R.id.ll_pile_call, R.id.rl_pile_more, R.id.sv_save, R.id.tv_share})
    public void onClick(View view) {
        // Every id in the OnClick annotation has a case here.
        switch (view.getId()) {
            case R.id.ll_parking_explain:
                new ParkExplainDialog(this).buildDialog().show();
                break;
            case R.id.ll_appointment:
                // The booking screen receives parkingDetail, the server copy, under the key
                // "parking_id".
                Bundle bundle = new Bundle();
                bundle.putParcelable("parking_id", parkingDetail);
                openActivity(AddAppointmentAct.class, bundle);
                break;
            case R.id.ll_startNavigation:
                // Navigates to the stored coordinates; parkingDetail goes along as the destination
                // record.
                NaviUtil.getInstance().NaviByLL(this, latitude, longitude, false, parkingDetail);
                break;
            case R.id.rl_call:
                //6.0权限判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without CALL_PHONE it requests the permission under REQUEST_CALL_PERMISSION
                    // and returns; onRequestPermissionsResult reopens the dialog if it is granted.
                    // Below API 23 the install-time grant applies, so the dialog opens at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                REQUEST_CALL_PERMISSION);
                        return;
                    } else {

                        showCallDialog(parkingKind);
                    }

                } else {
                    showCallDialog(parkingKind);
                }

                break;
            case R.id.ll_comment:
                // The comment screen receives only the lot id.
                startActivity(new Intent(this, WriteCommentAct.class).putExtra("parking_id", parkingId));
                break;
            case R.id.find_more_evaluate:
                Intent intent = new Intent(this, CommentListAct.class);
                intent.putExtra("parking_id", parkingId);
                startActivity(intent);
                break;
            case R.id.tv_pile_number:
                switchPileTab(0);
                break;
            case R.id.tv_pile_info:
                switchPileTab(1);
                break;
            case R.id.ll_pile_call:
                // Operator call: the number is read back from the text view that bindParkingInfo
                // filled.
                GlobalDialog pileDialog = new GlobalDialog(this).build().show();
                pileDialog.setContent("确定拨打运营商电话吗？");
                pileDialog.setCancelButton("取消", null);
                pileDialog.setClickListener(new GlobalDialog.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        String mobile = pileMobileText.getText().toString();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        // It dials only if CALL_PHONE is already granted; otherwise confirming
                        // asks for it, under a request code of its own, and the user confirms again.
                        if (ActivityCompat.checkSelfPermission(ParkingDetailAct.this, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);

                        } else {
                            ActivityCompat.requestPermissions(ParkingDetailAct.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                });
                break;
            case R.id.rl_pile_more:
                Bundle bundleSon = new Bundle();
                // MorePilesAct receives the charging config id and the server copy of the lot.
                bundleSon.putString("config_id", configId);
                bundleSon.putParcelable("parking_id", parkingDetail);
                openActivity(MorePilesAct.class, bundleSon);
                break;
            case R.id.sv_save://收藏
                // Both favourite actions require a login; isCollected decides which request is
                // sent.
                if (ParkingUtils.isLogin(this)) {
                    if (isCollected) {
                        cancelFavorite();
                    } else {
                        addFavorite();
                    }
                }
                break;
            case R.id.tv_share://分享
                // Opens ShareDialogAct with no extras.
                openActivity(ShareDialogAct.class);
                break;


        }
    }

    /**
     * Colours the chosen tab and its underline blue, greys the other, and shows only that tab's
     * layout; positions other than 0 and 1 change nothing.
     */
    private void switchPileTab(int position) {
        switch (position) {
            case 0:
                pileNumberText.setTextColor(Color.parseColor("#17a4e6"));
                pileInfoText.setTextColor(Color.parseColor("#999999"));
                pileLeftView.setBackgroundColor(Color.parseColor("#17a4e6"));
                pileRightView.setBackgroundColor(Color.parseColor("#e5e5e5"));
                pileInfoLayout.setVisibility(View.GONE);
                pileNumberLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                pileNumberText.setTextColor(Color.parseColor("#999999"));
                pileInfoText.setTextColor(Color.parseColor("#17a4e6"));
                pileLeftView.setBackgroundColor(Color.parseColor("#e5e5e5"));
                pileRightView.setBackgroundColor(Color.parseColor("#17a4e6"));
                pileInfoLayout.setVisibility(View.VISIBLE);
                pileNumberLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 打电话
     *
     * @param kind
     */
    private void showCallDialog(int kind) {
        // The caption differs for kind 1 (property) and other kinds, but both dial propertyPhone.
        GlobalDialog dialog = new GlobalDialog(this).build().show();
        if (kind == 1) {
            dialog.setContent("确定要拨打物业电话？");
        } else {
            dialog.setContent("确定要拨打停车场电话？");
        }
        dialog.setCancelButton("取消", null);
        dialog.setClickListener(new GlobalDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + propertyPhone));
                // Without the permission, confirming does nothing; the permission is requested
                // earlier, in onClick.
                if (ActivityCompat.checkSelfPermission(ParkingDetailAct.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelFavorite() {
        // Sends the lot id and the stored sign id. On success it resets both favourite fields,
        // broadcasts the MyCollectionAct action with favorite -1 and posts ParkEvent(true) on the
        // default EventBus; on error it toasts the message.
        FavoriteBean fovoriteObjectBean = new FavoriteBean();
        fovoriteObjectBean.setParking_id(parkingId);
        fovoriteObjectBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
        RequestManager.getParkingEngine().cancelFavorite(fovoriteObjectBean, new CallBack() {
            @Override
            public void onSuccess(String jsonString) {
                MyToastUtils.showShortToast(ParkingDetailAct.this, "取消收藏");
                isCollected = false;
                favoriteState = 0;
                Intent intent = new Intent("com.zalratia.parking.activity.mine.MyCollectionAct");
                intent.putExtra("favorite", -1);
                sendBroadcast(intent);
                EventBus.getDefault().post(new ParkEvent(true));
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(ParkingDetailAct.this, msg);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }


    /**
     * 收藏停车场
     */
    private void addFavorite() {
        // Same flow as cancelFavorite, except it sets state 1 and broadcasts favorite 1.
        FavoriteBean fovoriteObjectBean = new FavoriteBean();
        fovoriteObjectBean.setParking_id(parkingId);
        fovoriteObjectBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
        RequestManager.getParkingEngine().addFavorite(fovoriteObjectBean, new CallBack() {
            @Override
            public void onSuccess(String jsonString) {
                MyToastUtils.showShortToast(ParkingDetailAct.this, "已收藏");
                isCollected = true;
                favoriteState = 1;
                Intent intent = new Intent("com.zalratia.parking.activity.mine.MyCollectionAct");
                intent.putExtra("favorite", 1);
                sendBroadcast(intent);
                EventBus.getDefault().post(new ParkEvent(true));
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(ParkingDetailAct.this, msg);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }

    /**
     * Rebuilds the dot row from scratch, so repeated calls do not pile up dots; the first dot
     * starts focused to match setCurrentItem(0).
     */
    private void showHeadPoints(List<ImageBean> images) {
        pointViews.clear();
        pointLayout.removeAllViews();
        for (int y = 0; y < images.size(); y++) {
            View view = new View(this);
            // dip2px turns 5 dp into pixels for the gap to the left of each dot.
            pointLayoutParams.setMargins(ParkingUtils.dip2px(this, 5), 0, 0, 0);
            view.setLayoutParams(pointLayoutParams);

            if (y == 0) {
                view.setBackgroundResource(R.mipmap.point_focus);
            } else {
                view.setBackgroundResource(R.mipmap.point_normal);
            }
            pointViews.add(view);
            pointLayout.addView(view);
        }
    }

    /**
     * 获取详情 parking_id  parking_kind
     */
    private void loadParkingDetail(final int parking_kind, String parking_id, int data_type) {
        // Sends the user's global coordinates with the id, kind, data type (as a string) and sign
        // id.
        ParkBean parkBean = new ParkBean();
        parkBean.setParking_id(parking_id);
        parkBean.setLongitude_user(GlobalParams.longitude);
        parkBean.setLatitude_user(GlobalParams.latitude);
        parkBean.setParking_kind(parking_kind);
        parkBean.setData_type(data_type + "");
        parkBean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getParkingEngine().requestParkingDetail(parkBean, new CallBack() {
            @Override
            public void onSuccess(String jsonString) {
                ResultBean<Parking> resultBean = GsonUtils.jsonToRb(jsonString, Parking.class);
                parkingDetail = resultBean.getObject();
                // Flags, texts and counts are copied only for non-residential kinds. For kind 3
                // they keep their defaults, which bindParkingInfo shows as zero counts and hidden
                // icons.
                if (parking_kind != 3) {
                    openTimeRemark = parkingDetail.getOpen_time_remark();
                    isPay = parkingDetail.getIs_pay();
                    bespeak = parkingDetail.getBespeak();
                    coupon = parkingDetail.getIscoupon();
                    chargingPile = parkingDetail.getCharging_pile();
                    chargeDescription = parkingDetail.getCharge_description();
                    // Keeps the previous spaceNum when both count fields are null.
                    if (parkingDetail.getSpaceNum() != null) {
                        spaceNum = parkingDetail.getSpaceNum();
                    } else if (parkingDetail.getEmpty_space_num() != null) {
                        spaceNum = parkingDetail.getEmpty_space_num();
                    }
                    totalSpaces = parkingDetail.getTotal_spaces();
                }
                // Favourite state, phone and coordinates are copied for every kind before
                // rendering.
                favoriteState = parkingDetail.getIsFavorite();
                propertyPhone = parkingDetail.getProperty_phone();
                longitude = parkingDetail.getLongitude();
                latitude = parkingDetail.getLatitude();
                showParkingInfo(parkingDetail);
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(ParkingDetailAct.this, msg);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }

    /**
     * Writes the lot into the views. Text fields change only when their source is non-empty, so
     * layout defaults remain otherwise. Counts and feature flags come from the activity fields,
     * which is why loadParkingDetail must set them first.
     */
    private void bindParkingInfo(Parking parking) {
        /**
         * 名称
         */
        if (!TextUtils.isEmpty(parking.getParking_name())) {
            parkingNameText.setText(parking.getParking_name());
        }

        /**
         * 距离
         */
        if (!TextUtils.isEmpty(parking.getDistinceStr())) {
            totalDistanceText.setText("(" + parking.getDistinceStr() + ")");
        }


        if (!TextUtils.isEmpty(parking.getParking_address())) {
            parkingAddressText.setText(parking.getParking_address());
        }
        if (!TextUtils.isEmpty(String.valueOf(parking.getParking_stars()))) {
            parkingStarsBar.setRating(parking.getParking_stars());
        }
        /**
         * 剩余车位数
         */
        if (!TextUtils.isEmpty(String.valueOf(spaceNum))) {
            // The enclosing check on String.valueOf(spaceNum) always passes, since an int's string
            // form is never empty; the same holds for the counts, flags and favoriteState checks
            // below.
            spaceNumText.setText("" + spaceNum);
            isCoopSpaceNumText.setText("" + spaceNum);
        }
        /**
         * 总车位数
         */
        if (!TextUtils.isEmpty(String.valueOf(totalSpaces))) {
            totalSpacesText.setText("" + totalSpaces);
            isCoopTotalSpacesText.setText("" + totalSpaces);
        }

        /**
         * 是否支持预约
         */
        if (!TextUtils.isEmpty(String.valueOf(bespeak))) {
            // A flag of 0 hides the icon; any other value shows it.
            if (bespeak == 0) {
                bespeakIcon.setVisibility(View.GONE);
            } else {
                bespeakIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         *  是否支持平台支付
         */
        if (!TextUtils.isEmpty(String.valueOf(isPay))) {
            if (isPay == 0) {
                isPayIcon.setVisibility(View.GONE);
            } else {
                isPayIcon.setVisibility(View.VISIBLE);
            }
        }
        /***
         *  是否支持优惠劵
         */

        if (!TextUtils.isEmpty(String.valueOf(coupon))) {
            if (coupon == 0) {
                quanIcon.setVisibility(View.GONE);
            } else {
                quanIcon.setVisibility(View.VISIBLE);
            }
        }
        /**
         * 是否支持冲电桩
         */

        if (!TextUtils.isEmpty(String.valueOf(chargingPile))) {
            if (chargingPile == 0) {
                chargingIcon.setVisibility(View.GONE);
            } else {
                chargingIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 距离
         */
        if (!TextUtils.isEmpty(String.valueOf(parking.getDistinceStr()))) {
            // Same distance string as above, shown without brackets in a second view.
            distanceText.setText("" + parking.getDistinceStr());
        }

        /**
         * 开放时间
         */
        if (!TextUtils.isEmpty(openTimeRemark)) {
            openTimeRemarkView.setText(openTimeRemark);
        }

        /**
         * 收费说明
         */
        if (!TextUtils.isEmpty(chargeDescription)) {
            chargeDescriptionView.setText(chargeDescription);
        }

        /**
         * 是否收藏
         */
        if (!TextUtils.isEmpty(String.valueOf(favoriteState))) {
            // 0 means not a favourite; any other value counts as a favourite and checks the save
            // view.
            if (favoriteState == 0) {
                isCollected = false;
                saveView.setChecked(false);
            } else {
                isCollected = true;
                saveView.setChecked(true);
            }

        }

        // Data types 1, 2 and 3 reveal the indoor, roadside or private icon; other values reveal
        // none, and no icon is hidden here.
        switch (parking.getData_type()) {
            case 1://室内
                indoorIcon.setVisibility(View.VISIBLE);
                break;
            case 2://道路
                roadsideIcon.setVisibility(View.VISIBLE);

                break;
            case 3://小区
                privateIcon.setVisibility(View.VISIBLE);
                break;
        }
        if (parking.getParking_kind() != 3) {
            // The pile panel needs kind 2 and charging_pile 1 on the same Parking.
            if (parking.getParking_kind() == 2 && parking.getCharging_pile() == 1) {
                ChargeInfoBean bean = parking.getChargingEquipment();
                if (bean != null) {
                    pileLayout.setVisibility(View.VISIBLE);
                    // Opens on the count tab; used 3 and total 10, for example, read "电桩3/10".
                    switchPileTab(0);
                    configId = bean.getConfig_id();
                    pileNumberText.setText("电桩" + bean.getUsed_pile() + "/" + bean.getTotal_pile());
                    pileOperatorText.setText(bean.getOperator());
                    pileMobileText.setText(bean.getOperator_mobile());
                    pileSmText.setText(bean.getPile_description());
                    pileOsmText.setText(bean.getPile_remark());
                    // Each payment tag is only switched on when its flag is 1; none is switched
                    // off here.
                    if (bean.getChip_card_payment() == 1) {
                        pileXpkText.setVisibility(View.VISIBLE);
                    }
                    if (bean.getAlipay_payment() == 1) {
                        pileZfbText.setVisibility(View.VISIBLE);
                    }
                    if (bean.getUnionpay_payment() == 1) {
                        pileYlText.setVisibility(View.VISIBLE);
                    }
                    if (bean.getWeixin_payment() == 1) {
                        pileWxText.setVisibility(View.VISIBLE);
                    }
                    if (bean.getMobile_payment() == 1) {
                        pileAppText.setVisibility(View.VISIBLE);
                    }
                    List<PilesBean> piles = parking.getPiles();
                    // PileAdp receives parkingDetail, the server copy, alongside the piles.
                    PileAdp pileAdp = new PileAdp(this, piles, parkingDetail, true);
                    pileListView.setAdapter(pileAdp);
                }
            }

            List<ImageBean> headFigures = parking.getHeadFigures();
            if (headFigures != null && headFigures.size() > 0) {
                headViewPagerLayout.setVisibility(View.VISIBLE);
                // The carousel advances by itself every 5000 ms.
                headViewPager.setAuto(true);
                headViewPager.setCyclesTime(5000l);
                headViewPager.setAdapter(new MyAdapter(headFigures));
                showHeadPoints(headFigures);
                headViewPager.setCurrentItem(0);
                headViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Skips highlighting when there are no dots; otherwise the dot at the
                        // selected position becomes focused and all others normal.
                        if (pointViews.size() == 0 || pointViews.get(position) == null) {
                            return;
                        }

                        for (int i = 0; i < pointViews.size(); i++) {
                            if (i == position) {
                                pointViews.get(i).setBackgroundResource(R.mipmap.point_focus);
                            } else {
                                pointViews.get(i).setBackgroundResource(R.mipmap.point_normal);

                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }


    /**
     * Pager adapter for the header images: each page inflates home_vp_item and loads the image at
     * the file URL prefix plus the image's file id.
     */
    class MyAdapter extends PagerAdapter {
        private List<ImageBean> images;
        /**
         * The load_image placeholder is shown while loading, for an empty URI and on failure;
         * images are cached in memory and on disk.
         */
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.load_image)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.load_image)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.load_image)       // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .build();


        public MyAdapter(List<ImageBean> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated views themselves, so identity comparison matches them.
            return view == object;
        }

        /**
         * Removes the page view that instantiateItem added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        //显示数据用的方法
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(ParkingDetailAct.this, R.layout.home_vp_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix + images.get(position).getFile_id(), imageView, imageOptions);
            // FIT_XY stretches the image to fill the page whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    /**
     * Request code for the permission asked in the rl_call branch; the pile call uses code 1,
     * which lands in the default branch.
     */
    public static final int REQUEST_CALL_PERMISSION = 123;

    /**
     * On code 123 a grant reopens showCallDialog and a denial shows a toast, and the return skips
     * the super call. Other codes, such as 1 from the pile dialog, go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCallDialog(parkingKind);
                } else {
                    Toast.makeText(this, "拒绝了拨打电话权限", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Adapter over the lot's bookable spaces; rows keep a holder in their tag, so recycled views
     * skip the findViewById lookups.
     */
    class ParkAdapter extends BaseAdapter {
        List<BerthResultBean> berths;

        public ParkAdapter(List<BerthResultBean> berths) {
            this.berths = berths;
        }

        @Override
        public int getCount() {
            return berths.size();
        }

        @Override
        public Object getItem(int i) {
            return berths.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PrivateViewHolder holder = null;
            if (view == null) {
                holder = new PrivateViewHolder();
                view = LayoutInflater.from(ParkingDetailAct.this).inflate(R.layout.lv_privatepark_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.pp_image);
                holder.parkIdText = (TextView) view.findViewById(R.id.pp_parkid);
                holder.priceText = (TextView) view.findViewById(R.id.pp_price);
                holder.timeText = (TextView) view.findViewById(R.id.pp_time);
                view.setTag(holder);
            } else {
                holder = (PrivateViewHolder) view.getTag();
            }
            // Each row shows the space number, the trimmed price string and the remaining time.
            holder.parkIdText.setText("泊位编号：" + berths.get(i).getSpaces_number());
            holder.priceText.setText(berths.get(i).getPriceStr().trim());
            holder.timeText.setText("剩余时间" + berths.get(i).getTimeRemain());
            return view;
        }

        class PrivateViewHolder {
            ImageView icon;
            TextView parkIdText;
            TextView timeText;
            TextView priceText;
        }
    }


    /**
     * 停车场评价的适配器
     */
    class EvaluateAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by updateEvaluates.
         */
        private List<ParkingEvaluteListBean> evaluates;

        public EvaluateAdapter(List<ParkingEvaluteListBean> evaluates) {
            this.evaluates = evaluates;
        }

        /**
         * Swaps in the new list and tells the ListView to redraw.
         */
        public void updateEvaluates(List<ParkingEvaluteListBean> evaluates) {
            this.evaluates = evaluates;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Caps the row count at two: 5 reviews give 2, 1 gives 1, none gives 0.
            return evaluates.size() < 2 ? evaluates.size() : 2;
        }

        @Override
        public Object getItem(int position) {
            return evaluates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ParkingDetailAct.this).inflate(R.layout.lv_evaluate_item, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.civ_Icon);
                holder.userNameText = (TextView) convertView.findViewById(R.id.tv_userName);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_evaluatesContent);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_evalautesStarts);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_evaluateTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With one review or none the index is 0; with two or more it is the row position,
            // which the cap limits to 0 or 1.
            int index = evaluates.size() <= 1 ? 0 : position;
            ParkingEvaluteListBean evaluate = evaluates.get(index);
            holder.userNameText.setText(evaluate.getUser_name());
            holder.contentText.setText(evaluate.getEvaluate_context());
            holder.ratingBar.setRating(evaluate.getEvaluate_stars());
            holder.timeText.setText(evaluate.getEvaluate_time());
            return convertView;
        }

        class ViewHolder {
            ImageView avatar;
            TextView userNameText;
            TextView contentText;
            TextView timeText;
            RatingBar ratingBar;
        }
    }


    /**
     * Event posted on the default EventBus after a favourite is added or cancelled, in both cases
     * with refresh true. It is an inner, non-static class, so each instance holds a reference to
     * this activity.
     */
    public class ParkEvent {
        private boolean refresh;

        public ParkEvent(boolean refresh) {
            this.refresh = refresh;
        }

        public boolean getRefresh() {
            return refresh;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }
    }

}
