/*
 * Part of the weather server stand-in (see WeatherServer): the calls of the notification, config,
 * ad and network-diagnosis parts of the app.
 * - /tq-go/api/notifyBar/indexV2: the resident notification of a city (its weather now and
 *   today, a rain alert on rainy days unless the app already showed that alert, the 15-day trend
 *   and a rain hint).
 * - /tq-go/oldApi/config/index: the app config; the A/B groups of a device follow a hash of the
 *   device ids it sends (a-d), so a device keeps its groups; the weather map version is the
 *   system property WeatherServer.MAP_VERSION_PROPERTY (3: red-black data pictures), else 0.
 * - /tq-go/oldApi/logReport/userTag: counts the reported tags.
 * - /tq-go/oldApi/config/adAggregation: the app's ad slots (splash and interstitial open).
 * - /tq-go/api/networkDiagnostic/{config,ping,report}: the diagnosis probes this server's ping,
 *   reports are counted.
 */
package weatherserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each reply is built from LinkedHashMaps, so its keys keep the order they are put in. notifyBar
 * returns null without a positive areaId; otherwise it seeds Climate with areaId*10+areaType, with
 * areaType defaulting to 2, and takes the night code from 18:00 to 05:59 server time. A rain
 * alert's id is areaId_yyyy-MM-dd, so an app that lists that id in hasShowAlertIds gets the rain
 * module but no alert. An A/B group is A when the hash of the four device ids joined with the
 * experiment name is even; an absent id joins as the text null.
 */
final class NotifyEndpoints implements WeatherServer.EndpointGroup {

