package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * A fishing index answer as the view model posts it: the day asked for, whether the request
 * asked for the list of days (the pager's request does, a day page's does not) and the detail,
 * null when the request failed.
 */
public class DTOFishDailyResultLiveData extends DTOBaseModel {

    private final String date;
    private final boolean needDateSelectList;
    private final DTOFishDailyDetail dailyDetail;

    public DTOFishDailyResultLiveData(String date, boolean needDateSelectList, DTOFishDailyDetail dailyDetail) {
        this.date = date;
        this.needDateSelectList = needDateSelectList;
        this.dailyDetail = dailyDetail;
    }

    public String getDate() {
        return date;
    }

    public boolean isNeedDateSelectList() {
        return needDateSelectList;
    }

    public DTOFishDailyDetail getDailyDetail() {
        return dailyDetail;
    }
}
