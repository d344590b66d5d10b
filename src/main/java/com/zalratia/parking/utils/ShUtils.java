/*
 * Lazily builds one shared SQLiteOpenHelper for the app database on the first getDbhelper call and
 * returns that same instance on every later call; the four entity classes handed to it at creation
 * are the tables it keeps.
 */
package com.zalratia.parking.utils;

import android.database.sqlite.SQLiteOpenHelper;

import com.leaf.library.db.SmartDBHelper;
import com.zalratia.parking.MyApplication;
import com.zalratia.parking.entity.CityBean;
import com.zalratia.parking.entity.FaultCodeEntity;
import com.zalratia.parking.entity.MsgEntity;
import com.zalratia.parking.entity.SuggestionInfoBean;

public class ShUtils {

	private static SQLiteOpenHelper dbHelper;

	/** The app's database, with one table for each bean the DAOs keep. */
	public static SQLiteOpenHelper getDbhelper() {
		// Only the first call creates the helper, at schema version 1; every later call skips this
		// block and reuses it.
		if (dbHelper == null) {
			dbHelper = new SmartDBHelper(MyApplication.getInstance(), "parking.db", null, 1,
					CityBean.class, SuggestionInfoBean.class, FaultCodeEntity.class, MsgEntity.class);
		}
		return dbHelper;
	}
}
