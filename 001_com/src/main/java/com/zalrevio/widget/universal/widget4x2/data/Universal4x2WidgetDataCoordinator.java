/*
 * Serves 4x2 widget weather from a memory and disk cache first and refreshes it from the network
 * when it is missing, incomplete, forced or due. load defers to loadOnIo on the io scheduler and
 * delivers results on the main thread. When a refresh is needed, identical requests share one
 * network observable, keyed by request signature in inFlightRequests. Responses are revalidated,
 * merged into cacheMap and, for style 0, written to disk through the widget store's lock. cacheMap
 * and inFlightRequests are read and changed only while holding this instance's monitor.
 */
package com.zalrevio.widget.universal.widget4x2.data;

import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.utils.SerializeUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.universalconfig.UniversalWidgetWeatherApi;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 4x2 天气协调器，负责缓存优先、后台刷新、并发请求合并与旧请求隔离。
 */
public final class Universal4x2WidgetDataCoordinator {

    private static final String TAG = "Universal4x2WidgetDataCoordinator";
    /**
     * Upper bound on cacheMap entries, which evictStale enforces after dropping unusable entries.
     */
    private static final int MAX_CACHE_SIZE = 256;
    private static final Universal4x2WidgetDataCoordinator INSTANCE =
            new Universal4x2WidgetDataCoordinator();

    /**
     * The true third argument makes this map access-ordered, so iteration starts at the least
     * recently accessed key and evictStale trims from the front. Even get() reorders the map, so
     * every access must hold this object's lock.
     */
    private final Map<String, Universal4x2WidgetWeatherCache> cacheMap =
            new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Maps a request signature to the shared network observable. An entry is removed by doFinally
     * only while it still holds that same InFlightRequest object.
     */
    private final Map<String, InFlightRequest> inFlightRequests = new HashMap<>();

    private Universal4x2WidgetDataCoordinator() {
    }

    public static Universal4x2WidgetDataCoordinator getInstance() {
        return INSTANCE;
    }

    public enum Status {
        CACHE,
        NETWORK,
        INCOMPLETE,
        REQUEST_FAILED,
        NO_CITY,
        STALE_REQUEST
    }

    /**
     * Thrown by persistLocked when the request is no longer valid for the current time and default
     * time zone.
     */
    public static final class StaleRequestException extends IllegalStateException {

        public StaleRequestException() {
            super("天气请求日期或时区已变化");
        }
    }

    public static final class LoadResult {

        private final Universal4x2WidgetWeatherRequest request;
        private final Status status;
        private final List<Universal4x2WidgetWeatherCache> caches;

        private LoadResult(Universal4x2WidgetWeatherRequest request,
                Status status,
                List<Universal4x2WidgetWeatherCache> caches) {
            this.request = request;
            this.status = status;
            // Copies the list before wrapping it, so later changes to the caller's list do not
            // show through getCaches.
            this.caches = Collections.unmodifiableList(new ArrayList<>(caches));
        }

        public Universal4x2WidgetWeatherRequest getRequest() {
            return request;
        }

        public Status getStatus() {
            return status;
        }

        public List<Universal4x2WidgetWeatherCache> getCaches() {
            return caches;
        }

        public boolean isComplete() {
            // A request with no areas is never complete, even if its slot count would match the
            // empty list.
            return !request.getAreas().isEmpty()
                    && caches.size() == request.getTotalSlotCount();
        }
    }

    private static final class InFlightRequest {

        /**
         * Assigned in fetchFromNetwork before the holder is put into inFlightRequests, so a holder
         * found in the map always has a future.
         */
        private Observable<LoadResult> future;
    }

