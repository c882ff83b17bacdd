/*
 * Converts between commute domain objects and CommuteSetupDraft, builds parts of a settings
 * request, and converts between HH:mm text, minutes of the day and weekday masks. Every method is
 * static and keeps no state. Draft filling goes through the private applyPlace and applyTime,
 * which skip invalid places and unparseable times so that the draft's existing values remain. The
 * package-private helpers at the end build the analytics events and journey labels that
 * CommuteManageActivity uses.
 */
package com.zalrevio.module.weather.commute.setting;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.galdetix.push.common.client.PushClientType;
import com.zalrevio.module.weather.commute.model.CommuteDayOption;
import com.zalrevio.module.weather.commute.model.CommuteSetupDraft;
import com.zalrevio.module.weather.commute.model.DTOCommute;
import com.zalrevio.module.weather.commute.model.DTOCommuteDetailResult;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.model.DTOCommuteSpot;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.notification.push.PushRegistrationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通勤设置助手（轻量工具）
 *
 * 职责：领域模型（{@link DTOCommute}/{@link DTOCommuteSettings}）↔ 草稿
 * （{@link CommuteSetupDraft}）之间的相互转换，以及提交体拼装、时间格式与
 * 星期掩码换算。本身 **无状态** ——只做转换、不保存进度，也不持有 UI 流程。
 */
public final class CommuteSettingHelper {

    private CommuteSettingHelper() {
        // 工具类，禁止实例化
    }

    // ─────────────────────── 提交拼装 ───────────────────────

    /**
     * 挂载设备推送标识到提交体。优先 JPush 的注册 ID，为空时回退
     * {@link PushRegistrationManager#getRegistrationId()}；都为空则不设置。
     */
    public static void attachRegisterId(Context context, DTOCommuteSettings request) {
        // With a null request or context, or when neither source yields an ID, the request is left
        // unchanged.
        if (request == null || context == null) {
            return;
        }
        PushRegistrationManager pushManager = PushRegistrationManager.getInstance();
        String registerId = pushManager.fetchRegistrationId(context, PushClientType.JPUSH);
        if (TextUtils.isEmpty(registerId)) {
            registerId = pushManager.getRegistrationId();
        }
        if (!TextUtils.isEmpty(registerId)) {
            request.setRegisterId(registerId);
        }
    }

    /**
     * 构造出门日 DateInfo。
     * <pre>
     * - option == CUSTOM：附带由 customMask 换算的 weeks
     * - 其它选项：只设置 dateType
     * - option=CUSTOM 但 customMask=0：非法组合，直接返回 null
     * </pre>
     *
     * @param option     出门日选项
     * @param customMask 自定义日掩码，仅在 option=CUSTOM 时有意义
     * @return 构造好的 DateInfo；option 为 null，或 option=CUSTOM 且 mask 为空时返回 null
     */
    public static DTOCommuteSettings.DateInfo buildDateInfo(CommuteDayOption option, int customMask) {
        if (option == null) {
            return null;
        }
        if (option == CommuteDayOption.CUSTOM && customMask == 0) {
            return null;
        }
        DTOCommuteSettings.DateInfo dateInfo = new DTOCommuteSettings.DateInfo();
        dateInfo.setDateType(option.toProtocol());
        // Weeks are attached only for CUSTOM; for example, mask 5 gives weeks [1, 3].
        if (option == CommuteDayOption.CUSTOM) {
            dateInfo.setWeeks(maskToWeeks(customMask));
        }
        return dateInfo;
    }

    /**
     * 地点带坐标时转换为 {@link DTOCommuteSpot}，否则返回 null。
     */
    public static DTOCommuteSpot toSpot(DTOCommutePlace place) {
        return (place == null || !place.hasCoordinate()) ? null : DTOCommuteSpot.from(place);
    }

    /**
     * Returns null for a null mode or provider, or for a negative time. The route is always set to
     * null. Route name, source data and fingerprint are copied only from a valid option with
     * non-empty source data, so any other option sends just the mode, time and map type.
     */
    public static DTOCommute buildCommute(TravelMode mode, int clockMinutes,
                                          RouteProvider provider,
                                          DTOCommuteRouteOption routeOption) {
        if (mode == null || clockMinutes < 0 || provider == null) {
            return null;
        }
        DTOCommute commute = new DTOCommute();
        commute.setCommuteType(mode.toProtocol());
        commute.setTime(formatMinutes(clockMinutes));
        commute.setRoute(null);
        commute.setMapType(provider.toMapType());
        if (DTOBaseModel.isValidate(routeOption) && !routeOption.getSourceData().isEmpty()) {
            commute.setRouteName(routeOption.getSummary());
            commute.setSourceData(routeOption.getSourceData());
            commute.setFingerprint(routeOption.getFingerprint());
        }
        return commute;
    }

    /**
     * 开关口径：{@code 1}=开启 / {@code 2}=关闭。这里提供布尔 → flag 的换算。
     */
    public static int boolToFlag(boolean checked) {
        return checked ? 1 : 2;
    }

    /**
     * flag → 布尔：只有明确为 {@code 2} 时视为关闭，null 视为开启。
     */
    public static boolean flagToBool(Integer flag) {
        // Only an exact 2 means off; null, 1 or any other value such as 0 or 3 counts as on.
        return flag == null || flag != 2;
    }

    //—————————————————— 回灌草稿

