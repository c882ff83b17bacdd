/*
 * Part of the weather server stand-in (see WeatherServer): the hiking calls, over a small catalogue
 * of well-known mountains (name, province, position, spots along their routes). Weather comes from
 * the climate model of the grid cell a place lies in, a few degrees colder per kilometre of height.
 * - /tq-go/api/weather/hiking/all: every scenic area with today's hiking level, and the provinces.
 * - /tq-go/api/weather/hiking/geo: the list of the hiking list and the map bubble: within 300 km of
 *   the point or of the area's city (listType 0), the hot ones (1, and 0 when none is near) or one province's (2).
 * - /tq-go/api/weather/hiking/scenic: one area with its routes and spots and 15 days of suitability
 *   (today's with a warning when it brings rain or strong wind).
 * - /tq-go/api/weather/hiking/route: a route's spots with arrival times from the departure time and
 *   the weather at each arrival, plus the route summary.
 * - /tq-go/api/weather/hiking/spot: one spot's 24 hours of the day asked for.
 * - /tq-go/api/weather/hiking/spots: several spots' temperature and weather at one time.
 */
package weatherserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HikingEndpoints implements WeatherServer.EndpointGroup {

    /**
     * The server's days are the device's days (both are in China's time zone in real use).
     */
    private static final ZoneId ZONE = ZoneId.systemDefault();

    /**
     * name, province id, province, city, lat, lon, summit height (m).
     */
    private static final Object[][] AREAS = {
            {"泰山", 37, "山东", "泰安", 36.254, 117.101, 1545},
            {"黄山", 34, "安徽", "黄山", 30.133, 118.167, 1864},
            {"华山", 61, "陕西", "渭南", 34.478, 110.083, 2154},
            {"峨眉山", 51, "四川", "乐山", 29.521, 103.334, 3099},
            {"庐山", 36, "江西", "九江", 29.565, 115.979, 1474},
            {"武当山", 42, "湖北", "十堰", 32.400, 111.004, 1612},
            {"衡山", 43, "湖南", "衡阳", 27.254, 112.653, 1300},
            {"嵩山", 41, "河南", "登封", 34.483, 112.950, 1512},
            {"恒山", 14, "山西", "大同", 39.673, 113.733, 2016},
            {"香山", 11, "北京", "北京", 39.993, 116.188, 575},
            {"雁荡山", 33, "浙江", "温州", 28.383, 121.067, 1108},
            {"武夷山", 35, "福建", "南平", 27.733, 117.683, 2158},
    };

    private static final String[] SPOT_NAMES = {"山门", "半山亭", "观景台", "云海台", "主峰"};

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/weather/hiking/all", request -> all());
        server.register("/tq-go/api/weather/hiking/geo", HikingEndpoints::geo);
        server.register("/tq-go/api/weather/hiking/scenic", HikingEndpoints::scenic);
        server.register("/tq-go/api/weather/hiking/route", HikingEndpoints::route);
        server.register("/tq-go/api/weather/hiking/spot", HikingEndpoints::spot);
        server.register("/tq-go/api/weather/hiking/spots", HikingEndpoints::spots);
    }

    /**
     * A plain picture served by this server (see StaticEndpoints).
     */
    static String picture(String weatherCode) {
        return WeatherServer.get().getUrl() + "static/bg/" + weatherCode + "_0.png";
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static int indexOf(String scenicId) {
        try {
            int index = Integer.parseInt(scenicId) - 1001;
            return index >= 0 && index < AREAS.length ? index : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double lat(int index) {
        return (Double) AREAS[index][4];
    }

    private static double lon(int index) {
        return (Double) AREAS[index][5];
    }

    /**
     * Spot s of area index: the gate at the foot, rising to the summit, set off to the north-east.
     */
    private static double[] spotPlace(int index, int spot) {
        return new double[]{lat(index) + spot * 0.004, lon(index) + spot * 0.003,
                300 + ((Integer) AREAS[index][6] - 300) * spot / (double) (SPOT_NAMES.length - 1)};
    }

    /**
     * 1 suitable, 2 normal, 3 not suitable.
     */
    private static int level(Climate.Day day) {
        if (Climate.isRain(day.dayCode)) {
            return 3;
        }
        return Climate.OVERCAST.equals(day.dayCode) || day.windLevel >= 4 ? 2 : 1;
    }

    private static Map<String, Object> area(int index, LocalDate date) {
        Climate.Day day = CommuteEndpoints.weatherAt(lat(index), lon(index), date);
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("scenicId", String.valueOf(1001 + index));
        area.put("name", AREAS[index][0]);
        area.put("lat", lat(index));
        area.put("lon", lon(index));
        area.put("level", level(day));
        area.put("tags", Arrays.asList("5A景区", AREAS[index][2]));
        area.put("score", 60 + (int) (CommuteEndpoints.distance(0, 0, lat(index), lon(index)) % 40));
        area.put("image", picture(day.dayCode));
        area.put("mapShowLevel", index < 6 ? 0 : 6);
        return area;
    }

    private static List<Map<String, Object>> provinces() {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (Object[] row : AREAS) {
            if (!seen.contains((Integer) row[1])) {
                seen.add((Integer) row[1]);
                Map<String, Object> province = new LinkedHashMap<>();
                province.put("name", row[2]);
                province.put("provinceId", String.valueOf(row[1]));
                list.add(province);
            }
        }
        return list;
    }

    private static Object all() {
        LocalDate today = LocalDate.now(ZONE);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("serverTime", nowSeconds());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < AREAS.length; i++) {
            list.add(area(i, today));
        }
        answer.put("scenicList", list);
        answer.put("provinceList", provinces());
        return answer;
    }

    private static Object geo(ServerRequest request) {
        LocalDate today = LocalDate.now(ZONE);
        double[] place = {request.doubleParam(0, "lat"), request.doubleParam(0, "lon")};
        if (place[0] == 0 && place[1] == 0) {
            // Asked by area: the place of that city.
            int areaId = request.intParam(0, "areaId", "area_id");
            for (Object[] city : AreaEndpoints.CITIES) {
                if ((Integer) city[0] == areaId) {
                    place = new double[]{(Double) city[3], (Double) city[4]};
                }
            }
        }
        double lat = place[0];
        double lon = place[1];
        boolean located = lat != 0 || lon != 0;
        int listType = request.intParam(0, "listType");
        int provinceId = request.intParam(-1, "provinceId");
        List<Integer> chosen = new ArrayList<>();
        boolean defaultData = false;
        if (listType == 2) {
            for (int i = 0; i < AREAS.length; i++) {
                if ((Integer) AREAS[i][1] == provinceId) {
                    chosen.add(i);
                }
            }
        } else if (listType == 0 && located) {
            for (int i = 0; i < AREAS.length; i++) {
                if (CommuteEndpoints.distance(lat, lon, lat(i), lon(i)) <= 300_000) {
                    chosen.add(i);
                }
            }
            chosen.sort(Comparator.comparingDouble(i -> CommuteEndpoints.distance(lat, lon, lat(i), lon(i))));
        }
        if (chosen.isEmpty() && listType != 2) {
            defaultData = true;
            for (int i = 0; i < AREAS.length; i++) {
                chosen.add(i);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("isDefaultData", defaultData);
        answer.put("nearbyTitle", defaultData ? "热门登山景区" : "附近登山景区");
        answer.put("listTitle", listType == 2 && !chosen.isEmpty() ? AREAS[chosen.get(0)][2] + "登山景区"
                : defaultData ? "全国热门景区" : "附近300km景区");
        answer.put("serverTime", nowSeconds());
        List<Object> list = new ArrayList<>();
        for (int i : chosen) {
            list.add(area(i, today));
        }
        answer.put("scenicList", list);
        if (located) {
            Map<String, Object> areaInfo = new LinkedHashMap<>();
            areaInfo.put("name", request.param("showName") != null ? request.param("showName") : "所选位置");
            areaInfo.put("showName", request.param("showName") != null ? request.param("showName") : "所选位置");
            areaInfo.put("lat", lat);
            areaInfo.put("lon", lon);
            answer.put("areaInfo", areaInfo);
        }
        if ("true".equals(request.param("needPop")) && !chosen.isEmpty()) {
            int first = chosen.get(0);
            Climate.Day day = CommuteEndpoints.weatherAt(lat(first), lon(first), today);
            Map<String, Object> pop = new LinkedHashMap<>();
            pop.put("title", AREAS[first][0]);
            pop.put("content1", "今日" + day.wholeWeather() + "，" + day.low + "~" + day.high + "°，"
                    + new String[]{"", "适宜登山", "登山一般", "不宜登山"}[level(day)]);
            pop.put("contentTrial", "开通会员查看登山适宜度");
            pop.put("content2", day.windDirection + day.windLevel + "级");
            answer.put("pop", pop);
        }
        return answer;
    }

    private static final int[] ALL_SPOTS = {0, 1, 2, 3, 4};

    /**
     * The spot at position at of a route (spot indexes in walking order): how it is reached from the
     * spot before (segmentBefore, waypoints) and the leg on to the next spot (transport, duration,
     * distance, step, heightUp; none after the last spot).
     */
    private static Map<String, Object> spotInfo(int index, int[] route, int at) {
        int spot = route[at];
        int prev = at > 0 ? route[at - 1] : -1;
        int next = at + 1 < route.length ? route[at + 1] : -1;
        double[] place = spotPlace(index, spot);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("spotId", (1001 + index) * 10 + spot);
        info.put("name", AREAS[index][0] + SPOT_NAMES[spot]);
        info.put("image", picture(Climate.CLOUDY));
        info.put("altitude", (int) Math.round(place[2]));
        info.put("lat", place[0]);
        info.put("lon", place[1]);
        info.put("transportType", spot == 0 && next == 1 ? 2 : 0);
        info.put("transport", transport(spot, next));
        info.put("duration", legs(spot, next, 40, 10));
        info.put("distance", legs(spot, next, 1200, 300));
        info.put("step", legs(spot, next, 800, 150));
        info.put("heightUp", next < 0 ? 0 : (int) Math.round(spotPlace(index, next)[2] - place[2]));
        info.put("segmentBefore", prev < 0 ? "" : transport(prev, spot) + "约" + legs(prev, spot, 40, 10) + "分钟");
        List<Object> waypoints = new ArrayList<>();
        if (prev >= 0) {
            double[] before = spotPlace(index, prev);
            for (int w = 1; w < 3; w++) {
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("lat", before[0] + (place[0] - before[0]) * w / 3.0);
                point.put("lon", before[1] + (place[1] - before[1]) * w / 3.0 + 0.0005);
                waypoints.add(point);
            }
        }
        info.put("waypointList", waypoints);
        return info;
    }

    /** The cable car takes the first leg (gate to the first spot); the other legs are walked. */
    private static String transport(int from, int to) {
        return from == 0 && to == 1 ? "索道" : "步行";
    }

    /** The sum of base + k * per over the legs that end at the spots after from up to to (0 when to < from). */
    private static int legs(int from, int to, int base, int per) {
        int sum = 0;
        for (int k = from + 1; k <= to; k++) {
            sum += base + k * per;
        }
        return sum;
    }

    /**
     * The hiking weather at a place and time (hourly, or the whole day when hour is negative).
     */
    private static Map<String, Object> suitability(double lat, double lon, double height, LocalDate date, int hour) {
        Climate.Day day = CommuteEndpoints.weatherAt(lat, lon, date);
        int cold = (int) Math.round(height / 1000 * 6);
        boolean night = hour >= 0 && (hour < 6 || hour >= 19);
        String code = night ? day.nightCode : day.dayCode;
        int temp = (hour < 0 ? (day.high + day.low) / 2 : Climate.tempAt(day, hour)) - cold;
        int level = level(day);
        Map<String, Object> item = new LinkedHashMap<>();
        LocalDateTime at = date.atTime(Math.max(0, hour), 0);
        item.put("timestamp", at.atZone(ZONE).toEpochSecond());
        item.put("level", level);
        item.put("score", new int[]{0, 90, 70, 40}[level]);
        item.put("weatherCode", Integer.parseInt(code));
        item.put("weatherName", Climate.weatherName(code));
        item.put("subWeatherName", day.wholeWeather());
        item.put("weatherDesc", Climate.weatherName(code) + "，" + (day.low - cold) + "~" + (day.high - cold) + "°");
        item.put("temperature", temp);
        item.put("minTemperature", day.low - cold);
        item.put("maxTemperature", day.high - cold);
        item.put("feelingTemperature", temp - day.windLevel);
        item.put("windDirection", day.windDirection);
        item.put("windLevel", day.windLevel);
        item.put("humidity", day.humidity);
        item.put("probability", Climate.isRain(code) ? 80 : 10);
        item.put("pressure", (int) Math.round(1013 - height / 9));
        item.put("visibility", Climate.isRain(code) ? 3.0 : 15.0);
        Map<String, Object> uv = new LinkedHashMap<>();
        uv.put("level", Climate.SUNNY.equals(code) ? 4 : 2);
        uv.put("desc", Climate.SUNNY.equals(code) ? "强" : "弱");
        item.put("ultraviolet", uv);
        item.put("sunriseTime", "05:48");
        item.put("sunsetTime", "18:36");
        item.put("sunriseRate", Climate.SUNNY.equals(day.dayCode) ? 80 : 20);
        item.put("sunsetRate", Climate.SUNNY.equals(day.dayCode) ? 70 : 20);
        item.put("starRate", Climate.SUNNY.equals(day.nightCode) ? 75 : 10);
        item.put("sunriseDesc", Climate.SUNNY.equals(day.dayCode) ? "晴朗，看日出机会较大" : "云量较多，日出难见");
        item.put("sunsetDesc", Climate.SUNNY.equals(day.dayCode) ? "傍晚少云，可看日落" : "傍晚云多");
        item.put("starDesc", Climate.SUNNY.equals(day.nightCode) ? "夜空晴朗，适合观星" : "夜间多云");
        Map<String, Object> clothing = new LinkedHashMap<>();
        clothing.put("temperature", temp);
        clothing.put("title", "穿衣建议");
        clothing.put("suggest", temp < 10 ? "冲锋衣+抓绒+速干衣" : temp < 20 ? "软壳外套+速干衣" : "速干短袖");
        clothing.put("desc", "山上比山下低约" + cold + "°，注意保暖");
        clothing.put("outside", temp < 20 ? "冲锋衣" : "防晒衣");
        clothing.put("outsideIcon", "");
        clothing.put("middle", temp < 10 ? "抓绒衣" : "薄外套");
        clothing.put("middleIcon", "");
        clothing.put("inside", "速干衣");
        clothing.put("insideIcon", "");
        item.put("clothingSuggestion", clothing);
        if (hour < 0 && date.equals(LocalDate.now(ZONE)) && (Climate.isRain(day.dayCode) || day.windLevel >= 5)) {
            // Today's warning where the day brings rain or strong wind.
            Map<String, Object> alert = new LinkedHashMap<>();
            alert.put("title", Climate.isRain(day.dayCode) ? "山区发布暴雨蓝色预警，注意山洪" : "山区发布大风蓝色预警，谨慎登顶");
            item.put("alertInfo", alert);
        }
        return item;
    }

    private static LocalDate dateOf(long timestamp) {
        if (timestamp <= 0) {
            return LocalDate.now(ZONE);
        }
        long millis = timestamp < 100_000_000_000L ? timestamp * 1000 : timestamp;
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    private static int hourOf(long timestamp) {
        long millis = timestamp < 100_000_000_000L ? timestamp * 1000 : timestamp;
        return timestamp <= 0 ? LocalDateTime.now(ZONE).getHour() : Instant.ofEpochMilli(millis).atZone(ZONE).getHour();
    }

    private static Object scenic(ServerRequest request) {
        int index = indexOf(request.param("scenicId"));
        if (index < 0) {
            return null;
        }
        LocalDate today = LocalDate.now(ZONE);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("scenicId", String.valueOf(1001 + index));
        info.put("name", AREAS[index][0]);
        info.put("grade", 5);
        info.put("image", picture(Climate.SUNNY));
        info.put("lat", lat(index));
        info.put("lon", lon(index));
        long dayStart = today.atStartOfDay(ZONE).toInstant().toEpochMilli();
        info.put("routeMinTime", dayStart + 5 * 3600_000L);
        info.put("routeMaxTime", dayStart + 14 * 24 * 3600_000L);
        info.put("startTime", "08:00");
        info.put("endTime", "17:00");
        info.put("provinceName", AREAS[index][2]);
        info.put("cityName", AREAS[index][3]);
        List<Object> spots = new ArrayList<>();
        for (int s = 0; s < SPOT_NAMES.length; s++) {
            spots.add(spotInfo(index, ALL_SPOTS, s));
        }
        info.put("spotList", spots);
        List<Object> routes = new ArrayList<>();
        int[][] routeSpots = {{0, 1, 2, 3, 4}, {0, 2, 4}};
        String[] routeNames = {"经典登顶线", "快速登顶线"};
        for (int r = 0; r < routeSpots.length; r++) {
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("name", routeNames[r]);
            route.put("desc", "途经" + routeSpots[r].length + "个景点");
            route.put("duration", 60 * routeSpots[r].length);
            route.put("routeId", r + 1);
            route.put("icon", "");
            route.put("tagList", Arrays.asList(r == 0 ? "风景最全" : "省时", "约" + routeSpots[r].length + "小时"));
            List<Object> routeSpotList = new ArrayList<>();
            for (int s = 0; s < routeSpots[r].length; s++) {
                routeSpotList.add(spotInfo(index, routeSpots[r], s));
            }
            route.put("spotList", routeSpotList);
            routes.add(route);
        }
        info.put("routeList", routes);
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 15; d++) {
            days.add(suitability(lat(index), lon(index), (Integer) AREAS[index][6] / 2.0, today.plusDays(d), -1));
        }
        Climate.Day day = CommuteEndpoints.weatherAt(lat(index), lon(index), today);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("mainWeatherCode", Integer.parseInt(day.dayCode));
        answer.put("suitabilityDesc", "未来15天" + AREAS[index][0] + "登山适宜度");
        answer.put("serverTime", nowSeconds());
        answer.put("info", info);
        answer.put("suitabilityList", days);
        return answer;
    }

    private static Object route(ServerRequest request) {
        int index = indexOf(request.param("scenicId"));
        int routeId = request.intParam(1, "routeId");
        if (index < 0 || routeId < 1 || routeId > 2) {
            return null;
        }
        long timestamp = (long) request.doubleParam(0, "timestamp");
        LocalDate date = dateOf(timestamp);
        int hour = hourOf(timestamp);
        int[] spotIndexes = routeId == 1 ? new int[]{0, 1, 2, 3, 4} : new int[]{0, 2, 4};
        List<Object> list = new ArrayList<>();
        int minutes = 0;
        int steps = 0;
        int up = 0;
        int minFeel = Integer.MAX_VALUE;
        int maxWind = 0;
        String rain = null;
        float distance = 0;
        for (int i = 0; i < spotIndexes.length; i++) {
            int s = spotIndexes[i];
            Map<String, Object> info = spotInfo(index, spotIndexes, i);
            steps += (Integer) info.get("step");
            up += Math.max(0, (Integer) info.get("heightUp"));
            distance += (Integer) info.get("distance") / 1000f;
            double[] place = spotPlace(index, s);
            int at = Math.min(23, hour + minutes / 60);
            minutes += (Integer) info.get("duration");
            Map<String, Object> suit = suitability(place[0], place[1], place[2], date, at);
            minFeel = Math.min(minFeel, (Integer) suit.get("feelingTemperature"));
            maxWind = Math.max(maxWind, (Integer) suit.get("windLevel"));
            if (rain == null && (Integer) suit.get("probability") > 50) {
                rain = String.format(Locale.US, "%02d:00后", at);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("info", info);
            item.put("suitability", suit);
            list.add(item);
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("step", steps);
        summary.put("heightUp", up);
        summary.put("rainPeriod", rain == null ? "无" : rain);
        summary.put("feelingTemperature", minFeel);
        summary.put("windLevel", maxWind);
        summary.put("distance", distance);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("summary", summary);
        answer.put("spotList", list);
        answer.put("serverTime", nowSeconds());
        return answer;
    }

    private static int spotIndex(String spotId) {
        try {
            return Integer.parseInt(spotId) % 10;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Object spot(ServerRequest request) {
        int index = indexOf(request.param("scenicId"));
        int spot = spotIndex(request.param("spotId"));
        if (index < 0 || spot < 0 || spot >= SPOT_NAMES.length) {
            return null;
        }
        LocalDate date = dateOf((long) request.doubleParam(0, "timestamp"));
        double[] place = spotPlace(index, spot);
        List<Object> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            hours.add(suitability(place[0], place[1], place[2], date, h));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("info", spotInfo(index, ALL_SPOTS, spot));
        answer.put("suitabilityList", hours);
        answer.put("serverTime", nowSeconds());
        return answer;
    }

    private static Object spots(ServerRequest request) {
        int index = indexOf(request.param("scenicId"));
        if (index < 0) {
            return null;
        }
        long timestamp = (long) request.doubleParam(0, "timestamp");
        LocalDate date = dateOf(timestamp);
        int hour = hourOf(timestamp);
        List<String> ids = new ArrayList<>();
        for (String value : request.params("spotIds")) {
            ids.addAll(Arrays.asList(value.split(",")));
        }
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            int spot = spotIndex(id.trim());
            if (spot < 0 || spot >= SPOT_NAMES.length) {
                continue;
            }
            double[] place = spotPlace(index, spot);
            Map<String, Object> suit = suitability(place[0], place[1], place[2], date, hour);
            Map<String, Object> temp = new LinkedHashMap<>();
            temp.put("timestamp", suit.get("timestamp"));
            temp.put("temperature", suit.get("temperature"));
            temp.put("weatherCode", suit.get("weatherCode"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("info", spotInfo(index, ALL_SPOTS, spot));
            item.put("suitability", temp);
            list.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("spotList", list);
        answer.put("serverTime", System.currentTimeMillis());
        return answer;
    }
}
