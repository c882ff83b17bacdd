package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Which part of which day's page the user came for (e.g. from a widget): the day page of that
 * date scrolls to it once.
 */
public class DTOFishDailyTargetItemLiveData extends DTOBaseModel {

    private final String date;
    private final int targetItem;

    public DTOFishDailyTargetItemLiveData(String date, int targetItem) {
        this.date = date;
        this.targetItem = targetItem;
    }

    public String getDate() {
        return date;
    }

    public int getTargetItem() {
        return targetItem;
    }
}
