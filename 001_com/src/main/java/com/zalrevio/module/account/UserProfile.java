/*
 * Keeps the session and the member answers in memory, and persists only the ticket across
 * launches. A login or autoLogin success goes through updateUser, which copies the user fields and
 * stores the ticket in preferences. On a later launch, autoLogin reads that ticket back and stops
 * without it. Server answers arrive separately, through updateLoginInfo for the account and
 * updateDeviceInfo for the device, and every member check reads them through currentInfo.
 * clearSession is the shared reset for logout, account deletion and an invalid ticket; it leaves
 * the device info in place, so member checks fall back to it.
 */
package com.zalrevio.module.account;

import android.app.Activity;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.user.bean.DTOBaseUserInfo;
import com.zalrevio.module.user.bean.DTODeviceUserInfo;
import com.zalrevio.module.user.bean.DTODeviceUserInfoModel;
import com.zalrevio.module.user.bean.DTOLoginUserInfo;
import com.zalrevio.module.user.bean.DTOLoginUserInfoUcExpanded;
import com.zalrevio.module.user.bean.DTOUserSubscribeInfo;
import com.zalrevio.module.user.listener.sdk.IUserCenterAutoLoginListener;
import com.zalrevio.module.user.listener.sdk.IUserCenterInfoChangedListener;
import com.zalrevio.module.user.listener.sdk.UserCenterSdkListener;
import com.zendevan.func.LoginListener;
import com.zendevan.func.UserCenterSDKApi;
import com.zendevan.library1.model.User;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current user as UserManager sees it: the user center session (account, ticket) and the
 * member state the server answered, for the signed-in account or, while nobody is signed in, for
 * this device. Member checks read the signed-in account's info when there is a session, else the
 * device's.
 */
class UserProfile {

    private static final String TAG = "UserProfile";
    /**
     * Preferences key for the last session's ticket; updateUser writes it, autoLogin reads it and
     * clearSession removes it.
     */
    private static final String KEY_TICKET = "user_center_ticket";

    /**
     * Reports whether the user center SDK started.
     */
    interface InitCallback {
        void onResult(boolean isSuccess);
    }

    private final List<IUserCenterInfoChangedListener> infoChangedListeners = new CopyOnWriteArrayList<>();

    private String userId;
    private String phone;
    private String nickname;
    private String avatar;
    private String ticket;
    private String cookie;
    private String syncCode;
    /**
     * Zero when the login gave no expiry, because updateUser turns a null expireTime into 0.
     */
    private long ticketExpireTime;
    private boolean needShowLoginOnMain;
    /**
     * Set only when autoLogin is told the ticket is invalid; a new session and an explicit logout
     * both reset it.
     */
    private boolean ticketExpired;
    private Activity sdkActivity;

    private DTOLoginUserInfo loginUserInfo;
    private DTODeviceUserInfo deviceUserInfo;
    private DTOUserSubscribeInfo subscribeInfo;
    private long serverTime;
    /**
     * Wall-clock time of whichever of updateLoginInfo or updateDeviceInfo ran last.
     */
    private long updateTime;
    private boolean showTVipRenewalLayer;

    void init(InitCallback callback) {
        // When a callback is given, it hears the SDK result on this same call, before init
        // returns.
        boolean success = UserCenterSDKApi.get().init(AppContextProvider.getContext());
        Trace.info(TAG, "user center init: " + success);
        if (callback != null) {
            callback.onResult(success);
        }
    }

    boolean isLoggedIn() {
        // Both conditions must hold. The SDK may still report a login after clearSession, but with
        // the ticket gone the user counts as signed out.
        return UserCenterSDKApi.get().isLogin() && !TextUtils.isEmpty(ticket);
    }

    /**
     * Signs in again with the ticket of the last session. Without one nothing is tried.
     */
    void autoLogin(boolean isInitSdk, IUserCenterAutoLoginListener listener) {
        // The listener is called on every path, so it must be non-null. The ticket comes from
        // preferences, so this works on a fresh launch before any login in this process.
        String storedTicket = PrefsHelper.getInstance().getString(KEY_TICKET);
        if (TextUtils.isEmpty(storedTicket)) {
            // Example: with no stored ticket during SDK init, the reason reads "no ticket (init)".
            listener.autoLoginPreBlocked("no ticket" + (isInitSdk ? " (init)" : ""));
            return;
        }
        UserCenterSDKApi.get().autoLogin(storedTicket, new LoginListener() {
            @Override
            public void onLoginSuccess(String cookie, String fp, String syncCode, String ticket, User user,
                    int loginType) {
                // No expiry is passed, so ticketExpireTime becomes 0, and the returned ticket
                // replaces the stored one.
                updateUser(user, cookie, fp, syncCode, ticket, null);
                listener.autoLoginSuccess();
            }

            @Override
            public void onLoginFailed(int code, String message) {
                // Only an invalid ticket ends the session; other failure codes keep the stored
                // ticket, so a later autoLogin can try again.
                boolean ticketInvalid = code == UserCenterSDKApi.CODE_TICKET_INVALID;
                if (ticketInvalid) {
                    clearSession();
                    // Set after clearSession, which leaves this flag alone, so isTicketExpired can
                    // tell an expired ticket from a user who never signed in.
                    ticketExpired = true;
                }
                listener.autoLoginFail(ticketInvalid);
            }
        });
    }

