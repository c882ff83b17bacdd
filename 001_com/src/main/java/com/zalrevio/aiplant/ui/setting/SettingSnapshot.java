package com.zalrevio.aiplant.ui.setting;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plant's settings as last saved (or loaded), kept apart from the page's edits so a rename can
 * be sent with them alone.
 */
final class SettingSnapshot {

    final long areaId;
    final int areaOrigin;
    final long areaType;
    @Nullable
    final String geo;
    @Nullable
    final String aoiName;
    @Nullable
    final String location;
    @Nullable
    final String plantingMethod;
    @Nullable
    final List<String> familyGenus;
    final Map<String, String> selectedOptions;

    private SettingSnapshot(long areaId, int areaOrigin, long areaType, @Nullable String geo,
                            @Nullable String aoiName, @Nullable String location,
                            @Nullable String plantingMethod, @Nullable List<String> familyGenus,
                            Map<String, String> selectedOptions) {
        this.areaId = areaId;
        this.areaOrigin = areaOrigin;
        this.areaType = areaType;
        this.geo = geo;
        this.aoiName = aoiName;
        this.location = location;
        this.plantingMethod = plantingMethod;
        this.familyGenus = familyGenus;
        this.selectedOptions = selectedOptions;
    }

    /**
     * The list and the options are copied, so later edits on the page do not reach the snapshot.
     */
    static SettingSnapshot create(long areaId, int areaOrigin, long areaType, @Nullable String geo,
                                  @Nullable String aoiName, @Nullable String location,
                                  @Nullable String plantingMethod, @Nullable List<String> familyGenus,
                                  @Nullable Map<String, String> selectedOptions) {
        return new SettingSnapshot(areaId, areaOrigin, areaType, geo, aoiName, location, plantingMethod,
                familyGenus == null ? null : Collections.unmodifiableList(new ArrayList<>(familyGenus)),
                selectedOptions == null ? Collections.emptyMap()
                        : Collections.unmodifiableMap(new HashMap<>(selectedOptions)));
    }
}
