/*
 * Carries the 40-day outlook as two lines of text plus two optional history entrances, and
 * compares by value across all four fields. Availability rests on the text alone, so a response
 * that carries only an entrance counts as unavailable.
 */
package com.zalrevio.data.remote.model.weather;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.Objects;

/**
 * The next 40 days in words (temperature and rainfall trend) plus the history entrances shown
 * with them.
 */
public class DTOFortyTrend extends DTOBaseModel {

    private String temperatureTrend;
    private String rainFallTrend;
    private DTOHistoryWeatherEntrance historyWeatherEntrance;
    private DTOHistoryWeatherEntranceNew historyWeatherEntranceNew;

    public String getTemperatureTrend() {
        return temperatureTrend;
    }

    public String getRainFallTrend() {
        return rainFallTrend;
    }

    public DTOHistoryWeatherEntrance getHistoryWeatherEntrance() {
        return historyWeatherEntrance;
    }

    public DTOHistoryWeatherEntranceNew getHistoryWeatherEntranceNew() {
        return historyWeatherEntranceNew;
    }

    /**
     * Either trend line is enough: with only rainFallTrend set this is still true, and the
     * entrances are not considered.
     */
    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(temperatureTrend) || !TextUtils.isEmpty(rainFallTrend);
    }

    /**
     * Equality reaches into the two entrances, which compare by their own value fields, so two
     * trends that differ only in an entrance url are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DTOFortyTrend)) return false;
        DTOFortyTrend that = (DTOFortyTrend) o;
        return Objects.equals(temperatureTrend, that.temperatureTrend)
                && Objects.equals(rainFallTrend, that.rainFallTrend)
                && Objects.equals(historyWeatherEntrance, that.historyWeatherEntrance)
                && Objects.equals(historyWeatherEntranceNew, that.historyWeatherEntranceNew);
    }

    @Override
    public int hashCode() {
        return Objects.hash(temperatureTrend, rainFallTrend, historyWeatherEntrance, historyWeatherEntranceNew);
    }
}
