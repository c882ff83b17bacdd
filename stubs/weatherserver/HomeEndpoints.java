/*
 * Part of the weather server stand-in (see WeatherServer): the smaller calls of the home page.
 * /tq-go/api/weather/recBanner recommends an outing for the city when its next days are dry;
 * /tq-go/api/weather/homePopInfo has no pop-up to show.
 */
package weatherserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeEndpoints implements WeatherServer.EndpointGroup {

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/weather/recBanner", HomeEndpoints::recBanner);
        server.register("/tq-go/api/weather/homePopInfo", request -> new LinkedHashMap<>());
    }

    private static Object recBanner(ServerRequest request) {
        int areaId = request.intParam(0, "areaId", "area_id");
        List<Object> list = new ArrayList<>();
        if (areaId > 0) {
            Climate climate = new Climate(areaId * 10 + request.intParam(2, "areaType", "area_type"));
            LocalDate today = request.day();
            int dryDays = 0;
            while (dryDays < 3) {
                Climate.Day day = climate.day(today.plusDays(dryDays));
                if (Climate.isRain(day.dayCode)) {
                    break;
                }
                dryDays++;
            }
            if (dryDays == 3) {
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("title", "适合出游");
                banner.put("content", "未来三天无雨，最高" + climate.day(today).high + "°");
                Map<String, Object> click = new LinkedHashMap<>();
                click.put("actionType", "webview");
                click.put("actionTarget", WeatherServer.get().getUrl() + "h5/outing?areaId=" + areaId);
                click.put("webTitle", "出游推荐");
                banner.put("clickEvent", click);
                list.add(banner);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("list", list);
        return json;
    }
}
