package com.zalrevio.privacy;

import com.melvinex.core.repository.prefs.PrefsHelper;

/**
 * 隐私协议状态。
 * NONE: the user has not answered the consent dialog yet, so it is shown on the next launch.
 * TOURISTS: the user refused and uses the app in guest (tourist) mode, with the functions that
 * need personal data closed behind {@link TouristsGuideActivity}.
 * OFFICIAL: the user agreed; the app runs as a formal user.
 * The state is read from the preferences on every call, so it survives a restart of the process.
 */
public class PrivacyStateManager {

    private static final String KEY_PRIVACY_STATE = "privacy_policy_state";

    /**
     * What the app does when a user agrees who had not (the application installs its switch to
     * formal-user mode).
     */
    private static Runnable onAgreedListener;

    public enum PrivacyState {
        NONE, TOURISTS, OFFICIAL
    }

    public static PrivacyState getState() {
        String name = PrefsHelper.getInstance().getString(KEY_PRIVACY_STATE, PrivacyState.NONE.name());
        for (PrivacyState state : PrivacyState.values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return PrivacyState.NONE;
    }

    private static void setState(PrivacyState state) {
        PrefsHelper.getInstance().saveString(KEY_PRIVACY_STATE, state.name());
    }

    public static void setOnAgreedListener(Runnable listener) {
        onAgreedListener = listener;
    }

    /**
     * 同意隐私协议，成为正式用户
     */
    public static void agree() {
        boolean wasAgreed = isPrivacyAgreed();
        setState(PrivacyState.OFFICIAL);
        if (!wasAgreed && onAgreedListener != null) {
            onAgreedListener.run();
        }
    }

    /**
     * 不同意隐私协议，进入游客模式
     */
    public static void decline() {
        setState(PrivacyState.TOURISTS);
    }

    /**
     * Only a user who never answered sees the consent dialog at launch; a tourist is asked again
     * through the guide page when a closed function is used.
     */
    public static boolean needShowPolicy() {
        return getState() == PrivacyState.NONE;
    }

    public static boolean isPrivacyAgreed() {
        return getState() == PrivacyState.OFFICIAL;
    }

    public static boolean isAgreed() {
        return isPrivacyAgreed();
    }

    public static boolean isPrivacyAccepted() {
        return isPrivacyAgreed();
    }

    public static boolean isOfficial() {
        return isPrivacyAgreed();
    }

    public static boolean isFormalPrivacyState() {
        return isPrivacyAgreed();
    }

    public static boolean isPrivacyDeclined() {
        return getState() == PrivacyState.TOURISTS;
    }

    public static boolean isTouristMode() {
        return isPrivacyDeclined();
    }

    public static boolean isTouristsState() {
        return isPrivacyDeclined();
    }

    public static boolean isGuestMode() {
        return isPrivacyDeclined();
    }

    /**
     * True while the privacy guide may be offered in place of a function, that is in tourist mode.
     */
    public static boolean isPrivacyAllowed() {
        return isPrivacyDeclined();
    }

    /**
     * Not answered yet: nothing that needs consent may run.
     */
    public static boolean isLimitedMode() {
        return getState() == PrivacyState.NONE;
    }
}
