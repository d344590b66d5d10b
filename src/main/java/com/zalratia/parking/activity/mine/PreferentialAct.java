/*
 * Shows the user's coupons in one of two modes, chosen by the "pay_type" extra. With 1, it lists
 * the coupons passed in the "money" extra; tapping one posts it as a CouponEvent on the default
 * EventBus and closes the screen. Otherwise it loads coupons from the server ten per page into the
 * shared coupons list, which the inner adapter renders directly. The right title button toggles
 * the adapter's check mode, and leaving that mode sends each status-1 coupon's auto-use flag
 * through submitCoupons. The checkboxes write into the coupon beans themselves, so the JSON built
 * on save reflects the user's taps.
 */
package com.zalratia.parking.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.MapAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.AutoCoupon;
import com.zalratia.parking.entity.CouponAutoBean;
import com.zalratia.parking.entity.CouponResultBean;
import com.zalratia.parking.entity.CouponsBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.event.CouponEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.pullrefreshview.PullToRefreshBase;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:    我的优惠券
 */
public class PreferentialAct extends BaseActivity {
    @ViewInject(R.id.prelis)
    LoadRefreshView refreshList;
    @ViewInject(R.id.loadView)
    LoadingView loadingView;
    PreferenAdaper adapter;
    /**
     * Shared with the adapter by reference: loadCoupons clears and appends to this same list. In
     * selection mode it is replaced by the intent's list before the adapter is built.
     */
    List<CouponResultBean> coupons = new ArrayList<>();
    private int payType;
    /**
     * Last requested page, starting at 1. It is reset to 1 on pull-down, retry and after a
     * successful save, and advanced by one on each load-more.
     */
    int currentPage;
    /**
     * True while the checkboxes are hidden, so the next right-button tap enters editing; false
     * while editing, so the next tap saves.
     */
    boolean editMode = true;

