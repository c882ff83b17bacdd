package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.Objects;

/**
 * The perpetual-calendar card of a day: lunar and solar dates, solar term, festival, what the day
 * suits and avoids, and where a tap leads.
 */
public class DTODailyCalendar extends DTOBaseModel {

    private String lunar;
    private String solar;
    private String solarTerm;
    private String festival;
    private String suit;
    private String avoid;
    private DTOClickConfig clickEvent;

    public String getLunar() {
        return lunar;
    }

    public String getSolar() {
        return solar;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public String getFestival() {
        return festival;
    }

    public String getSuit() {
        return suit;
    }

    public String getAvoid() {
        return avoid;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(lunar) || StringUtils.isNotEmpty(solar);
    }

    /**
     * Compared by content, so the life-index card can tell an unchanged calendar on rebind.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DTODailyCalendar)) {
            return false;
        }
        DTODailyCalendar that = (DTODailyCalendar) o;
        return Objects.equals(lunar, that.lunar) && Objects.equals(solar, that.solar)
                && Objects.equals(solarTerm, that.solarTerm) && Objects.equals(festival, that.festival)
                && Objects.equals(suit, that.suit) && Objects.equals(avoid, that.avoid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lunar, solar, solarTerm, festival, suit, avoid);
    }
}
