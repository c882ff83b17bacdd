/*
 * Holds one live-weather index entry (a key, value, subscribe text, short name, icon and
 * background ids) and maps its key to drawable ids and colours for several card styles. Each
 * public style lookup takes a style flag string, picks one private switch, and that switch turns
 * the key into a resource id, or 0 for an empty or unrecognised key. The lookups never write the
 * stored fields. A caller must use the setters to store an icon and background id, and isAvailable
 * checks only those stored values.
 */
package com.zalrevio.homepage.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;

import java.util.Objects;

public class DTOLiveWeatherIndex extends DTOBaseModel {
    /**
     * Key that every style switch matches on; only six exact strings give a nonzero result, and
     * any other key yields 0 in every lookup.
     */
    private String key;
    private String value;
    private String subscribe;
    /**
     * Stored icon id, set only through setIcon; getIndexIcon computes an id from key but does not
     * assign it here.
     */
    private int icon;
    private String shortName;
    /**
     * Stored colour value; it takes no part in equals, hashCode or isAvailable, so two entries
     * that differ only here compare equal.
     */
    private int bgColor;
    /**
     * Stored background drawable id, set only through setBgColorDrawableResId; isAvailable needs
     * it above 0.
     */
    private int bgColorDrawableResId;

    /**
     * Used for the "slideLeftOrRight" flag. The isEmpty guard comes before the switch because
     * switching on a null String throws NullPointerException, so a null or empty key returns 0
     * instead.
     */
    private int getSlideIcon() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.live_weather_icon_wind_v2;
                case "体感温度":
                    return R.drawable.live_weather_icon_feeling_temp_v2;
                case "湿度":
                    return R.drawable.live_weather_icon_humidity_v2;
                case "紫外线":
                    return R.drawable.live_weather_icon_utraviolet_v2;
                case "能见度":
                    return R.drawable.live_weather_icon_visibility_v2;
                case "气压":
                    return R.drawable.live_weather_icon_airpressure_v2;
            }
        }
        return 0;
    }

    /**
     * Fallback icon set: getIndexIcon uses it for any flag it does not list, including null.
     */
    private int getTurnIcon() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.live_weather_icon_wind;
                case "体感温度":
                    return R.drawable.live_weather_icon_feeling_temp;
                case "湿度":
                    return R.drawable.live_weather_icon_humidity;
                case "紫外线":
                    return R.drawable.live_weather_icon_utraviolet;
                case "能见度":
                    return R.drawable.live_weather_icon_visibility;
                case "气压":
                    return R.drawable.live_weather_icon_airpressure;
            }
        }
        return 0;
    }

    /**
     * Icon set chosen by the "expandAll" flag; the key handling matches the other switches.
     */
    private int getExpandIcon() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.live_weather_icon_wind_v3;
                case "体感温度":
                    return R.drawable.live_weather_icon_feeling_temp_v3;
                case "湿度":
                    return R.drawable.live_weather_icon_humidity_v3;
                case "紫外线":
                    return R.drawable.live_weather_icon_utraviolet_v3;
                case "能见度":
                    return R.drawable.live_weather_icon_visibility_v3;
                case "气压":
                    return R.drawable.live_weather_icon_airpressure_v3;
            }
        }
        return 0;
    }

    /**
     * Icon set for "expandAll2"; it draws on the index-card drawables, not the live_weather ones.
     */
    private int getExpand2Icon() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.icon_index_card_wind;
                case "体感温度":
                    return R.drawable.icon_index_card_feeling_temp;
                case "湿度":
                    return R.drawable.icon_index_card_humidity;
                case "紫外线":
                    return R.drawable.icon_index_card_ultraviolet;
                case "能见度":
                    return R.drawable.icon_index_card_visibility;
                case "气压":
                    return R.drawable.icon_index_card_pressure;
            }
        }
        return 0;
    }

    /**
     * Icon set for "expandAll3"; an unmatched key falls through the switch and returns 0.
     */
    private int getExpand3Icon() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.ic_index_card_wind_v3;
                case "体感温度":
                    return R.drawable.ic_index_card_feeling_temp_v3;
                case "湿度":
                    return R.drawable.ic_index_card_humidity_v3;
                case "紫外线":
                    return R.drawable.ic_index_card_ultraviolet_v3;
                case "能见度":
                    return R.drawable.ic_index_card_visibility_v3;
                case "气压":
                    return R.drawable.ic_index_card_pressure_v3;
            }
        }
        return 0;
    }

    /**
     * Icon set for "expandAll4"; this flag has no background switch of its own.
     */
    private int getExpand4Icon() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.ic_index_card_wind_v4;
                case "体感温度":
                    return R.drawable.ic_index_card_feeling_temp_v4;
                case "湿度":
                    return R.drawable.ic_index_card_humidity_v4;
                case "紫外线":
                    return R.drawable.ic_index_card_ultraviolet_v4;
                case "能见度":
                    return R.drawable.ic_index_card_visibility_v4;
                case "气压":
                    return R.drawable.ic_index_card_pressure_v4;
            }
        }
        return 0;
    }

    /**
     * Icon set for "expandAll5", the one flag that also gets a literal colour from
     * getExpand5BgColor.
     */
    private int getExpand5Icon() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.ic_index_card_wind_v5;
                case "体感温度":
                    return R.drawable.ic_index_card_feeling_temp_v5;
                case "湿度":
                    return R.drawable.ic_index_card_humidity_v5;
                case "紫外线":
                    return R.drawable.ic_index_card_ultraviolet_v5;
                case "能见度":
                    return R.drawable.ic_index_card_visibility_v5;
                case "气压":
                    return R.drawable.ic_index_card_pressure_v5;
            }
        }
        return 0;

    }

    /**
     * Fallback background drawable: getIndexBgColorDrawableResId uses it for every flag except
     * "expandAll2" and "expandAll3".
     */
    private int getTurnBgColor() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.live_weather_wind;
                case "体感温度":
                    return R.drawable.live_weather_ultraviolet;
                case "湿度":
                    return R.drawable.live_weather_humidity;
                case "紫外线":
                    return R.drawable.live_weather_ultraviolet;
                case "能见度":
                    return R.drawable.live_weather_visibility;
                case "气压":
                    return R.drawable.live_weather_air_pressure;
            }
        }
        return 0;
    }

    /**
     * Background drawable for "expandAll2"; an empty or unknown key returns 0.
     */
    private int getExpand2BgColor() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.live_weather_wind_v2;
                case "体感温度":
                    return R.drawable.live_weather_feeling_temp_v2;
                case "湿度":
                    return R.drawable.live_weather_humidity_v2;
                case "紫外线":
                    return R.drawable.live_weather_ultraviolet_v2;
                case "能见度":
                    return R.drawable.live_weather_visibility_v2;
                case "气压":
                    return R.drawable.live_weather_air_pressure_v2;
            }
        }
        return 0;
    }

    /**
     * Background drawable for "expandAll3"; the key handling matches the other switches.
     */
    private int getExpand3BgColor() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return R.drawable.bg_live_weather_wind_v3;
                case "体感温度":
                    return R.drawable.bg_live_weather_feeling_temp_v3;
                case "湿度":
                    return R.drawable.bg_live_weather_humidity_v3;
                case "紫外线":
                    return R.drawable.bg_live_weather_ultraviolet_v3;
                case "能见度":
                    return R.drawable.bg_live_weather_visibility_v3;
                case "气压":
                    return R.drawable.bg_live_weather_air_pressure_v3;
            }
        }
        return 0;
    }

    /**
     * Returns literal int values written with an 0xff top byte, not R.drawable ids, so the result
     * must not be passed where a resource id is expected; an unmatched key gives 0.
     */
    private int getExpand5BgColor() {
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "风":
                    return 0xfff4f9ff;
                case "体感温度":
                    return 0xfffff7f7;
                case "湿度":
                    return 0xfff0faff;
                case "紫外线":
                    return 0xfffff7f0;
                case "能见度":
                    return 0xfff3f6ff;
                case "气压":
                    return 0xffeef6fe;
            }
        }
        return 0;
    }

    public String getKey() {
        return key;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgColorDrawableResId() {
        return bgColorDrawableResId;
    }

    public void setBgColorDrawableResId(int bgColorDrawableResId) {
        this.bgColorDrawableResId = bgColorDrawableResId;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Only "expandAll5" gives a nonzero value, and only for a recognised key; every other flag,
     * null included, returns 0.
     */
    public int getIndexBgColor(String styleFlag) {
        if (TextUtils.equals(styleFlag, "expandAll5")) {
            return getExpand5BgColor();
        }
        return 0;
    }

    /**
     * Example: flag "expandAll3" with key "湿度" returns bg_live_weather_humidity_v3, while
     * "expandAll4" or null with the same key falls to getTurnBgColor and returns
     * live_weather_humidity.
     */
    public int getIndexBgColorDrawableResId(String styleFlag) {
        if (TextUtils.equals(styleFlag, "expandAll2")) {
            return getExpand2BgColor();
        } else if (TextUtils.equals(styleFlag, "expandAll3")) {
            return getExpand3BgColor();
        } else {
            return getTurnBgColor();
        }
    }

    /**
     * The flag is compared with exact, case-sensitive equality, and TextUtils.equals treats a null
     * flag as matching nothing. Example: "expandAll" with key "风" gives live_weather_icon_wind_v3,
     * but "ExpandAll" or null drops to getTurnIcon and gives live_weather_icon_wind.
     */
    public int getIndexIcon(String styleFlag) {
        if (TextUtils.equals(styleFlag, "slideLeftOrRight")) {
            return getSlideIcon();
        } else if (TextUtils.equals(styleFlag, "expandAll")) {
            return getExpandIcon();
        } else if (TextUtils.equals(styleFlag, "expandAll2")) {
            return getExpand2Icon();
        } else if (TextUtils.equals(styleFlag, "expandAll3")) {
            return getExpand3Icon();
        } else if (TextUtils.equals(styleFlag, "expandAll4")) {
            return getExpand4Icon();
        } else if (TextUtils.equals(styleFlag, "expandAll5")) {
            return getExpand5Icon();
        } else {
            return getTurnIcon();
        }
    }

    public String getShortName() {
        return shortName;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Compares six fields and leaves out bgColor. Because it uses getClass, an instance of a
     * subclass never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DTOLiveWeatherIndex that = (DTOLiveWeatherIndex) o;
        return bgColorDrawableResId == that.bgColorDrawableResId &&
                icon == that.icon &&
                Objects.equals(key, that.key) &&
                Objects.equals(shortName, that.shortName) &&
                Objects.equals(value, that.value) &&
                Objects.equals(subscribe, that.subscribe);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(bgColorDrawableResId, icon, key, shortName, value, subscribe);
    }

    @Override
    public boolean isAvailable() {
        // True only when the stored icon and background ids are positive and key, value and
        // subscribe all pass StringUtils.isAllNotEmpty. shortName and bgColor are not checked. A
        // freshly built object has both ids at 0 and so fails, as does one given the 0 that a
        // lookup returns for an unknown key.
        return bgColorDrawableResId > 0 && icon > 0 && StringUtils.isAllNotEmpty(key, value, subscribe);
    }
}
