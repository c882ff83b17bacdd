/*
 * Holds an editable draft of the user's commute settings and keeps it in step with the server.
 * loadIfNeeded fetches the config, and applySettings turns it into a CommuteRouteDraft. Every
 * public setter returns early until that draft exists. Place and time changes start route planning
 * through CommuteRoutePlanner; per-direction sequence counters drop stale results, and the chosen
 * routes land in the CommuteRouteManager singleton, which this class shares for caching routes and
 * selected fingerprints. Every change becomes a Part in CommuteSettingsSaveQueue, and
 * processSaveQueue sends parts one at a time, recording the in-flight one in pendingPart.
 * refreshState recomputes the derived flags and republishes the same draft object through
 * stateLiveData.
 */
package com.zalrevio.module.weather.commute.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.header.commute.CommuteBannerManager;
import com.zalrevio.module.weather.commute.CommutePushManager;
import com.zalrevio.module.weather.commute.cache.CommuteRouteManager;
import com.zalrevio.module.weather.commute.model.CommuteDayOption;
import com.zalrevio.module.weather.commute.model.DTOCommute;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.route.CommuteRoutePlanner;
import com.zalrevio.module.weather.commute.setting.CommuteSettingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Commute settings screen — owns server config, route draft and sequential saves.
 */
public final class CommuteManageViewModel extends ViewModel {

    /**
     * Wraps a message so it is shown only once. LiveData hands its last value to every new
     * observer, but only the first consume call returns the text.
     */
    public static final class OneShotMessage {
        private final String text;
        private boolean consumed;

        OneShotMessage(String text) {
            this.text = text;
        }

        /**
         * Returns the text on the first call and marks it consumed; every later call returns null.
         */
        @Nullable
        public String consume() {
            if (consumed) {
                return null;
            }
            consumed = true;
            return text;
        }
    }

    /**
     * Always carries the same editState instance. refreshState mutates it and sets it again, so
     * observers get the changed object rather than a copy.
     */
    private final MutableLiveData<CommuteRouteDraft> stateLiveData = new MutableLiveData<>();
    private final MutableLiveData<OneShotMessage> messageLiveData = new MutableLiveData<>();
    /**
     * Collects pending saves by Part; processSaveQueue pulls the next part from it each time one
     * finishes.
     */
    private final CommuteSettingsSaveQueue saveQueue = new CommuteSettingsSaveQueue();
    private final CommuteRoutePlanner routePlanner = new CommuteRoutePlanner();

    /**
     * Application context set by getInstance; processSaveQueue passes it to
     * CommuteSettingHelper.attachRegisterId.
     */
    private Context appContext;
    /**
     * True from loadConfig until its observer answers; it blocks duplicate loads in loadIfNeeded
     * and retries in reloadIfIdle.
     */
    private boolean loadingConfig;
    /**
     * Set on a failed load and cleared on a good one; reloadIfIdle retries only while it is true.
     */
    private boolean configLoadFailed;
    /**
     * Null until the first successful load; every setter and processSaveQueue check it before
     * touching the draft.
     */
    @Nullable private CommuteRouteDraft editState;
    /**
     * The part whose save request is in flight; onSaveFinished hands it back to the queue and
     * clears it.
     */
    @Nullable private CommuteSettingsSaveQueue.Part pendingPart;
    /**
     * Each route callback captures the counter value at request time and ignores itself once the
     * counter has moved. For example, a request started at 3 is dropped after a cancel bumps the
     * counter to 4.
     */
    private int routeRequestSeq;
    private int outboundRequestSeq;
    private int returnRequestSeq;
    /**
     * Set by any successful save and reset by consumeSaveSuccess, so the change event is posted
     * once per batch of saves.
     */
    private boolean saveSucceeded;
    /**
     * The server's commute entries from the last load. getRouteName uses their route names as
     * labels until onRouteResult clears them for new places.
     */
    @Nullable private DTOCommute goToWorkCommute;
    @Nullable private DTOCommute getOffWorkCommute;

