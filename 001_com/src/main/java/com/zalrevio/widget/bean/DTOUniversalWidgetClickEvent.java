/*
 * Describes what a widget tap should do and turns that description into a PendingIntent that opens
 * the app's main entry. createPendingIntent first checks its arguments, then asks resolveTarget
 * for a checked target string, then asks WidgetIntentHelper for the launch intent, and tags that
 * intent with the action data. Any failed step returns null, so callers must treat null as "no
 * click action". resolveTarget relies on isAvailable, which limits the action type to deeplink or
 * webview.
 */
package com.zalrevio.widget.bean;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;

import java.net.URI;
import java.net.URISyntaxException;

public final class DTOUniversalWidgetClickEvent extends DTOBaseModel {

    private static final String TAG = "DTOUniversalWidgetClickEvent";

    /**
     * 动作类型<p>
     * 可空   <p>
     * 可用值：deeplink（内嵌应用跳转链接）,<p>
     * webview（H5 页面跳转链接）
     */
    private String actionType;

    /**
     * 跳转链接 or H5 页面 url<p>
     * webview 类型仅接受 http / https，
     * app / weather2345 scheme 需包含 host 与 path
     */
    private String actionTarget;

    /**
     * 跳转提示文案
     */
    private String jumpHint;

    /**
     * H5 页面标题
     */
    private String webTitle;

    /**
     * 是否显示跳转提示<p>
     * default: false
     */
    private boolean showJumpHint;

    /**
     * Builds a deeplink action with only the type and target set; jumpHint and webTitle stay null
     * and showJumpHint stays false.
     */
    public static DTOUniversalWidgetClickEvent deeplink(String deeplink) {
        DTOUniversalWidgetClickEvent event = new DTOUniversalWidgetClickEvent();
        event.actionType = "deeplink";
        event.actionTarget = deeplink;
        return event;
    }

    /**
     * 为【通用组件】动作创建启动入口，
     * 根据 {@link #actionType} 和 {@link #actionTarget} 作为回调点击读取依据
     * <p>
     * Description:
     *
     * @return 可能为 null（参数不合法、动作无效或启动入口不可用时），
     * 需要配合 null 判断完成取消点击
     * <p>
     *
     * @param id               组件 ID
     * @param city             需要传入的城市
     * @param categoryWidgets  点击事件根据此参数区分【通用组件】类型
     */
    @Nullable
    public PendingIntent createPendingIntent(Context context, int id, Uri categoryWidgets, @Nullable Universal4x2WidgetSettings.City city) {
        // A non-positive id is rejected as well as nulls, because the id is both the request code
        // and part of the category path below.
        if (context == null || id <= 0 || categoryWidgets == null) {
            Trace.d(TAG, "createPendingIntent：组件参数不合法，取消点击动作");
            return null;
        }

        try {
            // The app's package name is passed in so a placeholder in the target can be filled in;
            // a null result covers both an invalid action type and a target that fails URI checks.
            String target = resolveTarget(context.getPackageName());
            if (target == null) {
                Trace.d(TAG, "createPendingIntent：动作类型或目标无效，取消点击动作");
                return null;
            }

            Intent intent = WidgetIntentHelper.createMainIntent(context);
            if (intent == null) {
                Trace.d(TAG, "createPendingIntent：启动入口不可用，取消点击动作");
                return null;
            }

            intent.addCategory(categoryWidgets.buildUpon().appendPath(String.valueOf(id)).appendPath(actionType).appendPath(target).build().toString());
            intent.setAction("com.zalrevio.widget.operation");
            intent.putExtra("from", "from_widget");
            intent.putExtra("skip_splash_ad", true);
            intent.putExtra("skip_interstitial_ad", true);
            intent.putExtra("operationJumpType", actionType);
            intent.putExtra("operationLink", target);
            // City extras are added only when isValidate accepts the city; a null city leaves both
            // redirect extras unset.
            if (isValidate(city)) {
                intent.putExtra("redirect_city_id", city.getAreaId());
                intent.putExtra("redirect_city_aoi_id", city.getAoiId());
            }

            // FLAG_UPDATE_CURRENT lets a matching existing PendingIntent take the new extras.
            // FLAG_IMMUTABLE exists only from API 23 (M), so it is added only there; newer Android
            // versions require mutability to be stated.
            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }

            // The widget id doubles as the request code, which further separates PendingIntents
            // that belong to different widgets.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flag);
            Trace.d(TAG, "createPendingIntent：已创建组件点击动作，类型=" + actionType);
            return pendingIntent;
        } catch (RuntimeException e) {
            // Only the exception class name is logged, and the method returns null so the tap is
            // simply cancelled instead of crashing the widget update.
            Trace.e(TAG, "createPendingIntent：创建动作失败，异常类型=" + e.getClass().getSimpleName());
            return null;
        }
    }

    public String getActionTarget() {
        return actionTarget;
    }

    public String getActionType() {
        return actionType;
    }

    public String getJumpHint() {
        return jumpHint;
    }

    public boolean getShowJumpHint() {
        return showJumpHint;
    }

    public String getWebTitle() {
        return webTitle;
    }

    @Override
    public boolean isAvailable() {
        // 限制点击类型、链接至指定范围
        return StringUtils.isNotEmpty(actionType, actionTarget)
            && ("deeplink".equals(actionType) || "webview".equals(actionType));
    }

    @Nullable
    public String resolveTarget(String packageName) {
        // Without a non-empty deeplink or webview action there is nothing to resolve.
        if (!isAvailable()) {
            return null;
        }

        // Leading and trailing spaces are trimmed before parsing, so the returned target is the
        // trimmed form rather than the raw field.
        String rawTarget = actionTarget.trim();
        // 占位符替换为当前包名
        if (rawTarget.contains("{weather_2345}")) {
            // The placeholder cannot be filled without a non-blank package name, so the target is
            // rejected.
            if (packageName == null || packageName.trim().isEmpty()) {
                return null;
            }
            rawTarget = rawTarget.replace("{weather_2345}", packageName.trim());
        }

        try {
            URI uri = new URI(rawTarget);
            // A relative string such as "detail/open" has no scheme and is rejected here; a string
            // that is not valid URI syntax ends in the catch below.
            if (uri.getScheme() == null || uri.getRawSchemeSpecificPart().isEmpty()) {
                return null;
            }

            // 限制内容打开范围
            if ("webview".equals(actionType)
                && (!"https".equalsIgnoreCase(uri.getScheme()) && !"http".equalsIgnoreCase(uri.getScheme())
                || uri.getHost() == null)) {
                return null;
            }

            if ("app".equalsIgnoreCase(uri.getScheme())
                || "weather2345".equalsIgnoreCase(uri.getScheme())) {
                if (uri.getHost() == null || uri.getPath() == null || uri.getPath().isEmpty()) {
                    return null;
                }
            }
            // Deeplinks in any other scheme pass with only the scheme and scheme-specific-part
            // checks applied.
            return rawTarget;
        } catch (URISyntaxException ignored) {
            return null;
        }
    }
}
