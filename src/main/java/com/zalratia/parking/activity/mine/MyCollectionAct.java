/*
 * Lists the user's favourite parking lots ten per page in a pull-to-refresh list, with a loading
 * view for the error and empty states. Pulling down, retrying, or a ParkEvent with refresh set
 * resets page to 1 and reloads; scrolling to the end advances page and appends. loadCollections
 * writes results into the shared parkings list, which both the item click handler and
 * CollectionAdapter read, so row positions match that list. Tapping a row opens ParkingDetailAct
 * with the chosen Parking. The activity stays registered on EventBus from initData until
 * onDestroy.
 */
package com.zalratia.parking.activity.mine;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.PageBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.CommonView;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.ParkExplainDialog;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场收藏
 */
public class MyCollectionAct extends BaseActivity {

    @ViewInject(R.id.prl)
    LoadRefreshView refreshLayout;
    @ViewInject(R.id.comloadView)
    LoadingView loadingView;
    CollectionAdapter collectionAdapter;
    /**
     * Page index of the most recent request; a page-1 success replaces parkings, while higher
     * pages append to it.
     */
    int page = 1;
    /**
     * Backing list shared by reference with CollectionAdapter and the item click listener, so it
     * is changed in place rather than replaced.
     */
    List<Parking> parkings = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.act_mycomment);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("我的收藏");
        // This registration is what lets onEvent receive ParkEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        refreshLayout.getRefreshableView().setDivider(null);
        refreshLayout.setPullRefreshEnabled(true);
        // More data is loaded by scrolling to the bottom rather than by pull-up, until
        // setHasMoreData(false) from onEmpty stops it.
        refreshLayout.setScrollLoadEnabled(true);
        refreshLayout.setPullLoadEnabled(false);
        refreshLayout.setHasMoreData(true);
        loadCollections(page);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadCollections(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page counter moves before the request, for example from 2 to 3, and
                // loadCollections receives that value as pageIndex.
                page++;
                loadCollections(page);
            }
        });

        //收藏列表条目点击事件
        refreshLayout.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // The clicked Parking is cast to Parcelable and passed to the detail screen under
                // the key "parking_kind".
                bundle.putParcelable("parking_kind", (Parcelable) parkings.get(position));
                openActivity(ParkingDetailAct.class, bundle);
            }
        });
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry always restarts from page 1 because onError hid the list entirely.
                page = 1;
                loadCollections(page);
            }
        });
    }

    //收藏列表条目点击进入详情跳转刷新
    //更新此界面数据
    public void onEvent(ParkingDetailAct.ParkEvent event) {
        // Only events with refresh set cause a reload, and it restarts at page 1, dropping any
        // later pages already shown.
        if (event.getRefresh()) {
            page = 1;
            loadCollections(page);
        }
    }

    /**
     * 获取收藏停车场列表
     */
    private void loadCollections(final int pageIndex) {
        // pageIndex is final so the callbacks can compare the page this request asked for with 1,
        // even if page has changed since.
        PageBean pageBean = new PageBean();
        pageBean.setCurrentPage(pageIndex);
        pageBean.setPageSize(10);
        pageBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));

        RequestManager.getUserEngine().requestFavoriteList(pageBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // Both refresh indicators are reset because the callback doesn't know whether a
                // pull-down or a scroll load started it.
                loadingView.loadComplete();
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.onPullDownRefreshComplete();
                refreshLayout.onPullUpRefreshComplete();
                ResultBean<?> resultBean = GsonUtils.jsonToRb(result, Parking.class);
                List<Parking> temps = (List<Parking>) resultBean.getList();
                // With 30 items shown, a page-1 result of 10 leaves 10, while a page-4 result of
                // 10 brings the total to 40.
                if (pageIndex == 1) {
                    parkings.clear();
                }
                parkings.addAll(temps);
                // The adapter is built once; later loads pass the same list back to setParkings to
                // trigger a redraw.
                if (collectionAdapter == null) {
                    collectionAdapter = new CollectionAdapter(parkings);
                    refreshLayout.getRefreshableView().setAdapter(collectionAdapter);
                } else {
                    collectionAdapter.setParkings(parkings);
                }
            }

            @Override
            public void onError(String msg) {
                refreshLayout.onPullDownRefreshComplete();
                refreshLayout.onPullUpRefreshComplete();
                // A failure on any page hides the list and shows the loading view's error state
                // with its retry.
                refreshLayout.setVisibility(View.GONE);
                loadingView.loadError();
            }

            @Override
            public void onEmpty(String msg) {
                refreshLayout.onPullDownRefreshComplete();
                refreshLayout.onPullUpRefreshComplete();
                // An empty first page means there are no favourites at all. An empty later page
                // only means the end was reached, so the list stays visible and scroll loading
                // stops.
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
     * 收藏列表Adapter
     */
    class CollectionAdapter extends BaseAdapter {
        /**
         * Holds whatever list reference it was last given; MyCollectionAct passes its own parkings
         * list, so getCount follows that list's current size.
         */
        private List<Parking> parkings;

        public CollectionAdapter(List<Parking> parkings) {
            this.parkings = parkings;
        }

        /**
         * Swapping the reference and calling notifyDataSetChanged makes the ListView rebuild its
         * visible rows.
         */
        public void setParkings(List<Parking> parkings) {
            this.parkings = parkings;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return parkings.size();
        }

        @Override
        public Object getItem(int position) {
            return parkings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolde holde = null;
            // A fresh row is inflated and its views are looked up once into a ViewHolde stored as
            // the tag; recycled rows fetch that holder back.
            if (convertView == null) {
                holde = new ViewHolde();
                convertView = View.inflate(MyCollectionAct.this, R.layout.mycollection_item, null);
                holde.descriptionView = (CommonView) convertView.findViewById(R.id.tv_scck);
                holde.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_xinxin);
                holde.spaceText = (TextView) convertView.findViewById(R.id.tv_kzcw);
                holde.addressText = (TextView) convertView.findViewById(R.id.tv_diz);
                holde.icon1 = (ImageView) convertView.findViewById(R.id.collection_icon1);
                holde.icon2 = (ImageView) convertView.findViewById(R.id.collection_icon2);
                holde.icon3 = (ImageView) convertView.findViewById(R.id.collection_icon3);
                holde.icon4 = (ImageView) convertView.findViewById(R.id.collection_icon4);
                holde.icon5 = (ImageView) convertView.findViewById(R.id.collection_icon5);
                holde.parkingLayout = (LinearLayout) convertView.findViewById(R.id.ll_kx);
                convertView.setTag(holde);
            } else {
                holde = (ViewHolde) convertView.getTag();
            }
            holde.descriptionView.setDesText(parkings.get(position).getParking_name());
            holde.ratingBar.setRating(parkings.get(position).getParking_stars());
            holde.addressText.setText(parkings.get(position).getParking_address());
            // Shows empty spaces over total spaces, for example 12 and 50 give "空车位  12/50".
            holde.spaceText.setText("空车位  " + parkings.get(position).getEmpty_space_num() + "/" + parkings.get(position).getTotal_spaces());
            // data_type values 1, 2 and 3 each pick one label image for icon1; other values leave
            // icon1 as it is.
            switch (parkings.get(position).getData_type()) {
                case 1:
                    holde.icon1.setImageResource(R.mipmap.lable6);
                    break;
                case 2:
                    holde.icon1.setImageResource(R.mipmap.lable1);
                    break;
                case 3:
                    holde.icon1.setImageResource(R.mipmap.lable3);
                    break;
            }
            // Each 0/1 flag hides or shows one icon: bespeak controls icon4, is_pay icon2,
            // charging_pile icon3 and iscoupon icon5. Values other than 0 and 1 leave that icon's
            // visibility unchanged.
            switch (parkings.get(position).getBespeak()) {
                case 0:
                    holde.icon4.setVisibility(View.GONE);
                    break;
                case 1:
                    holde.icon4.setVisibility(View.VISIBLE);
                    break;
            }
            switch (parkings.get(position).getIs_pay()) {
                case 0:
                    holde.icon2.setVisibility(View.GONE);
                    break;
                case 1:
                    holde.icon2.setVisibility(View.VISIBLE);
                    break;
            }
            switch (parkings.get(position).getCharging_pile()) {
                case 0:
                    holde.icon3.setVisibility(View.GONE);
                    break;
                case 1:
                    holde.icon3.setVisibility(View.VISIBLE);
                    break;
            }
            switch (parkings.get(position).getIscoupon()) {
                case 0:
                    holde.icon5.setVisibility(View.GONE);
                    break;
                case 1:
                    holde.icon5.setVisibility(View.VISIBLE);
                    break;
            }

            // Tapping this area builds and shows a new ParkExplainDialog on each tap.
            holde.parkingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ParkExplainDialog explainDialog = new ParkExplainDialog(MyCollectionAct.this);
                    explainDialog.buildDialog().show();
                }
            });
            return convertView;
        }
    }


    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    class ViewHolde {
        CommonView descriptionView;
        TextView addressText, spaceText;
        RatingBar ratingBar;

        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        ImageView icon4;
        ImageView icon5;

        LinearLayout parkingLayout;
    }

    //取消注册EventBus
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
