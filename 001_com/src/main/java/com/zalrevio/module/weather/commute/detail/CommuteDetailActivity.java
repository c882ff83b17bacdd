/*
 * Shows commute weather detail for up to two journeys as tabs, each backed by a
 * CommuteDetailFragment that stays in the fragment manager and is shown or hidden rather than
 * replaced. Fragments report their loaded journeys through onJourneysLoaded, which binds the tabs
 * and settles the selected tab and journey type. A push-reminder flow runs from the confirm button
 * through system notification settings, the commute channel and the master switch. The
 * pushFlowActive and awaitingPermissionGrant flags gate the CommutePushManager observers so that a
 * toast only appears for a flow the user started. A preload (auto route) card takes priority over
 * the push guide banner, and the dismissal and close counts for both are kept in PrefsHelper.
 */
package com.zalrevio.module.weather.commute.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityCommuteDetailBinding;
import com.zalrevio.module.weather.commute.CommutePushManager;
import com.zalrevio.module.weather.commute.cache.CommuteRouteManager;
import com.zalrevio.module.weather.commute.model.CommuteSetupDraft;
import com.zalrevio.module.weather.commute.model.DTOCommute;
import com.zalrevio.module.weather.commute.model.DTOCommuteDetailResult;
import com.zalrevio.module.weather.commute.model.DTOCommuteSpot;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.setting.CommuteSettingHelper;
import com.zalrevio.module.weather.commute.setting.CommuteInitialSetupActivity;
import com.zalrevio.module.weather.commute.setting.CommuteManageActivity;
import com.zalrevio.module.weather.commute.viewmodel.CommuteDetailViewModel;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.notification.permission.NotificationPermissionHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;

import java.util.ArrayList;
import java.util.List;

public final class CommuteDetailActivity extends BaseActivity<ActivityCommuteDetailBinding> {
    /**
     * Keys for saved instance state. KEY_INITIAL_JOURNEY_TYPE is the only intent extra.
     */
    private static final String KEY_SELECTED_TAB = "commute_selected_tab";
    private static final String KEY_INITIAL_JOURNEY_TYPE = "commute_initial_journey_type";
    private static final String KEY_SELECTED_JOURNEY = "commute_selected_journey";
    /**
     * Request codes that onActivityResult uses to route each returning screen to the next step of
     * its flow.
     */
    private static final int REQUEST_PUSH_PERMISSION = 4204;
    private static final int REQUEST_INITIAL_SETUP = 4205;
    private static final int REQUEST_MANAGE_COMMUTE = 4206;
    private static final int REQUEST_NOTIFICATION_SETTINGS = 4207;

    /**
     * The journey type is read back in onHandleArguments, but showInitialJourney only uses it when
     * no CommuteDetailFragment already exists, for example after recreation.
     */
    public static Intent newIntent(Context context, int journeyType) {
        return new Intent(context, CommuteDetailActivity.class)
                .putExtra(KEY_INITIAL_JOURNEY_TYPE, journeyType);
    }

    /**
     * A journey type of 0 is treated as unassigned: onJourneysLoaded gives such a fragment the
     * type of the journey it selects.
     */
    public static Intent newDefaultIntent(Context context) {
        return newIntent(context, 0);
    }

    /**
     * Index 0 or 1, pointing at firstJourney or secondJourney; selectedJourneyType is the key used
     * to find the matching fragment.
     */
    private int selectedTabIndex;
    private int selectedJourneyType = 0;
    private int initialJourneyType = 0;
    /**
     * Filled by bindTabs from the first two valid journeys. secondJourney stays null when only one
     * exists, which makes selectTab(1) a no-op.
     */
    private DTOCommuteDetailResult.Journey firstJourney;
    private @Nullable
    DTOCommuteDetailResult.Journey secondJourney;
    /**
     * True only while a user-started push flow is running. onPushSyncResult and onPermissionResult
     * ignore updates while it is false, so background state changes never toast.
     */
    private boolean pushFlowActive;
    // Set while the result of the runtime notification permission request is still pending.
    private boolean awaitingPermissionGrant;
    /**
     * showJourneyFragment passes this flag to every fragment it creates, and it is assigned before
     * super.onCreate.
     */
    private boolean useCache;

