/*
 * Part of the weather server stand-in (see WeatherServer): the commute calls.
 * - /tq-go/api/weather/commute/set, /config, /close: the user's commute settings (home, work, days,
 *   both trips with mode, time and chosen route, the two switches), kept by this server as posted.
 * - /tq-go/api/weather/commute/map: route options between two points in the answer format of the
 *   map service asked for (mapType 2 Tencent, 1 AMap), up to three, each a line from the origin to
 *   the destination bent at a waypoint, with distance and time from the travel mode's speed.
 * - /tq-go/api/weather/commute/index: the weather of a journey along the saved route: the journeys
 *   of today and tomorrow, the route drawn from the saved points, a timeline from start to arrival
 *   with the weather of each place at that hour (the small climate model of the grid cell the place
 *   lies in), advice, the bubbles on the map and the rain map window when rain is on the way.
 * - /tq-go/api/weather/commute/banner: the home banner: a set-up guide before the commute is set,
 *   then the next journey.
 */
package weatherserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CommuteEndpoints implements WeatherServer.EndpointGroup {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final Gson GSON = new Gson();

    /**
     * Protocol travel types: 1 walk, 2 e-bike, 3 bike, 4 public transport; speeds in m/s.
     */
    private static double speed(int commuteType) {
        switch (commuteType) {
            case 1:
                return 1.3;
            case 2:
                return 6.0;
            case 3:
                return 4.0;
            default:
                return 7.0;
        }
    }

    private static String modeName(int commuteType) {
        switch (commuteType) {
            case 1:
                return "步行";
            case 2:
                return "电动车";
            case 3:
                return "骑行";
            default:
                return "公共交通";
        }
    }

    private JsonObject settings;

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/weather/commute/set", this::set);
        server.register("/tq-go/api/weather/commute/config", request -> settings == null ? new JsonObject() : settings);
        server.register("/tq-go/api/weather/commute/close", this::close);
        server.register("/tq-go/api/weather/commute/map", CommuteEndpoints::map);
        server.register("/tq-go/api/weather/commute/index", this::index);
        server.register("/tq-go/api/weather/commute/banner", this::banner);
    }

    private synchronized Object set(ServerRequest request) {
        JsonElement body = JsonParser.parseString(request.getBody().isEmpty() ? "{}" : request.getBody());
        if (!body.isJsonObject()) {
            return null;
        }
        JsonObject posted = body.getAsJsonObject();
        // A partial save (one trip, one switch) keeps what it does not name.
        JsonObject merged = settings == null ? new JsonObject() : settings.deepCopy();
        for (Map.Entry<String, JsonElement> entry : posted.entrySet()) {
            if (!entry.getValue().isJsonNull()) {
                merged.add(entry.getKey(), entry.getValue());
            }
        }
        settings = merged;
        return settings;
    }

    private synchronized Object close(ServerRequest request) {
        if (settings != null) {
            settings.addProperty("indexSwitch", 2);
        }
        return new JsonObject();
    }

    // ---- geometry ----

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * The points of route option `index`: start, a waypoint pushed off the straight line (to the
     * left, to the right, or none), end; each leg cut in ten.
     */
    private static List<double[]> routePoints(double[] from, double[] to, int index) {
        double midLat = (from[0] + to[0]) / 2;
        double midLon = (from[1] + to[1]) / 2;
        double bend = index == 0 ? 0 : (index == 1 ? 0.15 : -0.15);
        double[] way = {midLat - (to[1] - from[1]) * bend, midLon + (to[0] - from[0]) * bend};
        List<double[]> points = new ArrayList<>();
        for (double[][] leg : new double[][][]{{from, way}, {way, to}}) {
            for (int i = 0; i < 10; i++) {
                double t = i / 10.0;
                points.add(new double[]{leg[0][0] + (leg[1][0] - leg[0][0]) * t, leg[0][1] + (leg[1][1] - leg[0][1]) * t});
            }
        }
        points.add(to);
        return points;
    }

    private static double length(List<double[]> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            sum += distance(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        return sum;
    }

    /**
     * [lat, lon] of a commute spot ("point": [lng, lat]).
     */
    private static double[] spotLatLon(JsonObject spot) {
        if (spot == null || !spot.has("point") || !spot.get("point").isJsonArray()) {
            return null;
        }
        JsonArray point = spot.getAsJsonArray("point");
        if (point.size() < 2) {
            return null;
        }
        return new double[]{point.get(1).getAsDouble(), point.get(0).getAsDouble()};
    }

    private static String spotName(JsonObject spot, String fallback) {
        return spot != null && spot.has("name") && !spot.get("name").getAsString().isEmpty()
                ? spot.get("name").getAsString() : fallback;
    }

    // ---- /commute/map ----

    private static Object map(ServerRequest request) {
        JsonObject body = JsonParser.parseString(request.getBody().isEmpty() ? "{}" : request.getBody()).getAsJsonObject();
        double[] from = spotLatLon(body.has("origin") && body.get("origin").isJsonObject() ? body.getAsJsonObject("origin") : null);
        double[] to = spotLatLon(body.has("destination") && body.get("destination").isJsonObject() ? body.getAsJsonObject("destination") : null);
        if (from == null || to == null) {
            return null;
        }
        int mapType = body.has("mapType") ? body.get("mapType").getAsInt() : 2;
        int commuteType = body.has("commuteType") ? body.get("commuteType").getAsInt() : 1;
        double straight = distance(from[0], from[1], to[0], to[1]);
        // Beyond what the mode can do in a day the map services answer "no route".
        boolean reachable = straight > 0 && straight / speed(commuteType) < 6 * 3600;
        int options = straight < 300 ? 1 : 3;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", mapType == 1 ? amapAnswer(from, to, commuteType, options, reachable)
                : tencentAnswer(from, to, commuteType, options, reachable));
        return result;
    }

    private static String tencentAnswer(double[] from, double[] to, int commuteType, int options, boolean reachable) {
        JsonObject root = new JsonObject();
        root.addProperty("status", 0);
        root.addProperty("message", "query ok");
        JsonArray routes = new JsonArray();
        for (int i = 0; reachable && i < options; i++) {
            // Each route option is a straight line from origin to destination with one bend at the
            // midpoint, pushed sideways by 0, +0.15 or −0.15 of the span. Its time is the length
            // divided by the mode's fixed speed. The real Tencent and AMap route services return
            // paths along the road network, with real road names and transit lines. Here the road
            // names come from a fixed list of three, and the line titles come from the distance
            // modulo 9 or 50.
            List<double[]> points = routePoints(from, to, i);
            long meters = Math.round(length(points));
            long minutes = Math.max(1, Math.round(meters / speed(commuteType) / 60));
            JsonObject route = new JsonObject();
            route.addProperty("mode", commuteType == 4 ? "TRANSIT" : commuteType == 1 ? "WALKING" : "BICYCLING");
            route.addProperty("distance", meters);
            route.addProperty("duration", minutes);
            JsonArray polyline = new JsonArray();
            double[] previous = null;
            for (double[] point : points) {
                // Tencent packs the line as the first point, then deltas scaled by one million.
                if (previous == null) {
                    polyline.add(point[0]);
                    polyline.add(point[1]);
                } else {
                    polyline.add(Math.round((point[0] - previous[0]) * 1_000_000));
                    polyline.add(Math.round((point[1] - previous[1]) * 1_000_000));
                }
                previous = point;
            }
            route.add("polyline", polyline);
            JsonArray steps = new JsonArray();
            if (commuteType == 4) {
                steps.add(tencentWalk(Math.round(meters * 0.08), speed(1)));
                JsonObject ride = new JsonObject();
                ride.addProperty("mode", "TRANSIT");
                JsonArray lines = new JsonArray();
                JsonObject line = new JsonObject();
                line.addProperty("title", (i == 0 ? "地铁" + (1 + (int) (meters % 9)) + "号线" : (10 + i * 7 + (int) (meters % 50)) + "路")
                        + "(始发站--终点站)");
                line.add("geton", titled("起点附近站"));
                line.add("getoff", titled("终点附近站"));
                lines.add(line);
                ride.add("lines", lines);
                steps.add(ride);
                steps.add(tencentWalk(Math.round(meters * 0.05), speed(1)));
            } else {
                String[] roads = {"建设路", "人民路", "中山路"};
                for (int s = 0; s < 2; s++) {
                    JsonObject step = new JsonObject();
                    step.addProperty("road_name", roads[(i + s) % roads.length]);
                    step.addProperty("dir_desc", s == 0 ? "北" : "东");
                    step.addProperty("distance", meters / 2);
                    steps.add(step);
                }
            }
            route.add("steps", steps);
            routes.add(route);
        }
        JsonObject result = new JsonObject();
        result.add("routes", routes);
        root.add("result", result);
        return root.toString();
    }

    private static JsonObject tencentWalk(long meters, double speed) {
        JsonObject walk = new JsonObject();
        walk.addProperty("mode", "WALKING");
        walk.addProperty("distance", meters);
        walk.addProperty("duration", Math.max(1, Math.round(meters / speed / 60)));
        return walk;
    }

    private static JsonObject titled(String title) {
        JsonObject object = new JsonObject();
        object.addProperty("title", title);
        return object;
    }

    private static String amapAnswer(double[] from, double[] to, int commuteType, int options, boolean reachable) {
        JsonObject root = new JsonObject();
        root.addProperty("status", "1");
        root.addProperty("info", "OK");
        JsonObject route = new JsonObject();
        JsonArray list = new JsonArray();
        // As in tencentAnswer, each path is the bent straight line from routePoints, with time
        // from the mode's fixed speed and invented road, stop and line names. AMap's real route
        // service follows actual roads and timetables instead.
        for (int i = 0; reachable && i < options; i++) {
            List<double[]> points = routePoints(from, to, i);
            long meters = Math.round(length(points));
            long seconds = Math.max(60, Math.round(meters / speed(commuteType)));
            JsonObject path = new JsonObject();
            path.addProperty("distance", String.valueOf(meters));
            JsonObject cost = new JsonObject();
            cost.addProperty("duration", String.valueOf(seconds));
            path.add("cost", cost);
            if (commuteType == 4) {
                path.addProperty("walking_distance", String.valueOf(Math.round(meters * 0.13)));
                JsonArray segments = new JsonArray();
                JsonObject segment = new JsonObject();
                JsonObject walking = new JsonObject();
                walking.addProperty("distance", String.valueOf(Math.round(meters * 0.08)));
                JsonObject walkCost = new JsonObject();
                walkCost.addProperty("duration", String.valueOf(Math.round(meters * 0.08 / speed(1))));
                walking.add("cost", walkCost);
                segment.add("walking", walking);
                JsonObject bus = new JsonObject();
                JsonArray buslines = new JsonArray();
                JsonObject busline = new JsonObject();
                busline.addProperty("name", (i == 0 ? "地铁" + (1 + (int) (meters % 9)) + "号线" : (10 + i * 7 + (int) (meters % 50)) + "路")
                        + "(始发站--终点站)");
                JsonObject on = new JsonObject();
                on.addProperty("name", "起点附近站");
                JsonObject off = new JsonObject();
                off.addProperty("name", "终点附近站");
                busline.add("departure_stop", on);
                busline.add("arrival_stop", off);
                buslines.add(busline);
                bus.add("buslines", buslines);
                segment.add("bus", bus);
                segments.add(segment);
                path.add("segments", segments);
            } else {
                JsonArray steps = new JsonArray();
                int half = points.size() / 2;
                for (int s = 0; s < 2; s++) {
                    JsonObject step = new JsonObject();
                    step.addProperty("road_name", new String[]{"建设路", "人民路", "中山路"}[(i + s) % 3]);
                    step.addProperty("orientation", s == 0 ? "北" : "东");
                    step.addProperty("step_distance", String.valueOf(meters / 2));
                    StringBuilder polyline = new StringBuilder();
                    for (double[] point : points.subList(s == 0 ? 0 : half, s == 0 ? half + 1 : points.size())) {
                        if (polyline.length() > 0) {
                            polyline.append(';');
                        }
                        polyline.append(String.format(Locale.US, "%.6f,%.6f", point[1], point[0]));
                    }
                    step.addProperty("polyline", polyline.toString());
                    steps.add(step);
                }
                path.add("steps", steps);
            }
            list.add(path);
        }
        route.add(commuteType == 4 ? "transits" : "paths", list);
        root.add("route", route);
        return root.toString();
    }

    // ---- /commute/index ----

    /**
     * The weather model of the grid cell (0.5 degree) a place lies in.
     */
    static Climate.Day weatherAt(double lat, double lon, LocalDate date) {
        int cell = (int) Math.floor((lat + 90) * 2) * 1000 + (int) Math.floor((lon + 180) * 2);
        return new Climate(100000 + cell).day(date);
    }

    private static int minutesOf(String hhmm) {
        if (hhmm == null || !hhmm.matches("\\d{1,2}:\\d{2}")) {
            return -1;
        }
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private synchronized Object index(ServerRequest request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject saved = settings;
        JsonObject go = saved != null && saved.has("goToWork") && saved.get("goToWork").isJsonObject() ? saved.getAsJsonObject("goToWork") : null;
        JsonObject back = saved != null && saved.has("getOffWork") && saved.get("getOffWork").isJsonObject() ? saved.getAsJsonObject("getOffWork") : null;
        double[] home = saved == null ? null : spotLatLon(saved.has("homePosition") && saved.get("homePosition").isJsonObject() ? saved.getAsJsonObject("homePosition") : null);
        double[] work = saved == null ? null : spotLatLon(saved.has("jobPosition") && saved.get("jobPosition").isJsonObject() ? saved.getAsJsonObject("jobPosition") : null);
        if (go == null || back == null || home == null || work == null) {
            answer.put("needManualSet", true);
            answer.put("journeys", new ArrayList<>());
            return answer;
        }
        LocalDateTime now = LocalDateTime.now(ZONE);
        int goMinutes = Math.max(0, minutesOf(go.get("time").getAsString()));
        int backMinutes = Math.max(0, minutesOf(back.get("time").getAsString()));
        List<int[]> journeys = journeys(go, back, now);
        int asked = request.intParam(0, "journeyType");
        int selected = asked;
        boolean found = false;
        for (int[] journey : journeys) {
            found |= journey[0] == asked;
        }
        if (!found) {
            selected = journeys.get(0)[0];
        }
        List<Map<String, Object>> journeyList = new ArrayList<>();
        String[] names = {"", "今日上班", "今日下班", "明日上班", "明日下班"};
        for (int[] journey : journeys.subList(0, 2)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("journeyType", journey[0]);
            item.put("journeyName", names[journey[0]]);
            item.put("isSelected", journey[0] == selected);
            journeyList.add(item);
        }
        answer.put("needManualSet", false);
        answer.put("journeys", journeyList);
        boolean returning = selected == 2 || selected == 4;
        LocalDate date = now.toLocalDate().plusDays(selected >= 3 ? 1 : 0);
        JsonObject trip = returning ? back : go;
        int commuteType = trip.get("commuteType").getAsInt();
        double[] from = returning ? work : home;
        double[] to = returning ? home : work;
        JsonObject fromSpot = saved.getAsJsonObject(returning ? "jobPosition" : "homePosition");
        JsonObject toSpot = saved.getAsJsonObject(returning ? "homePosition" : "jobPosition");
        List<double[]> points = routePoints(from, to, 0);
        long meters = Math.round(length(points));
        int minutes = (int) Math.max(1, Math.round(meters / speed(commuteType) / 60));
        int start = returning ? backMinutes : goMinutes;

        Map<String, Object> route = new LinkedHashMap<>();
        Map<String, Object> step = new LinkedHashMap<>();
        StringBuilder polyline = new StringBuilder();
        for (double[] point : points) {
            if (polyline.length() > 0) {
                polyline.append(';');
            }
            polyline.append(String.format(Locale.US, "%.6f,%.6f", point[1], point[0]));
        }
        step.put("polyline", polyline.toString());
        step.put("commuteType", commuteType);
        step.put("origin", fromSpot);
        step.put("destination", toSpot);
        step.put("distance", String.valueOf(meters));
        step.put("duration", String.valueOf(minutes));
        List<Object> steps = new ArrayList<>();
        steps.add(step);
        route.put("stepList", steps);
        route.put("origin", fromSpot);
        route.put("destination", toSpot);
        route.put("duration", minutes);
        route.put("distance", meters);
        Map<String, Object> commute = new LinkedHashMap<>();
        commute.put("commuteType", commuteType);
        commute.put("mapType", trip.has("mapType") ? trip.get("mapType").getAsInt() : 2);
        commute.put("time", trip.get("time").getAsString());
        commute.put("routeName", trip.has("routeName") ? trip.get("routeName").getAsString() : "");
        commute.put("fingerprint", trip.has("fingerprint") ? trip.get("fingerprint").getAsString() : "");
        commute.put("route", route);
        answer.put("commute", commute);

        // The timeline: start, half way, arrival, each with the weather there at that hour.
        List<Object> timeline = new ArrayList<>();
        List<Object> pops = new ArrayList<>();
        boolean rainy = false;
        String[] popTypes = {"1", "3", "2"};
        double[][] places = {from, points.get(points.size() / 2), to};
        String[] placeNames = {spotName(fromSpot, returning ? "公司" : "家"), "途经", spotName(toSpot, returning ? "家" : "公司")};
        for (int i = 0; i < 3; i++) {
            int at = start + minutes * i / 2;
            int hour = (at / 60) % 24;
            Climate.Day day = weatherAt(places[i][0], places[i][1], date);
            boolean night = hour < 6 || hour >= 19;
            String code = night ? day.nightCode : day.dayCode;
            rainy |= Climate.isRain(code);
            int temp = Climate.tempAt(day, hour);
            String time = String.format(Locale.US, "%02d:%02d", hour, at % 60);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("weatherCode", Integer.parseInt(code));
            info.put("text", Climate.weatherName(code) + " " + temp + "°");
            info.put("colorType", Climate.isRain(code) ? 2 : 1);
            info.put("isNight", night);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("time", time);
            item.put("poiName", placeNames[i]);
            item.put("desc", i == 0 ? "出发" : i == 2 ? "到达" : modeName(commuteType) + "途中");
            item.put("info", info);
            timeline.add(item);
            Map<String, Object> pop = new LinkedHashMap<>();
            pop.put("temperature", temp);
            pop.put("changeType", Climate.isRain(code) ? 1 : 0);
            pop.put("time", time);
            pop.put("weatherCode", Integer.parseInt(code));
            Map<String, Object> poi = new LinkedHashMap<>();
            poi.put("name", placeNames[i]);
            List<Double> point = new ArrayList<>();
            point.add(places[i][1]);
            point.add(places[i][0]);
            poi.put("point", point);
            pop.put("poi", poi);
            pop.put("isNight", night);
            pop.put("popType", popTypes[i]);
            pops.add(pop);
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("stepList", timeline);
        List<Object> tags = new ArrayList<>();
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("commuteType", commuteType);
        tag.put("colorType", rainy ? 2 : 1);
        tag.put("text", modeName(commuteType) + "约" + minutes + "分钟");
        tags.add(tag);
        detail.put("tags", tags);
        detail.put("duration", minutes + "分钟");
        answer.put("detail", detail);
        answer.put("pops", pops);
        Climate.Day arrival = weatherAt(to[0], to[1], date);
        answer.put("summary", (returning ? "下班" : "上班") + "路上" + (rainy ? "有雨，记得带伞" : Climate.weatherName(arrival.dayCode) + "，适宜出行"));
        List<Object> tips = new ArrayList<>();
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("icon", "");
        tip.put("text", rainy ? "沿途有降水，建议携带雨具，骑行注意路滑"
                : arrival.high - arrival.low >= 8 ? "早晚温差较大，注意增减衣物" : "天气平稳，出行愉快");
        tips.add(tip);
        answer.put("tips", tips);
        Map<String, Object> rainMap = new LinkedHashMap<>();
        long startMillis = date.atStartOfDay(ZONE).toInstant().toEpochMilli() + start * 60_000L;
        rainMap.put("isNeed", rainy);
        rainMap.put("startTime", rainy ? startMillis / 1000 : 0);
        rainMap.put("endTime", rainy ? (startMillis + minutes * 60_000L) / 1000 : 0);
        answer.put("rainMap", rainMap);
        answer.put("updateTime", String.format(Locale.US, "%02d:%02d更新", now.getHour(), now.getMinute()));
        answer.put("returnNotice", "");
        answer.put("pushNotice", saved.has("pushSwitch") && saved.get("pushSwitch").getAsInt() == 1
                ? "将在出发前15分钟提醒你" : "");
        return answer;
    }

    // ---- /commute/banner ----

    /**
     * The journeys on offer ({journeyType, day offset}): today's trips not yet over, then tomorrow's.
     */
    private static List<int[]> journeys(JsonObject go, JsonObject back, LocalDateTime now) {
        int nowMinutes = now.getHour() * 60 + now.getMinute();
        List<int[]> journeys = new ArrayList<>();
        if (nowMinutes <= Math.max(0, minutesOf(go.get("time").getAsString())) + 60) {
            journeys.add(new int[]{1, 0});
        }
        if (nowMinutes <= Math.max(0, minutesOf(back.get("time").getAsString())) + 60) {
            journeys.add(new int[]{2, 0});
        }
        journeys.add(new int[]{3, 1});
        journeys.add(new int[]{4, 1});
        return journeys;
    }

    private synchronized Object banner(ServerRequest request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        Map<String, Object> banner = new LinkedHashMap<>();
        boolean set = settings != null && settings.has("goToWork") && settings.has("getOffWork");
        // Once set, the banner names the next journey; before, it is the set-up guide (type 0).
        int journeyType = set ? journeys(settings.getAsJsonObject("goToWork"), settings.getAsJsonObject("getOffWork"),
                LocalDateTime.now(ZONE)).get(0)[0] : 0;
        String[] names = {"", "今日上班", "今日下班", "明日上班", "明日下班"};
        banner.put("journeyType", journeyType);
        banner.put("title", set ? names[journeyType] + "通勤天气" : "设置通勤，出门前提醒天气");
        banner.put("content", set ? "查看路上的天气和出行建议" : "添加家和公司，查看路上天气");
        banner.put("clickEvent", ModuleWeather.appLink(request, "/ar/activity/commute/entry?journeyType=" + journeyType));
        list.add(banner);
        answer.put("list", list);
        return answer;
    }

    static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
