/*
 * Shows parking lots on a Baidu map around the user's position and lets the user open details,
 * book or navigate from an info panel. Location fixes from LocationClient and heading from
 * MyOrientationListener both write the shared fields userLatitude, userLongitude, locationRadius
 * and direction, and redraw the "my location" icon from them. The first fix centres the map and
 * calls requestParkList, whose server response feeds showParkingMarkers. Each marker carries its
 * Parking in a Bundle under "info". The marker click handler reads that Bundle back to pick one of
 * three info panels. Later pans, filter choices and search events reload the list through the same
 * requestParkList path.
 */
package com.zalratia.parking.activity.park;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalratia.parking.AppManager;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.appoint.AddAppointmentAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.entity.SuggestionInfoBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.NaviUtil;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.utils.SpUtils;
import com.zalratia.parking.widget.DialogCommonList;
import com.zalratia.parking.widget.DialogPark;
import com.zalratia.parking.widget.DialogVoice;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 地图界面
 */
public class MapAct extends BaseActivity {

    /**
     * Created in initMap and set to null in onDestroy; MyLocationListener checks it for null so
     * that a late fix arriving after destruction touches nothing.
     */
    private TextureMapView mapView = null;

    BaiduMap baiduMap;//地图对象
    private LocationClient locationClient;//定位对象
    public MyLocationListener locationListener;

    /**
     * Latest fix, kept so that the orientation callback can rebuild MyLocationData with the new
     * heading but the old position.
     */
    double userLatitude;//用户位置
    double userLongitude;

    /**
     * Centre used for list requests: set from the first fix, then overwritten with the map target
     * after every finished map movement, so the filter dialog reloads around what is on screen.
     */
    double centerLatitude;//用于搜索中心点的经纬度
    double centerLongitude;

    /**
     * Accuracy radius of the last fix, reused by the orientation callback so the accuracy circle
     * does not shrink to zero between fixes.
     */
    float locationRadius;

    private MyOrientationListener orientationListener;//方向监听器
    /**
     * Heading in whole degrees, truncated from the sensor float; it is read by both the
     * orientation callback and the location callback.
     */
    int direction;

    /**
     * Each of these three fields holds only the descriptor created most recently; earlier ones are
     * replaced without recycling, and onDestroy recycles whatever is left.
     */
    BitmapDescriptor numberIcon;//显示位置上可预约车位数的marker图标
    BitmapDescriptor parkIcon;//城市展示图中的车位图标
    BitmapDescriptor blueIcon;//城市展示图中的停车场图标

    /**
     * Passed to every MyLocationConfiguration, so the camera does not follow the user; the initial
     * centring is done by hand in MyLocationListener.
     */
    MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * 0 unless the starting Intent supplies "map_type"; values 1 and 2 preset the filter in
     * initData.
     */
    int mapType;//地图类型

    /**
     * Makes the centring and first list request in onReceiveLocation happen once, although fixes
     * arrive every second; initMap sets it back to true.
     */
    private volatile boolean firstLocate = true;//是否为第一次进入界面

    /**
     * Lets the first map status change, the zoomTo from initMap, pass without showing circleMap.
     */
    volatile boolean initialStatus = true;

    /**
     * No code in this class changes it, so every list request asks for page 1.
     */
    int currentPage = 1;
    private int pageSize = 10;

    /**
     * Created in initMap and destroyed in onDestroy; only searchNearbyParking uses it.
     */
    private PoiSearch poiSearch;

    private SuggestionInfoBean suggestionInfo;

    /**
     * Filter and paging request object. requestParkList mutates it in place, and the filter dialog
     * replaces it as a whole.
     */
    ParkBean parkBean = new ParkBean();

    /**
     * Overwritten by every marker built from the mymarker layout; it only holds the text view of
     * the last one built.
     */
    TextView carNumberView;//显示可预约车位的textView

    /**
     * Extra overlay drawn over the tapped marker. It is removed on the next tap, on a map click,
     * on a filter choice or on a search event, and baiduMap.clear in showParkingMarkers also
     * discards it.
     */
    Marker selectedMarker = null;//用于记录当前选中的marker

    /**
     * When true, panning does not reload the list (onMapStatusChangeFinish returns early) and
     * circleMap stays hidden during moves.
     */
    boolean markerSelected = false;

    @ViewInject(R.id.search_content)
    private TextView searchContent;

    @ViewInject(R.id.fl_map)
    private FrameLayout mapContainer;

    @ViewInject(R.id.map_voice)
    private RelativeLayout voiceLayout;

    @ViewInject(R.id.select_lk)
    private ImageView trafficButton;

    @ViewInject(R.id.selection)
    ImageView filterButton;

    @ViewInject(R.id.common)
    ImageView commonButton;

    @ViewInject(R.id.circle_map)
    ImageView circleMap;

    //预约该选车位信息框布局及控件
    @ViewInject(R.id.appointment_window)
    LinearLayout appointmentWindow;

    @ViewInject(R.id.appointment_line)
    private View appointmentLine;

    @ViewInject(R.id.app_parkName)
    private TextView appParkName;

    @ViewInject(R.id.app_yy_tv)
    private TextView appBookText;

    @ViewInject(R.id.app_money)
    private TextView appMoney;

    @ViewInject(R.id.app_address)
    private TextView appAddress;

