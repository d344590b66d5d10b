/*
 * Shows a parking lot's reviews in a pull-to-refresh list, ten per page, for the lot whose id
 * arrives in the "parking_id" extra. initData loads page 1 and wires up the list. Pulling down
 * resets currentPage to 1 and reloads; scrolling to the end increments it and loads the next page.
 * Each response goes through loadComments' callback, which appends to the shared comments list
 * (cleared first for page 1) and binds that list through one LvAdapter, created on the first
 * success. currentPage is the only paging state, and it is stepped back when a later page fails.
 */
package com.zalratia.parking.activity.park;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.ParkingEvaluteBean;
import com.zalratia.parking.entity.ParkingEvaluteListBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CommentListAct extends BaseActivity {

    @ViewInject(R.id.lv_comment)
    LoadRefreshView commentList;

    /**
     * Page number of the latest request, starting at 1; the refresh listener changes it, and
     * loadComments' error path reads it back.
     */
    int currentPage = 1;

    LvAdapter adapter;

    /**
     * Backing list for all loaded pages; the adapter holds this same instance, so it grows in
     * place as pages arrive.
     */
    List<ParkingEvaluteListBean> comments = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.act_commentlist);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("停车场评价列表");

        // Captured as final so the refresh listener below reuses the same id for every later page.
        final String stringExtra = getIntent().getStringExtra("parking_id");
        loadComments(currentPage, stringExtra);
        commentList.setPullRefreshEnabled(true);
        // Next pages load when the list scrolls to its end, not through a pull-up gesture.
        commentList.setScrollLoadEnabled(true);
        commentList.setPullLoadEnabled(false);
        commentList.setHasMoreData(true);
        commentList.getRefreshableView().setDivider(null);
        commentList.getRefreshableView().setVerticalScrollBarEnabled(false);
        commentList.setLastUpdatedLabel(ParkingUtils.getCurrentTime());

        commentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                commentList.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
                currentPage = 1;
                loadComments(currentPage, stringExtra);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                loadComments(currentPage, stringExtra);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadComments(final int pageIndex, String portId) {
        ParkingEvaluteBean evaluteBean = new ParkingEvaluteBean();
        evaluteBean.setCurrentPage(pageIndex);
        evaluteBean.setPageSize(10);
        evaluteBean.setParking_id(portId);

        RequestManager.getParkingEngine().requestParkingEvaluateList(evaluteBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                commentList.onPullDownRefreshComplete();
                commentList.onPullUpRefreshComplete();
                List<ParkingEvaluteListBean> list = GsonUtils.jsonToRb(result, ParkingEvaluteListBean.class).getList();
                // Page 1 replaces the list. A pull-down after pages 1 and 2 (20 items) ends with
                // only the 10 new items; later pages are appended.
                if (pageIndex == 1) {
                    comments.clear();
                }
                comments.addAll(list);
                // The adapter is built once; after that, setItems passes the same list and only
                // triggers a redraw.
                if (adapter == null) {
                    adapter = new LvAdapter(CommentListAct.this, comments);
                    commentList.getRefreshableView().setAdapter(adapter);
                } else {
                    adapter.setItems(comments);
                }
            }

            @Override
            public void onError(String errorMsg) {
                commentList.onPullDownRefreshComplete();
                commentList.onPullUpRefreshComplete();
                // Undoes the pull-up increment so the next scroll retries the same page: if page 3
                // fails, currentPage goes back to 2 and the next load asks for 3 again. The
                // equality check ignores stale failures, such as a page-3 error arriving after a
                // pull-down has already reset currentPage to 1.
                if (pageIndex > 1 && pageIndex == currentPage) {
                    currentPage--;
                }
            }

            @Override
            public void onEmpty(String errorMsg) {
                commentList.onPullDownRefreshComplete();
                commentList.onPullUpRefreshComplete();
                // An empty first page hides the list; an empty later page marks the end, so no
                // more scroll loads are triggered.
                if (pageIndex == 1) {
                    commentList.setVisibility(View.GONE);
                } else {
                    commentList.setVisibility(View.VISIBLE);
                    commentList.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * Binds review items to lv_evaluate_item rows from whatever list it was last given, so changes
     * to that list need a notifyDataSetChanged to show.
     */
    class LvAdapter extends BaseAdapter {

        private Context context;
        private List<ParkingEvaluteListBean> items;
        private final LayoutInflater inflater;

        public LvAdapter(Context context, List<ParkingEvaluteListBean> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public void setItems(List<ParkingEvaluteListBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is offered; the ViewHolder stored as
            // the tag saves the findViewById lookups on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.lv_evaluate_item, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.civ_Icon);
                viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_userName);
                viewHolder.content = (TextView) convertView.findViewById(R.id.tv_evaluatesContent);
                viewHolder.rating = (RatingBar) convertView.findViewById(R.id.rb_evalautesStarts);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_evaluateTime);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every text and the rating are set on each call, so a recycled row never keeps the
            // previous item's values.
            ParkingEvaluteListBean bean = this.items.get(position);
            viewHolder.userName.setText(bean.getUser_name());
            viewHolder.content.setText(bean.getEvaluate_context());
            viewHolder.rating.setRating(bean.getEvaluate_stars());
            viewHolder.time.setText(bean.getEvaluate_time());
            return convertView;
        }

        class ViewHolder {
            ImageView icon;

            TextView userName;

            TextView content;

            RatingBar rating;

            TextView time;
        }
    }
}
