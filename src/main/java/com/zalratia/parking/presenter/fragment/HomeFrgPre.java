/*
 * Runs the home screen's data work: it builds the six-icon grid, loads the auto-scrolling ad
 * banner and the announcement list, and fetches the user's profile. Each network result goes to
 * the attached HomeFrgView. Results are also saved in one ACache under the keys logo1 to logo6,
 * home_iconId, adList and announce, so that later calls can use them when a request fails. Icon
 * images are downloaded on a worker thread and passed to iconHandler, which stores them;
 * setupGridAdapter reads those bitmaps on a later call. attachView must run before any load
 * method, because every callback calls view directly.
 */
package com.zalratia.parking.presenter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.adapter.HomeAdapter;
import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.view.LoopViewPager;
import com.zalratia.parking.customview.MyGridView;
import com.zalratia.parking.entity.CityBean;
import com.zalratia.parking.entity.IconBean;
import com.zalratia.parking.entity.IconResultBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.ACache;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.fragment.HomeFrgView;
import com.zalratia.parking.https.IParkingUrl;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFrgPre extends BasePresenter<HomeFrgPre, HomeFrgView> {

    private HomeFrgView view;
    private Context context;
    private ACache cache;
    /**
     * Cache keys for the six grid icon bitmaps, in grid order. iconHandler writes them and
     * setupGridAdapter reads them.
     */
    private String logoKey1 = "logo1";
    private String logoKey2 = "logo2";
    private String logoKey3 = "logo3";
    private String logoKey4 = "logo4";
    private String logoKey5 = "logo5";
    private String logoKey6 = "logo6";
    /**
     * The what code of the message the icon download thread sends to iconHandler; handleMessage
     * acts only on this code.
     */
    private static final int MSG_ICONS_LOADED = 0xbd;

    public HomeFrgPre(Context context) {
        this.context = context;
        // A single cache instance shared by every load method, the icon thread's handler and
        // setupGridAdapter.
        cache = ACache.get(context);
    }

    @Override
    public HomeFrgPre attachView(HomeFrgView view) {
        this.view = view;
        return this;
    }

    @Override
    public void release() {

    }

    /**
     * Replaced on each setupGridAdapter call; any outside reference to the old adapter goes stale.
     */
    public HomeAdapter adapter;

    public void setupGridAdapter(MyGridView mgv) {
        // Each column gets a third of the screen width. The context is cast to Activity here, so
        // this presenter must be built with an Activity.
        mgv.setColumnWidth(ParkingUtils.getScreenWidth((Activity) context) / 3);
        // When the network check returns 0, the bitmap cache is not consulted and the adapter's
        // default constructor is used.
        if (ParkingUtils.isNetworkAvailable(context) == 0) {
            adapter = new HomeAdapter(context);
        } else {
            Bitmap bitmap1 = cache.getAsBitmap(logoKey1);
            Bitmap bitmap2 = cache.getAsBitmap(logoKey2);
            Bitmap bitmap3 = cache.getAsBitmap(logoKey3);
            Bitmap bitmap4 = cache.getAsBitmap(logoKey4);
            Bitmap bitmap5 = cache.getAsBitmap(logoKey5);
            Bitmap bitmap6 = cache.getAsBitmap(logoKey6);
            // Cached icons are used only as a complete set. If even one of the six is missing, the
            // grid falls back to the default adapter rather than mixing cached and default images.
            if (bitmap1 == null || bitmap2 == null || bitmap3 == null || bitmap4 == null || bitmap5 == null || bitmap6 == null) {
                adapter = new HomeAdapter(context);
            } else {
                List<Bitmap> bitmaps = new ArrayList<>();
                bitmaps.add(bitmap1);
                bitmaps.add(bitmap2);
                bitmaps.add(bitmap3);
                bitmaps.add(bitmap4);
                bitmaps.add(bitmap5);
                bitmaps.add(bitmap6);
                adapter = new HomeAdapter(context, bitmaps);
            }
        }
        mgv.setAdapter(adapter);
    }

    /**
     * Sets up the banner and starts both the ad request and the announcement request. The page
     * listener keeps the indicator dots in step with the page shown.
     */
    public void setupBanner(final LoopViewPager banner, final List<View> points, ArrayList<String> announces) {
        banner.setAuto(true);
        // The banner advances on its own every 5000 ms.
        banner.setCyclesTime(5000L);
        loadAds();
        loadAnnouncements(announces);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Without dots there is nothing to highlight. The position is used directly as an
                // index into points.
                if (points.size() == 0 || points.get(position) == null) {
                    return;
                }
                // Exactly one dot, the one at the selected index, gets the focus image; all others
                // are reset. On page 2 of 4, for example, dot 2 is focused and dots 0, 1 and 3 are
                // normal.
                for (int i = 0; i < points.size(); i++) {
                    if (i == position) {
                        points.get(i).setBackgroundResource(R.mipmap.point_focus);
                    } else {
                        points.get(i).setBackgroundResource(R.mipmap.point_normal);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sends the stored sign id and hands the raw result, error or empty signal to the view
     * unchanged.
     */
    public void loadUserInfo() {
        UserBean bean = new UserBean();
        bean.setSign_id(SpUserUtil.getSignId(context));
        RequestManager.getUserEngine().requestMyInfo(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                view.showUserInfo(result);
            }

            @Override
            public void onError(String error) {
                view.showUserInfoError(error);
            }

            @Override
            public void onEmpty(String empty) {
                view.onUserInfoEmpty();
            }
        });
    }

    public void loadAds() {
        CityBean cityBean = new CityBean();
        if (!TextUtils.isEmpty(GlobalParams.cityId)) {
            cityBean.setCity_id(GlobalParams.cityId);
        } else {
            cityBean.setCity_id("0");
        }
        RequestManager.getUserEngine().requestAdvertiseList(new CallBack() {
            @Override
            public void onSuccess(String result) {
                // The latest successful response is kept so that onError can show it when a later
                // request fails.
                cache.put("adList", result);
                view.showAdList(result);
            }

            @Override
            public void onError(String error) {
                // On failure the last cached list is shown, if there is one. With nothing cached,
                // the view gets no call at all.
                String adList = cache.getAsString("adList");
                if (!TextUtils.isEmpty(adList)) {
                    view.showAdList(adList);
                }
            }

            @Override
            public void onEmpty(String empty) {
            }
        });
    }


    /**
     * Asks for the icon list, and fetches new images only when the first entry's file id differs
     * from the id stored after the last complete download. The result path is: worker thread, then
     * iconHandler, then the cache, then the next setupGridAdapter.
     */
    public void loadIcons() {
        IconBean bean = new IconBean();
        bean.setNum(1);
        bean.setPhone_type(1);
        bean.setIcon_type(2);
        bean.setType(6);
        RequestManager.getUserEngine().requestIconList(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // The code reads entries 0 through 5, so the response must hold at least six
                // entries.
                final List list = GsonUtils.jsonToRb(result, IconResultBean.class).getList();
                String icon_id = cache.getAsString("home_iconId");
                final String remote_icon_id = ((IconResultBean) list.get(0)).getIcon_file_id();
                // Icons are only downloaded again when the remote icon set changed
                if (!TextUtils.isEmpty(icon_id) && TextUtils.equals(icon_id, remote_icon_id)) {
                    return;
                }
                // loadImageSync blocks, so the six downloads run on a worker thread; the results
                // return to iconHandler's thread through a message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap1 = ImageLoader.getInstance()
                                .loadImageSync(IParkingUrl.getFileUrlPrefix
                                + ((IconResultBean) list.get(0)).getIcon_file_id());
                        Bitmap bitmap2 = ImageLoader.getInstance()
                                .loadImageSync(IParkingUrl.getFileUrlPrefix
                                + ((IconResultBean) list.get(1)).getIcon_file_id());
                        Bitmap bitmap3 = ImageLoader.getInstance()
                                .loadImageSync(IParkingUrl.getFileUrlPrefix
                                + ((IconResultBean) list.get(2)).getIcon_file_id());
                        Bitmap bitmap4 = ImageLoader.getInstance()
                                .loadImageSync(IParkingUrl.getFileUrlPrefix
                                + ((IconResultBean) list.get(3)).getIcon_file_id());
                        Bitmap bitmap5 = ImageLoader.getInstance()
                                .loadImageSync(IParkingUrl.getFileUrlPrefix
                                + ((IconResultBean) list.get(4)).getIcon_file_id());
                        Bitmap bitmap6 = ImageLoader.getInstance()
                                .loadImageSync(IParkingUrl.getFileUrlPrefix
                                + ((IconResultBean) list.get(5)).getIcon_file_id());
                        List bitmaps = new ArrayList();
                        bitmaps.add(bitmap1);
                        bitmaps.add(bitmap2);
                        bitmaps.add(bitmap3);
                        bitmaps.add(bitmap4);
                        bitmaps.add(bitmap5);
                        bitmaps.add(bitmap6);
                        Message msg = Message.obtain();
                        msg.obj = bitmaps;
                        msg.what = MSG_ICONS_LOADED;
                        // The new id travels with the message only when all six images loaded. A
                        // partial download therefore leaves the old id in place, and the next
                        // loadIcons call tries again.
                        if (bitmap1 != null && bitmap2 != null && bitmap3 != null && bitmap4 != null && bitmap5 != null && bitmap6 != null) {
                            msg.getData().putString("home_iconId", remote_icon_id);
                        }
                        iconHandler.sendMessage(msg);
                    }
                }).start();

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onEmpty(String empty) {
                // An empty icon list clears every cached icon and the stored id, so the next
                // setupGridAdapter uses the default adapter.
                cache.remove(logoKey1);
                cache.remove(logoKey2);
                cache.remove(logoKey3);
                cache.remove(logoKey4);
                cache.remove(logoKey5);
                cache.remove(logoKey6);
                cache.remove("home_iconId");
            }
        });
    }

    /**
     * Runs on the Looper of the thread that constructs this presenter. It stores a downloaded icon
     * set in the cache.
     */
    @SuppressLint("HandlerLeak")
    private Handler iconHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ICONS_LOADED:
                    List bitmaps = (List) msg.obj;
                    // A set with any failed image is dropped entirely, which keeps the cache
                    // holding either none or all six of one set.
                    if (bitmaps.contains(null)) {
                        break;
                    }
                    cache.put(logoKey1, (Bitmap) bitmaps.get(0));
                    cache.put(logoKey2, (Bitmap) bitmaps.get(1));
                    cache.put(logoKey3, (Bitmap) bitmaps.get(2));
                    cache.put(logoKey4, (Bitmap) bitmaps.get(3));
                    cache.put(logoKey5, (Bitmap) bitmaps.get(4));
                    cache.put(logoKey6, (Bitmap) bitmaps.get(5));
                    // The id is written after the bitmaps, so a stored id always points to bitmaps
                    // that are already cached.
                    String iconId = msg.getData().getString("home_iconId");
                    if (!TextUtils.isEmpty(iconId)) {
                        cache.put("home_iconId", iconId);
                    }
                    break;
            }
        }
    };

    /**
     * Fills the caller's list with the non-empty amt_content strings, then tells the view. Success
     * replaces the list's contents; failure falls back to the cached JSON array.
     */
    public void loadAnnouncements(final ArrayList<String> announces) {
        RequestManager.getUserEngine().requestAnnouncementList(new CallBack() {
            @Override
            public void onSuccess(String result) {
                // The list is cleared before parsing. If the JSON is malformed, the view is still
                // notified, but with an empty list.
                announces.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject contentObject = jsonArray.getJSONObject(i);
                        String context = contentObject.getString("amt_content");
                        if (!TextUtils.isEmpty(context)) {
                            announces.add(context);
                        }
                    }
                    // The raw array, including entries with empty content, is cached for the
                    // onError path.
                    cache.put("announce", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.onAnnouncementsLoaded();
            }

            @Override
            public void onError(String error) {
                // This path adds to the list without clearing it first. The view is notified only
                // when a cached array exists and parses without error.
                JSONArray jsonArray = cache.getAsJSONArray("announce");
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject contentObject = jsonArray.getJSONObject(i);
                            String context = contentObject.getString("amt_content");
                            if (!TextUtils.isEmpty(context)) {
                                announces.add(context);
                            }
                        }
                        view.onAnnouncementsLoaded();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEmpty(String empty) {
            }
        });
    }
}
