/*
 * Static data access for saved map search suggestions (SuggestionInfoBean), using one MapDao
 * created on first use on the shared ShUtils database helper. Single rows are addressed by their
 * key column.
 */
package com.zalratia.parking.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zalratia.parking.entity.SuggestionInfoBean;
import com.zalratia.parking.utils.ShUtils;
import com.leaf.library.db.TemplateDAO;

import java.util.List;

/**
 * 地图Dao
 */
public class MapDao extends TemplateDAO<SuggestionInfoBean, String> {

	private static MapDao instance;

	public MapDao() {
		super(ShUtils.getDbhelper());
	}

	private static MapDao getInstance() {
		if (instance == null) {
			instance = new MapDao();
		}
		return instance;
	}

	/**
	 * 保存搜索地址
	 * 
	 * @param info
	 */
	public static void saveSuggestion(SuggestionInfoBean info) {
		getInstance().insert(info);
	}

	/**
	 * 查询全部
	 * 
	 * @return
	 */
	public static List<SuggestionInfoBean> getAllSuggestions() {
		// Unlike CityDao.getAllCities, the find result is returned as is; an empty list is not
		// mapped to null.
		return getInstance().find();
	}

	/**
	 * 删除一行
	 * 
	 * @param id String 行的key
	 */
	 public static void deleteSuggestion(String id) {
		SQLiteDatabase db = getInstance().getWritableDatabase();
		String whereClause = "key=?";
		String[] whereArgs = { id };
		// Removes each row whose key equals id; an unknown id deletes nothing.
		db.delete(getInstance().getTableName(), whereClause, whereArgs);
	}

	/**
	 * 清空表
	 */
	public static void clearSuggestions() {
		getInstance().deleteAll();
	}

	/**
	 * 更新一行
	 * 
	 * @param info 新的Bean
	 */
	public static void updateSuggestion(SuggestionInfoBean info) {
		SQLiteDatabase db = getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		// All six columns are rewritten from info. key is both written and used in the WHERE
		// clause, so this cannot change a row's key. If no row has that key, nothing is updated.
		values.put("uid", info.getUid());
		values.put("city", info.getCity());
		values.put("district", info.getDistrict());
		values.put("lat", info.getLat());
		values.put("lon", info.getLon());
		values.put("key", info.getKey());
		String whereClause = "key=?";
		String[] whereArgs = { info.getKey() };
		db.update(getInstance().getTableName(), values, whereClause, whereArgs);
	}
}
