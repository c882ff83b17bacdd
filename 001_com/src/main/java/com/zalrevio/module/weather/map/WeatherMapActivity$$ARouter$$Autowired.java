/*
 * Fills WeatherMapActivity's routing fields from its launching intent each time inject runs.
 * Strings are read through the extras bundle with the field's current value as the default. Ints
 * are read through getIntExtra, and the area is copied only when the extra is a DBMenuArea. Before
 * any of this it looks up ARouter's SerializationService and stores it in a field. Each assignment
 * reads its own key, so their order does not matter.
 */
package com.zalrevio.module.weather.map;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.repository.db.model.DBMenuArea;

/**
 * ARouter injector for WeatherMapActivity (what ARouter's annotation processor generates from its
 * @Autowired fields). Each field keeps its value when the extras are null or lack the key.
 */
public class WeatherMapActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // The service is looked up again on every inject call and replaces the value held before.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        WeatherMapActivity substitute = (WeatherMapActivity) target;
        // getString is called on the bundle itself, so an intent without extras must skip it and
        // keep areaId.
        substitute.areaId = substitute.getIntent().getExtras() == null ? substitute.areaId : substitute.getIntent().getExtras().getString("areaId", substitute.areaId);
        // getIntExtra returns the given default when the key or the extras are missing, so it
        // needs no bundle check.
        substitute.areaType = substitute.getIntent().getIntExtra("areaType", substitute.areaType);
        // instanceof is false for a missing extra, a null one or one of another type, so area
        // stays as it was in those cases.
        if (substitute.getIntent().getSerializableExtra("area") instanceof DBMenuArea) {
            substitute.area = (DBMenuArea) substitute.getIntent().getSerializableExtra("area");
        }
        substitute.aoiId = substitute.getIntent().getExtras() == null ? substitute.aoiId : substitute.getIntent().getExtras().getString("aoiId", substitute.aoiId);
        substitute.aoiName = substitute.getIntent().getExtras() == null ? substitute.aoiName : substitute.getIntent().getExtras().getString("aoiName", substitute.aoiName);
        // A missing key keeps the preset selectedEarthquakeId.
        substitute.selectedEarthquakeId = substitute.getIntent().getIntExtra("selectedEarthquakeId", substitute.selectedEarthquakeId);
        // Uses the same bundle guard as the other strings; the field is left unchanged when there
        // are no extras.
        substitute.redBlackPicChannel = substitute.getIntent().getExtras() == null ? substitute.redBlackPicChannel : substitute.getIntent().getExtras().getString("redBlackPicChannel", substitute.redBlackPicChannel);
        substitute.weatherMapType = substitute.getIntent().getExtras() == null ? substitute.weatherMapType : substitute.getIntent().getExtras().getString("weatherMapType", substitute.weatherMapType);
    }
}
