/*
 * Keeps a fixed catalogue of 4x2 widget skins, each with a style id, name and description string
 * resources and a group, and works out which of them callers may see and how they are grouped.
 * getSkinsByGroupWithRecommend calls getSkinsByGroup, which calls getSupportedSkins, which calls
 * getAvailableSkins, which reads the platform skin-change switch and passes it to resolveSkins.
 * Nothing is cached. Each call reads the switch again and builds new unmodifiable collections, so
 * results follow the switch as it changes. With the switch off, only DEFAULT_CLOCK is ever
 * exposed.
 */
package com.zalrevio.widget.universal.widget4x2.config;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用4x2挂件皮肤注册表
 * <p>
 * 统一管理皮肤展示顺序、对应样式 id、名称、描述、分组以及是否支持背景模式等属性
 */
public final class Universal4x2WidgetSkinRegistry {

    /**
     * 皮肤分组常量
     * <p>
     * 包含“推荐”虚拟分组与按业务分类的真实分组
     */
    public interface SkinGroup {
        /**
         * RECOMMEND is never a Skin's own group. It is a virtual key that getSkinsByGroup puts
         * first. The other values become map keys, so changing a string changes the key callers
         * look up.
         */
        String RECOMMEND = "推荐";
        String WEATHER = "天气预报";
        String TRAVEL = "出行必备";
        String OUTDOOR = "户外休闲";
        String SEASONAL = "时令美景";
    }

    private static final String TAG = "Universal4x2WidgetSkinRegistry";
    /**
     * No Skin has style id 0. isValidStyleId still treats the literal 0 as valid, which matches
     * this value.
     */
    public static final int DEFAULT_STYLE_ID = 0;

    /**
     * This order is the display order and does not follow style id order: COMMUTE (id 4) comes
     * second. resolveSkins returns this list as is, so it must stay unmodifiable. A skin left out
     * of it is never available, even if isSupportedStyle lists it.
     */
    private static final List<Skin> ALL_SKINS = Collections.unmodifiableList(Arrays.asList(
            Skin.DEFAULT_CLOCK,
            Skin.COMMUTE,
            Skin.SIMPLE_RAIN_ALERT,
            Skin.HOURLY,
            Skin.SIMPLE_HOURLY,
            Skin.SCENIC_MULTI_DAY,
            Skin.SIMPLE_MULTI_DAY,
            Skin.SCENIC_WEATHER,
            Skin.TODAY_MULTI_DAY,
            Skin.GUOFENG_REALTIME,
            Skin.TEMPERATURE_TREND,
            Skin.DOUBLE_CITY_LEGACY,
            Skin.MULTI_CITY,
            Skin.WEATHER_ASSISTANT,
            Skin.TRAVEL_ADVICE,
            Skin.AIR_QUALITY_FORECAST,
            Skin.AIR_QUALITY_DETAIL,
            Skin.LIFE_INDEX,
            Skin.FISHING_FORECAST,
            Skin.STARRY_FORECAST,
            Skin.RED_LEAF_A,
            Skin.RED_LEAF_B,
            Skin.RED_LEAF_C,
            Skin.SKIING_A,
            Skin.SKIING_B,
            Skin.SKIING_C
    ));

