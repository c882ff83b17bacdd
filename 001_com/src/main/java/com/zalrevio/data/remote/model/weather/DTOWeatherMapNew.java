package com.zalrevio.data.remote.model.weather;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.R;

import java.util.Objects;

/**
 * Title line of the two-hour rain card: the sentence shown ("未来两小时无降水"), what kind of
 * precipitation it is about (effectType "rain", "snow" or "none", with its name effectTypeDesc),
 * the short effect text reported with taps, and the map page it opens.
 */
public class DTOWeatherMapNew extends DTOBaseModel {

    private String desc;
    private String effectType;
    private String effectTypeDesc;
    private String effectDesc;
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getEffectTypeDesc() {
        return effectTypeDesc;
    }

    public String getEffectDesc() {
        return effectDesc;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The title icon for the kind of precipitation.
     */
    public int getMinuteRainResId() {
        if (TextUtils.equals(effectType, "snow")) {
            return R.drawable.ic_minute_rain_snow;
        } else if (TextUtils.equals(effectType, "rain")) {
            return R.drawable.ic_minute_rain_rain;
        }
        return R.drawable.ic_minute_rain_none;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(desc);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOWeatherMapNew)) return false;
        DTOWeatherMapNew that = (DTOWeatherMapNew) o;
        return Objects.equals(desc, that.desc) && Objects.equals(effectType, that.effectType)
                && Objects.equals(effectTypeDesc, that.effectTypeDesc)
                && Objects.equals(effectDesc, that.effectDesc) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(desc, effectType, effectTypeDesc, effectDesc, url);
    }
}
