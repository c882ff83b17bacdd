/*
 * Builds the red-leaf spot display model for the 4x2 widget from cached city weather. It validates
 * the leaf section, filters the spot list, and passes the result to the shared display base
 * together with a rotation helper that decides which spots are shown. create picks the weather
 * source and falls back to generated sample weather for previews that would otherwise be empty.
 * getSpots and getCurrentSpot map the helper's displayed ids back onto the filtered list, and
 * refreshRotation commits the rotation.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.bean.DTOUniversalWidgetRedLeaf;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.render.CityWeatherBuilder;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class RedLeafSpots extends SpotDisplayModel {

    private static final String RECORD_KEY = "red_leaf_record";

    @Nullable
    public final String cacheKey;
    /**
     * Validated spots in source order; unmodifiable, and empty whenever the leaf data is missing,
     * invalid or marked over.
     */
    public final List<DTOUniversalWidgetRedLeaf.DTOSpot> spots;
    private final SpotRotationHelper rotationHelper;

    /**
     * The spot module is built as an argument because Java requires the delegating this(...) call
     * to be the first statement, so no local can be computed before it.
     */
    private RedLeafSpots(int styleId, DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
                         @Nullable String cacheKey, boolean example,
                         long nowMillis, TimeZone timeZone) {
        this(buildModule(cityWeather), styleId, cityWeather, cacheKey, example, nowMillis, timeZone);
    }

    /**
     * An invalid red-leaf section counts as missing, which gives over false, no description and no
     * spots. When the section is marked over, the list stays empty even if spots were sent, but
     * the over description is still kept; otherwise only spots that pass validation are copied.
     */
    private static SpotModule buildModule(@Nullable DTOUniversalWidgetWeather.DTOCityWeather cityWeather) {
        DTOUniversalWidgetRedLeaf redLeaf = cityWeather == null ? null : cityWeather.getRedLeaf();
        redLeaf = DTOBaseModel.isValidate(redLeaf) ? redLeaf : null;

        boolean over = redLeaf != null && redLeaf.isOver();
        List<DTOUniversalWidgetRedLeaf.DTOSpot> spotList = new ArrayList<>();
        if (redLeaf != null && !over && redLeaf.getList() != null) {
            for (DTOUniversalWidgetRedLeaf.DTOSpot spot : redLeaf.getList()) {
                if (DTOBaseModel.isValidate(spot)) {
                    spotList.add(spot);
                }
            }
        }
        return new SpotModule(over, redLeaf == null ? null : redLeaf.getOverDesc(),
                Collections.unmodifiableList(spotList));
    }

    @Nullable
    private DTOUniversalWidgetRedLeaf.DTOSpot findSpotById(Integer spotId) {
        for (int i = 0; i < spots.size(); i++) {
            DTOUniversalWidgetRedLeaf.DTOSpot spot = spots.get(i);
            if (spotId != null && SpotRotationHelper.spotId(spot, i) == spotId) {
                return spot;
            }
        }
        return null;
    }

    /**
     * The primary cache is used only when it exists and is usable at nowMillis in the given zone;
     * otherwise the model gets no weather and no cache key, and so no spots. A preview that still
     * ends up not over and without spots, while the snapshot has areas, is rebuilt from sample
     * weather with the example flag set.
     */
    public static RedLeafSpots create(WidgetSnapshot renderSnapshot,
                                      boolean example, long nowMillis, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache primaryCache = renderSnapshot.getPrimaryCache();
        boolean usableCache = primaryCache != null && primaryCache.isUsable(nowMillis, timeZone);
        int styleId = renderSnapshot.getSettings().getStyleId();
        RedLeafSpots model = new RedLeafSpots(styleId,
                usableCache ? primaryCache.getWeather() : null,
                usableCache ? primaryCache.getKey() : null,
                false,
                nowMillis, timeZone);
        // Previews without real spot data are filled with sample weather
        if (example && renderSnapshot.hasAreas() && !model.over && model.spots.isEmpty()) {
            return new RedLeafSpots(styleId,
                    CityWeatherBuilder.buildCityWeather(nowMillis, timeZone),
                    null,
                    true,
                    nowMillis, timeZone);
        }
        return model;
    }

    /**
     * Keeps the order of the displayed ids and drops any id that no longer matches a spot.
     */
    private List<DTOUniversalWidgetRedLeaf.DTOSpot> resolveSpots(List<Integer> displayedIds) {
        List<DTOUniversalWidgetRedLeaf.DTOSpot> displayedSpots = new ArrayList<>();
        for (Integer spotId : displayedIds) {
            DTOUniversalWidgetRedLeaf.DTOSpot spot = findSpotById(spotId);
            if (spot != null) {
                displayedSpots.add(spot);
            }
        }
        return displayedSpots;
    }

    @Override
    public void refreshRotation() {
        rotationHelper.commit(hasSpots());
    }

    @Override
    public boolean hasSpots() {
        return !over && !spots.isEmpty();
    }

    /**
     * Returns an empty list when over or without spots, so the rotation helper is consulted only
     * when spots exist.
     */
    public List<DTOUniversalWidgetRedLeaf.DTOSpot> getSpots(boolean preview) {
        if (!hasSpots()) {
            return Collections.emptyList();
        }
        return resolveSpots(rotationHelper.resolveDisplayed(preview));
    }

    @Nullable
    @Override
    public DTOUniversalWidgetRedLeaf.DTOSpot getCurrentSpot(boolean preview) {
        // The first displayed spot counts as current; null when nothing is displayed.
        List<DTOUniversalWidgetRedLeaf.DTOSpot> displayedSpots = getSpots(preview);
        return displayedSpots.isEmpty() ? null : displayedSpots.get(0);
    }

    /**
     * Steps to the following spot in the full list and wraps around, so with three spots the one
     * at index 2 is followed by index 0. Returns null when current is not in the list or there are
     * fewer than two spots.
     */
    public DTOUniversalWidgetRedLeaf.DTOSpot getNextSpot(DTOUniversalWidgetRedLeaf.DTOSpot current) {
        int index = spots.indexOf(current);
        if (index < 0 || spots.size() < 2) {
            return null;
        }
        return spots.get((index + 1) % spots.size());
    }

    private static final class SpotModule {
        final boolean over;
        @Nullable
        final String overDesc;
        final List<DTOUniversalWidgetRedLeaf.DTOSpot> spots;

        SpotModule(boolean over, @Nullable String overDesc, List<DTOUniversalWidgetRedLeaf.DTOSpot> spots) {
            this.over = over;
            this.overDesc = overDesc;
            this.spots = spots;
        }
    }

    /**
     * The style's spot count tells the rotation helper how many spots to show at once, and the
     * helper works over the same list the model exposes.
     */
    private RedLeafSpots(SpotModule spotModule, int styleId,
                         DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
                         @Nullable String cacheKey, boolean example,
                         long nowMillis, TimeZone timeZone) {
        super(cityWeather, spotModule.over, spotModule.overDesc, example, nowMillis, timeZone);
        this.cacheKey = cacheKey;
        this.spots = spotModule.spots;
        this.rotationHelper = new SpotRotationHelper(RECORD_KEY, cacheKey,
                SpotStyleRegistry.getSpotCount(styleId), spots);
    }
}
