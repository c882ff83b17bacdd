/*
 * Keeps the app's user state in one process-wide singleton: signed-in account or device-based
 * identity, member level, ad visibility, labels and profile fields. Registered IUserStateListener
 * objects are told whenever any of these change. Work goes to a UserProfile that exists only on
 * Android O or later; without it the getters return "", 0, false or null, and shouldShowAd returns
 * true. initUserCenterSdk must be called first: its callback onSdkInitResult sets the static
 * sdkInitialized flag, hooks sign-out and info-change listeners and starts autoLogin. Server data
 * comes from one of two RxJava requests, signed-in or by device id, whose main-thread results
 * update the profile and then fire the change callbacks.
 */
package com.zalrevio.module.account;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.log.AqiDetailData;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DialogUtils;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.config.AppConfig;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.config.DTOUserCenterBannerInfo;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.module.user.bean.DTOBaseUserInfo;
import com.zalrevio.module.user.bean.DTODeviceUserInfo;
import com.zalrevio.module.user.bean.DTODeviceUserInfoModel;
import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.bean.DTOLoginUserInfo;
import com.zalrevio.module.user.bean.DTOLoginUserInfoModel;
import com.zalrevio.module.user.bean.DTOLoginUserInfoUcExpanded;
import com.zalrevio.module.user.bean.DTOUserSubscribeInfo;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.IUserStateListener;
import com.zalrevio.module.user.listener.sdk.IUserCenterAutoLoginListener;
import com.zalrevio.module.user.listener.sdk.IUserCenterInfoChangedListener;
import com.zalrevio.module.user.listener.sdk.UserCenterSdkListener;
import com.zalrevio.module.user.onekey.OneKeyDialogType;
import com.zalrevio.module.user.onekey.OneKeyLoginDialog;
import com.zalrevio.utils.ClientIdUtils;
import com.zendevan.fastverify.aliapi.AliCheckLoginListener;
import com.zendevan.func.LoginListener;
import com.zendevan.func.UserCenterSDKApi;
import com.zendevan.library1.model.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

/**
 * Only one instance exists, reached through getInstance, because the constructor is private.
 */
public class UserManager {

    private static final String TAG = "UserManager";
    /**
     * PrefsHelper key for a boolean that onLoginSuccess2 sets to true and isLoginSuccessRecorded
     * reads; nothing in this class sets it back to false.
     */
    private static final String USER_HAS_LOGIN_SUCCESS_KEY = "user_has_login_success_sp_key";

    /**
     * Static flag written only by onSdkInitResult. While it is false, autoLogin, performLogin,
     * fastLogin, loginByScene, openUserCenter, setSdkActivity, registerSignOutListener,
     * openAccountCenter, handleLogOff and the signed-in fetch return without doing anything.
     */
    private static boolean sdkInitialized;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile UserManager instance;

    /**
     * The outer check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from building two instances.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null when the device runs below Android O, because initUserProfile only creates it when
     * isSdkSupported is true; callers check for null before use.
     */
    private UserProfile userProfile;
    /**
     * A copy-on-write set lets the notify loops iterate while a listener adds or removes itself
     * inside its callback. Adding the same listener twice keeps a single entry.
     */
    private final Set<IUserStateListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Set in autoLoginFail when the ticket was invalid and the user was ad-free before. While it
     * is true, shouldShowAd returns false and notifyAdEnableChange forces false; only
     * onLoginSuccess2 clears it.
     */
    private boolean isMemberAutoLoginFail;
    /**
     * Set to true just before a device-id request is subscribed; retryDeviceInfoFetch does nothing
     * while it is true.
     */
    private boolean isDeviceRequesting;
    /**
     * Disposable of the most recent fetch of either kind. Because both fetch methods share it,
     * starting one kind disposes a still-running request of the other.
     */
    private Disposable lastRequest;
    /**
     * Scene and start time of the last signed-in fetch, stored in onSubscribe. A call with the
     * same scene within 1000 ms is dropped: "hot start" at 10,000 ms and again at 10,600 ms differ
     * by 600, so the second call is skipped, while any other scene goes through.
     */
    private Pair<String, Long> lastSignInFetch;
    /**
     * Same throttle record as lastSignInFetch, kept separately for device-id fetches so the two
     * kinds never throttle each other.
     */
    private Pair<String, Long> lastDeviceFetch;
    /**
     * Created lazily on the main looper by refreshOnHotStart so the delayed refresh runs on the
     * main thread.
     */
    private Handler handler;
    /**
     * Replaced by every valid fetch response of either kind, including with null when the response
     * carries no banner.
     */
    private DTOUserCenterBannerInfo bannerInfo;
    private DTOLabelInfo labelInfo;
    /**
     * Millis of the last successful login. It is reset to 0 on failure or cancel, so the next hot
     * start sees now minus 0, far more than five minutes, and takes the auto-login branch.
     */
    private long lastActiveTime = 0;

    private UserManager() {
        // Runs once, so whether userProfile exists is settled when the singleton is first built.
        initUserProfile();
    }

