/*
 * Stand-in for ShareSDK's WeChat message (MobTech), which no registry serves: a message WeChat
 * hands to the app, with its media object.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
