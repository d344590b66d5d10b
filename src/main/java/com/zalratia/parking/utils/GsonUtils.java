/*
 * Converts between JSON strings and objects using the bundled Gson, creating a new Gson on every
 * call. jsonToRb describes the generic ResultBean wrapper at runtime through type, so Gson knows
 * the element class as well as the wrapper class when it deserializes.
 */
package com.zalratia.parking.utils;

import com.zalratia.parking.entity.ResultBean;
import com.tandong.sa.json.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonUtils {
	/**
	 * json字符串转bean
	 * 
	 * @param json
	 * @param beanClass
	 * @return
	 */
	public static <T> T json2Bean(String json, Class<T> beanClass) {
		T t = new Gson().fromJson(json, beanClass);
		return t;
	}

	/**
	 * 
	 * bean转json字符串
	 * 
	 * @param bean
	 * @return
	 */

	public static String bean2Json(Object bean) {
		String json = new Gson().toJson(bean);
		return json;

	}

	public static <T> ResultBean<T> jsonToRb(String json, Class<T> beanClass) {
		Gson gson = new Gson();

		// For beanClass User this describes ResultBean<User>, with no owner type, so Gson can
		// build the nested value as a User.
		Type rbType = type(ResultBean.class, beanClass);

		return (ResultBean<T>) gson.fromJson(json, rbType);
	}

	/**
	 * 生成参数化类型
	 * 
	 * @param rawType
	 * @param typeArguments
	 * @return
	 */
	static ParameterizedType type(final Class<?> rawType, final Type... typeArguments) {
		return new ParameterizedType() {
			@Override
			public Type getRawType() {
				return rawType;
			}

			@Override
			public Type[] getActualTypeArguments() {
				return typeArguments;
			}

			@Override
			public Type getOwnerType() {
				return null;
			}
		};
	}

}
