/*
 * Shows a Baidu map of self-service parks around the user, keeps the user's position and heading
 * drawn on it, and opens park details, booking and navigation from a tapped marker. Location fixes
 * from MyLocationListener and heading changes from MyOrientationListener share the myLat, myLng,
 * accuracy and mXdirection fields, and each of them redraws the location layer. The first fix
 * centres the map and asks the MapPresenter for parks. After that, a pan reloads only when the
 * zoom is unchanged and the centre has moved far enough for the zoom band. Results arrive through
 * showError into showParkMarkers, and ACTION_MAP_GPS broadcasts drive the GPS prompt.
 */
package com.zalratia.parking.activity.park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalratia.parking.AppManager;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.monthorder.ParkMonthAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.presenter.park.MapPresenter;
import com.zalratia.parking.utils.GpsService;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.NaviUtil;
import com.zalratia.parking.utils.PollingUtils;
import com.zalratia.parking.view.park.MapView;
import com.zalratia.parking.widget.GlobalDialog;
import com.zalratia.parking.widget.MyAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 地图页面 //自助停车停车服务
 */
public class SelfMapAct extends BaseActivity implements MapView {
    /**
     * Action matched by MyBroadCastReceiver. An int extra "open" of 1 shows the GPS prompt and 2
     * closes it. Any other value, including a missing extra (read as 0), does nothing.
     */
    public static final String ACTION_MAP_GPS = "com.parking.mapGps";
    @ViewInject(R.id.tv_month)
    private TextView monthicon;
    @ViewInject(R.id.app_rb)
    private RatingBar mRatingBar;
    /**
     * Reused by every marker build, so it points at the count label of whichever mymarker layout
     * was inflated last.
     */
    private TextView carNumber;

    /**
     * Set to null in onDestroy, and MyLocationListener checks for that null to drop fixes that
     * arrive after the map is gone.
     */
    private TextureMapView mapView = null;
    private BaiduMap mBaiduMap;

    // 检测实时路况
    @ViewInject(R.id.select_lk)
    private ImageView selectLk;
    // 地图中心
    @ViewInject(R.id.circle_map)
    private ImageView circleImageView;

    // 定位
    private double myLat;
    private double myLng;
    /**
     * Centre used for the next loadParkList call. It is set from the first fix and then from every
     * finished map-status change.
     */
    private double targetLat;
    private double targetLng;
    /**
     * Radius of the last fix, reused by the orientation callback so heading-only updates keep the
     * same accuracy circle.
     */
    private float accuracy;

    /**
     * Started in onStart only when it is not already running, and stopped in onStop.
     */
    private LocationClient mclient;
    public MyLocationListener mListener;

    // 方向传感器
    private MyOrientationListener mOrientationListener;
    // 方向
    private int mXdirection;
    // 定位模式
    private MyLocationConfiguration.LocationMode mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;

    // 首次定位时移动地图中心并加载停车场
    private volatile boolean isFirstLoc = true;
    // 首次地图状态变化时不显示中心图标
    private volatile boolean isFirst = true;

    // 地点车位显示
    // 停车场停车类型 停车场
    private int type = 1;
    /**
     * Sent as the filter with every loadParkList call.
     */
    private ParkBean mParkBean = new ParkBean();

    //预约界面
    @ViewInject(R.id.appointment_line)
    private View appointment_line;
    @ViewInject(R.id.appointment_window)
    private LinearLayout appointment_window;
    /**
     * Car passed in under "mycar". It is forwarded unchanged to SelfServiceAct and may be null if
     * the caller sent none.
     */
    private CarBean mCarBean;

