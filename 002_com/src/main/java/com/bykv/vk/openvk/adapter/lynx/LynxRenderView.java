/*
 * Hosts a Lynx view in a FrameLayout and renders a template URL with a JSON block of global props.
 * The props come from screen metrics, version fields and the ad's MaterialMeta. The Lynx view is
 * built lazily on the first successful loadUrl, and it reads the client, materialMeta and bridge
 * provider at that moment, so the setters belong before that call. A LandingPageManager, created
 * the first time the bridge asks for it, sends its app ad events back to the page as global
 * events. onResume, onPause and onDestroy pass lifecycle changes to the view and the manager when
 * each exists.
 */
package com.bykv.vk.openvk.adapter.lynx;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.core.al.LandingPageManager;
import com.bykv.vk.openvk.core.al.LandingManagerFactory;
import com.bykv.vk.openvk.core.al.JsEventListener;
import com.bykv.vk.openvk.core.AppVersionInfo;
import com.bykv.vk.openvk.core.sh.QuickAppInfo;
import com.bykv.vk.openvk.core.sh.AppOpenHelper;
import com.bykv.vk.openvk.core.sh.MaterialMeta;
import com.bykv.vk.openvk.core.z.ScreenUtils;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.component.ls.Logger;
import com.bytedance.sdk.component.lynx.LynxClientAdapter;
import com.bytedance.sdk.component.lynx.utils.LynxObjectUtils;
import com.lynx.react.bridge.JavaOnlyArray;
import com.lynx.react.bridge.JavaOnlyMap;
import com.lynx.tasm.LynxView;
import com.lynx.tasm.LynxViewBuilder;
import com.lynx.tasm.LynxViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LynxRenderView extends FrameLayout {

    /**
     * Stays null until the first loadUrl with a non-empty url; reportException and the lifecycle
     * methods check it before use.
     */
    private LynxView lynxView = null;
    private LynxViewClient lynxViewClient;
    /**
     * Created on demand by getJsDownloadManager; the lifecycle methods skip it while it is still
     * null.
     */
    private LandingPageManager jsDownloadManager;
    private MaterialMeta materialMeta;
    private int pageType;
    private boolean isInLandingPage = false;

    public LynxRenderView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk"));
    }

    /**
     * Runs once, from loadUrl. The bridge provider reads the manager and pageType only when the
     * module asks for them, not here. Shared data keeps the materialMeta object set at this
     * moment, so a later setPageInfo replaces the field but not what the context holds.
     */
    private void initLynxView() {
        final LynxViewBuilder lynxViewBuilder = LynxView.builder();

        //声明所必须的lynx modules
        lynxViewBuilder.registerModule("bridge", LynxBridgeModule.class, new BridgeDataProvider() {
            @Override
            public LandingPageManager getJsDownloadManager() {
                // Delegating here means the manager is not created until the bridge module first
                // needs it.
                return LynxRenderView.this.getJsDownloadManager();
            }

            @Override
            public int getPageType() {
                return pageType;
            }
        });
        lynxView = lynxViewBuilder.build((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.bykv.vk"), Context.class, "com.bykv.vk"));
        // A client set after this point is never attached, because this method does not run again.
        if (lynxViewClient != null) {
            lynxView.addLynxViewClient(lynxViewClient);
        }
        lynxView.addLynxViewClient(new LynxClientAdapter() {});
        lynxView.getLynxContext().putSharedData("_material_meta", materialMeta);
        addView(lynxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Double-checked creation under this view's monitor, so one manager is made. materialMeta and
     * isInLandingPage are passed as they are at creation, so later calls to setPageInfo or
     * setIsInLandingPage do not reach an existing manager.
     */
    private final LandingPageManager getJsDownloadManager() {
        if (jsDownloadManager == null) {
            synchronized (this) {
                if (jsDownloadManager == null) {
                    jsDownloadManager = LandingManagerFactory.create(new JsEventListener() {
                        @Override
                        public void onEvent(String event, JSONObject value) {
                            // Only app_ad_event is forwarded, and only once the page exposes a
                            // GlobalEventEmitter module. The value is wrapped as an argument list:
                            // for example {"status":"installed"} is sent as
                            // [{"data":{"status":"installed"}}].
                            if ("app_ad_event".equals(event) && lynxView.getJSModule("GlobalEventEmitter") != null) {
                                JavaOnlyArray jsonArray = new JavaOnlyArray();
                                JavaOnlyMap jsonObject = new JavaOnlyMap();
                                jsonObject.putMap("data", LynxObjectUtils.jsonObjectToReadableMap(value));
                                jsonArray.pushMap(jsonObject);
                                Logger.log("lynx-adsdk", "send app ad event: " + event + ", value: " + value);
                                lynxView.sendGlobalEvent("app_ad_event", jsonArray);
                            }
                        }
                    }, materialMeta, isInLandingPage);
                }
            }
        }
        return jsDownloadManager;
    }

    /**
     * pageType is read whenever the bridge asks, so it can change after loading. materialMeta
     * reaches the shared data and the download manager only if it is set before they are created.
     * getInitData reads it on every loadUrl.
     */
    public void setPageInfo(int pageType, MaterialMeta materialMeta) {
        this.materialMeta = materialMeta;
        this.pageType = pageType;
    }

    /**
     * Read only when the download manager is first created.
     */
    public void setIsInLandingPage(boolean inLandingPage) {
        this.isInLandingPage = inLandingPage;
    }


    /**
     * An empty or null url is reported and nothing renders. On the very first call the view does
     * not exist yet, so the report is dropped silently. Global props are rebuilt on every call, so
     * screen size and ad data are current for each render.
     */
    public void loadUrl(String url) {
        //url为模板地址，initData为模板获取的全局变量
        if (TextUtils.isEmpty(url)) {
            reportException("Lynx url is illegal.");
            return;
        }

        if (lynxView == null) {
            initLynxView();
        }
        lynxView.renderTemplateUrl(url, getInitData().toString());
    }

    /**
     * Passes the message to the Lynx context's exception handling; with no view yet the message is
     * discarded.
     */
    private void reportException(String errMsg) {
        if (lynxView == null) {
            return;
        }
        lynxView.getLynxContext().handleException(new Exception(errMsg));
    }

    public void setLynxViewClient(LynxViewClient lynxViewClient) {
        // Stored wrapped for the plugin package; it is only attached if it is set before the first
        // loadUrl builds the view.
        this.lynxViewClient = (LynxViewClient) ZeusTransformUtils.wrapperContextForParams(lynxViewClient, LynxViewClient.class, "com.bykv.vk");
    }

    public void onResume() {
        if (lynxView != null) {
            lynxView.onEnterForeground();
        }
        if (jsDownloadManager != null) {
            jsDownloadManager.onResume();
        }
    }

    public void onPause() {
        if (lynxView != null) {
            lynxView.onEnterBackground();
        }
        if (jsDownloadManager != null) {
            jsDownloadManager.onPause();
        }
    }

    public void onDestroy() {
        // Each part is torn down only if it was created. lynxView itself is not reset.
        if (lynxView != null) {
            lynxViewClient = null;
            lynxView.destroy();
        }
        if (jsDownloadManager != null) {
            jsDownloadManager.onDestroy();
        }
    }

    /**
     * Looks up the platform dimen status_bar_height through plugin-aware resources. A resource id
     * of 0 means it was not found and gives 0. The result stays in pixels, while the screen sizes
     * in getInitData are converted to dp.
     */
    private int getStatusBarHeight() {
        Resources resources = ZeusTransformUtils.getResources(this, "com.bykv.vk");
        int resourceId = ZeusTransformUtils.getIdentifier(resources, "status_bar_height", "dimen", "android", "com.bykv.vk");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }


    /**
     * Returns {"__globalProps": {...}}. A JSONException in the outer block skips the wrapping put,
     * so the caller then gets an empty object rather than an error.
     */
    private JSONObject getInitData() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject globProps = new JSONObject();
            globProps.put("statusBarHeight", getStatusBarHeight());
            // Screen width and height are converted from pixels to dp by ScreenUtils. Each
            // conversion and each measurement uses a freshly wrapped context.
            globProps.put("screenWidth", ScreenUtils.pxToDp((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.bykv.vk"), Context.class, "com.bykv.vk"), ScreenUtils.getScreenWidth((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.bykv.vk"), Context.class, "com.bykv.vk"))));
            globProps.put("screenHeight", ScreenUtils.pxToDp((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.bykv.vk"), Context.class, "com.bykv.vk"), ScreenUtils.getScreenHeight((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "com.bykv.vk"), Context.class, "com.bykv.vk"))));
            globProps.put("appVersion", AppVersionInfo.appVersion);
            globProps.put("updateVersionCode", AppVersionInfo.updateVersionCode);
            globProps.put("os", "android");
            globProps.put("aid", "YOUR_AID");
            globProps.put("lynxSdkVersion", "1.4.13-rc.33");
            // Without page info, the template gets only device and version props and no
            // queryItems.
            if (materialMeta != null) {
                JSONObject queryItemsObj = new JSONObject();
                JSONObject queryData = new JSONObject();
                QuickAppInfo quickAppInfo = materialMeta.getQuickAppInfo();
                // appData appears only when the ad carries quick-app info; is_ad is fixed at 1 in
                // that case.
                if (quickAppInfo != null) {
                    JSONObject appJsonObj = new JSONObject();
                    appJsonObj.put("name", quickAppInfo.getName());
                    appJsonObj.put("download_url", quickAppInfo.getDownloadUrl());
                    appJsonObj.put("quick_app_url", quickAppInfo.getQuickAppUrl());
                    appJsonObj.put("pkg_name", quickAppInfo.getPackageName());
                    appJsonObj.put("download_mode", AppOpenHelper.getDownloadMode(materialMeta));
                    appJsonObj.put("auto_open", AppOpenHelper.getAutoOpen(materialMeta));
                    appJsonObj.put("is_ad", 1);
                    appJsonObj.put("open_url", materialMeta.getOpenUrl());
                    queryData.put("appData", appJsonObj);
                }
                JSONObject pageJSONObject = new JSONObject();
                pageJSONObject.put("web_title", materialMeta.getWebTitle());
                String adId = null;
                String extraData = materialMeta.getExtra();
                // A malformed extra string is skipped, so adId and site_id are left unset while the
                // other props are still sent. When a key is missing, optString yields an empty string.
                if (!TextUtils.isEmpty(extraData)) {
                    try {
                        JSONObject extraObject = new JSONObject(extraData);
                        adId = extraObject.optString("ad_id");
                        pageJSONObject.put("site_id", extraObject.optString("ad_site_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                queryData.put("pageData", pageJSONObject);

                queryItemsObj.put("lynx_landing_page_data", queryData);
                // The web title is sent twice: inside pageData and at the top level of queryItems.
                queryItemsObj.put("lynx_landing_page_title", materialMeta.getWebTitle());
                queryItemsObj.put("creativeId", materialMeta.getCreativeId());
                // When extra is empty or fails to parse, adId is still null here. JSONObject.put
                // with a null value removes the key, so queryItems then has no adId.
                queryItemsObj.put("adId", adId);
                // webUrl is included only when the ad has web info.
                if (materialMeta.getWebInfo() != null) {
                    queryItemsObj.put("webUrl", materialMeta.getWebInfo().getWebUrl());
                }
                globProps.put("queryItems", queryItemsObj);
            }
            jsonObject.put("__globalProps", globProps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
