package com.zalrevio.module.weather.fifteendays.utils;

import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailDate;

import java.util.ArrayList;

/**
 * State shared by the day pages of the 15-day screen: the days of the tab strip (set by the tab
 * fragment when they arrive) and the scroll state of the guide (0 when no guide scroll runs).
 */
public class DailyAnimationState {

    public static ArrayList<DTODailyDetailDate> dateList = new ArrayList<>();

    public static int scrollState = 0;
}
