/*
 * Pages through the user's parking reviews ten at a time in a pull-to-refresh list, showing each
 * review's parking name, star rating, text and time. Pull-down and retry reload page 1, and
 * scrolling to the bottom fetches the next page. loadComments either replaces or extends the
 * shared comments list before handing it to CommentAdapter. Errors hide the list behind the
 * loading view's retry state. An empty reply means either there are no reviews at all or the last
 * page was passed.
 */
package com.zalratia.parking.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CommentBean;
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

/**
 * 我的点评
 */
public class MyCommentAct extends BaseActivity {

    @ViewInject(R.id.prl)
    LoadRefreshView refreshLayout;
    @ViewInject(R.id.comloadView)
    LoadingView loadingView;
    CommentAdapter commentAdapter;
    /**
     * Index of the latest requested page; only a page-1 success clears comments.
     */
    int page = 1;
    /**
     * Changed in place and shared by reference with CommentAdapter.
     */
    List<CommentBean> comments = new ArrayList<>();

    @Override
    public void initView() {
        // Shares its layout with the favourites screen, which also supplies the prl and
        // comloadView ids.
        setContentView(R.layout.act_mycomment);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("点评");
        refreshLayout.setPullRefreshEnabled(true);
        refreshLayout.setScrollLoadEnabled(true);
        refreshLayout.setPullLoadEnabled(false);
        refreshLayout.setHasMoreData(true);
        refreshLayout.getRefreshableView().setDivider(null);
        // The pull header's last-updated label is set once here from ParkingUtils.getCurrentTime;
        // later refreshes in this class don't update it.
        refreshLayout.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
        loadComments(page);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadComments(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter moves before the request, for example from 1 to 2, and the new value
                // becomes pageIndex.
                page++;
                loadComments(page);
            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry restarts at page 1 since the failed load hid the list.
                page = 1;
                loadComments(page);
            }
        });
    }

    /**
     * 获取评价信息列表
     */
    private void loadComments(final int pageIndex) {
        // pageIndex is captured as final so the callbacks decide between clearing and appending by
        // the page this request asked for.
        PageBean pageBean = new PageBean();
        pageBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
        pageBean.setPageSize(10);
        pageBean.setCurrentPage(pageIndex);
        RequestManager.getUserEngine().requestEvaluateList(pageBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                loadingView.loadComplete();
                // Both refresh indicators are stopped because the callback doesn't know whether a
                // pull-down or a scroll load started it.
                refreshLayout.onPullDownRefreshComplete();
                refreshLayout.onPullUpRefreshComplete();
                refreshLayout.setVisibility(View.VISIBLE);
                ResultBean<?> resultBean = GsonUtils.jsonToRb(result, CommentBean.class);
                List<CommentBean> temps = (List<CommentBean>) resultBean.getList();
                // With 20 comments shown, a page-1 result of 10 leaves 10, while a page-3 result
                // of 10 makes 30.
                if (pageIndex == 1) {
                    comments.clear();
                }
                comments.addAll(temps);
                // Created on the first success; later loads hand the same list back to setComments
                // for a redraw.
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter(comments);
                    refreshLayout.getRefreshableView().setAdapter(commentAdapter);
                } else {
                    commentAdapter.setComments(comments);
                }
            }

            @Override
            public void onError(String msg) {
                refreshLayout.onPullDownRefreshComplete();
                refreshLayout.onPullUpRefreshComplete();
                refreshLayout.setVisibility(View.GONE);
                loadingView.loadError();
            }

            @Override
            public void onEmpty(String msg) {
                refreshLayout.onPullDownRefreshComplete();
                refreshLayout.onPullUpRefreshComplete();
                // An empty page 1 shows the no-content state. An empty later page keeps the list
                // and calls setHasMoreData(false) so scrolling stops asking for more.
                if (pageIndex == 1) {
                    refreshLayout.setVisibility(View.GONE);
                    loadingView.noContent();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * 评价列表Adapter
     */
    class CommentAdapter extends BaseAdapter {
        /**
         * Reads whichever list it was last given; getItemId returns the position as the id.
         */
        private List<CommentBean> comments;

        public CommentAdapter(List<CommentBean> comments) {
            this.comments = comments;
        }

        public void setComments(List<CommentBean> comments) {
            this.comments = comments;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and their child views cached in a ViewHolder tag, and recycled
            // rows reuse that holder. Every field is then overwritten for the current position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MyCommentAct.this, R.layout.comment_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_checdz);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_dpxx);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_lr);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_dpsj);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(comments.get(position).getParking_name());
            holder.ratingBar.setRating(comments.get(position).getEvaluate_stars());
            holder.contentText.setText(comments.get(position).getEvaluate_context());
            holder.timeText.setText(comments.get(position).getEvaluate_time());
            return convertView;
        }
    }

    /**
     * Holds one row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView nameText, contentText, timeText;
        private RatingBar ratingBar;

    }
}
