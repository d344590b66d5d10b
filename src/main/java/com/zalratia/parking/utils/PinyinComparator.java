/*
 * Orders cities by sort letter: "@" comes before every other letter and "#" after every other,
 * remaining letters compare as plain strings, and equal letters compare as 0.
 */
package com.zalratia.parking.utils;

import com.zalratia.parking.entity.OffLineCityBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<OffLineCityBean> {
	
	public int compare(OffLineCityBean o1, OffLineCityBean o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
