/*
 * Holds the state of the commute address picker and drives three kinds of asynchronous lookups
 * through CommutePlaceProvider: a reverse lookup of the map center or of a chosen place, a
 * nearby-place list, and a debounced keyword search. Each entry point changes the fields, starts
 * or cancels requests, then calls View.render so the view can read back buildPlaceList, listState
 * and isSelected. Every request goes through applyRequestPolicy and is tracked in one
 * CompositeDisposable that invalidateRequests clears. requestSerial acts as a token:
 * reverse-lookup callbacks compare their captured value with it and leave the selection alone once
 * a newer load or pick has bumped it. A snapshot saved by saveListState freezes the list until the
 * next nearby load with valid coordinates.
 */
package com.zalrevio.module.weather.commute.address;

import com.zalrevio.module.weather.commute.address.provider.CommutePlaceProvider;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 通勤地址选择状态。
 *
 * <p>Presenter 用递增请求 token 保证旧异步结果不会覆盖最新选择。</p>
 */
final class CommuteAddressPresenter {

    /**
     * Values returned by listState and turned into view visibility by
     * CommutePlaceAdapter.applyState.
     */
    static final int STATE_CONTENT = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_EMPTY = 2;

    private final CommutePlaceProvider placeProvider;
    private final Scheduler scheduler;
    private final long searchDelayMillis;
    private final int minKeywordLength;
    private final CommuteAddressPresenter.View view;

    /**
     * nearbyPlaces backs the list when no keyword is set, and searchResults backs it while one is.
     */
    final List<DTOCommutePlace> nearbyPlaces = new ArrayList<>();
    final List<DTOCommutePlace> searchResults = new ArrayList<>();
    /**
     * updateKeyword stores the keyword trimmed. city is passed to searches and is replaced by any
     * selection or lookup result that carries a non-empty city.
     */
    String keyword = "";
    String city = "";
    /**
     * currentPlace is the resolved map center listed first; selectedPlace is the pick, which may
     * be a center-point entry that still needs a reverse lookup.
     */
    DTOCommutePlace currentPlace;
    DTOCommutePlace selectedPlace;
    /**
     * resolvingCenter is true while a reverse lookup is pending, and it blocks hasValidSelection.
     */
    boolean showingCachedList;
    boolean resolvingCenter;
    boolean keywordLoading;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept only for confirmation-time reverse lookups, so a new lookup can cancel the previous
     * one; searchDisposable lets a new keyword cancel the pending search.
     */
    private Disposable reverseDisposable;
    private Disposable searchDisposable;
    private final List<DTOCommutePlace> cachedPlaces = new ArrayList<>();
    /**
     * cachedState and cachedPlaces hold the snapshot taken by saveListState.
     */
    private int cachedState = STATE_CONTENT;
    private boolean nearbyLoading;
    private boolean nearbyLoaded;
    /**
     * Incremented by invalidateRequests, resolveReverse and selectPlace. A reverse result changes
     * the selection only when its captured token still equals this value.
     */
    private int requestSerial;
    /**
     * Starts as NaN; startNearbyLoad stores the last coordinates passed to it here, even invalid
     * ones.
     */
    private double latitude = Double.NaN;
    private double longitude = Double.NaN;
    /**
     * Set when a center lookup fails or returns an unavailable place; a center-point selection
     * then cannot be submitted.
     */
    private boolean locateFailed;

    CommuteAddressPresenter(CommutePlaceProvider placeProvider,
            Scheduler scheduler, long searchDelayMillis, int minKeywordLength,
            CommuteAddressPresenter.View view) {
        this.placeProvider = placeProvider;
        this.scheduler = scheduler;
        // Negative values are clamped to zero, so 0 removes the debounce delay and the minimum
        // keyword length.
        this.searchDelayMillis = Math.max(0L, searchDelayMillis);
        this.minKeywordLength = Math.max(0, minKeywordLength);
        this.view = view;
    }

    interface View {
        void render();

        void onSelected(DTOCommutePlace place);
    }

    /**
     * Bumps the token and disposes every tracked request, so no pending reverse, nearby or search
     * callback fires afterwards. clear() keeps the composite usable for new requests.
     */
    private void invalidateRequests() {
        requestSerial++;
        disposables.clear();
        resolvingCenter = false;
    }

