/*
 * Loads the commute detail index for one journey type and publishes it to the fragment through
 * LiveData. A loaded result is reused for five minutes, as long as the route cache revision in
 * CommuteRouteManager has not changed. ensureLoaded decides whether loadIndex runs, reading the
 * in-flight observer, the revision that request started with, and the revision and time of the
 * last success. saveCommuteSettings separately uploads home and work positions taken from a shown
 * result, with one upload running at a time.
 */
package com.zalrevio.module.weather.commute.viewmodel;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.ApiObserver;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.commute.cache.CommuteRouteManager;
import com.zalrevio.module.weather.commute.model.DTOCommute;
import com.zalrevio.module.weather.commute.model.DTOCommuteDetailResult;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.model.DTOCommuteSpot;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class CommuteDetailViewModel extends ViewModel {
    private static final String TAG = "CommuteDetailViewModel";
    private static final long CACHE_TTL_MS = 5 * 60 * 1000;

    private MutableLiveData<DTOCommuteDetailResult> indexLiveData;
    private MutableLiveData<String> errorLiveData;
    private ApiObserver<DTOCommuteDetailResult> indexSubscriber;
    private ApiObserver<DTOCommuteSettings> saveSubscriber;
    /**
     * Zero means no valid result has arrived yet; otherwise it holds the elapsedRealtime of the
     * last valid result, so device clock changes do not affect expiry.
     */
    private long lastLoadTime;
    /**
     * These are the revision the last successful request started with and the revision of the
     * request now in flight. Comparing each with the current revision decides whether to reuse the
     * data or restart the load.
     */
    private int loadedCacheVersion;
    private int pendingCacheVersion;

    public static CommuteDetailViewModel obtain(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        return ViewModelProviders.of(fragment).get(CommuteDetailViewModel.class);
    }

    public MutableLiveData<DTOCommuteDetailResult> getIndexLiveData() {
        if (indexLiveData == null) {
            indexLiveData = new MutableLiveData<>();
        }
        return indexLiveData;
    }

    public MutableLiveData<String> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    /**
     * Only checks that a load has succeeded and that its revision is still current; the
     * five-minute TTL is not part of this check, unlike in ensureLoaded.
     */
    public boolean isCacheFresh() {
        return lastLoadTime != 0
                && loadedCacheVersion == CommuteRouteManager.getInstance().getRevision();
    }

    public void ensureLoaded(int journey) {
        // A request already running for the current revision is kept; one started for an older
        // revision is cancelled, so its stale result never reaches indexLiveData.
        if (indexSubscriber != null) {
            if (pendingCacheVersion == CommuteRouteManager.getInstance().getRevision()) {
                return;
            }
            cancelIndexLoad();
        }
        // Example: a load finished at 100000 ms elapsed and the TTL is 300000 ms; at 400000 ms the
        // difference equals the TTL, so it reloads, while at 399999 ms the data is reused if the
        // revision still matches.
        boolean needLoad = lastLoadTime == 0
                || SystemClock.elapsedRealtime() - lastLoadTime >= CACHE_TTL_MS
                || loadedCacheVersion != CommuteRouteManager.getInstance().getRevision();
        if (needLoad) {
            loadIndex(journey);
        }
    }

    private void loadIndex(final int journey) {
        Trace.d(TAG, "loadIndex journeyType=" + journey);
        // The revision is read before the request starts, so a revision change during the request
        // leaves loadedCacheVersion behind and the next ensureLoaded reloads.
        final int cacheVersion = CommuteRouteManager.getInstance().getRevision();
        pendingCacheVersion = cacheVersion;
        // Assigned before subscribe so ensureLoaded sees the request as in flight; each callback
        // clears it to end that state.
        indexSubscriber = new ApiObserver<DTOCommuteDetailResult>() {
            @Override
            protected void onFailure(long errorCode, String errorInfo) {
                indexSubscriber = null;
                Trace.e(TAG, "loadIndex error code=" + errorCode + " message=" + errorInfo);
                // Observers first receive null and then the message, which is never null because a
                // missing errorInfo becomes an empty string.
                getErrorLiveData().setValue(null);
                getErrorLiveData().setValue(errorInfo == null ? "" : errorInfo);
            }

            @Override
            public void onNext(DTOCommuteDetailResult data) {
                // A result that fails DTOBaseModel.isValidate is reported as error code -1 with an
                // empty message and leaves lastLoadTime unchanged.
                if (!DTOBaseModel.isValidate(data)) {
                    onFailure(-1L, null);
                    return;
                }
                indexSubscriber = null;
                Trace.d(TAG, "loadIndex success");
                lastLoadTime = SystemClock.elapsedRealtime();
                loadedCacheVersion = cacheVersion;
                getIndexLiveData().setValue(data);
            }
        };

        RequestApiFactory.getRequestApi().getCommuteIndex(journey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(indexSubscriber);
    }

    private void cancelIndexLoad() {
        if (indexSubscriber != null) {
            indexSubscriber.cancel();
            indexSubscriber = null;
        }
    }

    public void saveCommuteSettings(DTOCommuteDetailResult result, int currentJourney) {
        if (saveSubscriber != null) {
            return;
        }
        DTOCommute commute = result == null ? null : result.getCommute();
        DTOCommute.Route route = commute == null ? null : commute.getRoute();
        DTOCommuteSpot origin = route == null ? null : route.getOrigin();
        DTOCommuteSpot destination = route == null ? null : route.getDestination();
        // Both ends must pass isValidate and have a name that is not blank after trimming;
        // otherwise nothing is sent and the call is silently dropped.
        if (!DTOBaseModel.isValidate(origin) || !DTOBaseModel.isValidate(destination)
                || TextUtils.isEmpty(origin.getName().trim())
                || TextUtils.isEmpty(destination.getName().trim())) {
            return;
        }
        // On a return journey the route runs from work to home, so its destination is stored as
        // home and its origin as work.
        boolean isReturning = DTOCommuteDetailResult.Journey.isReturning(currentJourney);
        DTOCommuteSettings settings = new DTOCommuteSettings();
        settings.setHomePosition(isReturning ? destination : origin);
        settings.setJobPosition(isReturning ? origin : destination);

        // The upload's response is not published; both callbacks only clear saveSubscriber so that
        // a later save can start.
        saveSubscriber = new ApiObserver<DTOCommuteSettings>() {
            @Override
            protected void onFailure(long errorCode, String errorInfo) {
                saveSubscriber = null;
            }

            @Override
            public void onNext(DTOCommuteSettings data) {
                saveSubscriber = null;
            }
        };

        RequestApiFactory.getRequestApi().setCommuteConfig(settings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveSubscriber);
    }


    @Override
    protected void onCleared() {
        cancelIndexLoad();
        if (saveSubscriber != null) {
            saveSubscriber.cancel();
            saveSubscriber = null;
        }
        super.onCleared();
    }
}
