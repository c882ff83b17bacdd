/*
 * Completes a fade started by FadeRunnable. A fade-out zeroes alpha, clears trendShown and pauses
 * the animation. A fade-in sets trendShown and forces the animation to play. Android also calls
 * onAnimationEnd after a cancel, so a cancelled fade still takes these steps.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeEndListener extends AnimatorListenerAdapter {
    final FadeRunnable runnable;

    FadeEndListener(FadeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!this.runnable.fadeIn) {
            this.runnable.trendView.hideTrend();
            this.runnable.trendView.trendShown = false;
            this.runnable.trendView.pauseRainAnimation();
        } else {
            this.runnable.trendView.trendShown = true;
            this.runnable.trendView.playRainAnimation(true);
        }
    }
}
