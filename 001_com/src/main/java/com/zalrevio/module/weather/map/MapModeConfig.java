package com.zalrevio.module.weather.map;

/**
 * Which layer mode the map shows, as the older map view model asks it: the spot layers (red leaf,
 * skiing, sakura, oilseed flowers, warnings) follow the map type the manager has selected.
 */
public final class MapModeConfig {

    private static final MapModeConfig INSTANCE = new MapModeConfig();

    private MapModeConfig() {
    }

    public static MapModeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRedLeafMode() {
        return WeatherMapManager.getInstance().isRedLeafType();
    }

    public boolean isSkiingMode() {
        return WeatherMapManager.getInstance().isSkiingType();
    }

    public boolean isSakuraMode() {
        return WeatherMapManager.getInstance().isSakuraType();
    }

    public boolean isOilseedMode() {
        return WeatherMapManager.getInstance().isOilseedRapeType();
    }

    public boolean isWarningMode() {
        return WeatherMapManager.getInstance().isWarningType();
    }

    /**
     * Whether the bubbles come from the v3 (red-black picture) data endpoint.
     */
    public boolean isWeatherMapV3() {
        return WeatherMapManager.isWeatherMapV3Enabled();
    }
}
