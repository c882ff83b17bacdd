package com.melvinex.core.widget;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A loading dialog that neither back presses nor outside taps can close; only its owner dismisses
 * it.
 */
public class CannotCancelLoadingDialogToast extends LoadingDialogToast {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(false);
    }
}
