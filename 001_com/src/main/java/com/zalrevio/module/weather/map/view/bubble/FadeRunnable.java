/*
 * Runs one posted fade of the trend view's three layers, in the direction fixed at construction.
 * On first use it builds the AnimatorSet for that direction and stores it on the view. It then
 * starts the set unless the set is already running.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class FadeRunnable implements Runnable {
    final WeatherMapTrendView trendView;
    final boolean fadeIn;

    FadeRunnable(WeatherMapTrendView trendView, boolean fadeIn) {
        this.trendView = trendView;
        this.fadeIn = fadeIn;
    }

    @Override
    public void run() {
        // each direction's animator set is built once and reused afterwards
        if ((fadeIn && trendView.fadeInAnimatorSet == null) ||
            (!fadeIn && trendView.fadeOutAnimatorSet == null)) {
            // The timings are staggered. The grid fades over 100 ms at once, the line area over
            // 250 ms after a 200 ms delay, and the animation over 250 ms after a 300 ms delay, so
            // a whole fade takes 550 ms.
            ObjectAnimator coordinateAnimator = trendView.createFadeAnimator(
                trendView.coordinateView, fadeIn, 100, 0);
            ObjectAnimator lineAnimator = trendView.createFadeAnimator(
                trendView.lineAreaView, fadeIn, 250, 200);
            ObjectAnimator rainAnimator = trendView.createFadeAnimator(
                trendView.rainAnimationView, fadeIn, 250, 300);
            trendView.currentAnimatorSet = new AnimatorSet();
            trendView.currentAnimatorSet.playTogether(coordinateAnimator, lineAnimator, rainAnimator);
            // The listener reads this runnable's direction. Since the set is reused, later runs in
            // the same direction keep this first listener.
            trendView.currentAnimatorSet.addListener(new FadeEndListener(this));
            if (fadeIn) {
                trendView.fadeInAnimatorSet = trendView.currentAnimatorSet;
            } else {
                trendView.fadeOutAnimatorSet = trendView.currentAnimatorSet;
            }
        }
        // A set that is already running in this direction is left to finish, not restarted.
        if ((fadeIn && trendView.fadeInAnimatorSet != null && trendView.fadeInAnimatorSet.isRunning()) ||
            (!fadeIn && trendView.fadeOutAnimatorSet != null && trendView.fadeOutAnimatorSet.isRunning())) {
            return;
        }
        if (fadeIn && trendView.fadeInAnimatorSet != null) {
            trendView.fadeInAnimatorSet.start();
        } else if (!fadeIn && trendView.fadeOutAnimatorSet != null) {
            trendView.fadeOutAnimatorSet.start();
        }
    }
}