    /** 由 DTOCommute 回灌草稿：起终点、出行方式，以及本程与对向行程的时间。 */
    public static CommuteSetupDraft draftFromCommute(DTOCommute commuteInfo, int selectedCommuteType,
                                                     DTOCommute returnCommuteInfo) {
        CommuteSetupDraft draft = new CommuteSetupDraft();
        // A null commuteInfo yields an empty draft, even when returnCommuteInfo is present.
        if (commuteInfo == null) {
            return draft;
        }
        // For a returning journey, the route's origin fills the company slot (home = false) and
        // its destination fills the home slot; an outbound journey does the reverse.
        boolean returnDirection = DTOCommuteDetailResult.Journey.isReturning(selectedCommuteType);
        DTOCommute.Route route = commuteInfo.getRoute();
        if (route != null) {
            applyPlace(draft, !returnDirection, route.getOrigin());
            applyPlace(draft, returnDirection, route.getDestination());
        }
        TravelMode travelMode = TravelMode.fromProtocol(commuteInfo.getCommuteType());
        if (travelMode != null) {
            draft.setMode(travelMode);
        }
        // commuteInfo's time goes to its own direction and returnCommuteInfo's time to the
        // opposite one. A null or unparseable time leaves that slot untouched.
        applyTime(draft, returnDirection, commuteInfo);
        applyTime(draft, !returnDirection, returnCommuteInfo);
        return draft;
    }

    /** DTOCommuteSettings 的家/公司坐标写入草稿。 */
    public static CommuteSetupDraft draftFromSettings(DTOCommuteSettings settings) {
        CommuteSetupDraft draft = new CommuteSetupDraft();
        if (settings != null) {
            applyPlace(draft, true, settings.getHomePosition());
            applyPlace(draft, false, settings.getJobPosition());
        }
        return draft;
    }

    // ─────────────────────── 草稿回灌路由 ───────────────────────

    private static void applyPlace(CommuteSetupDraft draft, boolean home, DTOCommuteSpot place) {
        if (!DTOBaseModel.isValidate(place)) {
            return;
        }
        // The spot's name is used for both of the first two constructor arguments. The new place
        // is stored only if it also passes validation.
        DTOCommutePlace commutePlace = new DTOCommutePlace(place.getName(), place.getName(), place.getLatitude(), place.getLongitude(), "", false);
        if (DTOBaseModel.isValidate(commutePlace)) {
            draft.setPlace(home, commutePlace);
        }
    }

    private static void applyTime(CommuteSetupDraft draft, boolean returnDirection, DTOCommute commute) {
        int minutes = commute == null ? -1 : parseMinutes(commute.getTime());
        if (minutes >= 0) {
            draft.setTimeMinutes(returnDirection, minutes);
        }
    }

    // ─────────────────────── 格式换算 ───────────────────────

    /** "HH:mm" → 0～1439 分钟；解析失败返回 -1。 */
    public static int parseMinutes(String hhmm) {
        if (hhmm == null || hhmm.isEmpty()) {
            return -1;
        }
        // split <= 0 rejects both a missing colon and an empty hour part such as ":30".
        int split = hhmm.indexOf(':');
        if (split <= 0) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(hhmm.substring(0, split));
            int minute = Integer.parseInt(hhmm.substring(split + 1));
            // Only the total is range-checked: "07:05" gives 7 * 60 + 5 = 425, while "24:00" gives
            // 1440 and returns -1.
            int minutes = hour * 60 + minute;
            return (minutes >= 0 && minutes < 1440) ? minutes : -1;
        } catch (NumberFormatException ignore) {
            return -1;
        }
    }

    /** 分钟 → "HH:mm"（两位 0 填充）；负数返回空串。 */
    public static String formatMinutes(int minutes) {
        if (minutes < 0) {
            return "";
        }
        // Example: 425 gives "07:05", the inverse of parseMinutes for values from 0 to 1439.
        return String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60);
    }

    // ─────────────────────── 掩码 ↔ weeks ───────────────────────

    /** 位掩码（bit0=周一...bit6=周日）→ weeks 数字列表（1=周一...7=周日），升序。 */
    public static List<Integer> maskToWeeks(int mask) {
        List<Integer> weeks = new ArrayList<>();
        // Example: mask 65 (bits 0 and 6) gives [1, 7], Monday and Sunday. Bits above 6 are
        // ignored.
        for (int i = 0; i < 7; i++) {
            if ((mask & (1 << i)) != 0) {
                weeks.add(i + 1);
            }
        }
        return weeks;
    }

    /**
     * weeks 数字列表（1=周一...7=周日）→ 位掩码（bit0=周一）；越界值忽略。
     */
    public static int weeksToMask(List<Integer> dateInfoWeeks) {
        int mask = 0;
        if (dateInfoWeeks == null) {
            return mask;
        }
        // Duplicates set the same bit only once, so [1, 1, 3] gives 5. Null entries and values
        // outside 1..7 are skipped.
        for (Integer w : dateInfoWeeks) {
            if (w != null && w >= 1 && w <= 7) {
                mask |= (1 << (w - 1));   // weekIndex = weekNumber - 1
            }
        }
        return mask;
    }

    /**
     * Every event from this page carries the commuteSettingPage name; the action and slotId vary
     * by control.
     */
    static AnalyticsEvent buildEvent(String action, String slotId) {
        return new AnalyticsEvent()
                .setAction(action)
                .setType(slotId)
                .setPage("commuteSettingPage");
    }

    static String travelModeName(TravelMode mode) {
        // Transit gets its own label here instead of mode.label().
        return mode == TravelMode.TRANSIT ? "公交" : mode.label();
    }

    /**
     * false is the outbound (上班) journey and true is the return (下班), matching the isReturnJourney
     * flags used in CommuteManageActivity.
     */
    static String journeyName(boolean returning) {
        return returning ? "下班" : "上班";
    }
}
