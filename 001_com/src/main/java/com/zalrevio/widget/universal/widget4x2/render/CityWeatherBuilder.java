/*
 * Builds a city weather DTO from one fixed JSON document held in this class, changing only its
 * date fields to fit an instant and time zone that the caller passes in. buildCityWeather puts the
 * formatted date into every {date} token of weatherJson and parses the result into a Gson tree. It
 * then walks the dailyWeather array, giving each entry a date one day after the previous entry,
 * starting the day before the instant, plus a day label. Finally it binds the edited tree to
 * DTOUniversalWidgetWeather.DTOCityWeather through the Gson instance from GsonHolder. Calls share
 * only immutable string constants, so each call builds its own tree and its own result.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.utils.GsonHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Every output value except the daily dates and day labels comes straight from weatherJson, so
 * changing what is shown means editing that JSON. A key renamed there must still be one that Gson
 * maps onto DTOCityWeather, or the matching DTO field stays unset.
 */
public final class CityWeatherBuilder {

    /**
     * Relative-day labels for the first four dailyWeather entries, by index, starting from the day
     * before the instant. Index 0 must stay that day because the loop starts the calendar one day
     * back. Entries past the end of this array use weekdayNames, so adding a label moves that
     * cutoff one entry later.
     */
    private static final String[] dayLabels = {"昨天", "今天", "明天", "后天"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, and Calendar numbers SUNDAY as 1 through SATURDAY
     * as 7. The array must therefore keep exactly seven names in Calendar's order, Sunday first.
     * Otherwise days get the wrong name or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] weekdayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Private, so no instance can be created; the static builder is the only entry point.
     */
    private CityWeatherBuilder() {
    }

    /**
     * Returns a new DTO whose daily dates run from the day before timeInMillis, as seen in
     * timeZone, forward one day per entry; all other content comes from weatherJson. timeZone must
     * not be null, because its ID is read on the first line. weatherJson is parsed again on each
     * call, so a caller can keep or change the returned object without affecting later calls.
     */
    public static DTOUniversalWidgetWeather.DTOCityWeather buildCityWeather(long timeInMillis, TimeZone timeZone) {
        // Formatted by the same helper, from the same instant and zone ID as the daily dates
        // below. The deeplink dates and the daily dates therefore follow one formatting rule.
        String today = Universal4x2WidgetWeatherRequest.formatDate(
                timeInMillis, timeZone.getID());
        // String.replace swaps every literal {date} occurrence, which here sits in the date
        // parameter of each lifeIndexes deeplink target. Doing this on the raw text reaches the
        // token inside nested string values without walking the tree. Other brace tokens in those
        // targets are left as they are. Parsing a new copy on each call leaves the static constant
        // untouched while the tree is edited below.
        JsonObject weatherJsonObj = GsonHolder
                .getGson()
                .fromJson(weatherJson.replace("{date}", today), JsonObject.class);

        // Daily entries start with yesterday
        Calendar calendar = Calendar.getInstance(timeZone);
        // Starting from the exact instant keeps the caller's time of day. Later steps change only
        // the date field, and they do it in the given zone, so day boundaries follow that zone and
        // not the device default.
        calendar.setTimeInMillis(timeInMillis);
        // Steps back one day so entry 0 is the day before the instant, matching dayLabels[0].
        // Calendar.add handles month and year rollover: the first day of a month becomes the last
        // day of the month before.
        calendar.add(Calendar.DATE, -1);
        // The array is part of the tree parsed above. Changes made through this reference edit the
        // tree that is bound to the DTO at the end, so no copy needs to be written back.
        JsonArray jsonArray = weatherJsonObj.getAsJsonArray("dailyWeather");
        // The loop runs over the array's own size, so adding or removing entries in weatherJson
        // changes how many days get dates. With the seven entries present, the dates cover the day
        // before the instant through five days after it, and entry 1 falls on the instant's own
        // date.
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each element in weatherJson is a JSON object; getAsJsonObject throws
            // IllegalStateException if an element is not one.
            JsonObject weatherJsonObject = jsonArray.get(i).getAsJsonObject();
            // addProperty replaces the empty date string already in the JSON. The value is the
            // calendar's current instant, formatted with the same helper and zone ID as today.
            weatherJsonObject.addProperty("date", Universal4x2WidgetWeatherRequest.formatDate(
                    calendar.getTimeInMillis(), timeZone.getID()));
            // The first four entries take their relative labels by index; later entries use the
            // weekday of their own date. Example: if the instant falls on a Wednesday, the
            // calendar starts on Tuesday, so entry 4 is Saturday; DAY_OF_WEEK is 7, which gives
            // weekdayNames[6]. Entries 5 and 6 are then Sunday and Monday, at indices 0 and 1.
            // Comparing with dayLabels.length instead of a fixed 4 keeps the cutoff right if
            // labels change.
            weatherJsonObject.addProperty("day", i < dayLabels.length ? dayLabels[i] : weekdayNames[calendar.get(
                    Calendar.DAY_OF_WEEK) - 1]);
            // Advancing only after both properties are written keeps each entry's date and label
            // on the same day. Moving this step above them would shift every entry one day later,
            // so the first entry would be dated the day of the instant while still labelled with
            // dayLabels[0].
            calendar.add(Calendar.DATE, 1);
        }

