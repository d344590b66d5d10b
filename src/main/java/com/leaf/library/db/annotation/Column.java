package com.leaf.library.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field stored in a table column. An empty name is made from the field name (cityId gives
 * city_id), an empty type from the field type; a positive length follows the type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name() default "";

	String type() default "";

	int length() default 0;
}
