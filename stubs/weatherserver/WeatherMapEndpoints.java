/*
 * Part of the weather server stand-in (see WeatherServer): the weather map calls. Every layer is
 * drawn from the small climate model (see Climate, one model per 0.5 degree grid cell), so what a
 * frame shows, what the bubble says and what the seasonal spots report agree with each other.
 * - /tq-go/api/Weather/mapV2, mapV3: the time ranges of a layer (past and next) and their frames; v2 frames are
 *   coloured pictures over a box of China (/static/weather2/layer/...), v3 frames are "red-black"
 *   data pictures whose red channel carries the value between the config's valueMin and valueMax
 *   (/static/weather2/rb/...).
 * - /tq-go/api/Weather/mapV2Data, mapV3Data: the bubble of a point: its value per frame time and,
 *   for rain, the minute rain of the next two hours.
 * - /tq-go/api/weather/alert/all, /nearby: warnings of the cities whose weather today calls for
 *   one (rain: rainstorm, strong wind: gale), and those near a point.
 * - red leaf, sakura, oilseed rape and skiing: every spot (all), those near a point (list, poiList,
 *   with the bubble text) and one spot (info, poiInfo); the stage follows the season and the
 *   weather.
 * - /tq-go/api/area/getAreaInfo: an area id's centre.
 * - /tq-lm/api/topic/disaster/earthquakeList: the quakes of the last 30 days.
 * - /tq-go/api/Weather/windSite: the wind at a grid of sites.
 */
package weatherserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

final class WeatherMapEndpoints implements WeatherServer.EndpointGroup {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** The box every frame covers: most of China. */
    private static final double LAT_MIN = 18;
    private static final double LAT_MAX = 54;
    private static final double LON_MIN = 73;
    private static final double LON_MAX = 135;

