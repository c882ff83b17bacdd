/*
 * Holds a list of quakes and turns each quake's raw numbers into display strings: magnitude,
 * depth, coordinates, absolute and relative time, and distance from the user. Each formatter
 * returns null when its source value is zero or negative, or when both coordinates are zero, so
 * callers can hide a row instead of printing 0. getFullLevelDesc and getTimeDistance fall back to
 * whichever part is present. Times pass through DateUtil.toMillis before any clock arithmetic.
 */
package com.zalrevio.module.weather.map.bean;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.talrelin.locate.util.DistanceUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Recent earthquakes, newest first.
 */
public class DTOEarthquakeModel extends DTOBaseModel {

    public static class DTOEarthquake extends DTOBaseModel {

        private int id;
        /**
         * Magnitude, e.g. 5.2.
         */
        private double level;
        /**
         * 弱震, 有感地震, 中强震 or 强震.
         */
        private String levelDesc;
        private String location;
        private double lat;
        private double lon;
        /**
         * Depth in km.
         */
        private int depth;
        /**
         * Time of the quake in seconds.
         */
        private long time;

        public int getId() {
            return id;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public LatLng getLatLng() {
            return new LatLng(lat, lon);
        }

        public String getLocation() {
            return location;
        }

        public String getLevelDesc() {
            return levelDesc;
        }

        /**
         * e.g. "5.2级".
         */
        public String getLevelNumWithUnit() {
            // Formats to one decimal place, so 5.0 reads "5.0级". A magnitude of zero or below
            // gives null.
            return level > 0 ? String.format(Locale.CHINA, "%.1f级", level) : null;
        }

        /**
         * e.g. "5.2级中强震".
         */
        public String getFullLevelDesc() {
            String num = getLevelNumWithUnit();
            // With no magnitude only levelDesc is returned, and that may itself be null. A null
            // levelDesc after a magnitude gives just "5.2级".
            if (num == null) {
                return levelDesc;
            }
            return num + StringUtils.nullToEmpty(levelDesc);
        }

        /**
         * e.g. "10千米".
         */
        public String getDepthWithUnit() {
            // A depth of zero or below gives null.
            return depth > 0 ? depth + "千米" : null;
        }

        /**
         * e.g. "北纬30.12度 东经103.45度".
         */
        public String getCoordinate() {
            // Only both coordinates being zero gives null; a point with just one zero coordinate
            // is still formatted.
            if (lat == 0 && lon == 0) {
                return null;
            }
            // The sign picks the hemisphere word and the absolute value is printed. For example,
            // lat -12.5 and lon 130 give "南纬12.50度 东经130.00度".
            return String.format(Locale.CHINA, "%s%.2f度 %s%.2f度",
                    lat >= 0 ? "北纬" : "南纬", Math.abs(lat), lon >= 0 ? "东经" : "西经", Math.abs(lon));
        }

        /**
         * e.g. "2024-05-01 08:30".
         */
        public String getOccurrenceTime() {
            if (time <= 0) {
                return null;
            }
            // A new formatter is made per call, because SimpleDateFormat is not thread-safe and
            // must not be shared.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(DateUtil.toMillis(time));
        }

        /**
         * How long ago the quake was: 刚刚, N分钟前, N小时前 or N天前.
         */
        public String relativeTime() {
            if (time <= 0) {
                return null;
            }
            // Integer division truncates, so 59.9 minutes count as 59. For example, 150 minutes
            // give "2小时前" and 3000 minutes give "2天前". A time in the future gives a negative count
            // and falls into "刚刚".
            long minutes = (System.currentTimeMillis() - DateUtil.toMillis(time)) / 60000L;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                return minutes / 60 + "小时前";
            }
            return minutes / (24 * 60) + "天前";
        }

        /**
         * The relative time, followed by the distance from the given location when that location
         * is the user's own, e.g. "3小时前 距你120公里".
         */
        public String getTimeDistance(DTOLocationInfo location) {
            String relative = relativeTime();
            // Distance is added only for the user's own located position with non-zero
            // coordinates; otherwise just the relative time is returned.
            if (location == null || !location.isLocate() || location.getLat() == 0 || location.getLon() == 0) {
                return relative;
            }
            float meters = DistanceUtil.getDistance(location.getLat(), location.getLon(), lat, lon);
            // Rounds to whole kilometres: 120400 m gives "距你120公里", and anything under 500 m gives
            // "距你0公里".
            String distance = "距你" + Math.round(meters / 1000f) + "公里";
            // relative is null when the quake time is zero or below; the distance then stands
            // alone.
            return StringUtils.isEmpty(relative) ? distance : relative + " " + distance;
        }

        @Override
        public boolean isAvailable() {
            // Multiplying the coordinates rejects a quake when either one is zero, and an empty
            // location also fails.
            return StringUtils.isNotEmpty(location) && lat * lon != 0;
        }
    }

    /**
     * Server time in milliseconds.
     */
    private long systemTime;
    private List<DTOEarthquake> list;

    public long getSystemTime() {
        // Returns the raw value passed through DateUtil.toMillis.
        return DateUtil.toMillis(systemTime);
    }

    public List<DTOEarthquake> getList() {
        return list;
    }

    @Override
    public boolean isAvailable() {
        // A null or empty list makes the whole answer unavailable.
        return CollectionUtil.isNotEmpty(list);
    }
}
