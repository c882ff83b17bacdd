package com.zalrevio.data.remote.model.disaster;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.talrelin.locate.util.DistanceUtil;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One point of a typhoon's track: where the centre was (or is forecast to be) at a time, how
 * strong it was, its wind, pressure and movement, and its 7, 10 and 12 level wind circles (radii
 * in km per quadrant: 0 = NE, 1 = SE, 2 = NW, 3 = SW). The pointType tells an observed point
 * ("history"), the present position ("current") and a forecast point ("forecast").
 */
public class DTOTyphoonPathPoint extends DTOBaseModel {

    public static final String TYPE_HISTORY = "history";
    public static final String TYPE_CURRENT = "current";
    public static final String TYPE_FORECAST = "forecast";

    private String lat;
    private String lng;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String time;
    private String pointType;
    /**
     * Strength class, e.g. "强台风".
     */
    private String strong;
    /**
     * Wind level near the centre; 0 when unknown.
     */
    private int power;
    /**
     * Wind speed near the centre in m/s; 0 when unknown.
     */
    private int speed;
    /**
     * Central pressure in hPa; 0 when unknown.
     */
    private int pressure;
    private String moveDir;
    /**
     * Moving speed in km/h; 0 when unknown.
     */
    private int moveSpeed;
    /**
     * Where the centre is, in words.
     */
    private String location;
    private double[] radius7;
    private double[] radius10;
    private double[] radius12;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getTime() {
        return time;
    }

    public String getPointType() {
        return pointType;
    }

    void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getStrong() {
        return strong;
    }

    public boolean isCurrentPoint() {
        return TYPE_CURRENT.equals(pointType);
    }

    public boolean isForecastPoint() {
        return TYPE_FORECAST.equals(pointType);
    }

    /**
     * The wind level, or -1 when it is not known.
     */
    public int getPowerValue() {
        return power > 0 ? power : -1;
    }

    public double[] getRadius7Radii() {
        return radius7;
    }

    public double[] getRadius10Radii() {
        return radius10;
    }

    public double[] getRadius12Radii() {
        return radius12;
    }

    /**
     * Whether the point has a 7 level wind circle to draw.
     */
    public boolean hasValidWindCircle() {
        return isValidWindCircleRadii(radius7);
    }

    /**
     * Four quadrant radii, none negative and at least one above 0.
     */
    public static boolean isValidWindCircleRadii(double[] radii) {
        if (radii == null || radii.length < 4) {
            return false;
        }
        boolean any = false;
        for (int i = 0; i < 4; i++) {
            if (radii[i] < 0) {
                return false;
            }
            any |= radii[i] > 0;
        }
        return any;
    }

    public com.amap.api.maps.model.LatLng getLatLng() {
        double[] position = position();
        return position == null ? null : new com.amap.api.maps.model.LatLng(position[0], position[1]);
    }

    public com.tencent.tencentmap.mapsdk.maps.model.LatLng getTencentLatLng() {
        double[] position = position();
        return position == null ? null : new com.tencent.tencentmap.mapsdk.maps.model.LatLng(position[0], position[1]);
    }

    /**
     * "9月5日14时".
     */
    public String getTimeText() {
        Calendar calendar = timeOf(time);
        if (calendar == null) {
            return "";
        }
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日"
                + calendar.get(Calendar.HOUR_OF_DAY) + "时";
    }

    /**
     * The time line of the map's bubble: the point's time, "预计" before a forecast one.
     */
    public String getTyphoonBubbleTimeDistance() {
        String text = getTimeText();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return isForecastPoint() ? "预计" + text : text;
    }

    public String getLocationText() {
        return location;
    }

    /**
     * "北纬21.5° 东经112.3°", or "" without a position.
     */
    public String getCoordinateText() {
        double[] position = position();
        if (position == null) {
            return "";
        }
        return (position[0] >= 0 ? "北纬" : "南纬") + format(Math.abs(position[0])) + "° "
                + (position[1] >= 0 ? "东经" : "西经") + format(Math.abs(position[1])) + "°";
    }

    /**
     * The place in words with its coordinates after it; either alone when the other is missing.
     */
    public String getLocationCoordinateText() {
        String coordinates = getCoordinateText();
        if (TextUtils.isEmpty(location)) {
            return coordinates;
        }
        return TextUtils.isEmpty(coordinates) ? location : location + "（" + coordinates + "）";
    }

    /**
     * "12级", or "" when the level is not known.
     */
    public String getWindLevelText() {
        return power > 0 ? power + "级" : "";
    }

    /**
     * "33米/秒", or "".
     */
    public String getWindSpeedText() {
        return speed > 0 ? speed + "米/秒" : "";
    }

    /**
     * "西北 20公里/小时", or "".
     */
    public String getMoveText() {
        if (moveSpeed <= 0) {
            return "";
        }
        String speedText = moveSpeed + "公里/小时";
        return TextUtils.isEmpty(moveDir) ? speedText : moveDir + " " + speedText;
    }

    /**
     * "970百帕", or "".
     */
    public String getPressureText() {
        return pressure > 0 ? pressure + "百帕" : "";
    }

    /**
     * "距你约300公里" from the located place, or "" when the place was not located.
     */
    public String getDistanceText(DTOLocationInfo location) {
        double[] position = position();
        if (position == null || location == null || !location.isLocate()
                || location.getLat() == 0 || location.getLon() == 0) {
            return "";
        }
        float meters = DistanceUtil.getDistance(location.getLat(), location.getLon(), position[0], position[1]);
        return "距你约" + Math.round(meters / 1000f) + "公里";
    }

    /**
     * The bubble's source line: who gives the track ("中央气象台" for china) and, for an observed
     * point, how long before the server time it was taken ("中央气象台 2小时前更新"); a forecast
     * point says "预报".
     *
     * @param serverTime the server's time in seconds or milliseconds
     */
    public String getTyphoonBubbleUpdateText(String sourceCode, long serverTime) {
        String source;
        if (TextUtils.isEmpty(sourceCode) || "china".equals(sourceCode)) {
            source = "中央气象台";
        } else if ("multi_model".equals(sourceCode)) {
            source = "多模型";
        } else {
            source = "";
        }
        if (isForecastPoint()) {
            return source + "预报";
        }
        Calendar calendar = timeOf(time);
        if (calendar == null || serverTime <= 0) {
            return "";
        }
        long serverMillis = serverTime < 100000000000L ? serverTime * 1000L : serverTime;
        long minutes = (serverMillis - calendar.getTimeInMillis()) / 60000L;
        String ago;
        if (minutes < 1) {
            ago = "刚刚";
        } else if (minutes < 60) {
            ago = minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            ago = (minutes / 60) + "小时前";
        } else {
            ago = (minutes / (24 * 60)) + "天前";
        }
        return (TextUtils.isEmpty(source) ? "" : source + " ") + ago + "更新";
    }

    /**
     * The time in milliseconds, or 0 when it cannot be read.
     */
    long getTimeMillis() {
        Calendar calendar = timeOf(time);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    @Override
    public boolean isAvailable() {
        return position() != null;
    }

    private double[] position() {
        try {
            double latitude = Double.parseDouble(lat.trim());
            double longitude = Double.parseDouble(lng.trim());
            if (latitude == 0 || longitude == 0 || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                return null;
            }
            return new double[]{latitude, longitude};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    private static Calendar timeOf(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
