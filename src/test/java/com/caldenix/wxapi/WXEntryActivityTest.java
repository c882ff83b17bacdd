/*
 * Runs a WeChat sign-in through WechatLoginHelper with a reflection Proxy in place of IWXAPI. It
 * then feeds WXEntryActivity a matching SendAuth.Resp and checks that the auth code reaches the
 * LoginCallback and that the activity finishes. Next it puts the test's application into
 * AppContextProvider and hands a WXEntryActivity a message carrying an app extend object. It
 * expects an activity started on that application, and restores the held application afterwards.
 */
package com.caldenix.wxapi;

import android.content.Intent;

import com.galdetix.login.wechat.WechatLoginHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat callback page hands WeChat's sign-in answer to the waiting login and closes, and
 * a message WeChat opens the app with goes to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void signInAnswerReachesTheLoginAndExtInfoOpensTheApp() throws Exception {
        // The proxy records the request the helper sends, so its state can be copied into the
        // response. Every boolean method answers true, which lets login report success, and every
        // other method answers null.
        final BaseReq[] sent = new BaseReq[1];
        IWXAPI wechat = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent[0] = (BaseReq) args[0];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        final String[] code = new String[1];
        assertTrue(WechatLoginHelper.login(wechat, new WechatLoginHelper.LoginCallback() {
            @Override
            public void onSuccess(String authCode) {
                code[0] = authCode;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(int errCode, String errStr) {
            }
        }));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The response carries the state of the sent request, as a real WeChat answer would.
        resp.state = ((SendAuth.Req) sent[0]).state;
        resp.code = "auth-code-1";
        entry.onResp(resp);
        assertEquals("auth-code-1", code[0]);
        assertTrue(entry.isFinishing());

        // The app opens through the application AppContextProvider holds: this test's.
        Field held = AppContextProvider.class.getDeclaredField("sApplication");
        // The previous value is read first and put back in finally, so later tests see whatever
        // application the field held before.
        held.setAccessible(true);
        Object previous = held.get(null);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        try {
            WXEntryActivity opened = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            WXMediaMessage message = new WXMediaMessage();
            WXAppExtendObject extend = new WXAppExtendObject();
            extend.extInfo = "weather-open";
            message.mediaObject = extend;
            // Only the presence of a started activity is checked, not its target or extras.
            opened.onShowMessageFromWXReq(message);
            Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the app's launch page opens", launch);
        } finally {
            held.set(null, previous);
        }
    }
}
