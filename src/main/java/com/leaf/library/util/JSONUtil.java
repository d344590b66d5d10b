/*
 * Turns a JSON object into a new bean by reflection, taking the field list, inherited fields
 * included, from BeanTools and picking the JSON getter from each field's declared type.
 */
package com.leaf.library.util;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class JSONUtil {

	/** A new clazz whose fields take the JSON values of the same names. */
	public static <T> T toBean(JSONObject json, Class<T> clazz) throws Exception {
		T bean = clazz.newInstance();
		for (Field field : BeanTools.getAllFieldsList(clazz)) {
			String name = field.getName();
			// isNull is true for absent keys and JSON null alike, so those fields keep their
			// constructor values.
			if (json.isNull(name)) {
				continue;
			}
			field.setAccessible(true);
			Class<?> type = field.getType();
			if (type == int.class || type == Integer.class) {
				field.set(bean, json.getInt(name));
			} else if (type == long.class || type == Long.class) {
				field.set(bean, json.getLong(name));
			} else if (type == double.class || type == Double.class) {
				field.set(bean, json.getDouble(name));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(bean, json.getBoolean(name));
			} else if (type == String.class) {
				field.set(bean, json.getString(name));
			}
		}
		return bean;
	}
}
