/*
 * Drives the main screen. It fetches the server date, then the icon list, downloads changed icons
 * on a worker thread and caches them, and reports location, city, user info, owed count and voice
 * setting to the attached MainView. Network results arrive through CallBack objects from
 * RequestManager. Icon downloads return to the activity's thread through the Handler, which writes
 * the bitmaps into ACache under eight keys. Locating uses a Baidu LocationClient whose listener
 * stores the coordinates in GlobalParams and starts a city lookup. attachView must be called
 * before the load methods, because their callbacks report through the view.
 */
package com.zalratia.parking.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalratia.parking.AppManager;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.CityBean;
import com.zalratia.parking.entity.CurrentTimeBean;
import com.zalratia.parking.entity.IconBean;
import com.zalratia.parking.entity.IconResultBean;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.ACache;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.utils.SpUtils;
import com.zalratia.parking.view.MainView;
import com.zalratia.parking.https.IParkingUrl;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainPresenter, MainView> {
    private Context context;
    private MainView view;
    public LocationClient locationClient;
    private ACache cache;

    /**
     * Message code the download thread uses to hand the list of eight bitmaps back to handler.
     */
    private static final int ICON_LOADED_WHAT = 179;
    /**
     * ACache keys for the eight icons. The un-prefixed keys take server positions 0, 2, 4 and 6,
     * and the plain keys take positions 1, 3, 5 and 7, as written in handleMessage and read back
     * in showCachedIcons.
     */
    private String homeKey = "home";
    private String toolKey = "tool";
    private String newsKey = "news";
    private String mineKey = "mine";

    private String unHomeKey = "unHome";
    private String unToolKey = "unTool";
    private String unNewsKey = "unNews";
    private String unMineKey = "unMine";
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the presenter.
     * The download thread posts here so that cache writes happen on that thread rather than on the
     * worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ICON_LOADED_WHAT:
                    List<Bitmap> bitmaps = (List<Bitmap>) msg.obj;
                    // If any of the eight downloads returned null, nothing is cached and
                    // main_iconId is cleared. The next loadIcons then finds no stored id and
                    // downloads the whole set again instead of keeping a partial set.
                    if (bitmaps.contains(null)) {
                        cache.remove("main_iconId");
                        break;
                    }
                    // List position i is the i-th server entry; for example, entry 0 becomes
                    // unHome and entry 1 becomes home.
                    cache.put(unHomeKey, bitmaps.get(0));
                    cache.put(homeKey, bitmaps.get(1));
                    cache.put(unToolKey, bitmaps.get(2));
                    cache.put(toolKey, bitmaps.get(3));
                    cache.put(unNewsKey, bitmaps.get(4));
                    cache.put(newsKey, bitmaps.get(5));
                    cache.put(unMineKey, bitmaps.get(6));
                    cache.put(mineKey, bitmaps.get(7));
                    break;
            }
        }
    };

    /**
     * The activity serves as the Context for the cache, the location client, the network check and
     * broadcasts. ACache is opened once here and shared by every method.
     */
    public MainPresenter(MainActivity mainActivity) {
        this.context = mainActivity;
        cache = ACache.get(context);
    }

    @Override
    public MainPresenter attachView(MainView view) {
        this.view = view;
        return this;
    }

    /**
     * Holds nothing to free. The location client is stopped by its listener once a location
     * arrives.
     */
    @Override
    public void release() {

    }

    /**
     * 加载图标
     */
    public void loadIcons() {
        // loadIcons runs from loadCurrentTime's success callback, so AppManager already holds the
        // server date that is compared below.
        IconBean iconBean = new IconBean();
        iconBean.setNum(1);
        iconBean.setPhone_type(1);
        iconBean.setIcon_type(3);
        iconBean.setType(8);
        RequestManager.getUserEngine().requestIconList(iconBean, new CallBack() {
            @Override
            public void onSuccess(String result) {

                // The response is parsed as a list of IconResultBean. Indices 0 to 7 are read
                // below, in the order the handler maps to cache keys.
                ResultBean<?> root = GsonUtils.jsonToRb(result, IconResultBean.class);
                final List<IconResultBean> iconResults = (List<IconResultBean>) root.getList();
                // main_iconId stores the file id of the first icon from the last download. Only
                // that first id is compared, so a change confined to entries 1 to 7 does not start
                // a download.
                String iconId = cache.getAsString("main_iconId");

                String iconId1 = iconResults.get(0).getIcon_file_id();
                // The locally stored date from SpUserUtil is compared with the server date. When
                // the two differ, the raw response is passed to view.showError, and processing
                // still continues.
                String today = SpUserUtil.getTime(context);
                if (!TextUtils.equals(today, AppManager.getInstance().getServerDate())) {
                    view.showError(result);
                }
                // A download starts when no id is stored (first run, or after an empty reply or a
                // failed download cleared it) or when the first id differs. The id is saved before
                // the download finishes, and the handler clears it again if any bitmap is null.
                if (TextUtils.isEmpty(iconId) || !TextUtils.equals(iconId, iconId1)) {
                    cache.put("main_iconId", iconId1);

                    // loadImageSync blocks, so the eight loads run one after another on this new
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap icon1 = ImageLoader.getInstance().loadImageSync(IParkingUrl.getFileUrlPrefix + iconResults.get(0).getIcon_file_id());
                            Bitmap icon2 = ImageLoader.getInstance().loadImageSync(IParkingUrl.getFileUrlPrefix + iconResults.get(1).getIcon_file_id());
                            Bitmap icon3 = ImageLoader.getInstance().loadImageSync(IParkingUrl.getFileUrlPrefix + iconResults.get(2).getIcon_file_id());
                            Bitmap icon4 = ImageLoader.getInstance().loadImageSync(IParkingUrl.getFileUrlPrefix + iconResults.get(3).getIcon_file_id());
                            Bitmap icon5 = ImageLoader.getInstance().loadImageSync(IParkingUrl.getFileUrlPrefix + iconResults.get(4).getIcon_file_id());
                            Bitmap icon6 = ImageLoader.getInstance().loadImageSync(IParkingUrl.getFileUrlPrefix + iconResults.get(5).getIcon_file_id());
                            Bitmap icon7 = ImageLoader.getInstance().loadImageSync(IParkingUrl.getFileUrlPrefix + iconResults.get(6).getIcon_file_id());
                            Bitmap icon8 = ImageLoader.getInstance().loadImageSync(IParkingUrl.getFileUrlPrefix + iconResults.get(7).getIcon_file_id());

                            List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                            bitmaps.add(icon1);
                            bitmaps.add(icon2);
                            bitmaps.add(icon3);
                            bitmaps.add(icon4);
                            bitmaps.add(icon5);
                            bitmaps.add(icon6);
                            bitmaps.add(icon7);
                            bitmaps.add(icon8);

                            // The bitmaps go to handler rather than straight into the cache, so
                            // caching happens on the handler's thread.
                            Message msg = Message.obtain();
                            msg.obj = bitmaps;
                            msg.what = ICON_LOADED_WHAT;
                            handler.sendMessage(msg);
                        }
                    }).start();

                }
            }

            @Override
            public void onError(String error) {

            }

            // An empty reply removes all eight cached icons and main_iconId. showCachedIcons then
            // finds nulls, and the next successful load downloads everything.
            @Override
            public void onEmpty(String empty) {
                cache.remove(unHomeKey);
                cache.remove(homeKey);
                cache.remove(unToolKey);
                cache.remove(toolKey);
                cache.remove(unNewsKey);
                cache.remove(newsKey);
                cache.remove(unMineKey);
                cache.remove(mineKey);
                cache.remove("main_iconId");
            }
        });
    }


    /**
     * 显示缓存中的图标
     */
    public void showCachedIcons() {
        Bitmap home = cache.getAsBitmap(homeKey);
        Bitmap unHome = cache.getAsBitmap(unHomeKey);

        Bitmap tool = cache.getAsBitmap(toolKey);
        Bitmap unTool = cache.getAsBitmap(unToolKey);

        Bitmap news = cache.getAsBitmap(newsKey);
        Bitmap unNews = cache.getAsBitmap(unNewsKey);

        Bitmap mine = cache.getAsBitmap(mineKey);
        Bitmap unMine = cache.getAsBitmap(unMineKey);
        // When isNetworkAvailable returns 0, only the loading view is hidden and no icons are
        // shown. Otherwise icons are shown only if all eight are cached; for example, a single
        // missing unMine also just hides loading.
        if (ParkingUtils.isNetworkAvailable(context) == 0) {
            view.hideLoading();
        } else {
            if (home == null || unHome == null || tool == null || unTool == null || news == null || unNews == null || mine == null || unMine == null) {
                view.hideLoading();
            } else {
                view.showIcons(home, unHome, tool, unTool, news, unNews, mine, unMine);
            }
        }
    }


    /**
     * 获取当前定位
     */
    public void startLocation() {
        // Each call creates and registers a new client and overwrites the public field. The
        // listener stops whichever client that field holds when a location arrives.
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BDLocationListenerImpl());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");
        // Coordinates are requested in the gcj02 system, so the latitude and longitude stored in
        // GlobalParams use that system.
        option.setCoorType("gcj02");
        option.setPriority(1);
        option.setScanSpan(0);
        option.disableCache(true);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Looks up the server's city record by name and makes it both the current and the located
     * city. It resets GlobalParams.area to empty before passing the city name to view.showWarning.
     */
    private void loadCityInfo(final String cityName) {
        CityBean cityBean = new CityBean();
        cityBean.setCity_name(cityName);
        RequestManager.getUserEngine().requestCityInfo(cityBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                ResultBean<?> root = GsonUtils.jsonToRb(result, CityBean.class);
                CityBean object = (CityBean) root.getObject();
                GlobalParams.cityId = object.getCity_id();
                GlobalParams.locatedCityId = object.getCity_id();
                GlobalParams.locatedCityName = object.getCity_name();
                GlobalParams.area = "";
                view.showWarning(object.getCity_name());
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onEmpty(String empty) {

            }
        });
    }

    public class BDLocationListenerImpl implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location is ignored and leaves the client running.
            if (bdLocation != null) {
                // When searchCityFlag is 1, the whole BDLocation is also broadcast as an Intent
                // extra.
                if (GlobalParams.searchCityFlag == 1) {
                    final Intent intent = new Intent("com.boyonditsm.searchcity");
                    intent.putExtra("location", bdLocation);
                    context.sendBroadcast(intent);
                }
                String city = bdLocation.getCity();
                // loadCityInfo is asynchronous, so the coordinates and the saved city below are
                // set before its callback updates GlobalParams.cityId.
                loadCityInfo(city);
                GlobalParams.latitude = bdLocation.getLatitude();
                GlobalParams.longitude = bdLocation.getLongitude();
                view.showMessage(bdLocation.getCity());
                SpUtils.setCity(context, bdLocation.getCity());
                // Stopping after the first non-null location makes this a one-shot fix; locating
                // again needs another startLocation call.
                locationClient.stop();
            }
        }
    }

    /**
     * 用户基本信息
     */
    public void loadBaseInfo() {
        MyBaseInfoBean infoBean = new MyBaseInfoBean();
        // The stored sign id identifies the user in the request; the server's object is passed to
        // the view unchanged.
        infoBean.setSign_id(SpUserUtil.getSignId(context));
        RequestManager.getUserEngine().requestMyBaseInfo(infoBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                ResultBean<?> root = GsonUtils.jsonToRb(result, MyBaseInfoBean.class);
                MyBaseInfoBean object = (MyBaseInfoBean) root.getObject();
                view.showBaseInfo(object);
            }

            @Override
            public void onError(String error) {
                view.showNotice(error);
            }

            @Override
            public void onEmpty(String empty) {

            }
        });
    }

    /**
     * 获取欠费次数及上限
     */
    public void loadSignInfo() {
        SignBean infoBean = new SignBean();
        infoBean.setSign_id(SpUserUtil.getSignId(context));
        RequestManager.getUserEngine().requestOweNum(infoBean, new CallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onEmpty(String empty) {
                // The owed count and limit are read from the body handed to onEmpty, using the
                // keys owe_num and limit. A missing key throws JSONException, which is only
                // printed, so showMapPosition is not called. The success and error callbacks do
                // nothing.
                JSONObject obj;
                try {
                    obj = new JSONObject(empty);
                    int owe_num = obj.getInt("owe_num");
                    int limit = obj.getInt("limit");
                    view.showMapPosition(owe_num, limit);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Starts the icon flow. No request body is sent, and once the server date is stored in
     * AppManager, loadIcons runs. On error or an empty reply nothing follows, so the icons are not
     * refreshed.
     */
    public void loadCurrentTime() {
        RequestManager.getUserEngine().requestCurdate(null, new CallBack() {
            @Override
            public void onSuccess(String result) {
                CurrentTimeBean currentTimeBean = GsonUtils.json2Bean(result, CurrentTimeBean.class);
                AppManager.getInstance().setServerDate(currentTimeBean.getCurdate());
                //加载图标
                loadIcons();
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onEmpty(String empty) {

            }
        });
    }

    /**
     * 获取语音播报开关状态
     */
    public void loadVoiceStatus() {
        SignBean bean = new SignBean();
        bean.setSign_id(SpUserUtil.getSignId(context));
        RequestManager.getUserEngine().requestVoiceStatus(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject object = json.getJSONObject("object");
                    String voice_status = object.getString("voice_status");
                    // Any voice_status other than "0", for example "1", turns voice on. A missing
                    // object or field throws, and GlobalParams.voiceEnabled keeps its previous
                    // value.
                    if (TextUtils.equals(voice_status, "0")) {
                        GlobalParams.voiceEnabled = false;
                    } else {
                        GlobalParams.voiceEnabled = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {
                view.showNotice(error);
            }

            @Override
            public void onEmpty(String empty) {

            }
        });
    }
}
