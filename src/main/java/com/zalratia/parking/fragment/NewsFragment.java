/*
 * Shows a paged news list in a pull-to-refresh ListView and opens a tapped item's URL in
 * WebViewAct. initData sets up the refresh view and routes pull-down, scroll-to-load and retry to
 * loadNews, then fetches page 1. loadNews asks for ten items per page, and its callback merges
 * each reply into the shared news list that NewsAdapter renders. The page field holds the last
 * page requested and is rolled back when a later page fails.
 */
package com.zalratia.parking.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.base.BaseFragment;
import com.zalratia.parking.entity.NewsBean;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {


    /**
     * Not injected by annotation like loadingView; it is looked up from rootView at the start of
     * initData, so it is null before initData runs.
     */
    LoadRefreshView refreshView;
    @ViewInject(R.id.loadView)
    LoadingView loadingView;
    /**
     * One-based number of the most recent page requested. Pull-down and retry reset it to 1, and
     * scroll loading increments it.
     */
    int page = 1;
    NewsAdapter adapter;
    /**
     * NewsAdapter keeps this same list reference, so clearing or adding here changes what the
     * adapter shows once it is notified.
     */
    List<NewsBean> news = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_news, null);
    }

    @Override
    public void initData(Bundle bundle) {
        refreshView = (LoadRefreshView) rootView.findViewById(R.id.ls_xinwen);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        // Loading more comes from scrolling to the bottom rather than a pull-up gesture; both
        // routes call onPullUpToRefresh.
        refreshView.setPullLoadEnabled(false);
        refreshView.setHasMoreData(true);
        refreshView.getRefreshableView().setVerticalScrollBarEnabled(false);
        refreshView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
        refreshView.getRefreshableView().setDivider(null);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadNews(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request is sent; onError undoes this if the request fails
                // and page has not moved since.
                page++;
                loadNews(page);
            }
        });
        refreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // The click position indexes news directly, so the rows must match the list one to
                // one.
                bundle.putString("web_url", news.get(position).getUrl());
                openActivity(WebViewAct.class, bundle);
            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                loadNews(page);
            }
        });

        loadNews(page);
    }

    /**
     * Each callback tests the captured pageNo, not the page field, so a reply is handled as the
     * page it asked for even if page has changed meanwhile.
     */
    private void loadNews(final int pageNo) {
        final PageBean pageBean = new PageBean();
        pageBean.setPageSize(10);
        pageBean.setCurrentPage(pageNo);
        RequestManager.getUserEngine().requestNewsList(pageBean, new CallBack() {
            @Override
            public void onSuccess(String rs) {
                loadingView.loadComplete();
                // Both completions are called because the caller could be either a pull-down or a
                // scroll load.
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                List<NewsBean> newsBeans = GsonUtils.jsonToRb(rs, NewsBean.class).getList();
                // Page 1 replaces the list and later pages append: with ten items per page, page 1
                // leaves 10 entries and page 2 brings it to 20.
                if (pageNo == 1) {
                    news.clear();
                }
                news.addAll(newsBeans);
                // The first successful reply creates and attaches the adapter; later replies only
                // hand over the list and notify it.
                if (adapter == null) {
                    adapter = new NewsAdapter(news);
                    refreshView.getRefreshableView().setAdapter(adapter);
                } else {
                    adapter.updateData(news);
                }
            }

            @Override
            public void onError(String rs) {
                // Rolls back only when no newer request has moved page. If page went 2 to 3 and
                // page 3 fails, page is still 3 and drops to 2, so the next scroll asks for 3
                // again. If a pull-down had reset page to 1, it stays 1.
                if (pageNo > 1 && page == pageNo) {
                    page--;
                }
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                loadingView.loadError();
            }

            @Override
            public void onEmpty(String rs) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // An empty first page shows the no-content state. An empty later page marks the
                // end of the data and stops scroll loading.
                if (pageNo == 1) {
                    loadingView.noContent();
                } else {
                    refreshView.setHasMoreData(false);
                }
            }
        });
    }


    class NewsAdapter extends BaseAdapter {
        private List<NewsBean> items;

        public NewsAdapter(List<NewsBean> items) {
            super();
            this.items = items;
        }

        public void updateData(List<NewsBean> newses) {
            this.items = newses;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean; the click handler reads news by
            // position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views looked up once, then kept in a ViewHolder tag so
            // recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_xinwen, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_biaoti);
                holder.categoryView = (TextView) convertView.findViewById(R.id.tv_leirong);
                holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_weidu);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_xinw);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image URL is the file prefix, then the item's img_url, then "&type=small";
            // imageOptions decides the placeholder and caching.
            ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix + items.get(position).getImg_url() + "&type=small", holder.thumbnail, imageOptions);
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.titleView.setText(items.get(position).getTitle());

            holder.categoryView.setText(items.get(position).getAbstract_Alis());
            return convertView;
        }
    }

    /**
     * Shows load_image while loading, for an empty URI and on failure, and caches in memory and on
     * disk. It is built with the fragment, so it exists before any getView call.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.mipmap.load_image).showImageForEmptyUri(R.mipmap.load_image).showImageOnFail(R.mipmap.load_image)
            .cacheInMemory(true).cacheOnDisc(true).build();
    class ViewHolder {
        private ImageView unreadIcon;
        private ImageView thumbnail;
        private TextView titleView;
        private TextView categoryView;
    }
}
