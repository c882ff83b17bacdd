package com.zalrevio.module.member.starry.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.melvinex.core.utils.StringUtils;

/**
 * Answer of /api/weather/starrySky: tonight's stargazing score and moon, the viewing guide and
 * the light pollution of the place.
 */
public class DTOStarry extends DTOBaseModel {

    private DTOClickConfig clickEvent;

    private DTOTonight tonight;
    private DTOGuideInfo guideInfo;
    private DTOLightPollution lightPollutionEntrance;

    /**
     * Where a tap on the card leads.
     */
    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    public DTOTonight getTonight() {
        return tonight;
    }

    public DTOGuideInfo getGuideInfo() {
        return guideInfo;
    }

    public DTOLightPollution getLightPollutionEntrance() {
        return lightPollutionEntrance;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(tonight) || DTOBaseModel.isValidate(guideInfo);
    }

    /**
     * Tonight: score 0-100, its level name and tips; levelTipsColor is the level (1-5) the tips
     * are coloured by. The moon by picture and name.
     */
    public static class DTOTonight extends DTOBaseModel {

        private int score;
        private String levelName;
        private String levelTips;
        private int levelTipsColor;
        private String moonImage;
        private String moonName;

        public int getScore() {
            return score;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getLevelTips() {
            return levelTips;
        }

        public int getLevelTipsColor() {
            return levelTipsColor;
        }

        public String getMoonImage() {
            return moonImage;
        }

        public String getMoonName() {
            return moonName;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(levelName);
        }
    }

    /**
     * When it is dark, the best time to look, and how well the Milky Way and the stars show.
     */
    public static class DTOGuideInfo extends DTOBaseModel {

        private String nightTimeRange;
        private String bestViewTimeRange;
        private String milkyWayVisibility;
        private String starVisibility;

        public String getNightTimeRange() {
            return nightTimeRange;
        }

        public String getBestViewTimeRange() {
            return bestViewTimeRange;
        }

        public String getMilkyWayVisibility() {
            return milkyWayVisibility;
        }

        public String getStarVisibility() {
            return starVisibility;
        }
    }

    /**
     * Light pollution of the place: its level (1 dark sky .. 9 city centre), what it means for
     * stargazing, and the page of the light pollution map.
     */
    public static class DTOLightPollution extends DTOBaseModel {

        private int pollutionLevel;
        private String influence;
        private String url;

        public int getPollutionLevel() {
            return pollutionLevel;
        }

        public String getInfluence() {
            return influence;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean isAvailable() {
            return pollutionLevel > 0;
        }
    }
}
