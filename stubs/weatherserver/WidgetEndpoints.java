/*
 * Part of the weather server stand-in (see WeatherServer): the calls of the desktop widgets.
 * /tq-go/api/widget/common answers the universal 4x2 widget (realtime, today, 7 days from
 * yesterday, 6 hours, AQI with its pollutants, reminders, advice, life indexes, fishing and
 * stargazing of each asked city; red leaves and skiing are out of season), /tq-go/api/widget/index the classic widgets,
 * travelAdvice and weatherAssistant their own cards (the 4x4 calendar reads FortyEndpoints' calendarWeather),
 * /tq-go/api/widget/config the widget page texts, and logReport/clickEvent takes event reports.
 * Every value comes from Climate for the city id and type and the day, like the app's own
 * weather calls, so a city shows the same temperature on the widget and in the app.
 */
package weatherserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Builds every widget answer from Climate seeded with areaId * 10 + areaType and the date rather
 * than from real forecasts, so the same city, type and hour always give the same values and each
 * day's figures match the app's other weather calls. Red leaves and skiing are always reported as
 * over with empty lists, the stargazing moon and viewing hours are fixed texts, and clickEvent
 * reports are dropped and answered with an empty object.
 */
final class WidgetEndpoints implements WeatherServer.EndpointGroup {

