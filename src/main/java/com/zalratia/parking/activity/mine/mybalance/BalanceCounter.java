/*
 * Animates the balance on a background thread: displayedBalance on the activity is stepped up
 * toward the loaded balance and every step is posted to the activity's handler as message 2. The
 * step grows with the value, from 1 below 100 up to 1000 from 50000 on, so large balances finish
 * in a bounded number of steps.
 */
package com.zalratia.parking.activity.mine.mybalance;

import android.os.Message;

import com.zalratia.parking.entity.MeInfoBean;

class BalanceCounter implements Runnable {
    final BalanceCallback callback;
    final MeInfoBean bean;

    BalanceCounter(final BalanceCallback callback, final MeInfoBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        // Ends only after a step passes the target. For 150: steps of 1 reach 100, steps of 10
        // reach 150, that still satisfies <=, one more step gives 160 and the loop stops. A zero
        // balance still runs one step.
        while (this.callback.activity.displayedBalance <= this.bean.getBalance()) {
            if (this.callback.activity.displayedBalance < 100.0f) {
                this.callback.activity.displayedBalance += 1.0f;
            } else if (this.callback.activity.displayedBalance < 1000.0f) {
                this.callback.activity.displayedBalance += 10.0f;
            } else if (this.callback.activity.displayedBalance < 10000.0f) {
                this.callback.activity.displayedBalance += 100.0f;
            } else if (this.callback.activity.displayedBalance < 20000.0f) {
                this.callback.activity.displayedBalance += 200.0f;
            } else if (this.callback.activity.displayedBalance < 30000.0f) {
                this.callback.activity.displayedBalance += 300.0f;
            } else if (this.callback.activity.displayedBalance < 40000.0f) {
                this.callback.activity.displayedBalance += 400.0f;
            } else if (this.callback.activity.displayedBalance < 50000.0f) {
                this.callback.activity.displayedBalance += 500.0f;
            } else {
                this.callback.activity.displayedBalance += 1000.0f;
            }
            final Message message = this.callback.activity.handler.obtainMessage();
            message.what = 2;
            // Clamps the shown value so the last message is exactly the balance: in the 150
            // example the step to 160 displays 150.
            if (this.callback.activity.displayedBalance >= this.bean.getBalance()) {
                message.obj = this.bean.getBalance();
            } else {
                message.obj = this.callback.activity.displayedBalance;
            }
            this.callback.activity.handler.sendMessage(message);
            try {
                // About 2 ms between steps; an interrupt is only printed and counting goes on.
                Thread.sleep(2L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
