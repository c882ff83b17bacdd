package com.zalbevan.shell.sdk.setting;

/**
 * Opens WeChat pages for ads that lead there; the host app holds the WeChat connection.
 */
public interface IWeChatClientCallback {

    boolean openBusinessView(String publicSdkUserName, String businessExtMsg);

    boolean openMiniProgram(int miniPgmType, String miniPgrmNickId, String miniPgmPath, String businessExtMsg);
}