    /**
     * Non-null while a request runs; refreshState and reloadIfIdle also read these fields as busy
     * flags.
     */
    @Nullable private Disposable routeDisposable;
    @Nullable private Disposable outboundDisposable;
    @Nullable private Disposable returnDisposable;
    @Nullable private ResponseObserver<DTOCommuteSettings> loadObserver;
    @Nullable private ResponseObserver<DTOCommuteSettings> saveObserver;
    @Nullable private Observer<Boolean> pushObserver;

    /**
     * Returns null when the activity is unavailable. The cast means a non-FragmentActivity throws.
     * The instance is scoped to the activity, so fragments share it, and each call refreshes
     * appContext.
     */
    public static CommuteManageViewModel getInstance(Activity activity) {
        if (!AppContextProvider.isActivityAvailable(activity)) {
            return null;
        }
        CommuteManageViewModel viewModel = ViewModelProviders
                .of((FragmentActivity) activity)
                .get(CommuteManageViewModel.class);
        viewModel.appContext = activity.getApplicationContext();
        return viewModel;
    }

    public MutableLiveData<OneShotMessage> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<CommuteRouteDraft> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * Starts a load only when no draft exists yet and none is running, so repeated calls from the
     * screen are harmless.
     */
    public void loadIfNeeded() {
        if (editState != null || loadingConfig) {
            return;
        }
        loadConfig();
    }

    /**
     * Posts CommuteChangedEvent at most once after one or more successful saves, then resets the
     * flag.
     */
    public void consumeSaveSuccess() {
        if (saveSucceeded) {
            saveSucceeded = false;
            EventBus.getInstance().post(new EventHub.CommuteChangedEvent());
        }
    }

    /**
     * Retries only after a failed load and while no save, round-trip plan or one-way plan is
     * running. applySettings replaces the whole draft, so a reload during that work would
     * overwrite it.
     */
    public void reloadIfIdle() {
        if (configLoadFailed
                && !loadingConfig
                && pendingPart == null
                && routeDisposable == null
                && outboundDisposable == null
                && returnDisposable == null) {
            loadConfig();
        }
    }

    /**
     * isHome picks which end is replaced. After the swap, both ends must have coordinates and both
     * modes must be set; otherwise a fallback message is posted and the draft stays unchanged.
     */
    public void setPlace(boolean isHome, @Nullable DTOCommutePlace place) {
        if (editState == null
                || !DTOBaseModel.isValidate(place)) {
            return;
        }

        DTOCommutePlace origin = isHome ? place : editState.origin;
        DTOCommutePlace destination = isHome ? editState.destination : place;
        if (!hasBothCoordinates(origin, destination)
                || editState.outboundMode == null
                || editState.returnMode == null) {
            postMessage(null, "请先设置完整路线");
            return;
        }

        editState.origin = origin;
        editState.destination = destination;
        // Route requests and queued saves for the address and for either direction describe the
        // old places, so all of them are dropped before replanning.
        cancelAllRequests();
        saveQueue.cancel(CommuteSettingsSaveQueue.Part.ADDRESS);
        saveQueue.cancel(CommuteSettingsSaveQueue.Part.OUTBOUND);
        saveQueue.cancel(CommuteSettingsSaveQueue.Part.RETURN);
        // Disposing here together with the new sequence value below makes any late result from the
        // previous plan a no-op.
        if (routeDisposable != null) {
            routeDisposable.dispose();
        }

        final int seq = ++routeRequestSeq;
        final RouteProvider provider = CommuteRouteManager.getInstance().getProvider();
        routeDisposable = routePlanner.planRoundTrip(
                editState.origin,
                editState.destination,
                editState.outboundMode,
                editState.returnMode,
                editState.outboundDuration,
                editState.returnDuration,
                provider
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onRoutePlanned(seq, provider, result), e -> onRoutePlanFailed(seq, e));
        // routeDisposable is now non-null, so refreshState reports addressSavePending as true
        // while the plan runs.
        refreshState();
    }

