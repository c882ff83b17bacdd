/*
 * Copies routing extras from the activity's intent into its fields. String extras are read through
 * the extras bundle with the field's current value as the default. The int and boolean are read
 * through the intent's typed getters. The area is copied only when the extra really is a
 * DBMenuArea.
 */
package com.zalrevio.module.weather.live;

import com.melvinex.repository.db.model.DBMenuArea;
import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter injector for LiveWeatherActivity (generated from its @Autowired fields in a real build). Each field
 * keeps its value when the extras lack the key.
 */
public class LiveWeatherActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        LiveWeatherActivity substitute = (LiveWeatherActivity) target;
        // The null check guards getExtras, because getString is called on the bundle itself; an
        // intent without extras leaves areaId untouched.
        substitute.areaId = substitute.getIntent().getExtras() == null ? substitute.areaId : substitute.getIntent().getExtras().getString("areaId", substitute.areaId);
        substitute.areaType = substitute.getIntent().getIntExtra("areaType", substitute.areaType);
        substitute.aoiId = substitute.getIntent().getExtras() == null ? substitute.aoiId : substitute.getIntent().getExtras().getString("aoiId", substitute.aoiId);
        substitute.aoiName = substitute.getIntent().getExtras() == null ? substitute.aoiName : substitute.getIntent().getExtras().getString("aoiName", substitute.aoiName);
        // instanceof is false for a missing extra, a null one or one of another type, so area is
        // then left as it was rather than set to null.
        if (substitute.getIntent().getSerializableExtra("area") instanceof DBMenuArea) {
            substitute.area = (DBMenuArea) substitute.getIntent().getSerializableExtra("area");
        }
        substitute.showDefaultCity = substitute.getIntent().getBooleanExtra("showDefaultCity", substitute.showDefaultCity);
    }
}
