/*
 * Works out whether commute reminders can reach the user and keeps the server-side commute push
 * switch in step with that answer. After init(), hub state events, foreground transitions and
 * explicit calls all lead into refresh(), which on the main thread combines the system
 * notification permission, the local "commute_notification" and "notification_master" preferences
 * and the state of a per-package notification channel into a PushState, publishes it, and submits
 * the resulting switch with the register id through syncPushSubscription. When the channel is
 * missing, openCommuteChannel asks for a channel subscription through JPush, and onCmdMessage
 * later handles the reply on the main thread, turning the local switch on when it is granted.
 * refresh() does nothing until init() has run.
 */
package com.zalrevio.module.weather.commute;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.jpush.android.api.JPushInterface;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.galdetix.push.common.entity.MCmdMessage;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.commute.dialog.XiaomiServiceUpdateDialog;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.setting.CommuteSettingHelper;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.notification.permission.NotificationPermissionHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.permission.PermissionCoverLayerManager;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通勤推送能力和本地开关状态管理。
 */
public final class CommutePushManager extends AppStateMonitor.DefaultStatusCallback {

    private static final String TAG = "CommutePushManager";

    /**
     * Eager singleton; the private constructor means every caller shares the same LiveData,
     * pending request and confirmed key.
     */
    private static final CommutePushManager INSTANCE = new CommutePushManager();

    /**
     * Produced only by getChannelState; buildPushState and updateEnabledState gate push on
     * isEnabled().
     */
    public enum ChannelState {
        /**
         * 非小米设备、系统不支持通知渠道，或没有配置对应的推送渠道。
         */
        NOT_REQUIRED,
        /**
         * 系统里还没有对应渠道。
         */
        NOT_CREATED,
        /**
         * 当前通勤渠道已开启。
         */
        OPEN,
        /**
         * 当前通勤渠道被关闭，或其所属通知分组被关闭。
         */
        CLOSED,
        /**
         * 渠道状态暂时读取失败。
         */
        UNKNOWN;

        /**
         * 无需渠道或渠道已开启时视为可用。
         */
        public boolean isEnabled() {
            // UNKNOWN and NOT_CREATED count as unusable, so a failed channel read keeps
            // pushEnabled false rather than assuming the channel is open.
            return this == NOT_REQUIRED || this == OPEN;
        }
    }

    /**
     * 页面展示所需的推送状态快照。
     */
    public static final class PushState {

        public final boolean systemNotificationEnabled;
        /**
         * Combined result of every gate checked in buildPushState; it is false whenever
         * isWptqCommuteGroupB is true.
         */
        public final boolean pushEnabled;
        public final ChannelState channelState;

        private PushState(boolean systemNotificationEnabled, boolean pushEnabled, ChannelState channelState) {
            this.systemNotificationEnabled = systemNotificationEnabled;
            this.pushEnabled = pushEnabled;
            this.channelState = channelState;
        }
    }

    /**
     * Lets refresh() and command replies run on the main thread, where the MutableLiveData
     * setValue calls below must happen.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<PushState> pushStateLiveData = new MutableLiveData<>();
    /**
     * null means unknown or not yet confirmed, true means the server holds the current key, and
     * false means the latest submission for the current key failed.
     */
    private final MutableLiveData<Boolean> pushSubscribedLiveData = new MutableLiveData<>();
    /**
     * Reset to null before each channel request, so observers can tell a new true or false from an
     * older result.
     */
    private final MutableLiveData<Boolean> permissionResultLiveData = new MutableLiveData<>();

    /**
     * Cover layer shown while a channel request is outstanding; cancelPermissionRequest dismisses
     * it and drops the reference.
     */
    private PermissionCoverLayerManager permissionRequester;
    @Nullable
    private DTOCommuteSettings pendingSettings;
    /**
     * Key last confirmed by the server; the empty string means none, and resetSubscriptionKey
     * forces the next sync to resubmit.
     */
    private String subscribedKey = "";
    private boolean initialized;
    /**
     * Records whether this object is still registered for foreground callbacks, so the group B
     * removal in refresh() happens at most once.
     */
    private boolean foregroundObserved;

    private CommutePushManager() {
    }

    public static CommutePushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Outside the main app the id is empty, which makes getChannelState return NOT_REQUIRED and
     * makes channel requests and command replies stop early.
     */
    static String getChannelId() {
        return TQPlatform.isMainApp() ? "162901" : "";
    }

