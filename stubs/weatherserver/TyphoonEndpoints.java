/*
 * Part of the weather server stand-in (see WeatherServer): the typhoon topic of the weather map.
 * /tq-lm/api/topic/disaster/list?disasterType=1 answers, in the typhoon season (June to October)
 * and in two of every three ten-day spells, one typhoon born at the start of the spell east of the
 * Philippines and moving north-west: its observed track every 6 hours up to now, the china
 * forecast and a second station's forecast every 12 hours for 3 days, and a landfall where a
 * forecast reaches the coast. Out of season or between typhoons the list is empty and the
 * "no typhoon" lines come instead. Everything follows from the day (the "date" parameter or
 * today) and the hour, so the same moment gives the same track.
 */
package weatherserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TyphoonEndpoints implements WeatherServer.EndpointGroup {

    private static final String[] NAMES = {"摩羯", "贝碧嘉", "普拉桑", "苏力", "杨柳", "玲玲", "海葵", "山陀儿"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** The coast the forecast tracks reach (longitude east of which lies open sea). */
    private static final double COAST_LNG = 118.5;

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-lm/api/topic/disaster/list", TyphoonEndpoints::disasterList);
    }

    private static Object disasterList(ServerRequest request) {
        LocalDate day = request.day();
        LocalDateTime now = day.atTime(LocalDateTime.now(ZoneId.systemDefault()).toLocalTime()).withSecond(0).withNano(0);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("serverTime", now.atZone(ZoneId.systemDefault()).toEpochSecond());
        List<Object> typhoons = new ArrayList<>();
        long spell = Math.floorDiv(day.toEpochDay(), 10);
        int month = day.getMonthValue();
        if (month >= 6 && month <= 10 && Math.floorMod(spell, 3) != 2) {
            typhoons.add(typhoon(day.getYear(), spell, LocalDate.ofEpochDay(spell * 10).atStartOfDay(), now));
        }
        answer.put("typhoonList", typhoons);
        answer.put("noneTyphoonToast", Arrays.asList("当前暂无台风", "西北太平洋和南海暂无台风活动"));
        answer.put("typhoonSource", "中国、日本、美国等多家机构的路径预报，按各自时效综合展示。");
        return answer;
    }

    private static Map<String, Object> typhoon(int year, long spell, LocalDateTime born, LocalDateTime now) {
        int seed = (int) Math.floorMod(spell, 1000);
        double startLat = 12 + seed % 5;
        double startLng = 136 - seed % 7;
        // Observed points every 6 hours from the birth up to now; only the last 4 days of them are
        // kept, the track starting later for an older typhoon.
        long sinceBirth = Math.max(0, java.time.Duration.between(born, now).toHours() / 6);
        int observed = (int) Math.min(16, sinceBirth + 1);
        born = born.plusHours(6L * (sinceBirth + 1 - observed));
        List<Object> points = new ArrayList<>();
        for (int i = 0; i < observed; i++) {
            points.add(point(born.plusHours(6L * i), startLat + 0.5 * i, startLng - 0.9 * i, i, "history"));
        }
        // The china forecast continues the same course every 12 hours for 3 days.
        double lastLat = startLat + 0.5 * (observed - 1);
        double lastLng = startLng - 0.9 * (observed - 1);
        LocalDateTime lastTime = born.plusHours(6L * (observed - 1));
        List<Object> landings = new ArrayList<>();
        for (int k = 1; k <= 6; k++) {
            double lat = lastLat + 1.0 * k;
            double lng = lastLng - 1.8 * k;
            points.add(point(lastTime.plusHours(12L * k), lat, lng, observed - 1 + 2 * k, "forecast"));
            if (landings.isEmpty() && lng <= COAST_LNG) {
                Map<String, Object> landing = new LinkedHashMap<>();
                landing.put("lat", round(lat));
                landing.put("lng", round(lng));
                LocalDateTime at = lastTime.plusHours(12L * k);
                landing.put("info", "预计" + at.getMonthValue() + "月" + at.getDayOfMonth() + "日" + at.getHour()
                        + "时前后在沿海登陆，登陆时中心附近最大风力" + power(observed - 1 + 2 * k) + "级");
                landings.add(landing);
            }
        }
        // A second station sees it turn a little more to the north.
        List<Object> japanPoints = new ArrayList<>();
        for (int k = 1; k <= 6; k++) {
            japanPoints.add(point(lastTime.plusHours(12L * k), lastLat + 1.2 * k, lastLng - 1.6 * k, observed - 1 + 2 * k, "forecast"));
        }
        Map<String, Object> japan = new LinkedHashMap<>();
        japan.put("stationCode", "japan");
        japan.put("tm", "日本");
        japan.put("points", japanPoints);

        Map<String, Object> pathInfo = new LinkedHashMap<>();
        pathInfo.put("points", points);
        Map<String, Object> current = new LinkedHashMap<>(point(lastTime, lastLat, lastLng, observed - 1, "current"));
        pathInfo.put("currentPathPoint", current);
        pathInfo.put("tmForecastList", java.util.Collections.singletonList(japan));

        Map<String, Object> typhoon = new LinkedHashMap<>();
        typhoon.put("code", year * 100 + seed % 100);
        typhoon.put("name", NAMES[seed % NAMES.length]);
        typhoon.put("pathInfo", pathInfo);
        typhoon.put("landingSiteList", landings);
        return typhoon;
    }

    private static Map<String, Object> point(LocalDateTime time, double lat, double lng, int step, String type) {
        int power = power(step);
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("lat", String.valueOf(round(lat)));
        point.put("lng", String.valueOf(round(lng)));
        point.put("time", TIME.format(time));
        point.put("pointType", type);
        point.put("strong", strong(power));
        point.put("power", power);
        point.put("speed", SPEEDS[power]);
        point.put("pressure", 1000 - (power - 7) * 7);
        point.put("moveDir", "西北");
        point.put("moveSpeed", 15 + step % 3 * 5);
        point.put("location", lng > 125 ? "西北太平洋洋面上" : lat < 22 ? "南海东北部海面上" : "东海南部海面上");
        double r7 = 120 + 10 * Math.min(step, 12);
        point.put("radius7", new double[]{r7, r7 - 20, r7 - 10, r7 - 30});
        point.put("radius10", power >= 10 ? new double[]{r7 / 2, r7 / 2 - 10, r7 / 2 - 5, r7 / 2 - 15} : new double[]{0, 0, 0, 0});
        point.put("radius12", power >= 12 ? new double[]{r7 / 4, r7 / 4 - 5, r7 / 4, r7 / 4 - 5} : new double[]{0, 0, 0, 0});
        return point;
    }

    /** Wind speed (m/s) at the middle of each wind level. */
    private static final int[] SPEEDS = {0, 1, 2, 4, 7, 9, 12, 15, 19, 23, 26, 31, 35, 39, 44, 49, 53, 58};

    private static int power(int step) {
        return Math.min(8 + step / 2, 17);
    }

    private static String strong(int power) {
        if (power >= 16) {
            return "超强台风";
        } else if (power >= 14) {
            return "强台风";
        } else if (power >= 12) {
            return "台风";
        } else if (power >= 10) {
            return "强热带风暴";
        }
        return "热带风暴";
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
