package com.zalrevio.appstart;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalrevio.R;
import com.zalrevio.aiplant.ui.home.AiPlantHomeActivity;
import com.zalrevio.module.settings.SettingActivity;
import com.zalrevio.module.weather.aiplant.AiFlowerAssistantRouteProxyActivity;
import com.zalrevio.widget.activity.WidgetSolutionActivity;
import com.zalrevio.widget.activity.WidgetStyleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The route tables, registered as the startup chain registers them, lead each path to its page.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTablesTest {

    @Test
    public void pathsOpenTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        RouteTableRegistry.register();
        ARouter.init(app);

        // The AI flower assistant of group "ar" hands its extras on to the AI plant home.
        Intent in = new Intent(app, AiFlowerAssistantRouteProxyActivity.class).putExtra("areaId", "101020100");
        AiFlowerAssistantRouteProxyActivity proxy = Robolectric.buildActivity(AiFlowerAssistantRouteProxyActivity.class, in).create().get();
        Intent plant = shadowOf(proxy).getNextStartedActivity();
        assertEquals(AiPlantHomeActivity.class.getName(), plant.getComponent().getClassName());
        assertEquals("101020100", plant.getStringExtra("areaId"));

        ARouter.getInstance().build("/arWidget/activity/widgetAddGuide").navigation();
        assertEquals(WidgetStyleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The settings page's "小组件异常解决" row opens the widget solution page of group "arWidget".
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_widget_solution).performClick();
        assertEquals(WidgetSolutionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ARouter.getInstance().build("/aiplant/activity/none").navigation();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
