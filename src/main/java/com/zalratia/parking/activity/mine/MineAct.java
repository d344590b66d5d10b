/*
 * Fetches the signed-in user's profile into baseInfo, shows it, and hands that same bean to the
 * editor screens. Nickname and sex changes come back through onActivityResult and address changes
 * through an AddressEvent; both paths update baseInfo, redraw the fields from it and broadcast a
 * refresh action without asking the server again. The EventBus registration made in initData is
 * undone in onDestroy.
 */
package com.zalratia.parking.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.event.AddressEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.IParkingUrl;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

/**
 * 个人资料: avatar, nickname (EditAct), sex (SelectSexAct), address (AddressAct in mode 0).
 */
public class MineAct extends BaseActivity {

	@ViewInject(R.id.iv_avatar)
	private ImageView avatarImage;
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameText;
	@ViewInject(R.id.tv_sex)
	private TextView sexText;
	@ViewInject(R.id.tv_mobile)
	private TextView mobileText;
	@ViewInject(R.id.tv_address)
	private TextView addressText;

	/**
	 * Null until loadBaseInfo first succeeds; later edits are applied to it in place.
	 */
	MyBaseInfoBean baseInfo;

	@Override
	public void initView() {
		setContentView(R.layout.act_mine);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("个人资料");
		// AddressAct answers with an AddressEvent once the server has the new address.
		EventBus.getDefault().register(this);
		loadBaseInfo();
	}

	final void loadBaseInfo() {
		MyBaseInfoBean bean = new MyBaseInfoBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		RequestManager.getUserEngine().requestMyBaseInfo(bean, new CallBack() {
			@Override
			public void onSuccess(String result) {
				// Each success replaces the whole bean with a fresh one from the response.
				baseInfo = GsonUtils.jsonToRb(result, MyBaseInfoBean.class).getObject();
				// SelectSexAct sends this bean back as it is
				baseInfo.setSign_id(SpUserUtil.getSignId(MineAct.this));
				showBaseInfo();
			}

			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(MineAct.this, msg);
			}

			@Override
			public void onEmpty(String msg) {
			}
		});
	}

	private void showBaseInfo() {
		// With no stored image the layout's own avatar stays; the stored value is appended to the
		// file URL prefix to form the full address.
		if (!TextUtils.isEmpty(baseInfo.getUser_img())) {
			ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix + baseInfo.getUser_img(), avatarImage, ParkingUtils.options);
		}
		nicknameText.setText(baseInfo.getUser_name());
		// Sex 1 shows 男; any other value, 0 included, shows 女.
		sexText.setText(baseInfo.getSex() == 1 ? "男" : "女");
		mobileText.setText(baseInfo.getMobile());
		addressText.setText(baseInfo.getAddress());
	}

	@OnClick({R.id.rl_nickname, R.id.rl_sex, R.id.rl_address})
	public void onClick(View v) {
		// Nothing opens before the profile has loaded: the next screens edit this bean.
		if (baseInfo == null || ParkingUtils.isFastDoubleClick()) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
			case R.id.rl_nickname:
				intent = new Intent(this, EditAct.class);
				intent.putExtra(EditAct.EXTRA_TYPE, 1);
				intent.putExtra("MyBaseInfoBean", baseInfo);
				// onActivityResult tells the editors apart by resultCode, not by this request
				// code, so EditAct must answer with 101 as its result code.
				startActivityForResult(intent, 101);
				break;
			case R.id.rl_sex:
				intent = new Intent(this, SelectSexAct.class);
				intent.putExtra("MyBaseInfoBean", baseInfo);
				startActivityForResult(intent, 201);
				break;
			case R.id.rl_address:
				intent = new Intent(this, AddressAct.class);
				intent.putExtra("MyBaseInfoBean", baseInfo);
				// Nothing is awaited here; the change arrives in onEvent.
				startActivity(intent);
				break;
		}
	}

	/**
	 * EditAct answers 101 with the new nickname, SelectSexAct 201 with the new sex, both under
	 * "Modify"; each has already saved it on the server.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving an editor without answering gives null data and changes nothing.
		if (data == null) {
			return;
		}
		if (resultCode == 101) {
			baseInfo.setUser_name(data.getStringExtra("Modify"));
		} else if (resultCode == 201) {
			// A missing "Modify" extra yields 0, which shows as 女.
			baseInfo.setSex(data.getIntExtra("Modify", 0));
		} else {
			return;
		}
		// Redraws from the edited bean rather than reloading the profile.
		showBaseInfo();
		refreshMine();
	}

	/**
	 * Called by EventBus for each AddressEvent posted while this activity is registered.
	 */
	public void onEvent(AddressEvent event) {
		baseInfo.setAddress(event.address);
		showBaseInfo();
		refreshMine();
	}

	/**
	 * MineFragment reloads the user's info on this action.
	 */
	private void refreshMine() {
		sendBroadcast(new Intent("com.zalratia.parking.activity.mine.car.MineAct"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, EventBus would keep delivering AddressEvents to the destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
