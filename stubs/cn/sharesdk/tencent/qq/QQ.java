/*
 * Stand-in for ShareSDK (MobTech), which no registry serves: QQ, shared through the app com.tencent.mobileqq.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME, "com.tencent.mobileqq");
    }
}
