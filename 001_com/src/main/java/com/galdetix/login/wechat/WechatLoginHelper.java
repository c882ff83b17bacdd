package com.galdetix.login.wechat;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat sign-in: asks WeChat for an authorisation code and hands WeChat's answer, which arrives
 * in the app's WXEntryActivity, to the waiting caller.
 */
public class WechatLoginHelper {

    /**
     * Outcome of one sign-in.
     */
    public interface LoginCallback {
        void onSuccess(String code);

        void onCancel();

        void onFailure(int errCode, String errStr);
    }

    private static LoginCallback pendingCallback;
    private static String pendingState;

    /**
     * Returns false when WeChat could not be asked (not installed or too old).
     */
    public static boolean login(IWXAPI api, LoginCallback callback) {
        if (api == null || !api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login_" + System.currentTimeMillis();
        pendingCallback = callback;
        pendingState = req.state;
        if (!api.sendReq(req)) {
            pendingCallback = null;
            pendingState = null;
            return false;
        }
        return true;
    }

    /**
     * Lets the WeChat SDK read the intent WeChat started the entry activity with; it calls the
     * handler's onReq or onResp.
     */
    public static void handleIntent(Intent intent, IWXAPIEventHandler handler, IWXAPI api) {
        try {
            api.handleIntent(intent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An answer to the pending sign-in goes to its caller once; other answers are not sign-ins.
     */
    public static void handleResponse(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || pendingCallback == null) {
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        if (pendingState != null && !pendingState.equals(auth.state)) {
            return;
        }
        LoginCallback callback = pendingCallback;
        pendingCallback = null;
        pendingState = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess(auth.code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onFailure(resp.errCode, resp.errStr);
        }
    }
}
