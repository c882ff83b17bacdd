/*
 * Supplies the app's device and user identifiers (a stored client id, the statistics uid plain or
 * encrypted, the channel, the OAID, the IMEI and the Android ID), each falling back to the
 * caller's default when it is absent. Every getter but getChannelId checks privacy consent,
 * getEncryptedUid through getUid. Two values persist in PrefsHelper: the client id, written once
 * by initClientId, and the last non-empty OAID, written by getOaid. getClientId returns only the
 * default until initClientId has run after consent.
 */
package com.zalrevio.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;
import android.provider.Settings;
import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.statistic2345.WlbInfoUtils;
import com.statistic2345.util.WlbOAIDUtils;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.privacy.PrivacyStateManager;

import java.util.UUID;

/**
 * 设备与用户标识。No identifier is read before the privacy policy is agreed: every getter then
 * returns the caller's default.
 */
public class ClientIdUtils {

    /**
     * Preference keys of the two stored values; renaming one makes lookups miss what earlier
     * launches saved.
     */
    private static final String KEY_CLIENT_ID = "client_id_key";
    private static final String KEY_LAST_OAID = "client_last_oaid_key";

    /**
     * 生成客户端ID：the statistics uid of this device, or a random id where the statistics SDK
     * has none yet. It is made once, after the privacy policy is agreed, and kept.
     */
    public static void initClientId() {
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return;
        }
        // An id already stored is never replaced, so the client id stays the same across launches
        // even if the statistics uid appears or changes later.
        if (!TextUtils.isEmpty(PrefsHelper.getInstance().getString(KEY_CLIENT_ID, ""))) {
            return;
        }
        // A null default makes a missing uid come back empty, so the random fallback below takes
        // over.
        String clientId = getUid(AppContextProvider.getContext(), null);
        if (TextUtils.isEmpty(clientId)) {
            // Removing the four dashes from the 36-character UUID text leaves 32 hex characters.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        PrefsHelper.getInstance().saveString(KEY_CLIENT_ID, clientId);
    }

    public static String getClientId(Context context, String defaultValue) {
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return defaultValue;
        }
        // Empty until initClientId has stored an id, which maps to the default.
        String clientId = PrefsHelper.getInstance().getString(KEY_CLIENT_ID, "");
        return TextUtils.isEmpty(clientId) ? defaultValue : clientId;
    }

    public static String getUid(Context context, String defaultValue) {
        if (context == null || !PrivacyStateManager.isPrivacyAgreed()) {
            return defaultValue;
        }
        // The empty check still turns an empty result from the SDK into the caller's default.
        String uid = WlbInfoUtils.getWlbUid(context, defaultValue);
        return TextUtils.isEmpty(uid) ? defaultValue : uid;
    }

    public static String getEncryptedUid(Context context, String defaultValue) {
        String uid = getUid(context, null);
        // Only a non-empty uid is encrypted; the default is returned as given.
        return TextUtils.isEmpty(uid) ? defaultValue : WeatherCryptHelper.encryptToString(uid);
    }

    public static String getChannelId() {
        return ChannelUtils.getChannel(AppContextProvider.getContext());
    }

    /**
     * The OAID as the SDK reports it now; the default while it has none yet.
     */
    public static String getRawOaid(Context context, String defaultValue) {
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return defaultValue;
        }
        String oaid = WlbOAIDUtils.getOaid();
        return TextUtils.isEmpty(oaid) ? defaultValue : oaid;
    }

    /**
     * The OAID, or the last one seen when the SDK has none at the moment.
     */
    public static String getOaid(Context context, String defaultValue) {
        // Before consent getRawOaid returns null, which is handled by the check further down.
        String oaid = getRawOaid(context, null);
        if (!TextUtils.isEmpty(oaid)) {
            // Each fresh OAID overwrites the stored one, so the fallback below is always the
            // latest OAID seen.
            PrefsHelper.getInstance().saveString(KEY_LAST_OAID, oaid);
            return oaid;
        }
        // A null from getRawOaid cannot tell "no consent" from "no OAID yet"; without this check
        // the stored OAID would be returned before consent.
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return defaultValue;
        }
        String last = PrefsHelper.getInstance().getString(KEY_LAST_OAID, "");
        return TextUtils.isEmpty(last) ? defaultValue : last;
    }

    /**
     * Apps cannot read the IMEI since Android 10; before it, only with the phone-state permission.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context, String defaultValue) {
        // The conditions short-circuit in order, so the permission check never runs on a null
        // context or on Android 10 (API 29) and later.
        if (context == null || !PrivacyStateManager.isPrivacyAgreed()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return defaultValue;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return TextUtils.isEmpty(imei) ? defaultValue : imei;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context, String defaultValue) {
        if (context == null || !PrivacyStateManager.isPrivacyAgreed()) {
            return defaultValue;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? defaultValue : androidId;
    }
}
