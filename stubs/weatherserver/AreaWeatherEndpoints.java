/*
 * Part of the weather server stand-in (see WeatherServer): the weather of one city, as the home
 * page reads it (/tq-go/oldApi/AreaWeather/weather), and the current temperature of several
 * cities (/tq-go/oldApi/AreaWeather/CitiesTemp). The city comes from area_id (area_type too);
 * the day is the server's today. Field names are those of the app's DTOWeather and its parts.
 */
package weatherserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AreaWeatherEndpoints implements WeatherServer.EndpointGroup {

    private static final int FORECAST_DAYS = 15;

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/oldApi/AreaWeather/weather", this::weather);
        server.register("/tq-go/oldApi/AreaWeather/CitiesTemp", this::citiesTemp);
    }

    private Object weather(ServerRequest request) {
        int areaId = request.intParam(0, "area_id", "areaId");
        if (areaId <= 0) {
            return null;
        }
        LocalDate today = request.day();
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        if (!today.equals(now.toLocalDate())) {
            now = today.atTime(now.toLocalTime());
        }
        return weatherOf(areaId, request.intParam(2, "area_type", "areaType"), now, request);
    }

    /**
     * The whole weather answer of a city at the given moment.
     */
    static Map<String, Object> weatherOf(int areaId, int areaType, LocalDateTime now, ServerRequest request) {
        Climate climate = new Climate(areaId * 10 + areaType);
        LocalDate today = now.toLocalDate();
        Climate.Day day = climate.day(today);
        boolean night = now.getHour() >= 18 || now.getHour() < 6;
        String nowCode = night ? day.nightCode : day.dayCode;
        int nowTemp = Climate.tempAt(day, now.getHour());

        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("serverTime", now.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

        Map<String, Object> sk = new LinkedHashMap<>();
        sk.put("sk_temp", String.valueOf(nowTemp));
        sk.put("windDirection", day.windDirection);
        sk.put("windPower", day.windLevel + "级");
        sk.put("humidity", day.humidity + "%");
        weather.put("sk", sk);

        Map<String, Object> skWeather = new LinkedHashMap<>();
        skWeather.put("condition", Climate.weatherName(nowCode));
        skWeather.put("type", nowCode);
        weather.put("sk_weather", skWeather);

        Map<String, Object> realTime = new LinkedHashMap<>();
        realTime.put("weather", Climate.weatherName(nowCode));
        realTime.put("weatherIndexList", liveIndices(day, nowTemp));
        realTime.put("homeBg", homeBg(nowCode, night, request));
        weather.put("realTime", realTime);

        weather.put("yesterday", dayJson(climate.day(today.minusDays(1))));
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < FORECAST_DAYS; i++) {
            days.add(dayJson(climate.day(today.plusDays(i))));
        }
        weather.put("days", days);
        weather.put("aqi", aqi(areaId, day));
        weather.put("hours", hours(climate, now));
        Map<String, Object> lifeIndexModule = new LinkedHashMap<>();
        lifeIndexModule.put("title", "生活指数");
        weather.put("lifeIndexModule", lifeIndexModule);
        weather.put("lifeIndex", DailyDetailEndpoints.lifeIndex(day));
        weather.put("lifeServices", lifeServices(day, request));
        weather.put("middleAbnormalList", abnormal(day, climate.day(today.plusDays(1))));
        weather.put("fortyTrend", fortyTrend(climate, today));
        weather.put("fortyTrendPoints", fortyTrendPoints(climate, today));
        weather.put("alertMultiterm", warnings(day));
        weather.put("precipitation", precipitation(areaId, day, now));
        weather.put("bulletinBoardNew", bulletinBoard(day, climate.day(today.plusDays(1))));
        weather.put("weatherMap", weatherMap(request));
        weather.put("weatherMapNew", rainTitle(day));
        Map<String, Object> voice = new LinkedHashMap<>();
        Climate.Day tomorrow = climate.day(today.plusDays(1));
        boolean rainToday = Climate.isRain(day.dayCode) || Climate.isRain(day.nightCode);
        voice.put("rainType", Climate.weatherName(rainToday ? day.dayCode : tomorrow.dayCode));
        voice.put("tomorrow", !rainToday);
        weather.put("indexVoiceEntrance", voice);
        return weather;
    }

    private static Map<String, Object> dayJson(Climate.Day day) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("time", String.valueOf(day.date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
        json.put("dayImg", day.dayCode);
        json.put("nightImg", day.nightCode);
        json.put("dayTemp", String.valueOf(day.high));
        json.put("nightTemp", String.valueOf(day.low));
        json.put("wholeTemp", day.low + "～" + day.high);
        json.put("longWholeWea", day.wholeWeather());
        json.put("aqi", String.valueOf(day.aqi));
        return json;
    }

    private static List<Object> liveIndices(Climate.Day day, int nowTemp) {
        List<Object> list = new ArrayList<>();
        list.add(index("风", day.windDirection + day.windLevel + "级", day.windLevel >= 4 ? "风力较大" : "风力不大"));
        list.add(index("体感温度", (nowTemp - 1) + "°", nowTemp >= 26 ? "较热" : nowTemp <= 5 ? "寒冷" : "舒适"));
        list.add(index("湿度", day.humidity + "%", day.humidity >= 70 ? "潮湿" : "适中"));
        int uv = Climate.SUNNY.equals(day.dayCode) ? 3 + day.high / 10 : 1;
        list.add(index("紫外线", uv >= 4 ? "强" : "弱", uv >= 4 ? "注意防晒" : "无需防护"));
        list.add(index("能见度", (Climate.isRain(day.dayCode) ? 5 : 20) + "km", "良好"));
        list.add(index("气压", (1000 + day.aqi % 25) + "hPa", "正常"));
        return list;
    }

    private static Map<String, Object> index(String key, String value, String subscribe) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("key", key);
        json.put("value", value);
        json.put("subscribe", subscribe);
        json.put("shortName", key);
        return json;
    }

    /**
     * The day's indices in two tabs (tabbed life index), each opening its index page.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> lifeServices(Climate.Day day, ServerRequest request) {
        List<Object> items = new ArrayList<>();
        for (Object index : DailyDetailEndpoints.lifeIndex(day)) {
            Map<String, Object> map = (Map<String, Object>) index;
            items.add(ModuleWeather.map("name", map.get("name"), "title", map.get("name") + " " + map.get("level"), "desc", map.get("text"),
                    "clickEvent", ModuleWeather.appLink(request, "/ar/activity/lifeIndexDetail?code=" + map.get("code"))));
        }
        return Arrays.asList(ModuleWeather.map("name", "出行", "items", items.subList(0, 2)),
                ModuleWeather.map("name", "健康", "items", items.subList(2, items.size())));
    }

    private static Map<String, Object> homeBg(String code, boolean night, ServerRequest request) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("bg_type", 1);
        json.put("is_night", night ? 1 : 0);
        json.put("material", WeatherServer.get().getUrl() + "static/bg/" + code + "_" + (night ? 1 : 0) + ".png");
        json.put("weather_code", code);
        return json;
    }

    static Map<String, Object> aqi(int areaId, Climate.Day day) {
        Random random = new Random(Climate.seed(areaId, day.date.toEpochDay() * 7));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("AQI", String.valueOf(day.aqi));
        json.put("aqiLevel", String.valueOf(Climate.aqiLevel(day.aqi)));
        json.put("aqiLevelString", Climate.aqiLevelName(day.aqi));
        json.put("aqiTitle", Climate.aqiLevelName(day.aqi));
        json.put("aqiDetail", day.aqi <= 100 ? "空气质量可接受，适宜户外活动" : "敏感人群减少户外活动");
        Map<String, Object> index = new LinkedHashMap<>();
        int pm25 = day.aqi * 2 / 3 + random.nextInt(10);
        int pm10 = day.aqi + random.nextInt(20);
        int o3 = 40 + random.nextInt(120);
        int no2 = 10 + random.nextInt(60);
        index.put("pm25", String.valueOf(pm25));
        index.put("pm10", String.valueOf(pm10));
        index.put("o3", String.valueOf(o3));
        index.put("no2", String.valueOf(no2));
        index.put("pm25Excess", pm25 > 75);
        index.put("pm10Excess", pm10 > 150);
        index.put("o3Excess", o3 > 160);
        index.put("no2Excess", no2 > 80);
        json.put("aqiIndex", index);
        return json;
    }

    /**
     * 24 hours from the current hour; the first is "现在".
     */
    private static List<Object> hours(Climate climate, LocalDateTime now) {
        List<Object> list = new ArrayList<>();
        LocalDateTime hourStart = now.withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 24; i++) {
            LocalDateTime time = hourStart.plusHours(i);
            Climate.Day day = climate.day(time.toLocalDate());
            int hour = time.getHour();
            boolean night = hour >= 18 || hour < 6;
            String code = night ? day.nightCode : day.dayCode;
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("time", String.valueOf(time.atZone(ZoneId.systemDefault()).toEpochSecond()));
            json.put("timeText", i == 0 ? "现在" : String.format("%02d:00", hour));
            json.put("temp", String.valueOf(Climate.tempAt(day, hour)));
            json.put("icon", Integer.parseInt(code));
            json.put("weather", Climate.weatherName(code));
            json.put("windDirection", day.windDirection);
            json.put("windLevel", day.windLevel + "级");
            json.put("aqi", String.valueOf(day.aqi));
            json.put("type", "");
            json.put("isNight", night);
            json.put("tense", i == 0 ? 0 : 1);
            list.add(json);
        }
        return list;
    }

    private static List<Object> abnormal(Climate.Day today, Climate.Day tomorrow) {
        List<Object> list = new ArrayList<>();
        int drop = today.high - tomorrow.high;
        if (drop >= 3 || drop <= -3) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("content", drop > 0 ? "明天降温" + drop + "°C，注意添衣" : "明天升温" + (-drop) + "°C");
            json.put("abnormalType", drop > 0 ? "cooling" : "warming");
            json.put("jumpDate", tomorrow.date.toString());
            list.add(json);
        }
        return list;
    }

    private static Map<String, Object> fortyTrend(Climate climate, LocalDate today) {
        int rainDays = 0;
        int sum = 0;
        for (int i = 0; i < 40; i++) {
            Climate.Day day = climate.day(today.plusDays(i));
            sum += day.high;
            if (Climate.isRain(day.dayCode) || Climate.isRain(day.nightCode)) {
                rainDays++;
            }
        }
        Climate.Day first = climate.day(today);
        Climate.Day last = climate.day(today.plusDays(39));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("temperatureTrend", (last.high >= first.high ? "气温波动上升" : "气温波动下降") + "，平均最高" + (sum / 40) + "°");
        json.put("rainFallTrend", "未来40天有" + rainDays + "天降水");
        Map<String, Object> history = new LinkedHashMap<>();
        history.put("title", "历史上的今天：" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日");
        history.put("url", WeatherServer.get().getUrl() + "h5/history?date=" + today);
        json.put("historyWeatherEntrance", history);
        Map<String, Object> historyNew = new LinkedHashMap<>();
        historyNew.put("title", "历史同期");
        historyNew.put("content", "去年今日最高" + climate.day(today.minusYears(1)).high + "°");
        historyNew.put("htmlContent", "");
        historyNew.put("url", WeatherServer.get().getUrl() + "h5/history?date=" + today);
        json.put("historyWeatherEntranceNew", historyNew);
        return json;
    }

    private static Map<String, Object> fortyTrendPoints(Climate climate, LocalDate today) {
        List<Object> points = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            Climate.Day day = climate.day(today.plusDays(i));
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("day", String.format("%02d/%02d", day.date.getMonthValue(), day.date.getDayOfMonth()));
            json.put("dayTemp", day.high);
            json.put("hasRain", Climate.isRain(day.dayCode) || Climate.isRain(day.nightCode));
            json.put("hasSnow", false);
            json.put("cursorTitleRight", day.low + "～" + day.high + "°");
            json.put("cursorContentLeft", day.wholeWeather());
            json.put("cursorContentRight", day.wholeWeather());
            points.add(json);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("points", points);
        return json;
    }

    private static List<Object> warnings(Climate.Day day) {
        List<Object> list = new ArrayList<>();
        if (day.windLevel >= 5) {
            list.add(warning("大风", "蓝色"));
        }
        if (day.high >= 35) {
            list.add(warning("高温", "黄色"));
        }
        return list;
    }

    private static Map<String, Object> warning(String type, String level) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("title", type + level + "预警");
        json.put("typeName", type);
        json.put("levelName", level);
        json.put("url", WeatherServer.get().getUrl() + "h5/warning?type=" + type);
        return json;
    }

    /**
     * Two hours in 5-minute steps; rain only when it rains today.
     */
    static Map<String, Object> precipitation(int areaId, Climate.Day day, LocalDateTime now) {
        Random random = new Random(Climate.seed(areaId, now.toLocalDate().toEpochDay() * 24 + now.getHour()));
        boolean rain = Climate.isRain(now.getHour() >= 18 || now.getHour() < 6 ? day.nightCode : day.dayCode);
        List<Float> rainfall = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            float value = rain ? Math.round(random.nextFloat() * 25) / 10f : 0f;
            rainfall.add(value);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("rainfall", rainfall);
        List<Object> levels = new ArrayList<>();
        String[] names = {"小雨", "中雨", "大雨", "暴雨"};
        float[] mins = {0f, 2.5f, 8f, 16f};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("name", names[i]);
            level.put("min", mins[i]);
            levels.add(level);
        }
        json.put("rainLevel", levels);
        json.put("description", rain ? "未来两小时有小雨，出门记得带伞" : "未来两小时无降水");
        json.put("h5Url", WeatherServer.get().getUrl() + "h5/rain");
        return json;
    }

    private static Map<String, Object> rainTitle(Climate.Day day) {
        boolean rain = Climate.isRain(day.dayCode) || Climate.isRain(day.nightCode);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("desc", rain ? "今天有雨，注意出行" : "未来两小时无降水");
        json.put("effectType", rain ? "rain" : "none");
        json.put("effectTypeDesc", rain ? "降雨" : "无降水");
        json.put("effectDesc", rain ? "有雨" : "无雨");
        json.put("url", WeatherServer.get().getUrl() + "h5/rain");
        return json;
    }

    /**
     * The header's bulletin lines: how tomorrow's high differs from today's.
     */
    private static Map<String, Object> bulletinBoard(Climate.Day day, Climate.Day tomorrow) {
        int change = tomorrow.high - day.high;
        List<String> list = new ArrayList<>();
        list.add("明天最高" + tomorrow.high + "°，" + (change == 0 ? "与今天持平"
                : "比今天" + (change > 0 ? "升" : "降") + Math.abs(change) + "°"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("list", list);
        return json;
    }

    private static final String H5_MAP_PAGE = "https://mobile-weather.example/weatherMap/index.html";

    private static Map<String, Object> weatherMap(ServerRequest request) {
        List<Object> list = new ArrayList<>();
        for (String[] tab : Arrays.asList(new String[]{"rain", "降水", "1"}, new String[]{"temp", "气温", "3"}, new String[]{"aqi", "空气", "2"})) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("name", tab[1]);
            List<String> images = new ArrayList<>();
            for (int frame = 0; frame < 3; frame++) {
                images.add(WeatherServer.get().getUrl() + "static/map/" + tab[0] + "_" + frame + ".png");
            }
            json.put("images", images);
            // The H5 map page of the app's web host, which the app opens as its own map page
            // for the tab's scene.
            json.put("link", H5_MAP_PAGE + "?sceneId=" + tab[2]);
            json.put("tips", tab[1] + "实况");
            list.add(json);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("list", list);
        return json;
    }

    /**
     * Current temperature of each city in "area" (ids separated by commas).
     */
    private Object citiesTemp(ServerRequest request) {
        String areas = request.param("area");
        List<Object> list = new ArrayList<>();
        if (areas == null) {
            return list;
        }
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        for (String id : areas.split(",")) {
            int areaId;
            try {
                areaId = Integer.parseInt(id.trim().replaceAll("^[A-Z]_", ""));
            } catch (NumberFormatException e) {
                continue;
            }
            Climate.Day day = new Climate(areaId * 10 + 2).day(now.toLocalDate());
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("areaId", id.trim());
            json.put("temp", String.valueOf(Climate.tempAt(day, now.getHour())));
            json.put("weather", Climate.weatherName(now.getHour() >= 18 || now.getHour() < 6 ? day.nightCode : day.dayCode));
            list.add(json);
        }
        return list;
    }
}