    /**
     * 皮肤枚举
     * <p>
     * 每个枚举项都保存该皮肤的唯一样式 id、资源名称、展示描述与所属分组
     */
    public enum Skin {
        /**
         * getSkinByStyleId returns the first constant whose id matches, so ids must stay unique. A
         * duplicate would hide the later constant from every lookup.
         */
        DEFAULT_CLOCK(1, R.string.universal_widget_skin_default_clock,
                R.string.universal_widget_skin_default_clock_desc,
                SkinGroup.WEATHER),
        SCENIC_MULTI_DAY(2, R.string.universal_widget_skin_scenic_multi_day,
                R.string.universal_widget_skin_scenic_multi_day_desc,
                SkinGroup.WEATHER),
        SIMPLE_MULTI_DAY(3, R.string.universal_widget_skin_simple_multi_day,
                R.string.universal_widget_skin_simple_multi_day_desc,
                SkinGroup.WEATHER),
        COMMUTE(4, R.string.universal_widget_skin_commute,
                R.string.universal_widget_skin_commute_desc,
                SkinGroup.TRAVEL),
        HOURLY(5, R.string.universal_widget_skin_hourly,
                R.string.universal_widget_skin_hourly_desc,
                SkinGroup.WEATHER),
        LIFE_INDEX(6, R.string.universal_widget_skin_life_index,
                R.string.universal_widget_skin_life_index_desc,
                SkinGroup.TRAVEL),
        SIMPLE_RAIN_ALERT(7, R.string.universal_widget_skin_simple_rain_alert,
                R.string.universal_widget_skin_simple_rain_alert_desc,
                SkinGroup.WEATHER),
        TEMPERATURE_TREND(8, R.string.universal_widget_skin_temperature_trend,
                R.string.universal_widget_skin_temperature_trend_desc,
                SkinGroup.WEATHER),
        MULTI_CITY(9, R.string.universal_widget_skin_multi_city,
                R.string.universal_widget_skin_multi_city_desc,
                SkinGroup.TRAVEL),
        AIR_QUALITY_DETAIL(10, R.string.universal_widget_skin_air_quality_detail,
                R.string.universal_widget_skin_air_quality_detail_desc,
                SkinGroup.TRAVEL),
        TODAY_MULTI_DAY(11, R.string.universal_widget_skin_today_multi_day,
                R.string.universal_widget_skin_today_multi_day_desc,
                SkinGroup.WEATHER),
        SCENIC_WEATHER(12, R.string.universal_widget_skin_scenic_weather,
                R.string.universal_widget_skin_scenic_weather_desc,
                SkinGroup.WEATHER),
        AIR_QUALITY_FORECAST(13, R.string.universal_widget_skin_air_quality_forecast,
                R.string.universal_widget_skin_air_quality_forecast_desc,
                SkinGroup.TRAVEL),
        SIMPLE_HOURLY(14, R.string.universal_widget_skin_simple_hourly,
                R.string.universal_widget_skin_simple_hourly_desc,
                SkinGroup.WEATHER),
        GUOFENG_REALTIME(15, R.string.universal_widget_skin_guofeng_realtime,
                R.string.universal_widget_skin_guofeng_realtime_desc,
                SkinGroup.WEATHER),
        WEATHER_ASSISTANT(16, R.string.widget_4x2_assistant,
                R.string.universal_widget_skin_weather_assistant_desc,
                SkinGroup.TRAVEL),
        TRAVEL_ADVICE(17, R.string.universal_widget_skin_travel_advice,
                R.string.universal_widget_skin_travel_advice_desc,
                SkinGroup.TRAVEL),
        DOUBLE_CITY_LEGACY(18, R.string.universal_widget_skin_double_city_legacy,
                R.string.universal_widget_skin_double_city_legacy_desc,
                SkinGroup.TRAVEL),
        FISHING_FORECAST(19, R.string.universal_widget_skin_fishing_forecast,
                R.string.universal_widget_skin_fishing_forecast_desc,
                SkinGroup.OUTDOOR),
        STARRY_FORECAST(20, R.string.universal_widget_skin_starry_forecast,
                R.string.universal_widget_skin_starry_forecast_desc,
                SkinGroup.OUTDOOR),
        RED_LEAF_A(21, R.string.universal_widget_skin_red_leaf_a,
                R.string.universal_widget_skin_red_leaf_a_desc,
                SkinGroup.SEASONAL),
        RED_LEAF_B(22, R.string.universal_widget_skin_red_leaf_b,
                R.string.universal_widget_skin_red_leaf_b_desc,
                SkinGroup.SEASONAL),
        RED_LEAF_C(23, R.string.universal_widget_skin_red_leaf_c,
                R.string.universal_widget_skin_red_leaf_c_desc,
                SkinGroup.SEASONAL),
        SKIING_A(24, R.string.universal_widget_skin_skiing_a,
                R.string.universal_widget_skin_skiing_a_desc,
                SkinGroup.SEASONAL),
        SKIING_B(25, R.string.universal_widget_skin_skiing_b,
                R.string.universal_widget_skin_skiing_b_desc,
                SkinGroup.SEASONAL),
        SKIING_C(26, R.string.universal_widget_skin_skiing_c,
                R.string.universal_widget_skin_skiing_c_desc,
                SkinGroup.SEASONAL);

        private final int mStyleId;
        @StringRes
        private final int mNameResId;
        @StringRes
        private final int mDescResId;
        private final String mGroup;

        Skin(int styleId, @StringRes int nameResId, @StringRes int descResId,
                String group) {
            mStyleId = styleId;
            mNameResId = nameResId;
            mDescResId = descResId;
            mGroup = group;
        }

