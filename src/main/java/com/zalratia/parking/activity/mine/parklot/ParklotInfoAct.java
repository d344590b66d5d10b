/*
 * Shows the name, number, address, property phone and photos of one parking space. initData uses
 * the space from the intent when one is there. Otherwise loadSpace asks for the user's spaces list
 * and picks the entry at the given position. Both routes end in showSpace, which fills the text
 * views and rebuilds the photo strip. The nested event carries a changed space and a type code.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CarSpaceBean;
import com.zalratia.parking.entity.CarSpaceStateRequestBean;
import com.zalratia.parking.entity.PictureBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.IParkingUrl;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/**
 * 车位信息: one of the user's spaces. ParkAdp passes the space ("parking_kind") and its position
 * ("Lease"); DealAct passes only the position, and the space is then read from the user's list.
 */
public class ParklotInfoAct extends BaseActivity {

	@ViewInject(R.id.tv_parklot_name)
	private TextView nameText;
	@ViewInject(R.id.tv_parklot_number)
	private TextView numberText;
	@ViewInject(R.id.tv_parklot_address)
	private TextView addressText;
	@ViewInject(R.id.tv_parklot_phone)
	private TextView phoneText;
	@ViewInject(R.id.ll_parklot_photos)
	private LinearLayout photosLayout;

	/**
	 * The index into the user's spaces list, used only when the intent carries no space object.
	 */
	private int position;

	@Override
	public void initView() {
		setContentView(R.layout.act_parklotinfo);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("车位信息");
		// Without a "Lease" extra the position is 0, so the first space in the list is used.
		position = getIntent().getIntExtra("Lease", 0);
		CarSpaceBean space = (CarSpaceBean) getIntent().getSerializableExtra("parking_kind");
		if (space != null) {
			showSpace(space);
		} else {
			loadSpace();
		}
	}

	final void loadSpace() {
		CarSpaceStateRequestBean bean = new CarSpaceStateRequestBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		RequestManager.getParkingEngine().requestMySpacesList(bean, new CallBack() {
			@Override
			public void onSuccess(String result) {
				List<CarSpaceBean> spaces = GsonUtils.jsonToRb(result, CarSpaceBean.class).getList();
				// A position at or beyond the list size shows nothing and raises no toast. For
				// example, position 3 with two spaces leaves every field empty.
				if (position < spaces.size()) {
					showSpace(spaces.get(position));
				}
			}

			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(ParklotInfoAct.this, msg);
			}

			@Override
			public void onEmpty(String msg) {
				MyToastUtils.showShortToast(ParklotInfoAct.this, "暂无车位");
			}
		});
	}

	private void showSpace(CarSpaceBean space) {
		nameText.setText(space.getParking_name());
		numberText.setText(space.getSpaces_number());
		addressText.setText(space.getParking_address());
		phoneText.setText(space.getProperty_phone());
		// Clearing first means a second call replaces the photos instead of adding to them.
		photosLayout.removeAllViews();
		if (space.getList() != null) {
			// Thumbnails are 80dp squares, converted to pixels, with a 10dp gap on the right of
			// each.
			int size = ParkingUtils.dip2px(this, 80);
			for (PictureBean picture : space.getList()) {
				ImageView photo = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = ParkingUtils.dip2px(this, 10);
				photo.setLayoutParams(params);
				photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The image URL is the file prefix followed by the picture's file id, loaded into
				// the new view with the shared display options.
				ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix + picture.getFile_id(), photo, ParkingUtils.options);
				photosLayout.addView(photo);
			}
		}
		// The strip is hidden when no photo was added, including when the space's picture list is
		// null.
		photosLayout.setVisibility(photosLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Posted when the user's spaces or their leases change; ParkmoreFragment reloads the list.
	 */
	public static class CarSpaceModifyEvent {
		public CarSpaceBean carSpace;
		public int type;

		public CarSpaceModifyEvent(CarSpaceBean carSpace, int type) {
			this.carSpace = carSpace;
			this.type = type;
		}
	}
}
