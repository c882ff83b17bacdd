/*
 * Part of the weather server stand-in (see WeatherServer): the almanac of a day.
 * /tq-go/api/lunar/getInfo?time=<seconds> answers the solar date, the lunar date (from the Chinese
 * calendar of android.icu, which the app's JVM carries), the solar term of the day (by the usual
 * 21st-century formula), the festival, and what the day suits and does not suit (picked from the
 * date, so a day always gets the same advice).
 */
package weatherserver;

import android.icu.util.ChineseCalendar;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CalendarEndpoints implements WeatherServer.EndpointGroup {

    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** The 24 solar terms from 小寒, two a month, with their 21st-century C constants. */
    private static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};
    private static final double[] TERM_C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1,
            5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438,
            7.438, 22.36, 7.18, 21.94};

    private static final String[] ADVICE = {"祭祀", "出行", "嫁娶", "入宅", "开市", "交易", "动土", "修造",
            "纳财", "安床", "栽种", "会友", "求医", "理发", "搬家", "签约"};

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/lunar/getInfo", CalendarEndpoints::lunarInfo);
    }

    private static Object lunarInfo(ServerRequest request) {
        String time = request.param("time");
        LocalDate day;
        try {
            day = time == null ? request.day()
                    : Instant.ofEpochSecond(Long.parseLong(time.trim())).atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (NumberFormatException e) {
            day = request.day();
        }
        Date date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
        ChineseCalendar lunar = new ChineseCalendar(date);
        int lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;

        Map<String, Object> calendar = new LinkedHashMap<>();
        calendar.put("yangli", day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日 "
                + WEEK_DAYS[day.getDayOfWeek().getValue() - 1]);
        calendar.put("nongli", (leap ? "闰" : "") + LUNAR_MONTHS[lunarMonth - 1] + "月" + lunarDayName(lunarDay));
        calendar.put("jieqi", solarTerm(day));
        calendar.put("jieri", festival(day, lunar, lunarMonth, lunarDay, leap));
        List<String> yi = new ArrayList<>();
        List<String> ji = new ArrayList<>();
        int seed = (int) day.toEpochDay();
        for (int i = 0; i < ADVICE.length; i++) {
            int pick = Math.floorMod(seed * 31 + i * 17, 5);
            if (pick == 0 && yi.size() < 4) {
                yi.add(ADVICE[i]);
            } else if (pick == 1 && ji.size() < 3) {
                ji.add(ADVICE[i]);
            }
        }
        calendar.put("yi", String.join(" ", yi));
        calendar.put("ji", String.join(" ", ji));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("calendar", calendar);
        return info;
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

    /** The solar term falling on the day, or "". */
    private static String solarTerm(LocalDate day) {
        int index = (day.getMonthValue() - 1) * 2;
        int y = day.getYear() % 100;
        for (int i = index; i <= index + 1; i++) {
            // 小寒 to 雨水 fall before the year's leap day: their leap correction is the last year's.
            int leapYears = i < 4 ? (y - 1) / 4 : y / 4;
            int termDay = (int) (y * 0.2422 + TERM_C[i]) - leapYears;
            if (termDay == day.getDayOfMonth()) {
                return TERMS[i];
            }
        }
        return "";
    }

    private static String festival(LocalDate day, ChineseCalendar lunar, int lunarMonth, int lunarDay, boolean leap) {
        int md = day.getMonthValue() * 100 + day.getDayOfMonth();
        if (md == 101) {
            return "元旦";
        } else if (md == 501) {
            return "劳动节";
        } else if (md == 1001) {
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
