/*
 * Builds analytics events for widget add, show, click, trigger, error and skin-change actions and
 * routes them to the analytics pipeline. Every tracking method ends in trackEventFull, which calls
 * sendEvent with both extra flags set to false. sendEvent either sends the event directly or, from
 * any other process, forwards the same fields by broadcast through WidgetMainProcessReceiver.
 * Skin-related events read the current skin from Universal4x2WidgetController or
 * Universal4x2WidgetSkinRegistry and resolve display names through the application context.
 */
package com.zalrevio.widget.helper;

import android.content.Context;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ProcessUtils;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;

/**
 * 小部件统计工具类。
 */
public class WidgetStatHelper {

    /**
     * These fixed c1/c2 labels are reported by trackSkinChange when the change comes from the
     * guide, in place of a real skin's group and name.
     */
    private static final String GUIDE_GROUP = "引导";

    private static final String SKIN_LIST_GUIDE = "皮肤列表引导";

    /**
     * 完整参数事件上报（支持自定义所有字段）。
     *
     * @param action     上报 Action 类型（click/show/add/error/trigger 等）
     * @param targetTag  事件类型（widget/changeWidget/universalWidget 等）
     * @param pageName   页面名称
     * @param position   位置
     * @param column1    c1 字段
     * @param column2    c2 字段
     * @param column3    c3 字段
     */
    public static void trackEventFull(String action, String targetTag, String pageName,
                                      String position, String column1, String column2, String column3) {
        // Both extra flags are fixed to false here; a caller that needs either flag set must call
        // sendEvent directly.
        sendEvent(action, targetTag, pageName, position, column1, column2, column3, false, false);
    }

    // ─── 添加 ────────────────────────────────────────────────────────────────

    /**
     * 记录小部件添加。
     *
     * <p>action=add，type=widget，c1=小部件类型描述</p>
     *
     * @param widgetName 小部件类型描述
     */
    public static void trackAddWidget(String widgetName) {
        trackEventFull("add", "widget", "widget", null, widgetName, null, null);
    }

    // ─── 展现 ────────────────────────────────────────────────────────────────

    /**
     * 记录小部件展现。
     *
     * <p>action=show，type=widget，c1=小部件类型描述</p>
     *
     * @param widgetName 小部件类型描述
     */
    public static void trackWidgetShow(String widgetName) {
        trackEventFull("show", "widget", "widget", null, widgetName, null, null);
    }

    /** 记录通用 4×2 小部件触发。*/
    public static void trackUniversalTrigger() {
        try {
            // Nothing is reported when no 4×2 widget instance exists. If an instance exists but
            // its skin is null, the event is still sent with null c1 and c2.
            if (!Universal4x2WidgetController.hasWidgetInstances()) return;
            Universal4x2WidgetSkinRegistry.Skin skin = Universal4x2WidgetController.getAddedSkin();
            String typeName = skin == null ? null : skin.getGroup();
            String skinName = skin == null ? null : UniversalWidgetConfigService
                    .getSubTitle(AppContextProvider.getContext(), skin.getStyleId());
            trackEventMid("trigger", "universalWidget", null, null, typeName, skinName);
        } catch (RuntimeException ignored) {
        }
    }

    // ─── 点击 ────────────────────────────────────────────────────────────────

    /**
     * 记录小部件点击事件，action=click，type=widget。
     *
     * @param position       位置
     * @param widgetTypeDesc c1，小部件类型描述
     * @param column2        c2 字段
     * @param column3        c3 字段
     */
    public static void trackWidgetClick(String position, String widgetTypeDesc, String column2, String column3) {
        trackEventFull("click", "widget", "widget", position, widgetTypeDesc, column2, column3);
    }

    /** 默认小部件点击事件上报。*/
    public static void trackDefaultWidgetClick() {
        trackEventFull("click", "widget", "widget", null, null, null, null);
    }

