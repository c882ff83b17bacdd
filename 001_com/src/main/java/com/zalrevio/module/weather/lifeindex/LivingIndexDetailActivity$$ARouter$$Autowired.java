/*
 * Copies intent extras into the fields of LivingIndexDetailActivity when inject is given that
 * activity: five strings, the int areaType and the serialized area. Each lookup uses the field's
 * current value as its default.
 */
package com.zalrevio.module.weather.lifeindex;

import com.melvinex.repository.db.model.DBMenuArea;
import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter injector for LivingIndexDetailActivity (generated from its @Autowired fields in a real build). Each field
 * keeps its value when the extras lack the key.
 */
public class LivingIndexDetailActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        // Any target other than LivingIndexDetailActivity fails this cast with a
        // ClassCastException.
        LivingIndexDetailActivity substitute = (LivingIndexDetailActivity) target;
        // getExtras can be null, hence the check before each getString.
        substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("code", substitute.code);
        substitute.aoiName = substitute.getIntent().getExtras() == null ? substitute.aoiName : substitute.getIntent().getExtras().getString("aoiName", substitute.aoiName);
        substitute.aoiId = substitute.getIntent().getExtras() == null ? substitute.aoiId : substitute.getIntent().getExtras().getString("aoiId", substitute.aoiId);
        substitute.areaId = substitute.getIntent().getExtras() == null ? substitute.areaId : substitute.getIntent().getExtras().getString("areaId", substitute.areaId);
        // getIntExtra returns the default itself when there are no extras, so no null check is
        // needed.
        substitute.areaType = substitute.getIntent().getIntExtra("areaType", substitute.areaType);
        substitute.date = substitute.getIntent().getExtras() == null ? substitute.date : substitute.getIntent().getExtras().getString("date", substitute.date);
        // area is replaced only by a DBMenuArea; a null or other-typed extra leaves it unchanged.
        if (substitute.getIntent().getSerializableExtra("area") instanceof DBMenuArea) {
            substitute.area = (DBMenuArea) substitute.getIntent().getSerializableExtra("area");
        }
    }
}
