/*
 * Wraps a Long millisecond value in a Date; a null input throws when unboxed.
 */
package com.leaf.library.util.convert;

import java.util.Date;

public class LongToDate extends BasicConvert<Long, Date> {

	@Override
	public Date doCovert(Object obj) throws Throwable {
		return new Date((Long) obj);
	}

}
