/*
 * Holds one diagnostic record, which is turned into JSON for progress snapshots and for the report
 * upload body. A diagnosis record nests one record per probed target in targets, and each target
 * uses the request type itself. isFailed works out the outcome from the fields instead of storing
 * it. isAvailable treats a record without an id as unusable.
 */
package com.zalrevio.netdiagnostic.model;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One diagnostic record: either a request of the app that failed, answered with an HTTP error or
 * was slow (type "request"), or a full diagnosis run (type "diagnosis") with one entry per probed
 * target. Times are in milliseconds; -1 means the phase did not happen.
 */
public class DTODiagnosticResult extends DTOBaseModel {
    public static final String TYPE_REQUEST = "request";
    public static final String TYPE_DIAGNOSIS = "diagnosis";

    private String diagnosticId;
    private String type;
    private long timestamp;
    private String networkType;
    private boolean networkAvailable;
    private String url;
    private String method;
    private int statusCode;
    private String error;
    /**
     * The -1 defaults let a reader tell a phase that never ran from one that took 0 ms.
     */
    private long dnsMs = -1;
    private long connectMs = -1;
    private long tlsMs = -1;
    private long ttfbMs = -1;
    private long totalMs = -1;
    /**
     * The list is created here and getTargets returns this same list, so callers add targets to it
     * directly.
     */
    private List<DTODiagnosticResult> targets = new ArrayList<>();
    private boolean reported;

    public String getDiagnosticId() {
        return diagnosticId;
    }

    public void setDiagnosticId(String diagnosticId) {
        this.diagnosticId = diagnosticId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getDnsMs() {
        return dnsMs;
    }

    public void setDnsMs(long dnsMs) {
        this.dnsMs = dnsMs;
    }

    public long getConnectMs() {
        return connectMs;
    }

    public void setConnectMs(long connectMs) {
        this.connectMs = connectMs;
    }

    public long getTlsMs() {
        return tlsMs;
    }

    public void setTlsMs(long tlsMs) {
        this.tlsMs = tlsMs;
    }

    public long getTtfbMs() {
        return ttfbMs;
    }

    public void setTtfbMs(long ttfbMs) {
        this.ttfbMs = ttfbMs;
    }

    public long getTotalMs() {
        return totalMs;
    }

    public void setTotalMs(long totalMs) {
        this.totalMs = totalMs;
    }

    public List<DTODiagnosticResult> getTargets() {
        return targets;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * A request failed when it got no response or an HTTP error status; a diagnosis failed when
     * any of its targets did.
     */
    public boolean isFailed() {
        // A diagnosis fails if any target failed. If none did, it fails only when no network was
        // connected at the start of the run.
        if (TYPE_DIAGNOSIS.equals(type)) {
            for (DTODiagnosticResult target : targets) {
                if (target.isFailed()) {
                    return true;
                }
            }
            return !networkAvailable;
        }
        // A statusCode of 0 means no HTTP response arrived. For example, a target skipped as
        // "invalid url" fails on its error and its status of 0, and a 503 fails on its status
        // alone. A slow 200 with no error does not count as failed.
        return !TextUtils.isEmpty(error) || statusCode >= 400 || statusCode == 0;
    }

    @Override
    public boolean isAvailable() {
        // The randomly generated id is what makes a record usable; a record built without one is
        // rejected here.
        return !TextUtils.isEmpty(diagnosticId);
    }
}