        // Binds the edited tree, not the original string, so the DTO receives the filled dates,
        // the labels and the substituted deeplinks. Gson builds new objects on each call, so the
        // returned DTO shares no mutable state with other results.
        return GsonHolder
                .getGson()
                .fromJson(weatherJsonObj, DTOUniversalWidgetWeather.DTOCityWeather.class);
    }

    /**
     * The JSON every call starts from holds area info, realtime and today weather, and seven daily
     * entries whose date and day are empty until the builder fills them. It also holds hourly
     * entries, air quality indexes, notices, the redLeaf and skiing lists, assistant items, travel
     * advice, fishing and stargazing data, and lifeIndexes whose deeplinks carry {date} tokens.
     * Everything except those dates and labels is returned unchanged whatever instant is passed,
     * including the hourly clock times and today's temperatures. As a constant expression made
     * only of literals, it is a compile-time constant, so placing it below the method does not
     * affect its availability.
     */
    private static final String weatherJson = "{\n" +
            "        \"areaInfo\":{\n" +
            "            \"name\":\"上海\",\n" +
            "            \"areaId\":58362,\n" +
            "            \"areaType\":2\n" +
            "        },\n" +
            "    \"realtimeWeather\":{\n" +
            "        \"temperature\":\"16°\",\n" +
            "        \"weatherCode\":26,\n" +
            "        \"weatherName\":\"阴\",\n" +
            "        \"wind\":\"东南风1级\",\n" +
            "        \"isNight\":false,\n" +
            "        \"aqiInfo\":{\n" +
            "            \"aqi\":68,\n" +
            "            \"level\":1,\n" +
            "            \"info\":\"优\"\n" +
            "        }\n" +
            "    },\n" +
            "    \"todayWeather\":{\n" +
            "        \"temperature\":\"15-18°\",\n" +
            "        \"dayTemperature\":18,\n" +
            "        \"nightTemperature\":15,\n" +
            "        \"weatherCode\":11,\n" +
            "        \"weatherName\":\"小雨\",\n" +
            "        \"isNight\":false,\n" +
            "        \"aqiInfo\":{\n" +
            "            \"aqi\":68,\n" +
            "            \"level\":1,\n" +
            "            \"info\":\"优\"\n" +
            "        }\n" +
            "    },\n" +
            "    \"dailyWeather\":[\n" +
            "        {\n" +
            "            \"date\":\"\",\n" +
            "            \"day\":\"\",\n" +
            "            \"temperature\":\"13-19°\",\n" +
            "            \"dayTemperature\":19,\n" +
            "            \"nightTemperature\":13,\n" +
            "            \"weatherCode\":28,\n" +
            "            \"weatherName\":\"多云转阴\",\n" +
            "            \"aqi\":62,\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\":\"\",\n" +
            "            \"day\":\"\",\n" +
            "            \"temperature\":\"15-18°\",\n" +
            "            \"dayTemperature\":18,\n" +
            "            \"nightTemperature\":15,\n" +
            "            \"weatherCode\":11,\n" +
            "            \"weatherName\":\"小雨\",\n" +
            "            \"aqi\":68,\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\":\"\",\n" +
            "            \"day\":\"\",\n" +
            "            \"temperature\":\"16-21°\",\n" +
            "            \"dayTemperature\":21,\n" +
            "            \"nightTemperature\":16,\n" +
            "            \"weatherCode\":26,\n" +
            "            \"weatherName\":\"阴\",\n" +
            "            \"aqi\":92,\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\":\"\",\n" +
            "            \"day\":\"\",\n" +
            "            \"temperature\":\"16-19°\",\n" +
            "            \"dayTemperature\":19,\n" +
            "            \"nightTemperature\":16,\n" +
            "            \"weatherCode\":11,\n" +
            "            \"weatherName\":\"小雨转阴\",\n" +
            "            \"aqi\":83,\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\":\"\",\n" +
            "            \"day\":\"\",\n" +
            "            \"temperature\":\"14-18°\",\n" +
            "            \"dayTemperature\":18,\n" +
            "            \"nightTemperature\":14,\n" +
            "            \"weatherCode\":11,\n" +
            "            \"weatherName\":\"小雨转多云\",\n" +
            "            \"aqi\":77,\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\":\"\",\n" +
            "            \"day\":\"\",\n" +
            "            \"temperature\":\"13-18°\",\n" +
            "            \"dayTemperature\":18,\n" +
            "            \"nightTemperature\":13,\n" +
            "            \"weatherCode\":26,\n" +
            "            \"weatherName\":\"阴转小雨\",\n" +
            "            \"aqi\":58,\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"date\":\"\",\n" +
            "            \"day\":\"\",\n" +
            "            \"temperature\":\"10-17°\",\n" +
            "            \"dayTemperature\":17,\n" +
            "            \"nightTemperature\":10,\n" +
            "            \"weatherCode\":64,\n" +
            "            \"weatherName\":\"中雨转阴\",\n" +
            "            \"aqi\":43,\n" +
            "            \"isNight\":false\n" +
            "        }\n" +
            "    ],\n" +
            "    \"hourlyWeather\":[\n" +
            "        {\n" +
            "            \"type\":\"weather\",\n" +
            "            \"time\":\"14:00\",\n" +
            "            \"temperature\":\"18°\",\n" +
            "            \"weatherCode\":26,\n" +
            "            \"weatherName\":\"阴\",\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\":\"weather\",\n" +
            "            \"time\":\"15:00\",\n" +
            "            \"temperature\":\"17°\",\n" +
            "            \"weatherCode\":26,\n" +
            "            \"weatherName\":\"阴\",\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\":\"weather\",\n" +
            "            \"time\":\"16:00\",\n" +
            "            \"temperature\":\"17°\",\n" +
            "            \"weatherCode\":26,\n" +
            "            \"weatherName\":\"阴\",\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\":\"sunset\",\n" +
            "            \"time\":\"16:57\",\n" +
            "            \"temperature\":\"日落\",\n" +
            "            \"weatherCode\":0,\n" +
            "            \"weatherName\":\"\",\n" +
            "            \"isNight\":false\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\":\"weather\",\n" +
            "            \"time\":\"17:00\",\n" +
            "            \"temperature\":\"16°\",\n" +
            "            \"weatherCode\":11,\n" +
            "            \"weatherName\":\"小雨\",\n" +
            "            \"isNight\":true\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\":\"weather\",\n" +
            "            \"time\":\"18:00\",\n" +
            "            \"temperature\":\"16°\",\n" +
            "            \"weatherCode\":26,\n" +
            "            \"weatherName\":\"阴\",\n" +
            "            \"isNight\":true\n" +
            "        }\n" +
            "    ],\n" +
            "    \"aqiInfo\":{\n" +
            "        \"aqi\":43,\n" +
            "        \"level\":1,\n" +
            "        \"info\":\"优\",\n" +
            "        \"indexes\":[\n" +
            "            {\n" +
            "                \"symbol\":\"PM2.5\",\n" +
            "                \"name\":\"细颗粒物\",\n" +
            "                \"value\":\"29\",\n" +
            "                \"level\":\"未超标\",\n" +
            "                \"unit\":\"\u03bcg/m³\",\n" +
            "                \"tips\":\"可深入到细支气管和肺泡。可引发心血管病、呼吸道疾病和肺癌。\",\n" +
            "                \"excess\":false\n" +
            "            },\n" +
            "            {\n" +
            "                \"symbol\":\"PM10\",\n" +
            "                \"name\":\"粗颗粒物\",\n" +
            "                \"value\":\"43\",\n" +
            "                \"level\":\"未超标\",\n" +
            "                \"unit\":\"\u03bcg/m³\",\n" +
            "                \"tips\":\"会积累在呼吸系统中，可引发多种疾病，对大气能见度影响很大。\",\n" +
            "                \"excess\":false\n" +
            "            },\n" +
            "            {\n" +
            "                \"symbol\":\"SO2\",\n" +
            "                \"name\":\"二氧化硫\",\n" +
            "                \"value\":\"8\",\n" +
            "                \"level\":\"未超标\",\n" +
            "                \"unit\":\"\u03bcg/m³\",\n" +
            "                \"tips\":\"可形成烟雾和气溶胶，随呼吸进入肺部，使人呼吸困难，并损伤肺部。\",\n" +
            "                \"excess\":false\n" +
            "            },\n" +
            "            {\n" +
            "                \"symbol\":\"NO2\",\n" +
            "                \"name\":\"二氧化氮\",\n" +
            "                \"value\":\"54\",\n" +
            "                \"level\":\"未超标\",\n" +
            "                \"unit\":\"\u03bcg/m³\",\n" +
            "                \"tips\":\"吸入过多易刺激眼睛和上呼吸道，造成咽部不适、干咳等。\",\n" +
            "                \"excess\":false\n" +
            "            },\n" +
            "            {\n" +
            "                \"symbol\":\"CO\",\n" +
            "                \"name\":\"一氧化碳\",\n" +
            "                \"value\":\"0.6\",\n" +
            "                \"level\":\"未超标\",\n" +
            "                \"unit\":\"mg/m³\",\n" +
            "                \"tips\":\"可造成头晕、缺氧甚至窒息，对心脏病、贫血和呼吸困难人群伤害大。\",\n" +
            "                \"excess\":false\n" +
            "            },\n" +
            "            {\n" +
            "                \"symbol\":\"O3\",\n" +
            "                \"name\":\"臭氧\",\n" +
            "                \"value\":\"28\",\n" +
            "                \"level\":\"未超标\",\n" +
            "                \"unit\":\"\u03bcg/m³\",\n" +
            "                \"tips\":\"刺激呼吸道，会造成咽喉肿痛、胸闷咳嗽、引发支气管炎和肺气肿。\",\n" +
            "                \"excess\":false\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"notices\":[\n" +
            "        {\n" +
            "            \"text\":\"天气平稳，沿途预计无雨\",\n" +
            "            \"clickEvent\":{\n" +
            "                \"actionType\":\"deeplink\",\n" +
            "                \"actionTarget\":\"app://{weather_2345}/ar/activity/commute/entry?journeyType=0\"\n" +
            "            }\n" +
            "        }\n" +
            "    ],\n" +
            "    \"commute\":\"天气平稳，沿途预计无雨\",\n" +
            "    \"redLeaf\":{\n" +
            "        \"isOver\":false,\n" +
            "        \"overDesc\":\"红叶季将在10月开启\",\n" +
            "        \"list\":[\n" +
            "            {\n" +
            "                \"id\":1,\n" +
            "                \"name\":\"南京紫金山\",\n" +
            "                \"image\":\"\",\n" +
            "                \"bigImage\":\"\",\n" +
            "                \"state\":1,\n" +
            "                \"contentA\":{\n" +
            "                    \"stateDesc\":\"染色期\",\n" +
            "                    \"title\":\"<24>天后迎来红叶最佳观赏期\",\n" +
            "                    \"subTitle\":\"红叶渐染，正在变色\"\n" +
            "                },\n" +
            "                \"contentB\":{\n" +
            "                    \"stateDesc\":\"红叶变色\",\n" +
            "                    \"title\":\"已持续<4>天\",\n" +
            "                    \"subTitle\":\"12月14日进入最佳观赏期\"\n" +
            "                },\n" +
            "                \"contentC\":{\n" +
            "                    \"stateDesc\":\"染色期\",\n" +
            "                    \"title\":\"南京紫金山\",\n" +
            "                    \"subTitle\":\"染色期\"\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\":2,\n" +
            "                \"name\":\"栖霞山\",\n" +
            "                \"image\":\"\",\n" +
            "                \"bigImage\":\"\",\n" +
            "                \"state\":2,\n" +
            "                \"contentA\":{\n" +
            "                    \"stateDesc\":\"最佳观赏期\",\n" +
            "                    \"title\":\"<4>天后红叶观赏期结束\",\n" +
            "                    \"subTitle\":\"正值最佳观赏期\"\n" +
            "                },\n" +
            "                \"contentB\":{\n" +
            "                    \"stateDesc\":\"最佳观赏期\",\n" +
            "                    \"title\":\"还有<4>天\",\n" +
            "                    \"subTitle\":\"及时赏叶\"\n" +
            "                },\n" +
            "                \"contentC\":{\n" +
            "                    \"stateDesc\":\"最佳观赏期\",\n" +
            "                    \"title\":\"栖霞山\",\n" +
            "                    \"subTitle\":\"最佳观赏期\"\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\":3,\n" +
            "                \"name\":\"天平山\",\n" +
            "                \"image\":\"\",\n" +
            "                \"bigImage\":\"\",\n" +
            "                \"state\":3,\n" +
            "                \"contentA\":{\n" +
            "                    \"stateDesc\":\"落叶期\",\n" +
            "                    \"title\":\"红叶已凋落<5>天\",\n" +
            "                    \"subTitle\":\"秋色渐退\"\n" +
            "                },\n" +
            "                \"contentB\":{\n" +
            "                    \"stateDesc\":\"落叶期\",\n" +
            "                    \"title\":\"已持续<5>天\",\n" +
            "                    \"subTitle\":\"落叶纷飞\"\n" +
            "                },\n" +
            "                \"contentC\":{\n" +
            "                    \"stateDesc\":\"落叶期\",\n" +
            "                    \"title\":\"天平山\",\n" +
            "                    \"subTitle\":\"落叶期\"\n" +
            "                }\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"skiing\":{\n" +
            "        \"isOver\":false,\n" +
            "        \"overDesc\":\"滑雪季将在11月开启\",\n" +
            "        \"list\":[\n" +
            "            {\n" +
            "                \"id\":1,\n" +
            "                \"name\":\"安吉观音堂滑雪场\",\n" +
            "                \"image\":\"\",\n" +
            "                \"bigImage\":\"\",\n" +
            "                \"skiLevel\":4,\n" +
            "                \"skiLevelDesc\":\"适宜滑雪\",\n" +
            "                \"snowLevel\":4,\n" +
            "                \"snowLevelDesc\":\"雪质很好，粉雪\",\n" +
            "                \"temperature\":\"-32°\",\n" +
            "                \"weatherCode\":2,\n" +
            "                \"weatherName\":\"晴\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\":2,\n" +
            "                \"name\":\"大明山滑雪场\",\n" +
            "                \"image\":\"\",\n" +
            "                \"bigImage\":\"\",\n" +
            "                \"skiLevel\":3,\n" +
            "                \"skiLevelDesc\":\"比较适宜\",\n" +
            "                \"snowLevel\":3,\n" +
            "                \"snowLevelDesc\":\"雪质很好\",\n" +
            "                \"temperature\":\"-18°\",\n" +
            "                \"weatherCode\":2,\n" +
            "                \"weatherName\":\"晴\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"id\":3,\n" +
            "                \"name\":\"神农架滑雪场\",\n" +
            "                \"image\":\"\",\n" +
            "                \"bigImage\":\"\",\n" +
            "                \"skiLevel\":2,\n" +
            "                \"skiLevelDesc\":\"较不适宜\",\n" +
            "                \"snowLevel\":2,\n" +
            "                \"snowLevelDesc\":\"雪质一般\",\n" +
            "                \"temperature\":\"-8°\",\n" +
            "                \"weatherCode\":4,\n" +
            "                \"weatherName\":\"多云\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"assistantList\":[\n" +
            "        {\n" +
            "            \"title\":\"浦东下午3点有大风，明天降温6°\",\n" +
            "            \"jumpText\":\"精准预报\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\":\"19分钟后雨停，但50分钟后有小雨\",\n" +
            "            \"jumpText\":\"气象地图\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"travelAdvice\":[\n" +
            "        {\n" +
            "            \"title\":\"添衣、带伞\",\n" +
            "            \"content\":\"今天早晚温差大\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"fishIndex\":{\n" +
            "        \"summary\":\"17-23点 有口\",\n" +
            "        \"list\":[\n" +
            "            {\n" +
            "                \"time\":1,\n" +
            "                \"timeTxt\":\"现在\",\n" +
            "                \"fishIndex\":{\n" +
            "                    \"score\":68,\n" +
            "                    \"level\":\"口差\"\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"time\":2,\n" +
            "                \"timeTxt\":\"17:00\",\n" +
            "                \"fishIndex\":{\n" +
            "                    \"score\":82,\n" +
            "                    \"level\":\"有口\"\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"time\":3,\n" +
            "                \"timeTxt\":\"18:00\",\n" +
            "                \"fishIndex\":{\n" +
            "                    \"score\":82,\n" +
            "                    \"level\":\"有口\"\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"time\":4,\n" +
            "                \"timeTxt\":\"19:00\",\n" +
            "                \"fishIndex\":{\n" +
            "                    \"score\":82,\n" +
            "                    \"level\":\"有口\"\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"time\":5,\n" +
            "                \"timeTxt\":\"20:00\",\n" +
            "                \"fishIndex\":{\n" +
            "                    \"score\":82,\n" +
            "                    \"level\":\"有口\"\n" +
            "                }\n" +
            "            },\n" +
            "            {\n" +
            "                \"time\":6,\n" +
            "                \"timeTxt\":\"21:00\",\n" +
            "                \"fishIndex\":{\n" +
            "                    \"score\":82,\n" +
            "                    \"level\":\"有口\"\n" +
            "                }\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    \"starrySky\":{\n" +
            "        \"score\":92,\n" +
            "        \"level\":1,\n" +
            "        \"tips\":\"强烈推荐观星\",\n" +
            "        \"moonName\":\"蛾眉月\",\n" +
            "        \"bestViewTimeRange\":\"22-23点\",\n" +
            "        \"milkyWayVisibility\":\"大体结构可见\",\n" +
            "        \"starVisibility\":\"清晰可见\"\n" +
            "    },\n" +
            "    \"lifeIndexes\":[\n" +
            "        {\n" +
            "            \"type\":\"clothes\",\n" +
            "            \"name\":\"穿衣指数\",\n" +
            "            \"level\":\"较舒适\",\n" +
            "            \"image\":\"https://cdn.weather.example/resources/static/image/widget/lifeindex/clothes.png\",\n" +
            "            \"clickEvent\":{\n" +
            "                \"actionType\":\"deeplink\",\n" +
            "                \"actionTarget\":\"app://{weather_2345}/ar/activity/lifeIndexDetail?code=clothes&date={date}&\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\":\"umbrella\",\n" +
            "            \"name\":\"带伞指数\",\n" +
            "            \"level\":\"带伞\",\n" +
            "            \"image\":\"https://cdn.weather.example/resources/static/image/widget/lifeindex/umbrella.png\",\n" +
            "            \"clickEvent\":{\n" +
            "                \"actionType\":\"deeplink\",\n" +
            "                \"actionTarget\":\"app://{weather_2345}/ar/activity/lifeIndexDetail?code=umbrella&date={date}&\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\":\"sunscreen\",\n" +
            "            \"name\":\"防晒指数\",\n" +
            "            \"level\":\"无需防晒\",\n" +
            "            \"image\":\"https://cdn.weather.example/resources/static/image/widget/lifeindex/sunscreen.png\",\n" +
            "            \"clickEvent\":{\n" +
            "                \"actionType\":\"deeplink\",\n" +
            "                \"actionTarget\":\"app://{weather_2345}/ar/activity/lifeIndexDetail?code=sunscreen&date={date}&\"\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\":\"fluForecast\",\n" +
            "            \"name\":\"流感指数\",\n" +
            "            \"level\":\"较难感染\",\n" +
            "            \"image\":\"https://cdn.weather.example/resources/static/image/widget/lifeindex/flu.png\",\n" +
            "            \"clickEvent\":{\n" +
            "                \"actionType\":\"deeplink\",\n" +
            "                \"actionTarget\":\"app://{weather_2345}/ar/activity/lifeIndexDetail?date={date}&code=fluForecast&\"\n" +
            "            }\n" +
            "        }\n" +
            "    ]\n" +
            "}";
}
