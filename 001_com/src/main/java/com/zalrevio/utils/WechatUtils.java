/*
 * Wraps the WeChat open SDK. It builds an IWXAPI from the app id in SdkConfig, then either queries
 * the supported API level or sends requests to launch a mini program or a business view.
 * openWechat opens the app through an intent instead. An empty app id gives 0, false or a silent
 * return. openWechat, openMiniProgram and openBusinessView catch exceptions and only print them.
 */
package com.zalrevio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrevio.sdkmanager.config.SdkConfig;

import java.util.Arrays;

/**
 * 微信获取微信开放api工具类
 */
public class WechatUtils {

    private static final String TAG = "WechatUtil";

    /**
     * 获取微信API支持级别
     *
     * @return 微信API支持级别
     */
    public static int getWechatSupportLevel() {
        IWXAPI iwxapi = createWechatApi();
        // With no configured app id no API object exists, and 0 is reported.
        return null == iwxapi ? 0 : iwxapi.getWXAppSupportAPI();
    }

    /**
     * 微信API支持级别, as the ad SDK asks for it.
     */
    public static int getWxSupportApi() {
        return getWechatSupportLevel();
    }

    /**
     * 微信开放SDK版本号
     */
    public static int getWxSdkInt() {
        return com.tencent.mm.opensdk.constants.Build.SDK_INT;
    }

    /**
     * Returns null when SdkConfig has no WeChat app id, and callers treat null as unavailable. A
     * new API object is made on each call, using the provider's context.
     */
    private static IWXAPI createWechatApi() {
        SdkConfig sdkConfig = SdkConfig.getInstance();
        String appId = sdkConfig.getWechatAppId();
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        return WXAPIFactory.createWXAPI(AppContextProvider.getContext(), appId);
    }

    /**
     * 打开微信
     */
    public static void openWechat() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("weixin://"));
            // Restricting the intent to the WeChat package makes a missing app throw, and that
            // exception is caught and only printed.
            intent.setPackage("com.tencent.mm");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextProvider.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信小程序
     *
     * @param programType 跳转微信小程序的类型
     *                    （release：正式 / test：测试 / preview：预览）
     * @param programId   小程序Id
     * @param path        小程序页面路径（不传递小程序就打开首页）
     * @param extData     小程序开发过程中传递的数据
     */
    public static boolean openMiniProgram(int programType, String programId, String path, String extData) {
        Trace.i(TAG, "openMiniProgram" + "，" + "programType：" +
                programType + "，" + "userName：" + programId + "，" + "path：" + path + "，" + "extData：" + extData);
        // programId is sent as the request's userName field, the name the SDK uses.
        if (TextUtils.isEmpty(programId)) {
            return false;
        }
        IWXAPI iwxapi = createWechatApi();
        if (null == iwxapi) {
            return false;
        }
        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = programId;
            // Leaving path unset opens the mini program's home page.
            if (!TextUtils.isEmpty(path)) {
                req.path = path;
            }
            req.miniprogramType = programType;
            //规范开发扩展信息
            req.extData = extData;
            // Returns what sendReq reports. Throwable is caught, so even errors raised inside the
            // SDK give false.
            return iwxapi.sendReq(req);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开微信业务页面
     *
     * @param businessType 业务类型
     * @param extInfo      扩展信息
     */
    public static boolean openBusinessView(String businessType, String extInfo) {
        Trace.i(TAG, "openBusinessView" + "，" + "businessType：" + businessType + "，"
                + "extInfo：" + extInfo);
        IWXAPI iwxapi = createWechatApi();
        if (null == iwxapi) {
            return false;
        }
        try {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = businessType;
            req.extInfo = extInfo;
            return iwxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 启动微信的小程序
     *
     * @param miniProgramId 小程序的原始ID
     */
    public static void startMiniProgram(Context context, String miniProgramId) {
        // Delegates with no path and with type 0.
        startMiniProgramWithPath(context, miniProgramId, null, 0);
    }

    /**
     * 启动微信的小程序
     *
     * @param miniProgramId   小程序的原始ID
     * @param miniProgramPath 小程序打开后显示的路径，如果不传该参数，则小程序会打开到首页，否则会打开到参数指定的路径
     */
    public static void startMiniProgramWithPath(Context context, String miniProgramId, String miniProgramPath, int miniProgramType) {

        // Each guard only logs and returns, so the caller gets no sign of failure.
        if (!AppContextProvider.isContextValid(context)) {
            Trace.d(WechatUtils.TAG, "startMiniProgram suspend，context invalid");
            return;
        }

        if (TextUtils.isEmpty(miniProgramId)) {
            Trace.d(WechatUtils.TAG, "startMiniProgram suspend，miniProgramId is empty");
            return;
        }

        SdkConfig sdkConfig = SdkConfig.getInstance();

        String appId = sdkConfig.getWechatAppId();
        if (TextUtils.isEmpty(appId)) {
            Trace.d(WechatUtils.TAG, "startMiniProgram suspend，appId is empty");
            return;
        }

        Trace.i(TAG, "startMiniProgram，appId：" + appId + "，miniProgramId:" + miniProgramId +
                "，miniProgramPath:" + miniProgramPath + "，miniProgramType：" + miniProgramType);

        // Unlike openMiniProgram, this builds the API from the given context and does not catch
        // exceptions from sendReq.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;// 小程序原始ID
        if (!TextUtils.isEmpty(miniProgramPath)) {
            req.path = miniProgramPath;
        }
        // Types outside 0, 1 and 2 fall back to 0; for example, 5 is sent as 0, while
        // openMiniProgram passes any value through unchanged.
        req.miniprogramType = Arrays.asList(0, 1, 2).contains(miniProgramType) ? miniProgramType : 0;
        iwxapi.sendReq(req);
    }

    public static int getWechatLaunchFlags() {
        return 638068736;
    }
}
