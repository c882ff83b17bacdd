/*
 * Part of the weather server stand-in (see WeatherServer): the daily detail of the 15-day screen
 * (/tq-go/api/weather/dailyDetail) and the older day popup (/tq-go/oldApi/AreaWeather/DailyInfo).
 * A day's detail is computed from the city's Climate and the asked date (yyyyMMdd): the summary,
 * its 24 hours (for the next week), its indices with their graphs, life indices, UV and sun, the
 * perpetual calendar, the horoscope, and tonight's stars and the port tides (as the member screens
 * get them). Field names are those of the app's DTODailyDetail parts.
 */
package weatherserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class DailyDetailEndpoints implements WeatherServer.EndpointGroup {

    /** Days from today that still have hourly data. */
    private static final int HOURLY_DAYS = 7;
    private static final String[] SIGNS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra", "scorpio",
            "sagittarius", "capricorn", "aquarius", "pisces"};
    private static final String[] SIGN_NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private static final int[] SIGN_STARTS = {321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222, 120, 219};
    private static final String[] GEMS = {"红宝石", "翡翠", "水晶", "珍珠", "琥珀", "蓝宝石"};
    private static final String[] COLORS = {"红色", "绿色", "蓝色", "金色", "白色", "紫色"};
    private static final String[] SUITS = {"出行", "会友", "搬家", "签约", "理发", "求医", "祭祀", "开市", "纳财", "嫁娶"};

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/weather/dailyDetail", DailyDetailEndpoints::dailyDetail);
        server.register("/tq-go/oldApi/AreaWeather/DailyInfo", DailyDetailEndpoints::dailyInfo);
    }

    private static Object dailyDetail(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        LocalDate date = request.day();
        Climate.Day day = climate.day(date);
        long todayIndex = date.toEpochDay() - today.toEpochDay();

        Map<String, Object> json = ModuleWeather.map(
                "serverTime", System.currentTimeMillis() / 1000,
                "dataVersion", date.toEpochDay() * 100 + LocalDateTime.now().getHour(),
                "dataSource", "数据来源：中央气象台",
                "nextDayHasHourlyData", todayIndex + 1 < HOURLY_DAYS);
        if (request.intParam(0, "getDateList") == 1) {
            json.put("dateList", dateList(today));
        }
        json.put("weatherDetail", weatherDetail(request, day, todayIndex == 0));
        if (todayIndex >= 0 && todayIndex < HOURLY_DAYS) {
            json.put("hourly", hourly(climate, date));
        }
        json.put("moduleList", modules(day));
        json.put("lifeIndex", lifeIndex(day));
        json.put("ultravioletInfo", ultraviolet(day));
        json.put("perpetualCalendar", calendar(date));
        json.put("zodiac", zodiac(date));
        json.put("tonightStarrySkyInfo", MemberEndpoints.starry(request));
        json.put("seaports", MemberEndpoints.fishIndex(request));
        if (todayIndex == 0) {
            json.put("minuteRainfall", AreaWeatherEndpoints.precipitation(ModuleWeather.areaIdOf(request), day,
                    LocalDateTime.now(ZoneId.systemDefault())));
        }
        return json;
    }

    private static Object dailyInfo(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        LocalDate date = request.day();
        Map<String, Object> json = ModuleWeather.map("weatherDetail",
                weatherDetail(request, climate.day(date), date.equals(today)));
        if (request.intParam(0, "get_all_date") == 1) {
            json.put("dateList", dateList(today));
        }
        return json;
    }

    /**
     * Yesterday and the 14 days from today.
     */
    private static List<Object> dateList(LocalDate today) {
        List<Object> list = new ArrayList<>();
        for (int i = -1; i < 14; i++) {
            LocalDate date = today.plusDays(i);
            list.add(ModuleWeather.map(
                    "time", ModuleWeather.startSeconds(date),
                    "week", ModuleWeather.weekLabel(date, today),
                    "date", ModuleWeather.monthDay(date)));
        }
        return list;
    }

    private static Map<String, Object> weatherDetail(ServerRequest request, Climate.Day day, boolean today) {
        int hour = LocalDateTime.now().getHour();
        boolean night = today && (hour >= 18 || hour < 6);
        String tips = Climate.isRain(day.dayCode) ? "白天有" + Climate.weatherName(day.dayCode) + "，出门记得带伞"
                : (day.high - day.low >= 10 ? "昼夜温差较大，注意增减衣物" : "天气平稳，" + day.wholeWeather());
        return ModuleWeather.map(
                "wholeWea", day.wholeWeather(),
                "wholeTemp", day.low + "~" + day.high + "°",
                "dayWeatherCode", Integer.parseInt(day.dayCode),
                "nightWeatherCode", Integer.parseInt(day.nightCode),
                "dayWindDirection", day.windDirection,
                "dayWindLevel", day.windLevel,
                "aqi", Climate.aqiLevelName(day.aqi) + " " + day.aqi,
                "aqiValue", day.aqi,
                "sunrise", ModuleWeather.clock(ModuleWeather.sunriseMinutes(day.date)),
                "sunset", ModuleWeather.clock(ModuleWeather.sunsetMinutes(day.date)),
                "summarizeTips", tips,
                "night", night);
    }

    /**
     * The 24 hours of the day; tense -1 past, 0 the current hour, 1 later.
     */
    private static List<Object> hourly(Climate climate, LocalDate date) {
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        Climate.Day day = climate.day(date);
        List<Object> list = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            LocalDateTime time = date.atTime(hour, 0);
            int tense = time.isAfter(now) ? 1 : (now.getHour() == hour && now.toLocalDate().equals(date) ? 0 : -1);
            boolean night = hour >= 18 || hour < 6;
            String code = night ? day.nightCode : day.dayCode;
            Map<String, Object> info = ModuleWeather.map(
                    "time", String.valueOf(time.atZone(ZoneId.systemDefault()).toEpochSecond()),
                    "timeText", tense == 0 ? "现在" : String.format("%02d:00", hour),
                    "temp", Climate.tempAt(day, hour),
                    "weather", Climate.weatherName(code),
                    "weatherCode", Integer.parseInt(code),
                    "aqiValue", day.aqi,
                    "windLevel", day.windLevel,
                    "windDirection", day.windDirection,
                    "night", night);
            list.add(ModuleWeather.map("dataType", "", "tense", tense, "weatherInfo", info));
        }
        return list;
    }

    /**
     * The day's indices: wind, humidity, feel temperature and visibility with a graph over the
     * day, UV and pressure with advice.
     */
    private static List<Object> modules(Climate.Day day) {
        List<Object> list = new ArrayList<>();
        list.add(graphModule(day, "wind", "风力", day.windDirection + day.windLevel + "级",
                day.windLevel >= 4 ? "风力较大" : "风力不大", day.windLevel >= 5, "风力是风的强度"));
        list.add(graphModule(day, "humidity", "湿度", day.humidity + "%",
                day.humidity >= 70 ? "潮湿" : "适中", day.humidity >= 85, "湿度是空气中水汽的含量"));
        list.add(graphModule(day, "feelTemperature", "体感温度", (day.high - 1) + "°",
                day.high >= 30 ? "炎热" : day.high <= 5 ? "寒冷" : "舒适", day.high >= 35 || day.high <= -5, "体感温度是人体感受到的冷暖程度"));
        list.add(graphModule(day, "visibility", "能见度", (Climate.isRain(day.dayCode) ? 5 : 20) + "km",
                Climate.isRain(day.dayCode) ? "一般" : "良好", false, "能见度是能看清目标的最远距离"));
        int uv = ModuleWeather.uvLevel(day);
        list.add(ModuleWeather.map("type", "ultraviolet", "typeName", "紫外线", "valueStr", ModuleWeather.uvName(uv),
                "shortDesc", uv >= 3 ? "注意防晒" : "无需防护", "abnormal", uv >= 4,
                "extension", ModuleWeather.map("title", "防晒建议",
                        "desc", uv >= 3 ? Arrays.asList("外出涂抹防晒霜", "佩戴遮阳帽或太阳镜") : Arrays.asList("紫外线较弱", "无需特别防护"))));
        int pressure = 1000 + day.aqi % 25;
        list.add(ModuleWeather.map("type", "pressure", "typeName", "气压", "valueStr", pressure + "hPa",
                "shortDesc", pressure < 1005 ? "气压偏低" : "正常", "abnormal", pressure < 1005,
                "extension", ModuleWeather.map("title", "气压提示",
                        "desc", pressure < 1005 ? Arrays.asList("气压偏低，体感较闷", "心脑血管不适者注意休息") : Arrays.asList("气压正常", "体感舒适"))));
        return list;
    }

    private static Map<String, Object> graphModule(Climate.Day day, String type, String name, String value,
                                                   String shortDesc, boolean abnormal, String introduction) {
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        List<Object> points = new ArrayList<>();
        for (int hour = 0; hour < 24; hour += 2) {
            LocalDateTime time = day.date.atTime(hour, 0);
            float v;
            String desc;
            switch (type) {
                case "wind":
                    v = Math.max(0, day.windLevel + (hour >= 12 && hour <= 16 ? 1 : 0) - (hour < 6 ? 1 : 0));
                    desc = day.windDirection + (int) v + "级";
                    break;
                case "humidity":
                    v = Math.min(100, day.humidity + 12 - Climate.tempAt(day, hour) + day.low);
                    desc = (int) v + "%";
                    break;
                case "feelTemperature":
                    v = Climate.tempAt(day, hour) - 1;
                    desc = (int) v + "°";
                    break;
                default:
                    v = Climate.isRain(day.dayCode) ? 5 + hour % 3 : 18 + hour % 5;
                    desc = (int) v + "km";
                    break;
            }
            int tense = time.plusHours(2).isBefore(now) ? 1 : (time.isAfter(now) ? 3 : 2);
            points.add(ModuleWeather.map(
                    "time", (int) time.atZone(ZoneId.systemDefault()).toEpochSecond(),
                    "value", v,
                    "windDirect", "wind".equals(type) ? day.windDirection : null,
                    "desc", desc,
                    "cursorTitle", String.format("%02d:00", hour),
                    "cursorSubTitle", desc,
                    "tense", tense));
        }
        return ModuleWeather.map("type", type, "typeName", name, "valueStr", value, "shortDesc", shortDesc,
                "abnormal", abnormal, "introduction", introduction, "graph", ModuleWeather.map("list", points));
    }

    /**
     * The day's life indices (clothing, umbrella, sunscreen, cold).
     */
    static List<Object> lifeIndex(Climate.Day day) {
        String[] clothing = ModuleWeather.clothing(day);
        boolean rain = Climate.isRain(day.dayCode) || Climate.isRain(day.nightCode);
        int uv = ModuleWeather.uvLevel(day);
        List<Object> list = new ArrayList<>();
        list.add(lifeItem("clothes", "穿衣指数", clothing[1], clothing[2],
                "体感温度 " + (day.high - 1) + "°，" + clothing[2]));
        list.add(lifeItem("umbrella", "雨伞指数", rain ? "带伞" : "不带伞", rain ? "有降水，出门请带伞" : "无降水，无需带伞", null));
        list.add(lifeItem("sunscreen", "防晒指数", ModuleWeather.uvName(uv), uv >= 3 ? "紫外线较强，注意防晒" : "紫外线弱，无需特别防晒", null));
        list.add(lifeItem("fluForecast", "感冒指数", day.high - day.low >= 10 ? "易发" : "少发",
                day.high - day.low >= 10 ? "昼夜温差大，注意预防感冒" : "感冒少发，注意休息", null));
        return list;
    }

    private static Map<String, Object> lifeItem(String code, String name, String level, String text, String clothTip) {
        return ModuleWeather.map("code", code, "name", name, "level", level, "shortLevel", level,
                "type", "1", "text", text, "clothIndexTempTip", clothTip);
    }

    static Map<String, Object> ultraviolet(Climate.Day day) {
        int uv = ModuleWeather.uvLevel(day);
        return ModuleWeather.map(
                "level", uv,
                "title", ModuleWeather.uvName(uv),
                "description", uv >= 3 ? "注意防晒" : "无需防护",
                "descriptionLong", uv >= 3 ? "紫外线较强，外出请涂抹防晒霜、佩戴遮阳帽" : "紫外线较弱，外出无需特别防护",
                "sunrise", ModuleWeather.clock(ModuleWeather.sunriseMinutes(day.date)),
                "sunset", ModuleWeather.clock(ModuleWeather.sunsetMinutes(day.date)),
                "time", ModuleWeather.startSeconds(day.date));
    }

    /**
     * The perpetual calendar of the date: the solar date and weekday, solar term, festival, and
     * what the day suits and avoids (fixed per date).
     */
    static Map<String, Object> calendar(LocalDate date) {
        Random random = new Random(date.toEpochDay());
        int first = random.nextInt(SUITS.length);
        int second = (first + 1 + random.nextInt(SUITS.length - 1)) % SUITS.length;
        int third = (first + 3) % SUITS.length;
        return ModuleWeather.map(
                "lunar", "",
                "solar", date.getYear() + "年" + date.getMonthValue() + "月" + date.getDayOfMonth() + "日 "
                        + ModuleWeather.weekLabel(date, date.minusDays(7)),
                "solarTerm", ModuleWeather.solarTerm(date),
                "festival", ModuleWeather.festival(date),
                "suit", SUITS[first] + " " + SUITS[second],
                "avoid", SUITS[third]);
    }

    /**
     * The horoscope of the date: each sign's scores and lucky things, the date's own sign marked.
     */
    static Map<String, Object> zodiac(LocalDate date) {
        int md = date.getMonthValue() * 100 + date.getDayOfMonth();
        int todaySign = 9;
        for (int i = 0; i < SIGN_STARTS.length; i++) {
            int start = SIGN_STARTS[i];
            int end = SIGN_STARTS[(i + 1) % SIGN_STARTS.length];
            boolean inside = start < end ? md >= start && md < end : md >= start || md < end;
            if (inside) {
                todaySign = i;
                break;
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < SIGNS.length; i++) {
            Random random = new Random(date.toEpochDay() * 13 + i);
            List<String> fortunes = new ArrayList<>();
            int total = 0;
            for (int j = 0; j < 4; j++) {
                int score = 50 + random.nextInt(50);
                total += score;
                fortunes.add(String.valueOf(score));
            }
            list.add(ModuleWeather.map(
                    "zodiacCode", SIGNS[i],
                    "todayZodiac", i == todaySign,
                    "zongHeFenShu", String.valueOf(total / 4),
                    "fortuneList", fortunes,
                    "fortuneIndexList", Arrays.asList(GEMS[random.nextInt(GEMS.length)], COLORS[random.nextInt(COLORS.length)],
                            SIGN_NAMES[random.nextInt(SIGN_NAMES.length)], String.valueOf(1 + random.nextInt(9)))));
        }
        return ModuleWeather.map("title", "今日运势", "constellationList", list);
    }
}
