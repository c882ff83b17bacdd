package com.galdetix.permissionsdk.listener;

import android.view.View;

/**
 * Clicks on a dialog's positive and negative buttons.
 */
public interface OnConfirmClickListener {
    void onPositiveClick(View view);

    void onNegativeClick(View view);
}
