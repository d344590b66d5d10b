/*
 * Opens a SQLite database whose schema comes from the model classes passed to the constructor:
 * TableHelper creates their tables when the database is first created and rebuilds them when the
 * version is raised.
 */
package com.leaf.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.leaf.library.db.util.TableHelper;

public class SmartDBHelper extends SQLiteOpenHelper{

	/**自动初始化表的类型**/
	private Class<?>[] modelClasses;
	
	/**
	 * SQLiteOpenHelper构造函数
	 **/
	public SmartDBHelper(Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version, Class<?>... modelClasses) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TableHelper.createTablesByClasses(db, modelClasses);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping before recreating discards every stored row in these tables on each upgrade.
		TableHelper.dropTablesByClasses(db, modelClasses);
		onCreate(db);
	}

}
