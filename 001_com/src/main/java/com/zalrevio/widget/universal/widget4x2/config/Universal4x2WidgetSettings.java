/*
 * Holds an immutable, serializable settings value for a 4x2 widget. It keeps a skin style id, an
 * alpha from 0 to 100, a single city, up to five multi cities and up to two double cities, plus
 * flags recording whether the single and multi selections were chosen manually. Every change goes
 * through a with or reset method that builds a new instance through the seven-argument
 * constructor, which copies the lists and throws IllegalArgumentException when isValid fails. The
 * skin looked up from the style id in Universal4x2WidgetSkinRegistry decides which fields
 * withPreview carries over and whether alpha may change.
 */
package com.zalrevio.widget.universal.widget4x2.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 通用4x2组件配置
 */
public final class Universal4x2WidgetSettings implements Serializable {

    /**
     * Fallback used by fromLegacy when the stored alpha lies outside 0..100.
     */
    public static final int DEFAULT_ALPHA = 50;
    /**
     * Upper bound on the multiCities size checked in isValid; withMultiCityAt accepts indices 0 to
     * 4 only.
     */
    public static final int MAX_CITY_COUNT = 5;
    
    private final Integer alpha;
    private final City singleCity;
    /**
     * Null means the mode was never recorded; hasCitySelectionModes reports this, and
     * isSingleCityManual reads null as manual.
     */
    private final Boolean singleCityManual;
    private final List<City> multiCities;
    /**
     * When null, isMultiCitiesManual falls back to whether multiCities was initialized.
     */
    private final Boolean multiCitiesManual;
    /**
     * There is no separate manual flag for these: a non-null list, even an empty one, makes
     * isDoubleCitiesManual return true.
     */
    private final List<City> doubleCities;
    private final int styleId;
    
    /**
     * Both selections are marked not manual, so the given city counts as automatically chosen.
     * Alpha is not clamped here, so a value outside 0..100 throws.
     */
    public static Universal4x2WidgetSettings followingDefaults(City city, int alpha) {
        return new Universal4x2WidgetSettings(Universal4x2WidgetSkinRegistry.Skin.DEFAULT_CLOCK.getStyleId(), city,
                null, alpha, Boolean.FALSE, Boolean.FALSE);
    }
    
    /**
     * Alpha outside 0..100 becomes DEFAULT_ALPHA: 150 gives 50, -1 gives 50, and 100 is kept. The
     * public constructor then marks the single city manual and the multi cities not manual.
     */
    public static Universal4x2WidgetSettings fromLegacy(City city, int alpha) {
        return new Universal4x2WidgetSettings(Universal4x2WidgetSkinRegistry.Skin.DEFAULT_CLOCK.getStyleId(), city, null,
                alpha < 0 || alpha > 100 ? DEFAULT_ALPHA : alpha);
    }
    
    public Universal4x2WidgetSettings(int styleId, City singleCity, List<City> multiCities, int alpha) {
        // The multi manual flag follows whether a list was passed: null gives FALSE, while an
        // empty list already gives TRUE.
        this(styleId, singleCity, multiCities, alpha, Boolean.TRUE, multiCities != null);
    }
    
    private Universal4x2WidgetSettings(int styleId, City singleCity, List<City> multiCities, int alpha,
            Boolean singleCityManual, Boolean multiCitiesManual) {
        this(styleId, singleCity, multiCities, alpha, singleCityManual, multiCitiesManual, null);
    }
    
    private Universal4x2WidgetSettings(int styleId, City singleCity, List<City> multiCities, int alpha,
            Boolean singleCityManual, Boolean multiCitiesManual, List<City> doubleCities) {
        // The list is copied, so later changes to the caller's list cannot reach this instance;
        // null entries are kept in the copy.
        this.doubleCities = (doubleCities != null) ? new ArrayList<>(doubleCities) : null;
        this.singleCityManual = singleCityManual;
        this.multiCitiesManual = multiCitiesManual;
        this.styleId = styleId;
        this.singleCity = singleCity;
        this.multiCities = (multiCities != null) ? new ArrayList<>(multiCities) : null;
        this.alpha = alpha;

        // Validation runs only after every field is set because isValid reads them all. A with or
        // reset call that produces an invalid state throws here instead of returning.
        if (!isValid()) {
            throw new IllegalArgumentException("4×2设置字段不合法");
        }
    }

    public int getStyleId() {
        return styleId;
    }

    public City getSingleCity() {
        return singleCity;
    }

    public boolean isSingleCityManual() {
        // Only an explicit FALSE counts as automatic; both null and TRUE read as manual.
        return !Boolean.FALSE.equals(singleCityManual);
    }

    /**
     * The stored manual flag is kept, unlike withSingleCity, which forces TRUE. A city resolved
     * automatically therefore stays marked automatic.
     */
    public Universal4x2WidgetSettings withResolvedSingleCity(City singleCity) {
        return new Universal4x2WidgetSettings(styleId, singleCity, multiCities, alpha, singleCityManual, multiCitiesManual,
                doubleCities);
    }

