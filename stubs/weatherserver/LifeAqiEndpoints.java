/*
 * Part of the weather server stand-in (see WeatherServer): the life-services tab
 * (/tq-go/api/weather/lifeService), one life index of a day (/tq-go/api/weather/lifeServiceDetail),
 * the AQI page (/tq-go/api/weather/aqi) and the live weather page
 * (/tq-go/oldApi/AreaWeather/RealTime), all computed from the city's Climate at this hour.
 */
package weatherserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class LifeAqiEndpoints implements WeatherServer.EndpointGroup {

    /** The services grid: code, name and the app page a tap opens. */
    private static final List<String[]> SERVICES = Arrays.asList(
            new String[]{"clothes", "穿衣", "/ar/activity/lifeIndexDetail?code=clothes"},
            new String[]{"umbrella", "雨伞", "/ar/activity/lifeIndexDetail?code=umbrella"},
            new String[]{"sunscreen", "防晒", "/ar/activity/lifeIndexDetail?code=sunscreen"},
            new String[]{"fluForecast", "流感", "/ar/activity/influenza"},
            new String[]{"fishing", "钓鱼", "/ar/activity/fishIndexDetail"},
            new String[]{"starry", "观星", "/ar/activity/starry"});

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/weather/lifeService", LifeAqiEndpoints::lifeService);
        server.register("/tq-go/api/weather/lifeServiceDetail", LifeAqiEndpoints::lifeServiceDetail);
        server.register("/tq-go/api/weather/aqi", LifeAqiEndpoints::aqi);
        server.register("/tq-go/oldApi/AreaWeather/RealTime", LifeAqiEndpoints::realTime);
    }

    private static Object realTime(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        LocalTime now = LocalTime.now();
        Climate.Day day = climate.day(today);
        boolean night = now.getHour() >= 18 || now.getHour() < 6;
        String code = night ? day.nightCode : day.dayCode;
        int temp = Climate.tempAt(day, now.getHour());
        return ModuleWeather.map(
                "temp", String.valueOf(temp),
                "weather", Climate.weatherName(code),
                "weatherCode", code,
                "night", night,
                "feelTemp", (temp - 1) + "°",
                "humidity", day.humidity + "%",
                "windDirection", day.windDirection,
                "windPower", day.windLevel + "级",
                "pressure", (1000 + day.aqi % 25) + "hPa",
                "visibility", (Climate.isRain(code) ? 5 : 20) + "km",
                "ultraviolet", night ? ModuleWeather.uvName(0) : ModuleWeather.uvName(ModuleWeather.uvLevel(day)),
                "aqi", day.aqi,
                "updateTime", String.format("%02d:%02d", now.getHour(), now.getMinute() / 10 * 10));
    }

    private static Object lifeService(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        Climate.Day day = climate.day(today);
        List<Object> tabs = new ArrayList<>();
        for (String[] service : SERVICES) {
            tabs.add(ModuleWeather.map("icon", null, "name", service[1], "code", service[0],
                    "clickEvent", ModuleWeather.appLink(request, service[2])));
        }
        String[] clothing = ModuleWeather.clothing(day);
        return ModuleWeather.map(
                "serverTime", System.currentTimeMillis() / 1000,
                "headerTabList", tabs,
                "clothesModule", ModuleWeather.map("title", "今日穿衣：" + clothing[1], "summary", clothing[2],
                        "img", null, "feelTemp", (day.high - 1) + "°", "feelTempWhiteStyle", false,
                        "clickEvent", ModuleWeather.appLink(request, SERVICES.get(0)[2])),
                "fluModule", withClick(MemberEndpoints.flu(request), ModuleWeather.appLink(request, SERVICES.get(3)[2])),
                "tonightStarrySkyInfo", withClick(MemberEndpoints.starry(request), ModuleWeather.appLink(request, SERVICES.get(5)[2])),
                "seaports", withClick(MemberEndpoints.fishIndex(request), ModuleWeather.appLink(request, SERVICES.get(4)[2])),
                "perpetualCalendar", DailyDetailEndpoints.calendar(today),
                "zodiac", DailyDetailEndpoints.zodiac(today));
    }

    @SuppressWarnings("unchecked")
    private static Object withClick(Object module, Map<String, Object> clickEvent) {
        if (module instanceof Map) {
            ((Map<String, Object>) module).put("clickEvent", clickEvent);
        }
        return module;
    }

    @SuppressWarnings("unchecked")
    private static Object lifeServiceDetail(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        String code = request.param("lifeServiceCode");
        if (climate == null || code == null) {
            return null;
        }
        String date = request.param("queryDate");
        LocalDate day = date == null ? LocalDate.now(ZoneId.systemDefault()) : dayOf(date);
        Map<String, Object> item = find(DailyDetailEndpoints.lifeIndex(climate.day(day)), code);
        if (item == null) {
            return null;
        }
        List<Object> days = new ArrayList<>();
        for (int i = -1; i < 6; i++) {
            LocalDate other = day.plusDays(i);
            Map<String, Object> otherItem = find(DailyDetailEndpoints.lifeIndex(climate.day(other)), code);
            days.add(ModuleWeather.map("date", ModuleWeather.key(other),
                    "dateText", other.getMonthValue() + "月" + other.getDayOfMonth() + "日",
                    "level", otherItem == null ? "" : otherItem.get("level")));
        }
        return ModuleWeather.map("code", code, "name", item.get("name"),
                "date", day.getMonthValue() + "月" + day.getDayOfMonth() + "日",
                "level", item.get("level"), "text", item.get("text"), "picurl", null, "dayList", days);
    }

    private static LocalDate dayOf(String date) {
        String digits = date.replace("-", "");
        return LocalDate.of(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
                Integer.parseInt(digits.substring(6, 8)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(List<Object> items, String code) {
        for (Object item : items) {
            Map<String, Object> map = (Map<String, Object>) item;
            if (code.equals(map.get("code"))) {
                return map;
            }
        }
        return null;
    }

    private static Object aqi(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        List<Object> forecast = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            LocalDate date = today.plusDays(i);
            forecast.add(ModuleWeather.map("date", ModuleWeather.weekLabel(date, today) + " " + ModuleWeather.monthDay(date),
                    "aqiValue", climate.day(date).aqi));
        }
        return ModuleWeather.map(
                "publishTime", String.format("%02d:00", LocalTime.now().getHour()),
                "aqi", AreaWeatherEndpoints.aqi(ModuleWeather.areaIdOf(request), climate.day(today)),
                "forecastList", forecast);
    }
}
