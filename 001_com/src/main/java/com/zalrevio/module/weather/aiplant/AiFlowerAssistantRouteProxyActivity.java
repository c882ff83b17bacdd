package com.zalrevio.module.weather.aiplant;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Route target of /ar/activity/aiFlowerAssistant: hands the route, with its extras (area,
 * areaId, areaType), on to the AI plant home (/aiplant/activity/home) and closes.
 */
@Route(path = "/ar/activity/aiFlowerAssistant")
public class AiFlowerAssistantRouteProxyActivity extends Activity {

    static final String AI_PLANT_HOME = "/aiplant/activity/home";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        ARouter.getInstance().build(AI_PLANT_HOME).with(extras).navigation(this);
        finish();
    }
}
