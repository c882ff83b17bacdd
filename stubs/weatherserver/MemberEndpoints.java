/*
 * Part of the weather server stand-in (see WeatherServer): the member screens and the user
 * calls. The fishing index, starry sky, flu index, weather compare and float window answers are
 * computed from the city's Climate and the date (moon phase from the lunar cycle, tides from a
 * semi-diurnal wave whose timing depends on the port and the date). The device's user info says
 * "not a member" (no sign-in exists here, so /user/info is not served), the member pop list is
 * empty, and the about page gets its extra rows.
 */
package weatherserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static weatherserver.ModuleWeather.map;

final class MemberEndpoints implements WeatherServer.EndpointGroup {

    private static final int FISH_DAYS = 15;
    /** Days of the synodic month, and a new moon to count from. */
    private static final double LUNAR_MONTH = 29.530588;
    private static final LocalDate NEW_MOON = LocalDate.of(2000, 1, 6);
    private static final String[] MOON_NAMES = {"新月", "峨眉月", "上弦月", "盈凸月", "满月", "亏凸月", "下弦月", "残月"};
    private static final String[] PORT_NAMES = {"东港", "南港", "西港", "北港", "渔港", "新港"};
    private static final String[] FISH_LEVELS = {"非常适宜", "适宜", "较适宜", "不太适宜", "不适宜"};
    private static final String[] FLU_LEVELS = {"低发", "中发", "较高发", "高发"};
    private static final String[] STAR_LEVELS = {"极佳", "良好", "一般", "较差", "很差"};

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/weather/fishIndexDetail", MemberEndpoints::fishIndex);
        server.register("/tq-go/api/weather/starrySky", MemberEndpoints::starry);
        server.register("/tq-go/api/flu/index", MemberEndpoints::flu);
        server.register("/tq-go/api/weather/weatherCompare", MemberEndpoints::compare);
        server.register("/tq-go/api/floatWindow/index", MemberEndpoints::floatWindow);
        server.register("/tq-go/api/user/getInfoByDeviceId", MemberEndpoints::deviceUser);
        server.register("/tq-go/api/user/getPop", request -> map("activityPopList", new ArrayList<>()));
        server.register("/tq-go/api/config/setting", MemberEndpoints::settingConfig);
        server.registerRaw("/static/moon/", MemberEndpoints::moonPicture);
    }

    /**
     * The moon of a phase ("moon_N.png", N 0 new .. 4 full .. 7): a disk lit in proportion.
     */
    private static WeatherServer.RawAnswer moonPicture(String name) {
        int phase;
        try {
            phase = Integer.parseInt(name.replace("moon_", "").replace(".png", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        if (phase < 0 || phase >= MOON_NAMES.length) {
            return null;
        }
        int size = 96;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3A4660));
        g.fillOval(4, 4, size - 8, size - 8);
        // The lit part grows from the right side to full (phase 4), then shrinks to the left.
        double lit = (1 - Math.cos(Math.PI * phase / 4.0)) / 2;
        int width = (int) Math.round((size - 8) * lit);
        g.setClip(new java.awt.geom.Ellipse2D.Double(4, 4, size - 8, size - 8));
        g.setColor(new Color(0xF5E9B8));
        g.fillRect(phase <= 4 ? size - 4 - width : 4, 4, width, size - 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        return new WeatherServer.RawAnswer("image/png", out.toByteArray());
    }

    /** Days since the last new moon, 0 .. 29.5. */
    static double moonAge(LocalDate date) {
        double days = date.toEpochDay() - NEW_MOON.toEpochDay();
        return ((days % LUNAR_MONTH) + LUNAR_MONTH) % LUNAR_MONTH;
    }

    static String moonName(LocalDate date) {
        return MOON_NAMES[(int) Math.floor(moonAge(date) / LUNAR_MONTH * 8 + 0.5) % 8];
    }

    /** 0 at new moon, 1 at full moon. */
    private static double moonLight(LocalDate date) {
        return (1 - Math.cos(2 * Math.PI * moonAge(date) / LUNAR_MONTH)) / 2;
    }

    private static LocalDate dateParam(ServerRequest request) {
        String date = request.param("date");
        if (date != null && !date.isEmpty()) {
            try {
                return LocalDate.parse(date);
            } catch (DateTimeParseException ignored) {
                // the server's today below
            }
        }
        return request.day();
    }

    // ---- fishing index and tides ----

    static Object fishIndex(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        int areaId = ModuleWeather.areaIdOf(request);
        LocalDate today = request.day();
        LocalDate date = dateParam(request);
        Climate.Day day = climate.day(date);
        int score = fishScore(day, date);
        Map<String, Object> json = map(
                "date", ModuleWeather.dashed(date),
                "serverTime", System.currentTimeMillis() / 1000,
                "fishIndex", map("score", score, "level", fishLevel(score),
                        "levelName", FISH_LEVELS[fishLevel(score) - 1], "desc", fishDesc(day)),
                "weather", day.wholeWeather(),
                "temperature", day.low + "~" + day.high + "°",
                "wind", day.windDirection + day.windLevel + "级",
                "pressure", (1000 + (int) (moonLight(date) * 10) + day.windLevel * 2) + "hPa",
                "sunrise", ModuleWeather.clock(ModuleWeather.sunriseMinutes(date)),
                "sunset", ModuleWeather.clock(ModuleWeather.sunsetMinutes(date)),
                "moonPhase", moonName(date));
        List<Object> hours = new ArrayList<>();
        List<String> suitable = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            int hourScore = Math.max(0, Math.min(100, score + hourBonus(hour)));
            hours.add(map("time", ModuleWeather.clock(hour * 60), "score", hourScore,
                    "levelName", FISH_LEVELS[fishLevel(hourScore) - 1],
                    "weather", Climate.weatherName(hour >= 6 && hour < 18 ? day.dayCode : day.nightCode),
                    "temperature", Climate.tempAt(day, hour) + "°"));
            if (hourScore >= 70 && hour % 2 == 0) {
                suitable.add(ModuleWeather.clock(hour * 60) + "-" + ModuleWeather.clock((hour + 2) * 60 % (24 * 60)));
            }
        }
        json.put("hourList", hours);
        json.put("suitableTimes", suitable);
        json.put("seaportList", seaports(areaId, date));
        if ("true".equals(request.param("needDateSelectList"))) {
            List<Object> dates = new ArrayList<>();
            for (int i = 0; i < FISH_DAYS; i++) {
                LocalDate item = today.plusDays(i);
                dates.add(map("date", ModuleWeather.dashed(item), "week", ModuleWeather.weekLabel(item, today),
                        "dateText", ModuleWeather.monthDay(item)));
            }
            json.put("dateSelectList", dates);
        }
        return json;
    }

    /** Mild, dry, calm days with little moonlight fish best. */
    private static int fishScore(Climate.Day day, LocalDate date) {
        int mean = (day.high + day.low) / 2;
        int score = 90 - Math.abs(mean - 20) * 2 - day.windLevel * 5 - (int) (moonLight(date) * 10);
        if (Climate.isRain(day.dayCode)) {
            score -= 25;
        }
        return Math.max(5, Math.min(100, score));
    }

    /** Early morning and dusk are the best hours, noon and night the worst. */
    private static int hourBonus(int hour) {
        if (hour >= 5 && hour <= 8 || hour >= 16 && hour <= 19) {
            return 8;
        }
        if (hour >= 11 && hour <= 14) {
            return -8;
        }
        return hour < 5 || hour > 21 ? -15 : 0;
    }

    private static int fishLevel(int score) {
        return score >= 80 ? 1 : score >= 65 ? 2 : score >= 50 ? 3 : score >= 35 ? 4 : 5;
    }

    private static String fishDesc(Climate.Day day) {
        if (Climate.isRain(day.dayCode)) {
            return "有降雨，注意防雨，鱼儿活跃度一般";
        }
        if (day.windLevel >= 4) {
            return "风力较大，抛竿不便，宜选背风处垂钓";
        }
        return "天气平稳，适合出钓";
    }

    /**
     * Two ports near the city, the first shown; water levels hourly from a semi-diurnal tide.
     */
    private static List<Object> seaports(int areaId, LocalDate date) {
        List<Object> ports = new ArrayList<>();
        for (int p = 0; p < 2; p++) {
            int portId = areaId * 7 + p;
            String name = PORT_NAMES[Math.floorMod(portId, PORT_NAMES.length)];
            double range = 1.2 + Math.floorMod(portId, 5) * 0.3;
            // High water comes about 50 minutes later each day.
            double lag = (Math.floorMod(portId, 12) + date.toEpochDay() * 0.84) % 12.42;
            List<Object> tidal = new ArrayList<>();
            for (int hour = 0; hour < 24; hour++) {
                tidal.add(map("timeTxt", ModuleWeather.clock(hour * 60), "value", round(level(range, lag, hour))));
            }
            List<Object> highLow = new ArrayList<>();
            for (int minute = 0; minute < 24 * 60; minute += 10) {
                double h = minute / 60.0;
                double before = level(range, lag, h - 1 / 6.0);
                double now = level(range, lag, h);
                double after = level(range, lag, h + 1 / 6.0);
                if (now >= before && now > after) {
                    highLow.add(map("eventName", "高潮", "timeTxt", ModuleWeather.clock(minute), "value", round(now)));
                } else if (now <= before && now < after) {
                    highLow.add(map("eventName", "低潮", "timeTxt", ModuleWeather.clock(minute), "value", round(now)));
                }
            }
            ports.add(map("name", name, "distance", (12 + Math.floorMod(portId, 40)) + "km", "select", p == 0,
                    "tidalList", tidal, "highLowList", highLow));
        }
        return ports;
    }

    /** Water level in metres at a time of the day (hours), above the lowest water. */
    private static double level(double range, double lag, double hour) {
        return range + range * Math.cos(2 * Math.PI * (hour - lag) / 12.42) + 0.2;
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    // ---- starry sky ----

    static Object starry(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        int areaId = ModuleWeather.areaIdOf(request);
        LocalDate date = request.day();
        Climate.Day day = climate.day(date);
        int pollution = 1 + Math.floorMod(areaId * 31, 9);
        double clouds = Climate.isRain(day.nightCode) ? 1 : Climate.OVERCAST.equals(day.nightCode) ? 0.8
                : Climate.CLOUDY.equals(day.nightCode) ? 0.4 : 0;
        int score = (int) Math.round(100 - clouds * 60 - moonLight(date) * 20 - pollution * 3);
        score = Math.max(0, Math.min(100, score));
        int level = score >= 80 ? 1 : score >= 60 ? 2 : score >= 40 ? 3 : score >= 20 ? 4 : 5;
        int dark = ModuleWeather.sunsetMinutes(date) + 80;
        int dawn = ModuleWeather.sunriseMinutes(date) - 80;
        String moon = moonName(date);
        Map<String, Object> tonight = map("score", score, "levelName", STAR_LEVELS[level - 1],
                "levelTips", level <= 2 ? "适合观星" : level == 3 ? "可以一试" : "不宜观星",
                "levelTipsColor", level,
                "moonImage", WeatherServer.get().getUrl() + "static/moon/moon_" + Arrays.asList(MOON_NAMES).indexOf(moon) + ".png",
                "moonName", moon);
        Map<String, Object> guide = map(
                "nightTimeRange", ModuleWeather.clock(dark % (24 * 60)) + "-" + ModuleWeather.clock(dawn),
                "bestViewTimeRange", ModuleWeather.clock((dark + 60) % (24 * 60)) + "-" + ModuleWeather.clock((dark + 240) % (24 * 60)),
                "milkyWayVisibility", pollution <= 3 && clouds < 0.5 ? "可见" : "不可见",
                "starVisibility", clouds >= 0.8 ? "较差" : pollution >= 7 ? "一般" : "良好");
        Map<String, Object> lightPollution = map("pollutionLevel", pollution,
                "influence", pollution >= 6 ? "光污染严重，仅可见亮星" : pollution >= 4 ? "可见主要星座" : "星空清晰",
                "url", WeatherServer.get().getUrl() + "h5/lightPollution?areaId=" + areaId);
        return map("tonight", tonight, "guideInfo", guide, "lightPollutionEntrance", lightPollution);
    }

    // ---- flu index ----

    static Object flu(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        int areaId = ModuleWeather.areaIdOf(request);
        LocalDate date = request.day();
        Climate.Day day = climate.day(date);
        // Flu peaks in winter; colder and damper days raise it.
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.0);
        double risk = 0.5 + season * 0.35 + (day.humidity > 70 ? 0.1 : 0) - day.high / 100.0;
        int level = Math.max(1, Math.min(4, 1 + (int) Math.floor(risk * 4)));
        double share = 2 + level * 1.5 + Math.floorMod(areaId, 7) / 10.0;
        double positive = 5 + level * 6 + Math.floorMod(areaId, 5);
        Map<String, Object> todayInfo = map("level", level, "levelName", FLU_LEVELS[level - 1],
                "summary", level >= 3 ? "流感活动较强，外出请佩戴口罩，注意勤洗手" : "流感活动较弱，注意适时增减衣物");
        List<Object> items = Arrays.asList(
                map("title", "流感样病例占比", "value", String.format("%.1f%%", share), "tip", level >= 3 ? "较上周上升" : "较上周持平"),
                map("title", "流感病毒阳性率", "value", String.format("%.1f%%", positive), "tip", "哨点医院监测"),
                map("title", "本周流感等级", "value", FLU_LEVELS[level - 1], "tip", "全国流感监测周报"),
                map("title", "暴发疫情", "value", (level >= 3 ? level * 3 : 0) + "起", "tip", "本周报告"));
        LocalDate monday = date.minusDays(date.getDayOfWeek().getValue() - 1);
        Map<String, Object> week = map("itemList", items,
                "dataUpdateTime", "数据更新于" + ModuleWeather.monthDay(monday),
                "dataSourceFromList", Collections.singletonList(map("typeText", "数据来源", "content", "流感监测周报",
                        "website", WeatherServer.get().getUrl() + "h5/fluReport")));
        return map("areaName", "", "todayInfo", todayInfo, "weekSummaryInfo", week);
    }

    // ---- weather compare ----

    private static Object compare(ServerRequest request) {
        JsonArray areas;
        try {
            JsonElement body = JsonParser.parseString(request.getBody());
            areas = body.isJsonObject() && body.getAsJsonObject().has("areaList")
                    ? body.getAsJsonObject().getAsJsonArray("areaList") : new JsonArray();
        } catch (RuntimeException e) {
            return null;
        }
        LocalDateTime now = LocalDateTime.now();
        List<Object> list = new ArrayList<>();
        for (JsonElement element : areas) {
            JsonObject area = element.getAsJsonObject();
            int areaId = area.has("areaId") ? area.get("areaId").getAsInt() : 0;
            int areaType = area.has("areaType") ? area.get("areaType").getAsInt() : 2;
            if (areaId <= 0) {
                continue;
            }
            Climate.Day day = new Climate(areaId * 10 + areaType).day(now.toLocalDate());
            list.add(map("areaId", areaId,
                    "areaName", area.has("aoiName") && !area.get("aoiName").isJsonNull() ? area.get("aoiName").getAsString() : "",
                    "weather", day.wholeWeather(), "temperature", Climate.tempAt(day, now.getHour()),
                    "maxTemp", day.high, "minTemp", day.low, "aqi", day.aqi, "aqiLevel", Climate.aqiLevelName(day.aqi),
                    "humidity", day.humidity + "%", "wind", day.windDirection + day.windLevel + "级"));
        }
        return map("compareList", list);
    }

    // ---- float window ----

    private static Object floatWindow(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        LocalDateTime now = LocalDateTime.now();
        Climate.Day today = climate.day(now.toLocalDate());
        Climate.Day tomorrow = climate.day(now.toLocalDate().plusDays(1));
        String type;
        String title;
        String content;
        if (Climate.isRain(today.dayCode) || Climate.isRain(today.nightCode)) {
            type = "rain";
            title = "今天有雨";
            content = "出门记得带伞";
        } else if (Math.abs(tomorrow.high - today.high) >= 5) {
            type = "temperature";
            title = tomorrow.high > today.high ? "明天升温" : "明天降温";
            content = "明天最高" + tomorrow.high + "°，较今天" + (tomorrow.high > today.high ? "升高" : "降低")
                    + Math.abs(tomorrow.high - today.high) + "°";
        } else {
            type = "weather";
            title = "今日天气";
            content = today.wholeWeather() + "，" + today.low + "~" + today.high + "°";
        }
        if (type.equals(request.param("lastViewWindowType")) && "weather".equals(type)) {
            return map();
        }
        return map("windowType", type, "title", title, "content", content, "areaName", "",
                "weather", Climate.weatherName(today.dayCode), "temperature", Climate.tempAt(today, now.getHour()) + "°");
    }

    // ---- user and settings ----

    /**
     * Nobody is a member here: no ad-free time, no tier, no functions opened.
     */
    private static Object deviceUser(ServerRequest request) {
        Map<String, Object> privilege = map("noAd", false, "openMemberFuncList", new ArrayList<>());
        Map<String, Object> device = map("deviceId", "", "noAd", false, "vipType", "",
                "normalVip", false, "seniorVip", false, "seniorTrialVip", false, "specialVip", false,
                "subscribed", false, "privilege", privilege);
        return map("deviceInfo", device);
    }

    private static Object settingConfig(ServerRequest request) {
        List<Object> about = Collections.singletonList(map("sign", "gzh", "title", "官方公众号", "content", "天气预报"));
        return map("aboutList", about, "aboutBottom", Arrays.asList("天气数据仅供参考", "客服邮箱 service@weather.example"));
    }
}
