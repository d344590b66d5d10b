/*
 * Shows the user's history of leased-out spaces page by page, together with an income total, and
 * can filter it by a start and end date. The shared fields page, startDate and endDate drive every
 * call to loadRentals. Pull-down, retry and picking a date reset to page 1, and pull-up moves
 * forward one page. The date filter is sent only once both dates are set; otherwise the request
 * has no filter. Rows collect in rentals, which one reused adapter displays, and a failed later
 * page rolls the counter back.
 */
package com.zalratia.parking.fragment.parklot;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.RentalAdp;
import com.zalratia.parking.base.BaseFragment;
import com.zalratia.parking.entity.ParkRBean;
import com.zalratia.parking.entity.ParkReqEntity;
import com.zalratia.parking.entity.ParkRslBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.zalratia.parking.widget.time.TimeDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RentalFragment extends BaseFragment {

	@ViewInject(R.id.pulList)
	LoadRefreshView refreshView;

	@ViewInject(R.id.loadView)
	LoadingView loadingView;

	@ViewInject(R.id.tvStartDate)
	TextView startDateText;

	@ViewInject(R.id.tvEndDate)
	TextView endDateText;

	@ViewInject(R.id.tvIncome)
	TextView incomeText;

	RentalAdp adapter;

	String startDate;
	String endDate;

	/**
	 * Rows gathered across pages; cleared only when page 1 comes back with data.
	 */
	List<ParkRslBean> rentals = new ArrayList<ParkRslBean>();

	/**
	 * One-based number of the page most recently requested.
	 */
	int page = 1;

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.frg_rental, null);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// Pull-down refresh and load-on-scroll are on; hasMoreData starts true and is turned off
		// when a later page comes back empty.
		refreshView.setPullRefreshEnabled(true);
		refreshView.setScrollLoadEnabled(true);
		refreshView.setPullLoadEnabled(false);
		refreshView.setHasMoreData(true);

		refreshView.getRefreshableView()
				.setVerticalScrollBarEnabled(false);
		refreshView.getRefreshableView()
				.setSelector(new ColorDrawable(Color.TRANSPARENT));

		refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> pullView) {

						refreshView.setLastUpdatedLabel(ParkingUtils
								.getCurrentTime());
						page = 1;
						// A date filter applies only when both ends are set, so with just
						// startDate chosen the request still goes out unfiltered.
						if (TextUtils.isEmpty(startDate)
								|| TextUtils.isEmpty(endDate)) {
							loadRentals(page, null, null);
						} else {
							loadRentals(page, startDate, endDate);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> pullView) {

						// page is advanced before the request is sent; onError moves it back if
						// this page fails.
						page++;
						if (TextUtils.isEmpty(startDate)
								|| TextUtils.isEmpty(endDate)) {
							loadRentals(page, null, null);
						} else {
							loadRentals(page, startDate, endDate);
						}
					}
				});

		loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {

			@Override
			public void onRetry() {
				page = 1;
				if (TextUtils.isEmpty(startDate)
						|| TextUtils.isEmpty(endDate)) {
					loadRentals(page, null, null);
				} else {
					loadRentals(page, startDate, endDate);
				}
			}
		});

		loadRentals(page, null, null);

	}

	@OnClick({ R.id.rlStartDate, R.id.rlEndDate })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rlStartDate:
			TimeDialog startDateDialog = new TimeDialog(getContext(),
					TimeDialog.Type.YEAR_MONTH_DAY).build();
			// Allows years from fifty before the current year up to the current year.
			startDateDialog.setRange(currentYear() - 50, currentYear());
			startDateDialog.show();
			startDateDialog.setDefaultTime();
			startDateDialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onTimeSelect(Date time) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// Formatted as yyyy-MM-dd, the same string later passed as the request's start
					// date.
					String date = sdf.format(time);
					startDate = date;
					// A reload happens only once both dates are known; picking the first of the
					// two just updates its label.
					if (!TextUtils.isEmpty(startDate)
							&& !TextUtils.isEmpty(endDate)) {
						page = 1;
						loadRentals(page, startDate, endDate);
					}
					startDateText.setText(date);
				}
			});
			break;
		case R.id.rlEndDate:
			TimeDialog endDateDialog = new TimeDialog(getContext(),
					TimeDialog.Type.YEAR_MONTH_DAY).build();
			endDateDialog.setRange(currentYear() - 50, currentYear());
			endDateDialog.show();
			endDateDialog.setDefaultTime();
			endDateDialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onTimeSelect(Date time) {

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String date = sdf.format(time);
					endDate = date;
					if (!TextUtils.isEmpty(startDate)
							&& !TextUtils.isEmpty(endDate)) {
						page = 1;
						loadRentals(page, startDate, endDate);
					}
					endDateText.setText(date);
				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * 加载出租记录
	 */
	final void loadRentals(final int currentPage, String startDate, String endDate) {

		// Callbacks use the captured currentPage, so each response is judged by the page it asked
		// for even if the field page has moved on. Page size is fixed at 10, and null dates leave
		// the filter fields unset.
		ParkReqEntity param = new ParkReqEntity();
		param.setSign_id(SpUserUtil.getSignId(getContext()));
		param.setPageSize(10);
		param.setCurrentPage(currentPage);
		if (startDate != null)
			param.setStart_date(startDate);
		if (endDate != null)
			param.setEnd_date(endDate);

		RequestManager.getUserEngine().requestLeasedHistory(param,
				new CallBack() {

					@Override
					public void onSuccess(String result) {

						loadingView.loadSuccess();
						// Both completion calls run whichever gesture started the load, so any
						// active indicator stops.
						refreshView.onPullDownRefreshComplete();
						refreshView.onPullUpRefreshComplete();

						ResultBean<?> rb = GsonUtils.jsonToRb(result,
								ParkRBean.class);
						// The income label is overwritten only when the response has a non-empty
						// value, so an earlier figure can stay.
						if (!TextUtils.isEmpty(((ParkRBean) rb.getObject())
								.getIncome())) {
							incomeText.setText(((ParkRBean) rb.getObject())
									.getIncome());
						}

						List<ParkRslBean> list = ((ParkRBean) rb.getObject())
								.getList();
						// An empty page 1 shows the empty state; an empty later page only marks
						// the end of data and keeps the rows already shown.
						if (list == null || (list != null && list.size() == 0)) {
							if (currentPage == 1) {
								loadingView.noContent();
							} else {
								refreshView.setHasMoreData(false);
							}
							return;
						}

						// A fresh first page drops earlier rows and re-enables scroll loading that
						// an earlier end-of-data may have turned off.
						if (currentPage == 1) {
							rentals.clear();
							refreshView.setHasMoreData(true);
						}

						rentals.addAll(list);

						// The adapter is created on the first load with rows and reused
						// afterwards, receiving the same accumulated list.
						if (adapter == null) {
							adapter = new RentalAdp(getContext(), rentals);
							refreshView.getRefreshableView()
									.setAdapter(adapter);
						} else {
							adapter.setRentals(rentals);
						}
					}

					@Override
					public void onError(String error) {
						loadingView.loadError();
						refreshView.onPullDownRefreshComplete();
						refreshView.onPullUpRefreshComplete();
						// Undoes the increment of a failed pull-up, but only if no newer request
						// has changed page since. For example, if page went from 2 to 3 and page 3
						// fails, page returns to 2 and the next pull-up asks for 3 again.
						if (currentPage > 1 && page == currentPage) {
							page = currentPage - 1;
						}
					}

					@Override
					public void onEmpty(String result) {
						refreshView.onPullDownRefreshComplete();
						refreshView.onPullUpRefreshComplete();
						// Applies the same rule as an empty list inside onSuccess: empty state on
						// page 1, end of data otherwise.
						if (currentPage == 1) {
							loadingView.noContent();
						} else {
							refreshView.setHasMoreData(false);
						}
					}
				});

	}

	/**
	 * Formats the current time and parses its first four characters, the yyyy part, as an int.
	 */
	private int currentYear() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date());
		String year = date.substring(0, 4);
		return Integer.valueOf(year);
	}
}