    /** Seasonal spots: name, lat, lon. */
    private static final Object[][] RED_LEAF = {
            {"香山", 39.993, 116.188}, {"栖霞山", 32.155, 118.955}, {"岳麓山", 28.186, 112.938},
            {"天平山", 31.300, 120.497}, {"光雾山", 32.700, 106.800}, {"本溪关门山", 41.150, 124.050}};
    private static final Object[][] SAKURA = {
            {"武汉大学", 30.540, 114.365}, {"玉渊潭公园", 39.915, 116.316}, {"鼋头渚", 31.523, 120.236},
            {"顾村公园", 31.345, 121.382}, {"贵州平坝农场", 26.420, 106.260}};
    private static final Object[][] OILSEED = {
            {"婺源江岭", 29.330, 117.900}, {"罗平", 24.885, 104.308}, {"兴化千垛", 32.930, 119.850},
            {"汉中", 33.070, 107.020}, {"门源", 37.376, 101.620}};
    private static final Object[][] SKIING = {
            {"崇礼万龙", 40.962, 115.395}, {"亚布力", 44.780, 128.500}, {"北大湖", 43.400, 126.630},
            {"南山滑雪场", 40.310, 116.880}, {"阿勒泰将军山", 47.850, 88.120}};

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/Weather/mapV2", request -> layer(request, false));
        server.register("/tq-go/api/Weather/mapV3", request -> layer(request, true));
        server.register("/tq-go/api/Weather/mapV2Data", WeatherMapEndpoints::bubble);
        server.register("/tq-go/api/Weather/mapV3Data", WeatherMapEndpoints::bubble);
        server.register("/tq-go/api/weather/alert/all", request -> warnings(null));
        server.register("/tq-go/api/weather/alert/nearby", request -> nearbyWarnings(request));
        server.register("/tq-go/api/Weather/redLeaf/allPoi", request -> allPois(RED_LEAF, "redLeaf"));
        server.register("/tq-go/api/Weather/redLeaf/poiList", request -> nearby(request, RED_LEAF, "redLeaf"));
        server.register("/tq-go/api/Weather/redLeaf/poiInfo", request -> detail(request, RED_LEAF, "redLeaf"));
        server.register("/tq-go/api/weather/sakura/all", request -> allPois(SAKURA, "sakura"));
        server.register("/tq-go/api/weather/sakura/list", request -> nearby(request, SAKURA, "sakura"));
        server.register("/tq-go/api/weather/sakura/info", request -> detail(request, SAKURA, "sakura"));
        server.register("/tq-go/api/weather/oilseedRapeFlower/all", request -> allPois(OILSEED, "oilseed"));
        server.register("/tq-go/api/weather/oilseedRapeFlower/list", request -> nearby(request, OILSEED, "oilseed"));
        server.register("/tq-go/api/weather/oilseedRapeFlower/info", request -> detail(request, OILSEED, "oilseed"));
        server.register("/tq-go/api/weather/skiing/all", request -> allPois(SKIING, "skiing"));
        server.register("/tq-go/api/weather/skiing/list", request -> nearby(request, SKIING, "skiing"));
        server.register("/tq-go/api/weather/skiing/info", request -> detail(request, SKIING, "skiing"));
        server.register("/tq-go/api/area/getAreaInfo", WeatherMapEndpoints::areaInfo);
        server.register("/tq-lm/api/topic/disaster/earthquakeList", WeatherMapEndpoints::earthquakes);
        server.register("/tq-go/api/Weather/windSite", request -> windSites());
        server.registerRaw("/static/weather2/layer/", rest -> picture(rest, false));
        server.registerRaw("/static/weather2/rb/", rest -> picture(rest, true));
    }

    // ---- the value of a layer at a place and time ----

    private static LocalDateTime at(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDateTime();
    }

    /**
     * The value of the layer at the place and time: rain in mm/h, temperature in °C, wind in m/s,
     * humidity/cloud in %, visibility in km, pressure in hPa, AQI.
     */
    static double value(String type, double lat, double lon, long seconds) {
        LocalDateTime time = at(seconds);
        Climate.Day day = CommuteEndpoints.weatherAt(lat, lon, time.toLocalDate());
        boolean night = time.getHour() < 6 || time.getHour() >= 19;
        String code = night ? day.nightCode : day.dayCode;
        boolean rain = Climate.isRain(code);
        switch (type) {
            case "mapRain":
            case "mapThunderstorm":
            case "mapSnow":
                if (!rain) {
                    return 0;
                }
                // Showers come and go over the hour, moving with the minute.
                return Math.max(0, 2.5 + 2.5 * Math.sin((lon * 7 + time.getHour() * 60 + time.getMinute()) / 9.0));
            case "mapTemperature":
                return Climate.tempAt(day, time.getHour());
            case "mapWind":
                return day.windLevel * 2.2;
            case "mapHumidity":
                return Math.min(100, day.humidity);
            case "mapCloud":
                return rain ? 95 : Climate.OVERCAST.equals(code) ? 85 : Climate.CLOUDY.equals(code) ? 50 : 10;
            case "mapVisibility":
                return rain ? 4 : 18;
            case "mapPressure":
                return 1013 - (lat - 35) * 0.6;
            case "mapAqi":
                return day.aqi;
            default:
                return 0;
        }
    }

    private static double[] range(String type) {
        switch (type) {
            case "mapTemperature":
                return new double[]{-30, 40};
            case "mapWind":
                return new double[]{0, 30};
            case "mapPressure":
                return new double[]{950, 1050};
            case "mapAqi":
                return new double[]{0, 300};
            case "mapVisibility":
                return new double[]{0, 30};
            case "mapHumidity":
            case "mapCloud":
                return new double[]{0, 100};
            default:
                return new double[]{0, 10};
        }
    }

    // ---- mapV2 / mapV3 ----

    private static Object layer(ServerRequest request, boolean redBlack) {
        String type = request.param("mapType");
        if (type == null || type.isEmpty()) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        String base = WeatherServer.get().getUrl() + "static/weather2/" + (redBlack ? "rb/" : "layer/");
        List<Object> areas = new ArrayList<>();
        boolean rainLike = "mapRain".equals(type);
        // Rain: the past two hours in 6-minute frames and the next two in 1-minute frames (the
        // app's time bar gives future120m one 60 s step a frame); the other layers: the past 48
        // hours in 3-hour frames and the next 24 hours in hourly frames. The next range is the
        // selected one.
        long step = rainLike ? 60 : 3600;
        long now0 = now - now % step;
        long pastStep = rainLike ? 360 : 3 * 3600;
        long pastSpan = rainLike ? 7200 : 48 * 3600;
        long pastEnd = now0 - now0 % pastStep;
        areas.add(timeArea(type, redBlack, base, rainLike ? "past120m" : "past48h",
                rainLike ? "过去2小时" : "过去48小时", pastEnd - pastSpan, pastEnd, pastStep, false));
        areas.add(timeArea(type, redBlack, base, rainLike ? "future120m" : "futureAll",
                rainLike ? "未来2小时" : "未来24小时", now0, now0 + (rainLike ? 7200 : 24 * 3600), step, true));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("serverTime", now);
        // Only the precipitation layers have a tutorial page; the others are explained in the app.
        if (rainLike || "mapThunderstorm".equals(type) || "mapSnow".equals(type)) {
            answer.put("tutorial", WeatherServer.get().getUrl() + "h5/map?type=" + type);
        }
        answer.put(redBlack ? "mapTimeAreaListRBPic" : "mapTimeAreaList", areas);
        return answer;
    }

    private static Map<String, Object> timeArea(String type, boolean redBlack, String base, String code,
                                                String name, long start, long end, long step, boolean selected) {
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("code", code);
        area.put("name", name);
        area.put("start", start);
        area.put("end", end);
        area.put("selected", selected);
        List<String> labels = new ArrayList<>();
        for (long t = start; t <= end; t += (end - start) / 2) {
            LocalDateTime time = at(t);
            labels.add(String.format("%02d:%02d", time.getHour(), time.getMinute()));
        }
        area.put("scaleList", labels);
        List<Object> images = new ArrayList<>();
        double[] range = range(type);
        for (long t = start; t <= end; t += step) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("imgUrl", base + type + "_" + t + ".png");
            image.put("timestamp", t);
            if (redBlack) {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("latMin", LAT_MIN);
                config.put("latMax", LAT_MAX);
                config.put("lonMin", LON_MIN);
                config.put("lonMax", LON_MAX);
                config.put("valueMin", range[0]);
                config.put("valueMax", range[1]);
                image.put("config", config);
            } else {
                image.put("leftBottomPoint", point(LAT_MIN, LON_MIN));
                image.put("rightTopPoint", point(LAT_MAX, LON_MAX));
            }
            images.add(image);
        }
        area.put("imageList", images);
        return area;
    }

    private static Map<String, Object> point(double lat, double lng) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("lat", lat);
        point.put("lng", lng);
        return point;
    }

    /**
     * A frame picture "type_seconds.png": 124 x 72 cells over the box; v2 colours the value, v3
     * puts it in the red channel (0 for valueMin, 255 for valueMax), both transparent where there is
     * nothing to show.
     */
    private static WeatherServer.RawAnswer picture(String name, boolean redBlack) {
        String[] parts = name.replace(".png", "").split("_");
        if (parts.length != 2) {
            return null;
        }
        long seconds;
        try {
            seconds = Long.parseLong(parts[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        String type = parts[0];
        double[] range = range(type);
        int width = 124;
        int height = 72;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                double lon = LON_MIN + (LON_MAX - LON_MIN) * (x + 0.5) / width;
                double lat = LAT_MAX - (LAT_MAX - LAT_MIN) * (y + 0.5) / height;
                double v = value(type, lat, lon, seconds);
                double scaled = Math.max(0, Math.min(1, (v - range[0]) / (range[1] - range[0])));
                if (redBlack) {
                    image.setRGB(x, y, new Color((int) Math.round(scaled * 255), 0, 0, 255).getRGB());
                } else if (v > range[0] || !"mapRain".equals(type)) {
                    float hue = (float) (0.66 - 0.66 * scaled);
                    Color c = Color.getHSBColor(hue, 0.8f, 0.9f);
                    image.setRGB(x, y, new Color(c.getRed(), c.getGreen(), c.getBlue(), 160).getRGB());
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new WeatherServer.RawAnswer("image/png", out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    // ---- bubbles ----

    private static double[] location(ServerRequest request) {
        double lat = request.doubleParam(0, "lat");
        double lon = request.doubleParam(0, "lon");
        if (lat != 0 || lon != 0) {
            return new double[]{lat, lon};
        }
        int areaId = request.intParam(0, "areaId", "area_id");
        for (Object[] city : AreaEndpoints.CITIES) {
            if ((Integer) city[0] == areaId) {
                return new double[]{(Double) city[3], (Double) city[4]};
            }
        }
        return null;
    }

    private static Map<String, Object> areaInfo(ServerRequest request, double[] place) {
        String name = request.param("showName");
        if (name == null || name.isEmpty()) {
            name = nearestCity(place)[1].toString();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        Object[] city = nearestCity(place);
        info.put("areaId", city[0]);
        info.put("areaType", 2);
        info.put("name", name);
        info.put("showName", name);
        info.put("lat", place[0]);
        info.put("lon", place[1]);
        return info;
    }

    private static Object[] nearestCity(double[] place) {
        Object[] best = AreaEndpoints.CITIES[0];
        for (Object[] city : AreaEndpoints.CITIES) {
            if (CommuteEndpoints.distance(place[0], place[1], (Double) city[3], (Double) city[4])
                    < CommuteEndpoints.distance(place[0], place[1], (Double) best[3], (Double) best[4])) {
                best = city;
            }
        }
        return best;
    }

    private static String unit(String type) {
        switch (type) {
            case "mapTemperature":
                return "°";
            case "mapWind":
                return "m/s";
            case "mapHumidity":
            case "mapCloud":
                return "%";
            case "mapVisibility":
                return "km";
            case "mapPressure":
                return "hPa";
            case "mapAqi":
                return "";
            default:
                return "mm/h";
        }
    }

    private static Object bubble(ServerRequest request) {
        double[] place = location(request);
        String type = request.param("mapType");
        if (place == null || type == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        boolean rain = "mapRain".equals(type);
        long step = rain ? 360 : 3600;
        long start = now - now % step;
        long end = start + (rain ? 7200 : 24 * 3600);
        List<Object> contents = new ArrayList<>();
        for (long t = start; t <= end; t += step) {
            double v = value(type, place[0], place[1], t);
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("content", rain ? (v > 0 ? String.format("降水 %.1f毫米/小时", v) : "无降水")
                    : String.format("%.0f%s", v, unit(type)));
            content.put("timestamp", t);
            contents.add(content);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("areaInfo", areaInfo(request, place));
        answer.put("mapTypeCode", type);
        if (rain) {
            List<Float> rainfall = new ArrayList<>();
            int firstRain = -1;
            for (int minute = 0; minute < 120; minute++) {
                float v = (float) value(type, place[0], place[1], now + minute * 60L);
                rainfall.add(v);
                if (firstRain < 0 && v > 0) {
                    firstRain = minute;
                }
            }
            answer.put("summary", firstRain < 0 ? "未来两小时不会下雨" : firstRain == 0 ? "正在下雨" : firstRain + "分钟后开始下雨");
            Map<String, Object> trend = new LinkedHashMap<>();
            trend.put("rainfall", rainfall);
            trend.put("rainLevel", Arrays.asList(level("小雨", 0.1f), level("中雨", 2.5f), level("大雨", 8f)));
            trend.put("yAxisScaleLine", Arrays.asList(scale("小雨", 0.1f), scale("中雨", 2.5f), scale("大雨", 8f)));
            trend.put("description", answer.get("summary"));
            trend.put("h5Url", WeatherServer.get().getUrl() + "h5/rain");
            answer.put("trendData", trend);
            answer.put("trendXAxisTextList", Arrays.asList("现在", "1小时后", "2小时后"));
        } else {
            answer.put("summary", "当前" + String.format("%.0f%s", value(type, place[0], place[1], now), unit(type)));
        }
        answer.put("pointContent", contents);
        return answer;
    }

    private static Map<String, Object> level(String name, float min) {
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("name", name);
        level.put("min", min);
        return level;
    }

    private static Map<String, Object> scale(String name, float value) {
        Map<String, Object> scale = new LinkedHashMap<>();
        scale.put("name", name);
        scale.put("value", value);
        return scale;
    }

    // ---- warnings ----

    private static List<Map<String, Object>> cityWarnings() {
        LocalDate today = LocalDate.now(ZONE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] city : AreaEndpoints.CITIES) {
            double lat = (Double) city[3];
            double lon = (Double) city[4];
            Climate.Day day = CommuteEndpoints.weatherAt(lat, lon, today);
            String type = null;
            String typeCode = null;
            if (Climate.isRain(day.dayCode) && day.humidity >= 85) {
                type = "暴雨";
                typeCode = "02";
            } else if (day.windLevel >= 5) {
                type = "大风";
                typeCode = "05";
            }
            if (type == null) {
                continue;
            }
            String levelName = day.windLevel >= 5 && day.humidity >= 90 ? "橙色" : "蓝色";
            Map<String, Object> warning = new LinkedHashMap<>();
            warning.put("alertId", city[0] + "-" + today);
            warning.put("alertCode", typeCode + ("橙色".equals(levelName) ? "03" : "01"));
            warning.put("areaName", city[2]);
            warning.put("typeName", type);
            warning.put("levelName", levelName);
            warning.put("title", city[2] + "发布" + type + levelName + "预警");
            warning.put("content", city[2] + "气象台发布" + type + levelName + "预警信号");
            warning.put("lat", lat);
            warning.put("lon", lon);
            warning.put("mapShowLevel", 0);
            warning.put("url", WeatherServer.get().getUrl() + "h5/warning?type=" + typeCode);
            list.add(warning);
        }
        return list;
    }

    private static Object warnings(Object ignored) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("serverTime", System.currentTimeMillis() / 1000);
        answer.put("list", cityWarnings());
        return answer;
    }

    private static Object nearbyWarnings(ServerRequest request) {
        double[] place = location(request);
        if (place == null) {
            return null;
        }
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> warning : cityWarnings()) {
            if (CommuteEndpoints.distance(place[0], place[1], (Double) warning.get("lat"), (Double) warning.get("lon")) < 500_000) {
                near.add(warning);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("areaInfo", areaInfo(request, place));
        answer.put("list", near);
        Map<String, Object> pop = new LinkedHashMap<>();
        pop.put("content", near.isEmpty() ? "附近暂无预警" : "附近有" + near.size() + "条预警生效中");
        answer.put("popInfo", pop);
        return answer;
    }

    // ---- seasonal spots ----

    /**
     * The stage of a spot today: red leaf 1-4 (colouring .. ended, 0 green), flowers "未开花" ..
     * "凋谢", skiing 1-4 (not .. very suitable, 0 closed).
     */
    private static int stage(String kind, Object[] spot, LocalDate date) {
        int day = date.getDayOfYear();
        Climate.Day weather = CommuteEndpoints.weatherAt((Double) spot[1], (Double) spot[2], date);
        switch (kind) {
            case "redLeaf":
                // Turning from late September, best in late October, gone by December; north first.
                int shift = (int) ((45 - (Double) spot[1]) * 2);
                int d = day - 270 - shift;
                return d < 0 ? 0 : d < 20 ? 1 : d < 40 ? 2 : d < 55 ? 3 : 4;
            case "skiing":
                boolean season = day >= 330 || day <= 80;
                if (!season) {
                    return 0;
                }
                return Climate.isRain(weather.dayCode) ? 1 : weather.windLevel >= 4 ? 2 : weather.high > 0 ? 3 : 4;
            default:
                return 0;
        }
    }

    private static String bloom(String kind, LocalDate date) {
        int month = date.getMonthValue();
        int from = "sakura".equals(kind) ? 3 : 2;
        if (month < from) {
            return "未开花";
        }
        if (month == from) {
            return "初花期";
        }
        if (month == from + 1) {
            return "盛花期";
        }
        return "已凋谢";
    }

    private static String id(String kind, int index) {
        return String.valueOf(("redLeaf".equals(kind) ? 100 : "sakura".equals(kind) ? 200 : "oilseed".equals(kind) ? 300 : 400) + index);
    }

    private static Object allPois(Object[][] spots, String kind) {
        LocalDate today = LocalDate.now(ZONE);
        List<Object> list = new ArrayList<>();
        List<Object> provinces = new ArrayList<>();
        for (int i = 0; i < spots.length; i++) {
            Map<String, Object> poi = new LinkedHashMap<>();
            boolean skiing = "skiing".equals(kind);
            poi.put("id", skiing ? id(kind, i) : (Object) Integer.parseInt(id(kind, i)));
            poi.put("name", spots[i][0]);
            poi.put("lat", spots[i][1]);
            poi.put("lng", spots[i][2]);
            poi.put("mapShowLevel", 0);
            poi.put(skiing ? "skiLevel" : "state", stage(kind, spots[i], today));
            list.add(poi);
            Object[] city = nearestCity(new double[]{(Double) spots[i][1], (Double) spots[i][2]});
            Map<String, Object> province = new LinkedHashMap<>();
            province.put("name", city[1]);
            province.put("provinceId", String.valueOf(city[0]));
            if (!provinces.contains(province)) {
                provinces.add(province);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("serverTime", System.currentTimeMillis() / 1000);
        answer.put("list", list);
        answer.put("provinceList", provinces);
        return answer;
    }

    private static Object nearby(ServerRequest request, Object[][] spots, String kind) {
        double[] place = location(request);
        boolean located = place != null && request.intParam(0, "listType") == 0;
        LocalDate today = LocalDate.now(ZONE);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < spots.length; i++) {
            if (!located || CommuteEndpoints.distance(place[0], place[1], (Double) spots[i][1], (Double) spots[i][2]) < 300_000) {
                order.add(i);
            }
        }
        boolean defaultData = order.isEmpty() || !located;
        if (order.isEmpty()) {
            for (int i = 0; i < spots.length; i++) {
                order.add(i);
            }
        }
        if (located) {
            order.sort(Comparator.comparingDouble(i -> CommuteEndpoints.distance(place[0], place[1], (Double) spots[i][1], (Double) spots[i][2])));
        }
        List<Object> list = new ArrayList<>();
        for (int i : order) {
            Map<String, Object> info = new LinkedHashMap<>();
            boolean skiing = "skiing".equals(kind);
            info.put("id", skiing ? id(kind, i) : (Object) Integer.parseInt(id(kind, i)));
            info.put("name", spots[i][0]);
            info.put(skiing ? "image" : "icon", HikingEndpoints.picture(Climate.SUNNY));
            info.put("lat", spots[i][1]);
            info.put("lng", spots[i][2]);
            if (place != null) {
                double km = CommuteEndpoints.distance(place[0], place[1], (Double) spots[i][1], (Double) spots[i][2]) / 1000;
                info.put("distanceDesc", km < 10 ? String.format(java.util.Locale.US, "%.1fkm", km) : Math.round(km) + "km");
            }
            list.add("redLeaf".equals(kind) ? java.util.Collections.singletonMap("poi", info) : info);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("isDefaultData", defaultData);
        if (place != null) {
            answer.put("areaInfo", areaInfo(request, place));
        }
        int first = order.get(0);
        Climate.Day day = CommuteEndpoints.weatherAt((Double) spots[first][1], (Double) spots[first][2], today);
        Map<String, Object> pop = new LinkedHashMap<>();
        if ("skiing".equals(kind)) {
            int level = stage(kind, spots[first], today);
            pop.put("title", spots[first][0]);
            pop.put("content1", level == 0 ? "未到雪季，雪场未开放" : "今日" + day.wholeWeather() + "，"
                    + new String[]{"", "不适宜滑雪", "较适宜滑雪", "适宜滑雪", "非常适宜滑雪"}[level]);
            pop.put("contentTrial", "开通会员查看滑雪适宜度");
            pop.put("content2", day.low + "~" + day.high + "° " + day.windDirection + day.windLevel + "级");
        } else {
            pop.put("name", spots[first][0]);
            pop.put("content", spots[first][0] + "：" + ("redLeaf".equals(kind)
                    ? new String[]{"未变色", "变色中", "最佳观赏期", "落叶期", "已结束"}[stage(kind, spots[first], today)]
                    : bloom(kind, today)));
            pop.put("bestInfoDesc", "今日" + day.wholeWeather() + " " + day.low + "~" + day.high + "°");
            pop.put("lat", spots[first][1]);
            pop.put("lng", spots[first][2]);
            pop.put("id", Integer.parseInt(id(kind, first)));
        }
        answer.put("pop", pop);
        answer.put("list", list);
        return answer;
    }

    private static Object detail(ServerRequest request, Object[][] spots, String kind) {
        String id = request.param("id");
        int index = -1;
        for (int i = 0; i < spots.length; i++) {
            if (id(kind, i).equals(id)) {
                index = i;
            }
        }
        if (index < 0) {
            return null;
        }
        LocalDate today = LocalDate.now(ZONE);
        Object[] spot = spots[index];
        Climate.Day day = CommuteEndpoints.weatherAt((Double) spot[1], (Double) spot[2], today);
        Object[] city = nearestCity(new double[]{(Double) spot[1], (Double) spot[2]});
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", "skiing".equals(kind) ? id : (Object) Integer.parseInt(id));
        answer.put("name", spot[0]);
        answer.put("address", city[2] + "附近");
        answer.put("image", HikingEndpoints.picture(day.dayCode));
        answer.put("lat", spot[1]);
        answer.put("lng", spot[2]);
        answer.put("weatherDesc", day.wholeWeather() + " " + day.low + "~" + day.high + "° " + day.windDirection + day.windLevel + "级");
        switch (kind) {
            case "redLeaf":
                answer.put("state", stage(kind, spot, today));
                answer.put("bestTime", "10月中旬-11月上旬");
                answer.put("description", spot[0] + "以秋季红叶著称，层林尽染。");
                break;
            case "skiing":
                answer.put("skiLevel", stage(kind, spot, today));
                answer.put("openTime", "08:30-16:30");
                answer.put("trailInfo", "雪道" + (8 + index * 3) + "条");
                answer.put("description", spot[0] + "雪质优良，适合各水平滑雪者。");
                break;
            default:
                answer.put("flowerName", "sakura".equals(kind) ? "樱花" : "油菜花");
                answer.put("bloomDesc", bloom(kind, today));
                answer.put("bestTime", "sakura".equals(kind) ? "3月下旬-4月上旬" : "2月下旬-4月上旬");
                answer.put("description", spot[0] + ("sakura".equals(kind) ? "春日樱花烂漫。" : "花开时金黄一片。"));
                break;
        }
        return answer;
    }

    // ---- area, earthquakes, wind ----

    private static Object areaInfo(ServerRequest request) {
        int areaId = request.intParam(0, "area_id", "areaId");
        for (Object[] city : AreaEndpoints.CITIES) {
            if ((Integer) city[0] == areaId) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("areaId", city[0]);
                info.put("areaType", request.intParam(2, "areaType"));
                info.put("name", city[2]);
                info.put("lat", city[3]);
                info.put("lon", city[4]);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("areaInfo", info);
                return answer;
            }
        }
        return null;
    }

    /**
     * One quake every few days of the last 30, where and how strong drawn from the day's seed.
     */
    private static Object earthquakes(ServerRequest request) {
        LocalDate today = LocalDate.now(ZONE);
        int pageSize = Math.max(1, request.intParam(100, "pageSize", "size"));
        List<Object> list = new ArrayList<>();
        for (int d = 0; d < 30 && list.size() < pageSize; d++) {
            LocalDate date = today.minusDays(d);
            Random random = new Random(Climate.seed(7, date.toEpochDay()));
            if (random.nextDouble() > 0.4) {
                continue;
            }
            Object[] city = AreaEndpoints.CITIES[random.nextInt(AreaEndpoints.CITIES.length)];
            double level = Math.round((3 + random.nextDouble() * 3) * 10) / 10.0;
            Map<String, Object> quake = new LinkedHashMap<>();
            quake.put("id", (int) (date.toEpochDay() % 100000));
            quake.put("level", level);
            quake.put("levelDesc", level < 3.5 ? "弱震" : level < 4.5 ? "有感地震" : level < 6 ? "中强震" : "强震");
            quake.put("location", city[2] + "附近");
            quake.put("lat", (Double) city[3] + random.nextDouble() - 0.5);
            quake.put("lon", (Double) city[4] + random.nextDouble() - 0.5);
            quake.put("depth", 5 + random.nextInt(20));
            quake.put("time", date.atTime(random.nextInt(24), random.nextInt(60)).atZone(ZONE).toEpochSecond());
            list.add(quake);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("systemTime", System.currentTimeMillis());
        answer.put("list", list);
        return answer;
    }

    private static Object windSites() {
        long now = System.currentTimeMillis() / 1000;
        List<Object> list = new ArrayList<>();
        for (double lat = LAT_MIN; lat <= LAT_MAX; lat += 4) {
            for (double lon = LON_MIN; lon <= LON_MAX; lon += 4) {
                Climate.Day day = CommuteEndpoints.weatherAt(lat, lon, at(now).toLocalDate());
                Map<String, Object> site = new LinkedHashMap<>();
                site.put("lat", lat);
                site.put("lon", lon);
                site.put("speed", day.windLevel * 2.2);
                site.put("direction", Arrays.asList("北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风")
                        .indexOf(day.windDirection) * 45);
                list.add(site);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("serverTime", now);
        answer.put("list", list);
        return answer;
    }
}