    /**
     * Each new marker overwrites bd1 and bd2, and onDestroy recycles only the descriptors they
     * hold last.
     */
    private BitmapDescriptor bd1;// 车位数标记图标
    private BitmapDescriptor bd2;// 车位已满图标
    private MapPresenter presenter;
    /**
     * Built once in initMap, then reset and refilled every time showGpsDialog shows it.
     */
    private MyAlertDialog dialogGps;//gps开启提示对话框
    @ViewInject(R.id.app_parkName)
    private TextView parkname;
    @ViewInject(R.id.app_yy_tv)
    private TextView yuyueTextView;
    @ViewInject(R.id.app_money)
    private TextView moneyView;
    @ViewInject(R.id.app_address)
    private TextView addressView;
    @ViewInject(R.id.app_spaceNum)
    private TextView spaceNumView;
    @ViewInject(R.id.app_distance)
    private TextView distanceView;
    @ViewInject(R.id.app_detail)
    private LinearLayout iv_detail;
    @ViewInject(R.id.app_yy)
    private LinearLayout appointment;
    @ViewInject(R.id.app_dh)
    private LinearLayout navi;
    @ViewInject(R.id.app_icon1)
    private ImageView icon1;
    @ViewInject(R.id.app_icon2)
    private ImageView icon2;
    @ViewInject(R.id.app_icon3)
    private ImageView icon3;
    @ViewInject(R.id.app_icon4)
    private ImageView icon4;
    @ViewInject(R.id.app_icon5)
    private ImageView icon5;

    @ViewInject(R.id.iv_lj)
    private ImageView mIvLj;
    /**
     * hideLoading shows a GlobalDialog only while this is 1, and then always resets it to 0.
     */
    private int noticeType;//加载提示框类型  0默认不显示，1显示

    @Override
    public void initView() {
        setContentView(R.layout.act_selfmap);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initIntent();
        // Must run before the steps below, because it creates mBaiduMap and the presenter that the
        // location, orientation, marker and map-click callbacks all use.
        initMap();
        initLocation();
        initOrientation();
        setMapMarkerClickListener();
        setMapListener();

    }

    private void initIntent() {
        setTitleText("自助停车");
        // This bean is the filter sent with every loadParkList call.
        mParkBean.setData_type("2");

        Intent intent = getIntent();
        // May be null when the extra is absent. No check is made here.
        mCarBean = intent.getParcelableExtra("mycar");

    }

    private void initMap() {
        // The presenter returned by attachView is kept, and its results come back through the
        // MapView callbacks in this class.
        presenter = new MapPresenter(this).attachView(this);
        dialogGps = new MyAlertDialog(this).build();
        //启动定位服务
        PollingUtils.startPollingService(this, 1, GpsService.class, "com.zalratia.parking.utils.GpsService", 2);
        //把这个act添加到集合中
        AppManager.getInstance().pushActivity(this);
        //第一次进入界面开启定位
        isFirstLoc = true;
        //把实时路况的按钮和图片放到顶层，否则不能显示
        selectLk.bringToFront();
        circleImageView.bringToFront();
        // Created here and destroyed in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mapView = (TextureMapView) findViewById(R.id.mapact_view);
        mBaiduMap = mapView.getMap();
        // 默认缩放级别15
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(msu);
        // mapStatusListener is a field initialiser, so it already exists when initData registers
        // it here.
        mBaiduMap.setOnMapStatusChangeListener(mapStatusListener);

        // 注意隐藏
        appointment_line.setVisibility(View.GONE);
        // The park info window stays hidden until a marker with park data is tapped.
        appointment_window.setVisibility(View.GONE);
    }

    private void initLocation() {
        mclient = new LocationClient(this);

        mListener = new MyLocationListener();
        // 注册定位监听
        mclient.registerLocationListener(mListener);

        //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        LocationClientOption mOption = new LocationClientOption();
        // With a 1000 ms scan span, onReceiveLocation fires repeatedly. That is why the first-fix
        // work there is guarded by isFirstLoc.
        mOption.setOpenGps(true);
        // 使用百度经纬度坐标系bd09ll，与地图上的点一致
        mOption.setCoorType("bd09ll");
        // 定位间隔1000毫秒
        mOption.setScanSpan(1000);

        // The options take effect once onStart calls mclient.start().
        mclient.setLocOption(mOption);
    }


    /**
     * 定位后地图中心移动到正确位置 缩放比例不变
     */
    private void moveMap(double latiu, double longti) {
        // newLatLng changes only the centre, so the current zoom level is kept.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latiu, longti));
        mBaiduMap.animateMapStatus(msu);
    }