    @Override
    public void initView() {
        setContentView(R.layout.act_preferential);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("我的优惠券");
        setRightButton("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap: the label becomes save and rows show checkboxes for status-1 coupons.
                // Second tap: the checkboxes hide and the collected flags are sent. If no adapter
                // exists yet, because no page has loaded, only the label and the flag change.
                if (editMode) {
                    rightText.setText("保存");
                    if (adapter != null) {
                        adapter.setCheckMode(1);
                    }
                    editMode = false;
                } else {
                    rightText.setText("设置");
                    editMode = true;
                    if (adapter != null) {
                        adapter.setCheckMode(-1);
                        // Submits only when the adapter produced non-empty JSON text; the
                        // checkboxes are hidden first either way.
                        if (!TextUtils.isEmpty(adapter.getAutoUseJson()) && adapter.getAutoUseJson().length() > 0) {
                            //提交自动使用优惠券的接口
                            submitCoupons();
                        }
                    }
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            payType = intent.getIntExtra("pay_type", 0);
            // Selection mode makes no network load, so the loading view is hidden at once and the
            // pull-down, pull-up and scroll-load gestures are switched off.
            if (payType == 1) {
                //选择优惠券
                loadingView.hide();
                //隐藏加载更多
                refreshList.setPullRefreshEnabled(false);
                refreshList.setScrollLoadEnabled(false);
                refreshList.setPullLoadEnabled(false);
                //关闭加载更多
                refreshList.setHasMoreData(false);
                refreshList.getRefreshableView().setDivider(null);
                refreshList.getRefreshableView().setVerticalScrollBarEnabled(false);
                // 1.获取传递过来的集合
                coupons = intent.getParcelableArrayListExtra("money");
                // 2.显示适配器
                adapter = new PreferenAdaper(coupons);
                refreshList.getRefreshableView().setAdapter(adapter);
                // ListView点击的时候通过EventBus传递选中的优惠券
                refreshList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 在这传递选中优惠券数据
                        CouponResultBean couponResultBean = (CouponResultBean) adapter.getItem(position);
                        // A subscriber for CouponEvent on the default bus receives the tapped
                        // bean; finish follows so the chooser closes after one pick.
                        EventBus.getDefault().post(new CouponEvent(couponResultBean));
                        // 3.关闭当前Activity
                        finish();
                    }
                });

            } else {
                // List mode requests page 1 right away. Pull-down is enabled for reloading and
                // scroll loading for later pages, while pull-up gesture loading stays off.
                currentPage = 1;
                loadCoupons(currentPage);
                refreshList.setPullRefreshEnabled(true);
                refreshList.setScrollLoadEnabled(true);
                // Has-more starts true. Only an empty reply for a page after the first turns it
                // off, and a page-1 success turns it back on.
                refreshList.setPullLoadEnabled(false);
                //开启加载更多
                refreshList.setHasMoreData(true);
                refreshList.getRefreshableView().setDivider(null);
                refreshList.getRefreshableView().setVerticalScrollBarEnabled(false);
                refreshList.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
                refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        refreshList.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
                        currentPage = 1;
                        loadCoupons(currentPage);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The page number is advanced before the request, so successive load-mores
                        // ask for pages 2, 3, 4 and each result is appended.
                        currentPage++;
                        loadCoupons(currentPage);
                    }
                });
                // Retry always restarts from page 1, because onError swaps the list for the error
                // view whichever page failed.
                loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        currentPage = 1;
                        loadCoupons(currentPage);
                    }
                });
            }
        }
    }

    /**
     * 提交自动使用的优惠券
     */
    final void submitCoupons() {
        // Sends the current auto-use flag of every status-1 coupon, changed or not. On success in
        // list mode page 1 is reloaded so the list shows what the server stored.
        LogUtils.i(adapter.getAutoUseJson());
        // The JSON is rebuilt from the adapter's beans at save time, after check mode has already
        // been switched back off.
        AutoCoupon autoCoupon = new AutoCoupon();
        autoCoupon.setSign_id(SpUserUtil.getSignId(PreferentialAct.this));
        autoCoupon.setCoupon_list(adapter.getAutoUseJson());
        RequestManager.getUserEngine().updateAutomaticUse(autoCoupon, new CallBack() {
            @Override
            public void onSuccess(String json) {
                MyToastUtils.showShortToast(PreferentialAct.this, "设置成功");
                // Selection mode has no server paging to reload, so there only the toast shows.
                if (payType != 1) {
                    currentPage = 1;
                    loadCoupons(currentPage);
                }
            }

            @Override
            public void onError(String errorMsg) {
                MyToastUtils.showShortToast(PreferentialAct.this, errorMsg);
            }

            @Override
            public void onEmpty(String empty) {
            }
        });
    }

    /**
     * Requests one page of ten coupons with status filter 4 for the stored sign id. pageNo decides
     * in the callbacks whether the reply replaces or extends the list. Each callback stops both
     * refresh indicators so no spinner is left running.
     */
    private void loadCoupons(final int pageNo) {
        CouponsBean bean = new CouponsBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setCurrentPage(pageNo);
        bean.setPageSize(10);
        bean.setStatus(4);

        RequestManager.getUserEngine().requestCouponList(bean, new CallBack() {
            @Override
            public void onSuccess(String json) {
                loadingView.hide();
                refreshList.onPullDownRefreshComplete();
                refreshList.onPullUpRefreshComplete();
                ResultBean<CouponResultBean> rb = GsonUtils.jsonToRb(json, CouponResultBean.class);
                List<CouponResultBean> newCoupons = rb.getList();
                // Page 1 starts over: the old rows are dropped and has-more is re-armed, since an
                // earlier empty later page may have switched it off. Example: page 3 comes back
                // empty and has-more goes false; a pull-down then reloads page 1 and sets it true
                // again.
                if (pageNo == 1) {
                    coupons.clear();
                    refreshList.setHasMoreData(true);
                }
                // The list may have been hidden by an earlier error or an empty first page, so it
                // is shown again on each success.
                refreshList.setVisibility(View.VISIBLE);
                coupons.addAll(newCoupons);
                // The adapter is created on the first successful load. After that, setCoupons
                // receives the same list object, so its effect is a notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new PreferenAdaper(coupons);
                    refreshList.getRefreshableView().setAdapter(adapter);
                } else {
                    adapter.setCoupons(coupons);
                }
            }

            @Override
            public void onError(String errorMsg) {
                refreshList.onPullDownRefreshComplete();
                refreshList.onPullUpRefreshComplete();
                // Any failed page, even a later one, hides the whole list and shows the error
                // view; retry then reloads from page 1.
                refreshList.setVisibility(View.GONE);
                loadingView.showError();
            }

            @Override
            public void onEmpty(String empty) {
                refreshList.onPullDownRefreshComplete();
                refreshList.onPullUpRefreshComplete();
                // An empty first page means there are no coupons at all, shown as the empty view.
                // An empty later page just marks the end of the data and keeps the loaded rows
                // visible.
                if (pageNo == 1) {
                    loadingView.showEmpty();
                    refreshList.setVisibility(View.GONE);
                } else {
                    refreshList.setVisibility(View.VISIBLE);
                    refreshList.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * Renders the activity's coupon beans. checkMode 1 shows auto-use checkboxes for status-1
     * coupons and -1 hides them; checkbox changes are written back into the beans.
     */
    class PreferenAdaper extends BaseAdapter {
        List<CouponResultBean> coupons;

        public void setCoupons(List<CouponResultBean> coupons) {
            this.coupons = coupons;
            this.notifyDataSetChanged();
        }

        public PreferenAdaper(List<CouponResultBean> coupons) {
            this.coupons = coupons;
        }

        /**
         * getView shows checkboxes only when this is 1; any other value, including the initial -1,
         * hides them.
         */
        private Integer checkMode = -1;

        public void setCheckMode(Integer checkMode) {
            this.checkMode = checkMode;
            this.notifyDataSetChanged();
        }

        /**
         * 获取自动使用优惠券的JSON数据
         */
        public String getAutoUseJson() {
            // Builds one entry per status-1 coupon, holding its id and current auto-use flag, and
            // skips all other statuses. Example: statuses 1, 2, 1 give a two-entry array, whether
            // or not the user changed anything.
            List<CouponAutoBean> coupons1 = new ArrayList<>();
            for (int i = 0; i < coupons.size(); i++) {
                if (coupons.get(i).getStatus() == 1) {
                    CouponAutoBean couponAutoBean = new CouponAutoBean();
                    couponAutoBean.setIs_automatic_use(coupons.get(i).getIs_automatic_use());
                    couponAutoBean.setCoupon_id(coupons.get(i).getCoupon_id());
                    coupons1.add(couponAutoBean);
                }
            }
            return GsonUtils.bean2Json(coupons1);
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the holder stored as the view's tag. Because of that, the
         * checkbox visibility, checked state and listener are reset here for the current coupon
         * instead of trusting the inflated defaults.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(PreferentialAct.this, R.layout.item_preferential, null);
                holder.bagLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bag);
                holder.fhView = (TextView) convertView.findViewById(R.id.tv_fh);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_jiner);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_ts);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_zt);
                holder.useButton = (TextView) convertView.findViewById(R.id.tv_liji);
                holder.tcqView = (TextView) convertView.findViewById(R.id.tv_tcq);
                holder.autoCheckBox = (CheckBox) convertView.findViewById(R.id.cb_yhq);
                holder.useView = (TextView) convertView.findViewById(R.id.tv_use);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final int status = coupons.get(position).getStatus();

            // In check mode, coupons that are not status 1 get a disabled, invisible checkbox, so
            // those rows keep the same layout as checkable ones. Outside check mode the box is
            // removed from the layout.
            if (checkMode == 1) {
                if (status == 1) {
                    holder.autoCheckBox.setEnabled(true);
                    holder.autoCheckBox.setVisibility(View.VISIBLE);
                } else {
                    holder.autoCheckBox.setEnabled(false);
                    /**setVisibility(4)不显示该控件但占用控件布局的空间
                     而setVisibility(8)是不显示该控件并且不占用控件布局的空间
                     **/
                    holder.autoCheckBox.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.autoCheckBox.setEnabled(false);
                holder.autoCheckBox.setVisibility(View.GONE);
            }
            // 复用的视图上仍有上一个位置的监听器,先移除,避免setChecked改动别的优惠券
            holder.autoCheckBox.setOnCheckedChangeListener(null);
            // Only a flag of exactly 1 shows as checked; any other value shows unchecked. This
            // runs with the listener detached, so it writes nothing back.
            if (coupons.get(position).getIs_automatic_use() == 1) {
                holder.autoCheckBox.setChecked(true);
            } else {
                holder.autoCheckBox.setChecked(false);
            }
            // The listener captures this call's position and writes 1 or 0 into that coupon, which
            // getAutoUseJson later reads.
            holder.autoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        coupons.get(position).setIs_automatic_use(1);
                    } else {
                        coupons.get(position).setIs_automatic_use(0);
                    }
                }
            });

            // In selection mode the colour cycles by position whatever the status: 0 yellow, 1
            // red, 2 blue, then repeat. Position 4 gives 4 % 3 = 1, so red.
            if (payType == 1) {
                holder.dateView.setText(coupons.get(position).getValid_date_String());
                if (position % 3 == 0) {
                    applyTheme(holder, 0);
                } else if (position % 3 == 1) {
                    applyTheme(holder, 2);
                } else if (position % 3 == 2) {
                    applyTheme(holder, 3);
                }
            } else {
                holder.dateView.setText(coupons.get(position).getValid_date_String());
                // Status 3 gets the expired look and status 2 the used look. Only status 1 gets a
                // colour and an active use button; a recycled row drops its old one first.
                holder.useButton.setOnClickListener(null);
                if (status == 3) {
                    applyTheme(holder, 1);
                } else if (status == 1) {
                    // Tapping use opens the map screen with the title 快速停车 and map_type 0, then
                    // closes this list.
                    holder.useButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bd = new Bundle();
                            bd.putString("map_title", "快速停车");
                            bd.putInt("map_type", 0);
                            openActivity(MapAct.class, bd);
                            finish();
                        }
                    });
                    if (position % 3 == 0) {
                        applyTheme(holder, 0);
                    } else if (position % 3 == 1) {
                        applyTheme(holder, 2);
                    } else if (position % 3 == 2) {
                        applyTheme(holder, 3);
                    }
                } else if (status == 2) {
                    applyTheme(holder, 4);
                }
            }
            // The int cast drops any fraction, so an amount of 5.9 would display as 5.
            holder.amountView.setText("" + (int) (coupons.get(position).getAmount()));

            return convertView;
        }

        /**
         * Types 0, 2 and 3 are the usable colours. Types 1 and 4 share the grey background and
         * text colour but use different button images. Any other value leaves the row unchanged.
         */
        private void applyTheme(ViewHolder holder, int type) {
            switch (type) {
                case 0://黄色优惠券
                    holder.bagLayout.setBackgroundResource(R.mipmap.youhuiquan_huang);
                    holder.useButton.setBackgroundResource(R.mipmap.lijishiyong_huang);
                    holder.fhView.setTextColor(Color.parseColor("#e5bc02"));
                    holder.amountView.setTextColor(Color.parseColor("#e5bc02"));
                    holder.tcqView.setTextColor(Color.parseColor("#e5bc02"));
                    break;
                case 1://已过期
                    holder.bagLayout.setBackgroundResource(R.mipmap.youhuiquan_guoqi);
                    holder.useButton.setBackgroundResource(R.mipmap.yiguoqi);
                    holder.fhView.setTextColor(Color.parseColor("#999999"));
                    holder.amountView.setTextColor(Color.parseColor("#999999"));
                    holder.tcqView.setTextColor(Color.parseColor("#999999"));
                    break;
                case 2://红色优惠券
                    holder.bagLayout.setBackgroundResource(R.mipmap.youhuiquan_hong);
                    holder.useButton.setBackgroundResource(R.mipmap.lijishiyong_hong);
                    holder.fhView.setTextColor(Color.parseColor("#da403a"));
                    holder.amountView.setTextColor(Color.parseColor("#da403a"));
                    holder.tcqView.setTextColor(Color.parseColor("#da403a"));
                    break;
                case 3: //蓝色优惠券
                    holder.bagLayout.setBackgroundResource(R.mipmap.youhuiquan_lan);
                    holder.useButton.setBackgroundResource(R.mipmap.lijishiyong_lan);
                    holder.fhView.setTextColor(Color.parseColor("#357fd2"));
                    holder.amountView.setTextColor(Color.parseColor("#357fd2"));
                    holder.tcqView.setTextColor(Color.parseColor("#357fd2"));
                    break;
                case 4://已使用
                    holder.bagLayout.setBackgroundResource(R.mipmap.youhuiquan_guoqi);
                    holder.useButton.setBackgroundResource(R.mipmap.yishiyong);
                    holder.fhView.setTextColor(Color.parseColor("#999999"));
                    holder.amountView.setTextColor(Color.parseColor("#999999"));
                    holder.tcqView.setTextColor(Color.parseColor("#999999"));
                    break;
            }
        }

        /**
         * Holds one inflated row's views and is stored as that row's tag, so recycled rows skip
         * the lookups.
         */
        class ViewHolder {
            RelativeLayout bagLayout;
            TextView fhView;
            TextView amountView;
            TextView dateView;
            TextView statusView;
            TextView useButton;
            TextView tcqView;
            CheckBox autoCheckBox;
            TextView useView;
        }

    }
}
