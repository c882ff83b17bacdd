/*
 * Describes a link into past years' weather for the same day and compares by its title and url.
 */
package com.zalrevio.data.remote.model.weather;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.Objects;

/**
 * Entry to the weather of this day in past years: a one-line title and the page it opens.
 */
public class DTOHistoryWeatherEntrance extends DTOBaseModel {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Both parts are required: a title with a null or empty url, or a url with no title, gives
     * false.
     */
    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }

    /**
     * Equal when title and url both match, with null matching null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOHistoryWeatherEntrance)) return false;
        DTOHistoryWeatherEntrance that = (DTOHistoryWeatherEntrance) o;
        return Objects.equals(title, that.title) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, url);
    }
}
