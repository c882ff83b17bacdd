package com.zalrevio.module.flow.member.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * A marketing pop of the pop-up chain: a dialog built from its pop data by the subclass. It
 * reports its show; a close click, a content click and every dismissal reach the callbacks set
 * with {@link #setCallbacks}; with a positive delay it closes itself after that time.
 */
public abstract class BaseActivityPop<T> extends Dialog {

    protected final T pop;
    protected final String pageName;
    private final long autoCloseDelayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoClose = this::onAutoClose;
    private Runnable onClose;
    private Runnable onClick;
    private Runnable onDismiss;

    /**
     * @param autoCloseDelayMillis 0 or less keeps the pop until the user closes it
     * @param cancelable           whether back and a touch outside close it
     */
    public BaseActivityPop(Context context, @NonNull T pop, String pageName, long autoCloseDelayMillis,
                           boolean cancelable) {
        super(context);
        this.pop = pop;
        this.pageName = pageName;
        this.autoCloseDelayMillis = autoCloseDelayMillis;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @NonNull
    protected abstract View createView(Context context, @NonNull T pop);

    protected abstract void trackShow(T pop);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(createView(getContext(), pop));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        super.show();
        trackShow(pop);
        if (autoCloseDelayMillis > 0) {
            handler.postDelayed(autoClose, autoCloseDelayMillis);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(autoClose);
        super.dismiss();
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    /**
     * @param onClose   the close button was clicked
     * @param onClick   the content was clicked
     * @param onDismiss the pop went away, for whatever reason
     */
    public void setCallbacks(Runnable onClose, Runnable onClick, Runnable onDismiss) {
        this.onClose = onClose;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
    }

    private void onAutoClose() {
        trackDismiss(pop);
        dismiss();
    }

    /**
     * Subclasses report the close button here; the close callback runs.
     */
    protected void trackCloseClick(T info) {
        if (onClose != null) {
            onClose.run();
        }
    }

    /**
     * Subclasses report the content click here; the click callback runs.
     */
    protected void trackClick(T info) {
        if (onClick != null) {
            onClick.run();
        }
    }

    /**
     * The pop closed itself after its delay.
     */
    protected void trackDismiss(T info) {
    }

    /**
     * The gift button of a pop that has one was clicked.
     */
    protected void trackGiftClick(T info) {
    }
}
