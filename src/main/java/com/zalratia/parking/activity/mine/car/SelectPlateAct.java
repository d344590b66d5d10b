/*
 * Shows the plate prefixes from the license string array resource, grouped by the pinyin first
 * letter that PinyinUtils.getFirstSpell derives. No request is made: initData reads the array,
 * copies it into a list, and calls showPlates at once. showPlates sorts the list by that letter,
 * groups entries by it, records where each letter's section starts, and binds PlateAdapter as both
 * adapter and scroll listener. Tapping a letter on the bar jumps the list to the stored start of
 * that section.
 */
package com.zalratia.parking.activity.mine.car;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.PlateAdapter;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.utils.PinyinUtils;
import com.zalratia.parking.view.BladeView;
import com.zalratia.parking.view.PinnedHeaderListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车牌
 */
public class SelectPlateAct extends BaseActivity {

	@ViewInject(R.id.mLetterListView)
	private BladeView letterList;

	@ViewInject(R.id.plv)
	PinnedHeaderListView plateList;
	/**
	 * 首字母集
	 */
	private List<String> firstLetters;
	/**
	 * 每个首字母对应的车牌集
	 */
	private Map<String, List<String>> platesByLetter;
	/**
	 * 首字母位置集
	 */
	private List<Integer> sectionPositions;

	/**
	 * Maps each first letter to the list index of its section's first plate; filled in showPlates
	 * and read by the letter bar listener.
	 */
	Map<String, Integer> letterPositions;
	private PlateAdapter adapter;
	private static final String LETTER_PATTERN = "^[a-z,A-Z].*$";

	@Override
	public void initView() {
		setContentView(R.layout.act_select_plate);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("选择车牌");
		letterList.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemSelected(String s) {
				// Letters that have no plates have no entry and are ignored.
				if (letterPositions.get(s) != null) {
					plateList.setSelection((int) letterPositions.get(s));
				}
			}
		});
		// The resource array is copied into a growable list because showPlates sorts that list in
		// place.
		String[] LicenceNumber = getResources().getStringArray(R.array.license);
		firstLetters = new ArrayList<String>();
		platesByLetter = new HashMap<String, List<String>>();
		sectionPositions = new ArrayList<Integer>();
		letterPositions = new HashMap<String, Integer>();
		List<String> plateLists = new ArrayList<String>();
		for (int i = 0; i < LicenceNumber.length; i++) {
			plateLists.add(LicenceNumber[i]);
		}
		showPlates(plateLists);
	}

	/**
	 * 加载所有车牌，并按首字母为不同项分别创建对应车牌在存放的Map中
	 */
	private void showPlates(List<String> plateLists) {

		// getFirstSpell is called for both entries on every comparison, so each plate's letter is
		// recomputed many times during the sort.
		Collections.sort(plateLists, new MyComparator());// 排序车牌，使得首字母相同的展示在一块
		for (int i = 0; i < plateLists.size(); i++) {
			// 从车牌中取首字母
			String code = PinyinUtils.getFirstSpell(plateLists.get(i));
			// 首字母符合命名规范
			if (code.matches(LETTER_PATTERN)) {
				// Entries whose letter was already seen are appended to that letter's group, and a
				// new letter starts a new group.
				if (firstLetters.contains(code)) {// 如果首字母已经存在于首字母列表当中
					platesByLetter.get(code).add(plateLists.get(i));
				} else { // 如果首字母是第一次存在，则需要分别存放在已存在数据的地方和首字母列表当中
					firstLetters.add(code);
					List<String> lb = new ArrayList<String>();
					lb.add(plateLists.get(i));
					platesByLetter.put(code, lb);
				}
			}
		}
		// Letters are sorted with the same String compareTo that the comparator uses, so their
		// order matches the sections in the sorted list.
		Collections.sort(firstLetters);
		int p = 0;
		// p accumulates group sizes; with 2 plates under A and 4 under B, A starts at 0 and B at
		// 2.
		for (int i = 0; i < firstLetters.size(); i++) {
			letterPositions.put(firstLetters.get(i), p);
			sectionPositions.add(p);
			p += platesByLetter.get(firstLetters.get(i)).size();
		}

		adapter = new PlateAdapter(this, plateLists, firstLetters,
				sectionPositions, 1);
		plateList.setAdapter(adapter);
		plateList.setOnScrollListener(adapter);
		plateList.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.listview_head, plateList, false));

	}

	/**
	 * 自定义比较器：依据首字母对车牌进行排序
	 */
	public class MyComparator implements Comparator {
		/**
		 * The raw Comparator casts both arguments to String before comparing their first letters.
		 */
		@Override
		public int compare(Object a, Object b) {
			return this.comparePlates((String) a, (String) b);
		}

		public int comparePlates(String a, String b) {
			String al = PinyinUtils.getFirstSpell(a);
			String bl = PinyinUtils.getFirstSpell(b);
			return al.compareTo(bl);
		}

	}
}
