/*
 * Stand-in for the MiPush SDK, which no registry serves: this device has no Xiaomi push service,
 * so channel subscription is never supported.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static boolean checkSubscribeChannelSupport(Context context) {
        return false;
    }
}
