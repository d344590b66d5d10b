/*
 * Applies counter values to the views on the thread it was created on: what 1 sets the frozen
 * amount and what 2 the balance, each prefixed with ￥. msg.obj has to be a Float for the cast to
 * succeed.
 */
package com.zalratia.parking.activity.mine.mybalance;

import android.os.Handler;
import android.os.Message;

class BalanceHandler extends Handler {
    final MyBalancesAct activity;

    BalanceHandler(final MyBalancesAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                final float frozen = (Float) msg.obj;
                this.activity.frozenView.setText("￥" + frozen);
                break;
            }
            case 2: {
                final float balance = (Float) msg.obj;
                this.activity.balanceView.setText("￥" + balance);
                break;
            }
        }
    }
}
