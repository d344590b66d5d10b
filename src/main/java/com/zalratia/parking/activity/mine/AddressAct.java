/*
 * Lists the user's saved addresses, deletes one on a swipe action and hands one back on a tap.
 * Whether the intent carries a MyBaseInfoBean decides the mode. With it (mode 0) the list loads at
 * once, and a tapped address is first saved into that profile through changeMyInfo. Without it
 * (mode 1) loadBaseInfo fetches the profile before the list, and a tap only reports the address.
 * In both modes the choice leaves as an AddressEvent on EventBus and the activity finishes. The
 * EventBus registration, held from initData to onDestroy, also lets AddAddressAct's AddressBean
 * posts trigger a reload.
 */
package com.zalratia.parking.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.AddressAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.AddressBean;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.event.AddressEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.swipemenulistview.SwipeMenu;
import com.zalratia.parking.view.swipemenulistview.SwipeMenuCreator;
import com.zalratia.parking.view.swipemenulistview.SwipeMenuItem;
import com.zalratia.parking.view.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址
 */
public class AddressAct extends BaseActivity {

    @ViewInject(R.id.address_lv)
    SwipeMenuListView addressListView;
    /**
     * Created on the first successful load and only refreshed through updateData after that, so
     * the list view keeps a single adapter.
     */
    AddressAdp adapter;

    @ViewInject(R.id.loadView)
    LoadingView loadingView;
    /**
     * Replaced by each successful load; the delete and item-click handlers index into it by row
     * position.
     */
    List<AddressBean> addressList = new ArrayList<>();
    /**
     * In mode 0 this is the profile to update; in mode 1 it stays null until loadBaseInfo
     * succeeds.
     */
    MyBaseInfoBean baseInfo;
    int mode = 0;// 选择模式 0 为更新个人信息地址 1 为仅回传所选地址

