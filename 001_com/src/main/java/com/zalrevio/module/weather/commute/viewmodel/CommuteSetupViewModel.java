/*
 * Runs the first commute setup: submitSetup plans routes in both directions from a draft, builds
 * one settings object from the first route of each direction and uploads it. If the upload reports
 * failure, the server settings are read back, and an equal copy still counts as success. Success
 * rebinds the route cache, bumps its revision, records the save time for the banner and notifies
 * the push manager. Outcomes reach the screen through onSetupSaved or onSetupFailed, which clear
 * the loading flag and post a SetupResult; the saved flag lets the screen post CommuteChangedEvent
 * once through consumeSavedEvent.
 */
package com.zalrevio.module.weather.commute.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.AppEventBus;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.ApiObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.header.commute.CommuteBannerManager;
import com.zalrevio.module.weather.commute.CommutePushManager;
import com.zalrevio.module.weather.commute.cache.CommuteRouteManager;
import com.zalrevio.module.weather.commute.model.CommuteDayOption;
import com.zalrevio.module.weather.commute.model.CommuteSetupDraft;
import com.zalrevio.module.weather.commute.model.DTOCommute;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.route.CommuteRoutePlanner;
import com.zalrevio.module.weather.commute.setting.CommuteSettingsEquality;
import com.zalrevio.module.weather.commute.setting.CommuteSettingHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class CommuteSetupViewModel extends ViewModel {
    private final CommuteRoutePlanner routeFinder = new CommuteRoutePlanner();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private final MutableLiveData<SetupResult> resultLiveData = new MutableLiveData<>();
    private Disposable submitDisposable;
    private ApiObserver<DTOCommuteSettings> saveSubscriber;
    private ApiObserver<DTOCommuteSettings> verifySubscriber;
    /**
     * Application context, refreshed on every obtain, so this field does not hold the activity
     * itself.
     */
    private Context appContext;
    /**
     * Set by a successful save and cleared by consumeSavedEvent, which then posts
     * CommuteChangedEvent; one save produces at most one event.
     */
    private boolean saved;

    public static CommuteSetupViewModel obtain(Activity activity) {
        if (!AppContextProvider.isAlive(activity)) {
            return null;
        }
        CommuteSetupViewModel viewModel = ViewModelProviders.of((FragmentActivity) activity)
                .get(CommuteSetupViewModel.class);
        viewModel.appContext = activity.getApplicationContext();
        return viewModel;
    }

    public MutableLiveData<SetupResult> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public void consumeSavedEvent() {
        if (saved) {
            saved = false;
            AppEventBus.getInstance().post(new EventHub.CommuteChangedEvent());
        }
    }

    public void submitSetup(final CommuteSetupDraft draftSetup) {
        // loadingLiveData starts with no value, so the first call passes. While it is TRUE,
        // further submits are ignored until a result clears it.
        if (Boolean.TRUE.equals(loadingLiveData.getValue()) || !DTOBaseModel.isValidate(draftSetup)) {
            return;
        }
        // The provider is read once, so planning, building the routes and rebinding the cache all
        // use the same one.
        final RouteProvider routeProvider = CommuteRouteManager.getInstance().getProvider();
        loadingLiveData.setValue(Boolean.TRUE);
        // Results are delivered on the main thread, which the LiveData setValue calls downstream
        // require.
        submitDisposable = routeFinder.planFromDraft(draftSetup, routeProvider)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onRoutesLoaded(draftSetup, routeProvider, result),
                        this::onRoutesError
                );
    }

    private void onRoutesLoaded(CommuteSetupDraft draftSetup, RouteProvider routeProvider,
                                CommuteRoutePlanner.RoundTripResult result) throws Exception {
        submitDisposable = null;
        // Each direction needs at least one route. Only the first route of each list is uploaded,
        // though both full lists later go to rebindRoutes.
        if (result.failureMessage != null || result.outboundRoutes.isEmpty() || result.returnRoutes.isEmpty()) {
            String msg = result.failureMessage != null ? result.failureMessage : "路线数据不完整，请重试";
            onSetupFailed(msg);
            return;
        }
        try {
            // getTimeMinutes(false) gives the outbound time and getTimeMinutes(true) the return
            // time; both directions use the same mode.
            DTOCommute outboundRoute = CommuteSettingHelper.buildCommute(draftSetup.getMode(),
                    draftSetup.getTimeMinutes(false), routeProvider, result.outboundRoutes.get(0));
            DTOCommute returnRoute = CommuteSettingHelper.buildCommute(draftSetup.getMode(),
                    draftSetup.getTimeMinutes(true), routeProvider, result.returnRoutes.get(0));
            // A route that builds but reports isSetPayloadAvailable false fails the setup the same
            // way as a missing route.
            if (outboundRoute == null || returnRoute == null || !outboundRoute.isSetPayloadAvailable()
                    || !returnRoute.isSetPayloadAvailable()) {
                onSetupFailed("路线数据不完整，请重试");
                return;
            }

            DTOCommuteSettings submittedSetting = new DTOCommuteSettings();
            submittedSetting.setHomePosition(CommuteSettingHelper.toSpot(draftSetup.getPlace(true)));
            submittedSetting.setJobPosition(CommuteSettingHelper.toSpot(draftSetup.getPlace(false)));
            // A new setup always starts on the workday option with value 0 and the index switch
            // on; the push switch copies the current push setting.
            submittedSetting.setDateInfo(CommuteSettingHelper.buildDateInfo(CommuteDayOption.WORKDAY, 0));
            submittedSetting.setIndexSwitch(CommuteSettingHelper.boolToFlag(true));
            submittedSetting.setPushSwitch(CommuteSettingHelper.boolToFlag(CommutePushManager.getInstance().isPushEnabled()));
            submittedSetting.setGoToWork(outboundRoute);
            submittedSetting.setGetOffWork(returnRoute);
            CommuteSettingHelper.attachRegisterId(appContext, submittedSetting);
            submitSettings(submittedSetting, draftSetup, routeProvider, result);
        } catch (RuntimeException e) {
            onSetupFailed("路线规划失败，请重试");
        }
    }

    /**
     * Uses the exception's message when present, otherwise a generic planning-failed message.
     */
    private void onRoutesError(Throwable throwable) throws Exception {
        submitDisposable = null;
        onSetupFailed(throwable.getMessage() == null ? "路线规划失败，请重试" : throwable.getMessage());
    }

    private void submitSettings(final DTOCommuteSettings submittedSetting,
                                final CommuteSetupDraft draftSetup,
                                final RouteProvider routeProvider,
                                final CommuteRoutePlanner.RoundTripResult result) {
        // A reported failure does not end the flow. verifySavedSettings reads the server settings
        // back, since the write may have been applied even though the call failed, and the
        // original errorInfo is kept for the mismatch case.
        saveSubscriber = new ApiObserver<DTOCommuteSettings>() {
            @Override
            protected void onFailure(long errorCode, String errorInfo) {
                saveSubscriber = null;
                verifySavedSettings(submittedSetting, draftSetup, routeProvider, result, errorInfo);
            }

            @Override
            public void onNext(DTOCommuteSettings data) {
                saveSubscriber = null;
                onSetupSaved(submittedSetting, draftSetup, routeProvider, result);
            }
        };

        RequestApiFactory.getRequestApi().setCommuteConfig(submittedSetting)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveSubscriber);
    }

    private void verifySavedSettings(final DTOCommuteSettings submittedSetting,
                                    final CommuteSetupDraft draftSetup,
                                    final RouteProvider routeProvider,
                                    final CommuteRoutePlanner.RoundTripResult result,
                                    final String message) {
        verifySubscriber = new ApiObserver<DTOCommuteSettings>() {
            @Override
            protected void onFailure(long errorCode, String errorInfo) {
                verifySubscriber = null;
                // If the read-back also fails, whether the save took effect is unknown, and the
                // setup is reported as failed with a retry message.
                onSetupFailed("保存状态未确认，请稍后重试");
            }

            @Override
            public void onNext(DTOCommuteSettings data) {
                verifySubscriber = null;
                // Equality is decided by CommuteSettingsEquality; an equal read-back takes the
                // same success path as a direct save.
                if (CommuteSettingsEquality.isSameSettings(submittedSetting, data)) {
                    onSetupSaved(submittedSetting, draftSetup, routeProvider, result);
                } else {
                    // Uses the upload's error text if there is one; a null or empty text falls
                    // back to a generic save-failed message.
                    onSetupFailed(message == null || message.isEmpty() ? "保存失败，请重试" : message);
                }
            }
        };

        RequestApiFactory.getRequestApi().getCommuteConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(verifySubscriber);
    }

    private void onSetupSaved(DTOCommuteSettings submittedSetting,
                             CommuteSetupDraft draftSetup,
                             RouteProvider routeProvider,
                             CommuteRoutePlanner.RoundTripResult result) {
        // Both complete route lists are cached, not only the first routes that were uploaded.
        CommuteRouteManager.getInstance().rebindRoutes(draftSetup.getPlace(true),
                draftSetup.getPlace(false),
                routeProvider,
                draftSetup.getMode(),
                result.outboundRoutes,
                result.returnRoutes);
        // CommuteDetailViewModel compares getRevision with the revision of its last load, so a
        // changed revision here makes its next ensureLoaded reload.
        CommuteRouteManager.getInstance().bumpRevision();
        new CommuteBannerManager().recordSettingsSaved(System.currentTimeMillis());
        saved = true;
        CommutePushManager.getInstance().init();
        CommutePushManager.getInstance().onSubscriptionSubmitted(submittedSetting);
        // loading is cleared before the result is posted, so an observer of the result already
        // sees loading as false.
        loadingLiveData.setValue(Boolean.FALSE);
        resultLiveData.setValue(new SetupResult(true, ""));
    }

    private void onSetupFailed(String message) {
        loadingLiveData.setValue(Boolean.FALSE);
        resultLiveData.setValue(new SetupResult(false, message));
    }

    @Override
    protected void onCleared() {
        // Disposes the planning subscription and cancels the upload and read-back observers,
        // whichever of them is still set.
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }
        if (saveSubscriber != null) {
            saveSubscriber.cancel();
        }
        if (verifySubscriber != null) {
            verifySubscriber.cancel();
        }
        super.onCleared();
    }

    /**
     * Carries one setup outcome. consumeSuccess returns the outcome the first time and null
     * afterwards, so a LiveData value re-delivered to a new observer, for example after rotation,
     * is not handled twice.
     */
    public static final class SetupResult {
        private final boolean success;
        private final String message;
        private boolean consumed;

        SetupResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public Boolean consumeSuccess() {
            if (consumed) {
                return null;
            }
            consumed = true;
            return success;
        }

        /**
         * Empty on success; on failure it holds the text passed to onSetupFailed.
         */
        public String getMessage() {
            return message;
        }
    }
}
