/*
 * Base for typed converters: the constructor reads the two type arguments a subclass passes to
 * BasicConvert, so a subclass must name concrete classes such as Date and String, and doCovert
 * does the conversion.
 */
package com.leaf.library.util.convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BasicConvert<F, T> {

	private Class<F> fromCls;

	private Class<T> toCls;

	@SuppressWarnings("unchecked")
	public BasicConvert() {
		ParameterizedType type = (ParameterizedType) getClass()
				.getGenericSuperclass();
		Type[] params = type.getActualTypeArguments();
		fromCls = (Class<F>) params[0];
		toCls = (Class<T>) params[1];
	}

	public Class<F> getFromCls() {
		return fromCls;
	}

	public Class<T> getToCls() {
		return toCls;
	}

	public abstract T doCovert(Object obj) throws Throwable;
}
