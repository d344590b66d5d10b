/*
 * Shows the signed-in user's parking spaces in a single list with no paging. initData registers
 * with the EventBus, requests the list through loadSpaces and sets up the list view. Each response
 * from the parking engine switches the LoadingView between its content, error and empty states and
 * puts a new adapter on the list. A retry from the loading view or a CarSpaceModifyEvent runs
 * loadSpaces again, and onDestroy unregisters so that events stop reaching the fragment.
 */
package com.zalratia.parking.fragment.parklot;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.parklot.DealAct;
import com.zalratia.parking.activity.mine.parklot.ParklotInfoAct;
import com.zalratia.parking.adapter.ParkAdp;
import com.zalratia.parking.base.BaseFragment;
import com.zalratia.parking.entity.CarSpaceBean;
import com.zalratia.parking.entity.CarSpaceStateRequestBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.List;

public class ParkmoreFragment extends BaseFragment {

	@ViewInject(R.id.add)
	private Button addButton;

	@ViewInject(R.id.pulList)
	LoadRefreshView refreshView;

	@ViewInject(R.id.loadView)
	LoadingView loadingView;

	private ParkAdp adapter;

	/**
	 * Holds the list parsed in the latest onSuccess; each load replaces it whole rather than
	 * appending to it.
	 */
	List<CarSpaceBean> spaces;

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.frg_parkmore, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// Registration pairs with the unregister in onDestroy; until it runs, onEvent receives
		// nothing.
		EventBus.getDefault().register(this);

		loadSpaces();

		loadingView.setNoContentTxt("暂无车位列表");

		// Pull and scroll loading are all switched off because the request returns the whole list
		// without pages, so the view acts as a plain list.
		refreshView.setPullRefreshEnabled(false);
		refreshView.setScrollLoadEnabled(false);
		refreshView.setPullLoadEnabled(false);
		refreshView.setHasMoreData(false);

		// Clearing the divider drawable while keeping a height of 15 leaves blank gaps between
		// items.
		refreshView.getRefreshableView().setDivider(null);
		refreshView.getRefreshableView().setDividerHeight(15);
		refreshView.getRefreshableView()
				.setVerticalScrollBarEnabled(false);
		refreshView.getRefreshableView()
				.setSelector(new ColorDrawable(Color.TRANSPARENT));

		loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {

			@Override
			public void onRetry() {
				loadSpaces();
			}
		});
	}
	/**
	 * 点击监听
	 */
	@OnClick(R.id.add)
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.add:
			openActivity(DealAct.class);
			break;

		default:
			break;
		}
	}

	/**
	 * The user's sign id is the only request parameter, and each success builds a new adapter, so
	 * repeated calls from retry or modify events fully replace what is shown.
	 */
	final void loadSpaces() {
		CarSpaceStateRequestBean param = new CarSpaceStateRequestBean();
		param.setSign_id(SpUserUtil.getSignId(getActivity()));
		RequestManager.getParkingEngine().requestMySpacesList(param, new CallBack() {

					@Override
					public void onSuccess(String result) {

						loadingView.loadSuccess();
						// The list is made visible again here because onEmpty hides it.
						refreshView.setVisibility(View.VISIBLE);

						ResultBean<?> rb = GsonUtils.jsonToRb(result,CarSpaceBean.class);

						// Unchecked cast; the result was parsed with CarSpaceBean as its element
						// type.
						spaces = (List<CarSpaceBean>) rb.getList();
						ParkAdp adapter = new ParkAdp(getContext(),spaces);
						refreshView.getRefreshableView()
						.setAdapter(adapter);

					}

					@Override
					public void onError(String error) {
						loadingView.loadError();

					}

					@Override
					public void onEmpty(String result) {
						loadingView.noContent();
						refreshView.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * EventBus calls this when a space is changed elsewhere, and the handler responds by reloading
	 * the whole list.
	 */
	public void onEvent(ParklotInfoAct.CarSpaceModifyEvent event) {
		if ("".equals(event) || event == null) {
			return;
		} else {
			loadSpaces();
		}
	}

	@Override
	public void onDestroy() {

		// Unregistering before super.onDestroy stops events from reaching a fragment whose views
		// are being torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
