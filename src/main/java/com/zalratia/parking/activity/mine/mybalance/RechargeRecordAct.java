/*
 * Shows the user's recharge history as a paged list with pull-down refresh, load-more and a total
 * amount taken from the first page's response. initData configures the list and wires the refresh,
 * load-more and retry handlers, all of which call loadRecords and share the currentPage counter.
 * loadRecords asks for ten records per page. On success, page 1 replaces the accumulated records
 * and sets the total, while later pages append, and the adapter is created once and then
 * re-notified. An empty reply on page 1 shows the no-content state, while on a later page it marks
 * that no more data exists.
 */
package com.zalratia.parking.activity.mine.mybalance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.ChargeListResultBean;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.ResultBean;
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

public class RechargeRecordAct extends BaseActivity {
	@ViewInject(R.id.lv_recharge_record)
    LoadRefreshView recordList;
    @ViewInject(R.id.loadView)
    LoadingView loadingView;
    @ViewInject(R.id.total_money)
    TextView totalMoney;
    
    RechargeRecordAdapter adapter;
    /**
     * Accumulates records across pages; the adapter is given this same list object, so clearing or
     * adding here changes what it shows.
     */
    List<ChargeListResultBean> records = new ArrayList<>();
    /**
     * 1-based page index. Refresh and retry reset it to 1, and load-more increments it before
     * requesting.
     */
    int currentPage;
    
	@Override
	public void initView() {
		setContentView(R.layout.act_recharge_record);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("充值记录");
        currentPage = 1;
        // Pull-up is turned off while scroll loading stays on, and has-more starts true so later
        // pages can be requested.
        recordList.setPullLoadEnabled(false);
        recordList.setPullRefreshEnabled(true);
        recordList.setScrollLoadEnabled(true);
        recordList.setHasMoreData(true);
        recordList.getRefreshableView().setDivider(null);
        recordList.getRefreshableView().setVerticalScrollBarEnabled(false);
        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                recordList.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
                // Going back to page 1 makes the success handler clear the old records and reset
                // the total.
                currentPage = 1;
                loadRecords(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented first, so the first load-more after page 1 requests page 2.
                currentPage++;
                loadRecords(currentPage);
            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                currentPage = 1;
                loadRecords(currentPage);
            }
        });
        loadRecords(currentPage);
	}

    //加载记录列表
    private void loadRecords(final int page) {
        PageBean bean = new PageBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setCurrentPage(page);
        bean.setPageSize(10);
        RequestManager.getUserEngine().requestChargeList(bean, new CallBack() {

            @Override
            public void onSuccess(String result) {
                loadingView.loadComplete();
                // Both completion calls are made because the callback cannot tell whether a
                // pull-down or a load-more started the request.
                recordList.onPullDownRefreshComplete();
                recordList.onPullUpRefreshComplete();
                ResultBean<?> bean = GsonUtils.jsonToRb(result, ChargeListResultBean.class);
                List<ChargeListResultBean> list = (List<ChargeListResultBean>) bean.getList();
                // Only page 1 clears the list and sets the total, so later pages append beneath
                // the existing rows.
                if (page == 1) {
                    records.clear();
                    totalMoney.setText(bean.getTotal());
                }
                recordList.setVisibility(View.VISIBLE);
                records.addAll(list);
                // The adapter is built on the first success; afterwards setRecords hands it the
                // same list and calls notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new RechargeRecordAdapter(records);
                    recordList.getRefreshableView().setAdapter(adapter);
                } else {
                    adapter.setRecords(records);
                }
            }

            @Override
            public void onError(String msg) {
                recordList.onPullDownRefreshComplete();
                recordList.onPullUpRefreshComplete();
                recordList.setVisibility(View.GONE);
                loadingView.loadError();
            }

            @Override
            public void onEmpty(String msg) {
                recordList.onPullDownRefreshComplete();
                recordList.onPullUpRefreshComplete();
                // With page 1 empty there is nothing to show; with a later page empty, for example
                // page 3, the rows already loaded stay visible and loading more is switched off.
                if (page == 1) {
                    totalMoney.setText("0");
                    loadingView.noContent();
                    recordList.setVisibility(View.GONE);
                } else {
                    recordList.setVisibility(View.VISIBLE);
                    recordList.setHasMoreData(false);
                }
            }
        });
    }
    
    /**
     * Binds each ChargeListResultBean to a row, with an icon and label chosen by its type.
     */
    class RechargeRecordAdapter extends BaseAdapter {
    	private List<ChargeListResultBean> records;
    	
    	public RechargeRecordAdapter(List<ChargeListResultBean> records) {
    		this.records = records;
    	}
    	
    	public void setRecords(List<ChargeListResultBean> records) {
    		this.records = records;
    		notifyDataSetChanged();
    	}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index itself, not the record at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is supplied; otherwise it reuses the
			// holder stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RechargeRecordAct.this).inflate(R.layout.lv_recharge_record_item, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_recharge_type);
				holder.typeText = (TextView) convertView
						.findViewById(R.id.tv_recharge_type);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.charge_time);
				holder.moneyText = (TextView) convertView
						.findViewById(R.id.charge_money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Type 1 is shown as a reward and type 2 as a recharge; any other type sets neither
			// the icon nor the label.
			switch (records.get(position).getType()) {
			case 1:
				holder.icon.setBackgroundResource(R.mipmap.czjl2);
				holder.typeText.setText("奖励：");
				break;
			case 2:
				holder.icon.setBackgroundResource(R.mipmap.czjl1);
				holder.typeText.setText("充值：");
				break;
			default:
				break;
			}
			holder.timeText.setText(records.get(position).getCharge_time());
			// The amount is shown with a ￥ prefix, for example 20 becomes "￥20".
			holder.moneyText.setText("￥" + records.get(position).getAmount());
			return convertView;
		}
		
		class ViewHolder {
            private ImageView icon;
            private TextView typeText;
            private TextView timeText;
            private TextView moneyText;
        }
    }
}