    @ViewInject(R.id.app_spaceNum)
    private TextView appSpaceNum;

    @ViewInject(R.id.app_distance)
    private TextView appDistance;

    @ViewInject(R.id.app_detail)
    private LinearLayout appDetail;

    @ViewInject(R.id.app_yy)
    private LinearLayout appBook;

    @ViewInject(R.id.app_dh)
    private LinearLayout appNavigate;

    @ViewInject(R.id.app_icon1)
    private ImageView appIcon1;

    @ViewInject(R.id.app_icon2)
    private ImageView appIcon2;

    @ViewInject(R.id.app_icon3)
    private ImageView appIcon3;

    @ViewInject(R.id.app_icon4)
    private ImageView appIcon4;

    @ViewInject(R.id.app_icon5)
    private ImageView appIcon5;

    @ViewInject(R.id.app_rb)
    private RatingBar appRating;

    //免费车位信息框布局及控件
    @ViewInject(R.id.free_detail)
    LinearLayout freeDetail;

    @ViewInject(R.id.freeDetail_line)
    private View freeDetailLine;

    @ViewInject(R.id.free_parkName)
    private TextView freeParkName;

    @ViewInject(R.id.free_address)
    private TextView freeAddress;

    @ViewInject(R.id.free_rb)
    private RatingBar freeRating;

    @ViewInject(R.id.free_spaceNum)
    private TextView freeSpaceNum;

    @ViewInject(R.id.free_icon1)
    private ImageView freeIcon1;

    @ViewInject(R.id.free_icon2)
    private ImageView freeIcon2;

    @ViewInject(R.id.free_icon3)
    private ImageView freeIcon3;

    @ViewInject(R.id.free_icon4)
    private ImageView freeIcon4;

    @ViewInject(R.id.free_icon5)
    private ImageView freeIcon5;

    @ViewInject(R.id.rl_detail)
    private RelativeLayout detailRoot;

    @ViewInject(R.id.item_free)
    private LinearLayout freeItem;

    @ViewInject(R.id.free_number)
    private TextView freeNumber;

    @ViewInject(R.id.free_image)
    private ImageView freeImage;

    @ViewInject(R.id.free_price)
    private TextView freePrice;

    @ViewInject(R.id.detail_ll)
    private LinearLayout detailLayout;

    //城市展示图中停车场marker对应的信息框布局及控件
    @ViewInject(R.id.unappointment_window)
    LinearLayout unappointmentWindow;

    @ViewInject(R.id.unappointment_line)
    private View unappointmentLine;

    @ViewInject(R.id.unapp_detail)
    private LinearLayout unappDetail;

    @ViewInject(R.id.unapp_parkName)
    private TextView unappParkName;

    @ViewInject(R.id.unapp_distance)
    private TextView unappDistance;

    @ViewInject(R.id.unapp_rb)
    private RatingBar unappRating;

    @ViewInject(R.id.unapp_address)
    private TextView unappAddress;

    @ViewInject(R.id.unapp_dh)
    private LinearLayout unappNavigate;

    @ViewInject(R.id.unapp_yy)
    private LinearLayout unappBook;//预约

