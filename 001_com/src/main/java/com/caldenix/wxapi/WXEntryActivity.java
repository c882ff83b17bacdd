/*
 * Bridges WeChat back into the app. Each intent the activity receives, in onCreate or later in
 * onNewIntent, goes with the wxApi handle to WechatLoginHelper.handleIntent. Responses go to
 * WechatLoginHelper.handleResponse and the screen closes, while requests close it unhandled.
 * Message callbacks either relaunch the app through its launcher intent or pass WXAppExtendObject
 * extension info to AppUtils.
 */
package com.caldenix.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.melvinex.core.utils.AppUtils;
import com.galdetix.login.wechat.WechatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zendevan.library1.UserCenterConfig;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any intent is handled, so that both onCreate and onNewIntent can pass it
        // on; the app id comes from UserCenterConfig.
        wxApi = WXAPIFactory.createWXAPI(this, UserCenterConfig.WECHAT_APP_ID, false);
        Intent intent = getIntent();
        if (null != intent && null != wxApi) {
            WechatLoginHelper.handleIntent(intent, this, wxApi);
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WechatLoginHelper.handleResponse(baseResp);
        // Closing after forwarding keeps this activity from staying on top once the result is
        // delivered.
        finish();
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appInfo = (WXAppExtendObject) msg.mediaObject;
            AppUtils.handleWechatExtInfo(appInfo.extInfo);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an existing instance is reused, so later intents are dispatched the same way
        // as the first.
        super.onNewIntent(intent);
        if (null != intent && null != wxApi) {
            WechatLoginHelper.handleIntent(intent, this, wxApi);
        }
    }
}
