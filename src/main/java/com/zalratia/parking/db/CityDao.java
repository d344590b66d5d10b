/*
 * Static data access for CityBean rows, backed by one CityDao that is created on first use and
 * built on the shared database helper from ShUtils.
 */
package com.zalratia.parking.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zalratia.parking.entity.CityBean;
import com.zalratia.parking.utils.ShUtils;
import com.leaf.library.db.TemplateDAO;

import java.util.List;

public class CityDao extends TemplateDAO<CityBean, String> {

	private static CityDao instance;

	public CityDao() {
		super(ShUtils.getDbhelper());
	}

	private static CityDao getInstance() {
		if (instance == null) {
			instance = new CityDao();
		}
		return instance;
	}

	/**
	 * 删除原有城市，保存新城市
	 * 
	 * @param info
	 */
	public static void replaceCity(CityBean info) {
		// Runs deleteAll before insert, so afterwards the given city is the only row this DAO has
		// written since the clear.
		getInstance().deleteAll();
		getInstance().insert(info);
	}

	public static void setCityUsed(String cityId){
		SQLiteDatabase db = getInstance().getWritableDatabase();
		ContentValues cv =new ContentValues();
		// Matching rows get is_use set to 1 and first_letter set to the literal 历史. An unknown
		// cityId updates zero rows, and nothing reports that.
		cv.put("is_use",1);
		cv.put("first_letter", "历史");
		db.update(getInstance().getTableName(), cv, "city_id=?", new String[] {cityId});
	}

	/**
	 * 根据城市ID查询城市信息
	 * 
	 * @param cityId 城市id
	 * @return
	 */
	public static CityBean getCityById(String cityId) {
		String[] selectArgs = { cityId };
		List<CityBean> infoList = getInstance().find(null, "city_id=?", selectArgs, null, null, null, null);
		// Returns only the first match, or null when there is none; callers must handle null.
		if (infoList != null && infoList.size() > 0) {
			return infoList.get(0);
		}
		return null;
	}
	
	/**
	 * 查询全部城市列表
	 * @return
	 */
	public static List<CityBean> getAllCities() {
		List<CityBean> infoList = getInstance().find();
		// An empty result is turned into null, so callers must check for null rather than for an
		// empty list.
		if (infoList != null && infoList.size() > 0) {
			return infoList;
		}
		return null;
	}
}
