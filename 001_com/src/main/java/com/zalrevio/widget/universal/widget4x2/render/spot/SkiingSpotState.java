/*
 * Builds the skiing spot model for a 4x2 widget from cached city weather. A usable cache supplies
 * its weather and key; an absent or unusable one supplies neither. The skiing section is then
 * reduced to an over-season flag, an over-season description and an unmodifiable list of valid
 * spots. The constructor chain computes that module once, passes the weather and season data to
 * the superclass, and hands the spots, cache key and the style's spot count to a rotation helper.
 * Displayed spots come from mapping the helper's chosen ids back to spots. refreshRotation only
 * passes hasSpots() to the helper's commit.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.bean.DTOUniversalWidgetSkiing;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.render.CityWeatherBuilder;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class SkiingSpotState extends SpotDisplayModel {

    /**
     * Every instance passes this same record name to its rotation helper.
     */
    private static final String RECORD_NAME = "skiing_record";

    /**
     * Null when the cache was missing or unusable, and always null for generated example data.
     */
    @Nullable
    public final String cacheKey;

    /**
     * Unmodifiable and holds only spots that passed validation. It is empty whenever the season is
     * over or the skiing section is absent or invalid.
     */
    public final List<DTOUniversalWidgetSkiing.DTOSpot> spots;

    private final SpotRotationHelper rotationHelper;

    //预览时若真实数据既未过季也没有景点，则改用示例数据
    public static SkiingSpotState create(WidgetSnapshot renderSnapshot,
                                         boolean resolve_example,
                                         long nowMs,
                                         TimeZone city_zone) {
        Universal4x2WidgetWeatherCache current_cache = renderSnapshot.getPrimaryCache();
        boolean cache_usable = current_cache != null && current_cache.isUsable(nowMs, city_zone);
        int styleId = renderSnapshot.getSettings().getStyleId();
        DTOUniversalWidgetWeather.DTOCityWeather cacheData = cache_usable ?
                current_cache.getWeather() : null;
        String cacheKey = cache_usable ? current_cache.getKey() : null;
        SkiingSpotState real = new SkiingSpotState(styleId, cacheData, cacheKey, false, nowMs, city_zone);

        // Example data replaces the real state only when all four checks fail. For example, a
        // preview with areas whose usable cache is in season but has zero spots gets example data.
        // The same preview with an over-season cache keeps the real state, so the over-season view
        // is shown.
        if (!resolve_example
                || !renderSnapshot.hasAreas()
                || real.over
                || !real.spots.isEmpty()) {
            return real;
        }
        DTOUniversalWidgetWeather.DTOCityWeather example_data = CityWeatherBuilder.buildCityWeather(nowMs, city_zone);
        // The example state gets a null cache key, so its rotation helper is built without a key.
        return new SkiingSpotState(styleId, example_data, null, true, nowMs, city_zone);
    }

    //从缓存构建滑雪景点状态
    public static SkiingSpotState fromCache(@Nullable Universal4x2WidgetWeatherCache cache, long nowMs, TimeZone city_zone) {
        boolean cache_usable = cache != null && cache.isUsable(nowMs, city_zone);
        // The style id is taken even from an unusable cache, and falls back to 0 only when there
        // is no cache at all.
        int styleId = cache != null ? cache.getStyleId() : 0;
        DTOUniversalWidgetWeather.DTOCityWeather cache_data = cache_usable ? cache.getWeather() : null;
        String cache_key = cache_usable ? cache.getKey() : null;
        return new SkiingSpotState(styleId, cache_data, cache_key, false, nowMs, city_zone);
    }

    /**
     * Carries buildModule's three results together, so the skiing data is parsed once per state.
     */
    private final static class SkiingSpotModule {
        final boolean over;
        @Nullable
        final String overDesc;
        final List<DTOUniversalWidgetSkiing.DTOSpot> spots;

        SkiingSpotModule(boolean over, @Nullable String overDesc, List<DTOUniversalWidgetSkiing.DTOSpot> spots) {
            this.over = over;
            this.overDesc = overDesc;
            this.spots = spots;
        }
    }

    //从缓存天气数据中构建滑雪数据集合
    private static SkiingSpotModule buildModule(@Nullable DTOUniversalWidgetWeather.DTOCityWeather cityWeather) {
        DTOUniversalWidgetSkiing skiing_base = cityWeather == null ? null : cityWeather.getSkiing();
        // An invalid skiing section is treated as absent: over becomes false, overDesc null and
        // the spot list empty.
        if (!DTOBaseModel.isValidate(skiing_base)) {
            skiing_base = null;
        }
        boolean over = skiing_base != null && skiing_base.isOver();
        List<DTOUniversalWidgetSkiing.DTOSpot> spot_list = new ArrayList<>();
        // When the season is over, the list stays empty even if the data still lists spots.
        if (skiing_base != null && !over && skiing_base.getList() != null) {
            for (DTOUniversalWidgetSkiing.DTOSpot spot : skiing_base.getList()) {
                if (DTOBaseModel.isValidate(spot)) {
                    spot_list.add(spot);
                }
            }
        }
        return new SkiingSpotModule(
                over,
                skiing_base == null ? null : skiing_base.getOverDesc(),
                Collections.unmodifiableList(spot_list)
        );
    }

    private SkiingSpotState(int styleId,
                            DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
                            @Nullable String cache_key, boolean generated_example,
                            long nowMs, TimeZone city_zone){
        // The module must exist before the superclass constructor runs, so it is built in this
        // call and forwarded through the second constructor.
        this(buildModule(cityWeather), styleId, cityWeather, cache_key, generated_example, nowMs, city_zone);
    }

    private SkiingSpotState(SkiingSpotModule data,
                            int styleId,
                            DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
                            @Nullable String cache_key, boolean generated_example,
                            long nowMs, TimeZone city_zone) {
        super(cityWeather, data.over, data.overDesc, generated_example, nowMs, city_zone);
        this.cacheKey = cache_key;
        this.spots = data.spots;
        int spotCount = SpotStyleRegistry.getSpotCount(styleId);
        // The helper receives the already filtered spot list, so its indices match the indices
        // used in findSpotById.
        this.rotationHelper = new SpotRotationHelper(RECORD_NAME, cache_key, spotCount, spots);
    }

    @Nullable
    private DTOUniversalWidgetSkiing.DTOSpot findSpotById(Integer target_id) {
        for (int i = 0; i < spots.size(); i++) {
            DTOUniversalWidgetSkiing.DTOSpot spot = spots.get(i);
            // Ids are computed with the helper's own spotId rule from each spot and its index, so
            // they match the ids the helper returns. A null target never matches.
            if (target_id != null && SpotRotationHelper.spotId(spot, i) == target_id) {
                return spot;
            }
        }
        return null;
    }

    /**
     * Keeps the order of the ids and silently drops any id that no longer matches a spot.
     */
    private List<DTOUniversalWidgetSkiing.DTOSpot> resolveSpots(List<Integer> ids) {
        List<DTOUniversalWidgetSkiing.DTOSpot> result = new ArrayList<>();
        for (Integer target_id : ids) {
            DTOUniversalWidgetSkiing.DTOSpot spot = findSpotById(target_id);
            if (spot != null) {
                result.add(spot);
            }
        }
        return result;
    }

    @Override
    public void refreshRotation() {
        rotationHelper.commit(hasSpots());
    }

    @Override
    public boolean hasSpots() {
        return !over && !spots.isEmpty();
    }

    public List<DTOUniversalWidgetSkiing.DTOSpot> getSpots(boolean preview) {
        if (!hasSpots()) {
            return Collections.emptyList();
        }
        // Returns an empty list when the season is over or no spots exist, without consulting the
        // rotation helper.
        return resolveSpots(rotationHelper.resolveDisplayed(preview));
    }

    @Override
    @Nullable
    public DTOUniversalWidgetSkiing.DTOSpot getCurrentSpot(boolean preview) {
        List<DTOUniversalWidgetSkiing.DTOSpot> result = getSpots(preview);
        return result.isEmpty() ? null : result.get(0);
    }

    public DTOUniversalWidgetSkiing.DTOSpot getNextSpot(DTOUniversalWidgetSkiing.DTOSpot current) {
        // Walks the full spot list rather than the displayed one and wraps around. With 3 spots,
        // the spot at index 2 yields index 0. It returns null when the spot is not in the list or
        // fewer than two spots exist.
        int index = spots.indexOf(current);
        if (index < 0 || spots.size() < 2) {
            return null;
        }
        return spots.get((index + 1) % spots.size());
    }
}
