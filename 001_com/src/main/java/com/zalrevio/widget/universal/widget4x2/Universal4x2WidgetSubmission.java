/*
 * Produces a widget snapshot whose request is still current. Each of up to three attempts resolves
 * settings, builds a request and a snapshot, persists the snapshot's usable caches, and returns
 * only if the request is still valid both before and after persisting. A snapshot that does not
 * match its request throws at once, whereas staleness (isStillValid false, or
 * StaleRequestException from persist) moves on to the next attempt. After three stale attempts it
 * throws IllegalStateException.
 */
package com.zalrevio.widget.universal.widget4x2;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetDataCoordinator;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.List;
import java.util.TimeZone;

final class Universal4x2WidgetSubmission {

    private static final int MAX_ATTEMPTS = 3;

    /**
     * Injected time source, so submitWithRetry can run against a fixed instant and zone; submit
     * uses the system clock and default zone.
     */
    interface Clock {
        long now();

        TimeZone zone();
    }

    interface Source {
        Universal4x2WidgetSettings resolveSettings();

        Universal4x2WidgetWeatherRequest createRequest(Universal4x2WidgetSettings settings);

        WidgetSnapshot createSnapshot(
                Universal4x2WidgetSettings settings,
                Universal4x2WidgetWeatherRequest request
        );

        void persist(
                Universal4x2WidgetWeatherRequest request,
                List<Universal4x2WidgetWeatherCache> caches
        );
    }

    private Universal4x2WidgetSubmission() {
    }

    static WidgetSnapshot submit(Source source) {
        return submitWithRetry(source, new Clock() {
            @Override
            public long now() {
                return System.currentTimeMillis();
            }

            @Override
            public TimeZone zone() {
                return TimeZone.getDefault();
            }
        });
    }

    static WidgetSnapshot submitWithRetry(Source source, Clock clock) {
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            Universal4x2WidgetSettings settings = source.resolveSettings();
            Universal4x2WidgetWeatherRequest request = source.createRequest(settings);
            WidgetSnapshot snapshot = source.createSnapshot(settings, request);
            // Checked before validity, so a mismatch stops all attempts at once instead of being
            // retried.
            if (!snapshot.matchesRequest(request)) {
                throw new IllegalArgumentException("提交快照与准备请求不一致");
            }
            if (!isStillValid(source, settings, request, clock)) {
                continue;
            }
            List<Universal4x2WidgetWeatherCache> usableCaches =
                    snapshot.getUsableCaches(clock.now(), clock.zone());
            try {
                if (!usableCaches.isEmpty()) {
                    source.persist(request, usableCaches);
                }
            } catch (Universal4x2WidgetDataCoordinator.StaleRequestException ignored) {
                continue;
            }
            //完成落盘后的返回校验
            if (isStillValid(source, settings, request, clock)) {
                return snapshot;
            }
        }
        throw new IllegalStateException("城市或时间持续变化，请稍后重试");
    }

    //用同一设置重新创建请求，签名一致且请求仍然有效才算有效
    private static boolean isStillValid(
            Source source,
            Universal4x2WidgetSettings settings,
            Universal4x2WidgetWeatherRequest request,
            Clock clock
    ) {
        // Only the signature is compared with the fresh request; the time check uses the original
        // request.
        Universal4x2WidgetWeatherRequest latest = source.createRequest(settings);
        return request.buildRequestSignature().equals(latest.buildRequestSignature())
                && request.isValidAt(clock.now(), clock.zone());
    }
}
