package com.zalrevio.data.remote.model.disaster;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * One forecasting station's track of a typhoon: the station's code (the map's source code), its
 * name (tm, "日本" shown as "日本预测") and its forecast points.
 */
public class DTOTyphoonForecast extends DTOBaseModel {

    private String stationCode;
    private String tm;
    private List<DTOTyphoonPathPoint> points;

    public String getStationCode() {
        return stationCode;
    }

    public String getTm() {
        return tm;
    }

    public List<DTOTyphoonPathPoint> getPoints() {
        return points;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(stationCode);
    }
}
