/*
 * Part of the weather server stand-in (see WeatherServer): the 40-day screens. The 40-day
 * forecast (/tq-go/oldApi/AreaWeather/DailyForty), the weather calendar of a date range
 * (/tq-go/api/weather/calendarWeather), a month's past trend (/tq-go/api/weather/historyWeatherTrend),
 * a month's past weather (/tq-go/api/weather/historyWeather) and the holiday plan
 * (/tq-lm/api/holiday/getYearHolidayInfo). Every day comes from the city's Climate, so past,
 * forecast and calendar agree with each other and with the home page.
 */
package weatherserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class FortyEndpoints implements WeatherServer.EndpointGroup {

    private static final int FORTY_DAYS = 40;
    private static final int INTERNATIONAL_DAYS = 15;
    /** Days from today on which the calendar is only a trend estimate. */
    private static final int ESTIMATED_FROM = 15;
    private static final LocalDate SUPPORT_START = LocalDate.of(2011, 1, 1);

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/oldApi/AreaWeather/DailyForty", FortyEndpoints::fortyDays);
        server.register("/tq-go/api/weather/calendarWeather", FortyEndpoints::calendarWeather);
        server.register("/tq-go/api/weather/historyWeatherTrend", FortyEndpoints::historyTrend);
        server.register("/tq-go/api/weather/historyWeather", FortyEndpoints::historyWeather);
        server.register("/tq-lm/api/holiday/getYearHolidayInfo", FortyEndpoints::holidays);
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    private static int sleet(Climate.Day day) {
        if (!Climate.isRain(day.dayCode)) {
            return 0;
        }
        return ModuleWeather.isSnow(day) ? 2 : 1;
    }

    private static Object fortyDays(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        boolean international = request.intParam(2, "area_type", "areaType") == 1;
        int count = international ? INTERNATIONAL_DAYS : FORTY_DAYS;
        LocalDate today = today();
        List<Object> days = new ArrayList<>();
        int rainDays = 0;
        int warmest = Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            Climate.Day day = climate.day(today.plusDays(i));
            if (Climate.isRain(day.dayCode)) {
                rainDays++;
            }
            warmest = Math.max(warmest, day.high);
            days.add(ModuleWeather.map("time", ModuleWeather.startSeconds(day.date), "weather", day.wholeWeather(),
                    "dayTemp", String.valueOf(day.high), "sleet", sleet(day)));
        }
        return ModuleWeather.map(
                "serverTime", System.currentTimeMillis(),
                "international", international,
                "dayList", days,
                "tempSummary", ModuleWeather.map("source", "未来" + count + "天最高%s",
                        "replaces", Arrays.asList(warmest + "°")),
                "rainSummary", ModuleWeather.map("source", "有%s降水",
                        "replaces", Arrays.asList(rainDays + "天")));
    }

    private static LocalDate parse(String text, LocalDate fallback) {
        if (text == null || text.isEmpty()) {
            return fallback;
        }
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return fallback;
        }
    }

    private static Object calendarWeather(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        LocalDate today = today();
        LocalDate supportEnd = today.plusDays(FORTY_DAYS - 1);
        LocalDate start = parse(request.param("startDate"), today.withDayOfMonth(1));
        LocalDate end = parse(request.param("endDate"), supportEnd);
        if (start.isBefore(SUPPORT_START)) {
            start = SUPPORT_START;
        }
        if (end.isAfter(supportEnd)) {
            end = supportEnd;
        }
        List<Object> list = new ArrayList<>();
        for (LocalDate date = start; !date.isAfter(end); date = date.plusDays(1)) {
            list.add(calendarDay(climate, date, today));
        }
        return ModuleWeather.map(
                "serverTime", System.currentTimeMillis(),
                "supportStartTime", ModuleWeather.startMillis(SUPPORT_START),
                "supportEndTime", ModuleWeather.startMillis(supportEnd),
                "estimatedStartTime", ModuleWeather.startMillis(today.plusDays(ESTIMATED_FROM)),
                "estimatedTips", "15天后为趋势预测，仅供参考",
                "weatherList", list);
    }

    private static Map<String, Object> calendarDay(Climate climate, LocalDate date, LocalDate today) {
        Climate.Day day = climate.day(date);
        Climate.Day before = climate.day(date.minusDays(1));
        List<Object> tags = new ArrayList<>();
        if (before.high - day.high >= 5) {
            tags.add(ModuleWeather.map("name", "降温", "color", "#3097FD"));
        }
        if (day.windLevel >= 5) {
            tags.add(ModuleWeather.map("name", "大风", "color", "#FF7E00"));
        }
        if (day.aqi > 150) {
            tags.add(ModuleWeather.map("name", "污染", "color", "#A0306E"));
        }
        long days = date.toEpochDay() - today.toEpochDay();
        return ModuleWeather.map(
                "date", ModuleWeather.dashed(date),
                "timestamp", ModuleWeather.startMillis(date),
                "dayTemp", day.high,
                "nightTemp", day.low,
                "weatherCode", day.dayCode,
                "weather", day.wholeWeather(),
                "festival", ModuleWeather.festival(date),
                "solarTerm", ModuleWeather.solarTerm(date),
                "forecastType", days < 0 ? "history" : days < ESTIMATED_FROM ? "forecast" : "trend",
                "tagList", tags);
    }

    private static YearMonth monthOf(ServerRequest request) {
        LocalDate today = today();
        int year = request.intParam(today.getYear(), "year");
        int month = request.intParam(today.getMonthValue(), "month");
        if (month < 1 || month > 12) {
            return null;
        }
        return YearMonth.of(year, month);
    }

    private static Object historyTrend(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        YearMonth month = monthOf(request);
        if (climate == null || month == null) {
            return null;
        }
        LocalDate today = today();
        List<Object> points = new ArrayList<>();
        int rainy = 0;
        int warm = 0;
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            Climate.Day day = climate.day(month.atDay(d));
            boolean rain = Climate.isRain(day.dayCode);
            rainy += rain ? 1 : 0;
            warm += day.high >= 25 ? 1 : 0;
            points.add(ModuleWeather.map(
                    "timestamp", ModuleWeather.startMillis(day.date),
                    "temp", day.high,
                    "hasRain", rain && !ModuleWeather.isSnow(day),
                    "hasSnow", ModuleWeather.isSnow(day),
                    "cursorInfo", ModuleWeather.map("titleLeft", day.date.getMonthValue() + "月" + day.date.getDayOfMonth() + "日",
                            "titleRight", day.wholeWeather(), "contentLeft", "最高" + day.high + "°", "contentRight", "最低" + day.low + "°")));
        }
        List<Object> tempGraph = new ArrayList<>();
        List<Object> rainGraph = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            YearMonth graphMonth = YearMonth.of(month.getYear(), m);
            boolean thisYearValid = !graphMonth.atDay(1).isAfter(today);
            int[] thisYear = monthAverages(climate, graphMonth);
            int[] past = pastAverages(climate, graphMonth, 5);
            tempGraph.add(ModuleWeather.map("month", m, "thisYear", thisYear[0], "previousYears", past[0],
                    "thisYearValid", thisYearValid, "historyYearValid", true,
                    "feelingDesc", feeling(past[0]),
                    "compareDesc", m + "月平均最高气温" + past[0] + "°" + (thisYearValid ? "，今年" + thisYear[0] + "°" : "")));
            rainGraph.add(ModuleWeather.map("month", m, "thisYear", thisYear[1], "previousYears", past[1],
                    "thisYearValid", thisYearValid, "historyYearValid", true,
                    "feelingDesc", feeling(past[0]),
                    "compareDesc", m + "月往年平均降水" + past[1] + "天" + (thisYearValid ? "，今年" + thisYear[1] + "天" : "")));
        }
        int[] past = pastAverages(climate, month, 5);
        int[] nights = pastNights(climate, month, 5);
        int[] shares = pastShares(climate, month, 5);
        List<Object> groups = new ArrayList<>();
        String[] names = {"晴", "多云", "阴", "雨"};
        for (int i = 0; i < names.length; i++) {
            groups.add(ModuleWeather.map("name", names[i], "value", shares[i]));
        }
        Map<String, Object> sameMonth = ModuleWeather.map(
                "dayAvgTemp", past[0], "nightAvgTemp", nights[0], "avgRainDays", past[1],
                "mainRainName", "小雨",
                "tempSummary", "往年" + month.getMonthValue() + "月平均最高" + past[0] + "°，最低" + nights[0] + "°",
                "rainSummary", "平均有" + past[1] + "天降水",
                "groupTips", "往年" + month.getMonthValue() + "月以" + names[argMax(shares)] + "为主",
                "groupWeatherList", groups);
        return ModuleWeather.map(
                "serverTime", System.currentTimeMillis(),
                "supportStartTime", ModuleWeather.startMillis(SUPPORT_START),
                "supportEndTime", ModuleWeather.startMillis(today.withDayOfMonth(1)),
                "monthRainTempInfo", ModuleWeather.map("rainTempCountTips",
                        month.getMonthValue() + "月有" + rainy + "天降水，" + warm + "天最高气温在25°以上", "points", points),
                "dayAvgTempGraph", tempGraph,
                "rainDaysGraph", rainGraph,
                "historicalSameMonthData", sameMonth);
    }

    private static int argMax(int[] values) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[best]) {
                best = i;
            }
        }
        return best;
    }

    private static String feeling(int temp) {
        if (temp <= 0) {
            return "寒冷";
        }
        if (temp <= 12) {
            return "寒凉";
        }
        if (temp <= 20) {
            return "凉爽";
        }
        if (temp <= 27) {
            return "舒适";
        }
        return "炎热";
    }

    /**
     * The month's average high and rain days.
     */
    private static int[] monthAverages(Climate climate, YearMonth month) {
        int sum = 0;
        int rain = 0;
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            Climate.Day day = climate.day(month.atDay(d));
            sum += day.high;
            rain += Climate.isRain(day.dayCode) ? 1 : 0;
        }
        return new int[]{Math.round(sum / (float) month.lengthOfMonth()), rain};
    }

    private static int[] pastAverages(Climate climate, YearMonth month, int years) {
        int temp = 0;
        int rain = 0;
        for (int y = 1; y <= years; y++) {
            int[] averages = monthAverages(climate, month.minusYears(y));
            temp += averages[0];
            rain += averages[1];
        }
        return new int[]{Math.round(temp / (float) years), Math.round(rain / (float) years)};
    }

    private static int[] pastNights(Climate climate, YearMonth month, int years) {
        int sum = 0;
        int count = 0;
        for (int y = 1; y <= years; y++) {
            YearMonth past = month.minusYears(y);
            for (int d = 1; d <= past.lengthOfMonth(); d++) {
                sum += climate.day(past.atDay(d)).low;
                count++;
            }
        }
        return new int[]{Math.round(sum / (float) count)};
    }

    /**
     * Percent of the past years' days that were sunny, cloudy, overcast and rainy.
     */
    private static int[] pastShares(Climate climate, YearMonth month, int years) {
        int[] counts = new int[4];
        int total = 0;
        for (int y = 1; y <= years; y++) {
            YearMonth past = month.minusYears(y);
            for (int d = 1; d <= past.lengthOfMonth(); d++) {
                String code = climate.day(past.atDay(d)).dayCode;
                counts[Climate.SUNNY.equals(code) ? 0 : Climate.CLOUDY.equals(code) ? 1 : Climate.OVERCAST.equals(code) ? 2 : 3]++;
                total++;
            }
        }
        for (int i = 0; i < counts.length; i++) {
            counts[i] = Math.round(counts[i] * 100f / total);
        }
        return counts;
    }

    private static Object historyWeather(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        YearMonth month = monthOf(request);
        if (climate == null || month == null) {
            return null;
        }
        LocalDate today = today();
        List<Object> days = new ArrayList<>();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate date = month.atDay(d);
            if (!date.isBefore(today)) {
                break;
            }
            Climate.Day day = climate.day(date);
            days.add(ModuleWeather.map("date", ModuleWeather.dashed(date), "weather", day.wholeWeather(),
                    "high", day.high, "low", day.low, "aqi", day.aqi));
        }
        return ModuleWeather.map("year", month.getYear(), "month", month.getMonthValue(), "dayList", days);
    }

    /**
     * This year's statutory days off fixed by date (New Year's Day, Labour Day, National Day) and
     * the weekend days worked instead around the last two.
     */
    private static Object holidays(ServerRequest request) {
        int year = today().getYear();
        List<Object> list = new ArrayList<>();
        addDays(list, LocalDate.of(year, 1, 1), 1, false);
        addDays(list, LocalDate.of(year, 5, 1), 5, false);
        addDays(list, LocalDate.of(year, 10, 1), 7, false);
        addWeekendWork(list, LocalDate.of(year, 4, 30).minusDays(6), LocalDate.of(year, 4, 30));
        addWeekendWork(list, LocalDate.of(year, 9, 30).minusDays(6), LocalDate.of(year, 9, 30));
        return ModuleWeather.map("holidayList", list);
    }

    private static void addDays(List<Object> list, LocalDate start, int count, boolean work) {
        for (int i = 0; i < count; i++) {
            list.add(ModuleWeather.map("date", ModuleWeather.dashed(start.plusDays(i)), "needWork", work));
        }
    }

    private static void addWeekendWork(List<Object> list, LocalDate from, LocalDate to) {
        for (LocalDate date = from; !date.isAfter(to); date = date.plusDays(1)) {
            if (date.getDayOfWeek().getValue() >= 6) {
                list.add(ModuleWeather.map("date", ModuleWeather.dashed(date), "needWork", true));
                return;
            }
        }
    }
}
