/*
 * Shows the villages available to the signed-in user as a list grouped under initial-letter
 * sections, with a letter sidebar that jumps to a section. initData wires the sidebar and creates
 * the empty section collections, then loadVillages fetches the list with the stored sign id. On
 * success it sorts the villages, drops nameless ones and passes the names to groupByFirstLetter.
 * That method fills the section collections and builds the PlateAdapter, which gets both names and
 * villages, so the two lists must keep the same row order. The sidebar does nothing until data has
 * loaded, because its index map is empty before then.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.PlateAdapter;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.entity.UserBean;
import com.zalratia.parking.entity.VillagesOfUseBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.PinyinUtils;
import com.zalratia.parking.view.BladeView;
import com.zalratia.parking.view.PinnedHeaderListView;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择所在小区
 */
public class SelectRqAct extends BaseActivity {
    @ViewInject(R.id.mLetterListView)
    private BladeView letterView;
    @ViewInject(R.id.plv)
    PinnedHeaderListView listView;
    private PlateAdapter plateAdapter;
    /**
     * Distinct section keys, sorted, in the order the sections appear in the list.
     */
    private List<String> sectionKeys;
    /**
     * Names under each section key; read here only to count each section's size.
     */
    private Map<String, List<String>> sectionNames;
    /**
     * Row index where each section starts, parallel to sectionKeys and passed to the adapter.
     */
    private List<Integer> sectionOffsets;
    /**
     * The same start rows keyed by section, read by the sidebar click.
     */
    Map<String, Integer> sectionIndexByKey;
    /**
     * Used with String.matches, which must match the whole key; the class accepts ASCII letters
     * and also the comma, and ".*$" lets the rest be anything.
     */
    private final static String PATTERN_LETTER_START = "^[a-z,A-Z].*$";
    List<VillagesOfUseBean> villages;

    @Override
    public void initView() {
        setContentView(R.layout.act_select_rq);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("所在小区");
        letterView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemSelected(String s) {
                // A letter with no section, or any tap before the data has loaded, gives null and
                // is ignored.
                if (sectionIndexByKey.get(s) != null) {
                    listView.setSelection(sectionIndexByKey.get(s));
                }
            }
        });
        // These must exist before loadVillages runs, since its callback adds to them and the
        // sidebar listener reads sectionIndexByKey.
        sectionKeys = new ArrayList<>();
        sectionNames = new HashMap<>();
        sectionOffsets = new ArrayList<>();
        sectionIndexByKey = new HashMap<>();
        loadVillages();
    }


    /**
     * 获取可用小区
     */
    private void loadVillages() {
        UserBean userBean = new UserBean();
        userBean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().requestVillagesOfUser(userBean, new CallBack() {

            @Override
            public void onSuccess(String json) {
                // The result is cast unchecked to the village list, and the villages with a name are
                // kept for the adapter.
                ResultBean<?> bean = GsonUtils.jsonToRb(json, VillagesOfUseBean.class);
                villages = (List<VillagesOfUseBean>) bean.getList();
                // In the order the names are sorted in, as the adapter reads villages by row
                Collections.sort(villages, (a, b) -> new MyComparator().compare(a.getParking_name(), b.getParking_name()));
                List<String> nameList = new ArrayList<>();
                // Removing at i and then decrementing i keeps the next village from being skipped.
                // With names ["A1", "", "B1"], index 1 is removed, i returns to 1 and "B1" is read
                // next, so nameList stays in step with villages.
                for (int i = 0; i < villages.size(); i++) {
                    if (!TextUtils.isEmpty(villages.get(i).getParking_name())) {
                        nameList.add(villages.get(i).getParking_name());
                    } else {
                        villages.remove(i--);
                    }
                }
                groupByFirstLetter(nameList);
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(SelectRqAct.this,msg);
            }

            @Override
            public void onEmpty(String msg) {
                MyToastUtils.showShortToast(SelectRqAct.this,"暂无数据");
            }
        });
    }

    /**
     * 根据小区名称分类
     */
    private void groupByFirstLetter(List<String> names) {
        // Sorting by section key puts names with the same initial next to each other. The row
        // offsets computed below depend on that. Collections.sort is stable, so equal keys keep
        // their server order.
        Collections.sort(names, new MyComparator());
        // Appending in sorted order keeps each section's names in their row order.
        for (int i = 0; i < names.size(); i++) {
            String key = sectionKey(names.get(i));
            // Keys that don't start with a letter share the "#" section, which sorts before "A".
            if (sectionKeys.contains(key)) {
                sectionNames.get(key).add(names.get(i));
            } else {
                sectionKeys.add(key);
                List<String> games = new ArrayList<>();
                games.add(names.get(i));
                sectionNames.put(key, games);
            }

        }
        // String.compareTo is the same order MyComparator uses, so section order matches the row
        // order of names.
        Collections.sort(sectionKeys);
        // Offsets are running totals of section sizes. Sections "#" with 1 name, "A" with 2 and
        // "B" with 3 give offsets 0, 1 and 3.
        int counter = 0;
        for (int i = 0; i < sectionKeys.size(); i++) {
            sectionIndexByKey.put(sectionKeys.get(i), counter);
            sectionOffsets.add(counter);
            counter += sectionNames.get(sectionKeys.get(i)).size();
        }
        // names was sorted with the same comparator as villages, and the sort is stable, so both
        // lists stay aligned row for row.
        plateAdapter = new PlateAdapter(this, names, sectionKeys, sectionOffsets, villages);
        listView.setAdapter(plateAdapter);
        // The adapter also receives the list's scroll events.
        listView.setOnScrollListener(plateAdapter);
        // listView is passed only for layout parameters; attachToRoot false keeps the header out
        // of the list itself.
        View header = LayoutInflater.from(this).inflate(R.layout.listview_head, listView, false);
        listView.setPinnedHeaderView(header);
    }

    /** The name's first spell, or "#" when that doesn't start with a letter. */
    private static String sectionKey(String name) {
        String key = PinyinUtils.getFirstSpell(name);
        return key.matches(PATTERN_LETTER_START) ? key : "#";
    }

    /**
     * This compares section keys, so the rows follow the sorted sections.
     */
    public class MyComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Both arguments are cast to String, so it may only be given strings. Names with equal
            // keys compare as 0 and keep their relative order under a stable sort.
            return compareFirstSpell((String) o1, (String) o2);
        }

        public int compareFirstSpell(String pyString1, String pyString2) {
            String frontStr = sectionKey(pyString1);
            String behindStr = sectionKey(pyString2);
            // Keys compare by UTF-16 code, so "#" sorts before uppercase letters.
            return frontStr.compareTo(behindStr);
        }
    }
}
