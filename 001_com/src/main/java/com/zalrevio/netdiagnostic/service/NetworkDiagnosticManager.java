/*
 * Holds the diagnosis config and runs diagnoses on a single worker thread. A run first records the
 * network state, then resolves every target host, then sends a GET to every target that got
 * through with its phase timings. Each finished step is posted to the listener on the main thread
 * as a separate copy of the record. The finished record is stored once and handed over live. Until
 * a config is stored, the default config keeps diagnosis and request recording disabled.
 */
package com.zalrevio.netdiagnostic.service;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.netdiagnostic.db.DiagnosticResultRepository;
import com.zalrevio.netdiagnostic.eventlistener.DiagnosticEventListenerFactory;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;

import java.net.InetAddress;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a diagnosis: the network state, then DNS for every target host, then a request to every
 * target URL with its phase timings. The listener hears of each finished step on the main thread;
 * the finished diagnosis is stored as one record. Keeps the diagnosis config, which starts
 * disabled until the server sent one.
 */
public class NetworkDiagnosticManager {
    private static final String KEY_CONFIG = "network_diagnostic_config";
    private static volatile NetworkDiagnosticManager instance;

    /**
     * With a single thread, diagnoses started one after another queue up and run one at a time
     * instead of overlapping.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Every listener call made from runDiagnosis goes through this handler, so listeners can
     * update views directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile DTONetworkDiagnosticConfig config;

    public enum Step {
        NETWORK, DNS, HTTP
    }

    public static class Progress {
        private final int completed;
        private final int total;

        Progress(int completed, int total) {
            this.completed = completed;
            this.total = total;
        }

        public int getCompleted() {
            return completed;
        }

        public int getTotal() {
            return total;
        }
    }

    public interface DiagnosticListener {
        void onProgressUpdated(@NonNull DTODiagnosticResult result, @NonNull Step completedStep, @NonNull Progress progress);

        void onCompleted(@NonNull DTODiagnosticResult result);

        void onError(@NonNull String error);
    }

    private NetworkDiagnosticManager() {
    }

    public static NetworkDiagnosticManager getInstance() {
        if (instance == null) {
            synchronized (NetworkDiagnosticManager.class) {
                if (instance == null) {
                    instance = new NetworkDiagnosticManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    public DTONetworkDiagnosticConfig getConfig() {
        // On first use this loads the JSON saved by an earlier updateConfig. If nothing is saved
        // or it fails to parse, it uses a default config, whose enable flag is false.
        if (config == null) {
            String stored = PrefsHelper.getInstance().getString(KEY_CONFIG, "");
            DTONetworkDiagnosticConfig storedConfig = StringUtils.isNotEmpty(stored)
                    ? JsonUtils.fromJson(stored, DTONetworkDiagnosticConfig.class) : null;
            config = storedConfig != null ? storedConfig : new DTONetworkDiagnosticConfig();
        }
        return config;
    }

    public void updateConfig(@NonNull DTONetworkDiagnosticConfig newConfig) {
        // The field is set before the preferences are written, so other threads see the new config
        // at once and it also survives a restart.
        config = newConfig;
        PrefsHelper.getInstance().saveString(KEY_CONFIG, JsonUtils.toJson(newConfig));
    }

    public void startDiagnosis(@NonNull DiagnosticListener listener) {
        DTONetworkDiagnosticConfig current = getConfig();
        // These early errors are called on the caller's thread, not posted to the main thread like
        // every later callback.
        if (!current.isEnable()) {
            listener.onError("网络诊断未开启");
            return;
        }
        List<String> targets = current.getTargetUrls();
        if (targets.isEmpty()) {
            listener.onError("没有诊断目标");
            return;
        }
        // The checks above read the config once, so the target list passed here is the one in
        // effect when the run was started.
        executor.execute(() -> runDiagnosis(targets, listener));
    }

    private void runDiagnosis(List<String> targets, DiagnosticListener listener) {
        // There are three steps, reported as 1/3, 2/3 and 3/3.
        int total = Step.values().length;
        DTODiagnosticResult result = new DTODiagnosticResult();
        result.setDiagnosticId(UUID.randomUUID().toString());
        result.setType(DTODiagnosticResult.TYPE_DIAGNOSIS);
        result.setTimestamp(System.currentTimeMillis());

        NetworkStateHelper state = NetworkStateHelper.getInstance();
        result.setNetworkAvailable(state.isNetworkAvailable());
        result.setNetworkType(state.getNetworkType());
        progress(listener, result, Step.NETWORK, 1, total);

        for (String url : targets) {
            DTODiagnosticResult target = new DTODiagnosticResult();
            target.setDiagnosticId(UUID.randomUUID().toString());
            target.setType(DTODiagnosticResult.TYPE_REQUEST);
            target.setTimestamp(System.currentTimeMillis());
            target.setUrl(url);
            target.setMethod("GET");
            HttpUrl httpUrl = HttpUrl.parse(url);
            // HttpUrl.parse gives null for anything that is not an http or https URL. Such a
            // target keeps an error and is skipped in the HTTP phase.
            if (httpUrl == null) {
                target.setError("invalid url");
            } else {
                long dnsStart = System.nanoTime();
                try {
                    // DNS is timed here, apart from the HTTP request. This is the dnsMs that is
                    // kept, because the listener's DNS time is not copied below.
                    InetAddress.getAllByName(httpUrl.host());
                    target.setDnsMs((System.nanoTime() - dnsStart) / 1_000_000L);
                } catch (Exception e) {
                    target.setError("dns: " + e.getMessage());
                }
            }
            result.getTargets().add(target);
        }
        progress(listener, result, Step.DNS, 2, total);

        DiagnosticEventListenerFactory listenerFactory = new DiagnosticEventListenerFactory();
        // Each run builds a new client with its own empty connection pool, so the first request to
        // a host measures connect and TLS. A second target on the same host may reuse that
        // connection and keep connectMs and tlsMs at -1.
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListenerFactory(listenerFactory)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        for (DTODiagnosticResult target : result.getTargets()) {
            // Targets that failed parsing or DNS keep status 0 and totalMs -1.
            if (target.getError() != null) {
                continue;
            }
            Call call = client.newCall(new Request.Builder().url(target.getUrl()).build());
            long start = System.nanoTime();
            // The body is never read; try-with-resources closes the response once the status has
            // been taken.
            try (Response response = call.execute()) {
                target.setStatusCode(response.code());
            } catch (Exception e) {
                target.setError(e.getClass().getSimpleName() + ": " + e.getMessage());
            }
            // The duration is set after success and after an exception alike, so a timeout shows
            // about the 10-second limit.
            target.setTotalMs((System.nanoTime() - start) / 1_000_000L);
            DiagnosticEventListenerFactory.CallTimings timings = DiagnosticEventListenerFactory.timingsOf(call);
            if (timings != null) {
                target.setConnectMs(timings.getConnectMs());
                target.setTlsMs(timings.getTlsMs());
                target.setTtfbMs(timings.getTtfbMs());
            }
        }
        progress(listener, result, Step.HTTP, 3, total);

        // The record is saved after its last change and before onCompleted is posted, so the
        // worker no longer modifies the object the listener receives.
        DiagnosticResultRepository.getInstance().saveResult(result, null);
        mainHandler.post(() -> listener.onCompleted(result));
    }

    private void progress(DiagnosticListener listener, DTODiagnosticResult result, Step step, int completed, int total) {
        Progress progress = new Progress(completed, total);
        // This JSON round trip copies the record, so the main thread reads the state at this step
        // while the worker keeps adding targets and setting fields. If the copy comes back null,
        // the live object is posted instead.
        DTODiagnosticResult copy = JsonUtils.fromJson(JsonUtils.toJson(result), DTODiagnosticResult.class);
        DTODiagnosticResult snapshot = copy != null ? copy : result;
        mainHandler.post(() -> listener.onProgressUpdated(snapshot, step, progress));
    }
}