    /** 中级参数事件上报。*/
    public static void trackEventMid(String action, String targetTag, String pageName,
                                     String position, String column1, String column2) {
        trackEventFull(action, targetTag, pageName, position, column1, column2, null);
    }

    /**
     * 短参数事件上报，不需要 c2/c3 的场景。
     *
     * @param action     上报 Action 类型
     * @param targetTag  事件类型
     * @param pageName   页面名称
     * @param position   位置
     * @param column1    c1 字段
     */
    public static void trackEventShort(String action, String targetTag, String pageName, String position, String column1) {
        trackEventFull(action, targetTag, pageName, position, column1, null, null);
    }

    /**
     * 记录小部件异常事件，action=error，type=widget。
     *
     * @param widgetName 小部件类型
     * @param position   位置
     * @param exception  异常对象
     */
    public static void trackError(String widgetName, String position, Exception exception) {
        String error;
        String displayName = WidgetHelper.getWidgetTypeDesc(widgetName);
        // Falls back to the raw widget name when no type description is found.
        if (!StringUtils.isNotEmpty(displayName)) {
            displayName = widgetName;
        }
        error = exception == null ? "unknown" : exception.getClass().getSimpleName();
        // String.valueOf turns a null message into "null". A missing exception gives "unknown" as
        // the error and an empty message.
        String message = exception == null ? "" : String.valueOf(exception.getMessage());
        // Messages are cut to 120 characters, so a 300-character message keeps only its first 120.
        if (message.length() > 120) {
            message = message.substring(0, 120);
        }
        trackEventFull("error", "widget", "widget", position, displayName, error, message);
    }

    /**
     * 记录换肤事件，action=click，type=changeWidget。
     *
     * <p>c1=组类型，c2=皮肤名称；引导模式下 c1=引导，c2=皮肤列表引导。找不到皮肤时不上报。</p>
     *
     * @param skinStyleId  当前选中的皮肤 ID
     * @param isFromGuide  是否正在展示引导
     */
    public static void trackSkinChange(int skinStyleId, boolean isFromGuide) {
        String typeName = null;
        String skinName = null;
        if (isFromGuide) {
            typeName = GUIDE_GROUP;
            skinName = SKIN_LIST_GUIDE;
        } else {
            // An unknown style ID ends the method without reporting, unlike the guide branch,
            // which always reports.
            Universal4x2WidgetSkinRegistry.Skin skin = Universal4x2WidgetSkinRegistry.getSkinByStyleId(skinStyleId);
            if (skin != null) {
                typeName = skin.getGroup();
                Context ctx = AppContextProvider.getContext();
                skinName = ctx.getString(skin.getNameResId());
            } else {
                return;
            }
        }
        trackEventFull("click", "changeWidget", "widget", null, typeName, skinName, null);
    }

    /**
     * 底层发送方法：当前进程为应用包名对应的进程时直接上报，否则通过 WidgetMainProcessReceiver 转发。
     */
    public static void sendEvent(String action, String targetTag, String pageName,
                                 String position, String column1, String column2,
                                 String column3, boolean ext1, boolean ext2) {
        // Sends directly only when ProcessUtils reports the current process as the one named after
        // the package. Events from any other process are forwarded by broadcast with all nine
        // values.
        if (ProcessUtils.isCurrentProcess(AppContextProvider.getContext().getPackageName())) {
            AnalyticsEvent event = new AnalyticsEvent()
                    .setAction(action)
                    .setType(targetTag)
                    .setPageName(pageName)
                    .setPosition(position)
                    .setColumn1(column1)
                    .setColumn2(column2)
                    .setColumn3(column3)
                    .setRequestUid(ext1);
            // ext1 sets the request-UID flag on the event and ext2 is passed to Analytics.send;
            // both are false on every path that goes through trackEventFull.
            Analytics.send(event, ext2);
        } else {
            WidgetMainProcessReceiver.sendStatisticsBroadcast(action, targetTag, pageName, position, column1, column2, column3, ext1, ext2);
        }
    }
}
