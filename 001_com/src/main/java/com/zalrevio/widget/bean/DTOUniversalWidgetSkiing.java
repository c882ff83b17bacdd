/*
 * Holds skiing data: a list of ski spots with snow and ski levels, current weather and images,
 * plus a flag and text for when the season is over. The top object is usable whenever the over
 * flag is present. Spots implement IUniversalWidgetScenicSpot and are each validated by name only.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 【 Describe  】 滑雪数据对象
 */
public final class DTOUniversalWidgetSkiing extends DTOBaseModel {

    private List<DTOSpot> list;
    private String overDesc;
    private Boolean isOver;

    public List<DTOSpot> getList() {
        // Returns null when the list is absent; otherwise it returns a read-only view.
        return list == null ? null : Collections.unmodifiableList(list);
    }

    public String getOverDesc() {
        return overDesc;
    }

    @Override
    public boolean isAvailable() {
        // Usable only when the flag was received, whether it is true or false.
        return isOver != null;
    }

    public boolean isOver() {
        // A missing flag reads as false here.
        return Boolean.TRUE.equals(isOver);
    }

    public static final class DTOSpot extends DTOBaseModel implements IUniversalWidgetScenicSpot {

        private String bigImage;
        private Integer id;
        private String image;
        private String name;
        private Integer skiLevel;
        private String skiLevelDesc;
        private Integer snowLevel;
        private String snowLevelDesc;
        private String temperature;
        private Integer weatherCode;
        private String weatherName;

        @Override
        public String getBigImage() {
            return bigImage;
        }

        @Override
        public int getId() {
            // A missing id is reported as 0.
            return id == null ? 0 : id;
        }

        public String getImage() {
            return image;
        }

        @Override
        public String getName() {
            return name;
        }

        public Integer getSkiLevel() {
            return skiLevel;
        }

        public String getSkiLevelDesc() {
            return skiLevelDesc;
        }

        public Integer getSnowLevel() {
            return snowLevel;
        }

        public String getSnowLevelDesc() {
            return snowLevelDesc;
        }

        public String getTemperature() {
            return temperature;
        }

        public Integer getWeatherCode() {
            return weatherCode;
        }

        public String getWeatherName() {
            return weatherName;
        }

        @Override
        public boolean isAvailable() {
            // Only a name is required; the levels, weather fields and temperature stay optional.
            return StringUtils.isNotEmpty(name);
        }
    }
}