    void login(Activity activity, UserCenterSdkListener listener, String scene) {
        Trace.info(TAG, "login, scene: " + scene);
        UserCenterSDKApi.get().login(activity, new LoginListener() {
            @Override
            public void onLoginSuccess(String cookie, String fp, String syncCode, String ticket, User user,
                    int loginType) {
                // updateUser must run first, because the result below reads userId, phone,
                // nickname and avatar from the fields it fills. Ticket, cookie and syncCode are
                // the callback's own values.
                updateUser(user, cookie, fp, syncCode, ticket, null);
                listener.onLoginSuccess(new DTOLoginUserInfoUcExpanded(userId, ticket, cookie, syncCode, phone,
                        nickname, avatar, loginType));
            }

            @Override
            public void onLoginFailed(int code, String message) {
                Trace.info(TAG, "login failed: " + code + " " + message);
                // Every failure code, real errors included, reaches the caller as a cancel; the
                // code and message go only to the log.
                listener.onLoginCancel();
            }
        });
    }

    /**
     * Takes the session of a login. The user's own fields are kept as the account has them.
     */
    void updateUser(User user, String cookie, String fp, String syncCode, String ticket, Long expireTime) {
        // A null user keeps the previous user's id, phone, nickname and avatar, while the session
        // values below are replaced regardless.
        if (user != null) {
            this.userId = user.getPassid();
            this.phone = user.getPhone();
            this.nickname = user.getNickname();
            this.avatar = user.getAvatar();
        }
        this.cookie = cookie;
        this.syncCode = syncCode;
        this.ticket = ticket;
        this.ticketExpireTime = expireTime == null ? 0 : expireTime;
        this.ticketExpired = false;
        // A null ticket is stored as empty text, which makes the next autoLogin stop at its
        // empty-ticket check.
        PrefsHelper.getInstance().saveString(KEY_TICKET, ticket == null ? "" : ticket);
    }

    void updateLoginInfo(DTOLoginUserInfo info, DTOUserSubscribeInfo subscribeInfo, long serverTime,
            boolean showTVipRenewalLayer) {
        this.loginUserInfo = info;
        this.subscribeInfo = subscribeInfo;
        this.serverTime = serverTime;
        this.showTVipRenewalLayer = showTVipRenewalLayer;
        this.updateTime = System.currentTimeMillis();
    }

    void updateDeviceInfo(DTODeviceUserInfoModel model) {
        // A null model clears the device info, so member checks for a signed-out user then answer
        // false.
        this.deviceUserInfo = model == null ? null : model.getDeviceInfo();
        this.updateTime = System.currentTimeMillis();
    }

    /**
     * Signs the user out now; the listener hears of it when the session has ended.
     */
    void registerSignOutListener(UserCenterSdkListener listener) {
        // The listener removes itself on its first call, so it reports at most once.
        UserCenterSDKApi.SignOutListener once = new UserCenterSDKApi.SignOutListener() {
            @Override
            public void onSignOut() {
                UserCenterSDKApi.get().removeSignOutListener(this);
                listener.onSignOut();
            }
        };
        // Added before logout so that a sign-out reported while logout runs reaches it, and
        // removed afterwards so that no later sign-out does.
        UserCenterSDKApi.get().addSignOutListener(once);
        logout();
        UserCenterSDKApi.get().removeSignOutListener(once);
    }

    /**
     * The listener hears of every sign-out from now on.
     */
    void addSignOutListener(UserCenterSdkListener listener) {
        UserCenterSDKApi.get().addSignOutListener(listener::onSignOut);
    }

    /**
     * Deletes the account; the listener hears of it when it is gone.
     */
    void addLogOffListener(UserCenterSdkListener listener) {
        // Uses the activity last passed to setSdkActivity; the field is null until that is called.
        UserCenterSDKApi.get().logOff(sdkActivity, () -> {
            // Only the local session is cleared here; ticketExpired keeps its value and the device
            // info stays.
            clearSession();
            listener.onLogOff();
        });
    }