    private static final List<String> EXPERIMENTS = Arrays.asList(
            "qxb_552_font_size_ab", "aitq_119_diff_ab", "aitqyb_147_diff_ab", "qxb_5.5.3_push_ab",
            "wptq_16_commute_ab", "wptq_17_widget_guide_ab");

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/notifyBar/indexV2", NotifyEndpoints::notifyBar);
        server.register("/tq-go/oldApi/config/index", NotifyEndpoints::appConfig);
        server.register("/tq-go/oldApi/logReport/userTag", request -> counted(request.param("tagList") == null
                || request.param("tagList").isEmpty() ? 0 : request.param("tagList").split(",").length));
        server.register("/tq-go/oldApi/config/adAggregation", NotifyEndpoints::adAggregation);
        server.register("/tq-go/api/networkDiagnostic/config", NotifyEndpoints::diagnosticConfig);
        server.register("/tq-go/api/networkDiagnostic/ping", request -> counted(0));
        server.register("/tq-go/api/networkDiagnostic/report", request -> {
            JsonArray reports = JsonParser.parseString(request.getBody()).getAsJsonArray();
            return counted(reports.size());
        });
    }

    private static Map<String, Object> counted(int received) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("received", received);
        return json;
    }

    private static Object notifyBar(ServerRequest request) {
        int areaId = request.intParam(0, "areaId");
        int areaType = request.intParam(2, "areaType");
        if (areaId <= 0) {
            return null;
        }
        Climate climate = new Climate(areaId * 10 + areaType);
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        LocalDate today = request.day();
        Climate.Day day = climate.day(today);
        boolean night = now.getHour() >= 18 || now.getHour() < 6;
        String nowCode = night ? day.nightCode : day.dayCode;

        Map<String, Object> json = new LinkedHashMap<>();
        Map<String, Object> areaInfo = new LinkedHashMap<>();
        areaInfo.put("areaId", String.valueOf(areaId));
        areaInfo.put("areaType", areaType);
        areaInfo.put("areaName", request.param("aoiName") == null ? "" : request.param("aoiName"));
        json.put("areaInfo", areaInfo);

        Map<String, Object> realtime = new LinkedHashMap<>();
        realtime.put("temp", String.valueOf(Climate.tempAt(day, now.getHour())));
        realtime.put("weather", Climate.weatherName(nowCode));
        realtime.put("weatherCode", nowCode);
        realtime.put("aqi", day.aqi);
        realtime.put("aqiDesc", Climate.aqiLevelName(day.aqi));
        Map<String, Object> todayWeather = new LinkedHashMap<>();
        todayWeather.put("dayTemp", String.valueOf(day.high));
        todayWeather.put("nightTemp", String.valueOf(day.low));
        todayWeather.put("wholeTemp", day.low + "~" + day.high);
        todayWeather.put("wholeWeather", day.wholeWeather());
        todayWeather.put("dayWeatherCode", day.dayCode);
        todayWeather.put("nightWeatherCode", day.nightCode);
        todayWeather.put("isNight", night);
        Map<String, Object> weatherInfo = new LinkedHashMap<>();
        weatherInfo.put("realtime", realtime);
        weatherInfo.put("todayWeather", todayWeather);
        json.put("weatherInfo", weatherInfo);

        if (Climate.isRain(day.dayCode) || Climate.isRain(day.nightCode)) {
            String alertId = areaId + "_" + today;
            String shown = request.param("hasShowAlertIds");
            if (shown == null || !Arrays.asList(shown.split(",")).contains(alertId)) {
                Map<String, Object> alert = new LinkedHashMap<>();
                alert.put("id", alertId);
                alert.put("type", "rain");
                alert.put("level", "blue");
                alert.put("publishTime", today + " 06:00");
                Map<String, Object> alertModule = new LinkedHashMap<>();
                alertModule.put("title", "今天有" + Climate.weatherName(Climate.LIGHT_RAIN) + "，出门带伞");
                alertModule.put("alertInfo", alert);
                json.put("alertModule", alertModule);
            }
            Map<String, Object> rainModule = new LinkedHashMap<>();
            rainModule.put("title", "今天有降雨");
            json.put("rainModule", rainModule);
        }
        Climate.Day tomorrow = climate.day(today.plusDays(1));
        Map<String, Object> trend = new LinkedHashMap<>();
        trend.put("title", "明天" + tomorrow.wholeWeather() + " " + tomorrow.low + "~" + tomorrow.high + "°");
        json.put("dailyTrendModule", trend);
        return json;
    }

    private static Object appConfig(ServerRequest request) {
        String device = String.valueOf(request.param("a")) + request.param("b") + request.param("c") + request.param("d");
        List<Object> abList = new ArrayList<>();
        for (String experiment : EXPERIMENTS) {
            Map<String, Object> ab = new LinkedHashMap<>();
            ab.put("experimentName", experiment);
            ab.put("experimentConfig", ((device + experiment).hashCode() & 1) == 0 ? "A" : "B");
            abList.add(ab);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("attrChannel", request.param("a") == null ? "" : request.param("a"));
        json.put("keepAliveSwitch", true);
        json.put("deviceTagReportSwitch", true);
        json.put("interstitialPreRequest", true);
        json.put("locationRecordMaxSize", 1000);
        json.put("abTestConfigList", abList);
        json.put("closeModule", new ArrayList<>());
        json.put("weatherMapVersion", Integer.getInteger(WeatherServer.MAP_VERSION_PROPERTY, 0));
        // The home page's cards in order, with the AI assistant first, and its life index in tabs.
        json.put("homeStyleConfig", ModuleWeather.map(
                "moduleSort", Arrays.asList("homeAiAssist", "homeHistoryYearWeather", "homeRealtimeIndex",
                        "homeRealtimeAqi", "homeWeatherMap", "homeLifeIndex"),
                "homeCalendarStyle", ModuleWeather.map("styleCode", "newTabSwitch")));
        return json;
    }

    private static Object adAggregation(ServerRequest request) {
        Map<String, Object> slots = new LinkedHashMap<>();
        slots.put("openScreen", slot(true, "openScreen"));
        slots.put("screen", slot(true, "screen"));
        slots.put("newTitleBarAd", slot(false, "newTitleBarAd"));
        Map<String, Object> openad = new LinkedHashMap<>();
        openad.put("totalRequestTime", 3000);
        openad.put("showLimitCount", 5);
        openad.put("warmLaunchShowLimit", 15);
        Map<String, Object> screen = new LinkedHashMap<>();
        screen.put("id", 1);
        screen.put("showCount", 1);
        screen.put("showInterval", 1);
        screen.put("warmInterstitialShowLimit", 15);
        Map<String, Object> adList = new LinkedHashMap<>();
        adList.put("openad", openad);
        adList.put("screen", new ArrayList<>(Arrays.asList(screen)));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("adList", adList);
        json.put("adSlots", slots);
        json.put("openModules", new ArrayList<>());
        json.put("switches", new LinkedHashMap<>());
        return json;
    }

    private static Map<String, Object> slot(boolean open, String name) {
        Map<String, Object> slot = new LinkedHashMap<>();
        slot.put("open", open);
        slot.put("adId", name + "_" + Math.abs(name.hashCode() % 10000));
        return slot;
    }

    private static Object diagnosticConfig(ServerRequest request) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("enable", true);
        json.put("targetUrls", new ArrayList<>(Arrays.asList(WeatherServer.get().getUrl() + "tq-go/api/networkDiagnostic/ping")));
        json.put("slowRequestMs", 3000);
        json.put("maxRecords", 100);
        return json;
    }
}
