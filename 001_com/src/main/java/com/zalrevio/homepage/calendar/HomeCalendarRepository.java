package com.zalrevio.homepage.calendar;

import android.icu.util.ChineseCalendar;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOCalendarInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.schedulers.Schedulers;

/**
 * The almanac of a day for the home life-index card. {@link #getCalendar(long)} gives the server's
 * almanac once it has been fetched (it starts the fetch the first time a day is asked for and
 * keeps the answer in the cache store); {@link #getFallbackCalendar(long)} computes what can be
 * computed on the phone: the date, the lunar date and the festivals.
 */
public final class HomeCalendarRepository {

    private static final String TAG = "HomeCalendarRepository";
    private static final String CACHE_KEY_PREFIX = "home_calendar_";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private static final Set<String> requested = ConcurrentHashMap.newKeySet();

    private HomeCalendarRepository() {
    }

    private static String dayKey(long timeMill) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(timeMill);
    }

    /**
     * The server's almanac of the day, or null until it has been fetched.
     */
    public static DTOCalendarInfo.DTOCalendar getCalendar(long timeMill) {
        String key = CACHE_KEY_PREFIX + dayKey(timeMill);
        DTOCalendarInfo info = CacheStore.get(key, DTOCalendarInfo.class);
        if (DTOBaseModel.isValidate(info)) {
            return info.getCalendar();
        }
        if (requested.add(key)) {
            RequestApiFactory.getRequestApi().getCalendarInfo(timeMill / 1000L)
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {
                        if (DTOBaseModel.isValidate(result)) {
                            CacheStore.put(key, result);
                        } else {
                            requested.remove(key);
                        }
                    }, throwable -> {
                        requested.remove(key);
                        Trace.e(TAG, "calendar of " + key + " failed: " + throwable.getMessage());
                    });
        }
        return null;
    }

    /**
     * The almanac computed on the phone: solar date with week day, lunar date ("腊月初八") and the
     * festival of the day; no solar term or advice.
     */
    public static DTOCalendarInfo.DTOCalendar getFallbackCalendar(long timeMill) {
        Calendar solar = Calendar.getInstance();
        solar.setTimeInMillis(timeMill);
        ChineseCalendar lunar = new ChineseCalendar(solar.getTime());
        int lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;

        DTOCalendarInfo.DTOCalendar calendar = new DTOCalendarInfo.DTOCalendar();
        calendar.yangli = (solar.get(Calendar.MONTH) + 1) + "月" + solar.get(Calendar.DAY_OF_MONTH) + "日 "
                + WEEK_DAYS[solar.get(Calendar.DAY_OF_WEEK) - 1];
        calendar.nongli = (leap ? "闰" : "") + LUNAR_MONTHS[lunarMonth - 1] + "月" + lunarDayName(lunarDay);
        calendar.jieri = festival(solar, lunar, lunarMonth, lunarDay, leap);
        return calendar;
    }

    private static String lunarDayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return LUNAR_DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }

    private static String festival(Calendar solar, ChineseCalendar lunar, int lunarMonth, int lunarDay, boolean leap) {
        int month = solar.get(Calendar.MONTH) + 1;
        int day = solar.get(Calendar.DAY_OF_MONTH);
        if (month == 1 && day == 1) {
            return "元旦";
        } else if (month == 5 && day == 1) {
            return "劳动节";
        } else if (month == 10 && day == 1) {
            return "国庆节";
        }
        if (leap) {
            return "";
        }
        if (lunarMonth == 12 && lunarDay == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
            return "除夕";
        }
        switch (lunarMonth * 100 + lunarDay) {
            case 101:
                return "春节";
            case 115:
                return "元宵节";
            case 505:
                return "端午节";
            case 707:
                return "七夕";
            case 815:
                return "中秋节";
            case 909:
                return "重阳节";
            case 1208:
                return "腊八节";
            default:
                return "";
        }
    }
}
