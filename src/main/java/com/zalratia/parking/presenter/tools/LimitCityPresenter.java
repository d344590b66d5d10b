/*
 * Loads the limit-city list for its view. attachView stores the view and immediately sends a
 * request carrying the stored sign id. The CallBack then passes the reply to showCityList,
 * showError or showEmpty, depending on how the request ends. The view has to be attached before
 * any reply arrives, because all three callbacks read the view field.
 */
package com.zalratia.parking.presenter.tools;

import android.content.Context;

import com.zalratia.parking.activity.tools.LimitCityAct;
import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.LimitCityResult;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.tools.LimitCityView;

import java.util.List;

/**
 * Presenter for the limit-city screen; attachView loads the city list into the view it is given.
 */
public class LimitCityPresenter extends BasePresenter<LimitCityPresenter,LimitCityView> {
    private LimitCityView view;
    private Context context;
    /**
     * Only the activity is kept, as a Context; it supplies the sign id when the request is built.
     */
    public LimitCityPresenter(LimitCityAct context){
        this.context=context;
    }
    @Override
    public LimitCityPresenter attachView(LimitCityView view) {
        // Set before the request starts, so the asynchronous callbacks have a view to report to.
        this.view=view;
        loadCityList();
        return this;
    }
    @Override
    public void release() {
    }
    private void loadCityList(){
        SignBean signBean=new SignBean();
        signBean.setSign_id(SpUserUtil.getSignId(context));
        RequestManager.getParkingEngine().requestFindCarLimitCity(signBean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                // Parses the reply into a ResultBean of LimitCityResult items; the raw list is
                // then cast without a check to the element type the view expects.
                ResultBean<?> resultBean=GsonUtils.jsonToRb(result,LimitCityResult.class);
                view.showCityList((List<LimitCityResult>) resultBean.getList());
            }

            @Override
            public void onError(String msg) {
                view.showError();
            }

            @Override
            public void onEmpty(String msg) {
                view.showEmpty();
            }
        });
    }
}
