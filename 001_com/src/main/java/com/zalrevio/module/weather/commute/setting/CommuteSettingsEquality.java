/*
 * Decides whether a submitted settings object matches the one read back, either fully or only in
 * places and commute legs. isSameSettings adds the date info and the two switches on top of
 * isSameSpotsAndTimes. A null object on either side makes each of these comparisons false.
 */
package com.zalrevio.module.weather.commute.setting;

import com.zalrevio.module.weather.commute.model.CommuteDayOption;
import com.zalrevio.module.weather.commute.model.DTOCommute;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.model.DTOCommuteSpot;

/**
 * 通勤设置的比较工具：
 * <ul>
 *     <li>{@link #isSameSettings} - 全量比较（含日期、开关）；</li>
 *     <li>{@link #isSameSpotsAndTimes} - 只比地点和通勤信息。</li>
 * </ul>
 */
public final class CommuteSettingsEquality {

    private CommuteSettingsEquality() {
    }

    public static boolean isSameSpotsAndTimes(DTOCommuteSettings sent, DTOCommuteSettings actual) {
        return sent != null
                && actual != null
                && isSameSpot(sent.getHomePosition(), actual.getHomePosition())
                && isSameSpot(sent.getJobPosition(), actual.getJobPosition())
                && isSameCommute(sent.getGoToWork(), actual.getGoToWork())
                && isSameCommute(sent.getGetOffWork(), actual.getGetOffWork());
    }

    public static boolean isSameDateInfo(DTOCommuteSettings.DateInfo sent,
                                         DTOCommuteSettings.DateInfo actual) {
        // Date types must match exactly. Weekday lists are compared as masks, and only for the
        // custom type, so order and duplicates do not matter: [3, 1] matches [1, 3, 3].
        if (sent == null || actual == null || sent.getDateType() != actual.getDateType()) {
            return false;
        }
        return CommuteDayOption.fromProtocol(sent.getDateType()) != CommuteDayOption.CUSTOM
                || CommuteSettingHelper.weeksToMask(sent.getWeeks()) == CommuteSettingHelper.weeksToMask(actual.getWeeks());
    }

    public static boolean isSameSettings(DTOCommuteSettings sent, DTOCommuteSettings actual) {
        return sent != null
                && actual != null
                && isSameSpotsAndTimes(sent, actual)
                && isSameDateInfo(sent.getDateInfo(), actual.getDateInfo())
                && isSameSwitches(sent, actual);
    }

    public static boolean isSameCommute(DTOCommute sent, DTOCommute actual) {
        // Type and time must always match; times are compared as text, so "08:30" and "8:30"
        // differ.
        if (sent == null || actual == null
                || sent.getCommuteType() != actual.getCommuteType()
                || !sent.getTime().equals(actual.getTime())) {
            return false;
        }
        if (sent.getSourceData().isEmpty() && sent.getRouteName().isEmpty()) {
            // 发送的通勤没有路线信息时，只比较类型和时间。
            return true;
        }
        // 服务端 sourceData 为空时不再比较 sourceData，routeName 仍需一致。
        return sent.getMapType() == actual.getMapType()
                && sent.getRouteName().equals(actual.getRouteName())
                && (actual.getSourceData().isEmpty()
                || sent.getSourceData().equals(actual.getSourceData()));
    }

    public static boolean isSameSwitches(DTOCommuteSettings sent, DTOCommuteSettings actual) {
        // If the sent request leaves either switch unset, it never matches; equals then treats a
        // null actual value as different.
        return sent != null
                && actual != null
                && sent.getIndexSwitch() != null
                && sent.getPushSwitch() != null
                && sent.getIndexSwitch().equals(actual.getIndexSwitch())
                && sent.getPushSwitch().equals(actual.getPushSwitch());
    }

    private static boolean isSameSpot(DTOCommuteSpot sent, DTOCommuteSpot actual) {
        // Places match on exact name and on the pointKey built from longitude and latitude, so
        // coordinates are compared only as finely as pointKey encodes them.
        return sent != null
                && actual != null
                && sent.getName().equals(actual.getName())
                && DTOCommutePlace.pointKey(sent.getLongitude(), sent.getLatitude())
                .equals(DTOCommutePlace.pointKey(actual.getLongitude(), actual.getLatitude()));
    }
}