    public Observable<LoadResult> load(final Universal4x2WidgetWeatherRequest request,
            final boolean forceRefresh) {
        // Because of defer, loadOnIo runs at each subscription on the io thread, so validity and
        // cache freshness are judged at subscribe time.
        return Observable.defer(() -> loadSource(request, forceRefresh))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private ObservableSource loadSource(Universal4x2WidgetWeatherRequest request, boolean forceRefresh)
            throws Exception {
        return loadOnIo(request, forceRefresh);
    }

    /**
     * Returns an empty list if the request is invalid now. Otherwise, for each area and style
     * pair, it adds the newest usable cache for today or the previous day and skips pairs that
     * have none. It is synchronized because the lookups rewrite cacheMap.
     */
    public synchronized List<Universal4x2WidgetWeatherCache> getCachedWeather(
            final Universal4x2WidgetWeatherRequest request) {
        long now = System.currentTimeMillis();
        TimeZone timeZone = TimeZone.getDefault();
        if (!request.isValidAt(now, timeZone)) {
            return Collections.emptyList();
        }
        List<Universal4x2WidgetWeatherCache> result = new ArrayList<>();
        for (Universal4x2WidgetWeatherRequest.Area area : request.getAreas()) {
            for (Integer styleId : request.getStyleIds()) {
                Universal4x2WidgetWeatherCache cache = findLatestCache(styleId, area, now, timeZone);
                if (cache != null) {
                    result.add(cache);
                }
            }
        }
        evictStale(now);
        return Collections.unmodifiableList(result);
    }

    /**
     * Any exception thrown by runLocked reaches the caller; buildResult catches RuntimeException
     * around this call.
     */
    public void persistAsync(final Universal4x2WidgetWeatherRequest request,
            final List<Universal4x2WidgetWeatherCache> caches) {
        Universal4x2WidgetStore.getInstance().runLocked(new PersistTask(this, request, caches));
    }

    /**
     * Entry point for PersistTask; it returns null to match Callable.
     */
    public Object persist(Universal4x2WidgetWeatherRequest request,
            List<Universal4x2WidgetWeatherCache> caches) {
        persistCaches(request, caches);
        return null;
    }

    /**
     * The checks run in this order: request validity, empty area list, an in-flight request to
     * join, then cache freshness. For example, with 2 slots and 2 cached entries that are not due,
     * only the cache result is emitted. With 1 entry cached, the cache result is emitted before
     * the network result. With none cached, only the network result is emitted.
     */
    private synchronized Observable<LoadResult> loadOnIo(
            final Universal4x2WidgetWeatherRequest request,
            final boolean forceRefresh) {
        long now = System.currentTimeMillis();
        if (!request.isValidAt(now, TimeZone.getDefault())) {
            return Observable.just(
                    new LoadResult(request, Status.STALE_REQUEST, Collections.emptyList()));
        }
        if (request.getAreas().isEmpty()) {
            return Observable.just(
                    new LoadResult(request, Status.NO_CITY, Collections.emptyList()));
        }
        // The in-flight check comes before the cache check, so a caller arriving during a fetch
        // joins it and gets the replayed network result.
        InFlightRequest inFlight = inFlightRequests.get(request.buildRequestSignature());
        if (inFlight != null) {
            Trace.d(TAG, "loadOnIo：合并相同条件的进行中请求");
            return inFlight.future;
        }
        List<Universal4x2WidgetWeatherCache> cached = getCachedWeather(request);
        // A refresh is needed when forced, when any slot has no cache, or when any cached entry
        // asks for a refresh.
        boolean stale = forceRefresh || cached.size() != request.getTotalSlotCount();
        for (Universal4x2WidgetWeatherCache cache : cached) {
            stale |= cache.shouldRefresh(now, TimeZone.getDefault());
        }
        final LoadResult cacheResult =
                new LoadResult(request, Status.CACHE, cached);
        if (!stale) {
            Trace.d(TAG, "loadOnIo：命中有效缓存，尚未到自动刷新时间");
            return Observable.just(cacheResult);
        }
        Observable<LoadResult> source =
                Observable.defer(() -> getOrStartRequest(request));
        if (cached.isEmpty()) {
            return source;
        }
        return source.startWith(cacheResult);
    }

    /**
     * Holding the lock across the lookup and fetchFromNetwork makes check-then-create atomic, so
     * two callers cannot start duplicate fetches for one signature.
     */
    private ObservableSource getOrStartRequest(Universal4x2WidgetWeatherRequest request)
            throws Exception {
        synchronized (this) {
            InFlightRequest inFlight = inFlightRequests.get(request.buildRequestSignature());
            return inFlight == null ? fetchFromNetwork(request) : inFlight.future;
        }
    }

    private Object persistCaches(Universal4x2WidgetWeatherRequest request,
            List<Universal4x2WidgetWeatherCache> caches) {
        synchronized (this) {
            persistLocked(request, caches);
            return null;
        }
    }

    /**
     * Every entry is validated before any is written, so one mismatched entry aborts the batch
     * with nothing saved. The key check rebuilds the key with the request's time zone id. Saving
     * then happens entry by entry, so a failed verification leaves earlier entries on disk and
     * skips later ones.
     */
    private void persistLocked(
            final Universal4x2WidgetWeatherRequest request,
            final List<Universal4x2WidgetWeatherCache> caches) {
        long now = System.currentTimeMillis();
        TimeZone timeZone = TimeZone.getDefault();
        if (!request.isValidAt(now, timeZone)) {
            throw new StaleRequestException();
        }
        for (Universal4x2WidgetWeatherCache cache : caches) {
            if (cache == null || !cache.isUsable(now, timeZone)
                    || !request.getAreas().contains(cache.getArea())
                    || !request.getStyleIds().contains(cache.getStyleId())
                    || !cache.getKey().equals(Universal4x2WidgetWeatherRequest.buildCacheKey(
                            cache.getStyleId(), cache.getArea(), cache.getBusinessDate(),
                            request.getTimeZoneId()))) {
                throw new IllegalArgumentException("持久化天气与当前请求不匹配");
            }
        }
        for (Universal4x2WidgetWeatherCache cache : caches) {
            // Merges with whatever usable copy already exists in memory or on disk, so an older
            // incoming entry is not meant to overwrite newer data.
            Universal4x2WidgetWeatherCache merged = Universal4x2WidgetWeatherCache.newer(
                    getMergedCache(cache.getKey(), now), cache);
            CacheStore.save(merged.getKey(), merged);
            Universal4x2WidgetWeatherCache reloaded = CacheStore.load(merged.getKey(), Universal4x2WidgetWeatherCache.class);
            // The write counts as confirmed only if the reloaded entry exists, is still usable and
            // serializes identically to what was saved.
            if (reloaded == null || !reloaded.isUsable(now, timeZone)
                    || !SerializeUtils.serialize(merged).equals(SerializeUtils.serialize(reloaded))) {
                Trace.e(TAG, "persist：天气缓存保存后校验失败，停止后续提交");
                throw new IllegalStateException("万能天气缓存保存未确认");
            }
            // Memory is updated only after the disk write is confirmed, and again through newer,
            // in case memory gained a fresher entry.
            cacheMap.put(reloaded.getKey(), Universal4x2WidgetWeatherCache.newer(
                    getMergedCache(reloaded.getKey(), now), reloaded));
        }
        evictStale(now);
        Trace.d(TAG, "persistLocked：天气缓存保存完成，请求样式=" + request.getStyleId()
                + "，城市皮肤条目数=" + caches.size());
    }

    /**
     * Drops an unusable memory entry, then takes the disk copy only if it is usable and its stored
     * key matches the lookup key. It keeps the newer of the two, writes the survivor back into
     * cacheMap and returns null when neither qualifies. Callers must hold the lock.
     */
    private Universal4x2WidgetWeatherCache getMergedCache(String key, long now) {
        TimeZone timeZone = TimeZone.getDefault();
        Universal4x2WidgetWeatherCache memory = cacheMap.get(key);
        if (memory != null && !memory.isUsable(now, timeZone)) {
            memory = null;
            cacheMap.remove(key);
        }
        Universal4x2WidgetWeatherCache persisted = CacheStore.load(key, Universal4x2WidgetWeatherCache.class);
        if (persisted != null && persisted.isUsable(now, timeZone)
                && key.equals(persisted.getKey())) {
            memory = Universal4x2WidgetWeatherCache.newer(memory, persisted);
        }
        if (memory != null) {
            cacheMap.put(key, memory);
        }
        return memory;
    }

    /**
     * Callers hold the lock. replay(1).refCount() shares one upstream call among concurrent
     * subscribers and replays the last result to late joiners. onErrorReturn turns failures into a
     * REQUEST_FAILED result, so subscribers get a result instead of an error.
     */
    private Observable<LoadResult> fetchFromNetwork(
            final Universal4x2WidgetWeatherRequest request) {
        final String requestKey = request.buildRequestSignature();
        final InFlightRequest inFlight = new InFlightRequest();
        inFlight.future = UniversalWidgetWeatherApi.requestWeather(request.getNetAreaIds(), request.getNetAreaTypes(),
                request.getStyleId(), request.getAreaNames(),
                request.getCoordinateLongitudes(), request.getCoordinateLatitudes())
                .map(dto -> buildResult(request, dto))
                .onErrorReturn(error -> buildFailureResult(request, error))
                .doFinally(() -> removeInFlight(requestKey, inFlight))
                .replay(1)
                .refCount();
        // removeInFlight checks identity, so a finishing old request cannot remove a newer entry
        // stored under the same signature.
        inFlightRequests.put(requestKey, inFlight);
        return inFlight.future;
    }

    /**
     * Revalidates the request at response time, because the date or time zone may have changed
     * while the call was running.
     */
    private LoadResult buildResult(Universal4x2WidgetWeatherRequest request,
            DTOUniversalWidgetWeather dto) {
        long responseNow = System.currentTimeMillis();
        if (!request.isValidAt(responseNow, TimeZone.getDefault())) {
            return new LoadResult(request, Status.STALE_REQUEST, Collections.emptyList());
        }
        List<Universal4x2WidgetWeatherCache> fresh = Universal4x2WidgetWeatherCache.fromResponse(
                request, dto, responseNow, TimeZone.getDefault());
        // The parsed entries are discarded, and not merged, when the request uses coordinates and
        // no longer matches the user's current areas.
        if (request.hasAnyCoordinate() && !request.matchesCurrentAreas(
                UserAreaRepository.getInstance().loadAllMenuAreas(false))) {
            Trace.d(TAG, "sharedRequest：城市坐标或网络身份已变化，丢弃旧响应");
            return new LoadResult(request, Status.STALE_REQUEST, Collections.emptyList());
        }
        synchronized (this) {
            for (Universal4x2WidgetWeatherCache cache : fresh) {
                Universal4x2WidgetWeatherCache memory = getMergedCache(cache.getKey(), responseNow);
                cacheMap.put(cache.getKey(), Universal4x2WidgetWeatherCache.newer(memory, cache));
            }
            evictStale(responseNow);
        }
        // Only style 0 responses are written to disk. A failed write still returns the merged
        // memory data.
        if (request.getStyleId() == 0 && !fresh.isEmpty()) {
            try {
                persistAsync(request, fresh);
                Trace.d(TAG, "sharedRequest：全量天气已按皮肤写入缓存，条目数=" + fresh.size());
            } catch (RuntimeException error) {
                // 落盘异常不阻断返回，内存中的有效缓存仍作为结果返回。
                Trace.e(TAG, "sharedRequest：全量天气落盘失败，保留有效内存数据，异常类型="
                        + error.getClass().getSimpleName());
            }
        }
        Trace.d(TAG, "sharedRequest：响应校验完成，请求样式=" + request.getStyleId()
                + "，响应样式=" + (dto == null ? "空" : dto.getStyleId())
                + "，有效城市皮肤条目数=" + fresh.size()
                + "，预期条目数=" + request.getTotalSlotCount()
                + "，展示字段允许缺省");
        // Status is NETWORK only when the response filled every slot. The returned caches come
        // from getCachedWeather, so missing slots may still be filled by older cached entries.
        int totalSlots = request.getTotalSlotCount();
        return new LoadResult(
                request,
                fresh.size() == totalSlots ? Status.NETWORK : Status.INCOMPLETE,
                getCachedWeather(request));
    }

    private LoadResult buildFailureResult(Universal4x2WidgetWeatherRequest request,
            Throwable error) {
        Trace.e(TAG, "sharedRequest：天气请求失败，保留有效缓存，异常=" + error);
        error.printStackTrace();
        // A failure still returns whatever usable cache exists for the request.
        return new LoadResult(request, Status.REQUEST_FAILED, getCachedWeather(request));
    }

    private void removeInFlight(String key, InFlightRequest inFlight) {
        synchronized (this) {
            if (inFlightRequests.get(key) == inFlight) {
                inFlightRequests.remove(key);
            }
        }
    }

    /**
     * Looks up keys day by day, going back from today. For example, if today is the 10th, the
     * earliest allowed date is the 9th, so the 10th is tried and then the 9th. Because the 9th
     * compares less than or equal to the limit, the walk then returns null.
     */
    private Universal4x2WidgetWeatherCache findLatestCache(
            int styleId, Universal4x2WidgetWeatherRequest.Area area, long now, TimeZone timeZone) {
        String earliestAllowedDate = Universal4x2WidgetWeatherRequest.formatDate(
                now - TimeUnit.DAYS.toMillis(1), timeZone.getID());
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(now);
        while (true) {
            String currentDate = Universal4x2WidgetWeatherRequest.formatDate(
                    calendar.getTimeInMillis(), timeZone.getID());
            Universal4x2WidgetWeatherCache cache = getMergedCache(
                    Universal4x2WidgetWeatherRequest.buildCacheKey(styleId, area, currentDate,
                            timeZone.getID()), now);
            if (cache != null) {
                return cache;
            }
            // 只向前追溯到前一业务日。
            if (currentDate.compareTo(earliestAllowedDate) <= 0) {
                return null;
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    /**
     * First removes unusable entries, then drops entries from the least recently accessed end. For
     * example, 258 usable entries lose their 2 oldest, leaving 256.
     */
    private void evictStale(long now) {
        TimeZone timeZone = TimeZone.getDefault();
        Iterator<Universal4x2WidgetWeatherCache> iterator = cacheMap.values().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isUsable(now, timeZone)) {
                iterator.remove();
            }
        }
        while (cacheMap.size() > MAX_CACHE_SIZE) {
            Iterator<String> oldest = cacheMap.keySet().iterator();
            oldest.next();
            oldest.remove();
        }
    }
}
