/*
 * Loads the car brand list from the server, sorts it by each brand's first letter, and shows it in
 * a list with a pinned section header and a letter index bar. initData creates the grouping
 * containers and registers the listeners, then calls loadBrands. On success the JSON is parsed and
 * handed to showBrands, which groups brands by letter, works out where each letter's section
 * starts, and binds the adapter. Tapping a letter jumps the list to that section's start, and the
 * retry action repeats the same request.
 */
package com.zalratia.parking.activity.mine.car;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.BrandAdapter;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.BrandBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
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
 * 选择品牌
 */
public class SelectBrandAct extends BaseActivity {

	@ViewInject(R.id.mLetterListView)
	private BladeView letterList;

	@ViewInject(R.id.plv)
	PinnedHeaderListView brandList;
	@ViewInject(R.id.loadView)
	LoadingView loadingView;

	/**
	 * 首字母集
	 */
	private List<String> firstLetters;
	/**
	 * 每个首字母对应的品牌集
	 */
	private Map<String, List<BrandBean>> brandsByLetter;
	/**
	 * 首字母位置集
	 */
	private List<Integer> sectionPositions;
	
	/**
	 * Maps each first letter to the list index of its section's first brand; showBrands fills it
	 * and the letter bar listener reads it.
	 */
	Map<String, Integer> letterPositions;
	private BrandAdapter adapter;
	/**
	 * Only codes whose first character falls in this bracket class are grouped; other brands are
	 * left out of every section in showBrands.
	 */
	private static final String LETTER_PATTERN = "^[a-z,A-Z].*$";

	@Override
	public void initView() {
		setContentView(R.layout.act_select_brand);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("选择品牌");
		letterList.setOnItemClickListener(new BladeView.OnItemClickListener() {

			@Override
			public void onItemSelected(String s) {
				// A letter on the bar may have no brands, so letters without an entry are ignored
				// rather than unboxing a null.
				if (letterPositions.get(s) != null) {
					brandList.setSelection((int) letterPositions.get(s));
				}
			}

		});
		// These must exist before loadBrands runs, because showBrands adds to them instead of
		// creating them.
		firstLetters = new ArrayList<String>();
		brandsByLetter = new HashMap<String, List<BrandBean>>();
		sectionPositions = new ArrayList<Integer>();
		letterPositions = new HashMap<String, Integer>();
		loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
			@Override
			public void onRetry() {
				loadBrands();
			}
		});
		loadBrands();
	}

	/**
	 * 加载所有品牌，并按首字母为不同项分别创建对应品牌在存放的Map中
	 */
	private void showBrands(List<BrandBean> brandsList) {
		// The sort must come before grouping so that each letter's brands sit next to each other
		// in the list the adapter receives.
		Collections.sort(brandsList, new MyComparator());// 排序品牌，使得首字母相同的展示在一块
		for (int i = 0; i < brandsList.size(); i++) {
			// 从品牌中取首字母
			String code = brandsList.get(i).getFirst_letter();
			// 首字母符合命名规范
			if (code.matches(LETTER_PATTERN)) {
				// For codes A, A, B in that order, the first A creates the group, the second A is
				// appended to it, and B starts a new group.
				if (firstLetters.contains(code)) {// 如果首字母已经存在于首字母列表当中
					brandsByLetter.get(code).add(brandsList.get(i));
				} else { // 如果首字母是第一次存在，则需要分别存放在已存在数据的地方和首字母列表当中
					firstLetters.add(code);
					List<BrandBean> lb = new ArrayList<BrandBean>();
					lb.add(brandsList.get(i));
					brandsByLetter.put(code, lb);
				}
			}
		}
		// The brand list was sorted with the same String compareTo, so the letter order matches
		// the order of the sections in the list.
		Collections.sort(firstLetters);
		// p is the running start index of the current section; for A with 3 brands and B with 2, A
		// maps to 0 and B to 3.
		int p = 0;
		for (int i = 0; i < firstLetters.size(); i++) {
			letterPositions.put(firstLetters.get(i), p);
			sectionPositions.add(p);
			p += brandsByLetter.get(firstLetters.get(i)).size();
		}

		adapter = new BrandAdapter(this, brandsList, firstLetters,
				sectionPositions);
		brandList.setAdapter(adapter);
		// The adapter is registered as the scroll listener as well, so it receives the list's
		// scroll events.
		brandList.setOnScrollListener(adapter);
		brandList.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.listview_head, brandList, false));

	}

	final void loadBrands() {
		RequestManager.getParkingEngine().requestBrandList(new CallBack() {

			@Override
			public void onSuccess(String result) {
				// The content view is shown before parsing, so a parse failure happens after the
				// loading state has already been replaced.
				loadingView.showContent();
				List<BrandBean> brandsList = GsonUtils.jsonToRb(result,
						BrandBean.class).getList();
				showBrands(brandsList);
			}

			@Override
			public void onError(String msg) {
				loadingView.showError();
			}

			@Override
			public void onEmpty(String result) {
				loadingView.showEmpty();
			}
		});
	}

	/**
	 * 自定义比较器：依据首字母对品牌进行排序
	 */
	public class MyComparator implements Comparator {
		@Override
		public int compare(Object a, Object b) {
			return this.compareBrands((BrandBean) a, (BrandBean) b);
		}

		public int compareBrands(BrandBean a, BrandBean b) {
			String al = a.getFirst_letter();
			String bl = b.getFirst_letter();
			return al.compareTo(bl);
		}

	}
}
