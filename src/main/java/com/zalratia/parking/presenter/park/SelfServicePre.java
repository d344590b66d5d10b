/*
 * Sends "add favorite" and "mark parking space" requests for the current user and reports the
 * outcome on the attached SelfServiceView. Each method builds a new FavoriteBean, adds the sign id
 * from SpUserUtil and calls the parking engine. An empty response is ignored in both, so the view
 * gets no feedback in that case.
 */
package com.zalratia.parking.presenter.park;

import android.content.Context;

import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.FavoriteBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.park.SelfServiceView;

public class SelfServicePre extends
		BasePresenter<SelfServicePre, SelfServiceView> {
	/**
	 * Set by attachView; both request callbacks use it, so it must be attached before a response
	 * arrives.
	 */
	private SelfServiceView view;
	private Context context;

	public SelfServicePre(Context context) {
		this.context = context;
	}

	@Override
	public SelfServicePre attachView(SelfServiceView view) {
		this.view = view;
		return this;
	}

	@Override
	public void release() {

	}

	/**
	 * 添加收藏
	 * 
	 * @param parkingID
	 *            停车场id
	 * @param p_id
	 *            车牌号id
	 */
	public void addFavorite(String parkingID, String p_id) {
		FavoriteBean bean = new FavoriteBean();
		bean.setParking_id(parkingID);
		bean.setPlate_id(p_id);
		bean.setSign_id(SpUserUtil.getSignId(context));
		// The raw success string goes to showMessage, and errors go to showError.
		RequestManager.getParkingEngine().addFavorite(bean, new CallBack() {

			@Override
			public void onSuccess(String result) {
				view.showMessage(result);

			}

			@Override
			public void onError(String errMsg) {
				view.showError(errMsg);

			}

			@Override
			public void onEmpty(String errMsg) {

			}
		});
	}

	/**
	 * 标记车位
	 * 
	 * @param parking_id
	 * @param space_mark
	 * @param carNo
	 */
	public void submitSpaceMark(String parking_id, String space_mark,
			String carNo) {

		FavoriteBean bean = new FavoriteBean();
		bean.setParking_id(parking_id);
		bean.setSign_id(SpUserUtil.getSignId(context));
		bean.setSpaces_mark(space_mark);
		bean.setCarNo(carNo);
		// Here success text goes to showWarning and errors go to showNotice, unlike addFavorite.
		RequestManager.getParkingEngine().markParkingSpace(bean, new CallBack() {

			@Override
			public void onSuccess(String result) {
				view.showWarning(result);

			}

			@Override
			public void onError(String errMsg) {
				view.showNotice(errMsg);

			}

			@Override
			public void onEmpty(String errMsg) {

			}
		});

	}

}
