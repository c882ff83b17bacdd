/*
 * Routes an input-hint search either to GdInputHint or to TencentInputHint, based on
 * LocationHelper's stored config and the force prefs read by LocateConfig.isGdInputProvider. The
 * chosen side is initialised before the search starts. search is searchInCity with an empty city
 * name.
 */
package com.talrelin.locate.inputhint;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.talrelin.locate.helper.LocationHelper;
import com.talrelin.locate.model.LocateConfig;
import com.talrelin.locate.sdk.AmapLocationType;
import com.talrelin.locate.sdk.LocateConfig2;

import io.reactivex.Observable;

import java.util.List;

public class InputHintSearch {

    public static Observable<List<BaseSearchModel>> search(String keyWord,
                                                       PoiCategory.Compose compose,
                                                       PoiCategory.Compose highPriorityType,
                                                       long delay) {
        return searchInCity(keyWord, compose, highPriorityType, delay, "");
    }

    public static Observable<List<BaseSearchModel>> searchInCity(String keyWord,
                                                             PoiCategory.Compose compose,
                                                             PoiCategory.Compose highPriorityType,
                                                             long delay,
                                                             String cityName) {
        LocateConfig locateConfig = LocationHelper.getLocateConfig();
        // A missing config selects GdInputHint.
        boolean isGdConfig = locateConfig == null || LocateConfig.isGdInputProvider(locateConfig);
        // The caller's delay is added to the configured delay and the sum is floored at 0. For
        // example, delay 0 with no config gives 750 ms, and delay -1000 with 750 gives 0.
        long hintDelay = Math.max(0, delay + LocateConfig.resolveInputHintDelay(locateConfig));
        if (isGdConfig) {
            // Initialisation runs just before the search call of the same provider.
            AmapLocationType.init(AppContextProvider.getContext());
            return GdInputHint.search(keyWord, compose.getGd(), highPriorityType.getGd(),
                hintDelay, cityName);
        } else {
            LocateConfig2.init();
            return TencentInputHint.search(keyWord, compose.getTencent(), highPriorityType.getTencent(),
                hintDelay, cityName);
        }
    }
}