    static String getChannelKey() {
        String channelId = getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            return "";
        }
        // The channel key has the form mipush|<package name>|<channel id>, and the same key is
        // used to look up the system channel and to open its settings.
        return "mipush|"
                + AppContextProvider.getContext().getPackageName()
                + "|" + channelId;
    }

    /**
     * The brand, OS level and channel id checks return false before the SDK is called, and any
     * exception from the SDK is also treated as no support.
     */
    private static boolean isSubscribeChannelSupported() {
        if (!BrandUtil.isXiaomi()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || TextUtils.isEmpty(getChannelId())) {
            return false;
        }
        try {
            return MiPushClient.checkSubscribeChannelSupport(AppContextProvider.getContext());
        } catch (Exception exception) {
            Trace.e(TAG, "检查小米渠道订阅能力失败", exception);
            return false;
        }
    }

    /**
     * Scans a JSON array for the first object whose channelId matches and returns its "code"
     * (optInt gives 0 if it is missing). For example,
     * [{"channelId":"a","code":5},{"channelId":"b","code":100}] with channelId "b" gives 100.
     * Empty input, malformed JSON or no matching entry all give Integer.MIN_VALUE.
     */
    private static int parseChannelCode(String openChannelResult, String channelId) {
        if (TextUtils.isEmpty(openChannelResult)) {
            return Integer.MIN_VALUE;
        }
        try {
            JSONArray channelResults = new JSONArray(openChannelResult);
            for (int i = 0; i < channelResults.length(); i++) {
                JSONObject channelResult = channelResults.optJSONObject(i);
                if (channelResult != null && channelId.equals(channelResult.optString("channelId"))) {
                    int channelCode = channelResult.optInt("code");
                    String logMessage = "通勤目标渠道结果：channelId=" + channelId + ", code=" + channelCode;
                    // The codes logged at info level here are the same two that handlePushMessage
                    // counts as granted.
                    if (channelCode == 100 || channelCode == -300) {
                        Trace.i(TAG, logMessage);
                    } else {
                        Trace.w(TAG, logMessage);
                    }
                    return channelCode;
                }
            }
        } catch (JSONException exception) {
            Trace.e(TAG, "解析通勤渠道订阅授权结果失败，channelId=" + channelId, exception);
            return Integer.MIN_VALUE;
        }
        Trace.w(TAG, "通勤渠道订阅授权回调缺少目标渠道，channelId=" + channelId);
        return Integer.MIN_VALUE;
    }

    @Nullable
    static String getErrorMessage(int errorCode, int channelCode) {
        switch (errorCode) {
            case 0:
                if (channelCode == -200) {
                    return null;
                }
                if (channelCode == -400) {
                    return "通勤提醒已关闭，请在系统设置中开启";
                }
                if (channelCode == -100 || channelCode == -500) {
                    return "通勤提醒暂不可用";
                }
                return "暂无法开启通勤提醒，请稍后再试";
            case -100:
                return "当前设备暂不支持，请升级“小米服务框架”到最新版本";
            case -200:
                return "通勤提醒暂不可用";
            case -300:
            case -400:
                return null;
            case -600:
                return "通勤提醒暂不可用";
            case -500:
                return "申请过于频繁，暂时无法开启";
            case -700:
                return null;
            case -800:
                return "请先开启应用通知权限";
            default:
                // Codes not matched by the outer switch are checked again here, and anything still
                // unmatched gets the generic retry text.
                switch (errorCode) {
                    case -10000:
                    case -10002:
                    case -10003:
                        return "通勤提醒暂不可用";
                    case -10001:
                        return "当前设备暂不支持，请升级“小米服务框架”到最新版本";
                    default:
                        return "暂无法开启通勤提醒，请稍后再试";
                }
        }
    }

    public LiveData<PushState> getPushState() {
        return pushStateLiveData;
    }

    /**
     * 订阅接口的同步结果。
     */
    public LiveData<Boolean> getPushSubscribed() {
        return pushSubscribedLiveData;
    }

    /**
     * 渠道订阅授权申请结果。
     */
    public LiveData<Boolean> getPermissionResult() {
        return permissionResultLiveData;
    }

    /**
     * Safe to call more than once because of the initialized flag. It refreshes right away when
     * the app is already in the foreground, so callers get a state without waiting for the next
     * foreground transition.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        EventBus.getInstance().subscribe(this, EventHub.StateChangedEvent.class, this::onHubEvent);
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        monitor.addStatusCallback(this);
        foregroundObserved = true;
        if (monitor.isForeground()) {
            refresh();
        }
    }

    private void onHubEvent(EventHub.StateChangedEvent event) throws Exception {
        refresh();
    }

    @Override
    public boolean ignoreFirst() {
        return false;
    }

    @Override
    public void onBecameForeground(boolean first, Activity activity) {
        refresh();
    }

    /**
     * 在主线程刷新所有缓存状态。
     */
    public void refresh() {
        // Calls from other threads are reposted to the main thread and handled there, because the
        // LiveData writes below need the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::refresh);
            return;
        }
        if (!initialized) {
            return;
        }

        boolean bWptqGroup = AbTestManager.isWptqCommuteGroupB();
        // In group B the foreground callback is removed, so later refreshes come only from hub
        // events and direct calls.
        if (bWptqGroup && foregroundObserved) {
            AppStateMonitor.getInstance().removeStatusCallback(this);
            foregroundObserved = false;
        }

        // Without privacy consent, or while the app is in the background, nothing is published and
        // the LiveData keeps its previous value.
        if (!PrivacyStateManager.isAgreed() || !AppStateMonitor.getInstance().isForeground()) {
            return;
        }

        boolean systemNotificationEnabled = NotificationHelper.areNotificationsEnabled();
        // In group B the push state is published as off and the server is told the switch is off,
        // whatever the local preference says.
        if (bWptqGroup) {
            pushStateLiveData.setValue(new PushState(systemNotificationEnabled, false, getChannelState()));
            syncPushSubscription(false);
            return;
        }

        PrefsHelper prefs = PrefsHelper.getInstance();
        // On devices where isXiaomi is false, system notifications going from off (as stored by
        // the last refresh) to on force the local switch on. The stored default of true means the
        // first run never takes this path.
        if (!BrandUtil.isXiaomi() && systemNotificationEnabled
                && !prefs.getBoolean("commute_last_system_notification_enabled", true)) {
            prefs.saveBoolean("commute_notification", true);
        }
        // Stored after the check above, so the next refresh compares against the value seen now.
        prefs.saveBoolean("commute_last_system_notification_enabled", systemNotificationEnabled);
        PushState pushState = buildPushState(systemNotificationEnabled);
        pushStateLiveData.setValue(pushState);
        syncPushSubscription(pushState.pushEnabled);
    }

    /**
     * 本地通勤开关状态，不包含系统通知权限或推送渠道状态。
     */
    public boolean isCommuteNotificationEnabled() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // The first read stores a default, off for restricted brands and isXiaomi devices and on
        // otherwise. After that the stored value wins and brand checks are not repeated.
        if (!prefs.contains("commute_notification")) {
            boolean defaultEnabled = !BrandUtil.isRestrictedBrand()
                    && !BrandUtil.isXiaomi();
            prefs.saveBoolean("commute_notification", defaultEnabled);
        }
        return prefs.getBoolean("commute_notification", true);
    }

    /**
     * 保存本地通勤开关，并尽快把推送开关同步给订阅接口。
     */
    public void saveLocalSubscription(boolean enabled) {
        // Storing the current system permission along with the switch keeps the off-to-on rule in
        // refresh() from overriding the choice just made.
        boolean systemNotificationEnabled = NotificationHelper.areNotificationsEnabled();
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.saveBoolean("commute_notification", enabled);
        prefs.saveBoolean("commute_last_system_notification_enabled", systemNotificationEnabled);
        // Clearing the confirmed key makes the following sync resubmit even if the key is
        // unchanged.
        resetSubscriptionKey();
        // Published directly because refresh() may return early when not initialized, in the
        // background or without consent.
        pushStateLiveData.setValue(buildPushState(systemNotificationEnabled));
        refresh();
    }

    public ChannelState getChannelState() {
        // The same preconditions as isSubscribeChannelSupported decide NOT_REQUIRED, so devices
        // outside them never block push on channel state.
        if (!BrandUtil.isXiaomi() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || TextUtils.isEmpty(getChannelId())) {
            return ChannelState.NOT_REQUIRED;
        }
        String channelKey = getChannelKey();
        try {
            NotificationManager notificationManager = NotificationHelper.getNotificationManager();
            if (notificationManager == null) {
                Trace.w(TAG, "读取通勤渠道失败：通知管理器为空，channelId=" + channelKey);
                return ChannelState.UNKNOWN;
            }
            NotificationChannel channel = notificationManager.getNotificationChannel(channelKey);
            ChannelState channelState;
            if (channel == null) {
                channelState = ChannelState.NOT_CREATED;
            } else {
                // A channel counts as CLOSED if its importance is IMPORTANCE_NONE or, from API 28,
                // if its group is blocked. A group that cannot be found does not block it.
                boolean blocked = channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        && !TextUtils.isEmpty(channel.getGroup())) {
                    NotificationChannelGroup channelGroup = notificationManager
                            .getNotificationChannelGroup(channel.getGroup());
                    blocked = blocked || (channelGroup != null && channelGroup.isBlocked());
                }
                channelState = blocked ? ChannelState.CLOSED : ChannelState.OPEN;
            }
            Trace.i(TAG, "通勤渠道状态：channelId=" + channelKey + ", state=" + channelState);
            return channelState;
        } catch (Exception exception) {
            Trace.e(TAG, "读取通勤渠道失败，channelId=" + channelKey, exception);
            return ChannelState.UNKNOWN;
        }
    }

    /**
     * 系统通知和通勤渠道均可用时开启本地开关，否则仅刷新状态。
     *
     * @return {@code true} 表示系统通知和通勤渠道均可用。
     */
    public boolean updateEnabledState() {
        // Only ever turns the local switch on. When either gate fails it leaves the preference
        // alone and just republishes state.
        boolean enabled = NotificationHelper.areNotificationsEnabled() && getChannelState().isEnabled();
        if (enabled) {
            saveLocalSubscription(true);
        } else {
            refresh();
        }
        return enabled;
    }

    /**
     * 渠道关闭时打开系统渠道设置页，渠道未创建时申请渠道订阅授权。
     *
     * @return 处理前读取到的渠道状态。
     */
    public ChannelState openCommuteChannel(Activity activity, int requestCode) {
        // OPEN and NOT_REQUIRED need no action and are only returned; UNKNOWN shows a toast.
        ChannelState channelState = getChannelState();
        if (channelState == ChannelState.CLOSED) {
            NotificationPermissionHelper.openChannelSettings(activity, getChannelKey(), requestCode);
        } else if (channelState == ChannelState.NOT_CREATED) {
            // Cleared first so the later true or false from this request is a fresh value for
            // observers.
            permissionResultLiveData.setValue(null);
            if (isSubscribeChannelSupported()) {
                requestSubscription(activity);
            } else {
                Trace.w(TAG, "通勤渠道未创建且SDK不支持申请，channelId=" + getChannelKey());
                permissionResultLiveData.setValue(false);
                // The dialog is skipped when the activity is no longer alive, but the false result
                // is still published.
                if (AppContextProvider.isActivityAlive(activity)) {
                    DialogUtil.show(activity, new XiaomiServiceUpdateDialog());
                }
            }
        } else if (channelState == ChannelState.UNKNOWN) {
            ToastUtil.show("暂无法读取通勤消息状态，请稍后再试");
        }
        return channelState;
    }

    @NonNull
    private PushState buildPushState(boolean systemNotificationEnabled) {
        ChannelState channelState = getChannelState();
        if (AbTestManager.isWptqCommuteGroupB()) {
            return new PushState(systemNotificationEnabled, false, channelState);
        }

        boolean pushEnabled = isCommuteNotificationEnabled();
        boolean notificationMasterEnabled = PrefsHelper.getInstance()
                .getBoolean("notification_master", true);
        pushEnabled = systemNotificationEnabled && notificationMasterEnabled && pushEnabled && channelState.isEnabled();
        return new PushState(systemNotificationEnabled, pushEnabled, channelState);
    }

    /**
     * Gives "<push switch>:<register id>", or the empty string when there is no settings object,
     * no switch or no register id. The empty key means there is nothing to sync.
     */
    private static String settingsKey(@Nullable DTOCommuteSettings settings) {
        if (settings == null
                || settings.getPushSwitch() == null
                || TextUtils.isEmpty(settings.getRegisterId())) {
            return "";
        }
        return settings.getPushSwitch() + ":" + settings.getRegisterId();
    }

    /**
     * A null activity or an empty channel id reports false at once without showing the cover.
     */
    private void requestSubscription(Activity activity) {
        if (activity == null) {
            Trace.w(TAG, "通勤渠道订阅授权请求失败：context 为空");
            permissionResultLiveData.setValue(false);
            return;
        }
        String channelId = getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            Trace.w(TAG, "通勤渠道订阅授权请求失败：当前包未配置渠道，package=" + activity.getPackageName());
            permissionResultLiveData.setValue(false);
            return;
        }
        ArrayList<String> channels = new ArrayList<>(1);
        channels.add(channelId);
        try {
            Analytics.track(new AnalyticsEvent()
                    .setAction("click")
                    .setPage("pushMessageReceiver"));
            // Dismisses any cover left from an earlier request before showing the new one, so only
            // one is held. It stays up until handlePushMessage or a failure here cancels it.
            cancelPermissionRequest();
            permissionRequester = new PermissionCoverLayerManager(activity);
            permissionRequester.scheduleShowCover(PermissionType.COMMUTE_NOTIFICATION);
            Trace.i(TAG, "请求通勤渠道订阅授权，package=" + activity.getPackageName() + ", channelId=" + channelId);
            JPushInterface.requestSubscribeChannel(activity.getApplicationContext(), channels);
        } catch (Exception exception) {
            cancelPermissionRequest();
            permissionResultLiveData.setValue(false);
            Trace.e(TAG, "请求通勤渠道订阅授权异常，channelId=" + channelId, exception);
            ToastUtil.show("暂无法开启通勤消息订阅，请稍后再试");
        }
    }

    private void cancelPermissionRequest() {
        if (permissionRequester != null) {
            permissionRequester.dismissCover();
            permissionRequester = null;
        }
    }

    /**
     * 处理渠道订阅授权的命令回调，结果在主线程处理。
     */
    public void onCmdMessage(MCmdMessage message) {
        // Only messages whose cmd equals 2012 are handled; null and other commands are ignored.
        // The channel id is read before posting and passed along.
        if (message != null && message.cmd == 2012) {
            String channelId = getChannelId();
            if (TextUtils.isEmpty(channelId)) {
                return;
            }
            mainHandler.post(() -> handlePushMessage(message, channelId));
        }
    }

    private void handlePushMessage(MCmdMessage message, String channelId) {
        // The cover is dismissed first, whatever the outcome.
        cancelPermissionRequest();
        Bundle extra = message.extra;
        // A missing extra bundle gives platform -1 and a null result string, which
        // parseChannelCode turns into Integer.MIN_VALUE.
        int platform = extra == null ? -1 : extra.getInt("jg_platform", -1);
        String openChannelResult = extra == null ? null : extra.getString("open_channel_result");
        if (platform == 1) {
            // Tracking runs only for platform 1 and is wrapped so that a tracking failure does not
            // stop the result from being handled.
            try {
                Analytics.track(new AnalyticsEvent()
                        .setAction("trigger")
                        .setPage("pushMessageReceiver")
                        .setCode(String.valueOf(message.errorCode))
                        .setDetail(openChannelResult));
            } catch (Exception exception) {
                Trace.e(TAG, "通勤渠道回调埋点失败", exception);
            }
        }

        int channelCode = parseChannelCode(openChannelResult, channelId);
        // Granted only when errorCode is 0, platform is 1 and the channel code is 100 or -300. For
        // example, errorCode 0, platform 1 and code -400 is a failure, and its toast points to
        // system settings.
        boolean success = message.errorCode == 0 && platform == 1
                && (channelCode == 100 || channelCode == -300);
        String successMessage = "通勤渠道订阅授权结果：channelId=" + channelId
                + ", errorCode=" + message.errorCode
                + ", platform=" + platform
                + ", channelCode=" + (channelCode == Integer.MIN_VALUE ? "null" : channelCode)
                + ", msg=" + message.msg
                + ", open_channel_result=" + openChannelResult
                + ", granted=" + success;
        if (success) {
            Trace.i(TAG, successMessage);
        } else {
            Trace.w(TAG, successMessage);
        }
        if (success) {
            // 渠道申请成功后开启本地通勤开关。
            saveLocalSubscription(true);
            permissionResultLiveData.setValue(true);
        } else {
            permissionResultLiveData.setValue(false);
            // Failures are always reported as false, but the toast is shown only in the foreground
            // and only for platform 1.
            if (AppStateMonitor.getInstance().isForeground() && platform == 1) {
                String errorMessage = getErrorMessage(message.errorCode, channelCode);
                if (errorMessage != null) {
                    ToastUtil.show(errorMessage);
                }
            }
        }
    }

    /**
     * 订阅状态固定由推送开关和 RegisterId 组成。
     */
    private boolean isSubscribedKey(@NonNull String key) {
        // A key counts as current only if it equals the key that would be submitted for the push
        // state computed now; the empty key never matches.
        return !TextUtils.isEmpty(key) && key.equals(settingsKey(buildSettings(isPushEnabled())));
    }

    public boolean isPushEnabled() {
        // Recomputes from fresh reads of the preferences and the channel, and may store the
        // default "commute_notification" value on first use.
        return buildPushState(NotificationHelper.areNotificationsEnabled()).pushEnabled;
    }

    /**
     * 每次状态变化都替换最新待提交请求；响应只有在仍是最新待提交请求时才允许清空它。
     */
    private void syncPushSubscription(boolean pushEnabled) {
        // There are four outcomes. An empty key publishes null, a key already confirmed publishes
        // true, a key matching the pending request waits for it, and anything else resets the
        // confirmed key and replaces the pending request.
        DTOCommuteSettings settings = buildSettings(pushEnabled);
        String key = settingsKey(settings);
        if (TextUtils.isEmpty(key)) {
            pushSubscribedLiveData.setValue(null);
            return;
        }
        if (key.equals(subscribedKey)) {
            pushSubscribedLiveData.setValue(true);
            return;
        }
        if (key.equals(settingsKey(pendingSettings))) {
            return;
        }

        Trace.w(TAG, "syncPushSubscription() ，pushEnabled:" + pushEnabled);

        resetSubscriptionKey();
        pendingSettings = settings;
        RequestApiFactory.getRequestApi().setCommuteConfig(settings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCommuteSettings>() {
                    @Override
                    public void onNext(DTOCommuteSettings result) {
                        // The pending request is cleared only if it is still this one. The result
                        // is always checked against the current state in onSubscriptionSubmitted.
                        if (pendingSettings == settings) {
                            pendingSettings = null;
                        }
                        onSubscriptionSubmitted(settings);
                    }

                    @Override
                    protected void onFailure(long code, String msg) {
                        // Failures of superseded requests are ignored.
                        if (pendingSettings != settings) {
                            return;
                        }
                        pendingSettings = null;
                        // False is published only when this key is still what the current state
                        // wants and has not been confirmed in the meantime.
                        if (!isSubscribedKey(key) || key.equals(subscribedKey)) {
                            return;
                        }
                        Trace.w(TAG, "同步通勤订阅失败，code:" + code);
                        pushSubscribedLiveData.setValue(false);
                    }
                });
    }

    private DTOCommuteSettings buildSettings(boolean pushEnabled) {
        DTOCommuteSettings settings = new DTOCommuteSettings();
        // The register id comes from CommuteSettingHelper; without one, settingsKey is empty and
        // no request is sent.
        settings.setPushSwitch(CommuteSettingHelper.boolToFlag(pushEnabled));
        CommuteSettingHelper.attachRegisterId(AppContextProvider.getContext(), settings);
        return settings;
    }

    private void resetSubscriptionKey() {
        subscribedKey = "";
        // The null value tells observers the server state is unconfirmed again.
        pushSubscribedLiveData.setValue(null);
    }

    /**
     * 订阅接口提交成功后，确认提交的开关与当前状态一致，否则重新同步。
     */
    public void onSubscriptionSubmitted(DTOCommuteSettings settings) {
        // If the state changed while the request was in flight, the submitted key no longer
        // matches. The result is then dropped, the pending request is cleared if it is this one,
        // and refresh() submits the current state. Otherwise the key is recorded as confirmed.
        String key = settingsKey(settings);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!isSubscribedKey(key)) {
            if (pendingSettings == settings) {
                pendingSettings = null;
            }
            resetSubscriptionKey();
            refresh();
            return;
        }
        subscribedKey = key;
        pushSubscribedLiveData.setValue(true);
    }
}
