/*
 * Maps rows of one SQLite table to objects of the entity type T and back, using reflection over
 * the fields marked @Column. The constructor reads T from the subclass's type arguments, the table
 * name from @Table and the key column from the @Key field. Every query turns cursor rows into
 * fresh T instances through getListFromCursor, and inserts and updates build their ContentValues
 * through setContentValues. The database calls are wrapped so that exceptions are logged rather
 * than thrown.
 */
package com.leaf.library.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.leaf.library.db.annotation.Column;
import com.leaf.library.db.annotation.Key;
import com.leaf.library.db.annotation.Table;
import com.leaf.library.util.BeanTools;
import com.leaf.library.util.CommonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemplateDAO<T, ID> {
	private String tableName;
	private String idColumn;
	private Class<T> clazz;
	private SQLiteOpenHelper dbHelper;
	// 加强DB IO安全
	private static String TAG = "TemplateDAO";
	// Boolean值转换
	private static final int BOOLEAN_VALUE_TURE = 1;
	private static final int BOOLEAN_VALUE_FALSE = 0;
	// 保存时操作类型
	protected static final String TYPE_CREATE = "create";
	protected static final String TYPE_UPDATE = "update";
	protected static final String TYPE_UPDATE_WITH_NULL = "update_with_null";

	/**
	 * 安全获取可读DB
	 **/
	public SQLiteDatabase getReadableDatabase() {
		// The lock is the static TAG string, so it is shared by all TemplateDAO instances; the
		// query and write methods below call dbHelper directly and do not take it.
		synchronized (TAG) {
			return this.dbHelper.getReadableDatabase();
		}
	}

	/**
	 * 安全获取可写DB
	 **/
	public SQLiteDatabase getWritableDatabase() {
		synchronized (TAG) {
			return this.dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Variables: dbHelper、clazz、tableName、idColumn
	 * 
	 * @param dbHelper
	 */
	@SuppressWarnings("unchecked")
	public TemplateDAO(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// getGenericSuperclass only yields a ParameterizedType when this object belongs to a
		// subclass that names T, such as class UserDao extends TemplateDAO<User, Long> or an
		// anonymous subclass; a plain new TemplateDAO<User, Long>(helper) throws
		// ClassCastException here.
		clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		debug("clazz:" + clazz);
		if (clazz.isAnnotationPresent(Table.class)) {
			tableName = clazz.getAnnotation(Table.class).name();
			debug("tableName:" + tableName);
		}
		Field[] fields = BeanTools.getAllFieldsArr(clazz);
		// 取得模型中的主键
		for (Field field : fields) {
			if (field.isAnnotationPresent(Key.class)) {
				debug("### get idColumn");
				Column column = (Column) field.getAnnotation(Column.class);
				idColumn = column.name();
				if (TextUtils.isEmpty(idColumn))
					idColumn = CommonUtil.getSplitString(field.getName());
			}
		}
	}

	/**
	 * 查询并获取所有数据
	 */
	public List<T> find() {
		// All nulls means every column and every row, with no grouping, ordering or limit.
		return find(null, null, null, null, null, null, null);
	}

	/** find */
	public List<T> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// The returned list is never null: after an exception it holds whatever rows were
		// converted before the failure, possibly none.
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = dbHelper.getReadableDatabase().query(tableName, columns, selection,
					selectionArgs, groupBy, having, orderBy, limit);
			getListFromCursor(list, cursor);
		} catch (Exception e) {
			Log.i(TAG, "find:" + e.getMessage(), e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 按主键id查询
	 */
	public T get(ID id) {
		debug("get by " + idColumn);
		String where = idColumn + " = ?";
		// The id is bound as its toString text, so a Long 7 is matched as "7"; a null id throws
		// here, outside find's try block, and only the first matching row is returned, or null
		// when none match.
		String[] whereArgs = new String[] { id.toString() };
		debug("id:" + id);
		debug("where:" + where);
		List<T> list = find(null, where, whereArgs, null, null, null, null);
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}

	/**
	 * 原生SQL查询
	 */
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try {
			// Selected columns whose names match a @Column of T are copied; extra columns are
			// ignored and unmatched fields keep their defaults.
			cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
			getListFromCursor(list, cursor);
			return list;
		} catch (Exception e) {
			Log.i(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	public String getTableName() {
		return tableName;
	}

	private void getListFromCursor(List<T> list, Cursor cursor)
			throws IllegalAccessException, InstantiationException {
		List<Field> fields = BeanTools.getAllFieldsList(clazz);
		// The cursor starts before the first row; moveToNext advances it, and isLast ends the loop
		// once the final row has been read. On an empty cursor moveToNext fails at once and the
		// list is left untouched.
		while (!cursor.isLast() && cursor.moveToNext()) {
			// T needs an accessible no-argument constructor, and each row gets its own instance.
			T entity = (T) clazz.newInstance();
			for (Field field : fields) {
				Column column = field.getAnnotation(Column.class);
				if (column == null) {
					continue;
				}
				field.setAccessible(true);
				Class<?> typeClass = field.getType();
				String columnName = column.name();
				// 列名为空时，由字段名生成列名
				if (TextUtils.isEmpty(columnName)) {
					columnName = CommonUtil.getSplitString(field.getName());
				}
				int index = cursor.getColumnIndex(columnName);
				// A field whose column is absent from the result, for example when the columns
				// argument narrows the projection, keeps its default value.
				if (index < 0) {
					Log.i( TAG, "columnName:" + columnName + " is not exists");
					continue;
				}
				// A field of a type not matched below, such as primitive char, is logged and left
				// unset.
				if (int.class.equals(typeClass)
						|| Integer.class.equals(typeClass)) {
					field.set(entity, cursor.getInt(index));
				} else if (String.class.equals(typeClass)) {
					field.set(entity, cursor.getString(index));
				} else if (long.class.equals(typeClass)
						|| Long.class.equals(typeClass)) {
					field.set(entity, cursor.getLong(index));
				} else if (float.class.equals(typeClass)
						|| Float.class.equals(typeClass)) {
					field.set(entity, cursor.getFloat(index));
				} else if (short.class.equals(typeClass)
						|| Short.class.equals(typeClass)) {
					field.set(entity, cursor.getShort(index));
				} else if (double.class.equals(typeClass)
						|| Double.class.equals(typeClass)) {
					field.set(entity, cursor.getDouble(index));
				} else if (byte[].class.equals(typeClass)) {
					field.set(entity, cursor.getBlob(index));
				} else if (Character.class.equals(typeClass)) {
					String str = cursor.getString(index);
					if (str != null && str.length() > 0) {
						field.set(entity, str.charAt(0));
					}
				} else if (boolean.class.equals(typeClass)
						|| Boolean.class.equals(typeClass)) {
					// Only the stored value 1 reads as true; 0 or 2 both give false.
					field.set(
							entity,
							cursor.getInt(index) == BOOLEAN_VALUE_TURE ? true
									: false);
				} else if (Date.class.equals(typeClass)) {
					long date = cursor.getLong(index);
					// A value of 0 or below leaves the field unset, so a date at or before the
					// 1970 epoch is not restored.
					if (date > 0) {
						field.set(entity, new Date(date));
					}
				} else if (java.sql.Date.class.equals(typeClass)) {
					long date = cursor.getLong(index);
					if (date > 0) {
						field.set(entity, new java.sql.Date(date));
					}
				} else {
					Log.i(TAG,
							"列名:" + columnName + "类型不支持:"
									+ typeClass);
				}

			}
			list.add(entity);
		}
	}

	/**
	 * 插入数据
	 */
	public int insert(T entity) {
		// Returns the new row id narrowed to int, or -1 when building the values or the insert
		// fails.
		int pk = -1;
		debug("inset####################");
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			setContentValues(entity, values, TYPE_CREATE);
			pk = (int) db.insert(tableName, null, values);
		} catch (Exception e) {
			Log.i(TAG, "insert:" + e.getMessage(), e);
		}
		return pk;
	}

	/**
	 * 按主键删除
	 * @param id
	 */
	public void delete(ID id) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String where = idColumn + " = ?";
			String[] whereArgs = new String[] { id.toString() };
			debug("delelte where " + where + " " + whereArgs);
			// Removes the rows whose key column equals the id's text; no match is not an error.
			db.delete(tableName, where, whereArgs);
		} catch (Exception e) {
			Log.i(TAG, "delelte all:" + e.getMessage(), e);
		}
	}

	/**
	 * 删除所有
	 */
	public void deleteAll() {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			debug("delelte all");
			// A null where clause deletes every row of the table.
			db.delete(tableName, null, null);
		} catch (Exception e) {
			Log.i(TAG, "delelte all:" + e.getMessage(), e);
		}
	}

	/**
	 * 更新数据:排除空数据
	 */
	public void update(T entity) {
		debug("update by " + idColumn);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// TYPE_UPDATE leaves out null fields, so those columns keep their stored values.
			setContentValues(entity, values, TYPE_UPDATE);
			String where = idColumn + " = ?";
			// The key value is taken back out of values and moved into the WHERE clause so the key
			// column itself is not rewritten; if the key field is null it was never added,
			// toString then throws and the exception is only logged.
			Object idTemp = values.get(idColumn);
			values.remove(idColumn);
			debug("id:" + idTemp);
			debug("where:" + where);
			String[] whereArgs = new String[] { idTemp.toString() };
			db.update(tableName, values, where, whereArgs);
		} catch (Exception e) {
			Log.i(TAG, "update:" + e.getMessage(), e);
		}
	}

	/**
	 * 更新数据:包含所有数据更新包含null
	 */
	public void updateWithNull(T entity) {
		debug("update by " + idColumn);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Null fields become SQL NULL here, so every mapped column except the key is
			// overwritten.
			setContentValues(entity, values, TYPE_UPDATE_WITH_NULL);
			String where = idColumn + " = ?";
			Object idTemp = values.get(idColumn);
			values.remove(idColumn);
			debug("id:" + idTemp);
			debug("where:" + where);
			String[] whereArgs = new String[] { idTemp.toString() };
			db.update(tableName, values, where, whereArgs);
		} catch (Exception e) {
			Log.d(TAG, "updateWithNull:" + e.getMessage(), e);
		}
	}

	private void setContentValues(T entity, ContentValues values,
			String typeStr) throws IllegalAccessException {

		Field[] fields = BeanTools.getAllFieldsArr(clazz);
		for (Field field : fields) {
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				field.setAccessible(true);
				Object objTmp = field.get(entity);
				// Nulls pass on only for updateWithNull; create and update skip them.
				if (objTmp == null
						&& !TemplateDAO.TYPE_UPDATE_WITH_NULL.equals(typeStr)) {
					continue;
				}
				// 0、非create操作 || 1、非主键 || 3、非自动增长ID 则继续
				Key key = field.getAnnotation(Key.class);
				// On insert an auto-increasing key is left out so SQLite assigns it; on updates a
				// non-null key stays in values, where update and updateWithNull read it back as
				// the WHERE value.
				if (TYPE_CREATE.equals(typeStr) && key != null
						&& key.autoIncrease()) {
					continue;
				}

				String columnName = column.name();
				if (TextUtils.isEmpty(columnName))
					columnName = CommonUtil.getSplitString(field.getName());
				// Booleans are stored as 1 or 0, dates as epoch milliseconds and byte arrays as
				// blobs, matching what getListFromCursor reads back.
				if (Boolean.class.isInstance(objTmp)) {
					if ((Boolean) objTmp) {
						values.put(columnName, BOOLEAN_VALUE_TURE);
					} else {
						values.put(columnName, BOOLEAN_VALUE_FALSE);
					}
				} else if (Date.class.isInstance(objTmp)) {
					values.put(columnName, ((Date) objTmp).getTime());
				} else if (java.sql.Date.class.isInstance(objTmp)) {
					values.put(columnName, ((java.sql.Date) objTmp).getTime());
				} else if (byte[].class.isInstance(objTmp)) {
					values.put(columnName, (byte[]) objTmp);
				} else {
					// Other values are stored as text from toString, e.g. Integer 5 becomes "5". A
					// null becomes SQL NULL, which is what updateWithNull writes for null fields.
					if (objTmp == null) {
						values.putNull(columnName);
					} else {
						values.put(columnName, objTmp.toString());
					}
				}

			}
		}
	}

	private void debug(Object msg) {
		// Messages are logged at info level, and null messages are dropped.
		if (msg != null)
			Log.i(TAG, msg.toString());
	}
}
