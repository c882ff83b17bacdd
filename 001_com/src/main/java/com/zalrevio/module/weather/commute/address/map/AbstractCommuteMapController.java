/*
 * Picks the map controller for choosing a commute address and runs the gesture tracking that both
 * map types share. create returns the AMap controller when gaodePrivacyAccepted is true and the
 * Tencent controller otherwise. Subclasses feed camera events into dispatchGestureStart and
 * dispatchGestureIdle. The gestureActive flag makes each user drag produce one onGestureStart and
 * one onGestureIdle, and destroyed silences both.
 */
package com.zalrevio.module.weather.commute.address.map;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbstractCommuteMapController {
    final Listener listener;
    boolean destroyed;
    boolean gestureActive;

    AbstractCommuteMapController(Listener listener) {
        this.listener = listener;
    }

    public static AbstractCommuteMapController create(Context context, FrameLayout parent,
                                                       boolean gaodePrivacyAccepted, Listener listener) {
        return gaodePrivacyAccepted
            ? new AmapMapController(context, parent, listener)
            : new TencentMapController(context, parent, listener);
    }

    public abstract void destroy();

    public abstract void pause();

    public abstract void moveTo(double lat, double lon);

    public abstract void resume();

    /**
     * Returns early for moves not made by the user and for repeated camera-change events while a
     * gesture is already active.
     */
    void dispatchGestureStart(boolean fromUser) {
        if (destroyed || !fromUser || gestureActive) {
            return;
        }
        gestureActive = true;
        listener.onGestureStart();
    }

    void dispatchGestureIdle(double lat, double lon) {
        if (destroyed || !gestureActive) {
            return;
        }
        gestureActive = false;
        listener.onGestureIdle(lat, lon);
    }

    public interface Listener {
        void onReady();

        void onGestureStart();

        void onGestureIdle(double lat, double lon);
    }
}