    /**
     * buildDateInfo returning null marks an invalid option and mask, which is ignored. An
     * unchanged option and mask also causes no save.
     */
    public void setDays(int dayOptionIndex, int customDaysMask) {
        if (editState == null || CommuteSettingHelper.buildDateInfo(
                CommuteDayOption.fromIndex(dayOptionIndex),
                customDaysMask) == null) {
            return;
        }
        if (editState.dayOptionIndex == dayOptionIndex
                && editState.customDaysMask == customDaysMask) {
            return;
        }
        editState.dayOptionIndex = dayOptionIndex;
        editState.customDaysMask = customDaysMask;
        enqueueSave(CommuteSettingsSaveQueue.Part.DAYS);
    }

    /**
     * A DAYS save or BAR_REMIND save sends only that field; see buildSettings.
     */
    public void setReminder(boolean enabled) {
        if (editState == null || editState.enabled == enabled) {
            return;
        }
        editState.enabled = enabled;
        enqueueSave(CommuteSettingsSaveQueue.Part.BAR_REMIND);
    }

    /**
     * Replaces any earlier observer, stores the local choice, then observes the push LiveData
     * until onPushStatusChanged gets a non-null status. onCleared removes the observer if no
     * status arrives first.
     */
    public void setPushSubscription(boolean subscribed) {
        LiveData<Boolean> pushLive = CommutePushManager.getInstance().getPushSubscribed();
        if (pushObserver != null) {
            pushLive.removeObserver(pushObserver);
        }
        CommutePushManager.getInstance().saveLocalSubscription(subscribed);
        pushObserver = status -> onPushStatusChanged(pushLive, status);
        pushLive.observeForever(pushObserver);
    }

    /**
     * Changes the commute time of one direction and re-plans its routes.
     */
    public void setCommuteTime(boolean returning, int minutes) {
        // Ignored while an address plan or address save is pending, because those replace the
        // routes this would plan. minutes is a minute of the day from 0 to 1439, for example 08:30
        // is 510.
        if (editState == null
                || hasPendingAddressSave()
                || !isStateComplete(editState)
                || minutes < 0
                || minutes >= 1440
                || editState.getMode(returning) == null) {
            return;
        }

        // Cancel pending save for this direction (time change invalidates selection).
        saveQueue.cancel(partFor(returning));

        if (returning) {
            editState.returnDuration = minutes;
        } else {
            editState.outboundDuration = minutes;
        }

        // cancelRouteRequests bumps the direction's counter first, so the value read next matches
        // only this new request.
        cancelRouteRequests(returning);
        final int seq = returning ? returnRequestSeq : outboundRequestSeq;
        final RouteProvider provider = CommuteRouteManager.getInstance().getProvider();
        // The return trip runs from the destination back to the origin, so the ends swap when
        // returning is true.
        final DTOCommutePlace origin = returning ? editState.destination : editState.origin;
        final DTOCommutePlace destination = returning ? editState.origin : editState.destination;
        Disposable request = routePlanner.planOneWay(
                        provider,
                        returning,
                        editState.getMode(returning),
                        minutes,
                        origin,
                        destination
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onRouteOptionsLoaded(seq, returning, minutes, result),
                        e -> onRouteOptionsFailed(seq, returning, e));

        // Stored per direction so that refreshState shows that direction as saving and a later
        // cancel can dispose it.
        setRouteDisposable(returning, request);
        refreshState();
    }

    /**
     * Selects a cached route of the given mode for one direction.
     */
    public void selectRoute(boolean returning, @Nullable TravelMode mode, @Nullable String fingerprint) {
        // The fingerprint must name a cached route of the same direction and mode. Choosing the
        // route that is already selected does nothing, and the current duration is kept.
        if (editState == null
                || hasPendingAddressSave()
                || mode == null
                || fingerprint == null) {
            return;
        }

        DTOCommuteRouteOption route = CommuteRouteManager.getInstance().findRouteByFingerprint(fingerprint);
        if (route == null
                || route.isReturning() != returning
                || route.getMode() != mode) {
            return;
        }

        if (mode == editState.getMode(returning)
                && fingerprint.equals(editState.getFingerprint(returning))) {
            return;
        }

        // Drops any one-way plan still running for this direction, so its result cannot overwrite
        // the user's choice.
        cancelRouteRequests(returning);
        editState.update(returning, mode, editState.getDuration(returning), fingerprint);
        CommuteRouteManager.getInstance().setSelectedFingerprint(returning, fingerprint);
        enqueueSave(partFor(returning));
    }

