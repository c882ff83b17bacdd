/*
 * Stand-in for ShareSDK (MobTech), which no registry serves: QZone, shared through the app com.tencent.mobileqq.
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context, NAME, "com.tencent.mobileqq");
    }
}
