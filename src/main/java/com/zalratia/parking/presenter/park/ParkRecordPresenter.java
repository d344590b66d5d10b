/*
 * Loads parking records for the attached ParkRecordView in one of two modes fixed at construction.
 * The result is kept in a list that accumulates across pages and is bound to an ArrearsAdp. Mode 1
 * requests a paged payment list, mode 2 requests an arrearage list keyed only by the user, and any
 * other mode sends nothing. The view receives the raw result and is expected to pass it back to
 * bindRecords for parsing and display.
 */
package com.zalratia.parking.presenter.park;

import android.content.Context;

import com.zalratia.parking.adapter.ArrearsAdp;
import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.ParkHisBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.park.ParkRecordView;

import java.util.ArrayList;
import java.util.List;

public class ParkRecordPresenter extends
		BasePresenter<ParkRecordPresenter, ParkRecordView> {
	private ParkRecordView view;
	private Context context;
	/**
	 * 数据源
	 */
	private List<ParkHisBean> records = new ArrayList<ParkHisBean>();
	private ArrearsAdp adapter;
	/**
	 * 记录类型
	 */
	private int mode;

	public ParkRecordPresenter(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	@Override
	public ParkRecordPresenter attachView(ParkRecordView view) {
		this.view = view;
		return this;
	}

	@Override
	public void release() {

	}

	/**
	 * 加载记录
	 */
	public void loadRecords(final int page) {
		if (mode == 1) {
			// 分页请求
			PageBean bean = new PageBean();
			bean.setSign_id(SpUserUtil.getSignId(context));
			bean.setCurrentPage(page);
			bean.setPageSize(10);
			RequestManager.getParkingEngine().requestPaymentList(bean, new CallBack() {

				@Override
				public void onSuccess(String result) {

					view.showPageWithMessage(page, result);
				}

				@Override
				public void onError(String errMsg) {
					view.hideLoading();

				}

				@Override
				public void onEmpty(String errMsg) {
					view.showPage(page);
				}
			});

		} else if (mode == 2) {
			// No paging fields are sent in this mode; page is only echoed back to the view.
			SignBean bean = new SignBean();
			bean.setSign_id(SpUserUtil.getSignId(context));
			RequestManager.getParkingEngine().requestArrearageList(bean, new CallBack() {

				@Override
				public void onSuccess(String result) {
					view.showPageWithMessage(page, result);

				}

				@Override
				public void onError(String errMsg) {
					// Errors only stop the loading indicator; no message reaches the view.
					view.hideLoading();

				}

				@Override
				public void onEmpty(String errMsg) {
					view.showPage(page);

				}
			});


		}

	}

	/**
	 * 绑定数据
	 * 
	 * @param result
	 */
	public void bindRecords(String result, int page, LoadRefreshView view) {
		List<ParkHisBean> data = GsonUtils.jsonToRb(result, ParkHisBean.class).getList();
		// Page 1 replaces the list and later pages append to it. Binding page 1 with 10 items and
		// then page 2 with 10 more leaves 20.
		if (page == 1) {
			records.clear();
		}
		records.addAll(data);
		// The adapter is created once around the records list and set on the refreshable view;
		// later calls pass the same list to updateData.
		if (adapter == null) {
			adapter = new ArrearsAdp(context, records);
			view.getRefreshableView().setAdapter(adapter);
		} else {
			adapter.updateData(records);

		}
	}

}
