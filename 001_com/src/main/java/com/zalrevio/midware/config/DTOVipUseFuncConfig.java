package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * How often the "member function in use" hint may show: at most maxShowTimesPerDay a day.
 */
public class DTOVipUseFuncConfig extends DTOBaseModel {
    private int maxShowTimesPerDay;

    public int getMaxShowTimesPerDay() {
        return maxShowTimesPerDay;
    }

    @Override
    public boolean isAvailable() {
        return maxShowTimesPerDay > 0;
    }
}
