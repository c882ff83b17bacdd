package com.zalrevio.homepage.data.weather;

import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.DTOWeather;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last weather answer of each added city, in memory and in the cache store, so a page
 * shows its city at once after a restart. Answers are keyed by the area flag (area id and aoi
 * id). Storing an answer stamps its data version (the store time) if the server sent none.
 */
public class WeatherDataManager {

    private static final String CACHE_KEY_PREFIX = "area_weather_";

    private static volatile WeatherDataManager instance;

    private final Map<String, DTOWeather> weatherByArea = new ConcurrentHashMap<>();

    private WeatherDataManager() {
    }

    public static WeatherDataManager getInstance() {
        if (instance == null) {
            synchronized (WeatherDataManager.class) {
                if (instance == null) {
                    instance = new WeatherDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * The stored weather of the area, from memory or else from the cache store; null if none.
     */
    public DTOWeather getWeather(DBMenuArea area) {
        if (area == null) {
            return null;
        }
        String key = area.getAreaFlag();
        DTOWeather weather = weatherByArea.get(key);
        if (weather == null) {
            weather = CacheStore.get(CACHE_KEY_PREFIX + key, DTOWeather.class);
            if (weather != null) {
                weatherByArea.put(key, weather);
            }
        }
        return weather;
    }

    /**
     * The weather of the selected city.
     */
    public DTOWeather getWeather() {
        return getWeather(AreaModel.getInstance().getSelectedArea());
    }

    public DTOWeather getCurrentWeather() {
        return getWeather();
    }

    public void saveWeather(DBMenuArea area, DTOWeather weather) {
        if (area == null || weather == null) {
            return;
        }
        if (weather.getDataVersion() <= 0) {
            weather.setDataVersion(System.currentTimeMillis());
        }
        String key = area.getAreaFlag();
        weatherByArea.put(key, weather);
        CacheStore.put(CACHE_KEY_PREFIX + key, weather);
    }
}
