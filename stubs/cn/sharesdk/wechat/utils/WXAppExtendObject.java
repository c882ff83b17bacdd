/*
 * Stand-in for ShareSDK's WeChat app message object (MobTech), which no registry serves: carries
 * the extra info an app message was shared with.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
