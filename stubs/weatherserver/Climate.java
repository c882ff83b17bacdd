/*
 * Part of the weather server stand-in (see WeatherServer): a small deterministic weather model.
 * Each city id gets its own climate (mean temperature, seasonal swing, how rainy it is) and each
 * day its own weather, all drawn from seeds made of the city id and the date, so a city's forecast
 * for a date is the same on every request and differs between cities and dates.
 */
package weatherserver;

import java.time.LocalDate;
import java.util.Random;

final class Climate {

    /**
     * Weather codes of the app's one table (0 晴, 1 多云, 2 阴, 7 小雨, as AiPhotoFeedbackActivity's
     * options and the icons "a_" + code read them) and their names.
     */
    static final String SUNNY = "0";
    static final String CLOUDY = "1";
    static final String OVERCAST = "2";
    static final String LIGHT_RAIN = "7";

    private final int areaId;
    private final double meanTemp;
    private final double swing;
    private final double rainChance;

    Climate(int areaId) {
        this.areaId = areaId;
        Random random = new Random(seed(areaId, 0));
        meanTemp = 6 + random.nextDouble() * 16;
        swing = 8 + random.nextDouble() * 10;
        rainChance = 0.1 + random.nextDouble() * 0.3;
    }

    static long seed(int areaId, long salt) {
        long h = 1125899906842597L;
        h = 31 * h + areaId;
        h = 31 * h + salt;
        return h ^ (h >>> 29);
    }

    static String weatherName(String code) {
        switch (code) {
            case SUNNY:
                return "晴";
            case CLOUDY:
                return "多云";
            case OVERCAST:
                return "阴";
            case LIGHT_RAIN:
                return "小雨";
            default:
                return "";
        }
    }

    static boolean isRain(String code) {
        return LIGHT_RAIN.equals(code);
    }

    /**
     * One day of this city: weather by day and night, high and low, AQI and wind.
     */
    Day day(LocalDate date) {
        Random random = new Random(seed(areaId, date.toEpochDay()));
        // Coldest around mid January.
        double season = -Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.0);
        double mean = meanTemp + swing * season + (random.nextDouble() - 0.5) * 4;
        Day day = new Day();
        day.date = date;
        day.dayCode = pick(random);
        day.nightCode = random.nextDouble() < 0.6 ? day.dayCode : pick(random);
        int spread = 4 + random.nextInt(5);
        day.high = (int) Math.round(mean + spread / 2.0);
        day.low = day.high - spread;
        day.aqi = 25 + random.nextInt(140);
        day.windLevel = 1 + random.nextInt(5);
        day.windDirection = WIND_DIRECTIONS[random.nextInt(WIND_DIRECTIONS.length)];
        day.humidity = 30 + random.nextInt(60) + (isRain(day.dayCode) ? 10 : 0);
        return day;
    }

    /**
     * The temperature at the hour of the day: lowest at 5:00, highest at 14:00.
     */
    static int tempAt(Day day, int hour) {
        double phase;
        if (hour >= 5 && hour <= 14) {
            phase = (hour - 5) / 9.0;
        } else {
            int sinceTop = hour > 14 ? hour - 14 : hour + 10;
            phase = 1 - sinceTop / 15.0;
        }
        double factor = (1 - Math.cos(Math.PI * phase)) / 2;
        return (int) Math.round(day.low + (day.high - day.low) * factor);
    }

    private String pick(Random random) {
        double roll = random.nextDouble();
        if (roll < rainChance) {
            return LIGHT_RAIN;
        } else if (roll < rainChance + 0.2) {
            return OVERCAST;
        } else if (roll < rainChance + 0.5) {
            return CLOUDY;
        }
        return SUNNY;
    }

    static String aqiLevelName(int aqi) {
        if (aqi <= 50) {
            return "优";
        } else if (aqi <= 100) {
            return "良";
        } else if (aqi <= 150) {
            return "轻度污染";
        } else if (aqi <= 200) {
            return "中度污染";
        }
        return "重度污染";
    }

    static int aqiLevel(int aqi) {
        return Math.min(6, aqi <= 50 ? 1 : 1 + (aqi - 1) / 50);
    }

    private static final String[] WIND_DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    static final class Day {
        LocalDate date;
        String dayCode;
        String nightCode;
        int high;
        int low;
        int aqi;
        int windLevel;
        String windDirection;
        int humidity;

        String wholeWeather() {
            String dayName = weatherName(dayCode);
            String nightName = weatherName(nightCode);
            return dayName.equals(nightName) ? dayName : dayName + "转" + nightName;
        }
    }
}
