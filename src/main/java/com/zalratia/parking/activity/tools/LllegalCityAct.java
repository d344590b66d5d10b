/*
 * Shows the cities where traffic violations can be looked up, grouped by province under pinned
 * section headers, with a side index for jumping to a province. initData creates the empty
 * collections, starts the city request and wires the side index. When the request succeeds,
 * showCities groups the cities by province, works out where each province's section starts in the
 * list, and hands both to the adapter. The side index reads the province-to-position map that
 * showCities fills, so taps made before the response arrives do nothing. Error and empty responses
 * leave the list blank.
 */
package com.zalratia.parking.activity.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.LllCityAdapter;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.LlCBean;
import com.zalratia.parking.entity.LllegalCityBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.BladeProviceView;
import com.zalratia.parking.view.PinnedHeaderListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LllegalCityAct extends BaseActivity {
    @ViewInject(R.id.plv)
    PinnedHeaderListView pinnedListView;
    @ViewInject(R.id.tvTitle)
    private TextView titleView;
    @ViewInject(R.id.mLetterListView)
    private BladeProviceView letterListView;
    private List<String> provinces;
    /**
     * Province name to its cities, in the order the cities arrived; its keys match the entries of
     * provinces.
     */
    private Map<String, List<LlCBean>> citiesByProvince;
    private LllCityAdapter adapter;
    /**
     * Index of the first city of each province, parallel to provinces.
     */
    private List<Integer> sectionPositions;
    /**
     * Province name to the list index of its first city; the side index listener reads it.
     */
    Map<String, Integer> positionByProvince;

    @Override
    public void initView() {
        setContentView(R.layout.act_lllegal_city);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        finish();
        // Runs right after finish so the closing screen uses the slide animations.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleView.setText("违章所在城市");
        provinces = new ArrayList<>();
        citiesByProvince = new HashMap<>();
        sectionPositions = new ArrayList<>();
        positionByProvince = new HashMap<>();
        requestCities();
        letterListView
                .setOnItemClickListener(new BladeProviceView.OnItemClickListener() {

                    @Override
                    public void onItemClick(String s) {
                        // A name with no entry, or any tap before data arrives, gives null; the
                        // check keeps setSelection from unboxing null.
                        if (positionByProvince.get(s) != null) {
                            pinnedListView.setSelection(positionByProvince.get(s));
                        }
                    }
                });
    }

    private void requestCities() {
        SignBean signBean = new SignBean();
        signBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
        RequestManager.getUserEngine().requestViolationCity(signBean,
                new CallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // The response is parsed into a wrapper whose list holds entries that each
                        // carry a province and its cities.
                        List<LllegalCityBean> cities =
                                GsonUtils.jsonToRb(json,
                                        LllegalCityBean.class)
                                        .getList();
                        showCities(cities);
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onEmpty(String msg) {

                    }
                });
    }

    private void showCities(List<LllegalCityBean> cities) {
        // Groups cities by province in first-seen order, and repeated province entries merge into
        // one list. The province is only registered inside the inner loop, so an entry with an
        // empty city list adds no section.
        for (int i = 0; i < cities.size(); i++) {
            String province = cities.get(i).getProvince();
            List<LlCBean> citys = cities.get(i).getCitys();
            for (int j = 0; j < citys.size(); j++) {
                if (provinces.contains(province)) {
                    citiesByProvince.get(province).add(citys.get(j));
                } else {
                    provinces.add(province);
                    List<LlCBean> citiesList = new ArrayList<LlCBean>();
                    citiesList.add(citys.get(j));
                    citiesByProvince.put(province, citiesList);
                }
            }
        }
        // Section starts are a running total of section sizes; for example, provinces with 3 and 2
        // cities give starts [0, 3].
        int position = 0;
        for (int i = 0; i < provinces.size(); i++) {
            sectionPositions.add(position);
            position += citiesByProvince.get(provinces.get(i)).size();
        }
        // The flat list holds the cities in response order, and the section starts index into that
        // list.
        adapter = new LllCityAdapter(this, flattenCities(cities),
                provinces, sectionPositions);
        for (int i = 0; i < sectionPositions.size(); i++) {
            // Keyed by the province string so the side index listener can look up a start position
            // from the name it receives.
            positionByProvince.put("" + provinces.get(i),
                    sectionPositions.get(i));
        }
        pinnedListView.setAdapter(adapter);
        // The adapter also listens to scrolling, so the pinned header follows the first visible
        // row.
        pinnedListView.setOnScrollListener(adapter);

        // The header is inflated against the list only for layout parameters and is not attached
        // to it; the list draws it itself.
        pinnedListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
                R.layout.listview_head, pinnedListView, false));
    }

    /**
     * Concatenates each entry's cities in input order into one list for the adapter.
     */
    private List<LlCBean> flattenCities(List<LllegalCityBean> cities) {
        List<LlCBean> flattenedCities = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            flattenedCities.addAll(cities.get(i).getCitys());
        }
        return flattenedCities;
    }

}
