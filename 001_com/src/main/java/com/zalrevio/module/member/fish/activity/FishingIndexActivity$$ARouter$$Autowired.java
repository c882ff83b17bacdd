package com.zalrevio.module.member.fish.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter injector for FishingIndexActivity: reads the route's extras into its @Autowired fields.
 * Each field keeps its value when the extras are null or lack the key.
 */
public class FishingIndexActivity$$ARouter$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        FishingIndexActivity substitute = (FishingIndexActivity) target;
        android.os.Bundle extras = substitute.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        if (extras.getSerializable("area") instanceof com.melvinex.repository.db.model.DBMenuArea) {
            substitute.area = (com.melvinex.repository.db.model.DBMenuArea) extras.getSerializable("area");
        }
        substitute.areaId = extras.getString("areaId", substitute.areaId);
        substitute.aoiId = extras.getString("aoiId", substitute.aoiId);
        substitute.areaType = extras.getInt("areaType", substitute.areaType);
        substitute.aoiName = extras.getString("aoiName", substitute.aoiName);
        substitute.selectDate = extras.getString("date", substitute.selectDate);
        substitute.targetItem = extras.getInt("targetItem", substitute.targetItem);
    }
}