    @Override
    protected ActivityCommuteDetailBinding inflateBinding() {
        return ActivityCommuteDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_commute_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The restored tab and journey let showInitialJourney pick the fragment that was visible
        // before recreation.
        if (savedInstanceState != null) {
            selectedTabIndex = savedInstanceState.getInt(KEY_SELECTED_TAB);
            selectedJourneyType = savedInstanceState.getInt(KEY_SELECTED_JOURNEY, 0);
        }
        useCache = CommuteRouteManager.getInstance().isAmapProvider();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle args) {
        initialJourneyType = args.getInt(KEY_INITIAL_JOURNEY_TYPE, 0);
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.titleBar)
                .setDarkFont(true)
                .apply();
        // Without privacy acceptance the screen hands off to the guide and finishes before any
        // observer or listener is registered.
        if (!PrivacyStateManager.isPrivacyAccepted()) {
            TouristsGuideActivity.start("通勤天气");
            finish();
            return;
        }
        // The manager is initialised before its LiveData is observed. The observers are bound to
        // this activity's lifecycle.
        CommutePushManager.getInstance().init();
        CommutePushManager.getInstance().getPushState().observe(this, this::onPushStateChanged);
        CommutePushManager.getInstance().getPushSubscribed().observe(this, this::onPushSyncResult);
        CommutePushManager.getInstance().getPermissionResult().observe(this, this::onPermissionResult);
        binding.back.setOnClickListener(this::onBackClick);
        binding.manage.setOnClickListener(this::onManageClick);
        binding.tvFirstTab.setOnClickListener(this::onFirstTabClick);
        binding.tvSecondTab.setOnClickListener(this::onSecondTabClick);
        binding.pushConfirm.setOnClickListener(this::onPushConfirmClick);
        binding.pushGuideClose.setOnClickListener(this::onPushGuideCloseClick);
        binding.autoRoute.setOnClickListener(this::onAutoRouteClick);
        binding.autoRouteModify.setOnClickListener(this::onAutoRouteModifyClick);
        binding.autoRouteConfirm.setOnClickListener(this::onAutoRouteConfirmClick);
        binding.autoRouteClose.setOnClickListener(this::onAutoRouteCloseClick);
        updateTabStyle();
        showInitialJourney();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN, UP and CANCEL are forwarded, so the selected fragment sees touching as true
        // from DOWN until UP or CANCEL, and MOVE events leave it unchanged.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            CommuteDetailFragment fragment = findJourneyFragment(selectedJourneyType);
            if (fragment != null) {
                fragment.setTouching(action == MotionEvent.ACTION_DOWN);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Loading is started by the fragments themselves, which call back into onJourneysLoaded.
     */
    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SELECTED_TAB, selectedTabIndex);
        outState.putInt(KEY_SELECTED_JOURNEY, selectedJourneyType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Prefers the fragment for the restored journey type, then any existing CommuteDetailFragment,
     * then initialJourneyType. On a fresh launch no fragments exist, so initialJourneyType from
     * the intent is shown.
     */
    private void showInitialJourney() {
        CommuteDetailFragment fragment = findJourneyFragment(selectedJourneyType);
        if (fragment == null) {
            for (Fragment item : getSupportFragmentManager().getFragments()) {
                if (item instanceof CommuteDetailFragment) {
                    fragment = (CommuteDetailFragment) item;
                    break;
                }
            }
        }
        showJourneyFragment(fragment == null ? initialJourneyType : fragment.getJourneyType());
    }

    /**
     * Called by a fragment once it has journeys. Results from a hidden fragment are ignored so
     * that only the visible one drives the tabs.
     */
    void onJourneysLoaded(List<DTOCommuteDetailResult.Journey> journeys, CommuteDetailFragment source) {
        if (source == null || source.isHidden() || journeys == null) {
            return;
        }
        // Keeps at most two valid journeys. For [invalid, A, B, C] the tabs become A and B.
        List<DTOCommuteDetailResult.Journey> validJourneys = new ArrayList<>();
        for (DTOCommuteDetailResult.Journey journey : journeys) {
            if (DTOBaseModel.isValidate(journey)) {
                validJourneys.add(journey);
                if (validJourneys.size() == 2) {
                    break;
                }
            }
        }
        if (validJourneys.isEmpty()) {
            return;
        }
        bindTabs(validJourneys);
        // If the source's own type is among them, its tab is selected and nothing else changes.
        // Otherwise the journey flagged as selected (or the first) wins.
        int sourceIndex = indexOfJourney(validJourneys, source.getJourneyType());
        int selectedIndex = sourceIndex >= 0 ? sourceIndex : findSelectedTabIndex(validJourneys);
        selectedTabIndex = selectedIndex;
        selectedJourneyType = validJourneys.get(selectedIndex).getJourneyType();
        updateTabStyle();
        if (sourceIndex >= 0) {
            return;
        }
        // An unassigned source adopts the selected type in place instead of a new fragment being
        // created.
        if (source.getJourneyType() == 0) {
            source.setJourneyType(selectedJourneyType);
            return;
        }
        // A source with a different, non-zero type is swapped out later on the root view's queue.
        // showJourneyIfActive re-checks the selection and the saved state when it runs.
        final int journeyType = selectedJourneyType;
        binding.getRoot().post(() -> showJourneyIfActive(journeyType));
    }

    /**
     * Package-private entry for the fragment. It flips between tabs 0 and 1, and selectTab ignores
     * the flip when the other journey is absent.
     */
    void toggleTab() {
        selectTab(selectedTabIndex == 0 ? 1 : 0);
    }

    /**
     * Leaving the screen ends any push flow, so a late result cannot show a toast. A flow still
     * waiting on the permission dialog is kept, because that dialog itself pauses this activity.
     * Because the notification settings screen pauses this activity, its result sets
     * pushFlowActive again before checking the master switch.
     */
    @Override
    protected void onPause() {
        if (!awaitingPermissionGrant) {
            pushFlowActive = false;
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_PUSH_PERMISSION returns from the system notification settings opened by
        // startPushFlow, so the channel check is retried there.
        if (requestCode == REQUEST_PUSH_PERMISSION) {
            checkPushChannel();
        } else if (requestCode == REQUEST_NOTIFICATION_SETTINGS) {
            // The flag is set again because onPause cleared it when the settings screen opened.
            // Without this, the master switch result could never toast.
            pushFlowActive = true;
            checkPushMasterSwitch();
        } else if (requestCode == REQUEST_MANAGE_COMMUTE
                || (requestCode == REQUEST_INITIAL_SETUP && resultCode == RESULT_OK)) {
            refreshPushState();
            CommuteDetailFragment fragment = findJourneyFragment(selectedJourneyType);
            if (fragment != null && fragment.getLoadedResult() == null) {
                fragment.loadDetail();
            }
        }
    }

    private void onTabClick(int index) {
        DTOCommuteDetailResult.Journey journey = index == 0 ? firstJourney : secondJourney;
        // The click is tracked whenever the tab's journey has a tracker name, even if selectTab
        // then does nothing because that tab is already selected.
        String journeyTrack = journey == null ? null : CommuteTracker.getJourneyTypeName(journey.getJourneyType());
        if (journeyTrack != null) {
            Analytics.track(CommuteTracker.buildWeatherTrack("click", journeyTrack));
        }
        selectTab(index);
    }

    private void onFirstTabClick(View view) {
        onTabClick(0);
    }

    private void onSecondTabClick(View view) {
        onTabClick(1);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onManageClick(View view) {
        startActivityForResult(new Intent(this, CommuteManageActivity.class), REQUEST_MANAGE_COMMUTE);
    }

    private void onPushConfirmClick(View view) {
        startPushFlow();
    }

    private void onPushGuideCloseClick(View view) {
        recordPushGuideClose();
    }

    private void onAutoRouteClick(View view) {
        Analytics.track(CommuteTracker.buildSettingTrack("click", "autoRoute"));
        startCommuteSetup();
    }

    private void onAutoRouteModifyClick(View view) {
        Analytics.track(CommuteTracker.buildSettingTrack("click", "modify")
                .setModule("autoRoute"));
        startCommuteSetup();
    }

    private void onAutoRouteConfirmClick(View view) {
        Analytics.track(CommuteTracker.buildSettingTrack("click", "confirm")
                .setModule("autoRoute"));
        dismissPreloadGuide();
    }

    private void onAutoRouteCloseClick(View view) {
        Analytics.track(CommuteTracker.buildSettingTrack("close", "autoRoute"));
        dismissPreloadGuide();
    }

    /**
     * The preload card wins. When it is shown, the push guide is hidden whatever the push state.
     */
    private void onPushStateChanged(CommutePushManager.PushState state) {
        if (binding == null) {
            return;
        }
        CommuteDetailFragment fragment = findJourneyFragment(selectedJourneyType);
        DTOCommuteDetailResult result = fragment == null ? null : fragment.getLoadedResult();
        if (bindPreloadCard(result)) {
            binding.pushGuideContainer.setVisibility(View.GONE);
            return;
        }
        String notice = result == null ? null : result.getPushNotice();
        // The guide needs a known state, a notice from the loaded result and the stored close
        // count and time to pass shouldShowPushGuide.
        if (state != null && shouldShowPushGuide(
                state.pushEnabled,
                notice,
                PrefsHelper.getInstance().getInt("commute_detail_push_guide_close_count", 0),
                PrefsHelper.getInstance().getLong("commute_detail_push_guide_close_at", 0L),
                System.currentTimeMillis()
        )) {
            binding.tvPushGuide.setText(notice);
            binding.pushGuideContainer.setVisibility(View.VISIBLE);
        } else {
            binding.pushGuideContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while a flow is active and waiting on the permission answer, and consumes that
     * wait.
     */
    private void onPermissionResult(Boolean granted) {
        if (!pushFlowActive || !awaitingPermissionGrant || granted == null) {
            return;
        }
        awaitingPermissionGrant = false;
        // onPushSyncResult ignores values while awaitingPermissionGrant is set, so the current
        // subscribed value is replayed here once the grant arrives.
        if (granted && CommutePushManager.getInstance().isPushEnabled()) {
            onPushSyncResult(CommutePushManager.getInstance().getPushSubscribed().getValue());
        } else {
            pushFlowActive = false;
        }
    }

    /**
     * With notifications off, the user is sent to system settings and the flow resumes in
     * onActivityResult. Otherwise it goes straight to the channel check.
     */
    private void startPushFlow() {
        Analytics.track(CommuteTracker.buildWeatherTrack("click", "confirmPush"));
        if (NotificationHelper.areNotificationsEnabled()) {
            checkPushChannel();
        } else {
            NotificationPermissionHelper.startNotificationSettings(this, REQUEST_PUSH_PERMISSION);
        }
    }

    /**
     * Always clears the wait first. If notifications are still off, the flow ends and the manager
     * is refreshed.
     */
    private void checkPushChannel() {
        awaitingPermissionGrant = false;
        if (!NotificationHelper.areNotificationsEnabled()) {
            pushFlowActive = false;
            CommutePushManager.getInstance().refresh();
            return;
        }
        pushFlowActive = true;
        // Receives this activity and REQUEST_NOTIFICATION_SETTINGS, whose result onActivityResult
        // routes to checkPushMasterSwitch.
        CommutePushManager.ChannelState channelState = CommutePushManager.getInstance()
                .openCommuteChannel(this, REQUEST_NOTIFICATION_SETTINGS);
        if (channelState.isEnabled()) {
            checkPushMasterSwitch();
        } else {
            // A channel that does not exist yet is created once the permission request answers.
            awaitingPermissionGrant = channelState == CommutePushManager.ChannelState.NOT_CREATED
                    && CommutePushManager.getInstance().getPermissionResult().getValue() == null;
            if (!awaitingPermissionGrant) {
                pushFlowActive = false;
            }
        }
    }

    /**
     * The flow stays active only when push is enabled and the master switch pref (default true) is
     * on, leaving the toast to onPushSyncResult. An off master switch ends the flow with a hint
     * toast.
     */
    private void checkPushMasterSwitch() {
        boolean pushEnabled = CommutePushManager.getInstance().updateEnabledState();
        if (!pushEnabled) {
            pushFlowActive = false;
        } else if (!PrefsHelper.getInstance().getBoolean("notification_master", Boolean.TRUE)) {
            pushFlowActive = false;
            ToastUtil.show("请先开启消息提醒总开关");
        }
    }

    /**
     * One-shot: once the pref is true, later calls return at once. The refresh then hides the
     * preload card, and the loaded result (possibly null) is saved through the view model.
     */
    private void dismissPreloadGuide() {
        if (PrefsHelper.getInstance().getBoolean("commute_detail_preload_guide_dismissed", false)) {
            return;
        }
        PrefsHelper.getInstance().saveBoolean("commute_detail_preload_guide_dismissed", true);
        refreshPushState();
        CommuteDetailFragment fragment = findJourneyFragment(selectedJourneyType);
        if (fragment != null) {
            CommuteDetailViewModel.obtain(fragment)
                    .saveCommuteSettings(fragment.getLoadedResult(), selectedJourneyType);
        }
    }

    /**
     * Needs a loaded result for the selected journey. The draft also takes the commute of the
     * first loaded fragment going the opposite direction.
     */
    private void startCommuteSetup() {
        CommuteDetailFragment fragment = findJourneyFragment(selectedJourneyType);
        DTOCommuteDetailResult result = fragment == null ? null : fragment.getLoadedResult();
        if (result == null) {
            return;
        }
        DTOCommute peerCommute = null;
        for (Fragment item : getSupportFragmentManager().getFragments()) {
            if (!(item instanceof CommuteDetailFragment)) {
                continue;
            }
            CommuteDetailFragment peer = (CommuteDetailFragment) item;
            DTOCommuteDetailResult peerResult = peer.getLoadedResult();
            if (peerResult == null) {
                continue;
            }
            // Example: with an outgoing journey selected, a loaded returning fragment supplies
            // peerCommute, while another outgoing fragment is skipped.
            boolean sameDirection = DTOCommuteDetailResult.Journey.isReturning(peer.getJourneyType())
                    == DTOCommuteDetailResult.Journey.isReturning(selectedJourneyType);
            if (!sameDirection) {
                peerCommute = peerResult.getCommute();
                break;
            }
        }
        CommuteSetupDraft draft = CommuteSettingHelper.draftFromCommute(
                result.getCommute(), selectedJourneyType, peerCommute);
        // The guide is dismissed before setup opens, so the card does not reappear on return.
        dismissPreloadGuide();
        startActivityForResult(CommuteInitialSetupActivity.createReturnIntent(this, draft), REQUEST_INITIAL_SETUP);
    }

    /**
     * Returns true when the preload card is shown. The card shows only if the result needs a
     * manual setup and the guide has not been dismissed.
     */
    private boolean bindPreloadCard(DTOCommuteDetailResult result) {
        boolean preloadMode = result != null && result.isNeedManualSet()
                && !PrefsHelper.getInstance().getBoolean(
                "commute_detail_preload_guide_dismissed", false);
        // Visibility is captured before it changes, so the show event is tracked only on a
        // hidden-to-visible transition and not on every refresh.
        boolean wasVisible = binding.preloadContainer.getVisibility() == View.VISIBLE;
        binding.preloadContainer.setVisibility(preloadMode ? View.VISIBLE : View.GONE);
        if (!preloadMode) {
            return false;
        }
        DTOCommute commute = result.getCommute();
        DTOCommute.Route route = commute == null ? null : commute.getRoute();
        // Origin and destination icons and fallback labels swap for returning journeys.
        boolean returningJourney = DTOCommuteDetailResult.Journey.isReturning(selectedJourneyType);
        binding.ivPreloadOrigin.setImageResource(returningJourney
                ? R.drawable.ic_commute_detail_preload_company
                : R.drawable.ic_commute_detail_preload_home);
        binding.ivPreloadDestination.setImageResource(returningJourney
                ? R.drawable.ic_commute_detail_preload_home
                : R.drawable.ic_commute_detail_preload_company);
        binding.tvPreloadOrigin.setText(getSpotName(route == null ? null : route.getOrigin(), returningJourney ? "公司" : "家"));
        binding.tvPreloadDestination.setText(getSpotName(route == null ? null : route.getDestination(), returningJourney ? "家" : "公司"));
        binding.tvPreloadTime.setText(
                getString(R.string.commute_preload_time, commute == null ? "" : commute.getTime()));
        // An unknown or missing commute type leaves the mode text empty and hides its icon.
        TravelMode travelMode = commute == null ? null : TravelMode.fromProtocol(commute.getCommuteType());
        binding.tvPreloadMode.setText(travelMode == null
                ? ""
                : getString(R.string.commute_preload_mode, travelMode.label()));
        binding.ivPreloadMode.setVisibility(travelMode == null ? View.GONE : View.VISIBLE);
        if (travelMode != null) {
            binding.ivPreloadMode.setImageResource(CommuteModeStyle.forCommuteType(
                    travelMode.toProtocol(), 1).iconRes);
        }
        if (!wasVisible) {
            Analytics.track(CommuteTracker.buildSettingTrack("show", "autoRoute"));
        }
        return true;
    }

    /**
     * Falls back to the given label when the spot is missing or its name is empty.
     */
    private String getSpotName(DTOCommuteSpot spot, String fallback) {
        return spot == null || TextUtils.isEmpty(spot.getName()) ? fallback : spot.getName();
    }

    /**
     * Every path past the guards ends the flow. A toast shows only for a successful sync while
     * push is enabled.
     */
    private void onPushSyncResult(Boolean success) {
        if (!pushFlowActive || awaitingPermissionGrant || success == null) {
            return;
        }
        if (!CommutePushManager.getInstance().isPushEnabled()) {
            pushFlowActive = false;
            return;
        }
        pushFlowActive = false;
        if (success) {
            ToastUtil.show(getPushEnabledMessage());
        }
    }

    /**
     * The message wording follows the selected journey's direction.
     */
    private String getPushEnabledMessage() {
        return DTOCommuteDetailResult.Journey.isReturning(selectedJourneyType)
                ? "已开启，将在下班前 15 分钟提醒你"
                : "已开启，将在出门前 15 分钟提醒你";
    }

    /**
     * Assumes a non-empty list, which onJourneysLoaded guarantees. A single journey hides the
     * second tab.
     */
    private void bindTabs(List<DTOCommuteDetailResult.Journey> journeys) {
        firstJourney = journeys.get(0);
        secondJourney = journeys.size() > 1 ? journeys.get(1) : null;
        binding.tabContainer.setVisibility(View.VISIBLE);
        binding.tvFirstTab.setText(firstJourney.getJourneyName());
        binding.tvFirstTab.setVisibility(View.VISIBLE);
        if (secondJourney == null) {
            binding.tvSecondTab.setVisibility(View.GONE);
            return;
        }
        binding.tvSecondTab.setText(secondJourney.getJourneyName());
        binding.tvSecondTab.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores a missing journey, the current tab, and calls after state is saved, since the
     * commitNow in showJourneyFragment throws once state is saved.
     */
    private void selectTab(int index) {
        DTOCommuteDetailResult.Journey journey = index == 0 ? firstJourney : secondJourney;
        if (journey == null || index == selectedTabIndex || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        selectedTabIndex = index;
        selectedJourneyType = journey.getJourneyType();
        updateTabStyle();
        showJourneyFragment(selectedJourneyType);
        refreshPushState();
    }

    private void showJourneyIfActive(int targetJourneyType) {
        if (!isFinishing() && !isDestroyed()
                && selectedJourneyType == targetJourneyType
                && !getSupportFragmentManager().isStateSaved()) {
            showJourneyFragment(targetJourneyType);
        }
    }

    /**
     * One transaction shows the matching fragment, hides every other CommuteDetailFragment, and
     * adds a new fragment when none matches. commitNow applies it at once, so findJourneyFragment
     * sees the result right after.
     */
    private void showJourneyFragment(int targetJourneyType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CommuteDetailFragment targetFragment = null;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (!(fragment instanceof CommuteDetailFragment)) {
                continue;
            }
            CommuteDetailFragment commuteFragment = (CommuteDetailFragment) fragment;
            if (commuteFragment.isJourneyType(targetJourneyType)) {
                targetFragment = commuteFragment;
                if (fragment.isHidden()) {
                    transaction.show(fragment);
                }
                continue;
            }
            if (!fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (targetFragment == null) {
            transaction.add(R.id.fl_detail_content,
                    CommuteDetailFragment.newInstance(targetJourneyType, useCache));
        }
        transaction.commitNow();
    }

    /**
     * Returns null when no added fragment reports the journey type.
     */
    @Nullable
    private CommuteDetailFragment findJourneyFragment(int journeyType) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommuteDetailFragment) {
                CommuteDetailFragment commuteFragment = (CommuteDetailFragment) fragment;
                if (commuteFragment.isJourneyType(journeyType)) {
                    return commuteFragment;
                }
            }
        }
        return null;
    }

    /**
     * Tab index 1 highlights the second tab and any other index highlights the first. A background
     * resource of 0 clears the highlight from the unselected tab.
     */
    private void updateTabStyle() {
        boolean returningSelected = selectedTabIndex == 1;
        binding.tvFirstTab.setSelected(!returningSelected);
        binding.tvSecondTab.setSelected(returningSelected);
        binding.tvFirstTab.setBackgroundResource(
                returningSelected ? 0 : R.drawable.layer_commute_detail_tab_selected);
        binding.tvSecondTab.setBackgroundResource(
                returningSelected ? R.drawable.layer_commute_detail_tab_selected : 0);
        binding.tvFirstTab.setTextColor(returningSelected ? 0xFF25282B : 0xFFFFFFFF);
        binding.tvSecondTab.setTextColor(returningSelected ? 0xFFFFFFFF : 0xFF25282B);
    }

    /**
     * Re-runs the state handler with the current LiveData value, so preload and guide visibility
     * follow local changes without a new emission.
     */
    void refreshPushState() {
        onPushStateChanged(CommutePushManager.getInstance().getPushState().getValue());
    }

    /**
     * Returns -1 when no journey has the type.
     */
    private static int indexOfJourney(List<DTOCommuteDetailResult.Journey> journeys, int journeyType) {
        for (int i = 0; i < journeys.size(); i++) {
            if (journeys.get(i).getJourneyType() == journeyType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Defaults to the first tab when no journey is flagged as selected.
     */
    private static int findSelectedTabIndex(List<DTOCommuteDetailResult.Journey> journeys) {
        for (int i = 0; i < journeys.size(); i++) {
            if (journeys.get(i).isSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Example: a first close today raises the count from 0 to 1, another close the same day keeps
     * it at 1, and a close the next day makes it 2. The count stops rising at 3.
     */
    private void recordPushGuideClose() {
        long nowMillis = System.currentTimeMillis();
        int closeCount = PrefsHelper.getInstance().getInt(
                "commute_detail_push_guide_close_count", 0);
        long lastCloseAt = PrefsHelper.getInstance().getLong(
                "commute_detail_push_guide_close_at", 0L);
        // At most one counted close per day, capped at three.
        if (lastCloseAt <= 0L || !DateUtil.isSameDay(lastCloseAt, nowMillis)) {
            if (closeCount < 3) {
                PrefsHelper.getInstance().saveInt(
                        "commute_detail_push_guide_close_count",
                        closeCount + 1);
            }
        }
        // The time is saved on every close, which hides the guide for the rest of that day.
        PrefsHelper.getInstance().saveLong(
                "commute_detail_push_guide_close_at",
                nowMillis
        );
        refreshPushState();
    }

    /**
     * Pure check used by onPushStateChanged. Example: push off, a non-empty notice, a count of 1
     * and a last close yesterday give true. The same inputs with a close today give false, and a
     * count of 3 gives false on any day.
     */
    static boolean shouldShowPushGuide(boolean pushEnabled, String notice, int closeCount, long lastCloseAt, long nowMillis) {
        if (pushEnabled || TextUtils.isEmpty(notice) || closeCount >= 3) {
            return false;
        }
        return lastCloseAt <= 0L || !DateUtil.isSameDay(lastCloseAt, nowMillis);
    }
}
