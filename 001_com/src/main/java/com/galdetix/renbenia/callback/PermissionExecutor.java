package com.galdetix.renbenia.callback;

/**
 * Handed to a callback that intercepts a request: it either lets the request go on or ends it
 * with the current result.
 */
public interface PermissionExecutor {
    void execute();

    void cancel();
}
