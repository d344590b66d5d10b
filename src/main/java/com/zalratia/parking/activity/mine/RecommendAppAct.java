/*
 * Shows the recommended apps screen: initView sets the layout, and initData closes the loading
 * view at once and attaches a RecommendAppAdp to the pull-to-refresh list's inner ListView.
 */
package com.zalratia.parking.activity.mine;

import android.os.Bundle;

import com.zalratia.parking.R;
import com.zalratia.parking.adapter.RecommendAppAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RecommendAppAct extends BaseActivity {
    @ViewInject(R.id.loadView)
    private LoadingView loadingView;
    @ViewInject(R.id.plv)
    private LoadRefreshView listView;

    @Override
    public void initView() {

        setContentView(R.layout.act_recommendapp);

    }

    @Override
    public void initData(Bundle savedInstanceState) {


        setTitleText("推荐APP");

        // Nothing is fetched here, so the loading indicator is closed immediately.
        loadingView.loadComplete();
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setAdapter(new RecommendAppAdp(RecommendAppAct.this));


    }
}
