/*
 * Keeps a de-duplicated list of behavior codes in preferences as a JSON array. recordBehavior
 * reads the list through getBehaviorCodeList, appends a new code and writes the list back, while
 * recordDailyActive deletes the key. All three are synchronized on the class, so a
 * read-modify-write cannot interleave with a clear.
 */
package com.zalrevio.widget.helper;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录用户当天在首页看过的内容，随天气助手请求（behaviorCodeList）上送，供服务端挑选提醒。
 * 每天首次打开应用时清空。
 */
public final class WidgetAssistantBehaviorHelper {

    private static final String KEY = "widget_assistant_behavior_codes";

    /**
     * 首页内容与上报编号。
     */
    public enum BehaviorType {
        HOME_24_HOURLY_WEATHER(1),
        HOME_15_DAILY_WEATHER(2),
        HOME_40_DAILY_WEATHER(3),
        HOME_HISTORY_YEAR_WEATHER(4);

        private final int code;

        BehaviorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private WidgetAssistantBehaviorHelper() {
    }

    public static synchronized void recordBehavior(BehaviorType type) {
        if (type == null) {
            return;
        }
        List<Integer> codes = getBehaviorCodeList();
        // Example: after recording codes 2 and then 1, the stored list is [2, 1]; recording 2
        // again writes nothing.
        if (!codes.contains(type.getCode())) {
            codes.add(type.getCode());
            PrefsHelper.getInstance().saveString(KEY, JsonUtils.toJson(codes));
        }
    }

    public static void reportBehavior(BehaviorType type) {
        recordBehavior(type);
    }

    /**
     * 新的一天开始：清空昨天的记录。
     */
    public static synchronized void recordDailyActive() {
        PrefsHelper.getInstance().remove(KEY);
    }

    public static synchronized List<Integer> getBehaviorCodeList() {
        String json = PrefsHelper.getInstance().getString(KEY, "");
        List<Integer> stored = StringUtils.isNotEmpty(json) ? JsonUtils.fromJsonList(json, Integer.class) : null;
        // Returns a new mutable list on every call, so callers may add to it without changing what
        // is stored until it is saved.
        return stored == null ? new ArrayList<>() : new ArrayList<>(stored);
    }
}
