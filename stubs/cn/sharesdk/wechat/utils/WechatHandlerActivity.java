/*
 * Stand-in for ShareSDK's WeChat callback activity (MobTech), which no registry serves. WeChat
 * starts it with a message for the app; without WeChat on the device no message ever arrives, so
 * the two hooks are only called by a WeChat that is not there.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
