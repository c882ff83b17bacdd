package com.zalrevio.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zalrevio.MainServiceImpl;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.midware.config.ActiveBackConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.module.deeplinkback.DeeplinkBackView;
import com.zalrevio.module.member.starry.StarryActivity;
import com.zalrevio.module.weather.WeatherPageSupport;
import com.zalrevio.module.weather.fifteendays.FifteenDaysDetailActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.DeepLinkHandler;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.widget.activity.WidgetStyleActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import weatherserver.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The router as the app's start sets it up. One test only: ARouter is initialised once per process
 * and keeps the Application of the first test.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void pointAtServer() {
        WeatherServer.start();
    }

    /**
     * /service/main is the main service, which switches the main screen's tab. A
     * partner app's deep link opens its page through the router, and the page gets the configured
     * button back to that app; a click goes back and removes it. A link into the route group
     * "ar" opens its page with the extras typed as the group's table declares them. A link that
     * starts the app on its first run (no city yet) is handed on through the city picker, and the
     * main screen opens its page.
     */
    @Test
    public void mainServiceAndDeepLinks() {
        PrivacyStateManager.agree();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("weather2345://" + app.getPackageName() + "/ar/activity/starry"));
        Robolectric.buildActivity(CoveryActivity.class, link.setClass(app, CoveryActivity.class)).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WeatherPageSupport.waitUntil(() -> clickText(picker.getWindow().getDecorView(), "北京"));
        Robolectric.buildActivity(NewMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(StarryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertTrue(ARouter.getInstance().build("/service/main").navigation() instanceof MainServiceImpl);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        MainServiceProxy.changeMainFrag(NewMainActivity.TAB_FISH);
        ShadowLooper.idleMainLooper();
        Fragment fish = main.getSupportFragmentManager().findFragmentByTag("fish");
        assertTrue(fish != null && fish.isVisible());

        AppConfigManager.getInstance().getAppConfig().setBackBtnCfgList(Collections.singletonList(new Gson().fromJson(
                "{\"urlKey\":\"from=partner\",\"backDeeplink\":\"partner://home\",\"backContent\":\"返回合作方\"}",
                ActiveBackConfig.class)));
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://" + app.getPackageName()
                + "/arWidget/activity/widgetAddGuide?from=partner")));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetStyleActivity.class.getName(), page.getComponent().getClassName());

        WidgetStyleActivity guide = Robolectric.buildActivity(WidgetStyleActivity.class, page).setup().get();
        DeeplinkBackView back = findBackView(guide.findViewById(android.R.id.content));
        assertNotNull(back);
        back.performClick();
        assertEquals("partner://home", shadowOf(app).getNextStartedActivity().getData().toString());
        assertNull(findBackView(guide.findViewById(android.R.id.content)));

        assertTrue(WeatherRouter.openDeepLink(DeepLinkHandler.buildAppLink(
                "/ar/activity/fifteenDaysDetail?date=20261217&scrollPosition=3")));
        page = shadowOf(app).getNextStartedActivity();
        assertEquals(FifteenDaysDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("20261217", page.getStringExtra("date"));
        assertEquals(3, page.getIntExtra("scrollPosition", 0));

        // cityList: the city list opens, and half a second later the tab the link names.
        assertTrue(DeepLinkHandler.dispatchDeepLink("app://" + app.getPackageName() + "/ar/special/cityList?targetTab=9"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ChangeCityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Fragment lifeService = main.getSupportFragmentManager().findFragmentByTag("lifeService");
        assertTrue(lifeService != null && lifeService.isVisible());
    }

    /** Clicks the row holding the text, once the page shows it. */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static DeeplinkBackView findBackView(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof DeeplinkBackView) {
                return (DeeplinkBackView) content.getChildAt(i);
            }
        }
        return null;
    }
}
