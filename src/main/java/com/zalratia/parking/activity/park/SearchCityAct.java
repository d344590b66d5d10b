/*
 * Shows a sectioned city picker with a letter index. The city list is fetched from the server
 * through RequestManager, sorted by first letter, and rebuilt by setupCityList into one flat list
 * plus parallel section data for CityListAdapter and PinnedHeaderListView. The flat list starts
 * with a current-location row, then an optional history row and an optional hot-cities header,
 * then the cities grouped by first letter. The side letter bar jumps to a section through
 * letterPositions. A broadcast receiver is registered in onStart and removed in onDestroy; it
 * takes a new location, updates GlobalParams and the stored city, and reloads the whole list.
 */
package com.zalratia.parking.activity.park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.adapter.CityListAdapter;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.db.CityDao;
import com.zalratia.parking.entity.CityBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUtils;
import com.zalratia.parking.view.BladeCityView;
import com.zalratia.parking.view.PinnedHeaderListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCityAct extends BaseActivity {

    /**
     * Intent extra read in initData; its value becomes currentCity, which names the
     * current-location row.
     */
    public static final String EXTRA_CITY_NAME = "city_name";
    /**
     * Action the receiver listens for; a matching broadcast must carry a BDLocation under the
     * "location" extra.
     */
    public static final String ACTION_SEARCH_CITY = "com.boyonditsm.searchcity";

    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.mLetterListView)
    private BladeCityView letterBar;

    @ViewInject(R.id.plv)
    PinnedHeaderListView cityListView;


    /**
     * Section keys in display order: 当前, then 历史 and 热门 when present, then the sorted first
     * letters.
     */
    private List<String> letters;
    /**
     * Section key to the beans shown under it; the 热门 section holds only its blank header bean,
     * not the hot cities.
     */
    private Map<String, List<CityBean>> cityGroups;
    /**
     * Start index in the flat city list of each section, parallel to letters.
     */
    private List<Integer> sectionPositions;
    private List<CityBean> historyCities = new ArrayList<>();
    private List<CityBean> hotCities = new ArrayList<>();
    /**
     * Section key to the same start index as sectionPositions, used by the letter bar to scroll.
     */
    Map<String, Integer> letterPositions;

    private CityListAdapter cityAdapter;
    private String extraCityName;

    /**
     * A key beginning with a Latin letter or a comma passes; the Chinese section keys fail it, so
     * they are grouped separately.
     */
    private static final String LETTER_PATTERN = "^[a-z,A-Z].*$";
    private Myrecivier receiver;
    private String currentCity;
    ResultBean<CityBean> cityResult;

    @Override
    public void initView() {
        setContentView(R.layout.act_search_city);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleView.setText("城市列表");
        currentCity = getIntent().getStringExtra(EXTRA_CITY_NAME);
        // Taps on a letter that has no section find no position, so they do nothing.
        letterBar.setOnItemClickListener(new BladeCityView.OnItemClickListener() {
            @Override
            public void onItemSelected(String letter) {
                if (letterPositions.get(letter) != null) {
                    cityListView.setSelection(letterPositions.get(letter));
                }
            }
        });
        // The collections must exist before loadCities, because setupCityList and the receiver
        // clear them rather than recreate them.
        letters = new ArrayList<>();
        cityGroups = new HashMap<>();
        sectionPositions = new ArrayList<>();
        letterPositions = new HashMap<>();
        // Stored history from the local database; setupCityList shows only its first entry.
        historyCities = CityDao.getAllCities();
        extraCityName = getIntent().getStringExtra(EXTRA_CITY_NAME);
        loadCities();
    }

    @OnClick(R.id.titlebar_btn_left)
    public void onClick(View v) {
        this.finish();
        // Finishes with the same slide animation pair that onBackPressed uses.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    private void loadCities() {
        // 从网络上加载城市数据

        RequestManager.getUserEngine().requestCityList(new CallBack() {
            @Override
            public void onSuccess(String s) {
                // The parsed response is kept in cityResult, and its list is handed on to be
                // rebuilt for display.
                cityResult = GsonUtils.jsonToRb(s, CityBean.class);
                setupCityList(cityResult.getList());
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(getApplicationContext(), msg);
            }

            // An empty response changes nothing, so any list already shown stays on screen.
            @Override
            public void onEmpty(String s) {

            }
        });

    }

    /**
     * Rebuilds the flat list and section data from scratch. The list is sorted, special rows are
     * added at the front, Latin-letter rows are grouped, the special sections are put ahead of the
     * sorted letters, and start positions are then summed from the section sizes. The incoming
     * list is changed in place and handed to the adapter.
     */
    private void setupCityList(List<CityBean> cityList) {
        letters.clear();
        sectionPositions.clear();
        letterPositions.clear();
        cityGroups.clear();
        // Sorting before the special rows are added keeps the lettered part of cityList in the
        // same order as the sorted letters list.
        Collections.sort(cityList, new MyComparator());
        List<CityBean> cityBeanGroups = new ArrayList<>();
        // The current row takes its coordinates and city id from GlobalParams and always sits
        // under the 当前 key.
        CityBean cityBean = new CityBean();
        if (!TextUtils.isEmpty(currentCity))
            cityBean.setCity_name(currentCity);
        else
            cityBean.setCity_name("定位失败");
        cityBean.setFirst_letter("当前");
        cityBean.setLatitude(GlobalParams.latitude + "");
        cityBean.setLongitude(GlobalParams.longitude + "");
        cityBean.setCity_id(GlobalParams.cityId + "");
        cityBeanGroups.add(cityBean);

        // The filter runs before the header bean is inserted, so hotCities holds only real cities;
        // they reach the adapter as a separate list.
        hotCities = filterHotCities(cityList);
        List<CityBean> cityBeanGroups1 = new ArrayList<>();
        if (hotCities.size() > 0) {
            CityBean cityBean1 = new CityBean();
            cityBean1.setFirst_letter("热门");
            cityBeanGroups1.add(cityBean1);
            cityList.addAll(0, cityBeanGroups1);
        }

        List<CityBean> cityBeanGroups2 = new ArrayList<>();
        if (historyCities != null && historyCities.size() > 0) {
            // Only the first history city is used. Its first letter is overwritten on the bean
            // itself, and that bean is also the one still held in historyCities.
            cityBeanGroups2.add(historyCities.get(0));
        }
        if (cityBeanGroups2 != null && cityBeanGroups2.size() > 0) {
            List<String> historyLetters = new ArrayList<>();
            for (int i = 0; i < cityBeanGroups2.size(); i++) {
                historyLetters.add(cityBeanGroups2.get(i).getFirst_letter());
                cityBeanGroups2.get(i).setFirst_letter("历史");
            }
            cityList.addAll(0, cityBeanGroups2);
        }
        // The current row is inserted at index 0 last, so the final order is current, history, hot
        // header, then the sorted cities.
        cityList.addAll(0, cityBeanGroups);
        for (int i = 0; i < cityList.size(); i++) {
            String letter = cityList.get(i).getFirst_letter();
            if (letter.matches(LETTER_PATTERN)) {
                if (letters.contains(letter)) {
                    cityGroups.get(letter).add(cityList.get(i));
                } else {
                    letters.add(letter);
                    List<CityBean> list = new ArrayList<>();
                    list.add(cityList.get(i));
                    cityGroups.put(letter, list);
                }

            }
        }


        // Sorting uses the same String order as MyComparator, so each letter group follows the
        // order of cityList.
        Collections.sort(letters);
        List<String> hotLetters = new ArrayList<>();
        // The hot group only ever gets its single header bean, so its size is 1.
        if (cityBeanGroups1 != null && cityBeanGroups1.size() > 0) {
            for (int i = 0; i < cityBeanGroups1.size(); i++) {
                if (hotLetters.contains("热门")) {
                    cityGroups.get("热门").add(cityBeanGroups1.get(i));
                } else {
                    hotLetters.add("热门");
                    List<CityBean> list = new ArrayList<>();
                    list.add(cityBeanGroups1.get(i));
                    cityGroups.put("热门", list);

                }
            }
        }

        List<String> historyLetters = new ArrayList<>();
        if (cityBeanGroups2 != null && cityBeanGroups2.size() > 0) {
            for (int i = 0; i < cityBeanGroups2.size(); i++) {
                if (historyLetters.contains("历史")) {
                    cityGroups.get("历史").add(cityBeanGroups2.get(i));
                } else {
                    historyLetters.add("历史");
                    List<CityBean> list = new ArrayList<>();
                    list.add(cityBeanGroups2.get(i));
                    cityGroups.put("历史", list);

                }
            }
        }

        List<String> currentLetters = new ArrayList<>();
        currentLetters.add("当前");
        cityGroups.put("当前", cityBeanGroups);


        // Each prepend goes to index 0, so adding hot, then history, then current leaves 当前, 历史,
        // 热门 at the front.
        if (hotLetters.size() > 0)
            letters.addAll(0, hotLetters);
        if (historyLetters.size() > 0)
            letters.addAll(0, historyLetters);
        letters.addAll(0, currentLetters);

        // Example: current 1, history 1, hot 1, A with 3 cities and B with 2 give the start
        // positions 当前→0, 历史→1, 热门→2, A→3 and B→6.
        int pos = 0;
        for (int i = 0; i < letters.size(); i++) {
            letterPositions.put(letters.get(i), pos);
            sectionPositions.add(pos);
            pos += cityGroups.get(letters.get(i)).size();

        }

        // The adapter is created once and fed new data on later rebuilds, such as after a location
        // broadcast.
        if (cityAdapter == null) {
            cityAdapter = new CityListAdapter(this, cityList, letters, sectionPositions, historyCities, hotCities);
            cityListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.updateData(cityList, letters, sectionPositions, historyCities, hotCities);
        }
        cityListView.setOnScrollListener(cityAdapter);
        // The header is inflated against the list for layout params but not attached, because the
        // list draws it as its pinned header.
        View view = LayoutInflater.from(this).inflate(R.layout.listview_head, cityListView, false);

        cityListView.setPinnedHeaderView(view);
    }


    /**
     * Keeps beans whose is_hot is 1, in the order of the sorted input.
     */
    private List<CityBean> filterHotCities(List<CityBean> cityList) {
        List<CityBean> hotCities = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getIs_hot() == 1) {
                hotCities.add(cityList.get(i));
            }
        }
        return hotCities;
    }

    /**
     * Orders beans by String.compareTo of their first letters, so both must be non-null and
     * uppercase sorts before lowercase ("B" before "a").
     */
    public class MyComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            CityBean a = (CityBean) lhs;
            CityBean b = (CityBean) rhs;
            return compareByLetter(a, b);
        }


        public int compareByLetter(CityBean a, CityBean b) {
            String letterA = a.getFirst_letter();
            String letterB = b.getFirst_letter();
            return letterA.compareTo(letterB);


        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times, so the null check keeps a single registration, which lasts
        // until onDestroy.
        if (receiver == null) {
            receiver = new Myrecivier();
            registerReceiver(receiver, new IntentFilter(
                    ACTION_SEARCH_CITY));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Handles ACTION_SEARCH_CITY broadcasts by taking the new location and starting a fresh load.
     */
    public class Myrecivier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BDLocation bdLocation = intent.getParcelableExtra("location");
            GlobalParams.latitude = bdLocation.getLatitude();
            GlobalParams.longitude = bdLocation.getLongitude();
            currentCity = bdLocation.getCity();
            // Stores the located city through SpUtils as well as using it for the current row.
            SpUtils.setCity(getApplicationContext(), bdLocation.getCity());
            // setupCityList empties letters, sectionPositions, letterPositions and cityGroups itself,
            // so an earlier load's answer arriving after this one can't duplicate every section.
            hotCities.clear();
            letters.clear();
            sectionPositions.clear();
            letterPositions.clear();
            cityGroups.clear();
            // The history is reread before loadCities, so the rebuilt list shows the latest stored
            // entry.
            historyCities = CityDao.getAllCities();
            loadCities();
        }
    }
}
