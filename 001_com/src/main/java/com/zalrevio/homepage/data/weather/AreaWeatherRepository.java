package com.zalrevio.homepage.data.weather;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * The weather of the added cities as the pages read it ({@link AreaWeatherInfo}), over the answers
 * kept by {@link WeatherDataManager}.
 */
public class AreaWeatherRepository {

    private static volatile AreaWeatherRepository instance;

    private AreaWeatherRepository() {
    }

    public static AreaWeatherRepository getInstance() {
        if (instance == null) {
            synchronized (AreaWeatherRepository.class) {
                if (instance == null) {
                    instance = new AreaWeatherRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The stored weather of the area; null when there is none.
     */
    public AreaWeatherInfo getWeather(DBMenuArea area) {
        DTOWeather weather = WeatherDataManager.getInstance().getWeather(area);
        return weather == null ? null : new AreaWeatherInfo(area.getAreaId(), weather);
    }

    public AreaWeatherInfo getWeatherInfo(DBMenuArea area) {
        return getWeather(area);
    }

    /**
     * The weather of the selected city.
     */
    public AreaWeatherInfo getWeatherInfo() {
        return getWeather(AreaModel.getInstance().getSelectedArea());
    }

    public void saveWeather(DBMenuArea area, AreaWeatherInfo weatherInfo) {
        if (area == null || weatherInfo == null) {
            return;
        }
        WeatherDataManager.getInstance().saveWeather(area, weatherInfo.getWeather());
    }

    /**
     * The added city that is the same place as the given area (same ids, any aoi id matching
     * "0" when empty), or null if that city is not added.
     */
    public DBMenuArea findArea(DBMenuArea area) {
        if (area == null) {
            return null;
        }
        return AreaModel.getInstance().findAreaByIds(area.getAreaId(), area.getAoiId());
    }
}
