package com.talrelin.locate.model;

/**
 * How one locate run may proceed: a manual request (the user tapped "locate") may ask for the
 * location permission, an automatic one only locates when it is already granted.
 */
public class LocateRequest {

    /**
     * Milliseconds to wait for a fix when the remote locate config gives none.
     */
    public static final long DEFAULT_TIMEOUT = 10_000L;

    private final boolean requestPermission;
    private boolean showLoading = true;
    private long timeout = DEFAULT_TIMEOUT;

    public LocateRequest(boolean requestPermission) {
        this.requestPermission = requestPermission;
    }

    public boolean isRequestPermission() {
        return requestPermission;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * Whether a "locating" dialog is shown while waiting for the fix.
     */
    public LocateRequest setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public LocateRequest setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    @Override
    public String toString() {
        return "LocateRequest{requestPermission=" + requestPermission + ", showLoading=" + showLoading
                + ", timeout=" + timeout + '}';
    }
}
