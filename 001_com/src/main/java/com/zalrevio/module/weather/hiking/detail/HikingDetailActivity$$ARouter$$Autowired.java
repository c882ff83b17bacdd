/*
 * Copies intent extras into the activity's public fields when ARouter injects it. Each string
 * field keeps its current value when the intent has no extras bundle or lacks the key. The int and
 * long fields use the intent's typed getters, with the field's current value as the default.
 */
package com.zalrevio.module.weather.hiking.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HikingDetailActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        // The cast assumes ARouter passes the matching activity; any other target throws
        // ClassCastException.
        HikingDetailActivity substitute = (HikingDetailActivity) target;
        // The extras bundle is checked first because getString is called on the bundle itself,
        // which is null when the intent carries no extras.
        substitute.scenicId = substitute.getIntent().getExtras() == null ? substitute.scenicId : substitute.getIntent().getExtras().getString("scenicId", substitute.scenicId);
        substitute.scenicName = substitute.getIntent().getExtras() == null ? substitute.scenicName : substitute.getIntent().getExtras().getString("scenicName", substitute.scenicName);
        substitute.pageType = substitute.getIntent().getIntExtra("pageType", substitute.pageType);
        substitute.jumpFrom = substitute.getIntent().getExtras() == null ? substitute.jumpFrom : substitute.getIntent().getExtras().getString("jumpFrom", substitute.jumpFrom);
        substitute.timestamp = substitute.getIntent().getLongExtra("timestamp", substitute.timestamp);
    }
}