    private static final String[] DAY_LABELS = {"昨天", "今天", "明天", "后天"};
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/widget/common", WidgetEndpoints::common);
        server.register("/tq-go/api/widget/index", WidgetEndpoints::index);
        server.register("/tq-go/api/widget/travelAdvice", WidgetEndpoints::travelAdvice);
        server.register("/tq-go/api/widget/weatherAssistant", WidgetEndpoints::weatherAssistant);
        server.register("/tq-go/api/widget/config", WidgetEndpoints::config);
        server.register("/tq-go/api/logReport/clickEvent", request -> new LinkedHashMap<>());
    }

    private static Climate climate(int areaId, int areaType) {
        return new Climate(areaId * 10 + areaType);
    }

    private static int parse(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean isNight(int hour) {
        return hour < 6 || hour >= 18;
    }

    private static Map<String, Object> aqi(int aqi) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("aqi", aqi);
        json.put("level", Climate.aqiLevel(aqi));
        json.put("info", Climate.aqiLevelName(aqi));
        return json;
    }

    /**
     * The city's air with its pollutants: PM2.5, PM10, NO2 and O3 are the AQI page's readings of the
     * day (AreaWeatherEndpoints), SO2 and CO come from the city's seed and the day as well.
     */
    private static Map<String, Object> aqi(int areaId, Climate.Day day) {
        Map<String, Object> json = aqi(day.aqi);
        @SuppressWarnings("unchecked")
        Map<String, Object> readings = (Map<String, Object>) AreaWeatherEndpoints.aqi(areaId, day).get("aqiIndex");
        Random random = new Random(Climate.seed(areaId, day.date.toEpochDay() * 7 + 1));
        int so2 = 3 + random.nextInt(30);
        int co = 3 + random.nextInt(15);
        List<Object> indexes = new ArrayList<>();
        indexes.add(pollutant("PM2.5", "细颗粒物", readings.get("pm25"), readings.get("pm25Excess"), "μg/m³"));
        indexes.add(pollutant("PM10", "粗颗粒物", readings.get("pm10"), readings.get("pm10Excess"), "μg/m³"));
        indexes.add(pollutant("SO2", "二氧化硫", String.valueOf(so2), so2 > 150, "μg/m³"));
        indexes.add(pollutant("NO2", "二氧化氮", readings.get("no2"), readings.get("no2Excess"), "μg/m³"));
        indexes.add(pollutant("CO", "一氧化碳", co / 10 + "." + co % 10, co > 40, "mg/m³"));
        indexes.add(pollutant("O3", "臭氧", readings.get("o3"), readings.get("o3Excess"), "μg/m³"));
        json.put("indexes", indexes);
        return json;
    }

    private static Map<String, Object> pollutant(String symbol, String name, Object value, Object excess, String unit) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("symbol", symbol);
        json.put("name", name);
        json.put("value", value);
        json.put("level", Boolean.TRUE.equals(excess) ? "超标" : "未超标");
        json.put("unit", unit);
        json.put("excess", excess);
        return json;
    }

    private static Map<String, Object> clickEvent(String target) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("actionType", "deeplink");
        json.put("actionTarget", target);
        return json;
    }

    private static String range(Climate.Day day) {
        return day.low + "-" + day.high + "°";
    }

    private static String dayLabel(int offset, LocalDate date) {
        return offset >= 0 && offset < DAY_LABELS.length ? DAY_LABELS[offset]
                : WEEKDAYS[date.getDayOfWeek().getValue() - 1];
    }

    /**
     * One city of the universal widget. Dates are yyyy-MM-dd; the daily list starts yesterday.
     */
    private static Map<String, Object> cityWeather(int areaId, int areaType, String name, LocalDateTime now) {
        Climate climate = climate(areaId, areaType);
        LocalDate today = now.toLocalDate();
        Climate.Day day = climate.day(today);
        boolean night = isNight(now.getHour());
        String code = night ? day.nightCode : day.dayCode;
        Map<String, Object> city = new LinkedHashMap<>();

        Map<String, Object> areaInfo = new LinkedHashMap<>();
        areaInfo.put("name", name);
        areaInfo.put("areaId", areaId);
        areaInfo.put("areaType", areaType);
        city.put("areaInfo", areaInfo);

        Map<String, Object> realtime = new LinkedHashMap<>();
        realtime.put("temperature", Climate.tempAt(day, now.getHour()) + "°");
        realtime.put("weatherCode", Integer.parseInt(code));
        realtime.put("weatherName", Climate.weatherName(code));
        realtime.put("wind", day.windDirection + day.windLevel + "级");
        realtime.put("isNight", night);
        realtime.put("aqiInfo", aqi(day.aqi));
        city.put("realtimeWeather", realtime);

        city.put("todayWeather", daily(day, today, 1, night));
        List<Object> daily = new ArrayList<>();
        for (int offset = -1; offset <= 5; offset++) {
            LocalDate date = today.plusDays(offset);
            daily.add(daily(climate.day(date), date, offset + 1, false));
        }
        city.put("dailyWeather", daily);

        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            LocalDateTime time = now.plusHours(i);
            Climate.Day hourDay = climate.day(time.toLocalDate());
            boolean hourNight = isNight(time.getHour());
            String hourCode = hourNight ? hourDay.nightCode : hourDay.dayCode;
            Map<String, Object> hour = new LinkedHashMap<>();
            hour.put("type", "weather");
            hour.put("time", String.format("%02d:00", time.getHour()));
            hour.put("temperature", Climate.tempAt(hourDay, time.getHour()) + "°");
            hour.put("weatherCode", Integer.parseInt(hourCode));
            hour.put("weatherName", Climate.weatherName(hourCode));
            hour.put("isNight", hourNight);
            hourly.add(hour);
        }
        city.put("hourlyWeather", hourly);
        city.put("aqiInfo", aqi(areaId, day));

        Climate.Day tomorrow = climate.day(today.plusDays(1));
        boolean rainTomorrow = Climate.isRain(tomorrow.dayCode);
        String detail = "app://{weather_2345}/ar/activity/fifteenDaysDetail";
        List<Object> assistant = new ArrayList<>();
        assistant.add(assistantItem(Climate.isRain(day.dayCode) ? "今天有雨，出门记得带伞" : "今天" + day.wholeWeather()
                + "，" + range(day), "精准预报", detail));
        assistant.add(assistantItem("明天" + tomorrow.wholeWeather() + "，较今天"
                + (tomorrow.high >= day.high ? "升温" : "降温") + Math.abs(tomorrow.high - day.high) + "°",
                "查看明天", detail));
        city.put("assistantList", assistant);

        List<Object> advice = new ArrayList<>();
        Map<String, Object> adviceItem = new LinkedHashMap<>();
        adviceItem.put("title", (day.high - day.low >= 8 ? "添衣" : "轻装") + (Climate.isRain(day.dayCode) ? "、带伞" : ""));
        adviceItem.put("content", "今天" + day.wholeWeather() + "，温差" + (day.high - day.low) + "°");
        advice.add(adviceItem);
        city.put("travelAdvice", advice);

        String commute = rainTomorrow || Climate.isRain(day.dayCode) ? "沿途有雨，注意路面湿滑" : "天气平稳，沿途预计无雨";
        city.put("commute", commute);
        List<Object> notices = new ArrayList<>();
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("text", commute);
        notice.put("clickEvent", clickEvent("app://{weather_2345}/ar/activity/commute/entry?journeyType=0"));
        notices.add(notice);
        city.put("notices", notices);

        List<Object> lifeIndexes = new ArrayList<>();
        lifeIndexes.add(lifeIndex("clothes", "穿衣指数", day.high >= 26 ? "炎热" : day.high >= 15 ? "舒适" : "较冷", today));
        lifeIndexes.add(lifeIndex("umbrella", "带伞指数", Climate.isRain(day.dayCode) ? "带伞" : "不用带伞", today));
        lifeIndexes.add(lifeIndex("sunscreen", "防晒指数", Climate.SUNNY.equals(day.dayCode) ? "需要防晒" : "无需防晒", today));
        lifeIndexes.add(lifeIndex("fluForecast", "流感指数", day.high - day.low >= 10 ? "易感染" : "较难感染", today));
        city.put("lifeIndexes", lifeIndexes);

        Map<String, Object> fish = new LinkedHashMap<>();
        List<Object> fishHours = new ArrayList<>();
        int bestScore = 0;
        for (int i = 0; i < 6; i++) {
            int hour = (now.getHour() + i) % 24;
            int score = Math.max(10, 90 - Math.abs(Climate.tempAt(day, hour) - 20) * 4 - (Climate.isRain(day.dayCode) ? 20 : 0));
            bestScore = Math.max(bestScore, score);
            Map<String, Object> index = new LinkedHashMap<>();
            index.put("score", score);
            index.put("level", score >= 60 ? "有口" : "少口");
            Map<String, Object> fishHour = new LinkedHashMap<>();
            fishHour.put("time", i + 1);
            fishHour.put("timeTxt", i == 0 ? "现在" : String.format("%02d:00", hour));
            fishHour.put("fishIndex", index);
            fishHours.add(fishHour);
        }
        fish.put("summary", bestScore >= 60 ? "今天 有口" : "今天 少口");
        fish.put("list", fishHours);
        city.put("fishIndex", fish);

        Map<String, Object> starry = new LinkedHashMap<>();
        boolean clear = Climate.SUNNY.equals(day.nightCode);
        int starScore = clear ? 85 : Climate.isRain(day.nightCode) ? 20 : 50;
        starry.put("score", starScore);
        starry.put("level", clear ? 1 : Climate.isRain(day.nightCode) ? 3 : 2);
        starry.put("tips", clear ? "推荐观星" : "不宜观星");
        starry.put("moonName", "盈凸月");
        starry.put("bestViewTimeRange", "22-23点");
        starry.put("milkyWayVisibility", clear ? "大体结构可见" : "不可见");
        starry.put("starVisibility", clear ? "清晰可见" : "模糊");
        city.put("starrySky", starry);

        Map<String, Object> redLeaf = new LinkedHashMap<>();
        redLeaf.put("isOver", true);
        redLeaf.put("overDesc", "红叶季将在10月开启");
        redLeaf.put("list", new ArrayList<>());
        city.put("redLeaf", redLeaf);
        Map<String, Object> skiing = new LinkedHashMap<>();
        skiing.put("isOver", true);
        skiing.put("overDesc", "滑雪季将在12月开启");
        skiing.put("list", new ArrayList<>());
        city.put("skiing", skiing);
        return city;
    }

    private static Map<String, Object> daily(Climate.Day day, LocalDate date, int labelIndex, boolean night) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("date", date.toString());
        json.put("day", dayLabel(labelIndex, date));
        json.put("temperature", range(day));
        json.put("dayTemperature", day.high);
        json.put("nightTemperature", day.low);
        String code = night ? day.nightCode : day.dayCode;
        json.put("weatherCode", Integer.parseInt(code));
        json.put("weatherName", day.wholeWeather());
        json.put("aqi", day.aqi);
        json.put("isNight", night);
        json.put("aqiInfo", aqi(day.aqi));
        return json;
    }

    private static Map<String, Object> assistantItem(String title, String jumpText, String link) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", "weather");
        json.put("title", title);
        json.put("jumpText", jumpText);
        json.put("jumpType", "deeplink");
        json.put("link", link);
        return json;
    }

    private static Map<String, Object> lifeIndex(String type, String name, String level, LocalDate date) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", type);
        json.put("name", name);
        json.put("level", level);
        json.put("image", WeatherServer.get().getUrl() + "static/bg/" + Climate.SUNNY + "_0.png");
        json.put("clickEvent", clickEvent("app://{weather_2345}/ar/activity/lifeIndexDetail?code=" + type
                + "&date=" + date));
        return json;
    }

    /**
     * Universal widget: one entry per asked city (repeated areaId/areaType/areaName).
     */
    private static Object common(ServerRequest request) {
        List<String> ids = request.params("areaId");
        List<String> types = request.params("areaType");
        List<String> names = request.params("areaName");
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            int areaId = parse(ids.get(i), 0);
            if (areaId <= 0) {
                continue;
            }
            int areaType = i < types.size() ? parse(types.get(i), 2) : 2;
            String name = i < names.size() && !names.get(i).isEmpty() ? names.get(i) : "城市" + areaId;
            list.add(cityWeather(areaId, areaType, name, now));
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("list", list);
        json.put("serverTime", System.currentTimeMillis());
        json.put("styleId", request.intParam(0, "styleId"));
        return json;
    }

    private static Map<String, Object> classicWeather(Climate.Day day, String code, String temp, boolean night) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("weather", Climate.weatherName(code));
        json.put("tempText", temp);
        json.put("weatherCode", Integer.parseInt(code));
        json.put("isNight", night);
        json.put("aqi", day.aqi);
        return json;
    }

    private static Map<String, Object> classicRealtime(int areaId, int areaType, LocalDateTime now) {
        Climate.Day day = climate(areaId, areaType).day(now.toLocalDate());
        boolean night = isNight(now.getHour());
        return classicWeather(day, night ? day.nightCode : day.dayCode,
                Climate.tempAt(day, now.getHour()) + "°", night);
    }

    /**
     * Classic widgets: today and realtime of each asked city, with a notice board when asked for.
     */
    private static Object index(ServerRequest request) {
        List<String> ids = request.params("areaId");
        List<String> types = request.params("areaType");
        boolean board = "true".equals(request.param("showBulletinBoard"));
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            int areaId = parse(ids.get(i), 0);
            if (areaId <= 0) {
                continue;
            }
            int areaType = i < types.size() ? parse(types.get(i), 2) : 2;
            Climate.Day day = climate(areaId, areaType).day(now.toLocalDate());
            Map<String, Object> entity = new LinkedHashMap<>();
            Map<String, Object> areaInfo = new LinkedHashMap<>();
            areaInfo.put("areaId", areaId);
            areaInfo.put("areaType", areaType);
            entity.put("areaInfo", areaInfo);
            Map<String, Object> todayWeather = classicWeather(day, day.dayCode, range(day), false);
            todayWeather.put("weather", day.wholeWeather());
            entity.put("todayWeather", todayWeather);
            entity.put("realtimeWeather", classicRealtime(areaId, areaType, now));
            if (board && Climate.isRain(day.dayCode)) {
                Map<String, Object> announce = new LinkedHashMap<>();
                announce.put("type", "rain");
                announce.put("title", "今天有雨，出门记得带伞");
                announce.put("jumpType", "deeplink");
                announce.put("link", "app://{weather_2345}/ar/activity/fifteenDaysDetail");
                entity.put("bulletinBoard", announce);
            }
            list.add(entity);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("list", list);
        return json;
    }

    private static Object travelAdvice(ServerRequest request) {
        int areaId = request.intParam(0, "areaId");
        if (areaId <= 0) {
            return null;
        }
        int areaType = request.intParam(2, "areaType");
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        Map<String, Object> city = cityWeather(areaId, areaType, "", now);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("realtimeWeather", classicRealtime(areaId, areaType, now));
        json.put("travelAdvice", city.get("travelAdvice"));
        return json;
    }

    private static Object weatherAssistant(ServerRequest request) {
        int areaId = request.intParam(0, "areaId");
        if (areaId <= 0) {
            return null;
        }
        Map<String, Object> city = cityWeather(areaId, request.intParam(2, "areaType"),
                request.param("areaName"), LocalDateTime.now(ZoneId.systemDefault()));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("weatherAssistant", city.get("assistantList"));
        return json;
    }

    /**
     * Widget page texts: the guide card and one title per skin style (ids 1-26).
     */
    private static Object config(ServerRequest request) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("serverTime", LocalDate.now(ZoneId.systemDefault()).toEpochDay() * 86400000L);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("title", "万能小组件，一个就够了！");
        card.put("subtitle", "{count}款样式，想换就换");
        card.put("button", "立即添加");
        card.put("phoneImage", "");
        List<Object> descriptions = new ArrayList<>();
        String[][] texts = {{"桌面上看", "更方便"}, {"天气提醒", "不错过"}, {"{count}款样式", "一秒换"}};
        for (String[] text : texts) {
            Map<String, Object> description = new LinkedHashMap<>();
            description.put("title", text[0]);
            description.put("subtitle", text[1]);
            description.put("icon", WeatherServer.get().getUrl() + "static/bg/" + Climate.CLOUDY + "_0.png");
            descriptions.add(description);
        }
        card.put("descriptions", descriptions);
        json.put("card", card);
        List<Object> recommend = new ArrayList<>();
        recommend.add(1);
        recommend.add(5);
        recommend.add(7);
        json.put("recommendStyleOrder", recommend);
        return json;
    }
}
