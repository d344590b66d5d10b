/*
 * Fetches the user's arrears list and presents unpaid parking fees in a bottom popup. queryArrears
 * posts the stored sign id and a type to the parking engine and forwards each kind of reply to
 * ArrearsView. The list helpers skip entries whose payment status is "1", and either total the
 * fees, collect order ids, or group fees by parking name. showArrearsPopup uses the total and the
 * grouping to fill the popup, dims the window while the popup is open and restores full opacity
 * when it closes. The popupWindow field holds the current popup, which the touch and dismiss
 * handlers close.
 */
package com.zalratia.parking.presenter.park;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.ArrearsAct;
import com.zalratia.parking.adapter.ArrearsPopAdp;
import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.CostBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.park.ArrearsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrearsPresenter extends BasePresenter<ArrearsPresenter,ArrearsView> {

    private Context context;
    private ArrearsView view;
    /**
     * Replaced on each showArrearsPopup call and set to null when the popup is closed by touching
     * its icon.
     */
    private PopupWindow popupWindow;
    public ArrearsPresenter(ArrearsAct context) {
        this.context=context;
    }

    @Override
    public ArrearsPresenter attachView(ArrearsView view) {
        this.view=view;
        return this;
    }

    @Override
    public void release() {

    }

    public void queryArrears(int type){
        SignBean arrearsBean = new SignBean();
        arrearsBean.setSign_id(SpUserUtil.getSignId(context));
        arrearsBean.setType(type);
        // Reply mapping: the success body goes to showMessage, an error opens the pay dialog, and
        // an empty reply shows the paid state.
        RequestManager.getParkingEngine().requestArrearageList(arrearsBean, new CallBack() {

            @Override
            public void onSuccess(String result) {
                view.showMessage(result);
            }

            @Override
            public void onError(String error) {
                view.showPayDialog();
            }

            @Override
            public void onEmpty(String empty) {
                view.showPaySuccess();
            }
        });
    }

    /**
     * 遍历集合，并累加未缴纳的费用
     */
    public String sumUnpaidFee(List<CostBean> unpaidList) {
        // Skips entries with status "1" and entries with an empty fee, and adds up the rest. For
        // example, unpaid "3.5", paid "2" and unpaid "" total "3.50". A null or empty list gives
        // "0.00". A fee that is not numeric makes Double.parseDouble throw.
        double fee = 0.0;
        if (unpaidList != null && unpaidList.size() > 0) {
            for (int i = 0; i < unpaidList.size(); i++) {
                if (TextUtils.equals(unpaidList.get(i).getPayment_status(), "1")) {
                    continue;
                } else {
                    String nowFee = unpaidList.get(i).getFee();
                    if (TextUtils.isEmpty(nowFee)) {
                        continue;
                    } else {
                        fee += Double.parseDouble(unpaidList.get(i).getFee());
                    }
                }
            }
        }
        // The "0.00" pattern always gives two decimal places and at least one integer digit, so
        // 1.2 becomes "1.20".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(fee);
    }

    /**
     * 遍历集合，收集未缴纳的订单编号
     */
    public ArrayList<String> collectUnpaidNotesIds(List<CostBean> unpaidList) {
        // Adds the notes id of every entry whose status is not "1", in list order, including null
        // ids. A null list gives an empty list.
        ArrayList<String> notesIds = new ArrayList<>();
        if (unpaidList != null && unpaidList.size() > 0) {
            for (int i = 0; i < unpaidList.size(); i++) {
                if (TextUtils.equals(unpaidList.get(i).getPayment_status(), "1")) {
                    continue;
                } else {
                    notesIds.add(unpaidList.get(i).getNotes_id());
                }
            }
        }
        return notesIds;
    }

    /**
     * 设置窗体的透明度
     *
     * @param bgAlpha 透明度
     */
    public void setWindowAlpha(float bgAlpha,Window window) {
        // The new alpha takes effect only when the changed attributes are written back: 0.5f dims
        // the window and 1f restores it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }

    public void showArrearsPopup(final List<CostBean> unpaidList, final Window window){
        View view = LayoutInflater.from(context).inflate(R.layout.pup_item, null, false);
        /*窗口*/
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches are enabled and the popup takes focus, so a tap outside it or the back
        // key can close it, and that runs the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        /*图标、价格、立即缴纳*/
        ImageView imageView = (ImageView) view.findViewById(R.id.ivpic);
        TextView yuan = (TextView) view.findViewById(R.id.yuan);
        TextView bj = (TextView) view.findViewById(R.id.bj);
        // Shown at the bottom edge of the window's decor view. The window is dimmed right after
        // the popup appears.
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f,window);
        yuan.setText("￥" + sumUnpaidFee(unpaidList));
        /*设置触摸监听，触摸图标时关闭窗口*/
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the icon closes the popup, clears the field and undims the window.
                // Returning false leaves the touch event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    setWindowAlpha(1f,window);
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup closes, including an outside tap that
                // skips the icon handler.
                setWindowAlpha(1f,window);
            }
        });
    /*调起缴费界面*/
        bj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /*判断是否设置支付密码*/
                if (SpUserUtil.getHasPwd(context)) {
                    // Reports whether a payment password is stored: showEmpty when it is,
                    // hideLoading when it is not.
                    ArrearsPresenter.this.view.showEmpty();
                } else {
                    ArrearsPresenter.this.view.hideLoading();
                }
            }
        });
        // Filled from the grouped map below. HashMap iteration gives no fixed order, so the popup
        // rows can appear in any order.
        List<CostBean> parkingFees = new ArrayList<CostBean>();
        Map<String, Double> feeRelations = new HashMap<String, Double>();
        /*分组统计*/
        groupFeesByParkingName(unpaidList,feeRelations,parkingFees);
        /*遍历map中的键值对*/
        for (Map.Entry<String, Double> entry : feeRelations.entrySet()) {
            CostBean costBean = new CostBean();
            costBean.setParking_name(entry.getKey());
            // The total is turned into text by string concatenation, so 7.0 becomes "7.0" and is
            // not formatted to two decimals.
            costBean.setFee(entry.getValue() + "");
            parkingFees.add(costBean);
        }
        // The list is looked up in the inflated popup layout. Inside this method, the local view
        // shadows the presenter's view field.
        ListView lv = (ListView) view.findViewById(R.id.lv);
        ArrearsPopAdp arrearsPopAdp = new ArrearsPopAdp(context, parkingFees);
        lv.setDivider(null);
        lv.setAdapter(arrearsPopAdp);
    }

    /**
     * 按停车场名分组统计费用
     */
    public void groupFeesByParkingName(List<CostBean> unPayList, Map<String, Double> feeRelations, List<CostBean> parkingFee) {
        // The list must not be null, because size() is called on it. With two or more entries,
        // unpaid fees are combined per parking name through ParkingUtils.add, and an empty fee
        // counts as 0. With exactly one entry, that entry is copied into parkingFee as-is, without
        // the status check, and the map stays empty. With none, nothing is added.
        if (unPayList.size() > 1) {
            for (int i = 0; i < unPayList.size(); i++) {
                if (TextUtils.equals(unPayList.get(i).getPayment_status(), "1")) {
                    continue;
                } else {
                    if (feeRelations.containsKey(unPayList.get(i).getParking_name())) {
                        if (TextUtils.isEmpty(unPayList.get(i).getFee())) {
                            // An empty fee for a name already in the map passes 0 to
                            // ParkingUtils.add together with the stored total.
                            feeRelations.put(unPayList.get(i).getParking_name(), ParkingUtils.add(0, feeRelations.get(unPayList.get(i).getParking_name())));
                        } else {
                            feeRelations.put(unPayList.get(i).getParking_name(), ParkingUtils.add(Double.parseDouble(unPayList.get(i).getFee()), feeRelations.get(unPayList.get(i).getParking_name())));
                        }
                    } else {
                        /*费用为空时*/
                        if (TextUtils.isEmpty(unPayList.get(i).getFee())) {
                            // The first empty fee for a name stores 0.0, so later entries for the
                            // same name find a key to add to.
                            feeRelations.put(unPayList.get(i).getParking_name(), 0.0);
                        } else {
                            feeRelations.put(unPayList.get(i).getParking_name(), Double.parseDouble(unPayList.get(i).getFee()));
                        }
                    }
                }
            }
        } else if (unPayList.size() == 1) {
            parkingFee.addAll(unPayList);
        }
    }
}
