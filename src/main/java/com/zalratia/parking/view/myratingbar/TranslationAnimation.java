/*
 * Slides one star view horizontally from a translationX of -100 back to where it stood. When the
 * animation ends, it asks the Handler to animate star index + 1 while index is at most count - 2,
 * giving a star-by-star sequence.
 */
package com.zalratia.parking.view.myratingbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import com.zalratia.parking.R;

public class TranslationAnimation {
    public static void startTranslationAnimation(final View v, int duration, final int index, final Handler handler, final int count) {
        // Captured before the animator runs so the star comes back to its current offset instead
        // of staying shifted.
        float oldX = v.getTranslationX();
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(v, "translationX",  -100, oldX)
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setBackgroundResource(R.mipmap.star_y);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setBackgroundResource(R.mipmap.star_y);
                // Example: with count 5 the stars at indices 0 to 3 each trigger the next one, and
                // index 4 ends the chain.
                if (index <= count - 2) {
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

        set.setDuration(duration).start();
    }
}
