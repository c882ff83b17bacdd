package com.zalrevio.data.remote.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.UrlParamBuilder;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.privacy.PrivacyStateManager;

import java.util.List;

/**
 * What a server-configured entry does when tapped. actionType "webview" opens actionTarget in the
 * in-app browser (titled webTitle), "deeplink" dispatches it as an app or outside deep link and
 * "browser" hands it to the system browser. When showJumpHint is set, jumpHint is toasted once the action ran.
 */
public class DTOClickConfig extends DTOBaseModel {

    public static final String TYPE_WEBVIEW = "webview";
    public static final String TYPE_DEEPLINK = "deeplink";
    public static final String TYPE_BROWSER = "browser";

    private String actionType;
    private String actionTarget;
    private String webTitle;
    private boolean showJumpHint;
    private String jumpHint;

    public String getActionType() {
        return actionType;
    }

    public String getActionTarget() {
        return actionTarget;
    }

    public void setActionTarget(String actionTarget) {
        this.actionTarget = actionTarget;
    }

    public boolean isDeeplinkType() {
        return TextUtils.equals(actionType, TYPE_DEEPLINK);
    }

    /**
     * @return true when the action was carried out
     */
    public boolean handleClick() {
        return handleClick(showJumpHint, jumpHint, actionType, actionTarget, webTitle);
    }

    /**
     * Runs a click action given by its parts. An empty target or an unknown type does nothing and
     * returns false.
     */
    public static boolean handleClick(boolean showJumpHint, String jumpHint, String actionType,
            String actionTarget, String webTitle) {
        if (TextUtils.isEmpty(actionTarget) || TextUtils.isEmpty(actionType)) {
            return false;
        }
        boolean handled;
        switch (actionType) {
            case TYPE_WEBVIEW:
                openWebPage(AppContextProvider.getContext(), actionTarget, webTitle);
                handled = true;
                break;
            case TYPE_DEEPLINK:
                handled = openOutside(actionTarget, true);
                break;
            case TYPE_BROWSER:
                if (!PrivacyStateManager.isPrivacyAgreed()) {
                    actionTarget = UrlParamBuilder.appendParam(actionTarget, "t", String.valueOf(System.currentTimeMillis()));
                }
                handled = openOutside(actionTarget, false);
                break;
            default:
                handled = false;
                break;
        }
        if (handled && showJumpHint && !TextUtils.isEmpty(jumpHint)) {
            ToastUtil.show(jumpHint);
        }
        return handled;
    }

    private static void openWebPage(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("finishOnBack", false);
        WebViewActivity.start(context, true, bundle);
    }

    /**
     * Hands a link to whatever app views it. A deep link goes out only after privacy consent and
     * only when some activity takes it.
     */
    private static boolean openOutside(String link, boolean deepLink) {
        if (deepLink && !PrivacyStateManager.isPrivacyAgreed()) {
            return false;
        }
        try {
            Context context = AppContextProvider.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (deepLink) {
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                if (list == null || list.isEmpty()) {
                    return false;
                }
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(actionType) && !TextUtils.isEmpty(actionTarget);
    }
}
