/*
 * Formats a Date as text in the yyyy-MM-dd HH:mm:ss pattern through CommonUtil.
 */
package com.leaf.library.util.convert;

import com.leaf.library.util.CommonUtil;

import java.util.Date;

public class DateToString extends BasicConvert<Date, String> {

	@Override
	public String doCovert(Object obj) throws Throwable {
		return CommonUtil.formateDateToString((Date) obj, "yyyy-MM-dd HH:mm:ss");
	}

}