    @Override
    public void initView() {
        setContentView(R.layout.mapact);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers this screen with AppManager's activity stack.
        AppManager.getInstance().pushActivity(this);

        Intent intent = getIntent();
        if (intent != null) {
            setTitleText(intent.getStringExtra("map_title"));
            mapType = intent.getIntExtra("map_type", 0);
        }

        loadBespeakHistory();

        // Presets the filter for the two special entry modes: mode 1 asks for data types "1,3" and
        // mode 2 for "3". Both also require bookable lots with free spaces and save the same
        // choices through SpUtils so the filter dialog can read them back; any other mode keeps
        // the default ParkBean.
        if (mapType == 1) {
            parkBean.setData_type("1,3");
            SpUtils.setParklx(this, "1,3");
            parkBean.setBespeak(1);
            SpUtils.setIsOrder(this, true);
            parkBean.setIsSpaces(1);
            SpUtils.setIsKong(this, true);
        } else if (mapType == 2) {
            parkBean.setData_type("3");
            SpUtils.setParklx(this, "3");
            parkBean.setBespeak(1);
            SpUtils.setIsOrder(this, true);
            parkBean.setIsSpaces(1);
            SpUtils.setIsKong(this, true);
        }

        // Switches to the list view of the same mode, passing mapType on so ParkListAct shows the
        // same lots.
        setRightButton("列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.clearDialog(MapAct.this);
                Intent intent = new Intent(MapAct.this, ParkListAct.class);
                intent.putExtra("map_type", mapType);
                startActivity(intent);
                overridePendingTransition(R.anim.filp_in, R.anim.filp_out);
            }
        });


        // All three info panels start hidden; only a marker tap shows one of them.
        appointmentLine.setVisibility(View.GONE);
        unappointmentLine.setVisibility(View.GONE);
        freeDetailLine.setVisibility(View.GONE);

        freeDetail.setVisibility(View.GONE);
        appointmentWindow.setVisibility(View.GONE);
        unappointmentWindow.setVisibility(View.GONE);

        // Order matters: initMap creates baiduMap, which the location, marker and map click setups
        // dereference. onStart later uses locationClient and orientationListener, so all of these
        // must exist before it runs.
        initMap();
        initLocation();
        initOrientation();
        initMarkerClick();
        initMapClick();
    }

    /**
     * 地图界面初始化
     */
    private void initMap() {
        // Subscribes onEvent(SearchEvent); onDestroy unregisters it.
        EventBus.getDefault().register(this);
        firstLocate = true;
        trafficButton.bringToFront();
        filterButton.bringToFront();
        commonButton.bringToFront();
        circleMap.bringToFront();
        mapContainer.bringToFront();
        poiSearch = PoiSearch.newInstance();
        mapView = (TextureMapView) findViewById(R.id.mapact_view);
        baiduMap = mapView.getMap();
        //设置地图显示状态
        MapStatusUpdate scaleUpdate = MapStatusUpdateFactory.zoomTo(15f);
        baiduMap.setMapStatus(scaleUpdate);
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
    }

    /**
     * 初始化百度地图定位
     */
    private void initLocation() {
        locationClient = new LocationClient(this);
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption setLocOption = new LocationClientOption();
        // "bd09ll" matches the coordinates used by the Baidu map, so fixes need no conversion. The
        // 1000 ms scan span makes onReceiveLocation run about once per second while the client is
        // started.
        setLocOption.setOpenGps(true);
        setLocOption.setCoorType("bd09ll");
        setLocOption.setScanSpan(1000);
        locationClient.setLocOption(setLocOption);
    }

    /**
     * 初始化方向监听器
     */
    private void initOrientation() {
        orientationListener = new MyOrientationListener(
                getApplicationContext());
        orientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // The sensor pushes only a heading, so the position and accuracy come from
                        // the fields of the last fix; before any fix they are still 0.
                        direction = (int) x;

                        // 构造定位数据
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(locationRadius)
                                        // 此处设置开发者获取到的方向信息，顺时针0-360
                                .direction(direction).latitude(userLatitude)
                                .longitude(userLongitude).build();
                        // 设置定位数据
                        baiduMap.setMyLocationData(locData);

                        // 设置自定义图标
                        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                                .fromResource(R.mipmap.mynavi);
                        MyLocationConfiguration config = new MyLocationConfiguration(
                                locationMode, true, mCurrentMarker);
                        baiduMap.setMyLocationConfigeration(config);
                    }
                });
    }

    @OnClick({R.id.select_lk, R.id.search_content, R.id.map_voice, R.id.selection, R.id.common})
    public void onClick(View view) {
        // One handler for the traffic toggle, the search box, voice input, the filter and the
        // "common" button.
        switch (view.getId()) {
            case R.id.select_lk:
                // Flips the traffic layer and swaps the icon so that the icon always reflects the
                // current state.
                if (baiduMap.isTrafficEnabled()) {
                    baiduMap.setTrafficEnabled(false);
                    MyToastUtils.showShortToast(this, "关闭实时路况");
                    trafficButton.setImageResource(R.mipmap.lk_no);
                } else {
                    baiduMap.setTrafficEnabled(true);
                    MyToastUtils.showShortToast(this, "开启实时路况");
                    trafficButton.setImageResource(R.mipmap.lk_h);
                }
                break;
            case R.id.search_content:
                openActivity(SearchEditAct.class);
                break;
            case R.id.map_voice:
                // Recognised speech is passed to SearchEditAct under "search", the same screen the
                // search box opens without a query.
                DialogVoice dialogVoice = new DialogVoice(this).build();
                dialogVoice.setListener(new DialogVoice.VoiceClickListener() {
                    @Override
                    public void onResult(String result) {
                        Bundle bundle = new Bundle();
                        bundle.putString("search", result);
                        openActivity(SearchEditAct.class, bundle);
                    }
                });
                dialogVoice.showDialog();
                break;
            case R.id.selection:
                // The filter icon stays highlighted from the moment the dialog opens until the
                // dismiss listener restores it.
                filterButton.setImageResource(R.mipmap.filter_h);
                DialogPark dialogSex = new DialogPark(this, R.style.ActionSheetDialogStyle)
                        .build();
                dialogSex.show();
                dialogSex.setListener(new DialogPark.SexClickListener() {
                    @Override
                    public void onSelected(ParkBean park_name) {
                        // Clears the current selection before reloading so that the new markers
                        // are not hidden behind a stale highlight and the panels do not show a lot
                        // that may be filtered out.
                        freeDetail.setVisibility(View.GONE);
                        appointmentWindow.setVisibility(View.GONE);
                        unappointmentWindow.setVisibility(View.GONE);
                        baiduMap.hideInfoWindow();
                        if (markerSelected) {
                            selectedMarker.remove();
                            markerSelected = false;
                        }
                        // The dialog's ParkBean replaces the field, so later pan reloads keep
                        // using the new filter.
                        parkBean = park_name;
                        requestParkList(currentPage, centerLatitude, centerLongitude, parkBean);
                    }
                });

                dialogSex.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        filterButton.setImageResource(R.mipmap.filter_no);
                    }
                });
                break;
            case R.id.common:
                // Same highlight-until-dismissed pattern as the filter button.
                commonButton.setImageResource(R.mipmap.comorn_h);
                DialogCommonList dialog = new DialogCommonList(this, R.style.ActionSheetDialogStyle)
                        .build();
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        commonButton.setImageResource(R.mipmap.comorn_nor);
                    }
                });
                break;
        }
    }

    //监听搜索事件
    public void onEvent(SearchEvent event) {
        // SearchEvent arrives through EventBus after a place is picked in the search screen.
        // Clearing markerSelected first matters: otherwise the pan below would not trigger a
        // reload.
        freeDetail.setVisibility(View.GONE);
        appointmentWindow.setVisibility(View.GONE);
        unappointmentWindow.setVisibility(View.GONE);
        baiduMap.hideInfoWindow();
        if (markerSelected) {
            selectedMarker.remove();
            markerSelected = false;
        }
        suggestionInfo = event.getSuggestion();
        searchContent.setText(suggestionInfo.getKey());
        // Only pans, without changing the zoom; a list reload then happens only if
        // onMapStatusChangeFinish finds the move longer than the threshold for the current zoom.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(suggestionInfo.getLat(), suggestionInfo.getLon()));
        baiduMap.animateMapStatus(u);
    }

    /**
     * 地图点击事件
     */
    private void initMapClick() {
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                // Returning false leaves taps on Baidu's own POIs to the map.
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                // Any tap on empty map closes every panel and removes the highlight overlay.
                freeDetail.setVisibility(View.GONE);
                appointmentWindow.setVisibility(View.GONE);
                unappointmentWindow.setVisibility(View.GONE);
                baiduMap.hideInfoWindow();
                if (markerSelected) {
                    selectedMarker.remove();
                    markerSelected = false;
                }
            }
        });
    }

    /**
     * 地图marker点击事件
     */
    private void initMarkerClick() {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Highlight overlays are added without extra info, so tapping one skips the whole
                // block and only recomputes markerSelected.
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    final Parking parking = extraInfo.getParcelable("info");
                    final int spaceNum = parking.getSpaceNum();
                    final int freeParking = parking.getData_type();
                    int parkingType = parking.getParking_kind();
                    // The previous highlight is removed before a new one is added, so at most one
                    // highlight is visible at a time.
                    if (selectedMarker != null) {
                        selectedMarker.remove();
                    }
                    if (parkingType != 3) {
                        if (spaceNum > 0) {
                            // This local view hides the selectedMarker field, which is why the
                            // assignment below needs MapAct.this.
                            View selectedMarker = View.inflate(MapAct.this, R.layout.mymarker, null);
                            carNumberView = (TextView) selectedMarker.findViewById(R.id.carnumber);
                            carNumberView.setBackgroundResource(R.mipmap.marker_nor);
                            carNumberView.setText("" + spaceNum);
                            numberIcon = BitmapDescriptorFactory
                                    .fromView(selectedMarker);
                            OverlayOptions option = new MarkerOptions().position(marker.getPosition()).icon(numberIcon).zIndex(5);
                            MapAct.this.selectedMarker = (Marker) baiduMap.addOverlay(option);
                        } else if (freeParking != 3) {
                            parkIcon = BitmapDescriptorFactory
                                    .fromResource(R.mipmap.parklocation_full);
                            OverlayOptions option = new MarkerOptions().position(marker.getPosition()).icon(parkIcon).zIndex(5);
                            selectedMarker = (Marker) baiduMap.addOverlay(option);
                        }
                    } else {
                        // Kind 3 lots (for example the POI results from searchNearbyParking) are
                        // highlighted with the red pin.
                        blueIcon = BitmapDescriptorFactory
                                .fromResource(R.mipmap.parklocation_red);
                        OverlayOptions option = new MarkerOptions().position(marker.getPosition()).icon(blueIcon).zIndex(5);
                        selectedMarker = (Marker) baiduMap.addOverlay(option);
                    }

                    // The three checks run in order, and a later one overrides an earlier one.
                    // Example: kind 3 with data type 1 shows the non-bookable panel. Kind 1 with
                    // data type 3 shows the free panel. Kind 3 with data type 3 first shows the
                    // non-bookable panel, then the free panel hides it.
                    if (parkingType == 3) {
                        appointmentWindow.setVisibility(View.GONE);
                        freeDetail.setVisibility(View.GONE);
                        unappointmentWindow.setVisibility(View.VISIBLE);
                        showUnappointmentDetail(parking);
                    }

                    if (freeParking == 3) {
                        unappointmentWindow.setVisibility(View.GONE);
                        appointmentWindow.setVisibility(View.GONE);
                        freeDetail.setVisibility(View.VISIBLE);
                        showFreeDetail(parking);
                    }

                    if (parkingType != 3 && freeParking != 3) {
                        unappointmentWindow.setVisibility(View.GONE);
                        freeDetail.setVisibility(View.GONE);
                        appointmentWindow.setVisibility(View.VISIBLE);
                        showAppointmentDetail(parking);
                    }

                    // Centres the tapped marker. The movement fires onMapStatusChangeFinish, which
                    // does not reload because markerSelected is set just below before the
                    // animation ends.
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
                    baiduMap.animateMapStatus(u);
                }
                // Set after every tap, including taps on highlights without extra info.
                markerSelected = selectedMarker != null;
                return true;
            }
        });
    }

    /**
     * 显示免费车位详情
     */
    private void showFreeDetail(final Parking parking) {
        // Fills the free-parking panel. The views are reused across taps, so each field is set on
        // every call.
        freeParkName.setText(parking.getParking_name());
        freeAddress.setText(parking.getParking_address());
        freeRating.setRating(parking.getParking_stars());
        // Example: 4 free of 20 shows "空车位  4/20".
        freeSpaceNum.setText("空车位  " + parking.getSpaceNum() + "/" + parking.getTotal_spaces());

        // Data types 1, 2 and 3 each pick a label image; any other value keeps the image from the
        // previous lot.
        switch (parking.getData_type()) {
            case 1:
                freeIcon1.setImageResource(R.mipmap.lable6);
                break;
            case 2:
                freeIcon1.setImageResource(R.mipmap.lable1);
                break;
            case 3:
                freeIcon1.setImageResource(R.mipmap.lable3);
                break;
        }
        // The flag icons follow 0 = hidden and 1 = shown. Other values leave the visibility from
        // the previous lot, because there is no default branch.
        switch (parking.getBespeak()) {
            case 0:
                freeIcon4.setVisibility(View.GONE);
                break;
            case 1:
                freeIcon4.setVisibility(View.VISIBLE);
                break;
        }

        switch (parking.getIscoupon()) {
            case 0:
                freeIcon5.setVisibility(View.GONE);
                break;
            case 1:
                freeIcon5.setVisibility(View.VISIBLE);
                break;
        }

        switch (parking.getIs_pay()) {
            case 0:
                freeIcon2.setVisibility(View.GONE);
                break;
            case 1:
                freeIcon2.setVisibility(View.VISIBLE);
                break;
        }

        switch (parking.getCharging_pile()) {
            case 0:
                freeIcon3.setVisibility(View.GONE);
                break;
            case 1:
                freeIcon3.setVisibility(View.VISIBLE);
                break;
        }

        // Both targets receive the same Parking under "parking_kind"; the inner layout opens the
        // detail screen and the panel root opens MorePositionAct.
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parking_kind", parking);

                openActivity(ParkingDetailAct.class, bundle);
            }
        });

        detailRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parking_kind", parking);

                openActivity(MorePositionAct.class, bundle);
            }
        });
    }

    /**
     * 显示停车场详情
     */
    private void showUnappointmentDetail(final Parking parking) {
        unappParkName.setText(parking.getParking_name());
        // The distance is shown in parentheses only when one was computed; lots without it get an
        // empty string instead of "()".
        if (!TextUtils.isEmpty(parking.getDistinceStr())) {
            unappDistance.setText("(" + parking.getDistinceStr() + ")");
        } else {
            unappDistance.setText("");
        }
        unappRating.setRating(parking.getParking_stars());
        unappAddress.setText(parking.getParking_address());

        unappBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        unappDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parking_kind", parking);

                openActivity(ParkingDetailAct.class, bundle);
            }
        });

        // Hands the lot's coordinates and the Parking itself to NaviUtil for route guidance.
        unappNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviUtil.getInstance().NaviByLL(MapAct.this, parking.getLatitude(),
                        parking.getLongitude(), true, parking);
            }
        });

    }

    /**
     * 查询附近停车场
     */
    private void searchNearbyParking(final Double latitude, final Double longitude) {
        // Asks Baidu POI search for up to 30 "停车场" results within 3000 m of the given point,
        // nearest first, first page only.
        poiSearch.searchNearby(
                new PoiNearbySearchOption()
                        .keyword("停车场")
                        .location(new LatLng(latitude, longitude))
                        .pageCapacity(30)
                        .pageNum(0)
                        .radius(3000)
                        .sortType(PoiSortType.distance_from_near_to_far)
        );
        // The listener is attached after searchNearby is issued and replaced on every call;
        // results are delivered asynchronously to whichever listener is set.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult != null) {
                    // Clearing first removes earlier markers and any highlight before the POI pins
                    // are drawn.
                    baiduMap.clear();
                    if (poiResult.getAllPoi() != null) {
                        // Distances are measured from the user's last fix held in GlobalParams,
                        // not from the search centre.
                        LatLng myLocation = new LatLng(GlobalParams.userLatitude, GlobalParams.userLongitude);
                        for (PoiInfo info : poiResult.getAllPoi()) {
                            LatLng location = info.location;
                            blueIcon = BitmapDescriptorFactory
                                    .fromResource(R.mipmap.parklocation_blue);
                            OverlayOptions option = new MarkerOptions().position(location).icon(blueIcon).zIndex(5);
                            Marker marker = (Marker) baiduMap.addOverlay(option);
                            Parking parking = new Parking();
                            parking.setParking_name(info.name);
                            parking.setParking_address(info.address);
                            // The double coordinates are narrowed to float through their string
                            // form, because Parking stores float coordinates.
                            parking.setLatitude(Float.parseFloat(info.location.latitude + ""));
                            parking.setLongitude(Float.parseFloat(info.location.longitude + ""));
                            // Kind 3, data type 1 and zero spaces make the marker click handler
                            // open the non-bookable panel with the red highlight for these POIs.
                            parking.setParking_kind(3);
                            parking.setSpaceNum(0);
                            parking.setData_type(1);
                            parking.setParking_stars(0f);
                            double distance = DistanceUtil.getDistance(myLocation, location);

                            // Distance text examples: 50 m gives "<100米"; 456.7 m gives "457米";
                            // 2345 m gives round(23.45) = 23, divided by 10.0, which is "2.3公里".
                            if (distance < 100) {
                                parking.setDistinceStr("<100米");
                            } else if (distance < 1000) {
                                parking.setDistinceStr(Math.round(distance) + "米");
                            } else if (distance >= 1000) {
                                parking.setDistinceStr((double) (Math.round(distance / 100) / 10.0) + "公里");
                            }

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("info", parking);
                            marker.setExtraInfo(bundle);
                        }
                        // After the POI pins are placed, the server list is requested for the same
                        // centre; its response goes through showParkingMarkers, which calls
                        // baiduMap.clear.
                        requestParkList(currentPage, latitude, longitude, parkBean);
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                // Only detail lookups report failure to the user; an empty nearby result is
                // ignored without a message.
                if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(MapAct.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showParkingMarkers(List<Parking> park_name) {
        // Redraws all markers from the server list. clear also drops the highlight overlay, so the
        // panels are closed and markerSelected is reset to match.
        baiduMap.clear();
        if (markerSelected) {
            freeDetail.setVisibility(View.GONE);
            appointmentWindow.setVisibility(View.GONE);
            unappointmentWindow.setVisibility(View.GONE);
            baiduMap.hideInfoWindow();
            markerSelected = false;
        }

        for (Parking parking : park_name) {
            // The option stays null for a lot that is not kind 3, has no free spaces and is data
            // type 3; for that lot, the returned marker is checked for null before the Bundle is
            // attached.
            OverlayOptions option = null;
            LatLng location = new LatLng(parking.getLatitude(), parking.getLongitude());
            int spaceNum = parking.getSpaceNum();
            int parkingKind = parking.getParking_kind();
            int freeParking = parking.getData_type();

            if (parkingKind != 3) {
                if (spaceNum > 0) {
                    // Icon choice: kind 2 with a charging pile shows the space count on the
                    // charging background. Other non-kind-3 lots with spaces show the count on the
                    // default background. Full lots show the plain pin. Kind 3 lots show the blue
                    // pin.
                    if (parkingKind == 2 && parking.getCharging_pile() == 1) {//有充电桩的停车场使用充电marker背景
                        View numberMarker = View.inflate(this, R.layout.mymarker, null);
                        carNumberView = (TextView) numberMarker.findViewById(R.id.carnumber);
                        carNumberView.setBackgroundResource(R.mipmap.charge_marker);
                        carNumberView.setText("" + spaceNum);
                        numberIcon = BitmapDescriptorFactory
                                .fromView(numberMarker);
                        option = new MarkerOptions().position(location).icon(numberIcon).zIndex(5);
                    } else {
                        View numberMarker = View.inflate(this, R.layout.mymarker, null);
                        carNumberView = (TextView) numberMarker.findViewById(R.id.carnumber);
                        carNumberView.setText("" + spaceNum);
                        numberIcon = BitmapDescriptorFactory
                                .fromView(numberMarker);
                        option = new MarkerOptions().position(location).icon(numberIcon).zIndex(5);
                    }
                } else if (freeParking != 3) {
                    parkIcon = BitmapDescriptorFactory
                            .fromResource(R.mipmap.parklocation_n);
                    option = new MarkerOptions().position(location).icon(parkIcon).zIndex(5);
                }
            } else {
                blueIcon = BitmapDescriptorFactory
                        .fromResource(R.mipmap.parklocation_blue);
                option = new MarkerOptions().position(location).icon(blueIcon).zIndex(5);
            }
            Marker marker = (Marker) baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            // The marker click handler reads this Parking back under "info"; without it, a tap is
            // treated like a tap on a highlight.
            bundle.putParcelable("info", parking);
            if (marker != null) {
                marker.setExtraInfo(bundle);
            }
        }
    }

    /**
     * 预约信息蓝框
     */
    final void showAppointmentDetail(final Parking parking) {

        // Fills the bookable-lot panel. Like the other panels, it reuses views, so every field and
        // flag is rewritten on each call.
        appParkName.setText(parking.getParking_name());
        appAddress.setText(parking.getParking_address());
        appDistance.setText("(约" + parking.getDistinceStr() + ")");
        appRating.setRating(parking.getParking_stars());
        appSpaceNum.setText("空车位  " + parking.getSpaceNum() + "/" + parking.getTotal_spaces());

        // Booking state: data type 2 is shown as not bookable. Otherwise booking is enabled only
        // when bespeak_spaces_num > 0, and then the frozen deposit is shown. With 0 bookable
        // spaces the button is greyed and disabled.
        if (parking.getData_type() == 2) {
            appBookText.setText("不可预约");
            appBookText.setTextColor(Color.parseColor("#dedede"));
            appMoney.setVisibility(View.GONE);
            appBook.setEnabled(false);
        } else if (parking.getBespeak_spaces_num() > 0) {
            appBookText.setText("我要预约");
            appBookText.setTextColor(getResources().getColor(R.color.main_color));
            appBook.setEnabled(true);
            appMoney.setVisibility(View.VISIBLE);
            appMoney.setText("(冻结\uffe5" + parking.getForzen_cost() + ")");
            // The click listener is set only in the enabled branch. In the other branches the view
            // is disabled, so a listener left over from an earlier lot does not fire.
            appBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putParcelable("parking_id", parking);
                    openActivity(AddAppointmentAct.class, b);
                }
            });
        } else {
            appBookText.setText("我要预约");
            appBookText.setTextColor(Color.parseColor("#dedede"));
            appBook.setEnabled(false);
            appMoney.setVisibility(View.GONE);
        }

        // Same label mapping as showFreeDetail; values outside 1 to 3 keep the previous image.
        switch (parking.getData_type()) {
            case 1:
                appIcon1.setImageResource(R.mipmap.lable6);
                break;
            case 2:
                appIcon1.setImageResource(R.mipmap.lable1);
                break;
            case 3:
                appIcon1.setImageResource(R.mipmap.lable3);
                break;
        }
        // Flags follow 0 = hidden and 1 = shown; any other value leaves the state from the lot
        // shown before.
        switch (parking.getBespeak()) {
            case 0:
                appIcon4.setVisibility(View.GONE);
                break;
            case 1:
                appIcon4.setVisibility(View.VISIBLE);
                break;
        }

        switch (parking.getIs_pay()) {
            case 0:
                appIcon2.setVisibility(View.GONE);
                break;
            case 1:
                appIcon2.setVisibility(View.VISIBLE);
                break;
        }

        switch (parking.getCharging_pile()) {
            case 0:
                appIcon3.setVisibility(View.GONE);
                break;
            case 1:
                appIcon3.setVisibility(View.VISIBLE);
                break;
        }

        switch (parking.getIscoupon()) {
            case 0:
                appIcon5.setVisibility(View.GONE);
                break;
            case 1:
                appIcon5.setVisibility(View.VISIBLE);
                break;
        }
        // Opens the detail screen with the Parking under "parking_kind", the same key the other
        // panels use.
        appDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putParcelable("parking_kind", parking);
                openActivity(ParkingDetailAct.class, b);
            }
        });

        appNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviUtil.getInstance().NaviByLL(MapAct.this, parking.getLatitude(),
                        parking.getLongitude(), true, parking);
            }
        });
    }

    /**
     * 百度地图定位用监听
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Runs about once per second while the client is started. Every fix updates the location
         * icon and the shared position fields; only the first fix moves the map.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null && mapView != null) {
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(direction)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                // Stored so the orientation callback can keep showing the same accuracy circle.
                locationRadius = bdLocation.getRadius();
                // 设置定位数据
                baiduMap.setMyLocationData(locData);
                userLatitude = bdLocation.getLatitude();
                userLongitude = bdLocation.getLongitude();
                // Published through GlobalParams so that requestParkList and searchNearbyParking
                // can send the user position without holding this activity.
                GlobalParams.userLatitude = userLatitude;
                GlobalParams.userLongitude = userLongitude;

                // 设置自定义图标
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.mipmap.mynavi);
                MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, mCurrentMarker);
                baiduMap.setMyLocationConfigeration(config);
                // When a city other than the current one is selected, the map pans to that city
                // and no list is requested here. Any reload then comes from
                // onMapStatusChangeFinish. GlobalParams.locatedCityName must be non-null whenever
                // selectedCity is set.
                if (firstLocate) {

                    // The first fix also becomes the search centre, so a filter chosen before any
                    // pan searches around the user.
                    centerLatitude = bdLocation.getLatitude();
                    centerLongitude = bdLocation.getLongitude();
                    firstLocate = false;
                    // With no city chosen, or the chosen city equal to the located one, the map
                    // centres on the user and the list loads at once.
                    if (!TextUtils.isEmpty(GlobalParams.selectedCity)) {
                        if (GlobalParams.locatedCityName.equals(GlobalParams.selectedCity)) {
                            MapStatusUpdate u = MapStatusUpdateFactory
                                    .newLatLng(new LatLng(bdLocation.getLatitude(),
                                            bdLocation.getLongitude()));
                            baiduMap.animateMapStatus(u);
                            requestParkList(currentPage, bdLocation.getLatitude(), bdLocation.getLongitude(), parkBean);
                        } else {
                            MapStatusUpdate u = MapStatusUpdateFactory
                                    .newLatLng(new LatLng(GlobalParams.selectedCityLatitude, GlobalParams.selectedCityLongitude));
                            baiduMap.animateMapStatus(u);
                        }
                    } else {
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLng(new LatLng(bdLocation.getLatitude(),
                                        bdLocation.getLongitude()));
                        baiduMap.animateMapStatus(u);
                        requestParkList(currentPage, bdLocation.getLatitude(), bdLocation.getLongitude(), parkBean);
                    }
                }
            }
        }

    }

    /**
     * Tracks each map gesture from start to finish to decide whether the visible area moved far
     * enough to justify a reload; it also drives circleMap.
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        private float zoomStart;
        private float zoomEnd;
        private LatLng targetStart;
        private LatLng targetEnd;

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // Captured at the start so the finish handler can tell a pan from a zoom and measure
            // how far the centre moved.
            zoomStart = mapStatus.zoom;
            targetStart = mapStatus.target;
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            // The first change after creation comes from the initial zoomTo and keeps circleMap
            // hidden. After that, circleMap appears during moves unless a marker is selected.
            if (initialStatus) {
                circleMap.setVisibility(View.GONE);
                initialStatus = false;
            } else {
                if (!markerSelected) {
                    circleMap.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LogUtils.i(mapStatus.zoom + "");
            zoomEnd = mapStatus.zoom;
            targetEnd = mapStatus.target;
            // The centre is saved before the threshold checks, so even a move that does not reload
            // updates the centre used by the next filter request.
            GlobalParams.coreLatitude = centerLatitude = targetEnd.latitude;
            GlobalParams.coreLongitude = centerLongitude = targetEnd.longitude;
            // The distance between the start and end targets, in metres, is compared with a
            // threshold chosen by the final zoom level.
            double distance = DistanceUtil.getDistance(targetStart, targetEnd);
            // 缩放级别不变且移动距离超过阈值时重新加载停车场
            if (zoomEnd <= 15) {
                if (Math.abs(zoomStart - zoomEnd) > 1e-6) {
                } else {
                    if (distance > 3000) {
                        // With a marker selected, the method returns here, which also skips the
                        // delayed hiding of circleMap below.
                        if (markerSelected) {
                            return;
                        }
                        requestParkList(currentPage, centerLatitude, centerLongitude, parkBean);
                    }
                }
            } else if (zoomEnd < 18) {
                if (Math.abs(zoomStart - zoomEnd) > 1e-6) {
                } else {
                    if (distance > 500) {
                        if (markerSelected) {
                            return;
                        }
                        requestParkList(currentPage, centerLatitude, centerLongitude, parkBean);
                    }
                }
            } else if (zoomEnd <= 21) {
                if (Math.abs(zoomStart - zoomEnd) > 1e-6) {
                } else {
                    if (distance > 10) {
                        if (markerSelected) {
                            return;
                        }
                        requestParkList(currentPage, centerLatitude, centerLongitude, parkBean);
                    }
                }
            }

            // Hides circleMap one second after the gesture ends, on the main thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    circleMap.setVisibility(View.GONE);
                }
            }, 1000);
        }
    };

    @Override
    protected void onStart() {
        //开启定位
        baiduMap.setMyLocationEnabled(true);
        // The guard avoids starting the client twice when onStart runs again after onStop.
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        //开启方向监听器
        orientationListener.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        //关闭定位
        baiduMap.setMyLocationEnabled(false);
        // Stopping on onStop ends the per-second fixes and sensor updates while the screen is not
        // visible; onStart resumes them.
        locationClient.stop();
        //关闭方向监听器
        orientationListener.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The map view's lifecycle is forwarded after the activity's own onDestroy, and the cached
        // icons are recycled after the map is gone.
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        if (numberIcon != null) {
            numberIcon.recycle();
        }
        if (parkIcon != null) {
            parkIcon.recycle();
        }
        if (blueIcon != null) {
            blueIcon.recycle();
        }
        // Nulling the view makes any later location callback do nothing, because of its mapView
        // check.
        mapView = null;
        poiSearch.destroy();
        SpUtils.clearDialog(this);
        // Pairs with the register call in initMap; without it, EventBus would keep delivering
        // SearchEvent to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView. onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView. onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    //搜索事件
    public static class SearchEvent {
        /**
         * Carries the chosen search suggestion to onEvent, which reads its key for the search box
         * and its coordinates for the pan.
         */
        private SuggestionInfoBean suggestion;

        public SearchEvent(SuggestionInfoBean suggestionInfoBean) {
            suggestion = suggestionInfoBean;
        }

        public SuggestionInfoBean getSuggestion() {
            return suggestion;
        }
    }

    /**
     * Asks the server whether this user has booking history. The "common" button and its tv_common
     * label are shown only when object.bespeak_history is 1.
     */
    private void loadBespeakHistory() {
        SignBean bean = new SignBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getParkingEngine().requestBespeakHistory(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result).getJSONObject("object");
                    if (object.getInt("bespeak_history") == 1) {
                        commonButton.setVisibility(View.VISIBLE);
                    } else {
                        commonButton.setVisibility(View.GONE);
                    }
                    // The label copies the button's visibility so that the two always appear and
                    // disappear together.
                    findViewById(R.id.tv_common).setVisibility(commonButton.getVisibility());
                } catch (JSONException e) {
                    // If the response lacks the expected fields, the exception is only logged and
                    // both views keep the visibility they had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onEmpty(String result) {

            }
        });
    }

    /**
     * Fills the shared ParkBean with paging, the user position from GlobalParams and the given
     * search centre, then sends it. The parkBean parameter hides the field, so callers decide
     * which bean is mutated.
     */
    final void requestParkList(int currentPage, Double currentLatitude, Double currentLongitude, ParkBean parkBean) {
        parkBean.setCurrentPage(currentPage);
        parkBean.setPageSize(pageSize);
        // The user position comes from GlobalParams and not from the centre arguments, so
        // distances can be computed from the user while results centre on the viewed area.
        parkBean.setLongitude_user(GlobalParams.userLongitude);
        parkBean.setLatitude_user(GlobalParams.userLatitude);
        parkBean.setLongitude_core(currentLongitude);
        parkBean.setLatitude_core(currentLatitude);
        parkBean.setType(0);

        RequestManager.getParkingEngine().requestParkingList(parkBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // The parsed list replaces every marker on the map through showParkingMarkers.
                List<Parking> data = GsonUtils.jsonToRb(result, Parking.class).getList();
                showParkingMarkers(data);
            }

            @Override
            public void onError(String result) {
                // Server errors are shown to the user as a short toast; empty responses leave the
                // current markers in place.
                MyToastUtils.showShortToast(MapAct.this, result);
            }

            @Override
            public void onEmpty(String result) {
            }
        });
    }
}