    @Override
    public void initView() {
        setContentView(R.layout.act_address);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        loadingView.setNoContentTxt("暂无地址");
        // A caller that passes the profile wants the chosen address written into it (mode 0);
        // without it the screen only reports a choice back (mode 1).
        baseInfo = (MyBaseInfoBean) getIntent().getSerializableExtra("MyBaseInfoBean");
        setTitleText("地址");
        if (baseInfo != null) {
            loadAddressList();
            mode = 0;
        } else {
            mode = 1;
            loadBaseInfo();
        }
        loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry keeps the mode: once loadBaseInfo has succeeded, a retry reloads only
                // the list.
                if (baseInfo != null) {
                    loadAddressList();
                } else {
                    loadBaseInfo();
                }
            }
        });

        // Only rows of view type 0 get a swipe menu, a single red delete item 80dp wide; any other
        // view type gets an empty menu.
        addressListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void createMenu(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem;
                switch (menu.getViewType()) {
                    case 0:
                        openItem = new SwipeMenuItem(
                                getApplicationContext());
                        // set item background
                        openItem.setBackground(R.color.delete_red);
                        // set item width
                        openItem.setWidth(ParkingUtils.dip2px(AddressAct.this, 80));
                        // set item title
                        openItem.setTitle("删除");
                        // set item title fontsize
                        openItem.setTitleSize(14);
                        // set item title font color
                        openItem.setTitleColor(Color.parseColor("#ffffff"));
                        menu.addMenuItem(openItem);
                        break;
                }

            }
        });

        addressListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item. The captured position is used again when the server
                // answers, so the row removed then is whatever sits at that index at that moment.
                switch (index) {
                    case 0:
                        // delete
                        AddressBean delBean = new AddressBean();
                        delBean.setSign_id(SpUserUtil.getSignId(AddressAct.this));
                        delBean.setAddress_id(addressList.get(position).getAddress_id());
                        RequestManager.getUserEngine().deleteAddress(delBean, new CallBack() {
                            @Override
                            public void onSuccess(String result) {
                                addressList.remove(position);
                                adapter.notifyDataSetChanged();
                                // Removing the last address swaps the list for the empty-state
                                // view.
                                if (addressList.size() == 0) {
                                    loadingView.showNoContent();
                                }
                            }

                            @Override
                            public void onError(String message) {
                                MyToastUtils.showShortToast(getApplicationContext(), message);
                            }

                            @Override
                            public void onEmpty(String message) {

                            }
                        });
                        break;
                }
                return false;
            }
        });

        addressListView.setSwipeDirection(1);

        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The full address joins prefix and detail, each trimmed; for example, prefix "
                // North District " and detail "5 Main St " give "North District5 Main St", with no
                // separator.
                final String address = addressList.get(position).getAddress_prefix().trim() + addressList.get(position).getAddress().trim();
                // In mode 0 the event is posted and the screen closed only after the server
                // accepts the profile change; on error a toast shows and the screen stays open.
                if (mode == 0) {
                    baseInfo.setSign_id(SpUserUtil.getSignId(AddressAct.this));
                    baseInfo.setAddress(address);
                    RequestManager.getUserEngine().changeMyInfo(baseInfo, new CallBack() {
                        @Override
                        public void onSuccess(String result) {
                            EventBus.getDefault().post(new AddressEvent(address));
                            AddressAct.this.finish();
                        }

                        @Override
                        public void onError(String message) {
                            MyToastUtils.showShortToast(getApplicationContext(), message);
                        }

                        @Override
                        public void onEmpty(String message) {

                        }
                    });
                } else {
                    EventBus.getDefault().post(new AddressEvent(address));
                    AddressAct.this.finish();
                }
            }
        });


    }

    /**
     * EventBus delivers AddressBean posts here, such as the one AddAddressAct sends after saving.
     * The list is refetched instead of appending the posted bean, which carries no address id for
     * a later delete.
     */
    public void onEvent(AddressBean bean) {
        loadAddressList();
    }


    @OnClick({R.id.add_rl})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.add_rl:
                // A newly added address arrives through onEvent, not through an activity result.
                openActivity(AddAddressAct.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mode 1 path: fetches the profile by sign id, stores it in baseInfo and then chains into
     * loadAddressList. An error shows the retry view, and a retry repeats this fetch for as long
     * as baseInfo is still null.
     */
    final void loadBaseInfo() {
        MyBaseInfoBean bean = new MyBaseInfoBean();
        bean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
        RequestManager.getUserEngine().requestMyBaseInfo(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                ResultBean<MyBaseInfoBean> rb = GsonUtils.jsonToRb(result, MyBaseInfoBean.class);
                baseInfo = rb.getObject();
                loadAddressList();
            }

            @Override
            public void onError(String message) {
                loadingView.showError();
            }

            @Override
            public void onEmpty(String message) {

            }
        });

    }

    /**
     * Fetches all addresses for the sign id; the three callbacks leave the loading view showing
     * content, the empty state or the error-retry view.
     */
    final void loadAddressList() {
        AddressBean addressBean = new AddressBean();
        addressBean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().requestAddressList(addressBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                loadingView.showContent();
                ResultBean<AddressBean> resultBean = GsonUtils.jsonToRb(result, AddressBean.class);
                // The returned list replaces the field, so later positions refer to the new data.
                addressList = resultBean.getList();
                // The adapter is built and attached on the first success only; later loads pass
                // the new list to the existing adapter.
                if (adapter == null) {
                    adapter = new AddressAdp(AddressAct.this, addressList);
                    addressListView.setAdapter(adapter);
                } else {
                    adapter.updateData(addressList);
                }
            }

            @Override
            public void onError(String message) {
                loadingView.showError();
            }

            @Override
            public void onEmpty(String message) {

                loadingView.showNoContent();
                // With no adapter yet, no rows are on screen to clear, so only the empty view is
                // shown.
                if (adapter != null) {
                    addressList.clear();
                    adapter.updateData(addressList);
                }
            }
        });


    }
}