    public boolean hasCitySelectionModes() {
        return singleCityManual != null && multiCitiesManual != null;
    }

    /**
     * When modes were present, each flag comes from whether its selection exists: a set single
     * city and null multi list give TRUE and FALSE. Otherwise both selections are cleared.
     */
    public Universal4x2WidgetSettings migrateCitySelectionModes(boolean citySelectionModesPresent) {
        if (citySelectionModesPresent) {
            return new Universal4x2WidgetSettings(styleId, singleCity, multiCities, alpha,
                    singleCity != null, multiCities != null, doubleCities);
        }
        return resetCitySelections();
    }
    
    public List<City> getMultiCities() {
        // Null yields an empty list, so callers need isMultiCityInitialized to tell uninitialized
        // from empty. The returned view is read-only.
        return multiCities == null ? Collections.emptyList() : Collections.unmodifiableList(multiCities);
    }

    public boolean isMultiCityInitialized() {
        return multiCities != null;
    }

    public boolean isMultiCitiesManual() {
        return multiCitiesManual == null ? isMultiCityInitialized() : multiCitiesManual;
    }

    public Universal4x2WidgetSettings withResolvedMultiCities(List<City> multiCities) {
        return new Universal4x2WidgetSettings(styleId, singleCity, multiCities, alpha, singleCityManual, multiCitiesManual,
                doubleCities);
    }

    public Universal4x2WidgetSettings resetCitySelections() {
        // The six-argument constructor passes null for doubleCities, so the double selection is
        // dropped as well.
        return new Universal4x2WidgetSettings(styleId, null, null, alpha, Boolean.FALSE, Boolean.FALSE);
    }

    public Universal4x2WidgetSettings resetMultiCitySelection() {
        return new Universal4x2WidgetSettings(styleId, singleCity, null, alpha, singleCityManual, Boolean.FALSE,
                doubleCities);
    }

    public List<City> getDoubleCities() {
        return doubleCities == null ? Collections.emptyList() : Collections.unmodifiableList(doubleCities);
    }

    public boolean isDoubleCitiesManual() {
        return doubleCities != null;
    }

    public Universal4x2WidgetSettings withDoubleCities(List<City> doubleCities) {
        return new Universal4x2WidgetSettings(styleId, singleCity, multiCities, alpha, singleCityManual, multiCitiesManual,
                doubleCities);
    }

    public int getAlpha() {
        return alpha;
    }

    public Universal4x2WidgetSettings withSingleCity(City city) {
        return new Universal4x2WidgetSettings(styleId, city, multiCities, alpha, Boolean.TRUE, multiCitiesManual,
                doubleCities);
    }

    public Universal4x2WidgetSettings withMultiCities(List<City> multiCities) {
        return new Universal4x2WidgetSettings(styleId, singleCity, multiCities, alpha, singleCityManual, Boolean.TRUE,
                doubleCities);
    }

    public Universal4x2WidgetSettings withMultiCityAt(int index, City city) {
        // Rejects an index outside 0..4 and a null or unavailable city before any list is built.
        if (index < 0 || index >= MAX_CITY_COUNT || city == null || !city.isAvailable()) {
            throw new IllegalArgumentException("多城市地区或城市无效");
        }
        List<City> cities = new ArrayList<>(getMultiCities());
        // Pads with nulls up to the index: an empty list and index 2 give [null, null, city]. Null
        // slots pass isValid.
        while (cities.size() <= index) {
            cities.add(null);
        }
        cities.set(index, city);
        // Goes through withMultiCities, so the multi selection becomes manual.
        return withMultiCities(cities);
    }

    public Universal4x2WidgetSettings withStyleId(int styleId) {
        return new Universal4x2WidgetSettings(styleId, singleCity, multiCities, alpha, singleCityManual, multiCitiesManual,
                doubleCities);
    }

    public Universal4x2WidgetSettings withAlpha(int alpha) {
        return new Universal4x2WidgetSettings(styleId, singleCity, multiCities, alpha, singleCityManual, multiCitiesManual,
                doubleCities);
    }

