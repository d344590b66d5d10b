/*
 * Gathers a class's instance fields by reflection along its superclass chain and returns them as a
 * list or array.
 */
package com.leaf.library.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class BeanTools {

	/** The instance fields of clazz and its superclasses, superclass fields first. */
	public static List<Field> getAllFieldsList(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		if (clazz == null || clazz == Object.class) {
			return fields;
		}
		// Recursing before adding this class's own fields puts superclass fields first; the
		// recursion stops at Object or a null superclass.
		fields.addAll(getAllFieldsList(clazz.getSuperclass()));
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				fields.add(field);
			}
		}
		return fields;
	}

	public static Field[] getAllFieldsArr(Class<?> clazz) {
		List<Field> fields = getAllFieldsList(clazz);
		return fields.toArray(new Field[fields.size()]);
	}
}
