/*
 * Shows the stored system messages in a swipeable list and lets the user delete one message by
 * swiping or clear them all after a confirm dialog. Every change goes through loadMessages, which
 * re-reads the full list from MessageDao and then either creates the adapter or gives the existing
 * one the new list. Changes include a clear, a single delete and a MESSAGE_UPDATE_ACTION
 * broadcast. The right-hand clear button is hidden whenever the store is found empty.
 */
package com.zalratia.parking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.MsgAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.db.MessageDao;
import com.zalratia.parking.entity.MsgEntity;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.swipemenulistview.SwipeMenu;
import com.zalratia.parking.view.swipemenulistview.SwipeMenuCreator;
import com.zalratia.parking.view.swipemenulistview.SwipeMenuItem;
import com.zalratia.parking.view.swipemenulistview.SwipeMenuListView;
import com.zalratia.parking.widget.GlobalDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class MsgAct extends BaseActivity {
	/**
	 * Action the inner receiver listens for; any broadcast with it makes this screen reload its
	 * list while the receiver is registered.
	 */
	public static final String MESSAGE_UPDATE_ACTION = "com.update.message";
	@ViewInject(R.id.plv)
	private SwipeMenuListView messageListView;
	private MsgAdp messageAdapter;
	/**
	 * Must match what the adapter shows, because the swipe-delete handler looks up the tapped row
	 * by position here; loadMessages reassigns this list and the adapter's list together.
	 */
	List<MsgEntity> messages;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;

	private MessageBroadCastReceiver messageReceiver;

	@Override
	public void initView() {
		setContentView(R.layout.act_msg);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("系统消息");
		loadingView.setNoContentTxt("暂无消息");
		loadingView.loadComplete();
		setRightButton("一键清空", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final GlobalDialog mDialog = new GlobalDialog(MsgAct.this)
						.build();
				mDialog.setNoticeStyle();
				mDialog.setCancelable(false);
				mDialog.setContent("");
				mDialog.setClickListener(new GlobalDialog.DialogClickListener() {
					@Override
					public void onConfirm() {
						// Clears storage first so the following reload reads an empty list and
						// switches the loading view to its no-content state.
						MessageDao.clearMessages();
						setRightVisible(false);
						loadMessages();
					}
				});
				mDialog.setCancelButton("取消", null);
				mDialog.show();
			}
		});
		// Hides the clear button at start when nothing is stored; this is a separate DAO read from
		// the one loadMessages does below.
		if (MessageDao.getAllMessages().size() == 0) {
			this.setRightVisible(false);
		}

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void createMenu(SwipeMenu menu) {
				// Only rows of view type 0 get a delete item; any other type ends up with an empty
				// menu.
				switch (menu.getViewType()) {
				case 0:
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getApplicationContext());
					deleteItem.setBackground(R.color.delete_red);
					// Width of 80dp converted to pixels for the screen density.
					deleteItem.setWidth(ParkingUtils.dip2px(MsgAct.this, 80f));
					deleteItem.setTitle("删除");
					deleteItem.setTitleSize(14);
					deleteItem.setTitleColor(Color.parseColor("#ffffff"));
					menu.addMenuItem(deleteItem);
					break;
				}
			}
		};
		messageListView.setMenuCreator(creator);
		messageListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the only item added by the creator, so it means delete; the
						// message is removed by its msg_id and the whole list is then reloaded.
						switch (index) {
						case 0:
							MessageDao.deleteMessage(messages.get(position)
									.getMsg_id());
							loadMessages();
							break;
						}
						return false;
					}
				});
		messageListView.setSwipeDirection(1);
		loadMessages();
	}

	@OnClick({ R.id.rl_back })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			// finish() only schedules the close, so this broadcast still goes out; the "gone"
			// extra tells the main screen's receiver the user left this screen.
			Intent intent = new Intent("com.main.update.message");
			intent.putExtra("gone", true);
			MsgAct.this.sendBroadcast(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Re-reads every message from the DAO on each call; with an empty result it shows the
	 * no-content view and hides the clear button, and the adapter is created once and reused
	 * afterwards.
	 */
	final void loadMessages() {
		messages = MessageDao.getAllMessages();
		if (messages.size() == 0) {
			loadingView.noContent();
			setRightVisible(false);
		}
		if (messageAdapter == null) {
			messageAdapter = new MsgAdp(this, messages);
			messageListView.setAdapter(messageAdapter);
		} else {
			messageAdapter.setMessages(messages);
		}


	}

	@Override
	protected void onStart() {
		super.onStart();
		// The null check keeps onStart from registering a second receiver when it runs again after
		// onStop.
		if (messageReceiver == null) {
			messageReceiver = new MessageBroadCastReceiver();
			registerReceiver(messageReceiver, new IntentFilter(
					MESSAGE_UPDATE_ACTION));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when onStart created the receiver.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
	}

	class MessageBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			loadMessages();

		}

	}

}
