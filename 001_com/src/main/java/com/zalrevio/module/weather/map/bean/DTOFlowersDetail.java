/*
 * Holds one flower spot's details as read from an answer: its name, address, image, point, blossom
 * state, best time, text and weather. There are no setters or constructor arguments, so the fields
 * are only read back through getters. The framework's availability check looks at the name alone.
 */
package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * One flower spot (sakura or oilseed rape): where it is, the state of the blossom, when it is best
 * and the weather there.
 */
public class DTOFlowersDetail extends DTOBaseModel {

    private String id;
    private String name;
    private String address;
    private String image;
    private double lat;
    private double lng;
    private String flowerName;
    private String bloomDesc;
    private String bestTime;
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

    public String getFlowerName() {
        return flowerName;
    }

    public String getBloomDesc() {
        return bloomDesc;
    }

    public String getBestTime() {
        return bestTime;
    }

    public String getDescription() {
        return description;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    @Override
    public boolean isAvailable() {
        // Only the name is checked, so a spot with an empty id and coordinates 0, 0 still passes
        // as long as it has a name.
        return StringUtils.isNotEmpty(name);
    }
}
