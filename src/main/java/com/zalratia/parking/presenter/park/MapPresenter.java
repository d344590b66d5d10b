/*
 * Drives the parking map screen: it loads paged parking lists around given coordinates, opens the
 * filter, common-list and voice-search dialogs, and sends a sign-info request on release. Each
 * request carries the sign id read from stored user data through the context. Network replies
 * reach MapView through the view field set by attachView. The sign-info reply reaches the view
 * only while released is false. The two icon dialogs switch the given icon to a highlighted image
 * while open and back to the normal image when dismissed.
 */
package com.zalratia.parking.presenter.park;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.SearchEditAct;
import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.park.MapView;
import com.zalratia.parking.widget.DialogCommonList;
import com.zalratia.parking.widget.DialogPark;
import com.zalratia.parking.widget.DialogVoice;

public class MapPresenter extends BasePresenter<MapPresenter, MapView> {


    private Context context;
    private MapView view;
    /**
     * Set in release and checked by the sign-info callback before it touches the view.
     */
    private boolean released;

    public MapPresenter(Context context) {
        this.context = context;
    }

    @Override
    public MapPresenter attachView(MapView view) {
        this.view = view;
        return this;
    }

    @Override
    public void release() {
        // release() sends the sign-info request. Its reply is not passed to view, which is no
        // longer in use once released.
        released = true;
        loadSignInfo();
    }

    /**
     * 根据sign_id请求数据
     */
    private void loadSignInfo() {
        SignBean bean = new SignBean();
        bean.setSign_id(SpUserUtil.getSignId(context));
        RequestManager.getParkingEngine().requestBespeakHistory(bean, new CallBack() {
            @Override
            public void onSuccess(String response) {
                // release sets the flag before it calls loadSignInfo, so on that path this check
                // is false and the response is discarded.
                if (!released) {
                    view.showMessage(response);
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onEmpty(String empty) {
            }
        });
    }

    /**
     * 加载停车场列表
     *
     * @param bean      停车场条件筛选
     */
    public void loadParkList(int page, Double latitude, Double longitude, ParkBean bean) {
        // bean must be non-null and is changed in place, so the caller's filter object keeps these
        // paging and position fields afterwards. The page size is fixed at 10 and type is forced
        // to 0.
        bean.setSign_id(SpUserUtil.getSignId(context));
        bean.setCurrentPage(page);
        bean.setPageSize(10);
        // The user's position comes from GlobalParams, while the core coordinates come from the
        // arguments. The parameter list has latitude first, but the setters here run longitude
        // first.
        bean.setLongitude_user(GlobalParams.longitude);
        bean.setLatitude_user(GlobalParams.latitude);
        bean.setLongitude_core(longitude);
        bean.setLatitude_core(latitude);
        bean.setType(0);
        RequestManager.getParkingEngine().requestParkingList(bean, new CallBack() {
            @Override
            public void onSuccess(String response) {
                // The success body goes to showError, an error to showWarning, and an empty page
                // only hides loading.
                view.showError(response);
            }

            @Override
            public void onError(String error) {
                view.showWarning(error);
            }

            @Override
            public void onEmpty(String x) {
               view.hideLoading();
            }
        });
    }

    /**
     * 显示筛选dialog
     */
    public void showFilterDialog(final ImageView icon) {
        // The highlighted icon is set before the dialog opens, and the dismiss listener below
        // restores the normal image.
        icon.setImageResource(R.mipmap.filter_h);
        DialogPark dialogPark = new DialogPark(context,
                R.style.ActionSheetDialogStyle).build();
        dialogPark.show();
        // The listener is attached after show(), and each filter chosen in the dialog is passed on
        // to showPark.
        dialogPark.setListener(new DialogPark.SexClickListener() {
            @Override
            public void onSelected(ParkBean bean) {
                view.showPark(bean);
            }
        });
        dialogPark.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                icon.setImageResource(R.mipmap.filter_no);
            }
        });
    }

    /**
     * 显示常用列表dialog
     */
    public void showCommonListDialog(final ImageView icon) {
        icon.setImageResource(R.mipmap.comorn_h);
        DialogCommonList dialogCommonList = new DialogCommonList(context,
                R.style.ActionSheetDialogStyle).build();
        dialogCommonList.show();
        dialogCommonList.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                icon.setImageResource(R.mipmap.comorn_nor);
            }
        });
    }

    /**
     * 显示语音搜索dialog
     */
    public void showVoiceDialog() {
        DialogVoice dialogVoice = new DialogVoice(context).build();
        // The listener is registered before the dialog is shown. Recognized text opens
        // SearchEditAct with the text in the "search" extra.
        dialogVoice.setListener(new DialogVoice.VoiceClickListener() {
            @Override
            public void onResult(String s) {
                Intent intent = new Intent(context, SearchEditAct.class);
                intent.putExtra("search", s);
                context.startActivity(intent);
            }
        });
        dialogVoice.showDialog();

    }
}
