/*
 * Builds a voice-package payment request from the caller's amount and options, sends it through
 * the user engine and reports the outcome to the attached BuyVoiceView. buyVoice fills a
 * VoicePayBean with the stored sign id, the pay type and the parsed amount, then picks one of four
 * senders by voice_id and by whether pay_type is null. Requests with a pay type go to
 * voicePayment, and their success body is parsed by handlePayResponse to hand payment parameters
 * to the view. Requests without one go to voiceBalancePayment and only hide loading on success.
 * attachView has to run before any request, because every callback reads the view field.
 */
package com.zalratia.parking.presenter.mine;

import android.content.Context;

import com.zalratia.parking.activity.mine.BuyVoiceAct;
import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.PayBackBean;
import com.zalratia.parking.entity.VoicePayBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.mine.BuyVoiceView;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyVoicePresenter extends BasePresenter<BuyVoicePresenter, BuyVoiceView> {

    /**
     * Used only to read the stored sign id through SpUserUtil.
     */
    private Context context;
    /**
     * Set by attachView and read inside each network callback.
     */
    private BuyVoiceView view;

    public BuyVoicePresenter(BuyVoiceAct context) {
        this.context = context;
    }

    @Override
    public BuyVoicePresenter attachView(BuyVoiceView view) {
        this.view = view;
        return this;
    }

    @Override
    public void release() {
    }

    /**
     * @param money    金额
     */
    public void buyVoice(String money, int voice_id, int type, Integer pay_type) {
        // money must be numeric text. Float.parseFloat throws NumberFormatException for input such
        // as "" or "abc" before any request is sent, while "12.50" becomes 12.5f.
        VoicePayBean buyVoiceBean = new VoicePayBean();
        buyVoiceBean.setSign_id(SpUserUtil.getSignId(context));
        buyVoiceBean.setPay_type(pay_type);
        buyVoiceBean.setMoney(Float.parseFloat(money));
        // A voice_id of 1 keeps the caller's type, and any other value sends a null type. For
        // example, voice_id 1 with pay_type 3 goes to payVoiceWithType, and its success later
        // shows the result with code 2.
        if (voice_id == 1) {
            buyVoiceBean.setType(type);
            if (pay_type != null) {
                payVoiceWithType(buyVoiceBean, pay_type);
            } else {
                payVoice(buyVoiceBean);
            }
        } else {
            buyVoiceBean.setType(null);
            if (pay_type != null) {
                payVoiceWithTypeDirect(buyVoiceBean, pay_type);
            } else {
                payVoiceDirect(buyVoiceBean);
            }
        }
    }

    /**
     * Balance payment: success only hides loading and never reads the body, an error text is shown
     * as a message, and an empty reply shows the empty state.
     */
    public void payVoice(VoicePayBean bean) {
        RequestManager.getUserEngine().voiceBalancePayment(bean, new CallBack() {

            @Override
            public void onSuccess(String result) {
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.showMessage(error);
            }

            @Override
            public void onEmpty(String empty) {
                view.showEmpty();
            }
        });
    }
    /**
     * Same endpoint and callbacks as payVoice. buyVoice reaches it when voice_id is not 1, so the
     * bean carries a null type.
     */
    public void payVoiceDirect(VoicePayBean bean) {
        RequestManager.getUserEngine().voiceBalancePayment(bean, new CallBack() {

            @Override
            public void onSuccess(String result) {
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.showMessage(error);
            }

            @Override
            public void onEmpty(String empty) {
                view.showEmpty();
            }
        });
    }

    /**
     * pay_type is final so the anonymous callback can pass it on to handlePayResponse.
     */
    public void payVoiceWithType(VoicePayBean bean, final Integer pay_type) {
        RequestManager.getUserEngine().voicePayment(bean, new CallBack() {

            @Override
            public void onSuccess(String result) {
                handlePayResponse(result, pay_type);
            }

            @Override
            public void onError(String error) {
                view.showMessage(error);
            }

            @Override
            public void onEmpty(String empty) {
                view.showEmpty();
            }
        });
    }
    /**
     * Same endpoint and handling as payVoiceWithType. buyVoice reaches it when voice_id is not 1.
     */
    public void payVoiceWithTypeDirect(VoicePayBean bean, final Integer pay_type) {
        RequestManager.getUserEngine().voicePayment(bean, new CallBack() {

            @Override
            public void onSuccess(String result) {
                handlePayResponse(result, pay_type);
            }

            @Override
            public void onError(String error) {
                view.showMessage(error);
            }

            @Override
            public void onEmpty(String empty) {
                view.showEmpty();
            }
        });
    }

    /**
     * 处理购买语音包返回的数据
     */
    public void handlePayResponse(String result, Integer pay_type) {
        JSONObject object = null;
        try {
            // Reads the nested "object" member. When its "type" is 0, nothing is shown to the
            // view.
            object = new JSONObject(result).getJSONObject("object");
            if (object.getInt("type") != 0) {
                String response = object.getString("payment_param");
                // The pay type is mapped to a result code: 2 gives 1 with no payment id, 3 gives 2
                // and 4 gives 3, both with "payment_id". Any other pay type shows nothing. The ==
                // comparisons unbox pay_type, so it must not be null, and buyVoice only calls this
                // path when it is non-null.
                if (pay_type == 2) {
                    view.showPurchaseResult(null, response, 1);
                } else if (pay_type == 3) {
                    view.showPurchaseResult(object.getString("payment_id"), response, 2);
                } else if (pay_type == 4) {
                    view.showPurchaseResult(object.getString("payment_id"), response, 3);
                }
            }
        } catch (JSONException e) {
            // A malformed body or a missing key ends here with a printed stack trace, and the view
            // receives no callback.
            e.printStackTrace();
        }
    }

    /**
     * Sends the payment id with fixed source 1 and type 1 to payByUnionpay. Success hides loading,
     * an error is shown as a message, and an empty reply is ignored.
     */
    public void payBack(String payment_id) {
        PayBackBean backBean = new PayBackBean();
        backBean.setPayment_id(payment_id);
        backBean.setSign_id(SpUserUtil.getSignId(context));
        backBean.setSource(1);
        backBean.setType(1);
        RequestManager.getUserEngine().payByUnionpay(backBean, new CallBack() {

            @Override
            public void onSuccess(String result) {
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.showMessage(error);
            }

            @Override
            public void onEmpty(String empty) {
            }
        });
    }
}
