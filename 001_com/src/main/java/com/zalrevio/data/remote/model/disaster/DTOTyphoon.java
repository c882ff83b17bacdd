package com.zalrevio.data.remote.model.disaster;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An active typhoon of the weather map: its number (code) and name, its track (pathInfo: the
 * china track's points, observed and forecast, the present position and the other stations'
 * forecasts) and its landfalls.
 * <p>
 * The processed lists are what the map draws: the observed part of the track in time order with
 * the present position marked, and per source ("china" or a station code) its forecast points
 * marked as forecast.
 */
public class DTOTyphoon extends DTOBaseModel {

    public static final String SOURCE_CHINA = "china";

    private int code;
    private String name;
    private PathInfo pathInfo;
    private List<DTOTyphoonLandingSite> landingSiteList;

    private transient List<DTOTyphoonPathPoint> confirmedPoints;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public PathInfo getPathInfo() {
        return pathInfo;
    }

    public List<DTOTyphoonLandingSite> getLandingSiteList() {
        return landingSiteList;
    }

    /**
     * The observed points of the track in time order; the last one is marked as the present
     * position when the track names none.
     */
    public synchronized List<DTOTyphoonPathPoint> getProcessedConfirmedPathPoints() {
        if (confirmedPoints == null) {
            List<DTOTyphoonPathPoint> points = new ArrayList<>();
            if (pathInfo != null && pathInfo.points != null) {
                for (DTOTyphoonPathPoint point : pathInfo.points) {
                    if (DTOBaseModel.isValidate(point) && !point.isForecastPoint()) {
                        points.add(point);
                    }
                }
            }
            sortByTime(points);
            boolean hasCurrent = false;
            for (DTOTyphoonPathPoint point : points) {
                if (TextUtils.isEmpty(point.getPointType())) {
                    point.setPointType(DTOTyphoonPathPoint.TYPE_HISTORY);
                }
                hasCurrent |= point.isCurrentPoint();
            }
            if (!hasCurrent && !points.isEmpty()) {
                points.get(points.size() - 1).setPointType(DTOTyphoonPathPoint.TYPE_CURRENT);
            }
            confirmedPoints = Collections.unmodifiableList(points);
        }
        return confirmedPoints;
    }

    /**
     * The present position, the same for every source: the track's current point, else the last
     * observed one; null when the typhoon has no valid point.
     */
    public DTOTyphoonPathPoint getProcessedCurrentPoint(String sourceCode) {
        if (pathInfo != null && DTOBaseModel.isValidate(pathInfo.getCurrentPathPoint())) {
            return pathInfo.getCurrentPathPoint();
        }
        List<DTOTyphoonPathPoint> confirmed = getProcessedConfirmedPathPoints();
        return confirmed.isEmpty() ? null : confirmed.get(confirmed.size() - 1);
    }

    /**
     * The forecast points of the source in time order ("china": the track's forecast points, a
     * station code: that station's points); null for a source the typhoon has no forecast of.
     */
    public List<DTOTyphoonPathPoint> getProcessedForecastPoints(String sourceCode) {
        if (pathInfo == null) {
            return null;
        }
        List<DTOTyphoonPathPoint> source = null;
        if (TextUtils.isEmpty(sourceCode) || SOURCE_CHINA.equals(sourceCode)) {
            source = new ArrayList<>();
            if (pathInfo.points != null) {
                for (DTOTyphoonPathPoint point : pathInfo.points) {
                    if (point != null && point.isForecastPoint()) {
                        source.add(point);
                    }
                }
            }
        } else if (pathInfo.tmForecastList != null) {
            for (DTOTyphoonForecast forecast : pathInfo.tmForecastList) {
                if (DTOBaseModel.isValidate(forecast) && sourceCode.equals(forecast.getStationCode())) {
                    source = forecast.getPoints() == null ? new ArrayList<>() : new ArrayList<>(forecast.getPoints());
                    break;
                }
            }
        }
        if (source == null) {
            return null;
        }
        List<DTOTyphoonPathPoint> points = new ArrayList<>();
        for (DTOTyphoonPathPoint point : source) {
            if (DTOBaseModel.isValidate(point)) {
                point.setPointType(DTOTyphoonPathPoint.TYPE_FORECAST);
                points.add(point);
            }
        }
        sortByTime(points);
        return points;
    }

    /**
     * The whole track as the source sees it: the observed points, then the source's forecast;
     * null for a source the typhoon has no forecast of.
     */
    public List<DTOTyphoonPathPoint> getProcessedPathPoints(String sourceCode) {
        List<DTOTyphoonPathPoint> forecast = getProcessedForecastPoints(sourceCode);
        if (forecast == null) {
            return null;
        }
        List<DTOTyphoonPathPoint> points = new ArrayList<>(getProcessedConfirmedPathPoints());
        points.addAll(forecast);
        return points;
    }

    @Override
    public boolean isAvailable() {
        return code > 0 && !TextUtils.isEmpty(name) && pathInfo != null;
    }

    private static void sortByTime(List<DTOTyphoonPathPoint> points) {
        Collections.sort(points, (a, b) -> Long.compare(a.getTimeMillis(), b.getTimeMillis()));
    }

    /**
     * The track: the china track's points (observed and forecast), the present position and the
     * other stations' forecasts.
     */
    public static class PathInfo extends DTOBaseModel {
        private List<DTOTyphoonPathPoint> points;
        private DTOTyphoonPathPoint currentPathPoint;
        private List<DTOTyphoonForecast> tmForecastList;

        public List<DTOTyphoonPathPoint> getPoints() {
            return points;
        }

        /**
         * The present position, marked as the current point.
         */
        public DTOTyphoonPathPoint getCurrentPathPoint() {
            if (currentPathPoint != null && TextUtils.isEmpty(currentPathPoint.getPointType())) {
                currentPathPoint.setPointType(DTOTyphoonPathPoint.TYPE_CURRENT);
            }
            return currentPathPoint;
        }

        public List<DTOTyphoonForecast> getTmForecastList() {
            return tmForecastList;
        }
    }
}
