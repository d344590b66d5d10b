/*
 * Counts the activity's displayedFrozen up to the bean's frozen cost and posts each value as a
 * what-1 message to the activity's handler, which BalanceHandler reads as the frozen amount. The
 * counter and the activity share displayedFrozen through the callback, so whatever value it holds
 * before run starts is where the count begins. BalanceCounter drives the balance label with what 2
 * in the same way.
 */
package com.zalratia.parking.activity.mine.mybalance;

import android.os.Message;

import com.zalratia.parking.entity.MeInfoBean;

class FrozenCounter implements Runnable {
    /**
     * Gives access to the activity whose displayedFrozen field and handler this loop reads and
     * updates.
     */
    final BalanceCallback callback;
    final MeInfoBean bean;

    FrozenCounter(final BalanceCallback callback, final MeInfoBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        // The same count-up as the balance thread, but with steps of 1 below 100, 10 below 1000,
        // 100 below 10000 and 1000 above. A frozen amount of 0 still posts once, because 0 <= 0
        // steps to 1 and the clamp posts 0.
        while (this.callback.activity.displayedFrozen <= this.bean.getFrozen_cost()) {
            if (this.callback.activity.displayedFrozen < 100.0f) {
                this.callback.activity.displayedFrozen += 1.0f;
            } else if (this.callback.activity.displayedFrozen < 1000.0f) {
                this.callback.activity.displayedFrozen += 10.0f;
            } else if (this.callback.activity.displayedFrozen < 10000.0f) {
                this.callback.activity.displayedFrozen += 100.0f;
            } else {
                this.callback.activity.displayedFrozen += 1000.0f;
            }
            // obtainMessage takes a pooled Message already aimed at this handler.
            final Message msg = this.callback.activity.handler.obtainMessage();
            msg.what = 1;
            // Any step that reaches or passes the cost posts the exact cost, so the label always
            // finishes on the real amount.
            if (this.callback.activity.displayedFrozen >= this.bean.getFrozen_cost()) {
                msg.obj = this.bean.getFrozen_cost();
            } else {
                msg.obj = this.callback.activity.displayedFrozen;
            }
            this.callback.activity.handler.sendMessage(msg);
            try {
                // An interrupt is printed, and the count goes on to the end.
                Thread.sleep(2L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
