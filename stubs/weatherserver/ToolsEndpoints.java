/*
 * Part of the weather server stand-in (see WeatherServer): the tools tab (/api/ToolTab/index, outside
 * the /tq-go tree). Each entry is opened like an ad click: "native" names a page of the app
 * (WeatherRouter's page names), "webview" a page of this server (/h5/<name>).
 */
package weatherserver;

import java.util.Arrays;
import java.util.Map;

final class ToolsEndpoints implements WeatherServer.EndpointGroup {

    @Override
    public void register(WeatherServer server) {
        server.register("/api/ToolTab/index", request -> ModuleWeather.map(
                "commonTools", Arrays.asList(
                        nativeTool("40日天气", "forty"),
                        nativeTool("桌面小组件", "desktopcomponents"),
                        webTool(server, "天气资讯", "news")),
                "lifeService", Arrays.asList(
                        webTool(server, "万年历", "calendar"),
                        webTool(server, "星座运势", "horoscope"))));
    }

    private static Map<String, Object> nativeTool(String title, String page) {
        return ModuleWeather.map("adTitle", title, "clickType", "native", "targetPage", page,
                "adStatisticEvent", "tools_" + page);
    }

    private static Map<String, Object> webTool(WeatherServer server, String title, String page) {
        return ModuleWeather.map("adTitle", title, "clickType", "webview",
                "link", server.getUrl() + "h5/" + page, "webTitle", title, "adStatisticEvent", "tools_" + page);
    }
}
