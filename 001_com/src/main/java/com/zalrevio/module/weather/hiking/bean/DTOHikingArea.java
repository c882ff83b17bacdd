/*
 * Describes one hiking area shown on a map: its identity, coordinates, suitability level, tags,
 * score and image. The distance text is computed on each call from the current location held by
 * WeatherMapManager. The level drives the icon and label lookups in HikingIconHelper. Levels 1, 2
 * and 3 match the suitable, normal and not-suitable checks, and any other value counts as unknown.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingIconHelper;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.talrelin.locate.util.DistanceUtil;

import java.util.Arrays;
import java.util.List;

public class DTOHikingArea extends DTOBaseModel {

    private String scenicId;
    private String name;
    private double lat;
    private double lon;
    private int level;
    private List<String> tags;
    private int score;
    private String image;
    private int mapShowLevel;

    /**
     * 距离描述
     */
    public String getDistanceDesc() {
        DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        // No location, a failed locate, or a zero latitude or longitude gives the placeholder
        // instead of a distance.
        if (locationInfo == null || !locationInfo.isLocate() || locationInfo.getLat() == 0
                || locationInfo.getLon() == 0) {
            return "--";
        }
        float distance = DistanceUtil.getDistance(locationInfo.getLat(), locationInfo.getLon(), lat, lon);
        // A negative result from DistanceUtil is treated as no distance.
        if (distance < 0) {
            return "--";
        }
        // Distances up to and including 1000 are shown rounded in metres, so 850.4 gives 850m.
        // Larger values are divided by 1000 and rounded, so 1499 gives 1km and 1500 gives 2km.
        if (distance <= 1000) {
            return Math.round(distance) + "m";
        } else {
            return (int) Math.round(distance / 1000) + "km";
        }
    }

    /**
     * 适宜等级图标
     */
    public int getIconRes() {
        return HikingIconHelper.getLevelIcon(level, false);
    }

    public String getId() {
        return scenicId;
    }

    public String getImage() {
        return image;
    }

    public double getLat() {
        return lat;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }

    public int getLevel() {
        return level;
    }

    public String getLevelDesc() {
        return HikingIconHelper.getLevelLabel(level);
    }

    /**
     * Returns the same field as getLon.
     */
    public double getLng() {
        return lon;
    }

    public double getLon() {
        return lon;
    }

    public int getMapShowLevel() {
        return mapShowLevel;
    }

    public String getName() {
        // Falls back to the empty string whenever StringUtils.isNotEmpty rejects the name.
        return StringUtils.isNotEmpty(name) ? name : "";
    }

    public String getScenicId() {
        return scenicId;
    }

    public int getScore() {
        return score;
    }

    public int getSelectedIconRes() {
        return HikingIconHelper.getLevelIcon(level, true);
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public boolean isAvailable() {
        // Both the id and the name must be non-empty and both coordinates non-zero. The product is
        // zero if either value is zero, so lat 30.2 with lon 0 is rejected.
        return StringUtils.isNotEmpty(scenicId, name) && lat * lon != 0;
    }

    public boolean isNormalLevel() {
        return level == 2;
    }

    public boolean isNotSuitableLevel() {
        return level == 3;
    }

    public boolean isSuitableLevel() {
        return level == 1;
    }

    public boolean isUnknownLevel() {
        // Any level outside 1 to 3 is unknown, including the default 0 when the field was never
        // filled.
        return !Arrays.asList(1, 2, 3).contains(level);
    }
}
