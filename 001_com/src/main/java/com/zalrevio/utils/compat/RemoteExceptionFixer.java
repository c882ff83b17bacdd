/*
 * Installs, once per process and through reflection, a wrapper around the callback of
 * ActivityThread's private main-thread handler mH. init reads the current ActivityThread and its
 * mH, then replaces Handler.mCallback with a SafeCallback that keeps the previous callback.
 * SafeCallback lets the previous callback try first, then the handler's own handleMessage, and
 * catches runtime exceptions, dropping only those whose cause chain holds a
 * RemoteServiceException. The flag is set only when the swap succeeds, so a failed attempt can be
 * retried by calling init again.
 */
package com.zalrevio.utils.compat;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.melvinex.core.utils.Trace;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * RemoteServiceException问题修复：the system kills the app with an
 * android.app.RemoteServiceException thrown on the main thread's ActivityThread handler (a bad
 * notification, a foreground service that started too late). This wraps that handler so such an
 * exception is logged and dropped; every other exception is rethrown unchanged.
 */
public class RemoteExceptionFixer {

    private static final String TAG = "RemoteExceptionFixer";
    /**
     * Stays false after a failed attempt or a null handler, which lets a later init try again.
     */
    private static boolean installed;

    public static void init(Application application) {
        if (installed || application == null) {
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method current = activityThreadClass.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object activityThread = current.invoke(null);
            Field handlerField = activityThreadClass.getDeclaredField("mH");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(activityThread);
            if (handler == null) {
                return;
            }
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            // Kept so a callback installed earlier still receives each message first.
            Handler.Callback original = (Handler.Callback) callbackField.get(handler);
            callbackField.set(handler, new SafeCallback(handler, original));
            installed = true;
        } catch (Throwable e) {
            Trace.e(TAG, "install failed: " + e);
        }
    }

    private static boolean isRemoteServiceException(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            // A prefix match on the class name, checked along the whole cause chain, so a wrapped
            // exception is recognised too.
            if (t.getClass().getName().startsWith("android.app.RemoteServiceException")) {
                return true;
            }
        }
        return false;
    }

    private static class SafeCallback implements Handler.Callback {
        private final Handler handler;
        private final Handler.Callback original;

        SafeCallback(Handler handler, Handler.Callback original) {
            this.handler = handler;
            this.original = original;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Handler.dispatchMessage calls mCallback first and calls handleMessage only when
                // it returns false; this order is repeated inside the try so exceptions from
                // either one are caught.
                if (original != null && original.handleMessage(msg)) {
                    return true;
                }
                handler.handleMessage(msg);
            } catch (RuntimeException e) {
                // Only RuntimeException is caught; errors pass through untouched.
                if (!isRemoteServiceException(e)) {
                    throw e;
                }
                Trace.e(TAG, "dropped " + e);
            }
            // Returning true stops dispatchMessage from calling handler.handleMessage a second
            // time.
            return true;
        }
    }
}
