/*
 * Uploads diagnostic records and marks them reported in DiagnosticResultRepository. reportPending
 * loads the unreported records and passes them to report, while reportResults uploads a given list
 * with no callback. Both paths go through one Retrofit call subscribed on the IO scheduler. The
 * ids are collected before the request, so markReported covers exactly the records that were sent.
 */
package com.zalrevio.netdiagnostic.service;

import androidx.annotation.Nullable;

import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.netdiagnostic.db.DiagnosticResultRepository;
import com.zalrevio.netdiagnostic.model.DTODiagnosticReportResult;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;

/**
 * Sends diagnostic records to the server; records the server took are marked reported.
 */
public class DiagnosticReportService {
    private static final String LOG_TAG = "ND_DiagnosticReportService";
    private static volatile DiagnosticReportService instance;

    public interface ReportCallback {
        void onReported(int count);

        void onError(String error);
    }

    private DiagnosticReportService() {
    }

    /**
     * Uses double-checked locking; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static DiagnosticReportService getInstance() {
        if (instance == null) {
            synchronized (DiagnosticReportService.class) {
                if (instance == null) {
                    instance = new DiagnosticReportService();
                }
            }
        }
        return instance;
    }

    /**
     * The report request itself is not recorded by the interceptor.
     */
    public static boolean isReportRequest(HttpUrl url) {
        // Only the end of the encoded path is compared, so the match holds whatever host or base
        // path the client adds.
        return url != null && url.encodedPath().endsWith(NetworkDiagnosticApi.REPORT_PATH);
    }

    public void reportPending(@Nullable ReportCallback callback) {
        DiagnosticResultRepository.getInstance().loadUnreported(new DiagnosticResultRepository.ResultCallback<List<DTODiagnosticResult>>() {
            @Override
            public void onResult(List<DTODiagnosticResult> result) {
                // An empty queue still answers the callback with 0, which report would not do,
                // since it returns without calling back.
                if (result == null || result.isEmpty()) {
                    if (callback != null) {
                        callback.onReported(0);
                    }
                    return;
                }
                report(result, callback);
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    public void reportResults(List<DTODiagnosticResult> results) {
        report(results, null);
    }

    private void report(List<DTODiagnosticResult> results, @Nullable ReportCallback callback) {
        if (results == null || results.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (DTODiagnosticResult result : results) {
            ids.add(result.getDiagnosticId());
        }
        // Nothing here moves onNext or onFailure to the main thread, so a callback that touches
        // views has to switch threads itself.
        ApiServiceFactory.create(AppContextProvider.getContext(), null, NetworkDiagnosticApi.class).report(results)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DTODiagnosticReportResult>() {
                    @Override
                    public void onNext(DTODiagnosticReportResult data) {
                        // Every id sent is marked, and the callback gets the number of records
                        // sent, not the received count from the answer.
                        DiagnosticResultRepository.getInstance().markReported(ids, null);
                        if (callback != null) {
                            callback.onReported(ids.size());
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        // On failure nothing is marked, so these records stay unreported.
                        Trace.warn(LOG_TAG, "诊断数据上报失败: " + code + " " + message);
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }
                });
    }
}