        /**
         * 获取皮肤描述信息的资源 id。
         *
         * @return string 资源 id
         */
        @StringRes
        public int getDescResId() {
            return mDescResId;
        }

        /**
         * 获取当前皮肤的分组名称，供皮肤按分类分组使用
         *
         * @return 分组名称
         */
        public String getGroup() {
            return mGroup;
        }

        /**
         * 获取皮肤名称的资源 id。
         *
         * @return string 资源 id
         */
        @StringRes
        public int getNameResId() {
            return mNameResId;
        }

        /**
         * 获取当前皮肤枚举对应的稳定样式 id。
         *
         * @return styleId
         */
        public int getStyleId() {
            return mStyleId;
        }

        /**
         * True only for DOUBLE_CITY_LEGACY (id 18).
         */
        public boolean isLegacyDoubleCity() {
            return this == DOUBLE_CITY_LEGACY;
        }

        /**
         * 判断当前皮肤是否为多城市样式
         *
         * @return true 表示为多城市样式
         */
        public boolean isMultiCity() {
            return this == MULTI_CITY;
        }

        /**
         * 判断当前皮肤是否支持背景模式与透明度调整，仅默认时钟与旧版双城市皮肤开放此能力。
         *
         * @return true 表示支持背景模式与透明度调整
         */
        public boolean supportsTransparency() {
            // supportsTransparency and supportsVoice now check the same two constants but are
            // separate checks. Changing one does not change the other.
            return this == DEFAULT_CLOCK || this == DOUBLE_CITY_LEGACY;
        }

        /**
         * 判断当前皮肤是否支持语音播报。
         * <p>
         * 仅默认时钟（styleId=1）与旧版双城市（styleId=18）支持。
         *
         * @return true 表示当前皮肤支持语音播报
         */
        public boolean supportsVoice() {
            return this == DEFAULT_CLOCK || this == DOUBLE_CITY_LEGACY;
        }
    }

    private Universal4x2WidgetSkinRegistry() {
    }

    /**
     * 判断传入样式 id 是否属于当前真实可用皮肤
     * <p>
     * Skin Change 开关开启时始终对外展示全部皮肤
     *
     * @param styleId 样式 id
     * @return 是否可用
     */
    public static boolean isAvailable(int styleId) {
        // An unknown id gives a null skin, and contains(null) on these lists returns false rather
        // than throwing. Example: with the switch off, styleId 4 is checked against
        // [DEFAULT_CLOCK] and returns false. Every call also logs through getAvailableSkins.
        return getAvailableSkins().contains(getSkinByStyleId(styleId));
    }

    /**
     * 获取当前真实可用皮肤数量
     *
     * @return 可用皮肤数量
     */
    public static int getAvailableSkinCount() {
        // Gives 26 when skin change is on and 1 when it is off.
        return getAvailableSkins().size();
    }

    /**
     * 根据开关状态判断当前可见皮肤列表
     *
     * @return 当前应对外暴露的皮肤列表
     */
    public static List<Skin> getAvailableSkins() {
        boolean skinChangeEnabled = isSkinChangeEnabled();
        // Because of the && short-circuit, the commute flag is only queried when skin change is
        // on.
        boolean commuteEnabled = skinChangeEnabled && com.zalrevio.module.MainServiceProxy.isCommuteEnabled();
        List<Skin> result = resolveSkins(skinChangeEnabled, commuteEnabled);
        Trace.d(TAG, "getAvailableSkins：换肤开放=" + skinChangeEnabled
                + "，通勤开放=" + commuteEnabled + "，可用皮肤数=" + result.size());
        return result;
    }

    /**
     * 根据 Skin Change 与通勤开关解析当前可用皮肤列表
     * <p>
     * 当前规则为：
     * <ul>
     *     <li>Skin Change 开关开启时始终对外展示全部皮肤</li>
     *     <li>Skin Change 关闭时仅保留默认皮肤（styleId=1）</li>
     * </ul>
     *
     * @param skinChangeEnabled 换肤开关的当前状态
     * @param commuteEnabled    通勤开关的当前状态，当前未参与判断
     * @return 当前应对外暴露的皮肤列表
     */
    public static List<Skin> resolveSkins(boolean skinChangeEnabled, boolean commuteEnabled) {
        // singletonList is immutable, like ALL_SKINS, so callers get a read-only list in both
        // branches.
        if (!skinChangeEnabled) {
            return Collections.singletonList(Skin.DEFAULT_CLOCK);
        }
        return ALL_SKINS;
    }

