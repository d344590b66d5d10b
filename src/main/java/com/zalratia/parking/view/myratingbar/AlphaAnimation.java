/*
 * Fades one star view with alpha animators in a shared AnimatorSet. When the set ends, it posts
 * the next star's index to the given Handler, so the caller can chain the stars one after another.
 * The chain stops once index reaches count - 1, so only the first count stars are animated.
 */
package com.zalratia.parking.view.myratingbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import com.zalratia.parking.R;

public class AlphaAnimation {
    public static void startAlphaAnimation(final View v, int duration, final int index, final Handler handler, final int count) {
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(v, "alpha", 0, 1),
                ObjectAnimator.ofFloat(v, "alpha", 1, 0),
                ObjectAnimator.ofFloat(v, "alpha", 0, 1)
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setBackgroundResource(R.mipmap.star_y);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setBackgroundResource(R.mipmap.star_y);
                if (index <= count - 2) {
                    // Example: with count 3, star 0 posts 1 and star 1 posts 2, while star 2 posts
                    // nothing because 2 <= 1 is false.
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