    /**
     * 初始化方向传感器
     */
    private void initOrientation() {
        // Started in onStart and stopped in onStop, so heading updates run only while the screen
        // is visible.
        mOrientationListener = new MyOrientationListener(getApplicationContext());
        //在地图上显示的是自己的方向
        mOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // The cast truncates the heading, for example 359.7 becomes 359. The same
                        // value is later passed with each location fix.
                        mXdirection = (int) x;
                        // 构造定位数据
                        MyLocationData myLongData = new MyLocationData.Builder().accuracy(accuracy)
                                .direction(mXdirection).latitude(myLat).longitude(myLng).build();
                        // 设置定位数据
                        mBaiduMap.setMyLocationData(myLongData);
                        // 自定义定位图标
                        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.mynavi);
                        // 设置自定义图标
                        MyLocationConfiguration config = new MyLocationConfiguration(mLocationMode, true, mCurrentMarker);
                        mBaiduMap.setMyLocationConfigeration(config);

                    }

                });
    }


    @OnClick({R.id.select_lk})
    public void onClick(View v) {
        switch (v.getId()) {
            // Traffic toggling is routed through showEmpty, which this class uses as the traffic
            // switch.
            case R.id.select_lk://查看实时路况情况
                showEmpty();
                break;

            default:
                break;
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String errorMsg) {
        // Parses the message string as JSON into a result whose list holds Parking items, then
        // draws them. This is the path by which park lists reach the map.
        showParkMarkers((List<Parking>) GsonUtils.jsonToRb(errorMsg, Parking.class).getList());
    }

    @Override
    public void showWarning(String errorMsg) {
        MyToastUtils.showShortToast(this, errorMsg);
    }

    @Override
    public void hideLoading() {
        // The loading dialog appears only when noticeType was set to 1 beforehand.
        if (noticeType == 1) {
            new GlobalDialog(this).build().show();
        }
        noticeType = 0;
        // Removes every overlay added with addOverlay, including the park markers and
        // selectedMarker.
        mBaiduMap.clear();
    }

    /**
     * 切换实时路况
     */
    @Override
    public void showEmpty() {
        // Chooses from the map's current traffic state, so repeated taps alternate between on and
        // off and the button icon follows.
        if (mBaiduMap.isTrafficEnabled()) {
            mBaiduMap.setTrafficEnabled(false);
            MyToastUtils.showShortToast(this, "关闭实时路况");
            // /设置该控件使用的背景
            selectLk.setImageResource(R.mipmap.lk_no);
        } else {
            mBaiduMap.setTrafficEnabled(true);
            MyToastUtils.showShortToast(this, "开启实时路况");
            selectLk.setImageResource(R.mipmap.lk_h);
        }
    }

    @Override
    public void showPark(ParkBean pb) {

    }


    private void setMapListener() {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            // A tap on empty map always closes the info window. The highlight is removed only when
            // a marker tap set isclick. Clearing the flag lets later pans reload and show the
            // crosshair again.
            public void onMapClick(LatLng point) {
                appointment_window.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();
                if (isclick) {
                    if (selectedMarker != null) {
                        selectedMarker.remove();
                    }
                    isclick = false;
                }
            }

            public boolean onMapPoiClick(MapPoi poi) {
                // Returns false and does nothing for POI taps.
                return false;
            }
        });
    }

    public void showParkMarkers(List<Parking> parkList) {
        // Clears all overlays first, including the highlight in selectedMarker, so each call
        // redraws the full set.
        mBaiduMap.clear();
        // clear() has already removed the highlight, so a pending selection is closed and its flag
        // reset to match.
        if (isclick) {
            appointment_window.setVisibility(View.GONE);
            mBaiduMap.hideInfoWindow();
            isclick = false;
        }
        int spaceNum;
        int parkingKind;
        int data_type;
        MarkerOptions option = null;
        for (Parking parkBean : parkList) {
            option = null;
            //位置（经纬度）
            LatLng latLng = new LatLng(parkBean.getLatitude().floatValue(), parkBean.getLongitude().floatValue());
            spaceNum = parkBean.getSpaceNum();
            parkingKind = parkBean.getParking_kind();
            data_type = parkBean.getData_type();
            // Only data_type 2 or 4 with a parking_kind other than 3 gets a marker. For example, a
            // data_type 3 park leaves option null and adds no overlay.
            if ((data_type == 2 || data_type == 4) && parkingKind != 3) {
                //空车位不为0
                if (spaceNum > 0) {
                    //有充电桩
                    if (parkingKind == 2 && parkBean.getCharging_pile() == 1) {
                        View view1 = View.inflate(SelfMapAct.this, R.layout.mymarker, null);
                        carNumber = (TextView) view1.findViewById(R.id.carnumber);
                        // 包月类型
                        if (parkBean.getMonth_charge() == 1) {
                            carNumber.setBackgroundResource(R.mipmap.map_marker_kby_green);
                        } else if (parkBean.getMonth_charge() == 2) {
                            carNumber.setBackgroundResource(R.mipmap.map_marker_yby_green);
                        } else {
                            carNumber.setBackgroundResource(R.mipmap.charge_marker);
                        }
                        carNumber.setText("" + spaceNum);
                        bd1 = BitmapDescriptorFactory.fromView(view1);
                        option = new MarkerOptions().position(latLng).icon(bd1).zIndex(5);
                    } else {
                        View view = View.inflate(SelfMapAct.this, R.layout.mymarker, null);
                        carNumber = (TextView) view.findViewById(R.id.carnumber);
                        if (parkBean.getMonth_charge() == 1) {
                            carNumber.setBackgroundResource(R.mipmap.map_marker_kby_blue);
                        } else if (parkBean.getMonth_charge() == 2) {
                            carNumber.setBackgroundResource(R.mipmap.map_marker_yby_blue);
                        } else {
                            carNumber.setBackgroundResource(R.mipmap.marker_selecet);
                        }
                        carNumber.setText("" + spaceNum);
                        bd1 = BitmapDescriptorFactory.fromView(view);
                        option = new MarkerOptions().position(latLng).icon(bd1).zIndex(5);
                    }
                } else {
                    if (data_type != 3) {
                        //空车位为0
                        bd2 = BitmapDescriptorFactory.fromResource(R.mipmap.parklocation_n);
                        option = new MarkerOptions().position(latLng).icon(bd2).zIndex(5);
                    }
                }

            }
            // Each marker carries its Parking under "info", which onMarkerClick reads back.
            Marker marker = option == null ? null : (Marker) mBaiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", parkBean);
            if (marker != null) {
                marker.setExtraInfo(bundle);
            }
        }
    }


    /**
     * Extra overlay drawn at the tapped marker's position. It is removed by the next marker tap,
     * by a tap on empty map, or by clear().
     */
    private Marker selectedMarker = null;
    /**
     * While this is true, loadIfZoomChanged skips reloads and onMapStatusChange leaves the
     * crosshair hidden.
     */
    private boolean isclick = false;// 点击标签也会触发缩放事件

    /**
     * 标签点击事件 给地图添加marker点击监听
     */
    private void setMapMarkerClickListener() {
        // 添加标签点击监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Holds the last tapped park. The listeners inside showParkInfo capture that method's
            // own parameter instead.
            Parking parking;

            public boolean onMarkerClick(Marker marker) {
                // Set even when the tapped marker carries no extra info. For example, tapping
                // selectedMarker itself, which has no bundle, only sets this flag.
                isclick = true;
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    parking = extraInfo.getParcelable("info");
                    int spaceNum = parking.getSpaceNum();
                    int data_type = parking.getData_type();
                    int parkingKind = parking.getParking_kind();

                    // 移除标签
                    if (selectedMarker != null) {
                        selectedMarker.remove();
                    }

                    // The highlight uses red variants, or marker_nor, with the same count. A full
                    // park gets parklocation_full instead.
                    if (parkingKind != 3) {
                        if (spaceNum > 0) {
                            View view1 = View.inflate(SelfMapAct.this, R.layout.mymarker, null);
                            carNumber = (TextView) view1.findViewById(R.id.carnumber);
                            if (parking.getMonth_charge() == 1) {
                                carNumber.setBackgroundResource(R.mipmap.map_marker_kby_red);
                            } else if (parking.getMonth_charge() == 2) {
                                carNumber.setBackgroundResource(R.mipmap.map_marker_yby_red);
                            } else {
                                carNumber.setBackgroundResource(R.mipmap.marker_nor);
                            }
                            carNumber.setText(spaceNum + "");
                            bd1 = BitmapDescriptorFactory.fromView(view1);
                            MarkerOptions option = new MarkerOptions().position(marker.getPosition()).icon(bd1).zIndex(5);
                            selectedMarker = (Marker) mBaiduMap.addOverlay(option);//添加一个标志
                        } else {
                            if (data_type != 3) {
                                bd2 = BitmapDescriptorFactory.fromResource(R.mipmap.parklocation_full);
                                MarkerOptions option = new MarkerOptions().position(marker.getPosition()).icon(bd2).zIndex(5);
                                selectedMarker = (Marker) mBaiduMap.addOverlay(option);
                            }
                        }
                    }
                    // Markers from showParkMarkers already meet both conditions, so the window
                    // opens for any park marker tap.
                    if (parkingKind != 3) {
                        if (data_type != 3) {
                            appointment_window.setVisibility(View.VISIBLE);
                            showParkInfo(parking);
                        }
                    }

                    // Centres on the tapped marker and keeps the zoom.
                    moveMap(marker.getPosition().latitude, marker.getPosition().longitude);
                }
                // Returns true for every tap, including taps on markers without park data.
                return true;
            }

        });
    }

    /**
     * Called on each marker tap. It rewrites the shared views and rebinds every click listener, so
     * the listeners always act on the park shown last.
     */
    private void showParkInfo(Parking parking) {
        parkname.setText(parking.getParking_name());
        addressView.setText(parking.getParking_address());
        distanceView.setText("(约" + parking.getDistinceStr() + ")");
        // 停车场等级
        mRatingBar.setRating(parking.getParking_stars());
        // For example, 12 free of 80 total reads "空车位  12/80".
        spaceNumView.setText("空车位  " + parking.getSpaceNum() + "/" + parking.getTotal_spaces());
        yuyueTextView.setText("查看泊位");
        yuyueTextView.setTextColor(getResources().getColor(R.color.main_color));
        moneyView.setVisibility(View.GONE);
        // 设置预约点击效果
        appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转页面
                Bundle bundle = new Bundle();
                bundle.putParcelable("park", parking);
                bundle.putParcelable("mycar", mCarBean);
                openActivity(SelfServiceAct.class, bundle);
            }
        });

        // Values not listed leave the icon from the previously shown park, because these views are
        // reused across taps. The switches below behave the same way.
        switch (parking.getData_type()) {
            case 1:
                icon1.setImageResource(R.mipmap.lable6);
                break;
            case 2:
                //自助停车  or   4
            case 4:
                icon1.setImageResource(R.mipmap.lable1);
                break;
            case 3:
                //物业
                icon1.setImageResource(R.mipmap.lable3);
                break;
            default:
                break;
        }
        switch (parking.getBespeak()) {
            case 0:
                //不可以预约
                icon4.setVisibility(View.GONE);
                break;
            case 1:
                icon4.setVisibility(View.VISIBLE);
                //这边是该车位可以预约
                break;
            default:
                break;
        }
        switch (parking.getIs_pay()) {
            case 0:
                //不可以支付
                icon2.setVisibility(View.GONE);
                break;
            case 1:
                icon2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        switch (parking.getCharging_pile()) {
            case 0:
                icon3.setVisibility(View.GONE);
                //没有充电桩
                break;
            case 1:
                icon3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        switch (parking.getIscoupon()) {
            case 0:
                icon5.setVisibility(View.GONE);
                //不可以优惠券
                break;
            case 1:
                icon5.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // There is no default case, so any other discount_type leaves mIvLj as the last park set
        // it.
        switch (parking.getDiscount_type()) {
            case 0:
                //不显示
                mIvLj.setVisibility(View.GONE);
                break;
            case 1:
                //满减
                mIvLj.setVisibility(View.VISIBLE);
                mIvLj.setBackgroundResource(R.mipmap.manjian_icon);

                break;
            case 2:
                //立减
                mIvLj.setVisibility(View.VISIBLE);
                mIvLj.setBackgroundResource(R.mipmap.lijian_icon);
                break;
        }
        iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转页面
                Bundle bundle = new Bundle();
                bundle.putParcelable("park", parking);
                bundle.putParcelable("mycar", mCarBean);
                openActivity(SelfServiceAct.class, bundle);
            }
        });

        navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates to the park's own coordinates and passes the park along.
                NaviUtil.getInstance().NaviByLL(SelfMapAct.this, parking.getLatitude(), parking.getLongitude(), true, parking);
            }
        });

        // A null month_charge leaves monthicon exactly as the previous park left it.
        if (parking.getMonth_charge() != null) {
            if (parking.getMonth_charge() == 0) {
                monthicon.setVisibility(View.GONE);
            } else if (parking.getMonth_charge() == 1) {
                monthicon.setVisibility(View.VISIBLE);
                monthicon.setText("包月");
                monthicon.setBackgroundResource(R.drawable.blue_circle_bg);
            } else if (parking.getMonth_charge() == 2) {
                monthicon.setVisibility(View.VISIBLE);
                monthicon.setText("已包月");
                monthicon.setBackgroundResource(R.drawable.orange_circle_bg);
            }
        }
        // The monthly pass of this park: buy (1) or renew (2) it
        monthicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("park_id", parking.getParking_id());
                // month_type is fixed at 1, while type forwards the park's month_charge.
                bundle.putInt("month_type", 1);
                bundle.putInt("type", parking.getMonth_charge());
                openActivity(ParkMonthAct.class, bundle);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开启图层定位
        mBaiduMap.setMyLocationEnabled(true);
        if (!mclient.isStarted()) {
            mclient.start();
        }
        // 开启方向传感器
        mOrientationListener.start();
        // Registered once and kept across stop and start. Only onDestroy unregisters it, so GPS
        // broadcasts are handled even while the screen is stopped.
        if (receiver == null) {
            receiver = new MyBroadCastReceiver();
            IntentFilter filter = new IntentFilter(ACTION_MAP_GPS);
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onStop() {
        mBaiduMap.setMyLocationEnabled(false);
        mclient.stop();
        // 关闭方向传感器
        mOrientationListener.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the map as closed in the global state as this screen is destroyed.
        GlobalParams.mapState = 1;
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        //回收图片 内存优化
        if (bd1 != null) {
            bd1.recycle();
        }
        if (bd2 != null) {
            bd2.recycle();
        }
        // Cleared after the map is destroyed, so MyLocationListener ignores any later fixes.
        mapView = null;
        mPoiSearch.destroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }

    @Override
    protected void onResume() {
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        super.onPause();
        mapView.onPause();
    }

    //地图中心 缩放的监听
    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        // Despite their names, zoomLevelEnd and centerEnd are captured when a change starts. The
        // After fields are captured when it finishes.
        private float zoomLevelEnd;
        private LatLng centerEnd;
        private float zoomLevelAfter;
        private LatLng centerAfter;

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // 手势拉动开始。
            zoomLevelEnd = mapStatus.zoom;
            centerEnd = mapStatus.target;
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

            // The very first status change, such as the initial zoom or centring, hides the
            // crosshair. Later changes show it unless a marker tap is in progress.
            if (isFirst) {
                circleImageView.setVisibility(View.GONE);
                isFirst = false;
            } else if (!isclick) {
                circleImageView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * mapStatus	MapStatus 地图状态改变结束后的地图状态
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {


            zoomLevelAfter = mapStatus.zoom;//缩放后 zoom
            centerAfter = mapStatus.target;//缩放后 center
            // 地图中心拖动结束 根据屏幕中心的经纬度查周边停车场
            GlobalParams.coreLatitude = targetLat = centerAfter.latitude;
            GlobalParams.coreLongitude = targetLng = centerAfter.longitude;


            //计算两点距离，以m为单位
            double cha = DistanceUtil.getDistance(centerEnd, centerAfter);
            /**1.如果 级别<=15   移动超过1500米加载数据；
             2.如果 15<级别<18    移动超过500米加载数据；
             3.如果 18<=级别<=21  移动超过10米加载数据
             **/
            if (zoomLevelAfter <= 15) {

                loadIfZoomChanged(cha, 1500);
            } else if (zoomLevelAfter < 18) {

                loadIfZoomChanged(cha, 500);
            } else if (zoomLevelAfter <= 21) {

                loadIfZoomChanged(cha, 10);
            }


            // The crosshair is hidden one second after every finished change. The Handler is bound
            // to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    circleImageView.setVisibility(View.GONE);
                }
            }, 1000);
        }

        /**
         * 缩放级别不变且中心移动超过指定距离时重新加载停车场
         */
        private void loadIfZoomChanged(double cha, double length) {
            // The tolerance absorbs float noise only. Any real zoom step, for example 15 to 15.5,
            // skips the reload however far the centre moved.
            double zoomDiff = Math.abs(zoomLevelEnd - zoomLevelAfter);
            if (zoomDiff <= 0.000001 && cha > length && !isclick) {
                // Uses the centre just stored in onMapStatusChangeFinish and the shared mParkBean
                // filter.
                presenter.loadParkList(1, targetLat, targetLng, mParkBean);
            }
        }
    };



    /**
     * 定位监听
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mXdirection).latitude(location.getLatitude()).longitude(location.getLongitude())
                    .build();
            // 获取返回的精确度
            accuracy = location.getRadius();
            mBaiduMap.setMyLocationData(locData);

            GlobalParams.userLatitude = myLat = location.getLatitude();
            GlobalParams.userLongitude = myLng = location.getLongitude();

            // 自定义图标
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.mynavi);
            // 设置自定义图标
            MyLocationConfiguration config = new MyLocationConfiguration(mLocationMode, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfigeration(config);
            // Runs once. With no selected city, or a selected city equal to the located city, the
            // map centres on the fix and loads parks. Otherwise it centres on the selected city
            // without loading, leaving the load to a later pan that passes loadIfZoomChanged.
            if (isFirstLoc) {
                targetLat = myLat;
                targetLng = myLng;
                isFirstLoc = false;

                if (!TextUtils.isEmpty(GlobalParams.selectedCity)) {
                    if (GlobalParams.locatedCityName.equals(GlobalParams.selectedCity)) {
                        moveMap(location.getLatitude(), location.getLongitude());
                        presenter.loadParkList(1, myLat, myLng, mParkBean);
                    } else {
                        // targetLat and targetLng still hold the fix here, not these city
                        // coordinates.
                        moveMap(GlobalParams.selectedCityLatitude, GlobalParams.selectedCityLongitude);
                    }
                } else {
                    moveMap(location.getLatitude(), location.getLongitude());
                    presenter.loadParkList(1, myLat, myLng, mParkBean);
                }
            }
        }
    }

    private MyBroadCastReceiver receiver;

    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_MAP_GPS)) {
                // A missing extra reads as 0 and matches neither branch.
                int open = intent.getIntExtra("open", 0);
                if (open == 1) {
                    // gps没有打开
                    showGpsDialog();
                } else if (open == 2) {
                    if (dialogGps.isShowing()) {
                        dialogGps.dismiss();
                    }
                }
            }
        }
    }

    private void showGpsDialog() {
        // Guards against repeated broadcasts with open 1 rebuilding a dialog that is already
        // showing.
        if (!dialogGps.isShowing()) {
            // Clears the previous configuration before the title, message and buttons are set
            // again.
            dialogGps.reset();
            dialogGps.setMessage("定位功能不可用，是否去开启", true);
            dialogGps.setTitle("提示");
            dialogGps.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogGps.dismiss();
                    // Cancelling stops GPS polling, and the dismiss listener below stops it as
                    // well.
                    PollingUtils.stopPollingService(SelfMapAct.this, GpsService.class, "com.zalratia.parking.utils.GpsService");
                }
            }, "#4876FF", true);
            dialogGps.setPositiveButton("开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the general system settings screen, not a location-specific page.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            }, false);
            dialogGps.setDisMissListener(new MyAlertDialog.MyDisMissListener() {
                @Override
                public void onDisMiss() {
                    PollingUtils.stopPollingService(SelfMapAct.this, GpsService.class, "com.zalratia.parking.utils.GpsService");
                }
            });
            dialogGps.show();
        }
    }

    /**
     * Created in initMap and destroyed in onDestroy.
     */
    private PoiSearch mPoiSearch;
}
