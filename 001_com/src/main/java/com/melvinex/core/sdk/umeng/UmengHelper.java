package com.melvinex.core.sdk.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/** Umeng identifiers, for the debug info pages. */
public final class UmengHelper {

    private UmengHelper() {
    }

    /** The device's Umeng id, or "" while Umeng has none. */
    public static String getUmid(Context context) {
        String umid = UMConfigure.getUMIDString(context);
        return umid == null ? "" : umid;
    }
}