    public Universal4x2WidgetSettings withPreview(Universal4x2WidgetSettings preview) {
        // A valid preview's style id maps to a skin, so previewSkin below is not null.
        if (preview == null || !preview.isValid()) {
            throw new IllegalArgumentException("预览配置无效");
        }
        Universal4x2WidgetSkinRegistry.Skin previewSkin = Universal4x2WidgetSkinRegistry.getSkinByStyleId(preview.styleId);
        if (previewSkin.isMultiCity() && !preview.isMultiCityInitialized()) {
            throw new IllegalArgumentException("多城市预览尚未初始化");
        }
        // The style always comes from the preview; other fields stay as in this instance unless
        // the skin type calls for them.
        Universal4x2WidgetSettings next = withStyleId(preview.styleId);
        // Legacy double-city skins take the preview's double cities and alpha whether or not
        // transparency is supported, and the single and multi fields stay unchanged.
        if (previewSkin.isLegacyDoubleCity()) {
            return next.withDoubleCities(preview.doubleCities).withAlpha(preview.alpha);
        }
        // Multi-city skins take the preview's multi list and its manual flag, and the check above
        // ensures that list is not null. All other skins take the preview's single city and its
        // flag.
        if (previewSkin.isMultiCity()) {
            next = new Universal4x2WidgetSettings(next.styleId, next.singleCity, preview.multiCities, next.alpha,
                    next.singleCityManual, preview.multiCitiesManual, next.doubleCities);
        } else {
            next = new Universal4x2WidgetSettings(next.styleId, preview.singleCity, next.multiCities, next.alpha,
                    preview.singleCityManual, next.multiCitiesManual, next.doubleCities);
        }
        // The preview's alpha is applied only when the skin supports transparency; otherwise the
        // current alpha stays.
        return previewSkin.supportsTransparency() ? next.withAlpha(preview.alpha) : next;
    }

    public boolean isOnlyAlphaChangedFrom(Universal4x2WidgetSettings previous) {
        // True only when the current skin supports transparency, the style is unchanged, alpha
        // differs, and every city field and flag is equal. The lists are compared element by
        // element with City.equals.
        return previous != null
                && Universal4x2WidgetSkinRegistry.getSkinByStyleId(styleId).supportsTransparency()
                && previous.styleId == styleId
                && !Objects.equals(alpha, previous.alpha)
                && Objects.equals(singleCity, previous.singleCity)
                && Objects.equals(multiCities, previous.multiCities)
                && Objects.equals(singleCityManual, previous.singleCityManual)
                && Objects.equals(multiCitiesManual, previous.multiCitiesManual)
                && Objects.equals(doubleCities, previous.doubleCities);
    }

    public boolean isValid() {
        if (Universal4x2WidgetSkinRegistry.getSkinByStyleId(styleId) == null) {
            return false;
        }
        if (alpha == null || alpha < 0 || alpha > 100) {
            return false;
        }
        if (singleCity != null && !singleCity.isAvailable()) {
            return false;
        }
        if (multiCities != null) {
            // Null entries are allowed; only non-null cities must be available.
            if (multiCities.size() > MAX_CITY_COUNT) {
                return false;
            }
            for (City city : multiCities) {
                if (city != null && !city.isAvailable()) {
                    return false;
                }
            }
        }
        if (doubleCities != null) {
            // At most two double cities, with the same null-entry rule as the multi list.
            if (doubleCities.size() > 2) {
                return false;
            }
            for (City city : doubleCities) {
                if (city != null && !city.isAvailable()) {
                    return false;
                }
            }
        }
        return true;
    }
    
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Universal4x2WidgetSettings)) {
            return false;
        }
        final Universal4x2WidgetSettings that = (Universal4x2WidgetSettings) o;
        // Compares the same seven fields that hashCode hashes, so equal instances get equal hash
        // codes.
        return styleId == that.styleId && Objects.equals(alpha, that.alpha) &&
                Objects.equals(singleCity, that.singleCity) &&
                Objects.equals(multiCities, that.multiCities) &&
                Objects.equals(singleCityManual, that.singleCityManual) &&
                Objects.equals(multiCitiesManual, that.multiCitiesManual) &&
                Objects.equals(doubleCities, that.doubleCities);
    }

    @Override
    public int hashCode() {
        return Objects.hash(styleId, singleCity, multiCities, alpha, singleCityManual, multiCitiesManual, doubleCities);
    }

    /**
     * 已选择的城市
     */
    public static final class City extends DTOBaseModel {
        
        private final String areaId;
        private final int areaType;
        private final String aoiId;
        
        public City(String areaId, int areaType, String aoiId) {
            this.areaId = areaId;
            this.areaType = areaType;
            // A null or empty aoiId is stored as "0", so City("a", 1, null) equals City("a", 1,
            // "").
            this.aoiId = (aoiId != null && !aoiId.isEmpty()) ? aoiId : "0";
        }

        public String getAreaId() {
            return areaId;
        }

        public int getAreaType() {
            return areaType;
        }

        public String getAoiId() {
            return aoiId;
        }

        /** 判断是否有效 */
        @Override
        public boolean isAvailable() {
            // Passes the normalized aoiId, never null or empty, to StringUtils.isValidArea
            // together with areaId.
            return StringUtils.isValidArea(areaId, aoiId);
        }

        /** 判断该城市是否为当前位置 */
        public boolean isLocation() {
            // A city counts as the current location when its areaId starts with the prefix "L_".
            return areaId.startsWith("L_");
        }
        
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof City)) {
                return false;
            }
            final City city = (City) o;
            // Only the three city fields decide equality; no state from DTOBaseModel is compared.
            return areaType == city.areaType && Objects.equals(areaId, city.areaId) &&
                    Objects.equals(aoiId, city.aoiId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(areaId, areaType, aoiId);
        }
    }
}
