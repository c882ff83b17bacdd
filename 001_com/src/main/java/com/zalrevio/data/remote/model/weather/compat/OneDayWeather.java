package com.zalrevio.data.remote.model.weather.compat;

import android.text.TextUtils;

import com.melvinex.core.utils.TemperatureParser;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Objects;

/**
 * One day of the forecast as the home cards read it. time is the day in epoch seconds (as a
 * string), dayImg and nightImg are weather icon names ("qing" gives the drawable "a_qing"), the
 * temperatures are plain numbers as strings. isNight is set on the day whose night icon should be
 * shown (today after sunset), it is not part of the server data.
 */
public class OneDayWeather implements Serializable {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private String time;
    private String dayImg;
    private String nightImg;
    private String dayTemp;
    private String nightTemp;
    private String wholeTemp;
    private String longWholeWea;
    private String aqi;

    public transient boolean isNight;

    public String getTime() {
        return time;
    }

    /**
     * The day in milliseconds; 0 when the time is missing or not a number.
     */
    public long getTimeMill() {
        return TemperatureParser.parseLong(time) * 1000L;
    }

    public String getDayImg() {
        return dayImg;
    }

    public String getNightImg() {
        return nightImg;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    /**
     * The day's range, lowest first ("3～12"). Built from the night and day temperatures when the
     * server sends no range.
     */
    public String getWholeTemp() {
        if (TextUtils.isEmpty(wholeTemp) && !TextUtils.isEmpty(nightTemp) && !TextUtils.isEmpty(dayTemp)) {
            return nightTemp + "～" + dayTemp;
        }
        return wholeTemp;
    }

    public String getLongWholeWea() {
        return longWholeWea;
    }

    public String getAqi() {
        return aqi;
    }

    public boolean isValid() {
        return TemperatureParser.parseLong(time) > 0;
    }

    /**
     * The day's name seen from the server's today: "昨天", "今天", "明天", else the week day
     * ("周三"). Without a server time the device clock counts as today.
     */
    public String getWeekChinese(long serverTimeMill) {
        long dayMill = getTimeMill();
        if (dayMill <= 0) {
            return "";
        }
        Calendar today = Calendar.getInstance();
        if (serverTimeMill > 0) {
            today.setTimeInMillis(serverTimeMill);
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(dayMill);
        int diff = dayIndex(day) - dayIndex(today);
        if (diff == -1) {
            return "昨天";
        } else if (diff == 0) {
            return "今天";
        } else if (diff == 1) {
            return "明天";
        }
        return WEEK_NAMES[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Days since the epoch in local time, so two times on one calendar day give the same index.
     */
    private static int dayIndex(Calendar calendar) {
        long local = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (int) Math.floorDiv(local, 24L * 3600L * 1000L);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OneDayWeather)) return false;
        OneDayWeather that = (OneDayWeather) o;
        return isNight == that.isNight && Objects.equals(time, that.time) && Objects.equals(dayImg, that.dayImg)
                && Objects.equals(nightImg, that.nightImg) && Objects.equals(dayTemp, that.dayTemp)
                && Objects.equals(nightTemp, that.nightTemp) && Objects.equals(wholeTemp, that.wholeTemp)
                && Objects.equals(longWholeWea, that.longWholeWea) && Objects.equals(aqi, that.aqi);
    }

    @Override
    public int hashCode() {
        return Objects.hash(time, dayImg, nightImg, dayTemp, nightTemp, wholeTemp, longWholeWea, aqi, isNight);
    }
}
