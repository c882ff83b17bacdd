/*
 * Carries one warning as read from an answer: its code, area, type and level names, text, centre
 * point, the map level it shows from, and its detail page. The getters only read the fields.
 * Availability needs a code and a point with neither coordinate at 0.
 */
package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * One weather warning in force, placed at its area's centre.
 */
public class DTOMapWarning extends DTOBaseModel {

    private String alertId;
    /**
     * Type and level code, e.g. "0901" (type 09, level 01).
     */
    private String alertCode;
    private String areaName;
    private String typeName;
    private String levelName;
    private String title;
    private String content;
    private double lat;
    private double lon;
    private int mapShowLevel;
    /**
     * The warning's detail page.
     */
    private String url;

    public String getAlertId() {
        return alertId;
    }

    public String getAlertCode() {
        return alertCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getUrl() {
        return url;
    }

    public int getMapShowLevel() {
        return mapShowLevel;
    }

    @Override
    public boolean isAvailable() {
        // The product is 0 whenever either factor is 0, so one test covers both axes; for example
        // lat 30.5 with lon 0 gives 0 and the warning fails.
        return StringUtils.isNotEmpty(alertCode) && lat * lon != 0;
    }
}