    /**
     * 获取分组后的皮肤列表：首组为包含全部支持皮肤的推荐组，其余按皮肤所属分组排列
     *
     * @return 分组后的皮肤列表
     */
    public static Map<String, List<Skin>> getSkinsByGroup() {
        // The recommend group gets a copy of every supported skin, and each skin is then added to
        // its own group as well, so every skin appears twice. Groups keep the order in which they
        // first appear in ALL_SKINS: 推荐, 天气预报, 出行必备, 户外休闲, 时令美景. With the switch off, the map is
        // only 推荐 and 天气预报, each holding [DEFAULT_CLOCK].
        List<Skin> skins = getSupportedSkins();
        Map<String, List<Skin>> groups = new LinkedHashMap<>();
        groups.put(SkinGroup.RECOMMEND, new ArrayList<>(skins));
        for (Skin skin : skins) {
            String group = skin.getGroup();
            List<Skin> groupSkins = groups.get(group);
            // A skin whose group equals RECOMMEND would be appended to the recommend list a second
            // time here, so no Skin may use that group.
            if (groupSkins == null) {
                groupSkins = new ArrayList<>();
                groups.put(group, groupSkins);
            }
            groupSkins.add(skin);
        }
        // setValue during entry iteration does not change the map's structure, so replacing each
        // list with a read-only view here is allowed.
        for (Map.Entry<String, List<Skin>> entry : groups.entrySet()) {
            entry.setValue(Collections.unmodifiableList(entry.getValue()));
        }
        return Collections.unmodifiableMap(groups);
    }

