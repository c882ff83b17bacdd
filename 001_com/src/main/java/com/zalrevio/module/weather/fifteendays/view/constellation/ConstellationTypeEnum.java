/*
 * Holds a fixed table of constellations, each pairing a server code with a display name, a
 * "month.day-month.day" range and a drawable. getAllConstellations hands the whole table to lists
 * in declaration order, and isConstellationCode tests whether a string equals any code.
 */
package com.zalrevio.module.weather.fifteendays.view.constellation;

import android.text.TextUtils;

import com.zalrevio.R;

import java.util.Arrays;
import java.util.List;

/**
 * The twelve constellations: the code the server uses for each, its name, its date range and its
 * icon, in calendar order from Aries.
 */
public enum ConstellationTypeEnum {
    ARIES("aries", "白羊座", "3.21-4.19", R.drawable.ic_constellation_aries),
    TAURUS("taurus", "金牛座", "4.20-5.20", R.drawable.ic_constellation_taurus),
    GEMINI("gemini", "双子座", "5.21-6.21", R.drawable.ic_constellation_gemini),
    CANCER("cancer", "巨蟹座", "6.22-7.22", R.drawable.ic_constellation_cancer),
    LEO("leo", "狮子座", "7.23-8.22", R.drawable.ic_constellation_leo),
    VIRGO("virgo", "处女座", "8.23-9.22", R.drawable.ic_constellation_virgo),
    LIBRA("libra", "天秤座", "9.23-10.23", R.drawable.ic_constellation_libra),
    SCORPIO("scorpio", "天蝎座", "10.24-11.22", R.drawable.ic_constellation_scorpio),
    SAGITTARIUS("sagittarius", "射手座", "11.23-12.21", R.drawable.ic_constellation_sagittarius),
    /**
     * This range crosses the new year, so its start comes later in the calendar than its end;
     * getTime returns it as text and nothing here parses it.
     */
    CAPRICORN("capricorn", "摩羯座", "12.22-1.19", R.drawable.ic_constellation_capricorn),
    AQUARIUS("aquarius", "水瓶座", "1.20-2.18", R.drawable.ic_constellation_aquarius),
    PISCES("pisces", "双鱼座", "2.19-3.20", R.drawable.ic_constellation_pisces);

    private final String code;
    private final String name;
    private final String time;
    private final int icon;

    ConstellationTypeEnum(String code, String name, String time, int icon) {
        this.code = code;
        this.name = name;
        this.time = time;
        this.icon = icon;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * values() returns a fresh array on each call, and Arrays.asList wraps it in a fixed-size
     * list: set works, add and remove throw.
     */
    public static List<ConstellationTypeEnum> getAllConstellations() {
        return Arrays.asList(values());
    }

    /**
     * Null or empty input returns false before the loop; matching is case-sensitive, so "Aries" is
     * not a code.
     */
    public static boolean isConstellationCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        for (ConstellationTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
