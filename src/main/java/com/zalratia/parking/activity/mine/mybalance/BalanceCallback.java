/*
 * Handles the balance reply for MyBalancesAct: shows the user's mobile number, resets both display
 * counters and starts one counting thread each for balance and frozen amount when the server sent
 * them. A present balance is also broadcast under "money". Errors show a toast and an empty reply
 * does nothing.
 */
package com.zalratia.parking.activity.mine.mybalance;

import android.content.Intent;

import com.zalratia.parking.entity.MeInfoBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;

class BalanceCallback implements CallBack {
    final MyBalancesAct activity;

    BalanceCallback(final MyBalancesAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String result) {
        final MeInfoBean bean = GsonUtils.jsonToRb(result, MeInfoBean.class).getObject();
        this.activity.nameView.setText("用户：" + bean.getMobile());
        // Each load counts up from 0 again, so a lower balance after a payment shows too.
        this.activity.displayedBalance = 0.0f;
        this.activity.displayedFrozen = 0.0f;
        // 余额
        if (bean.getBalance() != null) {
            // The thread steps displayedBalance and posts each value to the activity's handler, so
            // the reset above has to come before the start.
            new Thread(new BalanceCounter(this, bean)).start();
        }
        if (bean.getFrozen_cost() != null) {
            new Thread(new FrozenCounter(this, bean)).start();
        }
        if (bean.getBalance() != null) {
            // This action differs from MyBalancesAct.balanceAction, so sending it does not make
            // this activity's own receiver reload the balance again.
            final Intent intent = new Intent("com.zalratia.parking.activity.mine.MyBalancesAct");
            intent.putExtra("money", bean.getBalance().toString());
            this.activity.sendBroadcast(intent);
        }
    }

    @Override
    public void onError(final String errorMessage) {
        MyToastUtils.showShortToast(this.activity.getApplicationContext(), errorMessage);
    }

    @Override
    public void onEmpty(final String emptyMessage) {
    }
}