    /**
     * Matches by samePoint and by exact name, so two entries at the same point with different
     * names count as distinct.
     */
    private boolean containsPlace(List<DTOCommutePlace> places,
            DTOCommutePlace target) {
        for (DTOCommutePlace place : places) {
            if (place.samePoint(target) && place.getName().equals(target.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A center-point or already available selection goes to the view at once. Any other selection
     * gets a confirmation reverse lookup, and onReverseResolved then calls onSelected with the
     * filled-in place.
     */
    private void selectCurrent() {
        if (selectedPlace.isCenterPoint() || selectedPlace.isAvailable()) {
            view.onSelected(selectedPlace);
        } else {
            resolveReverse(selectedPlace, false);
        }
    }

    /**
     * Called once the delay timer fires; the timer value in consumed is not used.
     */
    private Single<List<DTOCommutePlace>> fetchNearby(double targetLatitude, double targetLongitude, long consumed) throws Exception {
        return applyRequestPolicy(placeProvider.nearby(targetLatitude, targetLongitude));
    }

    /** 周边结果只填充无查询态列表，不影响当前搜索关键字。 */
    private void onNearbyLoaded(List<DTOCommutePlace> result) throws Exception {
        nearbyPlaces.clear();
        nearbyPlaces.addAll(result);
        nearbyLoading = false;
        nearbyLoaded = true;
        view.render();
    }

    private void onNearbyFailed(Throwable error) throws Exception {
        nearbyLoading = false;
        nearbyLoaded = true;
        view.render();
    }

    /**
     * currentPlace is updated before the token check, so a superseded center lookup that succeeds
     * still fills the current-location row.
     */
    private void onReverseResolved(boolean fromCenter, DTOCommutePlace source, int token, DTOCommutePlace result) throws Exception {
        if (fromCenter && (source == null || source.isCenterPoint())
                && result.isAvailable()) {
            currentPlace = result;
        }
        // A stale result only re-renders for the currentPlace change and leaves the selection
        // untouched.
        if (token != requestSerial) {
            view.render();
            return;
        }
        resolvingCenter = false;
        // An unavailable result marks a location failure only for center lookups. For a
        // confirmation lookup the selection just stays unconfirmed.
        if (!result.isAvailable()) {
            locateFailed = fromCenter;
        } else {
            // With a source, the selection becomes source.withMetadata(result); without one, it
            // becomes the looked-up place itself.
            selectedPlace = source == null ? result : source.withMetadata(result);
            if (!result.getCity().isEmpty()) {
                city = result.getCity();
            }
            locateFailed = false;
            // A confirmation lookup ends by handing over the place, without a render.
            if (!fromCenter) {
                view.onSelected(selectedPlace);
                return;
            }
        }
        view.render();
    }

    private void onReverseFailed(int token, boolean fromCenter, Throwable error) throws Exception {
        // Superseded failures are dropped without a render, unlike stale successes.
        if (token != requestSerial) {
            return;
        }
        resolvingCenter = false;
        locateFailed = fromCenter;
        view.render();
    }

    /**
     * city is read when the timer fires, not when the keyword was typed.
     */
    private Single<List<DTOCommutePlace>> fetchSearch(String searchKeyword, double targetLatitude, double targetLongitude, long consumed) throws Exception {
        return applyRequestPolicy(placeProvider.search(searchKeyword, city, targetLatitude, targetLongitude));
    }

    /**
     * Appends to the list that updateKeyword cleared when this search started.
     */
    private void onSearchLoaded(List<DTOCommutePlace> result) throws Exception {
        keywordLoading = false;
        searchResults.addAll(result);
        view.render();
    }

    private void onSearchFailed(Throwable error) throws Exception {
        keywordLoading = false;
        view.render();
    }

    /**
     * 设置中心坐标和预选项，并发起居中反查和周边搜索。
     */
    private void startNearbyLoad(double targetLatitude, double targetLongitude,
            DTOCommutePlace preselectedPlace, boolean cancelPreviousNearby) {
        // Invalidation comes first so callbacks from any earlier load, lookup or search cannot
        // land on the new state.
        invalidateRequests();
        this.latitude = targetLatitude;
        this.longitude = targetLongitude;
        // With invalid coordinates the method stops here. The coordinates are stored, but the
        // lists, selection and keyword keep their previous values.
        if (!hasValidLocation()) {
            nearbyLoading = false;
            keywordLoading = false;
            view.render();
            return;
        }

        // Leaving the snapshot and clearing the keyword switch listState and buildPlaceList back
        // to the nearby list.
        showingCachedList = false;
        currentPlace = null;
        selectedPlace = preselectedPlace;
        keyword = "";
        nearbyPlaces.clear();
        nearbyLoading = true;
        nearbyLoaded = false;

        // Only a missing or center-point preselection needs the center resolved; a concrete place
        // is shown as selected directly.
        if (preselectedPlace == null || preselectedPlace.isCenterPoint()) {
            resolveReverse(preselectedPlace, true);
        } else {
            resolvingCenter = false;
            locateFailed = false;
            view.render();
        }

        Single<List<DTOCommutePlace>> request = applyRequestPolicy(
                placeProvider.nearby(targetLatitude, targetLongitude));
        // Delayed loads wait searchDelayMillis on the scheduler before calling the provider. The
        // request built above is replaced before anything subscribes to it.
        if (cancelPreviousNearby) {
            request = Single.timer(searchDelayMillis, TimeUnit.MILLISECONDS, scheduler)
                    .flatMap(consumed -> fetchNearby(targetLatitude, targetLongitude, consumed));
        }
        // Nearby callbacks have no token check; they depend on invalidateRequests disposing this
        // subscription.
        disposables.add(request.subscribe(
                result -> onNearbyLoaded(result),
                error -> onNearbyFailed(error)));
    }

    /** @param fromCenter true 表示加载中心点时的反查，false 表示确认选择时的反查。 */
    private void resolveReverse(DTOCommutePlace source, boolean fromCenter) {
        // Disposes only the previous confirmation lookup. An earlier center lookup keeps running,
        // but the increment below makes its token stale.
        if (reverseDisposable != null) {
            reverseDisposable.dispose();
        }
        // Example: with requestSerial at 4, this lookup carries token 5; any later invalidate,
        // lookup or selectPlace makes 5 stale.
        int token = ++requestSerial;
        resolvingCenter = true;
        locateFailed = false;
        // A null source means the stored center coordinates are resolved.
        double targetLatitude = source == null ? latitude : source.getLatitude();
        double targetLongitude = source == null ? longitude : source.getLongitude();
        Disposable disposable = applyRequestPolicy(placeProvider.reverse(targetLatitude, targetLongitude))
                .subscribe(result -> onReverseResolved(fromCenter, source, token, result),
                        error -> onReverseFailed(token, fromCenter, error));
        if (!fromCenter) {
            reverseDisposable = disposable;
        }
        disposables.add(disposable);
        view.render();
    }

    /**
     * Each provider call errors with a timeout after 15 seconds, and results and errors are
     * delivered on the injected scheduler.
     */
    private <T> Single<T> applyRequestPolicy(Single<T> source) {
            return source.timeout(15L, TimeUnit.SECONDS)
                    .observeOn(scheduler);
        }

    /**
     * Submitting from the nearby list also requires that no keyword is active.
     */
    boolean canSubmitSelection() {
        return keyword.isEmpty() && hasValidSelection();
    }

    void confirmSelection(boolean keywordResult) {
        // Confirming a keyword result skips the empty-keyword check but still needs a valid
        // selection.
        if (keywordResult ? !hasValidSelection() : !canSubmitSelection()) {
            return;
        }
        selectCurrent();
    }

    void close() {
        // dispose() instead of clear() makes the composite dispose anything added later, so the
        // presenter cannot run requests after this.
        invalidateRequests();
        disposables.dispose();
    }

    void clearSelection() {
        // Only drops the pick; no render is triggered.
        selectedPlace = null;
    }

    boolean hasValidLocation() {
        return DTOCommutePlace.validCoordinate(latitude, longitude);
    }

    /**
     * Invalid while a snapshot is shown or a lookup is pending. Also invalid without a named place
     * at a valid coordinate, and for a center point whose lookup failed or returned an unavailable
     * place.
     */
    boolean hasValidSelection() {
        return !showingCachedList
                && !resolvingCenter
                && selectedPlace != null
                && DTOCommutePlace.validCoordinate(selectedPlace.getLatitude(), selectedPlace.getLongitude())
                && !selectedPlace.getName().isEmpty()
                && (!selectedPlace.isCenterPoint() || (!locateFailed && selectedPlace.isAvailable()));
    }

    /**
     * Center-point rows match on point and center flag alone; other rows also need the same name.
     */
    boolean isSelected(DTOCommutePlace place) {
        return selectedPlace != null
                && selectedPlace.samePoint(place)
                && selectedPlace.isCenterPoint() == place.isCenterPoint()
                && (place.isCenterPoint() || selectedPlace.getName().equals(place.getName()));
    }

    /**
     * The snapshot's state wins, then the keyword search, then the nearby list. During a nearby
     * load the spinner shows only while nothing is listable, not even the current or selected
     * place.
     */
    int listState() {
        if (showingCachedList) {
            return cachedState;
        }
        if (!keyword.isEmpty()) {
            return keywordLoading ? STATE_LOADING : searchResults.isEmpty() ? STATE_EMPTY : STATE_CONTENT;
        }
        if (nearbyLoading && buildPlaceList().isEmpty()) {
            return STATE_LOADING;
        }
        return nearbyLoaded && buildPlaceList().isEmpty() ? STATE_EMPTY : STATE_CONTENT;
    }

    void loadPlaces(double latitude, double longitude, DTOCommutePlace preselectedPlace) {
        startNearbyLoad(latitude, longitude, preselectedPlace, false);
    }

    void loadPlacesDelayed(double latitude, double longitude) {
        startNearbyLoad(latitude, longitude, null, true);
    }

    /**
     * Only the first call snapshots the visible list, so repeated calls keep the original. Every
     * call still invalidates requests and clears the keyword.
     */
    void saveListState() {
        if (!showingCachedList) {
            cachedPlaces.clear();
            cachedPlaces.addAll(buildPlaceList());
            cachedState = listState();
        }
        invalidateRequests();
        showingCachedList = true;
        resolvingCenter = false;
        keyword = "";
        view.render();
    }

    void updateKeyword(String value) {
        // Read before overwriting, to tell clearing a keyword apart from an edit that stays empty.
        boolean hadKeyword = !keyword.isEmpty();
        keyword = value.trim();
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searchResults.clear();
        keywordLoading = !keyword.isEmpty();
        // Clearing a keyword while a place is selected reloads nearby around that place and keeps
        // it preselected; otherwise the list falls back to nearby.
        if (keyword.isEmpty()) {
            if (hadKeyword && selectedPlace != null) {
                loadPlaces(selectedPlace.getLatitude(), selectedPlace.getLongitude(), selectedPlace);
            } else {
                view.render();
            }
            return;
        }

        // Example: with minKeywordLength 2, "a" is stored as empty and no search starts, just as
        // when the box is cleared.
        if (keyword.length() < minKeywordLength) {
            keywordLoading = false;
            keyword = "";
            view.render();
            return;
        }

        // Keyword and coordinates are captured now, so the delayed request uses this call's
        // values.
        String searchKeyword = keyword;
        double targetLatitude = latitude;
        double targetLongitude = longitude;
        // Each call disposes the previous timer, so only a keyword left unchanged for
        // searchDelayMillis reaches the provider.
        searchDisposable = Single.timer(searchDelayMillis, TimeUnit.MILLISECONDS, scheduler)
                .flatMap(consumed -> fetchSearch(searchKeyword, targetLatitude, targetLongitude, consumed))
                .subscribe(
                        result -> onSearchLoaded(result),
                        error -> onSearchFailed(error));
        disposables.add(searchDisposable);
        view.render();
    }

    void reloadNearby() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searchResults.clear();
        keywordLoading = false;
        keyword = "";
        // currentPlace is passed before startNearbyLoad clears it, so the previous current row
        // becomes the preselection and a new center lookup runs if it is null or a center point.
        if (hasValidLocation()) {
            loadPlaces(latitude, longitude, currentPlace);
        } else {
            view.render();
        }
    }

    /**
     * Returns a new list each time, so the adapter's copy does not change with later presenter
     * updates. The nearby order is current place, then the selected place if it is a concrete
     * place not already in nearbyPlaces, then nearbyPlaces.
     */
    List<DTOCommutePlace> buildPlaceList() {
        if (showingCachedList) {
            return new ArrayList<>(cachedPlaces);
        }
        if (!keyword.isEmpty()) {
            return new ArrayList<>(searchResults);
        }
        List<DTOCommutePlace> places = new ArrayList<>();
        if (currentPlace != null) {
            places.add(currentPlace);
        }
        if (selectedPlace != null && !selectedPlace.isCenterPoint()
                && !containsPlace(nearbyPlaces, selectedPlace)) {
            places.add(selectedPlace);
        }
        places.addAll(nearbyPlaces);
        return places;
    }

    void selectPlace(DTOCommutePlace place) {
        // Picks are ignored while the snapshot is shown.
        if (place == null || showingCachedList) {
            return;
        }
        if (reverseDisposable != null) {
            reverseDisposable.dispose();
        }
        // Bumping the token stops any pending center lookup from overwriting this pick.
        requestSerial++;
        selectedPlace = place;
        // Cleared here because the superseded lookup will no longer report back.
        resolvingCenter = false;
        locateFailed = false;
        if (!place.getCity().isEmpty()) {
            city = place.getCity();
        }
        view.render();
    }
}
