package com.zalrevio.module.member.fish.adapter;

import com.zalrevio.module.weather.fifteendays.entity.CustomTabEntity;
import com.zalrevio.module.weather.fifteendays.view.tab.FifteenDailyTabAdapter;

import java.util.List;

/**
 * The day tabs above the fishing index pages, drawn like the 15-day tabs.
 */
public class FishIndexDailyTabAdapter extends FifteenDailyTabAdapter {

    public FishIndexDailyTabAdapter(List<CustomTabEntity> tabEntities) {
        super(tabEntities);
    }

    public void setTabList(List<CustomTabEntity> tabList) {
        setTabData(tabList);
    }
}
