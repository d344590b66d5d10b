/*
 * Acts only on JPush custom-message broadcasts; any other action returns at once. Each message is
 * stored with a fresh UUID and the local receive time. Two broadcasts then go out: one to refresh
 * the message list, and one carrying gone=false for the main screen's badge.
 */
package com.zalratia.parking.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.MsgAct;
import com.zalratia.parking.db.MessageDao;
import com.zalratia.parking.entity.MsgEntity;

import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

/**
 * Saves each JPush custom message for MsgAct and tells the message screen and the main screen's
 * badge about it.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		MsgEntity msg = new MsgEntity();
		// A new UUID for each arrival, so two identical messages still get different ids.
		msg.setMsg_id(UUID.randomUUID().toString());
		msg.setSend_time(ParkingUtils.getCurrentTime());
		msg.setDescription(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		// The message is saved before the broadcasts, so a receiver that reloads from the store
		// sees it.
		MessageDao.saveMessage(msg);
		context.sendBroadcast(new Intent(MsgAct.MESSAGE_UPDATE_ACTION));
		Intent badge = new Intent(MainActivity.UPDATE_MESSAGE_ACTION);
		badge.putExtra("gone", false);
		context.sendBroadcast(badge);
	}
}
