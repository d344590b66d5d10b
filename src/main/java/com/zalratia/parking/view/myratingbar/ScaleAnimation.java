/*
 * Pulses one star view by animating scaleX and scaleY with ObjectAnimators in one AnimatorSet.
 * When the set ends, it sends index + 1 to the Handler, so the next star starts only after this
 * one finishes. The message number is the star index, and the chain ends at count - 1.
 */
package com.zalratia.parking.view.myratingbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import com.zalratia.parking.R;

public class ScaleAnimation {

    public static void startScaleAnimation(final View v, int duration, final int index, final Handler handler, final int count) {
        AnimatorSet lBounceAnimator = new AnimatorSet();

        lBounceAnimator.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", 1, 2),
                ObjectAnimator.ofFloat(v, "scaleY",  1, 2),
                ObjectAnimator.ofFloat(v, "scaleX", 2, 1),
                ObjectAnimator.ofFloat(v, "scaleY",  2, 1)
        );

        lBounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                v.setBackgroundResource(R.mipmap.star_y);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setBackgroundResource(R.mipmap.star_y);
                if (index <= count - 2) {
                    // With count 1 the check is 0 <= -1, so a one-star rating animates just the
                    // first star and sends nothing.
                    handler.sendEmptyMessage(index + 1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lBounceAnimator.setDuration(duration).start();
    }


}
