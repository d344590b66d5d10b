package com.zalratia.parking.presenter.park;

import android.content.Context;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.FavoriteBean;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.entity.ParkingEvaluteBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.park.ParkDetailView;

/**
 * Presenter for the parking detail screen. Callbacks report to the view set in attachView.
 */
public class ParkDetailPre extends BasePresenter<ParkDetailPre, ParkDetailView> {

    private Context context;
    private ParkDetailView view;

    public ParkDetailPre(ParkingDetailAct context) {
        this.context = context;
    }

    @Override
    public ParkDetailPre attachView(ParkDetailView view) {
        this.view = view;
        return this;
    }

    @Override
    public void release() {

    }

    /**
     * 请求停车场详细数据
     *
     * @param kind       停车场类型
     * @param park_id    停车场编号
     * @param data_type  数据类型
     */
    public void queryParkingDetail(int kind, String park_id, int data_type) {
        // data_type is sent as text, so 2 becomes "2". The user position comes from GlobalParams.
        ParkBean parkBean = new ParkBean();
        parkBean.setSign_id(SpUserUtil.getSignId(context));
        parkBean.setParking_id(park_id);
        parkBean.setLongitude_user(GlobalParams.longitude);
        parkBean.setLatitude_user(GlobalParams.latitude);
        parkBean.setParking_kind(kind);
        parkBean.setData_type(data_type + "");
        parkBean.setSign_id(SpUserUtil.getSignId(context));
        RequestManager.getParkEngine().queryParkDetail(parkBean, new CallBack() {

            @Override
            public void onSuccess(String result) {
                view.showMessage(result);
            }

            @Override
            public void onError(String error) {
                view.showWarning(error);
            }

            // An empty detail reply leaves the view unchanged.
            @Override
            public void onEmpty(String empty) {
            }
        });
    }

    /**
     * 获取停车场对应评论
     *
     * @param currentPage 当前页面数
     * @param parkingId   停车场编号
     */
    public void loadEvaluates(int currentPage, String parkingId) {
        // This request carries no sign_id. The page size is always 10.
        ParkingEvaluteBean bean = new ParkingEvaluteBean();
        bean.setCurrentPage(currentPage);
        bean.setPageSize(10);
        bean.setParking_id(parkingId);
        RequestManager.getParkEngine().queryEvaluates(bean, new CallBack() {
            @Override
            public void onSuccess(String response) {
                view.showError(response);
            }

            // Failures and empty pages are both ignored, so the view is not told.
            @Override
            public void onError(String error) {
            }

            @Override
            public void onEmpty(String x) {
            }
        });
    }

    /**
     * 添加喜欢的停车场
     */
    public void favoriteParking(String parkingId) {
        // Success only hides loading. Empty replies are ignored.
        FavoriteBean bean = new FavoriteBean();
        bean.setParking_id(parkingId);
        bean.setSign_id(SpUserUtil.getSignId(context));
        RequestManager.getParkEngine().addFavorite(bean, new CallBack() {
            @Override
            public void onSuccess(String response) {
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.showWarning(error);
            }

            @Override
            public void onEmpty(String x) {
            }
        });
    }

    /**
     * 取消喜欢的停车场
     */
    public void unfavoriteParking(String parkingId) {
        // Success calls showEmpty, unlike favoriteParking. Empty replies are ignored.
        FavoriteBean bean = new FavoriteBean();
        bean.setParking_id(parkingId);
        bean.setSign_id(SpUserUtil.getSignId(context));
        RequestManager.getParkEngine().cancelFavorite(bean, new CallBack() {
            @Override
            public void onSuccess(String response) {
                view.showEmpty();
            }

            @Override
            public void onError(String error) {
                view.showWarning(error);
            }

            @Override
            public void onEmpty(String x) {
            }
        });
    }

}
