/*
 * Part of the weather server stand-in (see WeatherServer): what the 15-day, 40-day, life-index,
 * life-service, AQI and history screens derive from a city's Climate (the same weather the home
 * page gets): the city's climate from the request, day keys and labels, sunrise and sunset, the
 * solar terms and fixed festivals of a date, and a day's indices.
 */
package weatherserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

final class ModuleWeather {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** The 24 solar terms by their usual (month, day), January first. */
    private static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    private static final int[][] TERM_DAYS = {{1, 6}, {1, 20}, {2, 4}, {2, 19}, {3, 6}, {3, 21}, {4, 5}, {4, 20}, {5, 6}, {5, 21},
            {6, 6}, {6, 21}, {7, 7}, {7, 23}, {8, 8}, {8, 23}, {9, 8}, {9, 23}, {10, 8}, {10, 23}, {11, 7}, {11, 22}, {12, 7}, {12, 22}};

    private ModuleWeather() {
    }

    /**
     * The city of the request (areaId or area_id, areaType or area_type), or null without one.
     */
    static Climate climateOf(ServerRequest request) {
        int areaId = areaIdOf(request);
        return areaId <= 0 ? null : new Climate(areaId * 10 + request.intParam(2, "areaType", "area_type"));
    }

    static int areaIdOf(ServerRequest request) {
        return request.intParam(0, "areaId", "area_id");
    }

    static long startMillis(LocalDate date) {
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long startSeconds(LocalDate date) {
        return startMillis(date) / 1000;
    }

    static String key(LocalDate date) {
        return String.format("%04d%02d%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    static String dashed(LocalDate date) {
        return date.toString();
    }

    static String monthDay(LocalDate date) {
        return String.format("%02d/%02d", date.getMonthValue(), date.getDayOfMonth());
    }

    /**
     * "今天", "明天", "昨天" or the weekday, counted from today.
     */
    static String weekLabel(LocalDate date, LocalDate today) {
        long days = date.toEpochDay() - today.toEpochDay();
        if (days == 0) {
            return "今天";
        }
        if (days == 1) {
            return "明天";
        }
        if (days == -1) {
            return "昨天";
        }
        return WEEK[date.getDayOfWeek().getValue() - 1];
    }

    /**
     * Minutes after midnight of sunrise: earliest near the summer solstice.
     */
    static int sunriseMinutes(LocalDate date) {
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 172) / 365.0);
        return (int) Math.round(6 * 60 + 20 - 55 * season);
    }

    static int sunsetMinutes(LocalDate date) {
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 172) / 365.0);
        return (int) Math.round(18 * 60 + 10 + 65 * season);
    }

    static String clock(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    static String solarTerm(LocalDate date) {
        for (int i = 0; i < TERM_DAYS.length; i++) {
            if (TERM_DAYS[i][0] == date.getMonthValue() && TERM_DAYS[i][1] == date.getDayOfMonth()) {
                return TERMS[i];
            }
        }
        return "";
    }

    static String festival(LocalDate date) {
        int md = date.getMonthValue() * 100 + date.getDayOfMonth();
        switch (md) {
            case 101:
                return "元旦";
            case 214:
                return "情人节";
            case 308:
                return "妇女节";
            case 312:
                return "植树节";
            case 501:
                return "劳动节";
            case 504:
                return "青年节";
            case 601:
                return "儿童节";
            case 701:
                return "建党节";
            case 801:
                return "建军节";
            case 910:
                return "教师节";
            case 1001:
                return "国庆节";
            case 1225:
                return "圣诞节";
            default:
                return "";
        }
    }

    static boolean isSnow(Climate.Day day) {
        return Climate.isRain(day.dayCode) && day.high <= 2;
    }

    /**
     * The UV level (0-5) of the day: sunny summer days are strongest.
     */
    static int uvLevel(Climate.Day day) {
        if (Climate.isRain(day.dayCode) || Climate.OVERCAST.equals(day.dayCode)) {
            return 1;
        }
        int level = day.high / 7;
        if (!Climate.SUNNY.equals(day.dayCode)) {
            level--;
        }
        return Math.max(0, Math.min(5, level));
    }

    static String uvName(int level) {
        return new String[]{"最弱", "弱", "中等", "强", "很强", "极强"}[level];
    }

    /**
     * The clothing index of the day's temperatures: level and short advice.
     */
    static String[] clothing(Climate.Day day) {
        int mean = (day.high + day.low) / 2;
        if (mean >= 28) {
            return new String[]{"炎热", "短袖短裙", "天气炎热，适宜穿短袖、短裙等清凉夏装"};
        }
        if (mean >= 22) {
            return new String[]{"舒适", "单衣", "天气舒适，适宜穿单层棉麻衬衫、T恤"};
        }
        if (mean >= 15) {
            return new String[]{"较舒适", "薄外套", "早晚偏凉，建议穿薄外套、开衫"};
        }
        if (mean >= 8) {
            return new String[]{"较冷", "夹克", "天气较冷，建议穿夹克、风衣加毛衣"};
        }
        return new String[]{"寒冷", "棉衣", "天气寒冷，建议穿棉衣、羽绒服等冬装"};
    }

    /**
     * What a tap opens: the app's own page at that path, as a deep link under the package the
     * request names.
     */
    static Map<String, Object> appLink(ServerRequest request, String path) {
        return map("actionType", "deeplink", "actionTarget", "app://" + request.param("packageName") + path);
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }
}
