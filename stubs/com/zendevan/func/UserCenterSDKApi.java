/*
 * Stand-in for the user-center sign-in SDK, which no registry serves and which is not rebuilt here.
 * It keeps no accounts: nobody is ever signed in, every login (page, one-key, auto-login with a
 * ticket) answers "not signed in", and the account pages do not open. The app's logged-out paths
 * therefore all run; signing out or logging off a session still tells the listeners.
 */
package com.zendevan.func;

import android.app.Activity;
import android.content.Context;

import com.zendevan.fastverify.aliapi.AliCheckLoginListener;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.User;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserCenterSDKApi {

    /** No account could be signed in. */
    public static final int CODE_NOT_SIGNED_IN = -1001;
    /** The one-key (carrier number) login is not available. */
    public static final int CODE_ONE_KEY_UNAVAILABLE = -1002;
    /** The ticket of an auto-login is not (or no longer) valid. */
    public static final int CODE_TICKET_INVALID = -1003;

    public interface SignOutListener {
        void onSignOut();
    }

    public interface LogOffListener {
        void onLogOff();
    }

    private static final UserCenterSDKApi INSTANCE = new UserCenterSDKApi();

    private final List<SignOutListener> signOutListeners = new CopyOnWriteArrayList<>();
    private boolean initialized;
    private User user;
    private String ticket;
    private String cookie;
    private String syncCode;

    public static UserCenterSDKApi get() {
        return INSTANCE;
    }

    public boolean init(Context context) {
        UserCenter2345Manager.getInstance().init(context);
        initialized = true;
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLogin() {
        return user != null && ticket != null;
    }

    public User getUser() {
        return user;
    }

    public String getTicket() {
        return ticket;
    }

    public String getCookie() {
        return cookie;
    }

    public String getSyncCode() {
        return syncCode;
    }

    /**
     * Signs in again with a stored ticket. No ticket is known here, so it is refused.
     */
    public void autoLogin(String storedTicket, LoginListener listener) {
        if (listener != null) {
            listener.onLoginFailed(CODE_TICKET_INVALID, "ticket invalid");
        }
    }

    /**
     * Opens the login page. There is none here: the login ends at once, not signed in.
     */
    public void login(Activity activity, LoginListener listener) {
        if (listener != null) {
            listener.onLoginFailed(CODE_NOT_SIGNED_IN, "not signed in");
        }
    }

    public void checkAliQuickLogin(AliCheckLoginListener listener) {
        if (listener != null) {
            listener.onFail(CODE_ONE_KEY_UNAVAILABLE, "one-key login unavailable");
        }
    }

    public void loginByAliQuick(LoginListener listener) {
        if (listener != null) {
            listener.onLoginFailed(CODE_NOT_SIGNED_IN, "not signed in");
        }
    }

    /**
     * Ends the session; the sign-out listeners hear of it when there was one.
     */
    public void logout() {
        boolean hadSession = isLogin();
        clearSession();
        if (hadSession) {
            for (SignOutListener listener : signOutListeners) {
                listener.onSignOut();
            }
        }
    }

    /**
     * Deletes the signed-in account; without a session there is nothing to delete.
     */
    public void logOff(Activity activity, LogOffListener listener) {
        if (!isLogin()) {
            return;
        }
        clearSession();
        if (listener != null) {
            listener.onLogOff();
        }
    }

    public void addSignOutListener(SignOutListener listener) {
        if (listener != null && !signOutListeners.contains(listener)) {
            signOutListeners.add(listener);
        }
    }

    public void removeSignOutListener(SignOutListener listener) {
        signOutListeners.remove(listener);
    }

    /**
     * The user center's own pages (profile, account, bind phone) are not part of the stand-in.
     *
     * @return whether a page opened
     */
    public boolean openUserCenter(Activity activity) {
        return false;
    }

    private void clearSession() {
        user = null;
        ticket = null;
        cookie = null;
        syncCode = null;
    }
}
