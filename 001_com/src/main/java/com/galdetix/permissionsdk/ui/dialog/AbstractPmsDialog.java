/*
 * Base DialogFragment for the permission dialogs. A subclass supplies the layout id, the two
 * button views and a content hook. This class inflates the layout, styles the window, blocks
 * cancelling by the back key or by an outside touch, and wires both buttons through
 * ThrottledClickListener. Positive clicks go to the confirm listener and then the deprecated
 * secondary listener without closing the dialog; negative clicks go to both and then dismiss it.
 * viewReady is true from onViewCreated until dismissal or destruction, and a dialog recreated from
 * saved state dismisses itself instead of showing again.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galdetix.renbenia.R;
import com.galdetix.renbenia.rom.PermissionLog;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnLimitClickListener;
import com.galdetix.permissionsdk.listener.ThrottledClickListener;

import pms.permission.core.dialog.config.LegacyDialogHelper;

public abstract class AbstractPmsDialog extends DialogFragment {
    public static final int BUTTON_POSITIVE = 0;
    public static final int BUTTON_NEGATIVE = 1;

    /**
     * Read at click time rather than when the buttons are wired, so setting it after
     * onActivityCreated still takes effect.
     */
    private OnConfirmClickListener confirmClickListener;

    /**
     * Called after confirmClickListener on both buttons, and PmsPrivacyDialog also passes it to
     * the privacy text builder.
     */
    @Deprecated
    public OnConfirmClickListener secondaryClickListener = null;

    @Deprecated
    public LegacyDialogHelper legacyHelper = null;
    /**
     * Set in onViewCreated before onContentViewCreated runs, and cleared by both dismiss methods
     * and by onDestroy.
     */
    private boolean viewReady = false;

    public boolean isViewReady() {
        return viewReady;
    }

    /**
     * Applied after onDialogCreated, so a subclass that makes the dialog cancelable in that hook
     * is overridden.
     */
    private void disableCancel(Dialog dialog) {
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 隐藏dialog titleDivider
     */
    private void hideTitleDivider(Dialog dialog) {
        // Any exception is printed and swallowed, so a failed divider lookup does not stop
        // applyWindowStyle.
        try {
            if (dialog == null) {
                return;
            }
            Context context = dialog.getContext();
            if (context == null) {
                return;
            }
            // The divider has a platform id looked up by name; getIdentifier returns 0 for an
            // unknown name, and the null check below covers a view that is not found.
            @SuppressLint("DiscouragedApi") int resId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View titleDivider = dialog.findViewById(resId);
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置dialog样式
     */
    final void applyWindowStyle(Dialog dialog) {
        // A null dialog or window leaves the window unstyled.
        if (dialog == null) {
            return;
        }
        hideTitleDivider(dialog);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // 除去背景色
        window.setDimAmount(0.50f);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width comes from the pms_dialog_width dimension, truncated to whole pixels, and the
        // height wraps the content; getResources needs the fragment attached, which holds in
        // onActivityCreated.
        int width = (int) getResources().getDimension(R.dimen.pms_dialog_width);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置确认取消的监听器
     */
    public void setConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the superclass call so that isViewReady reports false once dismissal has
        // been requested.
        viewReady = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        viewReady = false;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so the subclass has already bound its views and the button
        // getters return them.
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            applyWindowStyle(dialog);
            // The subclass hook runs after the window style and before cancelling is disabled.
            onDialogCreated(dialog);
            //  禁止系统取消dialog
            disableCancel(dialog);
        }
        // The buttons are read once here; a different view returned by the getters later gets no
        // listener.
        View yesView = getPositiveButton();
        View noView = getNegativeButton();
        if (yesView != null) {
            // The positive path does not dismiss, so closing is left to the listeners.
            OnLimitClickListener listener = new OnLimitClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onPositiveClick(v);
                    }
                    if (secondaryClickListener != null) {
                        secondaryClickListener.onPositiveClick(v);
                    }
                }
            };
            yesView.setOnClickListener(new ThrottledClickListener(listener));
        }
        if (noView != null) {
            OnLimitClickListener listener = new OnLimitClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onNegativeClick(v);
                    }
                    if (secondaryClickListener != null) {
                        secondaryClickListener.onNegativeClick(v);
                    }
                    // Dismisses only after both listeners have run.
                    dismiss();
                }
            };
            noView.setOnClickListener(new ThrottledClickListener(listener));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching it; the fragment adds the returned view
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewReady = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Marks the saved state so that onViewStateRestored can tell a recreated dialog from a
        // fresh one.
        outState.putBoolean("isRestored", true);
        super.onSaveInstanceState(outState);
        PermissionLog.logDebug("onSaveInstanceState " + getClass().getSimpleName());
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        onContentViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A recreated instance starts with its listener and config fields empty, so it dismisses
        // itself rather than staying on screen.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isRestored")) {
            try {
                // The state-loss variant is used because state may already have been saved; any
                // exception is printed and ignored.
                dismissAllowingStateLoss();
                PermissionLog.logDebug("onViewStateRestored dismissAllowingStateLoss " + getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The views returned here get throttled listeners in onActivityCreated; a null view gets no
     * listener.
     */
    public abstract View getPositiveButton();

    public abstract View getNegativeButton();

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Empty by default; receives the dialog after its window has been styled.
     */
    public void onDialogCreated(@NonNull Dialog dialog) {

    }

    /**
     * Called from onViewCreated with the inflated layout; this is where subclasses find and fill
     * their views.
     */
    public abstract void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState);
}