    private UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * The guards run in order: SDK initialized, signed-in profile, per-scene throttle, then
     * disposal of any running fetch. After that the request is sent with two installed-app flags.
     * The throttle pair is written in onSubscribe, so a request that later fails still counts as a
     * recent call.
     */
    private void fetchUserInfoOnSignIn2(String scene) {
        if (!sdkInitialized) {
            Trace.info(TAG, "fetchUserInfoOnSignIn(scene:" + scene + ")" + "canceled: UserCenterSDK NOT initialized");
            return;
        }
        if (getUserProfile() == null || !getUserProfile().isLoggedIn()) {
            Trace.info(TAG, "fetchUserInfoOnSignIn(scene:" + scene + ") canceled: user NOT sign in");
            return;
        }
        // The absolute difference is used, so a stored time up to 999 ms in the future, for
        // example after a clock change, also counts as recent.
        if (lastSignInFetch != null && TextUtils.equals(scene, lastSignInFetch.first)
                && Math.abs(lastSignInFetch.second - System.currentTimeMillis()) < 1000) {
            Trace.info(TAG, "fetchUserInfoOnSignIn(scene:" + scene + ") last call less than 1000ms");
            return;
        }
        // Disposing stops the earlier observer from receiving events, so an older response cannot
        // overwrite the profile after a newer request has started.
        if (lastRequest != null && !lastRequest.isDisposed()) {
            Trace.info(TAG, "fetchUserInfoOnSignIn(scene:" + scene + ") cancel LAST request.");
            lastRequest.dispose();
        }
        Trace.info(TAG, "fetchUserInfoOnSignIn(scene:" + scene + ") start");
        // The network call runs on the io scheduler and results come back on the main thread, so
        // the profile updates and listener calls below happen on the main thread.
        RequestApiFactory.getRequestApi().getUserInfo(ThirdApp.isWechatInstalled(), ThirdApp.isAlipayInstalled())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOLoginUserInfoModel>() {
                    @Override
                    protected void onError(long code, String message) {
                        // This override only logs and reports; it leaves the profile, banner,
                        // labels and listeners as they were.
                        Trace.info(
                                TAG, "fetchUserInfoOnSignIn(scene:" + scene + ") error, code: " + code + ", message: "
                                        + message);
                        LoginTracker.onSignInFetchError(code + "_" + message);
                        Analytics.reportEvent("api_user_info", AqiDetailData.create("req_error", code, message));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs when the subscription starts, before any data arrives, which is why
                        // the throttle and lastRequest are set even for requests that fail.
                        lastSignInFetch = new Pair<>(scene, System.currentTimeMillis());
                        lastRequest = d;
                        LoginTracker.onSignInFetchStart();
                        Analytics.countEvent("api_user_info", "req_total");
                    }

                    @Override
                    public void onNext(DTOLoginUserInfoModel dtoUserInfo) {
                        // Previous values are captured before the profile is updated so changes
                        // can be detected. The defaults NORMAL and false stay in place when the
                        // profile is null or the response is invalid. For example, a previous
                        // SENIOR_VIP with an invalid response notifies NORMAL, and previousNoAd
                        // true against noAd false calls updateAdEnable, which ends in listeners
                        // receiving true for ads enabled.
                        final UserProfile profile = getUserProfile();
                        VipState vipState = VipState.NORMAL;
                        boolean noAd = false;
                        VipState previousVipState = VipState.NORMAL;
                        boolean previousNoAd = false;
                        DTOLoginUserInfo oldInfo = null;
                        DTOLoginUserInfo newInfo = null;
                        if (profile != null) {
                            previousVipState = getVipStateFromProfile(profile);
                            previousNoAd = profile.isNoAd();
                            oldInfo = profile.getLoginUserInfo();
                        }
                        if (DTOBaseModel.isValidate(dtoUserInfo)) {
                            Trace.info(TAG, "fetchUserInfoOnSignIn(scene:" + scene + ") success");
                            newInfo = dtoUserInfo.getUserInfo();
                            // The member level and ad flag are only taken from a valid inner user
                            // info; a valid envelope with invalid user info keeps NORMAL and
                            // false.
                            if (DTOBaseModel.isValidate(newInfo)) {
                                vipState = getVipStateFromLogin(newInfo);
                                noAd = newInfo.isNoAd();
                            }
                            updateLabelInfo(dtoUserInfo.getLabelInfo());
                            bannerInfo = dtoUserInfo.getUserCenterBannerInfo();
                            // The EventBus event is posted only for a non-null new info that is
                            // not equal to the old one, which includes the first fetch, where
                            // oldInfo is null.
                            if (newInfo != null && !newInfo.equals(oldInfo)) {
                                EventBus.getInstance().post(new EventHub.UserInfoChangedEvent());
                            }
                            if (profile != null) {
                                // The profile is updated only after labels and banner are stored
                                // and the event is posted. The listener notifications below then
                                // run after it, so getters called from listeners return the new
                                // data.
                                profile.updateLoginInfo(dtoUserInfo.getUserInfo(), dtoUserInfo.getSubscribeInfo(),
                                        dtoUserInfo.getServerTime(), dtoUserInfo.isShowTVipRenewalLayer());
                            }
                        } else {
                            Trace.info(TAG, "fetchUserInfoOnSignIn success, but data is invalid");
                        }
                        notifyMemberStateIfChanged(previousVipState, vipState);

                        updateAdEnable(previousNoAd, noAd);
                        // This compares references, not equals, so a freshly parsed object with
                        // identical content still triggers the notification. The call is skipped
                        // only when both values are the same object, e.g. both null after an
                        // invalid response with no earlier info.
                        if (oldInfo != newInfo) {
                            notifyMemberUserInfoChange();
                        }
                    }
                });
    }

    /**
     * Mirrors the signed-in fetch, with these differences: it requires a signed-out profile and a
     * non-empty client id, sets isDeviceRequesting, sends no installed-app flags, and passes the
     * whole response model to updateDeviceInfo.
     */
    private void fetchUserInfoByDeviceId2(String scene) {

        // A null profile also stops here, because the null test comes first in the condition.
        if (getUserProfile() == null || getUserProfile().isLoggedIn()) {
            Trace.info(TAG, "fetchUserInfoByDeviceId(scene:" + scene + ") canceled: user SIGN in.");
            return;
        }
        // Without a client id the request is not sent at all.
        if (TextUtils.isEmpty(ClientIdUtils.getClientId(AppContextProvider.getContext(), null))) {
            Trace.info(TAG, "fetchUserInfoByDeviceId(scene:" + scene + ") canceled: deviceId is empty.");
            return;
        }
        if (lastDeviceFetch != null && TextUtils.equals(scene, lastDeviceFetch.first)
                && Math.abs(lastDeviceFetch.second - System.currentTimeMillis()) < 1000) {
            Trace.info(TAG, "fetchUserInfoByDeviceId(scene:" + scene + ") last call less than 1000ms");
            return;
        }
        if (lastRequest != null && !lastRequest.isDisposed()) {
            Trace.info(TAG, "fetchUserInfoByDeviceId(scene:" + scene + ") cancel LAST request.");
            lastRequest.dispose();
        }
        Trace.info(TAG, "fetchUserInfoByDeviceId(scene:" + scene + ") start");
        // Set before subscribing so retryDeviceInfoFetch sees the request as running from this
        // point on.
        isDeviceRequesting = true;
        RequestApiFactory.getRequestApi().getUserInfoByDeviceId().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<DTODeviceUserInfoModel>() {
                    @Override
                    protected void onError(long code, String message) {
                        Trace.warn(TAG,
                                "fetchUserInfoByDeviceId(scene:" + scene + ") error, code: " + code + ", message: "
                                        + message);
                        LoginTracker.onDeviceFetchError(code + "_" + message);
                        Analytics.reportEvent("api_device_user_info", AqiDetailData.create("req_error", code, message));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        lastDeviceFetch = new Pair<>(scene, System.currentTimeMillis());
                        lastRequest = d;
                        LoginTracker.onDeviceFetchStart();
                        Analytics.countEvent("api_device_user_info", "req_total");
                    }

                    @Override
                    public void onNext(DTODeviceUserInfoModel dtoDeviceUserInfoModel) {
                        final UserProfile profile = getUserProfile();
                        VipState vipState = VipState.NORMAL;
                        boolean noAd = false;
                        VipState previousVipState = VipState.NORMAL;
                        boolean previousNoAd = false;
                        DTODeviceUserInfo oldInfo = null;
                        DTODeviceUserInfo newInfo = null;
                        if (profile != null) {
                            previousVipState = getVipStateFromProfile(profile);
                            previousNoAd = profile.isNoAd();
                            oldInfo = profile.getDeviceUserInfo();
                        }
                        if (DTOBaseModel.isValidate(dtoDeviceUserInfoModel)) {
                            Trace.info(TAG, "fetchUserInfoByDeviceId(scene:" + scene + ") success");
                            newInfo = dtoDeviceUserInfoModel.getDeviceInfo();
                            if (DTOBaseModel.isValidate(newInfo)) {
                                vipState = getVipStateFromDevice(newInfo);
                                noAd = newInfo.isNoAd();
                            }
                            updateLabelInfo(dtoDeviceUserInfoModel.getLabelInfo());
                            bannerInfo = dtoDeviceUserInfoModel.getUserCenterBannerInfo();
                            if (newInfo != null && !newInfo.equals(oldInfo)) {
                                EventBus.getInstance().post(new EventHub.UserInfoChangedEvent());
                            }
                            if (profile != null) {
                                // Unlike the signed-in path, the whole response model is handed to
                                // the profile rather than the separate fields.
                                profile.updateDeviceInfo(dtoDeviceUserInfoModel);
                            }
                        } else {
                            Trace.info(TAG, "fetchUserInfoByDeviceId(scene:" + scene
                                    + ") success, but data is invalid");
                        }
                        notifyMemberStateIfChanged(previousVipState, vipState);
                        updateAdEnable(previousNoAd, noAd);
                        // Reference comparison as in the signed-in fetch: any newly parsed device
                        // info triggers the member-info notification.
                        if (oldInfo != newInfo) {
                            notifyMemberUserInfoChange();
                        }
                    }
                });
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(String scene) {
        // Does nothing without a profile; otherwise the current login state picks the signed-in
        // fetch or the device-id fetch.
        if (getUserProfile() == null) {
            return;
        }
        if (getUserProfile().isLoggedIn()) {
            fetchUserInfoOnSignIn2(scene);
        } else {
            fetchUserInfoByDeviceId2(scene);
        }
    }

    public void addUserStateListener(IUserStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * After removal, hasAutoLogoutAdPrivilegeStatus returns false; performLogin calls this at the
     * start of every login attempt.
     */
    public void clearAutoLogoutAdPrivilegeStatus() {
        PrefsHelper.getInstance().remove("auto_logout_ad_privilege_status");
    }

    /**
     * Returns "" rather than null when there is no profile or the SDK level is too low.
     */
    public String getUserId() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getUserId();
        }
        return "";
    }

    /**
     * Returns the signed-in info when logged in and the device info otherwise; both are returned
     * as DTOBaseUserInfo.
     */
    public DTOBaseUserInfo getBaseUserInfo() {
        if (getUserProfile() == null || !isSdkSupported()) {
            return null;
        }
        if (getUserProfile().isLoggedIn()) {
            return getUserProfile().getLoginUserInfo();
        } else {
            return getUserProfile().getDeviceUserInfo();
        }
    }

    public DTOLabelInfo getLabelInfo() {
        return labelInfo;
    }

    /**
     * Keeps the first 3 and last 4 characters around "****": "12345678901" becomes "123****8901".
     * For numbers shorter than 7 characters the two parts overlap, so "12" becomes "12****12".
     */
    public String getMaskedPhone() {
        if (getUserProfile() != null && isSdkSupported()) {
            String phone = getUserProfile().getPhone();
            if (StringUtils.isNotEmpty(phone)) {
                return phone.substring(0, Math.min(phone.length(), 3)) + "****" + phone.substring(
                        Math.max(0, phone.length() - 4));
            }
        }
        return "";
    }

    public DTOUserCenterBannerInfo getBannerInfo() {
        return bannerInfo;
    }

    /**
     * Six underscore-separated fields: ad-free, level (1 normal, 2 senior trial, 0 otherwise;
     * normal is checked first), senior, subscribed, ads shown and shared. An ad-free senior
     * subscriber who sees no ads gives "1_0_1_1_0_0".
     */
    public String getMemberStateCode() {
        if (getUserProfile() != null && isSdkSupported()) {
            return (isNoAd() ? "1" : "0") + "_" + (isNormalVip() ? "1" : isSeniorTrialVip() ? "2" : "0") + "_"
                    + (isSeniorVip() ? "1" : "0") + "_" + (isSubscribed() ? "1" : "0") + "_"
                    + (shouldShowAd() ? "1" : "0") + "_" + (isSharedVip() ? "1" : "0");
        }
        return "";
    }

    /**
     * Member tiers are listed only when isNoAd is true, and several can be appended back to back
     * with no separator. Then an ads or no-ads suffix from shouldShowAd is added, and for a
     * signed-in user an underscore plus the nickname.
     */
    public String getMemberDescription() {
        if (getUserProfile() != null && isSdkSupported()) {
            StringBuilder description = new StringBuilder("会员信息：");
            if (isNoAd()) {
                if (isSharedVip()) {
                    description.append("尊享会员");
                }
                if (isNormalVip()) {
                    description.append("普通会员");
                }
                if (isSeniorTrialVip()) {
                    description.append("高级体验会员");
                }
                if (isSeniorVip()) {
                    if (isSubscribed()) {
                        description.append("高级会员(订阅)");
                    } else {
                        description.append("高级会员");
                    }
                }
            } else {
                description.append("非会员");
            }
            if (shouldShowAd()) {
                description.append("_有广告");
            } else {
                description.append("_无广告");
            }
            if (isLoggedIn()) {
                description.append("_");
                description.append(getNickname());
            }
            return description.toString();
        }
        return "";
    }

    public String getAvatar() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getAvatar();
        }
        return "";
    }

    public String getPhone() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getPhone();
        }
        return "";
    }

    public String getNickname() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getNickname();
        }
        return "";
    }

    public DTOUserSubscribeInfo getSubscribeInfo() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getSubscribeInfo();
        }
        return null;
    }

    public String getTicket() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getTicket();
        }
        return "";
    }

    public long getServerTime() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getServerTime();
        }
        return 0;
    }

    public String getUserSyncCode() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getUserSyncCode();
        }
        return "";
    }

    /**
     * Skips the isSdkSupported test, but userProfile only exists when that test passed, so the
     * result matches the other getters.
     */
    public long getTicketExpireTime() {
        if (getUserProfile() == null) {
            return 0;
        }
        return getUserProfile().getTicketExpireTime();
    }

    public long getUpdateTime() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getUpdateTime();
        }
        return 0;
    }

    public boolean hasAutoLogoutAdPrivilegeStatus() {
        return PrefsHelper.getInstance().contains("auto_logout_ad_privilege_status");
    }

    /**
     * Reads the value written by saveAutoLogoutAdPrivilegeStatus; use
     * hasAutoLogoutAdPrivilegeStatus to tell a stored value from an absent one.
     */
    public boolean getAutoLogoutAdPrivilegeStatus() {
        return PrefsHelper.getInstance().getBoolean("auto_logout_ad_privilege_status");
    }

    /**
     * Entry point for the user center. The result comes back through onSdkInitResult, and until it
     * reports success, the login methods return early.
     */
    public void initUserCenterSdk() {
        if (getUserProfile() == null || !isSdkSupported()) {
            Trace.warn(TAG, "can't init user center sdk");
            return;
        }
        getUserProfile().init(this::onSdkInitResult);

    }

    /**
     * Each call builds a new UserProfile, replacing any earlier one together with whatever was
     * registered on it.
     */
    public void initUserProfile() {
        if (isSdkSupported()) {
            userProfile = new UserProfile();
        }
    }

    /**
     * Three outcomes: no profile or old SDK gives true (ads shown), the auto-login failure flag
     * gives false, and otherwise the inverse of profile.isNoAd(). Note that this reads
     * profile.isNoAd(), while isNoAd of this class reads profile.isAdVip().
     */
    public boolean shouldShowAd() {
        if (getUserProfile() != null && isSdkSupported()) {
            if (isMemberAutoLoginFail) {
                return false;
            }
            return !getUserProfile().isNoAd();
        }
        return true;
    }

    /**
     * Only the exact string "disagree", which saveMemberProtocolAgreed(false) writes, yields
     * false; any other stored text yields true.
     */
    public boolean isMemberProtocolAgreed() {
        String agreeStatus = PrefsHelper.getInstance().getString("member_protocol_agree_status");
        return !TextUtils.equals(agreeStatus, "disagree");
    }

    /**
     * This and the other "Active" checks skip the SDK-level test and rely only on the profile
     * being present.
     */
    public boolean isSpecialVipActive() {
        if (getUserProfile() != null) {
            return getUserProfile().isSpecialVipActive();
        }
        return false;
    }

    public boolean isSeniorVipActive() {
        if (getUserProfile() != null) {
            return getUserProfile().isSeniorVipActive();
        }
        return false;
    }

    public boolean isSeniorTrialVipActive() {
        if (getUserProfile() != null) {
            return getUserProfile().isSeniorTrialVipActive();
        }
        return false;
    }

    /**
     * True when any of the trial, special or senior flags is active; a normal VIP does not count
     * here.
     */
    public boolean isAnyVipActive() {
        return isSeniorTrialVipActive() || isSpecialVipActive() || isSeniorVipActive();
    }

    public boolean isNormalVip() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().isNormalVip();
        }
        return false;
    }

    /**
     * 功能权限
     */
    public boolean hasMemberFunction(String memberFunc) {
        // Without a profile every function check returns false.
        if (getUserProfile() != null) {
            return getUserProfile().hasMemberFunction(memberFunc);
        }
        return false;
    }

    public boolean isSeniorTrialVip() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().isSeniorTrialVip();
        }
        return false;
    }

    public boolean isSeniorVip() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().isSeniorVip();
        }
        return false;
    }

    public void removeUserStateListener(IUserStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 自动登录
     */
    public void autoLogin(boolean isInitSdk) {
        // Needs an initialized SDK, a network connection and a profile. The previous ticket and
        // ad-free state are captured before the SDK call so the callbacks can compare against
        // them.
        if (!sdkInitialized) {
            return;
        }
        if (!NetStateUtils.isNetworkAvailable(AppContextProvider.getContext())) {
            return;
        }
        if (getUserProfile() == null || !isSdkSupported()) {
            return;
        }
        final String previousTicket = getTicket();
        final boolean previousAdVip = getUserProfile().isAdVip();
        getUserProfile().autoLogin(isInitSdk, new IUserCenterAutoLoginListener() {

            @Override
            public void autoLoginSuccess() {
                Trace.info(TAG, "autoLoginSuccess ... ");
                // The fetch is started before the ticket check, and it is itself cancelled unless
                // the profile already reports a signed-in user.
                fetchUserInfoOnSignIn2("auto login success");
                final String ticket = getTicket();
                // LOGIN is announced only for a non-empty ticket that differs from the one before,
                // so a refresh that keeps ticket "a" as "a" sends no event.
                if (StringUtils.isNotEmpty(ticket)) {
                    if (!TextUtils.equals(previousTicket, ticket)) {
                        notifyLoginStateChange(LoginState.LOGIN);
                    }
                }
                lastActiveTime = System.currentTimeMillis();
            }

            @Override
            public void autoLoginFail(boolean isTicketInvalid) {
                Trace.info(TAG, "autoLoginFail, isTicketInValid = " + isTicketInvalid);
                // With the flag set, the notifyAdEnableChange(false) call below inverts false to
                // true and is then forced back to false. A formerly ad-free user whose ticket
                // expired keeps ads hidden until the next successful login.
                if (isTicketInvalid && previousAdVip) {
                    isMemberAutoLoginFail = true;
                }
                // Listeners hear sign-out, NORMAL level and ad state before the device fetch
                // starts. Resetting lastActiveTime to 0 makes the next hot start try auto-login
                // again.
                notifyLoginStateChange(LoginState.SIGNOUT);
                notifyMemberStateChange(VipState.NORMAL);
                notifyAdEnableChange(false);
                fetchUserInfoByDeviceId2("auto login fail");
                lastActiveTime = 0;
            }

            @Override
            public void autoLoginPreBlocked(String reason) {
                Trace.info(TAG, "autoLoginPreBlocked，reason：" + reason);
                // A pre-blocked login sends no login or member notifications; it only loads the
                // device-based info.
                fetchUserInfoByDeviceId2("auto login pre blocked");
            }

        });

    }

    /**
     * app 内 启动登录
     */
    public void performLogin(Activity topActivity, OneKeyDialogType oneKeyDialogType) {
        // Listeners are told a login is starting, and the stored auto-logout status is cleared.
        // The scene is "autoReLogin" only for RE_LOGIN and null otherwise.
        if (!sdkInitialized || topActivity == null || !isSdkSupported()) {
            return;
        }
        notifyStartPerformLogin();
        clearAutoLogoutAdPrivilegeStatus();
        String loginScene = null;
        if (oneKeyDialogType == OneKeyDialogType.RE_LOGIN) {
            loginScene = "autoReLogin";
        }
        // A final copy is needed because loginScene is reassigned above and is captured by the
        // anonymous listener below.
        final String finalLoginScene = loginScene;
        // When the config switch is on, a quick-login check runs first: success shows the one-key
        // dialog with the number and protocol, and failure falls back to the SDK login page.
        if (AppConfigManager.getInstance().getAppConfig().isOneKeyLoginSwitch()) {
            Trace.info(TAG, "performLogin oneKeyLoginSwitch is true.");
            UserCenterSDKApi.get().checkAliQuickLogin(new AliCheckLoginListener() {
                @Override
                public void onSuccess(String phoneNumber, String protocolName, String vendor,
                        String protocolUrl) {
                    Trace.info(TAG, "performLogin onSuccess() => phoneNumber:" + phoneNumber + "," + "protocolName:"
                            + protocolName + "," + "vendor:" + vendor + "," + "protocolUrl:" + protocolUrl);
                    DialogUtils.showDialog(topActivity,
                            OneKeyLoginDialog.create(phoneNumber, protocolName, protocolUrl, oneKeyDialogType));
                }

                @Override
                public void onFail(int code, String message) {
                    Trace.info(
                            TAG, "performLogin onFail() => " + "code:" + code + "," + "message:" + message);
                    loginByScene(topActivity, finalLoginScene);
                    if (oneKeyDialogType == OneKeyDialogType.RE_LOGIN) {
                        // The error toast ("login failed, please log in again") is shown only for
                        // the RE_LOGIN dialog type; other types fall back silently.
                        ToastUtil.showError("登录失败，请重新登录");
                    }
                }
            });
        } else {
            Trace.info(TAG, "performLogin oneKeyLoginSwitch is false.");
            loginByScene(topActivity, finalLoginScene);
        }
    }

    public void requestLoginOnMain(boolean needShowLoginOnMain) {
        if (getUserProfile() != null) {
            getUserProfile().requestLoginOnMain(needShowLoginOnMain);
        }
    }

    /**
     * The log shows the millis since the last successful login.
     */
    public void refreshOnHotStart() {
        Trace.info(TAG, "refreshUserLoginOrMemberHotStart ..." + (System.currentTimeMillis() - lastActiveTime));
        if (!isSdkSupported()) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Each call posts another delayed run; runs posted earlier are not removed.
        handler.postDelayed(this::refreshUserOnHotStart, 1000);
    }

    public void fastLogin(Activity topActivity, OneKeyLoginDialog.OnKeyLoginListener listener, String fromWhere) {
        if (!sdkInitialized || topActivity == null || getUserProfile() == null || !isSdkSupported()) {
            return;
        }
        // Login state and ticket are captured before the call so the success path can tell a new
        // login from a repeat.
        final boolean previousLoginState = isLoggedIn();
        String previousTicket = getTicket();
        LoginTracker.onLoginStart("fastLogin", fromWhere);
        UserCenterSDKApi.get().loginByAliQuick(new LoginListener() {
            @Override
            public void onLoginSuccess(String cookie, String fp, String syncCode, String ticket, User user,
                    int loginType) {
                Trace.debug(TAG, " toOneKeyLogin onLoginSuccess() => loginType " + loginType + ","
                        + "user " + user.toString());
                // The profile is updated before onLoginSuccess2, whose signed-in fetch is
                // cancelled unless the profile reports a signed-in user.
                getUserProfile().updateUser(user, cookie, fp, syncCode, ticket, null);
                // onLoginSuccess2 runs when the user was signed out before or the ticket changed.
                // The listener and lastActiveTime are updated on every success.
                if (!previousLoginState || !TextUtils.equals(previousTicket, ticket)) {
                    onLoginSuccess2();
                }
                LoginTracker.onLoginSuccess("fastLogin");
                if (listener != null) {
                    listener.onLoginComplete(true);
                }
                lastActiveTime = System.currentTimeMillis();
            }

            @Override
            public void onLoginFailed(int code, String message) {
                Trace.debug(
                        TAG, " toOneKeyLogin onLoginFailed() => code " + code + "," + "message " + message);
                LoginTracker.onLoginFail("fastLogin", message);
                // On failure the full login page opens, with fromWhere passed as the scene.
                loginByScene(topActivity, fromWhere);
                if (listener != null) {
                    listener.onLoginComplete(false);
                }
                lastActiveTime = 0;
            }
        });
    }

    public void openUserCenter(Activity activity) {
        if (!sdkInitialized) {
            return;
        }
        if (getUserProfile() != null) {
            getUserProfile().openUserCenter(activity);
        }
    }

    /**
     * A supported SDK level implies the profile exists. A retry happens only when no device
     * request is marked as running and the user is signed out.
     */
    public void retryDeviceInfoFetch() {
        if (!isSdkSupported()) {
            return;
        }
        if (!isDeviceRequesting) {
            if (!getUserProfile().isLoggedIn()) {
                fetchUserInfoByDeviceId2("retry with deviceInfo success");
            }
        }
    }

    public void setSdkActivity(Activity activity) {
        if (!sdkInitialized) {
            return;
        }
        // A dead or null activity is swapped for the current foreground activity from
        // AppStateMonitor.
        if (!AppContextProvider.isActivityAlive(activity)) {
            activity = AppStateMonitor.getInstance().getCurrentActivity();
        }
        if (getUserProfile() != null) {
            getUserProfile().setSdkActivity(activity);
        }

    }

    /**
     * The arguments mean ad-free, not ads enabled. With no profile, false is sent, which listeners
     * receive as ads enabled. Otherwise only a change is sent: false to true calls
     * notifyAdEnableChange(true), and listeners get false.
     */
    public void updateAdEnable(boolean previousNoAd, boolean currentNoAd) {
        if (getUserProfile() == null) {
            notifyAdEnableChange(false);
            return;
        }
        if (previousNoAd != currentNoAd) {
            notifyAdEnableChange(currentNoAd);
        }
    }

    public void loginByScene(Activity activity, String scene) {
        if (!sdkInitialized || activity == null || getUserProfile() == null || !isSdkSupported()) {
            return;
        }
        final boolean previousLoginState = isLoggedIn();
        String previousTicket = getTicket();
        // The login state and ticket captured just above let the success callback skip
        // onLoginSuccess2 when the same session comes back.
        getUserProfile().login(activity, new UserCenterSdkListener() {

            @Override
            public void onLoginSuccess(DTOLoginUserInfoUcExpanded userInfoUcExpanded) {
                // onLoginSuccess2 needs a valid response and either an earlier signed-out state or
                // a new ticket. lastActiveTime is updated even when the response is invalid.
                if (DTOBaseModel.isValidate(userInfoUcExpanded)) {
                    if (!previousLoginState || !TextUtils.equals(previousTicket, userInfoUcExpanded.getTicket())) {
                        onLoginSuccess2();
                    }
                }
                lastActiveTime = System.currentTimeMillis();
            }

            @Override
            public void onLoginCancel() {
                // Cancelling tells listeners the login page closed and resets lastActiveTime, so
                // the next hot start tries auto-login.
                notifyLoginPageClose();
                lastActiveTime = 0;
            }
        }, scene);
    }

    public void saveAutoLogoutAdPrivilegeStatus(boolean status) {
        PrefsHelper.getInstance().saveBoolean("auto_logout_ad_privilege_status", status);
    }

    public void saveMemberProtocolAgreed(boolean agreed) {
        PrefsHelper.getInstance()
                .saveString("member_protocol_agree_status", agreed ? "agree" : "disagree");

    }

    /**
     * Enum constants compare by identity, so only a real level change reaches the listeners.
     */
    public void notifyMemberStateIfChanged(VipState oldVipState, VipState newVipState) {
        if (oldVipState == newVipState) {
            return;
        }
        notifyMemberStateChange(newVipState);
    }

    public boolean isSdkSupported() {
        // Android O is API level 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 注册登出监听
     */
    public void registerSignOutListener() {
        if (!sdkInitialized) {
            return;
        }
        if (getUserProfile() != null) {
            // The login state is captured when the listener is registered, not when the sign-out
            // happens, so the callback acts only if the user was signed in at registration.
            final boolean previousLoginState = isLoggedIn();
            getUserProfile().registerSignOutListener(new UserCenterSdkListener() {
                @Override
                public void onSignOut() {
                    if (previousLoginState) {
                        notifyLoginStateChange(LoginState.SIGNOUT);
                        notifyMemberStateChange(VipState.NORMAL);
                        notifyAdEnableChange(false);
                        fetchUserInfoByDeviceId2("sign out");
                    }
                }

            });
        }
    }

    public void openAccountCenter(Activity activity) {
        if (!sdkInitialized) {
            return;
        }
        if (!AppContextProvider.isActivityAlive(activity)) {
            activity = AppStateMonitor.getInstance().getCurrentActivity();
        }
        if (getUserProfile() != null) {
            getUserProfile().openAccountCenter(activity);
        }
    }

    /**
     * Stores and notifies on every call, even when the value is unchanged or null.
     */
    public void updateLabelInfo(DTOLabelInfo labelInfo) {
        Trace.info(TAG, "label info change to " + labelInfo);
        this.labelInfo = labelInfo;
        for (IUserStateListener listener : listeners) {
            listener.onLabelInfoChange(labelInfo);
        }
    }

    public long getUserIdLong() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().getUserIdLong();
        }
        return 0;
    }

    public boolean isSubscribed() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().isSubscribed();
        }
        return false;
    }

    public boolean isLoginSuccessRecorded() {
        // Returns false when no login success was ever recorded.
        return PrefsHelper.getInstance().getBoolean(USER_HAS_LOGIN_SUCCESS_KEY, Boolean.FALSE);
    }

    public boolean isLoggedIn() {
        if (getUserProfile() != null && isSdkSupported()) {
            return getUserProfile().isLoggedIn();
        }
        return false;
    }

    public boolean isNoAd() {
        if (getUserProfile() != null && isSdkSupported()) {
            // Ad-free here means profile.isAdVip().
            return getUserProfile().isAdVip();
        }
        return false;
    }

    public void openSubscribePage(DTOUserSubscribeInfo subscribeInfo) {
        // Invalid subscribe info opens nothing; valid info is sent as JSON inside the page URL.
        if (!DTOBaseModel.isValidate(subscribeInfo)) {
            return;
        }
        WebViewActivity.start(AppContextProvider.getContext(),
                AppConfig.UrlConfig2.getSubscribeUrl(JsonUtils.toJson(subscribeInfo)), true);
    }

    public void openPromotionPage(String from) {
        WebViewActivity.start(AppContextProvider.getContext(), AppConfig.UrlConfig2.getPromotionUrl(from), true);
    }

    /**
     * Precedence is special, then senior, then normal, then trial. A user flagged both senior and
     * trial gets SENIOR_VIP. The device and profile helpers use the same order, so their results
     * compare consistently in notifyMemberStateIfChanged.
     */
    private static VipState getVipStateFromLogin(DTOLoginUserInfo loginUserInfo) {
        VipState vipState = VipState.NORMAL;
        if (DTOBaseModel.isValidate(loginUserInfo)) {
            if (loginUserInfo.isSpecialVip()) {
                vipState = VipState.SPECIAL_VIP;
            } else if (loginUserInfo.isSeniorVip()) {
                vipState = VipState.SENIOR_VIP;
            } else if (loginUserInfo.isNormalVip()) {
                vipState = VipState.NORMAL_VIP;
            } else if (loginUserInfo.isSeniorTrialVip()) {
                vipState = VipState.SENIOR_TRIAL_VIP;
            }
        }
        return vipState;
    }

    private static VipState getVipStateFromDevice(DTODeviceUserInfo userInfo) {
        VipState vipState = VipState.NORMAL;
        if (DTOBaseModel.isValidate(userInfo)) {
            if (userInfo.isSpecialVip()) {
                vipState = VipState.SPECIAL_VIP;
            } else if (userInfo.isSeniorVip()) {
                vipState = VipState.SENIOR_VIP;
            } else if (userInfo.isNormalVip()) {
                vipState = VipState.NORMAL_VIP;
            } else if (userInfo.isSeniorTrialVip()) {
                vipState = VipState.SENIOR_TRIAL_VIP;
            }
        }
        return vipState;
    }

    private void notifyLoginStateChange(LoginState loginState) {
        // A null state is ignored, so listeners never receive null.
        if (loginState == null) {
            return;
        }
        Trace.info(TAG, "loginState change to " + loginState.name());
        for (IUserStateListener listener : listeners) {
            listener.onLoginStateChange(loginState);
        }
    }

    private static VipState getVipStateFromProfile(UserProfile profile) {
        VipState vipState = VipState.NORMAL;
        if (profile != null) {
            if (profile.isSpecialVip()) {
                vipState = VipState.SPECIAL_VIP;
            } else if (profile.isSeniorVip()) {
                vipState = VipState.SENIOR_VIP;
            } else if (profile.isNormalVip()) {
                vipState = VipState.NORMAL_VIP;
            } else if (profile.isSeniorTrialVip()) {
                vipState = VipState.SENIOR_TRIAL_VIP;
            }
        }
        return vipState;
    }

    /**
     * The argument means ad-free and is inverted to ads enabled, and the auto-login failure flag
     * can then force it to false. True gives false; false gives true, or false while the flag is
     * set.
     */
    private void notifyAdEnableChange(boolean adEnable) {
        adEnable = !adEnable;
        if (adEnable && isMemberAutoLoginFail) {
            Trace.info(TAG, "adEnable prepare change to true，but isMemberAutoLoginFail，so change to false");
            adEnable = false;
        }
        Trace.info(TAG, "adEnable change to " + adEnable);
        for (IUserStateListener listener : listeners) {
            listener.onAdEnableChange(adEnable);
        }
    }

    private void notifyMemberUserInfoChange() {
        Trace.info(TAG, "notifyMemberUserInfoChange ... ");
        for (IUserStateListener listener : listeners) {
            listener.onMemberUserInfoChange();
        }
    }

    /**
     * 启动登录页面
     */
    private void notifyStartPerformLogin() {
        Trace.info(TAG, "start perform login");
        for (IUserStateListener listener : listeners) {
            listener.onStartPerformLogin();
        }
    }

    private void onLoginSuccess2() {

        // The failure flag is cleared first so later ad notifications are no longer forced to
        // false. Then LOGIN is announced, a signed-in fetch starts, a success toast shows and the
        // success is recorded in prefs.
        isMemberAutoLoginFail = false;
        notifyLoginStateChange(LoginState.LOGIN);
        fetchUserInfoOnSignIn2("login success");
        ToastUtil.show("登录成功");

        // 记录用户登录成功过
        PrefsHelper.getInstance().saveBoolean(USER_HAS_LOGIN_SUCCESS_KEY, true);
    }

    private void onSdkInitResult(boolean isSuccess) {
        if (getUserProfile() == null) {
            Trace.warn(TAG, "init user center sdk success but user profile is null");
            return;
        }
        Trace.info(TAG, "init user center sdk success");
        // The flag must be set before autoLogin(true) below, because autoLogin returns early while
        // it is false.
        sdkInitialized = isSuccess;

        if (sdkInitialized) {
            // This listener notifies on every sign-out, whatever the login state was before. It
            // mirrors the auto-login failure path, but does not set the failure flag.
            getUserProfile().addSignOutListener(new UserCenterSdkListener() {
                @Override
                public void onSignOut() {
                    notifyLoginStateChange(LoginState.SIGNOUT);
                    notifyMemberStateChange(VipState.NORMAL);
                    notifyAdEnableChange(false);
                    fetchUserInfoByDeviceId2("sign out");
                }
            });

            // 用户属性变更
            getUserProfile().addInfoChangedListener(new IUserCenterInfoChangedListener() {
                @Override
                public void onPhoneChanged(String newPhone) {
                    notifyUserPhoneChange(newPhone);
                }

                @Override
                public void onNicknameChanged(String newNickname) {
                    notifyUserNicknameChange(newNickname);
                }

                @Override
                public void onAvatarChanged(String newAvatar) {
                    notifyUserAvatarChange(newAvatar);
                }
            });

            // 自动登录
            autoLogin(true);
        } else {
            Trace.warn(TAG, "init user center sdk fail");
        }
    }

    private void notifyUserPhoneChange(String newPhone) {
        Trace.info(TAG, "phone change to " + newPhone);
        for (IUserStateListener listener : listeners) {
            listener.onUserPhoneChange(newPhone);
        }
    }

    private void notifyUserNicknameChange(String newNickname) {
        Trace.info(TAG, "nickname change to " + newNickname);
        for (IUserStateListener listener : listeners) {
            listener.onUserNicknameChange(newNickname);
        }
    }

    private void notifyUserAvatarChange(String newAvatar) {
        Trace.info(TAG, "avatar change to " + newAvatar);
        for (IUserStateListener listener : listeners) {
            listener.onUserAvatarChange(newAvatar);
        }
    }

    /**
     * Five minutes is 300,000 ms. With lastActiveTime 0, or a login more than five minutes ago,
     * auto-login runs again; a login 120,000 ms ago only refreshes user info.
     */
    private void refreshUserOnHotStart() {
        if (System.currentTimeMillis() - lastActiveTime > TimeUnit.MINUTES.toMillis(5)) {
            autoLogin(false);

        } else {
            refreshUserInfo("hot start");
        }
    }

    private void notifyMemberStateChange(VipState memberState) {
        if (memberState == null) {
            return;
        }
        Trace.info(TAG, "memberState change to " + memberState.name());
        for (IUserStateListener listener : listeners) {
            listener.onMemberStateChange(memberState);
        }
    }

    private void notifyLoginPageClose() {
        Trace.info(TAG, "login page close ");
        for (IUserStateListener listener : listeners) {
            listener.onLoginPageClose();
        }
    }

    /**
     * Public, and unlike the other notify methods it has no caller inside this class.
     */
    public void notifyFastLoginDialogDismiss() {
        Trace.info(TAG, "fast login dialog dismiss ");
        for (IUserStateListener listener : listeners) {
            listener.onFastLoginDialogDismiss();
        }
    }


    /**
     * 注册注销监听
     */
    public void handleLogOff() {
        if (!sdkInitialized) {
            return;
        }
        if (getUserProfile() != null) {
            // As in registerSignOutListener, the login state is captured at registration time. The
            // callback reports LOGOFF instead of SIGNOUT.
            final boolean previousLoginState = isLoggedIn();
            getUserProfile().addLogOffListener(new UserCenterSdkListener() {
                @Override
                public void onLogOff() {
                    if (previousLoginState) {
                        notifyLoginStateChange(LoginState.LOGOFF);
                        notifyMemberStateChange(VipState.NORMAL);
                        notifyAdEnableChange(false);
                        fetchUserInfoByDeviceId2("log off");
                    }
                }

            });
        }
    }

    public boolean isUserSdkAuthorized() {
        if (getUserProfile() != null) {
            return getUserProfile().isUserSdkAuthorized();
        }
        return false;
    }

    public boolean isUserSdkVerified() {
        return (getUserProfile() != null) && (getUserProfile().isUserSdkVerified());
    }

    public void openWebPageWithParams(Map<String, String> params) {
        WebViewActivity.start(AppContextProvider.getContext(), AppConfig.UrlConfig2.getWebPageUrl(params), true);
    }

    public boolean isSharedVip() {
        if (getUserProfile() != null && isSdkSupported()) {
            // Shared VIP is read from profile.isSpecialVip().
            return getUserProfile().isSpecialVip();
        }
        return false;
    }

    /**
     * Set when an expired ticket forced a logout; the re-login pop reads and clears it.
     */
    private boolean needReLogin;

    /**
     * Alias of isLoggedIn; the short methods that follow also forward to existing members under
     * other names.
     */
    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isAdEnabled() {
        return shouldShowAd();
    }

    public void showOneKeyLoginDialog(Activity topActivity, OneKeyDialogType oneKeyDialogType) {
        performLogin(topActivity, oneKeyDialogType);
    }

    /**
     * The user center pass id of the signed-in user; "" when nobody is signed in.
     */
    public String getPassId() {
        return getUserId();
    }

    /**
     * Returns the same value as getPassId.
     */
    public String getPaasId() {
        return getUserId();
    }

    public String getUserInfoDesc() {
        return getMemberDescription();
    }

    public String getVipStatus() {
        return getMemberStateCode();
    }

    /**
     * A tourist (privacy declined) uses only part of the app: no member cards, no link jumps,
     * and links opened from the main screen carry no city id.
     */
    public boolean isFullFeatureEnabled() {
        // Full features follow the privacy agreement alone, not the login or member state.
        return PrivacyStateManager.isPrivacyAgreed();
    }

    /**
     * Member marks show only where the member mode is supported.
     */
    public boolean needShowVipTag() {
        return isSdkSupported();
    }

    public boolean isNewTabSwitchEnabled() {
        // Tied to the same Android O check as member support.
        return isSdkSupported();
    }

    public boolean isLinkJumpEnabled() {
        return isFullFeatureEnabled();
    }

    public boolean isCityIdHidden() {
        return !isFullFeatureEnabled();
    }

    /**
     * Whether the user center refused the ticket of the last session.
     */
    public boolean isTokenExpired() {
        // False when there is no profile.
        return getUserProfile() != null && getUserProfile().isTicketExpired();
    }

    public void logout() {
        if (getUserProfile() != null) {
            // Sends no listener notifications itself; inside this class those come only from the
            // sign-out and log-off listeners.
            getUserProfile().logout();
        }
    }

    public boolean isNeedReLogin() {
        return needReLogin;
    }

    public void setNeedReLogin(boolean needReLogin) {
        // Plain flag with no side effects; storing it does not trigger a login.
        this.needReLogin = needReLogin;
    }

    /**
     * Opens the user center, where the avatar and nickname are edited.
     */
    public void modifyAvatar(Activity activity) {
        openAccountCenter(activity);
    }

    public void modifyNickName(Activity activity) {
        // Opens the same account center as modifyAvatar.
        openAccountCenter(activity);
    }

    /**
     * Reports who the user is (login and member state) to the statistics.
     */
    public void reportUserInfo() {
        // The state is "1" for signed in and "0" otherwise. The value is the member state code,
        // which is "" when there is no profile or the SDK level is too low.
        Analytics.report(new com.melvinex.core.statistics.AnalyticsEvent()
                .setAction("report")
                .setCategory("userInfo")
                .setState(isLoggedIn() ? "1" : "0")
                .setValue(getMemberStateCode()));
    }
}
