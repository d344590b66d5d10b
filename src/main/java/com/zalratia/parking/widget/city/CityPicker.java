/*
 * Builds a three-level tree of provinces, cities and districts from the AREAS table once, in the
 * constructor, and shows each level on a NumberPicker side by side. A province change refills the
 * city wheel and the first city's districts, and a city change refills the districts under the
 * current province. Every fill resets its wheel to index 0, so the three wheel values always point
 * into the same branch of the lists. getCity_string depends on this when it reads them back.
 */
package com.zalratia.parking.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Three wheels, province, city and district, each following the one before it.
 * getCity_string() gives the chosen three names joined.
 */
public class CityPicker extends LinearLayout {

	/** "province:city=district,district;city=district,..." */
	private static final String[] AREAS = {
			"北京市:北京市=东城区,西城区,朝阳区,海淀区,丰台区",
			"上海市:上海市=黄浦区,徐汇区,长宁区,静安区,浦东新区",
			"天津市:天津市=和平区,河东区,河西区,南开区",
			"重庆市:重庆市=渝中区,江北区,南岸区,沙坪坝区",
			"广东省:广州市=越秀区,天河区,海珠区,白云区;深圳市=福田区,罗湖区,南山区,宝安区",
			"浙江省:杭州市=上城区,西湖区,滨江区;宁波市=海曙区,江北区,鄞州区",
			"江苏省:南京市=玄武区,秦淮区,鼓楼区;苏州市=姑苏区,吴中区,虎丘区",
			"四川省:成都市=锦江区,青羊区,武侯区,成华区",
			"湖北省:武汉市=江岸区,武昌区,洪山区,汉阳区",
			"山东省:济南市=历下区,市中区,槐荫区;青岛市=市南区,市北区,崂山区"};

	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private NumberPicker districtPicker;
	/**
	 * Parallel lists: cities.get(p) holds province p's cities, and districts.get(p).get(c) holds
	 * city c's districts, indexed the same way as the wheels.
	 */
	private List<Cityinfo> provinces = new ArrayList<Cityinfo>();
	private List<List<Cityinfo>> cities = new ArrayList<List<Cityinfo>>();
	private List<List<List<Cityinfo>>> districts = new ArrayList<List<List<Cityinfo>>>();

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int p = 0; p < AREAS.length; p++) {
			String[] province = AREAS[p].split(":");
			// Ids encode the path: province p is "p", its city c is "p-c", and that city's
			// district d is "p-c-d". For example, "4-1-2" is the third district of the second city
			// in the fifth entry.
			provinces.add(info(String.valueOf(p), province[0]));
			List<Cityinfo> cityList = new ArrayList<Cityinfo>();
			List<List<Cityinfo>> districtLists = new ArrayList<List<Cityinfo>>();
			// After the ':' an entry holds one or more cities split by ';'. Each city has '=' and
			// then its districts separated by commas, and a missing ':' or '=' makes the indexing
			// below throw.
			String[] cityParts = province[1].split(";");
			for (int c = 0; c < cityParts.length; c++) {
				String[] city = cityParts[c].split("=");
				cityList.add(info(p + "-" + c, city[0]));
				List<Cityinfo> districtList = new ArrayList<Cityinfo>();
				String[] names = city[1].split(",");
				for (int d = 0; d < names.length; d++) {
					districtList.add(info(p + "-" + c + "-" + d, names[d]));
				}
				districtLists.add(districtList);
			}
			cities.add(cityList);
			districts.add(districtLists);
		}
		provincePicker = wheel(context);
		cityPicker = wheel(context);
		districtPicker = wheel(context);
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill(cityPicker, cities.get(newVal));
				// A new province always starts at its first city, so the districts shown are that
				// city's.
				fill(districtPicker, districts.get(newVal).get(0));
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill(districtPicker, districts.get(provincePicker.getValue()).get(newVal));
			}
		});
		// Starts on the first province, its first city and that city's districts.
		fill(provincePicker, provinces);
		fill(cityPicker, cities.get(0));
		fill(districtPicker, districts.get(0).get(0));
	}

	private Cityinfo info(String id, String name) {
		Cityinfo info = new Cityinfo();
		info.setId(id);
		info.setCity_name(name);
		return info;
	}

	private NumberPicker wheel(Context context) {
		NumberPicker picker = new NumberPicker(context);
		// Keeps the wheel's text field from taking focus, so the value can't be typed and no
		// keyboard opens.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private void fill(NumberPicker picker, List<Cityinfo> items) {
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getCity_name();
		}
		// The old names must go before the range shrinks below their count.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// The maximum is the count minus one, so 5 names give the range 0 to 4.
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
	}

	public String getCity_string() {
		int p = provincePicker.getValue();
		int c = cityPicker.getValue();
		String province = provinces.get(p).getCity_name();
		String city = cities.get(p).get(c).getCity_name();
		// A municipality is its own city: its name is not repeated.
		return province + (city.equals(province) ? "" : city)
				+ districts.get(p).get(c).get(districtPicker.getValue()).getCity_name();
	}
}