    /**
     * routeDisposable is disposed here on its own because cancelAllRequests only covers the two
     * one-way requests.
     */
    @Override
    protected void onCleared() {
        if (pushObserver != null) {
            CommutePushManager.getInstance().getPushSubscribed().removeObserver(pushObserver);
        }
        if (loadObserver != null) {
            loadObserver.cancel();
        }
        if (saveObserver != null) {
            saveObserver.cancel();
        }
        if (routeDisposable != null) {
            routeDisposable.dispose();
        }
        cancelAllRequests();
        super.onCleared();
    }

    /**
     * True while a round-trip plan runs or an ADDRESS save is queued or in flight.
     */
    private boolean hasPendingAddressSave() {
        return routeDisposable != null
                || saveQueue.isPending(CommuteSettingsSaveQueue.Part.ADDRESS);
    }

    private static boolean hasBothCoordinates(@Nullable DTOCommutePlace origin,
                                              @Nullable DTOCommutePlace destination) {
        return origin != null && origin.hasCoordinate()
                && destination != null && destination.hasCoordinate();
    }

    private static boolean isStateComplete(@Nullable CommuteRouteDraft state) {
        return state != null && hasBothCoordinates(state.origin, state.destination);
    }

    /**
     * Stale results, whose seq is older than routeRequestSeq, are dropped without touching
     * routeDisposable, which already belongs to a newer request.
     */
    private void onRoutePlanned(int seq,
                                RouteProvider provider,
                                CommuteRoutePlanner.RoundTripResult result) throws Exception {
        if (seq != routeRequestSeq) {
            return;
        }
        routeDisposable = null;
        onRouteResult(result, provider);
    }

    /**
     * Clears the server commutes so their route names no longer label routes for the new places.
     * With a null fingerprint, findRouteOrFirst takes the first route of each list, and an empty
     * list leaves an empty fingerprint. A partial failure still saves the address.
     */
    private void onRouteResult(CommuteRoutePlanner.RoundTripResult result, RouteProvider provider) {
        clearPendingCommutes();
        DTOCommuteRouteOption outbound = findRouteOrFirst(result.outboundRoutes, null);
        DTOCommuteRouteOption returning = findRouteOrFirst(result.returnRoutes, null);
        editState.outboundFingerprint = outbound == null ? "" : outbound.getFingerprint();
        editState.returnFingerprint = returning == null ? "" : returning.getFingerprint();
        saveRouteOptions(editState, provider, result.outboundRoutes, result.returnRoutes);
        if (result.failureMessage != null) {
            postMessage(result.failureMessage, "路线规划失败，请重试");
        }
        enqueueSave(CommuteSettingsSaveQueue.Part.ADDRESS);
    }

    private void onRoutePlanFailed(int seq, Throwable e) throws Exception {
        if (seq != routeRequestSeq) {
            return;
        }
        routeDisposable = null;
        postMessage(e.getMessage(), "路线规划失败，请重试");
        refreshState();
    }

    /**
     * After the stale check, a failure message or a null pick leaves the draft untouched.
     * Otherwise the new duration and fingerprint go into the draft and the cache, and that
     * direction is queued for saving.
     */
    private void onRouteOptionsLoaded(int seq,
                                      boolean returning,
                                      int duration,
                                      CommuteRoutePlanner.OneWayResult result) throws Exception {
        if (seq != (returning ? returnRequestSeq : outboundRequestSeq)) {
            return;
        }

        setRouteDisposable(returning, null);
        if (result.failureMessage != null) {
            showRouteError(result.failureMessage);
            return;
        }

        List<DTOCommuteRouteOption> routes = result.routes;
        DTOCommuteRouteOption selected = pickRoute(routes, returning);
        if (selected == null) {
            showRouteError("路线数据不完整，请重试");
            return;
        }

        editState.update(returning, editState.getMode(returning), duration, selected.getFingerprint());
        CommuteRouteManager.getInstance().setRoutes(returning, editState.getMode(returning), routes);
        CommuteRouteManager.getInstance().setSelectedFingerprint(returning, selected.getFingerprint());
        enqueueSave(partFor(returning));
    }

