package com.zalrevio.homepage.header.disaster.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The closing animation of a banner item: it shrinks and fades out, then the banner list is
 * rebuilt by the end action. A cancelled animation puts the item back and does not run the end
 * action.
 */
class DisasterBannerAnimator {

    private static final long CLOSE_DURATION = 250L;

    private AnimatorSet running;
    private View target;

    /**
     * Plays the close animation on the view, then runs endAction; without a view the action runs
     * at once.
     */
    void playCloseAnimation(View view, Runnable endAction) {
        cancel();
        if (view == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        target = view;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.8f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.8f));
        set.setDuration(CLOSE_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                reset(view);
                running = null;
                target = null;
                if (!cancelled && endAction != null) {
                    endAction.run();
                }
            }
        });
        running = set;
        set.start();
    }

    void cancel() {
        if (running != null) {
            running.cancel();
            running = null;
        }
        if (target != null) {
            reset(target);
            target = null;
        }
    }

    private static void reset(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
