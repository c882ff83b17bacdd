package com.zalrevio.data.remote;

import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.utils.ClientIdUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Once the device ids may be read (after consent), tells the server about the device at app start.
 * Requests sent before this leave the ids out. When the OAID was not known yet, the report is sent
 * again once it arrives.
 */
public final class RemoteDataInitializer {

    private static final String TAG = "RemoteDataInitializer";

    private static volatile boolean initialized;
    private static volatile boolean retryNeeded;

    private RemoteDataInitializer() {
    }

    /**
     * @param reason what started it, sent along with the report
     */
    public static void init(String reason) {
        initialized = true;
        report(reason);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The last report went out without the OAID.
     */
    public static boolean needsRetry() {
        return retryNeeded;
    }

    public static void retry(String reason) {
        if (!initialized) {
            return;
        }
        report(reason);
    }

    private static void report(String reason) {
        String oaid = ClientIdUtils.getRawOaid(AppContextProvider.getContext(), null);
        retryNeeded = TextUtils.isEmpty(oaid);
        Map<String, String> device = new HashMap<>();
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("oaid", oaid == null ? "" : oaid);
        Map<String, String> system = new HashMap<>();
        system.put("os", "Android");
        system.put("osv", Build.VERSION.RELEASE);
        system.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        system.put("lang", Locale.getDefault().toLanguageTag());
        RequestApiFactory.getRequestApi()
                .reportDeviceInfo(JsonUtils.toJson(device), JsonUtils.toJson(system),
                        ClientIdUtils.getImei(AppContextProvider.getContext(), ""), reason)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Trace.d(TAG, "device reported (" + reason + ")"),
                        throwable -> Trace.e(TAG, "device report failed: " + throwable.getMessage()));
    }
}