    /**
     * Clears the direction's busy flag before reporting, so refreshState stops showing it as
     * saving.
     */
    private void onRouteOptionsFailed(int seq, boolean returning, Throwable e) throws Exception {
        if (seq != (returning ? returnRequestSeq : outboundRequestSeq)) {
            return;
        }
        setRouteDisposable(returning, null);
        showRouteError(e.getMessage());
    }

    private void showRouteError(String message) {
        postMessage(message, "路线规划失败，请重试");
        refreshState();
    }

    /**
     * Prefers the current fingerprint if it is still in the list. Next comes a route whose summary
     * equals the server route name for this direction and mode, then the first route. For example,
     * if "abc" is gone and the second option's summary matches the name, that option wins. A null
     * list yields null.
     */
    private DTOCommuteRouteOption pickRoute(List<DTOCommuteRouteOption> routes, boolean returning) {
        String selected = editState.getFingerprint(returning);
        if (routes == null || findRouteByFingerprint(routes, selected) != null) {
            return findRouteOrFirst(routes, selected);
        }
        String summary = getRouteName(returning, editState.getMode(returning));
        if (!summary.isEmpty()) {
            for (DTOCommuteRouteOption option : routes) {
                if (summary.equals(option.getSummary())) {
                    return option;
                }
            }
        }
        return findRouteOrFirst(routes, selected);
    }

    /**
     * Queues the part, publishes the new saving flags, then tries to start a save;
     * processSaveQueue decides whether anything is sent.
     */
    private void enqueueSave(CommuteSettingsSaveQueue.Part part) {
        saveQueue.enqueue(part);
        refreshState();
        processSaveQueue();
    }

