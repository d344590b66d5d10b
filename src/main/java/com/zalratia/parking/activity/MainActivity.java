/*
 * Main tabbed screen. A RadioGroup switches among four fragments kept in one container: it hides
 * every known fragment, then adds the chosen one or shows it again, and the title bar changes to
 * suit each tab. At start, and again on each LoginEvent, a stored sign id triggers three server
 * requests: the profile (kept for the arrears screen), the arrears count (which may raise a
 * dialog) and the server date. A single Baidu location fix feeds a city lookup that fills the city
 * label and the shared GlobalParams fields, and a CityEvent later overwrites them with a manual
 * choice. Three broadcast receivers, registered in onStart and released in onDestroy, reset the
 * tab, toggle the message badge and close the arrears dialog.
 */
package com.zalratia.parking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.vi.VDeviceAPI;
import com.zalratia.parking.AppManager;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.login.LoginAct;
import com.zalratia.parking.activity.park.ArrearsAct;
import com.zalratia.parking.activity.park.SearchCityAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.entity.CityBean;
import com.zalratia.parking.entity.CurrentTimeBean;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.event.CityEvent;
import com.zalratia.parking.event.LoginEvent;
import com.zalratia.parking.fragment.HomeFragment;
import com.zalratia.parking.fragment.MineFragment;
import com.zalratia.parking.fragment.NewsFragment;
import com.zalratia.parking.fragment.ToolsFragment;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.NaviUtil;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.utils.SpUtils;
import com.zalratia.parking.widget.MyAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @ViewInject(R.id.main_fl)
    private FrameLayout mainContainer;    //内容容器
    @ViewInject(R.id.main_rg)
    private RadioGroup tabGroup;    //Tab按钮容器
    @ViewInject(R.id.rlMsg)
    RelativeLayout msgLayout;
    @ViewInject(R.id.main_title)
    RelativeLayout titleLayout;
    @ViewInject(R.id.tvCountry)
    TextView cityText;
    @ViewInject(R.id.tv_msg)
    private TextView msgText;
    @ViewInject(R.id.main_rb)
    private RadioButton homeRadio;
    @ViewInject(R.id.tools_rb)
    private RadioButton toolsRadio;
    @ViewInject(R.id.news_rb)
    private RadioButton newsRadio;
    @ViewInject(R.id.mine_rb)
    private RadioButton mineRadio;

    FragmentManager fragmentManager;
    /**
     * Each fragment reference stays null until its tab is first chosen or a fragment with its tag
     * is found after a restore; null makes the next selection add the fragment instead of showing
     * it.
     */
    HomeFragment homeFragment;
    ToolsFragment toolsFragment;
    NewsFragment newsFragment;
    MineFragment mineFragment;

    /**
     * Two back presses within this many milliseconds close the screen; see onBackPressed.
     */
    private static final long BACK_PRESS_INTERVAL_MS = 2000;
    /**
     * Zero, so the first press always falls outside the interval and only shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * City name from the last location fix; the city search screen receives it when it is set and
     * gets nothing otherwise.
     */
    private String cityName;
    /**
     * Broadcast action that returns the screen to the home tab and starts a new location request;
     * see MyBroadCastReceiver.
     */
    public static final String EXIT_ACTION = "com.parking.exit";
    /**
     * Broadcast action whose boolean extra "gone" hides or shows the message badge.
     */
    public static final String UPDATE_MESSAGE_ACTION = "com.main.update.message";
    private MyBroadCastReceiver exitReceiver;
    /**
     * Broadcast action that dismisses the arrears dialog; see PaySucessReceiver.
     */
    public static String PAY_SUCCESS_ACTION = "com.zalratia.paysucess";
    private PaySucessReceiver paySuccessReceiver;
    private MessageBroadCastReceiver messageReceiver;
    /**
     * Profile set by loadBaseInfo; null until that request succeeds, and handed as is to
     * ArrearsAct under the key "pwd".
     */
    MyBaseInfoBean userInfo;

    /**
     * Replaced on each startLocation call, which first stops the previous client; stopped again in
     * onDestroy.
     */
    public LocationClient locationClient;
    MyAlertDialog alertDialog;
    /**
     * Request code matched in onRequestPermissionsResult, where a grant restarts location.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 0x007b;


    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
    }

    /**
     * Index of the shown tab, 0 for home up to 3 for mine; set by the tab listener and reapplied
     * through selectTab in onResume. It keeps its old value when a signed-out user is refused the
     * mine tab.
     */
    int currentTab = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; the two onEvent methods receive CityEvent and
        // LoginEvent.
        EventBus.getDefault().register(this);
        NaviUtil.getInstance().Navi(this);
        // Checking the home button there also adds the home fragment.
        setupTabListener();
        alertDialog = new MyAlertDialog(MainActivity.this);
        // An empty stored sign id means signed out, and then none of the three user requests run.
        if (!TextUtils.isEmpty(SpUserUtil.getSignId(this))) {
            loadBaseInfo();
            checkOweStatus();
            loadCarInfo();
        }
        // Location starts whether or not the user is signed in.
        startLocation();
    }

    /**
     * Starts a fresh location request; the listener stops the client after the first non-null fix.
     */
    private void startLocation() {
        // Stopping the old client first keeps a restart from leaving two clients delivering fixes.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new MainActivity.BDLocationListenerImpl());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setCoorType("gcj02");//返回的定位结果坐标系为gcj02
        option.setPriority(1);//设置定位优先级
        // Updates end through the stop call in the listener once a non-null fix arrives.
        option.setScanSpan(0);
        option.disableCache(true); //禁止启用缓存定位
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a signed-out user taps the mine tab, the mine button stays checked while
        // currentTab keeps its old value, say 0; this call checks home again so the buttons match
        // the shown fragment. Re-checking a button that is already checked fires no listener.
        selectTab(currentTab);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each receiver is created and registered only while its field is null, so repeated
        // onStart calls do not register it twice.
        if (exitReceiver == null) {
            exitReceiver = new MyBroadCastReceiver();
            registerReceiver(exitReceiver, new IntentFilter(EXIT_ACTION));
        }
        if (messageReceiver == null) {
            messageReceiver = new MessageBroadCastReceiver();
            registerReceiver(messageReceiver, new IntentFilter(UPDATE_MESSAGE_ACTION));
        }
        if (paySuccessReceiver == null) {
            paySuccessReceiver = new PaySucessReceiver();
            registerReceiver(paySuccessReceiver, new IntentFilter(PAY_SUCCESS_ACTION));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
        }
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        if (paySuccessReceiver != null) {
            unregisterReceiver(paySuccessReceiver);
        }
        VDeviceAPI.unsetNetworkChangedCallback();
    }

    @OnClick({R.id.tvCountry, R.id.rlMsg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCountry:
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(cityName)) {
                    bundle.putString("city_name", cityName);
                }
                openActivity(SearchCityAct.class, bundle);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                break;
            case R.id.rlMsg:
                if (TextUtils.isEmpty(SpUserUtil.getSignId(getApplicationContext()))) {
                    openActivity(LoginAct.class);
                    return;
                }
                openActivity(MsgAct.class);
                break;
        }

    }

    /**
     * Applies a manually chosen city. Double.parseDouble throws on a null or non-numeric latitude
     * or longitude before selectedCity and cityId are updated.
     */
    public void onEvent(CityEvent event) {
        cityText.setText(event.city.getCity_name());
        GlobalParams.selectedCityLatitude = Double.parseDouble(event.city.getLatitude());
        GlobalParams.selectedCityLongitude = Double.parseDouble(event.city.getLongitude());
        GlobalParams.selectedCity = event.city.getCity_name();
        GlobalParams.cityId = event.city.getCity_id();
    }

    public void onEvent(LoginEvent event) {
        // After a login or a registration the profile (passed on to ArrearsAct), arrears and date
        // load as at start.
        if (!TextUtils.isEmpty(SpUserUtil.getSignId(MainActivity.this))) {
            loadBaseInfo();
            checkOweStatus();
            loadCarInfo();
        }
    }

    /**
     * 监听底部tab改变的事件，不断进行切换
     */
    private void setupTabListener() {
        // On every change all known fragments are hidden in one transaction, then the chosen one
        // is added on first use or shown; the tags given to add are the ones looked up below after
        // a restore.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragments(transaction);
                switch (checkedId) {
                    case R.id.main_rb:
                        currentTab = 0;
                        setTitleText("首页");
                        cityText.setVisibility(View.VISIBLE);
                        msgLayout.setVisibility(View.VISIBLE);
                        titleLayout.setVisibility(View.VISIBLE);
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            transaction.add(R.id.main_fl, homeFragment, "home");
                        } else {
                            transaction.show(homeFragment);
                        }
                        break;
                    case R.id.tools_rb:
                        currentTab = 1;
                        setTitleText("快泊工具");
                        cityText.setVisibility(View.GONE);
                        msgLayout.setVisibility(View.GONE);
                        titleLayout.setVisibility(View.VISIBLE);
                        if (toolsFragment == null) {
                            toolsFragment = new ToolsFragment();
                            transaction.add(R.id.main_fl, toolsFragment, "tools");
                        } else {
                            transaction.show(toolsFragment);
                        }
                        break;
                    case R.id.news_rb:
                        currentTab = 2;
                        setTitleText("新闻咨询");
                        cityText.setVisibility(View.GONE);
                        msgLayout.setVisibility(View.GONE);
                        titleLayout.setVisibility(View.VISIBLE);
                        if (newsFragment == null) {
                            newsFragment = new NewsFragment();
                            transaction.add(R.id.main_fl, newsFragment, "news");
                        } else {
                            transaction.show(newsFragment);
                        }
                        break;
                    case R.id.mine_rb:
                        // A signed-out user is sent to login and the transaction is dropped
                        // without a commit, so the visible fragment and currentTab stay as they
                        // were; onResume then re-checks the old button.
                        if (TextUtils.isEmpty(SpUserUtil.getSignId(getApplicationContext()))) {
                            openActivity(LoginAct.class);
                            return;
                        }
                        currentTab = 3;
                        setTitleText("我的");
                        cityText.setVisibility(View.GONE);
                        msgLayout.setVisibility(View.GONE);
                        titleLayout.setVisibility(View.GONE);
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                            transaction.add(R.id.main_fl, mineFragment, "mine");
                        } else {
                            // Sent only when the mine fragment already exists, that is, on later
                            // visits to the tab, just before it is shown again.
                            sendBroadcast(new Intent("com.zalratia.parking.activity.mine.MyBalancesAct"));
                            transaction.show(mineFragment);
                        }
                        break;
                }
                // commitAllowingStateLoss lets the change through even after the activity state
                // was saved, such as a tab reset by a receiver while in the background, at the
                // cost of losing that change if the activity is restored.
                transaction.commitAllowingStateLoss();
            }
        });
        // Must run after the listener is set: checking the home button fires it and adds the home
        // fragment on startup. Fragments restored with the screen are found by their tags.
        fragmentManager = getSupportFragmentManager();
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        toolsFragment = (ToolsFragment) fragmentManager.findFragmentByTag("tools");
        newsFragment = (NewsFragment) fragmentManager.findFragmentByTag("news");
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
        tabGroup.check(R.id.main_rb);
    }

    /**
     * 隐藏所有的Fragment,避免Fragment混乱
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (toolsFragment != null) {
            transaction.hide(toolsFragment);
        }
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Maps index 0 to 3 back to its radio button; any other value changes nothing. Checking a
     * button fires the tab listener only when the checked id changes.
     */
    private void selectTab(int currentTab) {
        switch (currentTab) {
            case 0:
                homeRadio.setChecked(true);
                break;
            case 1:
                toolsRadio.setChecked(true);
                break;
            case 2:
                newsRadio.setChecked(true);
                break;
            case 3:
                mineRadio.setChecked(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        if (time - lastBackPressTime >= BACK_PRESS_INTERVAL_MS) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = time;
        } else {
            finish();
        }
    }

    /**
     * Looks up the located city name on the server. Only onSuccess acts, so an error or empty
     * result leaves the label and the city ids as they were.
     */
    private void loadCityInfo(String city_name) {
        CityBean bean = new CityBean();
        bean.setCity_name(city_name);

        RequestManager.getUserEngine().requestCityInfo(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // The result object is cast to CityBean, the class passed to jsonToRb.
                ResultBean<?> rb = GsonUtils.jsonToRb(result, CityBean.class);
                CityBean cyeBean = (CityBean) rb.getObject();
                // The located city also becomes the current city, and clearing selectedCity
                // drops any manual selection.
                GlobalParams.cityId = cyeBean.getCity_id();
                GlobalParams.locatedCityId = cyeBean.getCity_id();
                GlobalParams.locatedCityName = cyeBean.getCity_name();
                cityText.setText(cyeBean.getCity_name());
                GlobalParams.selectedCity = "";
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onEmpty(String result) {

            }
        });
    }


    /**
     * The arrears count is read in onEmpty, not onSuccess. The JSON there must hold integer fields
     * owe_num and limit; otherwise getInt throws and the caught exception is only printed, with no
     * dialog.
     */
    private void checkOweStatus() {
        SignBean b = new SignBean();
        b.setSign_id(SpUserUtil.getSignId(getApplicationContext()));

        RequestManager.getUserEngine().requestOweNum(b, new CallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onEmpty(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int owe_num = jo.getInt("owe_num");
                    int max_owe_num = jo.getInt("limit");
                    showArrearsDialog(owe_num, max_owe_num);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示欠费通知的dialog
     */
    private void showArrearsDialog(final int owe_num, int max_owe_num) {

        // Three cases. Example with limit 3: owe_num 3 or more gives the dialog whose only choices
        // are paying or leaving the screen, 1 or 2 gives one that also allows continuing, and 0
        // shows nothing.
        if (owe_num >= max_owe_num) {
            alertDialog.build()
                    .setTitle("欠费提醒")
                    .setMessage("您已经有" + owe_num + "次停车未缴费记录，请尽快补缴。", false)
                    .setPrompt("温馨提示：\n连续" + max_owe_num + "次未缴停车费用的用户，信用将进入国家个人征信系统")
                    .setPositiveButton("补缴费用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("pay_type", 0);
                            // userInfo can still be null here if the profile request has not
                            // returned.
                            bundle.putSerializable("pwd", userInfo);
                            openActivity(ArrearsAct.class, bundle);
                        }
                    }, false)
                    .setNegativeButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // Leaving closes the dialog and finishes this screen; the dialog
                            // cannot be cancelled, so the user must choose one of the two buttons.
                            finish();
                        }
                    }, "#919191", true)
                    .setCancelable(false)
                    .show();
        } else if (owe_num > 0) {
            alertDialog.build()
                    .setTitle("欠费提醒")
                    .setMessage("您已经有" + owe_num + "次停车未缴费记录，请尽快补缴。", false)
                    .setPrompt("温馨提示：\n连续" + max_owe_num + "次未缴停车费用的用户，信用将进入国家个人征信系统")
                    .setPositiveButton("补缴费用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("pay_type", 0);
                            bundle.putSerializable("pwd", userInfo);
                            openActivity(ArrearsAct.class, bundle);
                        }
                    }, true)
                    .setNegativeButton("继续使用", null, null, true)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * 请求车辆接口并记录服务器返回的当前时间
     */
    private void loadCarInfo() {
        // The server date string goes to AppManager; an error or an empty result keeps whatever
        // value it held before.
        CarBean bean = new CarBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().requestCurdate(bean, new CallBack() {
            @Override
            public void onSuccess(String r) {
                CurrentTimeBean currentTimeBean = GsonUtils.json2Bean(r, CurrentTimeBean.class);
                String curdate = currentTimeBean.getCurdate();
                AppManager.getInstance().setServerDate(curdate);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onEmpty(String result) {
            }
        });
    }


    /**
     * 从服务器获取用户基本信息
     */
    private void loadBaseInfo() {
        // Only errors reach the user, as a toast; an empty result leaves userInfo unchanged.
        MyBaseInfoBean baseInfoBean = new MyBaseInfoBean();
        baseInfoBean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().requestMyBaseInfo(baseInfoBean, new CallBack() {
            @Override
            public void onSuccess(String r) {
                ResultBean<?> rb = GsonUtils.jsonToRb(r, MyBaseInfoBean.class);
                userInfo = (MyBaseInfoBean) rb.getObject();
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(MainActivity.this, msg);
            }

            @Override
            public void onEmpty(String result) {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The first entry of the result decides; an empty array, as when the permission request is
        // interrupted, counts as a denial.
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    Toast.makeText(this, "拒绝了获取地理位置信息权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * On PAY_SUCCESS_ACTION closes the arrears dialog, including the one that cannot be cancelled.
     */
    public class PaySucessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * On EXIT_ACTION returns to the home tab and starts a new location request.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentTab = 0;
            selectTab(currentTab);
            startLocation();
        }
    }


    class MessageBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // The extra defaults to true, so a broadcast without it hides the badge.
            boolean flag = data.getBooleanExtra("gone", true);
            if (flag) {
                msgText.setVisibility(View.GONE);
            } else {
                msgText.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Handles a location fix: it may forward the fix, asks the server for the city and stores
     * coordinates and city name for the other screens.
     */
    public class BDLocationListenerImpl implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // While searchCityFlag is 1, the fix is also broadcast under the searchcity action
                // with the location as its extra.
                if (GlobalParams.searchCityFlag==1){
                    Intent intent = new Intent("com.boyonditsm.searchcity");
                    intent.putExtra("location", location);
                    sendBroadcast(intent);
                }

                // The city lookup is requested before the coordinates and cityName below are
                // stored.
                loadCityInfo(location.getCity());
                GlobalParams.latitude = location.getLatitude();
                GlobalParams.longitude = location.getLongitude();
                cityName = location.getCity();
                SpUtils.setCity(MainActivity.this.getApplicationContext(), location.getCity());
                // Stopping after the first non-null fix makes each startLocation call give one
                // result; a null fix leaves the client running.
                locationClient.stop();
            }
        }
    }



}
