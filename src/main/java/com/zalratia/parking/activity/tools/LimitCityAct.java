/*
 * Shows the cities that support number-plate restriction queries and hands the tapped one back to
 * the caller. The list is fetched from the server on start, on pull-down refresh and on the
 * loading view's retry. All three paths go through loadCities, whose callbacks end the refresh and
 * loading states. A tap posts a LimitCityEvent carrying the chosen LimitCityResult and closes the
 * page, so the picking screen must be registered with EventBus to receive it.
 */
package com.zalratia.parking.activity.tools;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.LimitCityResult;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.event.LimitCityEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 尾号限行选择城市页
 */
public class LimitCityAct extends BaseActivity {
    @ViewInject(R.id.limit_lv)
    LoadRefreshView refreshView;
    @ViewInject(R.id.loadview)
    LoadingView loadingView;
    /**
     * Null until the first successful load; item clicks read from it, and items only exist once it
     * has been attached.
     */
    MyAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.act_limitcity);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("选择城市");
        // The request starts before the refresh view is configured; its callbacks run later, once
        // the listeners below are set.
        loadCities();
        refreshView.setPullRefreshEnabled(true);
        // Only pull-down refresh is enabled, because the whole list comes in one response with no
        // further pages.
        refreshView.setScrollLoadEnabled(false);// 滚动加载
        refreshView.setPullLoadEnabled(false);
        refreshView.setHasMoreData(false);
        refreshView.getRefreshableView()
                .setVerticalScrollBarEnabled(false);
        refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCities();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
        refreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LimitCityResult cityInfo = (LimitCityResult) adapter.getItem(position);
                // Posting before finish lets the subscribed restriction page update its city label
                // and code.
                EventBus.getDefault().post(new LimitCityEvent(cityInfo));
                finish();
            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry from the failure or empty state runs the same request again.
                loadCities();
            }
        });
    }
    /**
     * Package-private and final; it is used by initial load, pull-down and retry. Each outcome
     * completes the pull-down refresh and the loading view, so neither spinner stays stuck.
     */
    final void loadCities() {
        SignBean signBean = new SignBean();
        signBean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getParkingEngine().requestFindCarLimitCity(signBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                loadingView.loadComplete();
                refreshView.onPullDownRefreshComplete();
                List<LimitCityResult> list = GsonUtils.jsonToRb(result, LimitCityResult.class).getList();
                // The first success creates and attaches the adapter; later successes swap the
                // list in place and refresh the rows.
                if (adapter == null) {
                    adapter = new MyAdapter(list);
                    refreshView.getRefreshableView().setAdapter(adapter);
                } else {
                    adapter.setCities(list);
                }
            }

            @Override
            public void onError(String error) {
                refreshView.onPullDownRefreshComplete();
                loadingView.loadComplete();
                // loadFailed follows loadComplete to show the failure state whose retry calls
                // loadCities.
                loadingView.loadFailed();
            }

            @Override
            public void onEmpty(String msg) {
                refreshView.onPullDownRefreshComplete();
                loadingView.loadComplete();
                // A server-reported empty result shows the no-content state instead of the list.
                loadingView.noContent();
            }
        });
    }

    class MyAdapter extends BaseAdapter {
        /**
         * The initial empty list is always replaced by the constructor argument.
         */
        private List<LimitCityResult> cities = new ArrayList<>();

        public MyAdapter(List<LimitCityResult> cities) {
            this.cities = cities;
        }

        public void setCities(List<LimitCityResult> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; the click handler works by position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in the tag, so the row is inflated only
            // when convertView is null.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(LimitCityAct.this, R.layout.item_limitcity, null);
                holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.cityName.setText(cities.get(position).getCityname());
            return convertView;
        }

        class ViewHolder {
            TextView cityName;
        }
    }

}
