/*
 * Stand-in for the user-center sign-in SDK, which no registry serves (see UserCenterSDKApi): the
 * settings the app gives the SDK. The app fills them in when it starts the SDK.
 */
package com.zendevan.library1;

public class UserCenterConfig {

    /** Version of the SDK, sent with its requests. */
    public static final String SDK_VERSION = "and_1.9.5";

    /** The app's WeChat open-platform id, used for WeChat sign-in. */
    public static String WECHAT_APP_ID = "";
    /** Channel of the app build. */
    public static String CHANNEL = "";
    /** Id of the app at the user center. */
    public static String MID = "";
    /** Key the request signatures are made with. */
    public static String UCSignKey = "";
    /** Key the request data is encrypted with. */
    public static String AES_KEY = "";

    private static boolean needToEncode = false;

    /**
     * Whether request data is sent encrypted.
     */
    public static boolean isNeedToEncode() {
        return needToEncode;
    }

    public static void setNeedToEncode(boolean encode) {
        needToEncode = encode;
    }
}
