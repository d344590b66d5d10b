/*
 * Shows the signed-in user's monthly parking orders as a paged, pull-to-refresh list, requesting
 * 10 orders per page. The first page's raw response is cached under "monthList" and shown again
 * when a later first-page request fails, and an empty response removes it. One backing list,
 * orders, is shared with the adapter: page 1 replaces its contents and later pages append to it. A
 * broadcast carrying monthOrderAction, which MonthOrderPayAct sends after a successful payment,
 * reloads page 1. The receiver is registered in onStart and unregistered in onDestroy.
 */
package com.zalratia.parking.activity.mine.monthorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.MapAct;
import com.zalratia.parking.adapter.MonthOrderAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.zalratia.parking.entity.MonthOrderListBean;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.ACache;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * @文件描述 包月订单
 */
public class MonthOrderAct extends BaseActivity {
	
    /**
     * Action that other screens broadcast to make this list reload from page 1; MonthOrderPayAct
     * sends it after a payment succeeds.
     */
    public static final String monthOrderAction = "com.boyuanitsm.park.mothorder";
	
	@ViewInject(R.id.add_monthOrder)
	private Button addMonthOrderButton;
	@ViewInject(R.id.monthOrder_lv)
	private LoadRefreshView orderListView;
	@ViewInject(R.id.loadView)
	private LoadingView loadingView;
	private ACache cache;
	private List<MonthOrderListBean> orders = new ArrayList<MonthOrderListBean>();
	private MonthOrderAdp adapter;
	/**
	 * 1-based number of the page last requested; it is stepped back by one when a later page fails
	 * and cached data exists.
	 */
	private int currentPage;
	private Myrecivier receiver;
	
	@Override
	public void initView() {
		setContentView(R.layout.act_monthorder);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		cache = ACache.get(this);
		setTitleText("包月订单");
		addMonthOrderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets the shared paySource flag to 2 before leaving this screen; the item click
				// below sets the same value.
				GlobalParams.paySource = 2;
				openActivity(MapAct.class);
			}
		});
		
		currentPage = 1;
		// The first request starts before the list is configured; renderOrders creates the adapter
		// when data arrives.
		loadOrders(currentPage);
		
		orderListView.setPullRefreshEnabled(true);
		orderListView.setScrollLoadEnabled(true);
		orderListView.setPullLoadEnabled(false);
		orderListView.setHasMoreData(true);
	    orderListView.getRefreshableView().setVerticalScrollBarEnabled(false);
	    orderListView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
	    orderListView.getRefreshableView().setDivider(null);
	    orderListView.getRefreshableView().setSelector(R.drawable.item_back);
		orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				loadOrders(currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is raised before the request, so a failed later page must undo
				// it (see onError) or the next scroll would skip a page.
				currentPage ++;
				loadOrders(currentPage);
			}
		});
		orderListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows only exist after renderOrders has created the adapter, so adapter is set
				// whenever this runs.
				MonthOrderListBean itemBean = (MonthOrderListBean) adapter.getItem(position);
				GlobalParams.paySource = 2;
				Bundle bundle = new Bundle();
				bundle.putParcelable("bean", itemBean);
				openActivity(OrderDetailAct.class, bundle);
			}
		});
	}
	
	/**
	 * page is final so the callbacks below can tell a first-page load, which replaces the list,
	 * from a later page, which is appended or ends the list.
	 */
	private void loadOrders(final int page) {
		PageBean bean = new PageBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		bean.setPageSize(10);
		bean.setCurrentPage(page);
		RequestManager.getUserEngine().requestMonthOrderList(bean, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				loadingView.loadComplete();
				// Only page 1 is cached, so the cache holds the newest first page and never a
				// later one.
				if(page == 1) {
					cache.put("monthList", result);
				}
				renderOrders(result, page);
			}
			
			@Override
			public void onError(String result) {
				// With no cached page the error view is shown; a failed page 1 falls back to the
				// cached copy, while a failed later page undoes the page increment.
				String result_local = cache.getAsString("monthList");
				if(TextUtils.isEmpty(result_local)) {
					loadingView.loadError(); 
				}else {
					if(page == 1) {
						loadingView.loadComplete();
						renderOrders(result_local, page);
					}else {
						currentPage--;
						orderListView.onPullUpRefreshComplete();
						loadingView.loadError();
					}
				}
			}
			
			@Override
			public void onEmpty(String result) {
				// Dropping the cache on an empty reply makes a later failed page-1 request show
				// the error view instead of orders that are gone.
				cache.remove("monthList");
				orderListView.onPullUpRefreshComplete();
				orderListView.onPullDownRefreshComplete();
				if(page == 1) {
					orders.clear();
					if(adapter != null) {
						adapter.setOrders(orders);
					}
					loadingView.noContent();
				}else {
					// An empty later page means the end of the list, so scroll loading stops
					// asking for more.
					orderListView.setHasMoreData(false);
				}
			}
		});
	}
	
	/**
	 * 展示订单列表信息
	 */
	private void renderOrders(String result, int page) {
		// Both refresh indicators are stopped, whichever gesture started the load.
		orderListView.onPullUpRefreshComplete();
	    orderListView.onPullDownRefreshComplete();
        ResultBean<?> rb = GsonUtils.jsonToRb(result, MonthOrderListBean.class);
        List<MonthOrderListBean> l = (List<MonthOrderListBean>) rb.getList();
        // Example: page 1 with 10 orders and then page 2 with 4 leaves 14 entries; a pull-down
        // refresh clears them and starts again from page 1.
        if(page == 1) {
        	orders.clear();
        }
        orders.addAll(l);
        // The adapter is created once, on the first data, and later renders pass it the same
        // backing list.
        if(adapter == null) {
        	adapter = new MonthOrderAdp(this, orders);
        	orderListView.getRefreshableView().setAdapter(adapter);
        }else {
        	adapter.setOrders(orders);
        }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The null check keeps repeated onStart calls from registering a second receiver; it stays
		// registered until onDestroy.
		if(receiver == null) {
			receiver = new Myrecivier();
			IntentFilter filter = new IntentFilter();
			filter.addAction(monthOrderAction);
			registerReceiver(receiver, filter);
		}
	}
	
	private class Myrecivier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			currentPage = 1;
			loadOrders(currentPage);
		}
		
	}
	
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			unregisterReceiver(receiver);
			receiver = null;
		}
}
