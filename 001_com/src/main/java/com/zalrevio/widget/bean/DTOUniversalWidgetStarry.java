/*
 * Holds stargazing data: score, level, visibility texts, moon name, best viewing time and tips.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 【 Describe  】 观星数据对象
 */
public final class DTOUniversalWidgetStarry extends DTOBaseModel {

    private String bestViewTimeRange;
    private int level;
    private String milkyWayVisibility;
    private String moonName;
    private int score;
    private String starVisibility;
    private String tips;

    public String getBestViewTimeRange() {
        return bestViewTimeRange;
    }

    public int getLevel() {
        return level;
    }

    public String getMilkyWayVisibility() {
        return milkyWayVisibility;
    }

    public String getMoonName() {
        return moonName;
    }

    public int getScore() {
        return score;
    }

    public String getStarVisibility() {
        return starVisibility;
    }

    public String getTips() {
        return tips;
    }

    @Override
    public boolean isAvailable() {
        // Always usable, even when no data was received; the int score and level then read as 0.
        return true;
    }
}
