package com.zalrevio.module.flow.member.view;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseDialogFragment;

/**
 * A member dialog: its close and its confirm (go to the member page) are reported to the
 * listener.
 */
public abstract class MemberDialog<VB extends ViewBinding> extends BaseDialogFragment<VB> {

    public interface OnVipClickListener {
        void onClose();

        /**
         * @param isChargeSuccess     a purchase made from the dialog succeeded
         * @param isVipAccountChanged the purchase changed the signed-in account
         */
        void onConfirm(boolean isChargeSuccess, boolean isVipAccountChanged);
    }

    protected OnVipClickListener onVipClickListener;

    public void setOnVipClickListener(OnVipClickListener listener) {
        this.onVipClickListener = listener;
    }

    protected void notifyClose() {
        dismissAllowingStateLoss();
        if (onVipClickListener != null) {
            onVipClickListener.onClose();
        }
    }

    /**
     * The dialog only leads to the member page; a purchase happens there.
     */
    protected void notifyConfirm() {
        if (onVipClickListener != null) {
            onVipClickListener.onConfirm(false, false);
        }
    }
}
