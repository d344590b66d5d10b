/*
 * Shows every bank name from BankName.bankName in a list split into sections by the value
 * PinyinUtils.getFirstSpell returns, with a side letter bar that jumps to a section. initData
 * wires the bar and copies the array into a list, then groupByLetter sorts the list, buckets names
 * by that value and records where each section starts. The sorted list, the section letters and
 * the start positions go to PlateAdapter, which also receives scroll events to drive the pinned
 * header. The bar's handler reads letterPositions, so it only works once groupByLetter has filled
 * that map.
 */
package com.zalratia.parking.activity.mine.pwd;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.PlateAdapter;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.utils.BankName;
import com.zalratia.parking.utils.PinyinUtils;
import com.zalratia.parking.view.BladeView;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.PinnedHeaderListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择银行
 */
public class SelectBankAct extends BaseActivity {

    /**
     * Names whose key fails this pattern get no section or bar entry, yet stay in the sorted list
     * handed to the adapter.
     */
    private static final String LETTER_REGEX = "^[a-z,A-Z].*$";
    @ViewInject(R.id.mLetterListView)
    private BladeView letterView;
    @ViewInject(R.id.loadView)
    private LoadingView loadingView;
    @ViewInject(R.id.plv)
    PinnedHeaderListView listView;
    private List<String> letters; // 字母List
    /**
     * Keyed by the same strings stored in letters; each value holds at least one name.
     */
    private Map<String, List<String>> banksByLetter;//某个字母开头的银行
    private PlateAdapter adapter;
    /**
     * Parallel to letters after sorting: entry i is the list index of the first name in section i.
     */
    private List<Integer> sectionPositions; // 记录每组的头部view在listview所处位置
    /**
     * Holds the same positions as sectionPositions, looked up by letter for bar taps.
     */
    Map<String, Integer> letterPositions;//记录字母出现的位置
    @Override
    public void initView() {
        setContentView(R.layout.act_select_brand);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadingView.loadComplete();
        setTitleText("添加银行卡");
        letterView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemSelected(String s) {
                // A tapped letter with no section has no entry here, so the tap is ignored rather
                // than unboxing null.
                if (letterPositions.get(s) != null)
                    listView.setSelection(letterPositions.get(s));
            }
        });

        String[] bankName = BankName.bankName;
        letters = new ArrayList<>();
        banksByLetter = new HashMap<>();
        sectionPositions = new ArrayList<>();
        letterPositions = new HashMap<>();
        List<String> banks = new ArrayList<>();
        // Copied into a mutable list because groupByLetter sorts it in place.
        for (int i = 0; i < bankName.length; i++) {
            banks.add(bankName[i]);
        }
        // 先对银行按照第一个字母分组
        groupByLetter(banks);
    }

    private void groupByLetter(List<String> list) {

        // 对listview按照第一个字符进行排序
        Collections.sort(list, new MyComparator());

        // 将属于同一首字母的银行放在一组
        for (int i = 0; i < list.size(); i++) {
            String firstLetter = PinyinUtils.getFirstSpell(list.get(i));// 取第一个字符
            if (firstLetter.matches(LETTER_REGEX)) {// 英文字母
                // 还没有这个首字母创建新组
                if (letters.contains(firstLetter)) {
                    // letters and banksByLetter are updated together, so a contained letter always
                    // has a list here.
                    banksByLetter.get(firstLetter).add(list.get(i));
                } else {
                    letters.add(firstLetter);// 保存字母
                    List<String> letterlist = new ArrayList<>();
                    letterlist.add(list.get(i));
                    banksByLetter.put(firstLetter, letterlist);
                }
            }
        }
        // 对字母排序
        Collections.sort(letters);

        /*
         * 获取相同字母分组中第一个item的位置 形成sectionPositions集合（0,...）
         * 形成letterPositions（A:0,B:...,C:...,D:...）
         */
        int sectionPos = 0;
        // Assumes names of one section sit next to each other in list, which the sort by the same
        // key provides; e.g. sections A (2 names), B (3), C give A:0, B:2, C:5.
        for (int i = 0; i < letters.size(); i++) {
            letterPositions.put(letters.get(i), sectionPos);
            sectionPositions.add(sectionPos);
            sectionPos += banksByLetter.get(letters.get(i)).size();
        }
        // The adapter gets the flat sorted list plus section starts, not the grouped map.
        adapter = new PlateAdapter(this, list, letters, sectionPositions, 2);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);// 监听
        // 添加顶部悬浮的TextView
        listView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
                R.layout.listview_head, listView, false));
    }

    public class MyComparator implements Comparator {// 按首字母拼音比较银行名称

        /**
         * Compares only the getFirstSpell values; Collections.sort is stable, so names with equal
         * values keep their order from BankName.bankName.
         */
        public int compareByFirstSpell(String lhs, String rhs) {// 根据首字母拼音比较
            String a = PinyinUtils.getFirstSpell(lhs);
            String b = PinyinUtils.getFirstSpell(rhs);
            return a.compareTo(b);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByFirstSpell((String) lhs, (String) rhs);
        }
    }

}