    /**
     * The listener hears of changes the user makes in the user center's pages.
     */
    void addInfoChangedListener(IUserCenterInfoChangedListener listener) {
        // Null listeners are ignored; the same listener added twice is held twice.
        if (listener != null) {
            infoChangedListeners.add(listener);
        }
    }

    boolean isTicketExpired() {
        return ticketExpired;
    }

    void logout() {
        clearSession();
        // Reset so that a chosen sign-out is not reported as an expired ticket by isTicketExpired.
        ticketExpired = false;
        // Local state is cleared first, so isLoggedIn is already false before the SDK signs out.
        UserCenterSDKApi.get().logout();
    }

    void openUserCenter(Activity activity) {
        if (!UserCenterSDKApi.get().openUserCenter(activity)) {
            Trace.info(TAG, "user center page not available");
        }
    }

    void openAccountCenter(Activity activity) {
        openUserCenter(activity);
    }

    void setSdkActivity(Activity activity) {
        this.sdkActivity = activity;
    }

    void requestLoginOnMain(boolean needShowLoginOnMain) {
        this.needShowLoginOnMain = needShowLoginOnMain;
    }

    boolean isUserSdkAuthorized() {
        return UserCenterSDKApi.get().isInitialized();
    }

    boolean isUserSdkVerified() {
        // Verified means signed in with a non-empty phone taken from the last login's user.
        return isLoggedIn() && !TextUtils.isEmpty(phone);
    }

    String getUserId() {
        // Null becomes empty text, as in the other string getters below, so callers never see
        // null.
        return userId == null ? "" : userId;
    }

    long getUserIdLong() {
        try {
            // Empty or non-numeric ids give 0, and so does a number beyond the long range; for
            // example, "12a" gives 0.
            return Long.parseLong(getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String getPhone() {
        return phone == null ? "" : phone;
    }

    String getNickname() {
        return nickname == null ? "" : nickname;
    }

    String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    String getTicket() {
        return ticket == null ? "" : ticket;
    }

    String getUserSyncCode() {
        return syncCode == null ? "" : syncCode;
    }

    long getTicketExpireTime() {
        return ticketExpireTime;
    }

    long getServerTime() {
        return serverTime;
    }

    long getUpdateTime() {
        return updateTime;
    }

    DTOLoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    DTODeviceUserInfo getDeviceUserInfo() {
        return deviceUserInfo;
    }

    DTOUserSubscribeInfo getSubscribeInfo() {
        return subscribeInfo;
    }

    /**
     * Member state in force: the signed-in account's, else this device's.
     */
    private DTOBaseUserInfo currentInfo() {
        // Chosen by isLoggedIn, so right after logout the device's state applies. An entry that
        // fails DTOBaseModel.isValidate counts as none, and every check below then returns false.
        DTOBaseUserInfo info = isLoggedIn() ? loginUserInfo : deviceUserInfo;
        return DTOBaseModel.isValidate(info) ? info : null;
    }

    boolean isNoAd() {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.isNoAd();
    }

    boolean isAdVip() {
        return isNoAd();
    }

    boolean isNormalVip() {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.isNormalVip();
    }

    boolean isSeniorVip() {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.isSeniorVip();
    }

    boolean isSeniorTrialVip() {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.isSeniorTrialVip();
    }

    boolean isSpecialVip() {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.isSpecialVip();
    }

    boolean isSeniorVipActive() {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.isSeniorVipActive();
    }

    boolean isSeniorTrialVipActive() {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.isSeniorTrialVipActive();
    }

    boolean isSpecialVipActive() {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.isSpecialVipActive();
    }

    boolean isSubscribed() {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.isSubscribed();
    }

    boolean hasMemberFunction(String memberFunc) {
        DTOBaseUserInfo info = currentInfo();
        return info != null && info.hasMemberFunction(memberFunc);
    }

    /**
     * Leaves deviceUserInfo, serverTime, updateTime, showTVipRenewalLayer and ticketExpired
     * untouched; callers set ticketExpired themselves.
     */
    private void clearSession() {
        userId = null;
        phone = null;
        nickname = null;
        avatar = null;
        ticket = null;
        cookie = null;
        syncCode = null;
        ticketExpireTime = 0;
        loginUserInfo = null;
        subscribeInfo = null;
        // Removing the stored ticket makes the next autoLogin stop before it calls the SDK.
        PrefsHelper.getInstance().remove(KEY_TICKET);
    }
}
