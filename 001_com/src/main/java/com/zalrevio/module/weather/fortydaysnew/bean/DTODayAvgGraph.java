package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One month of a this-year-against-past-years graph (average temperature or rain days): the month
 * (1-12), this year's value and the past years' average where each is known, how the month feels
 * ("凉爽" ...) and a sentence comparing the two.
 */
public class DTODayAvgGraph extends DTOBaseModel {

    private int month;
    private int thisYear;
    private int previousYears;
    private boolean thisYearValid;
    private boolean historyYearValid;
    private String feelingDesc;
    private String compareDesc;

    public int getMonth() {
        return month;
    }

    public int getThisYear() {
        return thisYear;
    }

    public int getPreviousYears() {
        return previousYears;
    }

    public boolean isThisYearValid() {
        return thisYearValid;
    }

    public boolean isHistoryYearValid() {
        return historyYearValid;
    }

    public String getFeelingDesc() {
        return feelingDesc;
    }

    public String getCompareDesc() {
        return compareDesc;
    }

    @Override
    public boolean isAvailable() {
        return month >= 1 && month <= 12;
    }
}
