/*
 * Part of the weather server stand-in (see WeatherServer): the AI weather report
 * (/tq-go/api/weather/aiVoiceV2) and the AI assistant's question cards
 * (/tq-go/api/weather/aiChatCardList, /tq-go/api/weather/aiChatCardInfo), all written from the
 * city's weather (the Climate the weather endpoints use): the report reads out today's weather,
 * wind, air, what to wear and whether rain is coming, with the next three days; each card answers
 * its question from the same days.
 */
package weatherserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AiReportEndpoints implements WeatherServer.EndpointGroup {

    /** The assistant's questions: card id, question. */
    private static final String[][] CARDS = {
            {"today", "今天天气怎么样？"},
            {"umbrella", "今天出门要带伞吗？"},
            {"dress", "今天穿什么合适？"},
            {"air", "今天空气质量如何？"},
            {"tomorrow", "明天天气怎么样？"},
            {"trend", "未来三天气温怎么变？"},
    };

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/weather/aiVoiceV2", AiReportEndpoints::report);
        server.register("/tq-go/api/weather/aiChatCardList", AiReportEndpoints::cardList);
        server.register("/tq-go/api/weather/aiChatCardInfo", AiReportEndpoints::cardInfo);
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    private static Object report(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        LocalDate today = today();
        Climate.Day day = climate.day(today);
        int now = Climate.tempAt(day, LocalTime.now().getHour());
        String city = request.param("showAreaName");
        StringBuilder text = new StringBuilder();
        if (city != null && !city.isEmpty()) {
            text.append(city);
        }
        text.append(answer("today", climate, today)).append(answer("umbrella", climate, today))
                .append(answer("dress", climate, today)).append(answer("air", climate, today));
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Climate.Day d = climate.day(today.plusDays(i));
            days.add(ModuleWeather.map("time", ModuleWeather.weekLabel(d.date, today), "date", ModuleWeather.monthDay(d.date),
                    "dayWeather", d.dayCode, "nightWeather", d.nightCode, "dayTemp", d.high, "nightTemp", d.low));
        }
        return ModuleWeather.map("title", Climate.weatherName(day.dayCode) + " " + now + "°",
                "weatherCode", day.dayCode, "temperature", now,
                "weatherDesc", "今天" + day.wholeWeather() + "，" + day.low + "~" + day.high + "°C",
                "broadcastContent", text.toString(),
                "subTitle", String.format("%02d:%02d发布", LocalTime.now().getHour(), LocalTime.now().getMinute()),
                "futureDailyList", days, "serverTime", System.currentTimeMillis() / 1000);
    }

    private static Object cardList(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        if (climate == null) {
            return null;
        }
        Climate.Day day = climate.day(today());
        List<Object> cards = new ArrayList<>();
        for (String[] card : CARDS) {
            // Rain first when it rains today: it is what the user most likely asks.
            Map<String, Object> item = ModuleWeather.map("cardId", card[0], "title", card[1]);
            if ("umbrella".equals(card[0]) && Climate.isRain(day.dayCode)) {
                cards.add(0, item);
            } else {
                cards.add(item);
            }
        }
        return ModuleWeather.map("greeting", "你好，我是AI天气助手，今天" + day.wholeWeather() + "，" + day.low + "~"
                + day.high + "°C，想了解什么？", "cardList", cards, "serverTime", System.currentTimeMillis() / 1000);
    }

    private static Object cardInfo(ServerRequest request) {
        Climate climate = ModuleWeather.climateOf(request);
        String cardId = request.param("cardId");
        if (climate == null || cardId == null) {
            return null;
        }
        String question = null;
        for (String[] card : CARDS) {
            if (card[0].equals(cardId)) {
                question = card[1];
            }
        }
        if (question == null) {
            return null;
        }
        return ModuleWeather.map("cardId", cardId, "question", question, "answer", answer(cardId, climate, today()),
                "serverTime", System.currentTimeMillis() / 1000);
    }

    private static String answer(String cardId, Climate climate, LocalDate today) {
        Climate.Day day = climate.day(today);
        switch (cardId) {
            case "today":
                return "今天" + day.wholeWeather() + "，气温" + day.low + "到" + day.high + "度，" + day.windDirection
                        + day.windLevel + "级。";
            case "umbrella": {
                if (Climate.isRain(day.dayCode) || Climate.isRain(day.nightCode)) {
                    return "今天有雨，出门记得带伞。";
                }
                for (int i = 1; i < 3; i++) {
                    Climate.Day next = climate.day(today.plusDays(i));
                    if (Climate.isRain(next.dayCode)) {
                        return "今天不用带伞，" + ModuleWeather.weekLabel(next.date, today) + "有雨。";
                    }
                }
                return "今天和未来两天都没有雨，不用带伞。";
            }
            case "dress":
                return ModuleWeather.clothing(day)[2] + "。";
            case "air":
                return "空气质量" + Climate.aqiLevelName(day.aqi) + "，AQI " + day.aqi + "。";
            case "tomorrow": {
                Climate.Day next = climate.day(today.plusDays(1));
                return "明天" + next.wholeWeather() + "，气温" + next.low + "到" + next.high + "度，比今天"
                        + (next.high > day.high ? "热" : next.high < day.high ? "凉" : "差不多") + "。";
            }
            default: {
                StringBuilder trend = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    Climate.Day d = climate.day(today.plusDays(i));
                    trend.append(ModuleWeather.weekLabel(d.date, today)).append(d.low).append("~").append(d.high)
                            .append("°C").append(i < 2 ? "，" : "。");
                }
                return trend.toString();
            }
        }
    }
}
