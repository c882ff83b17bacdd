package com.zalrevio.module.flow;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * One step of a pop-up chain. Each step decides on its own whether to show something; when it is
 * done (shown and closed, or nothing to show) it calls {@link #proceed()}, and the chain goes on.
 */
public abstract class BaseInterceptor {

    /**
     * The chain an interceptor belongs to.
     */
    public interface ProceedListener {
        /**
         * The current step is done: run the next one.
         */
        void proceed();

        /**
         * Adds a step right after the current one.
         */
        void addInterceptor(BaseInterceptor interceptor);
    }

    private final WeakReference<Activity> activityRef;
    private final ProceedListener proceedListener;
    private boolean proceeded;

    protected BaseInterceptor(Activity activity, ProceedListener proceedListener) {
        this.activityRef = new WeakReference<>(activity);
        this.proceedListener = proceedListener;
    }

    public abstract void intercept();

    protected Activity getActivity() {
        return activityRef.get();
    }

    protected ProceedListener getProceedListener() {
        return proceedListener;
    }

    /**
     * Hands on to the next step. A step hands on once: later calls (a dialog that reports both its
     * close and its dismiss) do nothing.
     */
    protected void proceed() {
        if (proceeded) {
            return;
        }
        proceeded = true;
        if (proceedListener != null) {
            proceedListener.proceed();
        }
    }
}