    /**
     * A null from startNext ends the chain with a final state refresh. A part that cannot be built
     * is finished at once with a message, so the queue keeps moving. The request runs on the io
     * scheduler, and its callbacks return on the main thread, where LiveData.setValue must be
     * called.
     */
    private void processSaveQueue() {
        if (editState == null) {
            return;
        }
        CommuteSettingsSaveQueue.Part part = saveQueue.startNext();
        if (part == null) {
            refreshState();
            return;
        }
        pendingPart = part;
        DTOCommuteSettings settings = buildSettings(part, editState);
        if (settings == null) {
            onSaveFinished("路线数据不完整，请重试");
            return;
        }
        // Adds the register id from appContext to the outgoing settings before they are sent.
        CommuteSettingHelper.attachRegisterId(appContext, settings);
        saveObserver = new ResponseObserver<DTOCommuteSettings>() {
            @Override
            protected void onFailure(long code, String message) {
                saveObserver = null;
                onSaveFinished(message);
            }

            @Override
            public void onNext(DTOCommuteSettings response) {
                saveObserver = null;
                onSaveSuccess();
            }
        };
        refreshState();
        RequestApiFactory.getRequestApi()
                .setCommuteConfig(settings)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveObserver);
    }

    /**
     * Records the save time for the banner and bumps the route cache revision before the shared
     * finish path runs the next part.
     */
    private void onSaveSuccess() {
        new CommuteBannerManager().recordSettingsSaved(System.currentTimeMillis());
        saveSucceeded = true;
        CommuteRouteManager.getInstance().bumpRevision();
        onSaveFinished(null);
    }

    /**
     * Hands pendingPart back to the queue before starting the next part, so every completion, good
     * or bad, pulls the next part until the queue is empty.
     */
    private void onSaveFinished(@Nullable String message) {
        saveQueue.complete(pendingPart);
        pendingPart = null;
        if (message != null) {
            postMessage(message, "保存失败");
        }
        refreshState();
        processSaveQueue();
    }

    /**
     * Cancels any previous load observer first, so only the newest response can apply settings.
     */
    private void loadConfig() {
        if (loadObserver != null) {
            loadObserver.cancel();
        }
        loadingConfig = true;
        loadObserver = new ResponseObserver<DTOCommuteSettings>() {
            @Override
            protected void onFailure(long code, String message) {
                loadObserver = null;
                loadingConfig = false;
                configLoadFailed = true;
                postMessage(message, "配置加载失败");
            }

            @Override
            public void onNext(DTOCommuteSettings response) {
                loadObserver = null;
                loadingConfig = false;
                // A response that fails isValidate goes through the same failure path, which marks
                // configLoadFailed and posts the message.
                if (!DTOBaseModel.isValidate(response)) {
                    onFailure(-1, "配置数据不完整");
                    return;
                }
                applySettings(response);
                configLoadFailed = false;
                // Saves queued while no draft existed are sent once the loaded draft is in place.
                processSaveQueue();
            }
        };
        RequestApiFactory.getRequestApi()
                .getCommuteConfig()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadObserver);
    }

    /**
     * A null status, such as no value yet, keeps observing. The first real status ends
     * observation, and false posts the save-failure fallback.
     */
    private void onPushStatusChanged(LiveData<Boolean> pushLive, @Nullable Boolean status) {
        if (status == null) {
            return;
        }
        pushLive.removeObserver(pushObserver);
        pushObserver = null;
        if (!status) {
            postMessage(null, "保存失败");
        }
    }

    /**
     * Builds a fresh draft from the server settings and replaces editState as a whole. Without
     * date info, the draft's default day values stay. Places are bound to the route cache only
     * when both have coordinates, and the cache's selected fingerprints follow what was resolved.
     */
    private void applySettings(DTOCommuteSettings settings) {
        CommuteRouteManager manager = CommuteRouteManager.getInstance();
        CommuteRouteDraft state = new CommuteRouteDraft();
        state.origin = manager.toPlace(settings.getHomePosition());
        state.destination = manager.toPlace(settings.getJobPosition());
        state.enabled = CommuteSettingHelper.flagToBool(settings.getIndexSwitch());
        DTOCommuteSettings.DateInfo dateInfo = settings.getDateInfo();
        if (dateInfo != null) {
            state.dayOptionIndex = CommuteDayOption.toIndex(
                    CommuteDayOption.fromProtocol(dateInfo.getDateType()));
            state.customDaysMask = CommuteSettingHelper.weeksToMask(dateInfo.getWeeks());
        }
        if (isStateComplete(state)) {
            manager.bindPlaces(state.origin, state.destination, manager.getProvider());
        }
        goToWorkCommute = settings.getGoToWork();
        getOffWorkCommute = settings.getGetOffWork();
        fillCommuteState(state, false, goToWorkCommute);
        fillCommuteState(state, true, getOffWorkCommute);
        manager.setSelectedFingerprint(false, state.outboundFingerprint);
        manager.setSelectedFingerprint(true, state.returnFingerprint);
        editState = state;
        refreshState();
    }

    /**
     * Resolves a fingerprint for one direction in order. First comes the server fingerprint, used
     * only for a known mode. Next a cached route whose source data equals the server's, then a
     * lookup by route name. Last, when the name is empty, the cache's current selection, if its
     * direction and mode match. The time is parsed into minutes.
     */
    private static void fillCommuteState(CommuteRouteDraft state,
                                         boolean returning,
                                         @Nullable DTOCommute commute) {
        if (commute == null) {
            return;
        }
        TravelMode mode = TravelMode.fromProtocol(commute.getCommuteType());
        String fingerprint = mode == null ? "" : commute.getFingerprint();
        if (fingerprint.isEmpty() && mode != null) {
            String raw = commute.getSourceData();
            if (!raw.isEmpty()) {
                List<DTOCommuteRouteOption> cached = CommuteRouteManager.getInstance().getRoutes(returning, mode);
                for (DTOCommuteRouteOption option : cached) {
                    if (raw.equals(option.getSourceData())) {
                        fingerprint = option.getFingerprint();
                        break;
                    }
                }
            }
        }
        if (fingerprint.isEmpty()) {
            fingerprint = CommuteRouteManager.getInstance().findFingerprintBySummary(
                    returning, mode, commute.getRouteName());
        }
        if (fingerprint.isEmpty() && commute.getRouteName().isEmpty()) {
            String selected = CommuteRouteManager.getInstance().getSelectedFingerprint(returning);
            DTOCommuteRouteOption route = CommuteRouteManager.getInstance().findRouteByFingerprint(selected);
            if (route != null && route.isReturning() == returning && route.getMode() == mode) {
                fingerprint = selected;
            }
        }
        state.update(returning, mode, CommuteSettingHelper.parseMinutes(commute.getTime()), fingerprint);
    }

    /**
     * Nothing is cached without a provider or without coordinates at both ends. Routes are stored
     * under each direction's current mode, along with the fingerprints picked for them.
     */
    private void saveRouteOptions(@Nullable CommuteRouteDraft state,
                                  @Nullable RouteProvider provider,
                                  List<DTOCommuteRouteOption> outbound,
                                  List<DTOCommuteRouteOption> returning) {
        if (state == null
                || provider == null
                || !isStateComplete(state)) {
            return;
        }
        CommuteRouteManager manager = CommuteRouteManager.getInstance();
        manager.bindPlaces(state.origin, state.destination, provider);
        manager.setRoutes(false, state.outboundMode, outbound);
        manager.setRoutes(true, state.returnMode, returning);
        manager.setSelectedFingerprint(false, state.outboundFingerprint);
        manager.setSelectedFingerprint(true, state.returnFingerprint);
    }

    private void clearPendingCommutes() {
        goToWorkCommute = null;
        getOffWorkCommute = null;
    }

    /**
     * Fills in only the fields of the given part. ADDRESS sends both places together with both
     * commutes, because the routes depend on the places. A null return means incomplete data, and
     * processSaveQueue reports it.
     */
    @Nullable
    private DTOCommuteSettings buildSettings(CommuteSettingsSaveQueue.Part part,
                                             CommuteRouteDraft state) {
        DTOCommuteSettings settings = new DTOCommuteSettings();
        switch (part) {
            case ADDRESS: {
                DTOCommute goToWork = buildCommute(false, state);
                DTOCommute getOffWork = buildCommute(true, state);
                if (goToWork == null || getOffWork == null) {
                    return null;
                }
                settings.setHomePosition(CommuteSettingHelper.toSpot(state.origin));
                settings.setJobPosition(CommuteSettingHelper.toSpot(state.destination));
                settings.setGoToWork(goToWork);
                settings.setGetOffWork(getOffWork);
                break;
            }
            case OUTBOUND:
            case RETURN: {
                boolean returning = part == CommuteSettingsSaveQueue.Part.RETURN;
                DTOCommute commute = buildCommute(returning, state);
                if (commute == null) {
                    return null;
                }
                if (returning) {
                    settings.setGetOffWork(commute);
                } else {
                    settings.setGoToWork(commute);
                }
                break;
            }
            case DAYS: {
                settings.setDateInfo(CommuteSettingHelper.buildDateInfo(
                        CommuteDayOption.fromIndex(state.dayOptionIndex),
                        state.customDaysMask));
                break;
            }
            case BAR_REMIND:
                settings.setIndexSwitch(CommuteSettingHelper.boolToFlag(state.enabled));
                break;
            default:
                return null;
        }
        return settings;
    }

    /**
     * Looks up the selected route in the shared cache and combines it with the direction's mode,
     * duration and current provider.
     */
    private static DTOCommute buildCommute(boolean returning, CommuteRouteDraft state) {
        DTOCommuteRouteOption route = CommuteRouteManager.getInstance()
                .findRouteByFingerprint(state.getFingerprint(returning));
        return CommuteSettingHelper.buildCommute(
                state.getMode(returning),
                state.getDuration(returning),
                CommuteRouteManager.getInstance().getProvider(),
                route);
    }

    /**
     * The fingerprint must not be null, since equals is called on it; a null list yields null.
     */
    @Nullable
    private static DTOCommuteRouteOption findRouteByFingerprint(@Nullable List<DTOCommuteRouteOption> routes,
                                                                String fingerprint) {
        if (routes == null) {
            return null;
        }
        for (DTOCommuteRouteOption option : routes) {
            if (fingerprint.equals(option.getFingerprint())) {
                return option;
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty list, otherwise the matching route or the first one. For
     * example, fingerprint "b" in [a, b] gives b, and "z" gives a.
     */
    @Nullable
    private static DTOCommuteRouteOption findRouteOrFirst(@Nullable List<DTOCommuteRouteOption> routes,
                                                          @Nullable String fingerprint) {
        if (routes == null || routes.isEmpty()) {
            return null;
        }
        if (fingerprint != null) {
            for (DTOCommuteRouteOption option : routes) {
                if (fingerprint.equals(option.getFingerprint())) {
                    return option;
                }
            }
        }
        return routes.get(0);
    }

    /**
     * Recomputes the summaries and busy flags from the live requests and the queue before
     * republishing. It does nothing until a draft exists.
     */
    private void refreshState() {
        if (editState == null) {
            return;
        }
        editState.outboundSummary = resolveSummary(false, editState.outboundFingerprint, editState.outboundMode);
        editState.returnSummary = resolveSummary(true, editState.returnFingerprint, editState.returnMode);
        editState.addressSavePending = hasPendingAddressSave();
        editState.outboundSaving = outboundDisposable != null
                || saveQueue.isPending(CommuteSettingsSaveQueue.Part.OUTBOUND);
        editState.returnSaving = returnDisposable != null
                || saveQueue.isPending(CommuteSettingsSaveQueue.Part.RETURN);
        stateLiveData.setValue(editState);
    }

    /**
     * Uses the cached route's summary when there is one; an empty result falls back to the server
     * route name.
     */
    private String resolveSummary(boolean returning, String fingerprint, @Nullable TravelMode mode) {
        String label = "";
        if (fingerprint != null && !fingerprint.isEmpty()) {
            DTOCommuteRouteOption route = CommuteRouteManager.getInstance().findRouteByFingerprint(fingerprint);
            if (route != null) {
                label = route.getSummary();
            }
        }
        return label.isEmpty() ? getRouteName(returning, mode) : label;
    }

    /**
     * Returns the server route name only when the given mode equals that commute's mode, so a name
     * never labels a route of another mode.
     */
    private String getRouteName(boolean returning, @Nullable TravelMode mode) {
        DTOCommute commute = returning ? getOffWorkCommute : goToWorkCommute;
        if (commute == null || mode == null || mode != TravelMode.fromProtocol(commute.getCommuteType())) {
            return "";
        }
        return commute.getRouteName();
    }

    private void setRouteDisposable(boolean returning, @Nullable Disposable disposable) {
        if (returning) {
            returnDisposable = disposable;
        } else {
            outboundDisposable = disposable;
        }
    }

    /**
     * Bumping the counter invalidates any callback already scheduled, even one that disposing can
     * no longer stop.
     */
    private void cancelRouteRequests(boolean returning) {
        if (returning) {
            returnRequestSeq++;
            if (returnDisposable != null) {
                returnDisposable.dispose();
                returnDisposable = null;
            }
        } else {
            outboundRequestSeq++;
            if (outboundDisposable != null) {
                outboundDisposable.dispose();
                outboundDisposable = null;
            }
        }
    }

    private void cancelAllRequests() {
        cancelRouteRequests(false);
        cancelRouteRequests(true);
    }

    /**
     * A null or empty primary text is replaced by the fallback.
     */
    private void postMessage(@Nullable String primary, String fallback) {
        String text = primary == null || primary.isEmpty() ? fallback : primary;
        messageLiveData.setValue(new OneShotMessage(text));
    }

    /**
     * Maps a direction to its save part: RETURN when returning, otherwise OUTBOUND.
     */
    private static CommuteSettingsSaveQueue.Part partFor(boolean returning) {
        return returning ? CommuteSettingsSaveQueue.Part.RETURN : CommuteSettingsSaveQueue.Part.OUTBOUND;
    }
}
