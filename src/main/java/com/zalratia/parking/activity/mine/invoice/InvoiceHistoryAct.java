/*
 * Shows the user's invoice history as a paged list of 10 records per page, loaded through
 * requestInvoiceList. Pull-down, the retry button and the refresh broadcast each reload page 1,
 * and pull-up requests the next page. Every result lands in invoiceList, which the adapter reads
 * by reference. Tapping a row opens InvoiceDetailAct with that record. The receiver is registered
 * in the first onStart and released in onDestroy.
 */
package com.zalratia.parking.activity.mine.invoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.InvoiceHistoryBean;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的开票列表
 * InvoiceHistoryAct
 */
public class InvoiceHistoryAct extends BaseActivity {

	@ViewInject(R.id.invoice_history_ptr)
	LoadRefreshView refreshView;
	/**
	 * The 1-based page most recently requested: pull-up advances it before the request, and a
	 * failed later page rolls it back.
	 */
	int pageIndex;

	/**
	 * The adapter holds this same list object, so clearing or appending here changes what it
	 * shows.
	 */
	List<InvoiceHistoryBean> invoiceList = new ArrayList<InvoiceHistoryBean>();
	@ViewInject(R.id.loadingView)
	LoadingView loadingView;
	MyAdapter adapter;
	private int pageSize = 10;

	@Override
	public void initView() {
		setContentView(R.layout.actinvoicehistory);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("开票历史");
		pageIndex = 1;
		loadPage(pageIndex);
		refreshView.setPullLoadEnabled(true);
		refreshView.setPullRefreshEnabled(true);
		refreshView.setScrollLoadEnabled(true);
		// Starts true and is set false only when a page after the first comes back empty.
		refreshView.setHasMoreData(true);
		refreshView.getRefreshableView().setDivider(null);
		refreshView.getRefreshableView().setVerticalScrollBarEnabled(false);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>( ) {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> base) {
				// 下拉刷新回调
				refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
				pageIndex = 1;
				loadPage(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> base) {
				// 上拉加载回调
				pageIndex++;
				loadPage(pageIndex);

			}
		});

		refreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener( ) {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// item项点击事件
				InvoiceHistoryBean bean = ( InvoiceHistoryBean ) adapter.getItem(position);
				Bundle b = new Bundle();
				b.putSerializable("bean", bean);
				openActivity(InvoiceDetailAct.class, b);
			}
		});

		loadingView.setOnRetryListener(new LoadingView.OnRetryListener( ) {

			@Override
			public void onRetry( ) {
				pageIndex = 1;
				loadPage(pageIndex);

			}
		});

	}

	/**
	 * The page is captured as final so each callback knows which page it answers; every callback
	 * first stops both pull indicators.
	 */
	private void loadPage(final int page) {
		PageBean bean = new PageBean();
		bean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
		bean.setPageSize(pageSize);
		bean.setCurrentPage(page);
		RequestManager.getUserEngine().requestInvoiceList(bean, new CallBack( ) {

			@Override
			public void onSuccess(String res) {

				refreshView.onPullDownRefreshComplete();
				refreshView.onPullUpRefreshComplete();
				loadingView.loadComplete();
				// 开票列表数据回调
				List<InvoiceHistoryBean> data = GsonUtils.jsonToRb(res, InvoiceHistoryBean.class).getList();
				// Page 1 replaces the list and later pages append: 10 rows from page 1 plus 4 from
				// page 2 give 14.
				if (page == 1) {
					invoiceList.clear();
				}
				invoiceList.addAll(data);

				// The adapter is created on the first successful load; later loads pass the same
				// list and notify it.
				if (adapter == null) {
					adapter = new MyAdapter(invoiceList);
					refreshView.getRefreshableView().setAdapter(adapter);
				} else {
					adapter.setItems(invoiceList);
				}
			}

			@Override
			public void onError(String msg) {
				// 错误回调
				refreshView.onPullDownRefreshComplete();
				refreshView.onPullUpRefreshComplete();
				// Only pages after the first are rolled back, so pageIndex never drops below 1.
				if (page > 1) {
					pageIndex = page - 1;
				}
				loadingView.loadError();
			}

			@Override
			public void onEmpty(String msg) {
				refreshView.onPullDownRefreshComplete();
				refreshView.onPullUpRefreshComplete();
				// An empty first page shows the no-content view; an empty later page turns off
				// further pull-up loading.
				if (page == 1) {
					loadingView.noContent();
				} else {
					refreshView.setHasMoreData(false);
				}
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		private List<InvoiceHistoryBean> items = new ArrayList<InvoiceHistoryBean>();

		public MyAdapter(List<InvoiceHistoryBean> item) {
			// Keeps the caller's list rather than the empty one created at declaration.
			this.items = item;
		}

		public void setItems(List<InvoiceHistoryBean> items) {
			this.items = items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated once and store their child views in a tag, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(InvoiceHistoryAct.this, R.layout.item_invoice_history, null);
				holder.nameView = ( TextView ) convertView.findViewById(R.id.tv_name);
				holder.numberView = ( TextView ) convertView.findViewById(R.id.tv_number);
				holder.statusLayout = ( LinearLayout ) convertView.findViewById(R.id.ll_status);
				holder.dateView = ( TextView ) convertView.findViewById(R.id.tv_date);
				holder.moneyView = ( TextView ) convertView.findViewById(R.id.tv_money);
				convertView.setTag(holder);
			} else {
				holder = ( ViewHolder ) convertView.getTag();
			}

			// Status 1 shows the processing marker; status 2 hides it and shows the express line,
			// for example the express name, then "单号：", then the number.
			switch (items.get(position).getStatus()) {
			case 1:
				// 处理中
				holder.statusLayout.setVisibility(View.VISIBLE);
				holder.numberView.setVisibility(View.GONE);
				break;
			case 2:
				// 已开票
				holder.statusLayout.setVisibility(View.GONE);
				holder.numberView.setVisibility(View.VISIBLE);
				holder.numberView.setText(items.get(position).getExpress_name() + "单号：" + items.get(position).getExpress_no());
				break;
			default:
				break;
			}

			// Type 1 shows the company title and type 2 shows a fixed personal-invoice label.
			switch (items.get(position).getInvoice_type()) {
			case 1:
				// 企业发票
				holder.nameView.setText(items.get(position).getInvoice_title());
				break;
			case 2:
				holder.nameView.setText("个人发票");
				break;
			default:
				break;
			}
			holder.moneyView.setText("￥" + items.get(position).getMoney());
			holder.dateView.setText(items.get(position).getCreate_time());

			return convertView;
		}

		private class ViewHolder {
			TextView nameView;
			TextView numberView;
			LinearLayout statusLayout;
			TextView dateView;
			TextView moneyView;
		}
	}

	private MyReciver receiver;
	/**
	 * Must match the action InvoiceDetailAct broadcasts after a successful update.
	 */
	public static final String ACTION_INVOICE_REFRESH = "com.zalratia.invoicehitstory";

	@Override
	protected void onStart( ) {
		// onStart runs every time the screen becomes visible; this check keeps the receiver from
		// being registered twice.
		if (receiver == null) {
			receiver = new MyReciver();
			// Registered in the first onStart and unregistered in onDestroy.
			registerReceiver(receiver, new IntentFilter(ACTION_INVOICE_REFRESH));
		}
		super.onStart();
	}

	private class MyReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast reloads page 1, which replaces the list with fresh data.
			pageIndex = 1;
			loadPage(pageIndex);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Clearing the reference means another onStart would register a new receiver.
		receiver = null;
		super.onDestroy();
	}

}
