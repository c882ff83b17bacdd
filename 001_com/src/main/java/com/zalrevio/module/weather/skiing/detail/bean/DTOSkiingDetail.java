package com.zalrevio.module.weather.skiing.detail.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.map.util.SkiingIconHelper;

/**
 * One ski resort: where it is, whether it is open, how suitable skiing is today and the weather
 * there.
 */
public class DTOSkiingDetail extends DTOBaseModel {

    private String id;
    private String name;
    private String address;
    private String image;
    private double lat;
    private double lng;
    /**
     * 1 not suitable, 2 less suitable, 3 suitable, 4 very suitable, anything else not open.
     */
    private int skiLevel;
    private String skiLevelDesc;
    private String openTime;
    private String trailInfo;
    private String description;
    private String weatherDesc;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getSkiLevel() {
        return skiLevel;
    }

    /**
     * The server's text, or the level name when it sent none.
     */
    public String getSkiLevelDesc() {
        if (StringUtils.isNotEmpty(skiLevelDesc)) {
            return skiLevelDesc;
        }
        switch (skiLevel) {
            case 1:
                return "不适宜";
            case 2:
                return "较适宜";
            case 3:
                return "适宜";
            case 4:
                return "非常适宜";
            default:
                return "未开放";
        }
    }

    public int getSkiLevelIcon() {
        return SkiingIconHelper.getSelectedIcon(skiLevel);
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getTrailInfo() {
        return trailInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(name);
    }
}
