/*
 * Times each request and, while diagnosis is enabled, stores a request record for calls that
 * failed, got an HTTP error or were slow. The config comes from NetworkDiagnosticManager on every
 * request. Phase timings for the same Call come from DiagnosticEventListenerFactory, and the
 * network state comes from NetworkStateHelper. The finished record is handed to
 * DiagnosticResultRepository.
 */
package com.zalrevio.netdiagnostic.interceptor;

import com.zalrevio.netdiagnostic.db.DiagnosticResultRepository;
import com.zalrevio.netdiagnostic.eventlistener.DiagnosticEventListenerFactory;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;
import com.zalrevio.netdiagnostic.service.DiagnosticReportService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;
import com.zalrevio.netdiagnostic.service.NetworkStateHelper;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records the app's requests that went wrong while the diagnosis is enabled: no response, an HTTP
 * error status, or a duration of at least the configured slow-request time. The record carries
 * the phase timings the event listener noted for the call. The request itself is passed on
 * unchanged, and its exception is rethrown after recording.
 */
public class DiagnosticInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DTONetworkDiagnosticConfig config = NetworkDiagnosticManager.getInstance().getConfig();
        // The config is read on every request, so a newly stored config applies from the next call
        // without rebuilding the client.
        if (!config.isEnable() || DiagnosticReportService.isReportRequest(request.url())) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            long totalMs = (System.nanoTime() - start) / 1_000_000L;
            // With the default slowRequestMs of 3000, a 200 response that took 3500 ms is stored
            // with statusCode 200 and no error. A 200 that took 800 ms is not stored.
            if (response.code() >= 400 || totalMs >= config.getSlowRequestMs()) {
                record(chain, request, response.code(), null, totalMs);
            }
            return response;
        } catch (IOException e) {
            // Only an IOException is recorded, with status 0 and an error such as
            // "SocketTimeoutException: …". Other exception types pass through unrecorded.
            record(chain, request, 0, e.getClass().getSimpleName() + ": " + e.getMessage(),
                    (System.nanoTime() - start) / 1_000_000L);
            throw e;
        }
    }

    private void record(Chain chain, Request request, int statusCode, String error, long totalMs) {
        DTODiagnosticResult result = new DTODiagnosticResult();
        result.setDiagnosticId(UUID.randomUUID().toString());
        result.setType(DTODiagnosticResult.TYPE_REQUEST);
        result.setTimestamp(System.currentTimeMillis());
        result.setUrl(request.url().toString());
        result.setMethod(request.method());
        result.setStatusCode(statusCode);
        result.setError(error);
        result.setTotalMs(totalMs);
        NetworkStateHelper state = NetworkStateHelper.getInstance();
        result.setNetworkAvailable(state.isNetworkAvailable());
        result.setNetworkType(state.getNetworkType());
        // Timings exist only when the client that made the call uses
        // DiagnosticEventListenerFactory. Without them, the phase fields keep their -1 defaults.
        DiagnosticEventListenerFactory.CallTimings timings = DiagnosticEventListenerFactory.timingsOf(chain.call());
        if (timings != null) {
            result.setDnsMs(timings.getDnsMs());
            result.setConnectMs(timings.getConnectMs());
            result.setTlsMs(timings.getTlsMs());
            result.setTtfbMs(timings.getTtfbMs());
        }
        DiagnosticResultRepository.getInstance().saveResult(result, null);
    }
}
