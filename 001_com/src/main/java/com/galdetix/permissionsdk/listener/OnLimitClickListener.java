package com.galdetix.permissionsdk.listener;

import android.view.View;

/**
 * A click that ThrottledClickListener let through.
 */
public interface OnLimitClickListener {
    void onClick(View v);
}