    /**
     * 获取当前版本真实支持切换的皮肤列表。
     * <p>
     * 即当前可用皮肤中经 isSupportedStyle 过滤后的部分。
     *
     * @return 当前真实支持的皮肤列表
     */
    public static List<Skin> getSupportedSkins() {
        // Keeps the order of getAvailableSkins and drops any skin that isSupportedStyle rejects.
        List<Skin> result = new ArrayList<>();
        for (Skin skin : getAvailableSkins()) {
            if (isSupportedStyle(skin.getStyleId())) {
                result.add(skin);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * 得到以推荐组开头、其后为各分组的皮肤列表
     * 推荐组内顺序按 recommendStyleOrder 指定，不存在的 styleId 跳过；未在排序中的皮肤仍保留在推荐组末尾。
     * recommendStyleOrder 为 null 或空时，直接返回 getSkinsByGroup 的结果。
     *
     * @param recommendStyleOrder 推荐皮肤 styleId 顺序，可为 null 或空
     * @return 保持插入顺序的分组 Map
     */
    public static Map<String, List<Skin>> getSkinsByGroupWithRecommend(@Nullable List<Integer> recommendStyleOrder) {
        // groups is unmodifiable, so a new LinkedHashMap is built. The sorted recommend list goes
        // in first so it keeps first position.
        Map<String, List<Skin>> groups = getSkinsByGroup();
        if (recommendStyleOrder == null || recommendStyleOrder.isEmpty()) {
            return groups;
        }
        Map<String, List<Skin>> result = new LinkedHashMap<>();
        List<Skin> recommend = groups.get(SkinGroup.RECOMMEND);
        result.put(SkinGroup.RECOMMEND, sortByRecommendOrder(recommend, recommendStyleOrder));
        for (Map.Entry<String, List<Skin>> e : groups.entrySet()) {
            // Skipping the recommend entry stops the unsorted list from overwriting the sorted
            // one. The other lists are reused as they are, since they are already read-only.
            if (!SkinGroup.RECOMMEND.equals(e.getKey())) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * 按 styleId 查找皮肤枚举。
     *
     * @param styleId 稳定样式 id
     * @return 命中的皮肤枚举，未命中时返回 null
     */
    @Nullable
    public static Skin getSkinByStyleId(int styleId) {
        // A linear scan over values(), so unknown ids, including 0, end in null rather than an
        // exception.
        for (Skin skin : Skin.values()) {
            if (skin.getStyleId() == styleId) {
                return skin;
            }
        }
        return null;
    }

    /**
     * 判断当前样式 id 是否属于真实已支持皮肤。
     *
     * @param styleId 稳定样式 id
     * @return true 表示当前版本可实际切换到该皮肤
     */
    public static boolean isSupportedStyle(int styleId) {
        Skin skin = getSkinByStyleId(styleId);
        // An allow-list that now names every constant. A new Skin must also be added here, or
        // getSupportedSkins filters it out. A null skin from an unknown id fails every comparison
        // and gives false.
        return skin == Skin.DEFAULT_CLOCK
                || skin == Skin.SCENIC_MULTI_DAY
                || skin == Skin.SIMPLE_MULTI_DAY
                || skin == Skin.COMMUTE
                || skin == Skin.HOURLY
                || skin == Skin.SIMPLE_HOURLY
                || skin == Skin.LIFE_INDEX
                || skin == Skin.SIMPLE_RAIN_ALERT
                || skin == Skin.TEMPERATURE_TREND
                || skin == Skin.MULTI_CITY
                || skin == Skin.AIR_QUALITY_DETAIL
                || skin == Skin.TODAY_MULTI_DAY
                || skin == Skin.SCENIC_WEATHER
                || skin == Skin.AIR_QUALITY_FORECAST
                || skin == Skin.GUOFENG_REALTIME
                || skin == Skin.WEATHER_ASSISTANT
                || skin == Skin.TRAVEL_ADVICE
                || skin == Skin.DOUBLE_CITY_LEGACY
                || skin == Skin.FISHING_FORECAST
                || skin == Skin.STARRY_FORECAST
                || skin == Skin.RED_LEAF_A
                || skin == Skin.RED_LEAF_B
                || skin == Skin.RED_LEAF_C
                || skin == Skin.SKIING_A
                || skin == Skin.SKIING_B
                || skin == Skin.SKIING_C;
    }

    /**
     * 判断当前皮肤功能开关是否开启
     *
     * @return true 表示开关开启
     */
    public static boolean isSkinChangeEnabled() {
        return TQPlatform.isSkinChangeEnabled();
    }

    /**
     * 判断当前 styleId 是否合法
     * <p>
     * 0 或任一皮肤的 styleId 均视为合法，与开关及可用性无关
     *
     * @param styleId 样式 id，可为 null
     * @return true 表示 styleId 可识别
     */
    public static boolean isValidStyleId(@Nullable Integer styleId) {
        // The null check runs first, so unboxing never sees null. Example: 0 gives true, 18 gives
        // true, and 27 gives false because no skin has that id.
        return styleId != null && (styleId == 0 || getSkinByStyleId(styleId) != null);
    }

    /**
     * 将皮肤列表按指定的推荐 styleId 顺序重排。
     * recommendStyleOrder 中的 styleId 保持顺序；不在列表中的皮肤按原有顺序附在末尾；
     * 重复或无效 styleId 忽略。
     *
     * @param localSkins          本地可用皮肤列表
     * @param recommendStyleOrder 推荐皮肤 styleId 顺序，可为 null
     * @return 新列表；recommendStyleOrder 为空时直接返回 localSkins
     */
    public static List<Skin> sortByRecommendOrder(List<Skin> localSkins, @Nullable List<Integer> recommendStyleOrder) {
        if (recommendStyleOrder == null || recommendStyleOrder.isEmpty()) {
            // Returns the same list instance, not a copy.
            return localSkins;
        }
        // Example: localSkins [DEFAULT_CLOCK(1), COMMUTE(4), HOURLY(5)] with order [5, 99, 5,
        // null, 1]. 5 places HOURLY, 99 matches no skin, the second 5 and the null are skipped,
        // and 1 places DEFAULT_CLOCK. The tail then adds COMMUTE, giving [HOURLY, DEFAULT_CLOCK,
        // COMMUTE].
        List<Skin> result = new ArrayList<>(localSkins.size());
        Set<Integer> added = new HashSet<>();
        for (Integer styleId : recommendStyleOrder) {
            // Set.add returns false for a repeat, so only the first occurrence of an id counts.
            // Ids with no local skin are still recorded, but the tail loop only checks local
            // skins, so those ids have no effect.
            if (styleId == null || !added.add(styleId)) {
                continue;
            }
            Skin skin = getSkinByStyleId(styleId);
            if (skin != null && localSkins.contains(skin)) {
                result.add(skin);
            }
        }
        for (Skin skin : localSkins) {
            // Every local skin whose id is in added was placed by the first loop, so this tail
            // adds exactly the skins not yet placed and never duplicates one.
            if (!added.contains(skin.getStyleId())) {
                result.add(skin);
            }
        }
        return Collections.unmodifiableList(result);
    }

}
