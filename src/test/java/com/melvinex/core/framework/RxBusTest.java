/*
 * Checks EventBus delivery. A subscriber registered for CityChanged under an owner gets only
 * CityChanged events, and gets them on the main looper even when they are posted from another
 * thread. The first event makes the subscriber throw, and later events must still arrive. After
 * unregister(owner), nothing more is delivered.
 */
package com.melvinex.core.framework;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Events posted from any thread reach their type's subscribers on the main thread, keep reaching
 * them after one subscriber fails, and stop once the owner unregisters.
 */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    static class CityChanged {
        final String areaId;

        CityChanged(String areaId) {
            this.areaId = areaId;
        }
    }

    @Test
    public void deliversByTypeOnTheMainThreadUntilUnregistered() throws Exception {
        Object owner = new Object();
        List<String> received = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        // Records for every delivery whether it ran on the main looper. It throws on a null areaId
        // to show that one failing call does not end the subscription.
        EventBus.getInstance().subscribe(owner, CityChanged.class, event -> {
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            if (event.areaId == null) {
                throw new IllegalStateException("bad event");
            }
            received.add(event.areaId);
        });

        Thread poster = new Thread(() -> {
            EventBus.getInstance().post(new CityChanged(null));
            EventBus.getInstance().post("not a city event");
            EventBus.getInstance().post(new CityChanged("101010100"));
        });
        poster.start();
        // join() makes sure all three posts are made before the looper is idled, so every delivery
        // queued to the main thread runs in that idle() call.
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[101010100]", received.toString());
        // Two entries: the failing null event and the good one. The String post reached no
        // CityChanged subscriber.
        assertEquals("[true, true]", onMain.toString());

        EventBus.unregister(owner);
        // After unregistering, idling runs anything this post queued, and the received list must
        // stay as it was.
        EventBus.getInstance().post(new CityChanged("101020100"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[101010100]", received.toString());
    }
}
