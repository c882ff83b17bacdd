/*
 * Tests the shell's countdown for a splash whose network answers false to notNeedCountDown. A fake
 * network keeps the interaction listener the shell gives it and reports a successful show at once;
 * the shell's listener events are recorded in order. As idleFor advances the main looper, the
 * shell ticks each second from 5000. When the countdown ends, it force-closes the network and
 * dismisses. A skip from the network stops the ticks and ends the countdown without a force close.
 */
package com.zalbevan.shell.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A splash whose network has no countdown of its own is ended by the shell after five seconds;
 * one the network ends first is not ended again.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSplashAdTest {

    /**
     * Shared by the fake network and the splash listener, so one list shows the order across both.
     */
    private final List<String> events = new ArrayList<>();

    /** A loaded splash of a network without its own countdown. */
    private final class Network implements ICloudSplash {
        final View view = new View(RuntimeEnvironment.getApplication());
        /**
         * Set by the shell when the ad is wired up; the tests call it to act as the network.
         */
        CloudSplashInteractionListener listener;

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(CloudSplashInteractionListener l) {
            listener = l;
        }

        @Override
        public void show() {
            // onShowSuccess is reported before onShow, and the expected events put the first tick
            // before "show".
            listener.onShowSuccess();
            listener.onShow(view);
        }

        @Override
        public boolean notNeedCountDown() {
            // False makes the shell run its own countdown.
            return false;
        }

        @Override
        public void onForceClose() {
            // Called by the shell when its countdown ends, which is recorded just before the
            // dismiss.
            events.add("forceClose");
        }

        @Override
        public String getECPMLevel() {
            return "0";
        }

        @Override
        public int getSdkChannelId() {
            return 10071;
        }

        @Override
        public void biddingSuccess(Map<String, Object> info) {
        }

        @Override
        public void biddingFailed(Map<String, Object> info) {
        }
    }

    private CloudSplashAd show(Network network) {
        CloudSplashAd ad = new CloudSplashAd(network);
        ad.setListener(new SplashAdListener() {
            @Override
            public void onLoaded(CloudSplashAd ad) {
            }

            @Override
            public void onError(CloudError error) {
                events.add("error");
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                events.add("tick " + millisUntilFinished);
            }

            @Override
            public void onSkip() {
                events.add("skip");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        });
        // Showing into a detached FrameLayout is enough to start the countdown.
        ad.show(new FrameLayout(RuntimeEnvironment.getApplication()));
        return ad;
    }

    @Test
    public void shellCountsDownAndEndsTheSplash() {
        show(new Network());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds covers the five-second countdown: ticks 5000 down to 1000, with no tick for
        // 0, then forceClose and dismiss.
        assertEquals(List.of("tick 5000", "show", "tick 4000", "tick 3000", "tick 2000", "tick 1000",
                "forceClose", "dismiss"), events);
    }

    @Test
    public void networkSkipStopsTheCountdown() {
        Network network = new Network();
        show(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s only ticks 5000 and 4000 have run. The skip is forwarded, and no later tick,
        // forceClose or dismiss follows in the next six seconds.
        network.listener.onSkip();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("tick 5000", "show", "tick 4000", "skip"), events);
    }
}
