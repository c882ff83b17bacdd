/*
 * Copies the launching intent's extras into the same-named fields of an AIAssistActivity. The
 * target is cast without a check, so it must be that activity, and its intent must already be set.
 */
package com.zalrevio.aiassist;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.repository.db.model.DBMenuArea;

/**
 * ARouter injector for AIAssistActivity (the fields of its @Autowired names). A field keeps its
 * value when the extras are null or lack the key.
 */
public class AIAssistActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        AIAssistActivity substitute = (AIAssistActivity) target;
        // The int and boolean extras use the getXExtra form with the field as default; the string
        // extras go through getExtras(), which may be null and is checked first.
        substitute.areaType = substitute.getIntent().getIntExtra("areaType", substitute.areaType);
        substitute.areaId = substitute.getIntent().getExtras() == null ? substitute.areaId : substitute.getIntent().getExtras().getString("areaId", substitute.areaId);
        // No fallback here: without an "area" extra, getSerializableExtra gives null and area
        // becomes null.
        substitute.area = (DBMenuArea) substitute.getIntent().getSerializableExtra("area");
        substitute.aoiName = substitute.getIntent().getExtras() == null ? substitute.aoiName : substitute.getIntent().getExtras().getString("aoiName", substitute.aoiName);
        substitute.aoiId = substitute.getIntent().getExtras() == null ? substitute.aoiId : substitute.getIntent().getExtras().getString("aoiId", substitute.aoiId);
        substitute.showDefaultCity = substitute.getIntent().getBooleanExtra("showDefaultCity", substitute.showDefaultCity);
    }
}
