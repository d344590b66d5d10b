/*
 * Builds and runs SQLite CREATE TABLE and DROP TABLE statements from annotated classes by
 * reflection. The table name comes from the class's Table annotation, and only fields with a
 * Column annotation become columns, typed by the annotation or by getColumnType. The batch methods
 * apply createTable or dropTable to each class in array order.
 */
package com.leaf.library.db.util;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.leaf.library.db.annotation.Column;
import com.leaf.library.db.annotation.Key;
import com.leaf.library.db.annotation.Table;
import com.leaf.library.util.BeanTools;
import com.leaf.library.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 数据表帮助类
 * TableHelper
 */
public class TableHelper {

	private static final String TAG = "TableHelper";

	public static <T> void createTablesByClasses(SQLiteDatabase db, Class<?>[] clazzs) {
		for (Class<?> clazz : clazzs) {
			createTable(db, clazz);
		}
	}

	public static <T> void dropTablesByClasses(SQLiteDatabase db, Class<?>[] clazzs) {
		for (Class<?> clazz : clazzs) {
			dropTable(db, clazz);
		}
	}

	public static <T> void createTable(SQLiteDatabase db, Class<T> clazz) {
		String tableName = "";
		if (clazz.isAnnotationPresent(Table.class)) {
			Table table = clazz.getAnnotation(Table.class);
			tableName = table.name();
			debug("tableName:" + tableName);
		}
		StringBuilder sb = new StringBuilder();

		sb.append("CREATE TABLE ").append(tableName).append(" (");
		Field[] fields = BeanTools.getAllFieldsArr(clazz);
		debug(fields.length);
		for (Field f : fields) {
			debug(f.getName());
			Column column = null;
			if (f.isAnnotationPresent(Column.class)) {
				column = (Column) f.getAnnotation(Column.class);
				String columnType = column.type();
				String columnName = column.name();
				int length = column.length();
				Class<?> type = f.getType();
				// An empty annotation type falls back to the Java type mapping, e.g. an int field
				// becomes INTEGER.
				if (TextUtils.isEmpty(columnType)) {
					columnType = getColumnType(type);
				}
				// An empty annotation name falls back to one derived from the field name by
				// CommonUtil.getSplitString.
				if (TextUtils.isEmpty(columnName)) {
					columnName = CommonUtil.getSplitString(f.getName());
				}
				sb.append(columnName + " " + columnType);
				// Only a positive length adds a size suffix, e.g. type TEXT with length 20 gives
				// TEXT(20).
				if (length > 0) {
					sb.append("(" + length + ")");
				}
				if (f.isAnnotationPresent(Key.class)) {
					Key key = f.getAnnotation(Key.class);
					sb.append(" primary key");
					// Autoincrement is added only for int or Integer keys; a long key with
					// autoIncrease set gets just primary key.
					if (key.autoIncrease() && (type == Integer.TYPE || type == Integer.class)) {
						sb.append(" autoincrement");
					}
				}
				sb.append(", ");
			}
		}
		// Deletes only the comma of the last separator, so "(id INTEGER, name TEXT, " becomes "(id
		// INTEGER, name TEXT )" once the parenthesis is appended.
		sb.delete(sb.length() - 2, sb.length() - 1);
		sb.append(")");
		String sql = sb.toString();
		debug("sql:" + sql);
		db.execSQL(sql);
	}

	public static <T> void dropTable(SQLiteDatabase db, Class<T> clazz) {
		String tableName = "";
		if (clazz.isAnnotationPresent(Table.class)) {
			Table table = clazz.getAnnotation(Table.class);
			tableName = table.name();
			debug("tableName:" + tableName);
		}
		String sql = "DROP TABLE IF EXISTS " + tableName;
		db.execSQL(sql);
	}

	/**
	 * String and any unlisted type map to TEXT; both Date classes map to BIGINT, and short maps to
	 * INT.
	 */
	private static String getColumnType(Class<?> type) {
		String ret = "TEXT";
		if (String.class == type) {
			ret = "TEXT";
		} else if ((Integer.TYPE == type) || (Integer.class == type)) {
			ret = "INTEGER";
		} else if ((Long.TYPE == type) || (Long.class == type)) {
			ret = "BIGINT";
		} else if ((Float.TYPE == type) || (Float.class == type)) {
			ret = "FLOAT";
		} else if ((Short.TYPE == type) || (Short.class == type)) {
			ret = "INT";
		} else if ((Double.TYPE == type) || (Double.class == type)) {
			ret = "DOUBLE";
		} else if (byte[].class == type) {
			ret = "BLOB";
		} else if (Date.class == type) {
			ret = "BIGINT";
		} else if (java.sql.Date.class == type) {
			ret = "BIGINT";
		}
		return ret;
	}

	private static void debug(Object o) {
		if (o != null) {
			Log.i(TAG, o.toString());
		}
	}
}
