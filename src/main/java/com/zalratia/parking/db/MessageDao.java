/*
 * Static data access for MsgEntity messages, using one MessageDao created on first use on the
 * shared ShUtils database helper. Messages can be saved, listed, deleted by msg_id, or cleared.
 */
package com.zalratia.parking.db;

import android.database.sqlite.SQLiteDatabase;

import com.zalratia.parking.entity.MsgEntity;
import com.zalratia.parking.utils.ShUtils;
import com.leaf.library.db.TemplateDAO;

import java.util.List;

/**
 * 消息Dao
 */
public class MessageDao extends TemplateDAO<MsgEntity, String> {

	private static MessageDao instance;

	public MessageDao() {
		super(ShUtils.getDbhelper());
	}

	private static MessageDao getInstance() {
		if (instance == null) {
			instance = new MessageDao();
		}
		return instance;
	}

	/**
	 * 保存消息
	 * 
	 * @param info
	 */
	public static void saveMessage(MsgEntity info) {
		getInstance().insert(info);
	}

	
	/**
	 * 查询全部消息
	 * 
	 * @return
	 */
	public static List<MsgEntity> getAllMessages() {
		// No filter is passed, only an order clause of send_time desc, so rows come back with the
		// largest send_time first.
		return getInstance().find(null, null, null, null, null, "send_time desc", null);
	}

	/**
	 * 删除一行
	 * 
	 * @param msg_id String msg_id
	 */
	 public static void deleteMessage(String msg_id) {
		SQLiteDatabase db = getInstance().getWritableDatabase();
		String whereClause = "msg_id=?";
		String[] whereArgs = { msg_id };
		// Deletes rows whose msg_id equals the argument; if none match, nothing is deleted.
		db.delete(getInstance().getTableName(), whereClause, whereArgs);
	}

	/**
	 * 清空表
	 */
	public static void clearMessages() {
		getInstance().deleteAll();
	}

}
