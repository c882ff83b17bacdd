package com.zalrevio.module.member.influenza;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter injector for InfluenzaActivity: reads the route's extras into its @Autowired fields.
 * Each field keeps its value when the extras are null or lack the key.
 */
public class InfluenzaActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        InfluenzaActivity substitute = (InfluenzaActivity) target;
        android.os.Bundle extras = substitute.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        if (extras.getSerializable("area") instanceof com.melvinex.repository.db.model.DBMenuArea) {
            substitute.area = (com.melvinex.repository.db.model.DBMenuArea) extras.getSerializable("area");
        }
        substitute.areaId = extras.getString("areaId", substitute.areaId);
        substitute.areaType = extras.getInt("areaType", substitute.areaType);
        substitute.aoiId = extras.getString("aoiId", substitute.aoiId);
        substitute.aoiName = extras.getString("aoiName", substitute.aoiName);
    }
}
