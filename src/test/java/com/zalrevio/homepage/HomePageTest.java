/*
 * Hosts the home tab's MainFrag in a bare FragmentActivity, adds cities through HomeTestSupport,
 * and checks what its pages show against the weather that WeatherServer returned and
 * AreaWeatherRepository stored. Most tests follow one path: add a city, openHome, waitForPage,
 * then look up views with find, card or tap, and read the next started Intent with nextStarted;
 * each tap is expected to start exactly one screen. layout forces a 9000-pixel-tall measure so
 * cards far down the list exist, and the NATIVE graphics tests add real text measuring and drawing
 * for geometry and pixel checks. tearDown closes the host and resets shared state.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.RealTimeWeather;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.adapter.airquality.AirQualityEntryView;
import com.zalrevio.homepage.adapter.aiassist.HomeAiAssistEntryView;
import com.zalrevio.homepage.adapter.fifteendays.FifteenDaysWeaTrendView;
import com.zalrevio.homepage.adapter.fifteendays.FifteenDaysWeaView;
import com.zalrevio.homepage.adapter.forty.FortyWeatherEntryView;
import com.zalrevio.homepage.adapter.historyweather.HistoryWeatherEntryView;
import com.zalrevio.homepage.adapter.hoursweather.HomeHoursWeatherView;
import com.zalrevio.homepage.adapter.liveindex.LiveWeatherIndexView;
import com.zalrevio.homepage.adapter.map.HomeWeatherMapEntryView;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;
import com.zalrevio.homepage.bganim.home.HomeBgLayout;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.homepage.data.weather.WeatherRequestHelper;
import com.zalrevio.homepage.header.AbstractHeaderView;
import com.zalrevio.homepage.header.YbwHeaderView;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.module.weather.commute.CommuteEntryActivity;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.setting.CommuteInitialSetupActivity;
import com.zalrevio.module.weather.commute.setting.CommuteSettingHelper;
import com.zalrevio.module.weather.lifeindex.LifeIndexSlideView;
import com.zalrevio.module.weather.lifeindex.LifeIndexView;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.module.weather.lifeindex.NewLifeIndexView;
import com.zalrevio.sdkmanager.DeepLinkHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import weatherserver.WeatherServer;

/**
 * The home tab: one page per added city, filled from the weather-server stand-in; its cards open
 * the screens they name.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private HomeTestSupport support;
    /**
     * The view the helpers search from: the content frame after openHome, or the slide view in the
     * slide test.
     */
    private View root;
    /**
     * Set only by tests that open a host; it stays null otherwise, which tearDown checks.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        support = new HomeTestSupport();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Ends the host's lifecycle so its fragments and their subscriptions stop before
            // shared state is reset.
            controller.pause().stop().destroy();
        }
        HomeTestSupport.reset();
    }

    /** The home tab's fragment in a plain host (MainScreenTest opens it as the main screen's first tab). */
    private MainFrag openHome() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        MainFrag home = new MainFrag();
        // commitNow runs the add at once, so MainFrag's view is already in the content frame when
        // it is looked up next.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        root = activity.findViewById(android.R.id.content);
        layout();
        return home;
    }

    /** Lays the screen out tall enough for every card to be made. */
    private void layout() {
        // Exact specs of 1080 by 9000, far taller than a phone, so lists that only create rows
        // within their height make every card.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 9000);
    }

    private <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // isShown is true only when the view and all its ancestors are visible and it is attached,
        // so GONE cards and hidden pages are skipped. The walk is depth first in child order, so
        // results come in tree order, which tap and the pager lookup rely on.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private <T extends View> T card(Class<T> type) {
        List<T> found = find(root, type, new ArrayList<>());
        // Exactly one shown view of the type must exist; the class's simple name labels a failure.
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    /** Opens the home page on 北京 and returns the weather that its page shows. */
    private AreaWeatherInfo beijingWeatherOnHome() {
        DBMenuArea beijing = support.addCity("北京");
        openHome();
        waitForPage(beijing);
        return AreaWeatherRepository.getInstance().getWeather(beijing);
    }

    private void waitForPage(DBMenuArea area) {
        // Each poll lays out again, since rows bound after the weather arrives only get views on
        // layout. The page counts as ready when the city's weather is stored and a shown 15-day
        // view exists.
        HomeTestSupport.waitUntil(() -> {
            layout();
            return AreaWeatherRepository.getInstance().getWeather(area) != null
                    && !find(root, FifteenDaysWeaView.class, new ArrayList<>()).isEmpty();
        });
        layout();
    }

    private String nextStarted() {
        // Robolectric records the activities started; each call takes one recorded Intent off that
        // record, so every check consumes exactly one, and null means nothing was started.
        Intent intent = shadowOf(support.app).getNextStartedActivity();
        assertNotNull(intent);
        String fragment = intent.getStringExtra("fragment_container_class");
        // Yields the activity's short class name, plus '/' and the fragment class when the Intent
        // names one in fragment_container_class, so callers check the screen with endsWith.
        return intent.getComponent().getShortClassName() + (fragment == null ? "" : "/" + fragment);
    }

    @Test
    public void cityPageShowsTheServersWeather() {
        AreaWeatherInfo weather = beijingWeatherOnHome();
        // Today's temperature comes as a string. The big number shows its absolute value because
        // the minus sign is a separate view, as the negative-temperature test checks: -8 shows as
        // 8.
        int temp = Integer.parseInt(weather.getSk().getSk_temp());
        assertEquals(String.valueOf(Math.abs(temp)), ((TextView) root.findViewById(R.id.tv_current_weather_temp)).getText().toString());
        assertEquals(weather.getSk_weather().getCondition(), ((TextView) root.findViewById(R.id.tv_current_weather_text)).getText().toString());
        // The air description must be what AqiHelper gives for the served AQI value.
        assertEquals(AqiHelper.getAqiLevelDesc(weather.getAqi().getAqiValue()), ((TextView) root.findViewById(R.id.tv_air_desc)).getText().toString());
        // The bulletin: the 2-hour rain line first when it rains, then the server's lines.
        ViewGroup bulletin = root.findViewById(R.id.bullet_board);
        List<String> lines = new ArrayList<>();
        // The bulletin must hold exactly these lines in this order: the rain description only when
        // precipitation is rain, then every server line.
        if (weather.getPrecipitation().isRain()) {
            lines.add(weather.getPrecipitation().getDescription());
        }
        lines.addAll(weather.getBulletinBoardNew().getList());
        assertEquals(lines.size(), bulletin.getChildCount());
        for (int i = 0; i < lines.size(); i++) {
            assertEquals(lines.get(i), ((TextView) bulletin.getChildAt(i)).getText().toString());
        }
        // The cards under the header, each once.
        card(HomeHoursWeatherView.class);
        card(FortyWeatherEntryView.class);
        card(HistoryWeatherEntryView.class);
        card(LiveWeatherIndexView.class);
        card(AirQualityEntryView.class);
        card(HomeWeatherMapEntryView.class);
        assertEquals(15, weather.getDays15().size());
    }

    /** Taps the view showing that text (or the nearest parent taking taps). */
    private void tap(String text) {
        View view = null;
        for (TextView candidate : find(root, TextView.class, new ArrayList<>())) {
            // contentEquals compares characters with whatever CharSequence the view holds; the
            // first shown TextView in tree order wins.
            if (text.contentEquals(candidate.getText())) {
                view = candidate;
                break;
            }
        }
        assertNotNull(text, view);
        // Climbs to the nearest ancestor with a click listener, since rows often take taps on a
        // container around the label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void cardsOpenTheirScreens() {
        DBMenuArea beijing = support.addCity("北京");
        openHome();
        waitForPage(beijing);

        // Each tap is followed by one nextStarted, so a tap that started nothing, or two screens,
        // would shift every later check.
        tap("今天");
        assertTrue(nextStarted().endsWith("TabFifteenDaysFragment"));
        root.findViewById(R.id.ll_air_containers).performClick();
        assertTrue(nextStarted().endsWith("AqiDetailFragment"));
        root.findViewById(R.id.tv_current_weather_temp).performClick();
        assertTrue(nextStarted().endsWith("TabFifteenDaysFragment"));
        card(FortyWeatherEntryView.class).findViewById(R.id.root_forty_entry).performClick();
        assertTrue(nextStarted().endsWith("FortyDaysDetailActivity"));
        card(AirQualityEntryView.class).performClick();
        assertTrue(nextStarted().endsWith("AqiDetailFragment"));
        tap("更多");
        assertTrue(nextStarted().endsWith("TabFifteenDaysFragment"));
        root.findViewById(R.id.ll_history_entrance).performClick();
        assertTrue(nextStarted().endsWith("FortyDaysDetailActivity"));
        card(HomeWeatherMapEntryView.class).findViewById(R.id.jump_view).performClick();
        assertTrue(nextStarted().endsWith("WeatherMapActivity"));
        // The header's map entrance; a picked city's header offers no photo feedback.
        View map = root.findViewById(R.id.iv_map_entrance);
        // A positive width means the entrance was laid out, not merely set visible.
        assertTrue(map.isShown() && map.getWidth() > 0);
        map.performClick();
        assertTrue(nextStarted().endsWith("WeatherMapActivity"));
        // 北京 was added as a picked city, not a located one, so its header hides the feedback
        // entry.
        assertFalse(root.findViewById(R.id.tv_ai_photo_feedback).isShown());
    }

    /** The located city's header offers the AI photo feedback, which opens its page. */
    @Test
    public void locatedCitysHeaderOpensThePhotoFeedback() {
        // searchByName returns an Rx stream, and blockingFirst waits for its first list, whose
        // first result becomes a menu area. Marking it located before adding it is what makes its
        // header show the feedback entry.
        DBMenuArea here = ((DBSearchModel) AreaRepository.getInstance().searchByName("北京").blockingFirst().get(0))
                .convertToMenuItem();
        here.setLocation(true);
        AreaModel.getInstance().addArea(support.app, here);
        openHome();
        waitForPage(here);

        View feedback = root.findViewById(R.id.tv_ai_photo_feedback);
        assertTrue(feedback.isShown() && feedback.getHeight() > 0);
        feedback.performClick();
        assertTrue(nextStarted().endsWith("AiPhotoFeedbackActivity"));
    }

    @Test
    public void pageTakesTheBackgroundOfItsWeather() {
        AreaWeatherInfo weather = beijingWeatherOnHome();
        HomeBgLayout background = root.findViewById(R.id.one_day_home_bg);
        // The background is set asynchronously, so the test waits until one is present.
        HomeTestSupport.waitUntil(() -> background.getCurrentHomeBg() != null);
        DTOHomeBg shown = background.getCurrentHomeBg();
        assertEquals(weather.getSk_weather().getType(), shown.getWeatherType());
        // The URL carries the weather type as /static/bg/<type>_, which ties the image to the
        // current weather.
        assertTrue(shown.getUrl().contains("/static/bg/" + weather.getSk_weather().getType() + "_"));
        // The background fills the page; the mask lies over it and under the list.
        ViewGroup page = (ViewGroup) background.getParent();
        assertEquals(page.getHeight(), background.getBgContainer().getHeight());
        View mask = root.findViewById(R.id.iv_mask_layer);
        HomeTestSupport.waitUntil(mask::isShown);
        // Child order is drawing order, with later children on top: background, then mask, then
        // the ptr_one_day list.
        assertTrue(page.indexOfChild(background) < page.indexOfChild(mask));
        assertTrue(page.indexOfChild(mask) < page.indexOfChild(page.findViewById(R.id.ptr_one_day)));
    }

    @Test
    public void pagerFollowsTheAddedCities() {
        DBMenuArea beijing = support.addCity("北京");
        MainFrag home = openHome();
        waitForPage(beijing);
        // The first shown ViewPager in tree order is taken as the city pager.
        ViewPager pager = find(root, ViewPager.class, new ArrayList<>()).get(0);
        assertEquals(1, pager.getAdapter().getCount());

        DBMenuArea shanghai = support.addCity("上海");
        // Calling onResume directly makes MainFrag read the area list again without cycling the
        // host.
        home.onResume();
        assertEquals(2, pager.getAdapter().getCount());
        // Picks whichever page is not current: 0 gives 1, anything else gives 0.
        int other = AreaModel.getInstance().getPosition() == 0 ? 1 : 0;
        // Jumping without smooth scroll changes the page at once; the model's position must then
        // follow the pager.
        pager.setCurrentItem(other, false);
        layout();
        assertEquals(other, AreaModel.getInstance().getPosition());
        // The page now on screen fetches its city's weather.
        DBMenuArea selected = AreaModel.getInstance().getSelectedArea();
        // Waits for the new page's fetch to be stored before looking for its city name.
        HomeTestSupport.waitUntil(() -> AreaWeatherRepository.getInstance().getWeather(selected) != null);
        assertTrue(find(root, TextView.class, new ArrayList<>()).stream()
                .anyMatch(view -> selected.getAreaName().contentEquals(view.getText())));
        // The title's city entry opens city management.
        tap("城市");
        assertTrue(nextStarted().endsWith("ChangeCityActivity"));
    }

    /** A page whose view is rebuilt from the view it kept still hears of its city's fetches. */
    @Test
    public void rebuiltPageStillHearsItsCitysFetch() {
        DBMenuArea beijing = support.addCity("北京");
        MainFrag home = openHome();
        waitForPage(beijing);
        // The OneDayWeatherFrag page among MainFrag's child fragments.
        Fragment page = home.getChildFragmentManager().getFragments().stream()
                .filter(OneDayWeatherFrag.class::isInstance).findFirst().get();
        // Detach destroys the page's view and attach builds it again, while the fragment itself is
        // kept.
        home.getChildFragmentManager().beginTransaction().detach(page).commitNow();
        home.getChildFragmentManager().beginTransaction().attach(page).commitNow();

        WeatherServer.stop();
        WeatherRequestHelper.requestWeather(beijing);
        // With the server down the fetch fails; the test passes once the network-failure toast
        // shows, which the rebuilt page must raise for its city's failed fetch.
        HomeTestSupport.waitUntil(() -> "网络不稳定，请重新下拉刷新天气".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commuteBannerOpensTheCommuteEntry() {
        DBMenuArea beijing = support.addCity("北京");
        openHome();
        waitForPage(beijing);
        String guide = "设置通勤，出门前提醒天气";
        // The commute banner shows its guide some time after the page does, so the test lays out
        // and searches until the text appears.
        HomeTestSupport.waitUntil(() -> {
            layout();
            return find(root, TextView.class, new ArrayList<>()).stream().anyMatch(view -> guide.contentEquals(view.getText()));
        });

        tap(guide);
        // The banner starts a link Intent; its data string must end in the commute entry path with
        // journeyType=0.
        String link = shadowOf(support.app).getNextStartedActivity().getDataString();
        assertTrue(link, link.endsWith("/ar/activity/commute/entry?journeyType=0"));
        // The link comes back to the app, whose router opens the commute entry for that journey.
        assertTrue(DeepLinkHandler.isAppDeepLink(link));
        // Hands the link to ARouter from the host activity, so the route it names is opened.
        ARouter.getInstance().build(Uri.parse(link)).navigation(controller.get());
        // A one-element array lets the lambda keep the Intent it took, since a lambda can only
        // capture effectively final locals.
        Intent[] entry = new Intent[1];
        HomeTestSupport.waitUntil(() -> (entry[0] = shadowOf(support.app).getNextStartedActivity()) != null);
        assertEquals(CommuteEntryActivity.class.getName(), entry[0].getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than read as 0.
        assertEquals(0, entry[0].getIntExtra("journeyType", -1));
    }

    /** A commute saved in its setup reaches the home banner at once, not at the next weather load. */
    @Test
    public void savedCommuteReachesTheHomeBanner() {
        DBMenuArea beijing = support.addCity("北京");
        openHome();
        waitForPage(beijing);
        HomeTestSupport.waitUntil(() -> shown("设置通勤，出门前提醒天气"));

        DTOCommuteSettings known = new DTOCommuteSettings();
        // Home and work places with coordinates in 北京, turned into the settings' spot form.
        known.setHomePosition(CommuteSettingHelper.toSpot(new DTOCommutePlace("家", "", 39.99, 116.31, "北京", false)));
        known.setJobPosition(CommuteSettingHelper.toSpot(new DTOCommutePlace("公司", "", 39.91, 116.40, "北京", false)));
        // The setup screen opens on those settings; picking walk mode and confirming saves them
        // and finishes it.
        ActivityController<CommuteInitialSetupActivity> setup = Robolectric.buildActivity(CommuteInitialSetupActivity.class,
                CommuteInitialSetupActivity.createIntentFromSettings(support.app, known)).setup();
        setup.get().findViewById(R.id.mode_walk).performClick();
        setup.get().findViewById(R.id.tv_confirm).performClick();
        HomeTestSupport.waitUntil(() -> setup.get().isFinishing());
        setup.pause().stop();
        // Waits for the banner's prompt for a saved commute; no weather request is made here to
        // bring it.
        HomeTestSupport.waitUntil(() -> shown("查看路上的天气和出行建议"));
    }

    private boolean shown(String text) {
        layout();
        return find(root, TextView.class, new ArrayList<>()).stream().anyMatch(view -> text.contentEquals(view.getText()));
    }

    /** The server's config turns on the AI assistant card and the tabbed life index, whose selected tab reads on its pill. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void configuredCardsShowOnTheHomePage() {
        // Asked again until taken: the app's own launch request (sent before the test pointed the
        // app at the stand-in) may still be under way.
        HomeTestSupport.waitUntil(() -> {
            // Polling stops once the home module order from the config lists homeAiAssist.
            AppConfigManager.getInstance().requestAppConfig("launch");
            return AppConfigManager.getInstance().getHomeModuleSort().contains("homeAiAssist");
        });
        DBMenuArea beijing = support.addCity("北京");
        openHome();
        waitForPage(beijing);

        NewLifeIndexView lifeIndex = card(NewLifeIndexView.class);
        List<TextView> texts = find(lifeIndex, TextView.class, new ArrayList<>());
        assertTrue(texts.stream().anyMatch(view -> "出行".contentEquals(view.getText())));
        assertTrue(texts.stream().anyMatch(view -> view.getText().toString().startsWith("穿衣指数 ") && view.getHeight() > 0));
        // The selected tab; get fails if no text is selected.
        TextView tab = texts.stream().filter(View::isSelected).findFirst().get();
        // Draws the tab into a bitmap of its own size to read the pill under its text.
        Bitmap pill = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(pill));
        // Sampled at half the left padding and half the height, left of the text but inside the
        // pill: for a padding of 24 and a height of 60, pixel (12, 30).
        int under = pill.getPixel(tab.getPaddingLeft() / 2, tab.getHeight() / 2);
        // The pill colour is composited over white, so a translucent pill is judged against a
        // white backdrop, and the text must reach a contrast ratio of at least 3.
        assertTrue(ColorUtils.calculateContrast(tab.getCurrentTextColor(), ColorUtils.compositeColors(under, Color.WHITE)) >= 3);
        card(HomeAiAssistEntryView.class);
        tap("AI天气助手");
        assertTrue(nextStarted().endsWith("AIAssistActivity"));
    }

    /** The live index card shows its title row and the indices of its first page, each value over its name (text measured as a device does). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveIndexCardShowsItsIndices() {
        DBMenuArea beijing = support.addCity("北京");
        openHome();
        waitForPage(beijing);

        LiveWeatherIndexView card = card(LiveWeatherIndexView.class);
        Rect title = bounds(card, card.findViewById(R.id.tv_title));
        // The title must have height and must not overlap the see-more link.
        assertTrue(title.height() > 0 && !Rect.intersects(title, bounds(card, card.findViewById(R.id.tv_see_more))));
        View pager = card.findViewById(R.id.live_weather_viewpager);
        List<TextView> texts = find(pager, TextView.class, new ArrayList<>());
        List<DTOLiveWeatherIndex> indices = AreaWeatherRepository.getInstance().getWeather(beijing).getRealTimeWeather().getWeatherIndexList();
        // The first three indices sit on the pager's first page; for each, its value and its name
        // must each appear in some TextView, or get fails.
        for (DTOLiveWeatherIndex index : indices.subList(0, 3)) {
            for (String text : new String[]{index.getValue(), index.getKey()}) {
                TextView view = texts.stream().filter(t -> text.contentEquals(t.getText())).findFirst().get();
                // Each text must be at least one line tall and lie wholly inside the pager's
                // bounds in card coordinates.
                assertTrue(text, view.getHeight() >= view.getLineHeight() && bounds(card, pager).contains(bounds(card, view)));
            }
        }
    }

    /** Where the view lies in the card. */
    private static Rect bounds(ViewGroup card, View view) {
        // Starts from the view's own box at 0, 0 and shifts it into the card's coordinates; the
        // view must be a descendant of the card, or the offset call throws.
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        card.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    /** The 40-day, history and AQI entries show what they fill inside the card one taps, apart and off the page's edge; the map card shows no wordless tab. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void entryCardsShowTheirContentInsideTheCard() {
        DBMenuArea beijing = support.addCity("北京");
        openHome();
        waitForPage(beijing);

        assertInside(card(FortyWeatherEntryView.class).findViewById(R.id.root_forty_entry),
                R.id.forty_entry_view_left_content, R.id.forty_entry_view_right_content);
        assertInside(card(HistoryWeatherEntryView.class).findViewById(R.id.ll_history_entrance), R.id.tv_history_content);
        assertInside(card(AirQualityEntryView.class),
                R.id.iv_air_quality_icon, R.id.tv_air_quality_title_desc, R.id.tv_air_quality_content);
        // Every TextView in the map card must hold text; length counts characters.
        assertTrue(find(card(HomeWeatherMapEntryView.class), TextView.class, new ArrayList<>()).stream().allMatch(view -> view.length() > 0));
    }

    private void assertInside(View tapped, int... ids) {
        List<Rect> placed = new ArrayList<>();
        // Views are found from root, so each id resolves to its first match in the whole page.
        for (int id : ids) {
            View view = root.findViewById(id);
            Rect rect = bounds((ViewGroup) root, view);
            // A TextView must be at least one line tall; any other view at least 1 pixel.
            int height = view instanceof TextView ? ((TextView) view).getLineHeight() : 1;
            // left > 0 keeps the view off the page's left edge, and the tapped view's bounds must
            // contain it.
            assertTrue(view.isShown() && view.getHeight() >= height && rect.left > 0 && bounds((ViewGroup) root, tapped).contains(rect));
            // Each rect is checked against those placed before it, so no two listed views overlap.
            assertTrue(placed.stream().noneMatch(other -> Rect.intersects(other, rect)));
            placed.add(rect);
        }
    }

    /** The life index card shows its title, the day's calendar, the clothing index and the indices inside its white card, apart and off the page's edge. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lifeIndexCardShowsItsContentInsideTheCard() {
        DBMenuArea beijing = support.addCity("北京");
        openHome();
        waitForPage(beijing);

        LifeIndexView card = card(LifeIndexView.class);
        assertInside(card.findViewById(R.id.fl_life_index), R.id.tv_calendar_suit, R.id.tv_cloth_index, R.id.tv_cloth_index_suggest, R.id.grid_line_view);
        assertEquals("生活指数", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Slid indices rebound with a shorter list, as when the city changes, show the new list's first page. */
    @Test
    public void lifeIndexSlidesShowTheNewListAfterARebind() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LifeIndexSlideView slides = new LifeIndexSlideView(controller.get());
        controller.get().setContentView(slides);
        root = slides;
        // Moves to page 2 so the rebind below starts away from the first page.
        slides.bindData(lifeIndexItems("甲", 9), true, "2026-12-18", null, "slideGroupLifeIndex");
        layout();
        ViewPager pager = slides.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        layout();

        // Two items with another prefix, a shorter list than the one just shown.
        slides.bindData(lifeIndexItems("乙", 2), true, "2026-12-18", null, "slideGroupLifeIndex");
        layout();

        assertEquals(0, pager.getCurrentItem());
        List<TextView> texts = find(pager, TextView.class, new ArrayList<>());
        StringBuilder shown = new StringBuilder();
        for (TextView text : texts) {
            shown.append(text.getText()).append('|');
        }
        // Texts are joined with '|', so 乙0| matches the first new item's name exactly, and no 甲
        // may remain anywhere.
        assertTrue(shown.toString(), shown.indexOf("乙0|") >= 0 && shown.indexOf("甲") < 0);
    }

    private static List<DTOLifeIndexItem> lifeIndexItems(String prefix, int count) {
        List<DTOLifeIndexItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Gson builds each item from JSON with the name set to prefix plus index and the level
            // 适宜; prefix 乙 and count 2 give 乙0 and 乙1.
            items.add(new com.google.gson.Gson().fromJson("{\"name\":\"" + prefix + i + "\",\"level\":\"适宜\"}", DTOLifeIndexItem.class));
        }
        return items;
    }

    /** A reading below zero shows the minus on the line of the digits, shadowed as they are so it reads on a light sky. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerShowsTheMinusOfANegativeTemperature() throws ReflectiveOperationException {
        AreaWeatherInfo weather = beijingWeatherOnHome();
        Field temp = RealTimeWeather.class.getDeclaredField("skTemp");
        temp.setAccessible(true);
        // Rewrites the served temperature in place through the private skTemp field, then rebinds
        // the header with it.
        temp.set(weather.getSk(), "-8");
        card(AbstractHeaderView.class).setWeatherInfo(weather);
        layout();

        TextView digits = root.findViewById(R.id.tv_current_weather_temp);
        TextView minus = root.findViewById(R.id.tv_minus_symbol);
        ViewGroup row = (ViewGroup) digits.getParent();
        assertEquals("8", digits.getText().toString());
        assertTrue(minus.isShown() && bounds(row, minus).right <= bounds(row, digits).left);
        // Baselines are compared in the row's coordinates: top plus baseline must be equal for
        // both views.
        assertEquals(bounds(row, digits).top + digits.getBaseline(), bounds(row, minus).top + minus.getBaseline());
        Bitmap drawn = Bitmap.createBitmap(minus.getWidth(), minus.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn over white, so any pixel whose red channel is below 245 shows that the minus drew
        // something darker than the backdrop, as its shadow would.
        drawn.eraseColor(Color.WHITE);
        minus.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> Color.red(pixel) < 245));
    }

    /** A city under a warning shows it in the header, white words on the coloured pill. */
    @Test
    public void headerShowsTheCitysWarning() throws IOException {
        // The city is chosen from the server's answers first, then added like any picked city.
        DBMenuArea city = cityUnderWarning();
        AreaModel.getInstance().addArea(support.app, city);
        openHome();
        waitForPage(city);

        TextView warning = root.findViewById(R.id.tv_warning_desc);
        View pill = root.findViewById(R.id.ll_waring_root_container);
        assertTrue(warning.getText().toString().endsWith("预警"));
        // The description must have height and sit directly in the pill container, and the pill
        // must have a background.
        assertTrue(warning.isShown() && warning.getHeight() > 0 && warning.getParent() == pill);
        assertEquals(Color.WHITE, warning.getCurrentTextColor());
        assertNotNull(pill.getBackground());
    }

    /** The first of these cities whose weather today carries a warning (the stand-in warns of wind from level 5). */
    private static DBMenuArea cityUnderWarning() throws IOException {
        // Cities are tried in this order, and the first whose answer has a typeName key is used.
        for (String name : "北京 上海 广州 深圳 杭州 南京 成都 武汉 西安 重庆 天津 苏州 长沙 郑州 青岛 沈阳 大连 厦门 福州 济南 合肥 昆明 哈尔滨 长春 太原 南昌 贵阳 南宁 兰州 拉萨".split(" ")) {
            DBMenuArea area = ((DBSearchModel) AreaRepository.getInstance().searchByName(name).blockingFirst().get(0)).convertToMenuItem();
            // Asks WeatherServer directly with the area's net id and type; try-with-resources
            // closes each stream after its check.
            try (InputStream in = new URL(WeatherServer.get().getUrl() + "tq-go/oldApi/AreaWeather/weather?area_id="
                    + area.getNetAreaId() + "&area_type=" + area.getAreaType()).openStream()) {
                if (new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"typeName\"")) {
                    return area;
                }
            }
        }
        // No city in the list has a warning in the server's answer.
        throw new AssertionError("no city under a warning today");
    }

    /** A weather without the 40-day trend hides its entry; the same trend coming back shows it again. */
    @Test
    public void fortyEntryShowsAgainWhenItsTrendComesBack() {
        AreaWeatherInfo weather = beijingWeatherOnHome();
        FortyWeatherEntryView entry = card(FortyWeatherEntryView.class);

        // Null trend and points hide the entry; the same view, bound again with the served values,
        // must show.
        entry.bindEntry(weather.getServerTimeMill(), null, null);
        assertEquals(View.GONE, entry.getVisibility());
        entry.bindEntry(weather.getServerTimeMill(), weather.getFortyTrend(), weather.getFortyTrendPoints());
        assertEquals(View.VISIBLE, entry.getVisibility());
    }

    /** A weather without the history entrance hides its entry; the same entrance coming back shows it again. */
    @Test
    public void historyEntryShowsAgainWhenItsEntranceComesBack() {
        AreaWeatherInfo weather = beijingWeatherOnHome();
        HistoryWeatherEntryView entry = card(HistoryWeatherEntryView.class);

        // Null entrances hide the entry; binding the served entrances again must show it.
        entry.bindEntrance(null, null);
        assertEquals(View.GONE, entry.getVisibility());
        entry.bindEntrance(weather.getFortyTrend().getHistoryWeatherEntrance(), weather.getFortyTrend().getHistoryWeatherEntranceNew());
        assertEquals(View.VISIBLE, entry.getVisibility());
    }

    /** A weather without AQI hides the air quality entry; the same AQI coming back shows it again. */
    @Test
    public void airQualityEntryShowsAgainWhenItsAqiComesBack() {
        AreaWeatherInfo weather = beijingWeatherOnHome();
        AirQualityEntryView entry = card(AirQualityEntryView.class);

        // Null AQI hides the entry; binding the served AQI again must show it.
        entry.bindAqi(null);
        assertEquals(View.GONE, entry.getVisibility());
        entry.bindAqi(weather.getAqi());
        assertEquals(View.VISIBLE, entry.getVisibility());
    }

    /** The Ybw header binds a weather whose today has no AQI: today's badge hides, tomorrow's shows. */
    @Test
    public void ybwHeaderHidesTheBadgeOfADayWithoutAqi() throws ReflectiveOperationException {
        AreaWeatherInfo weather = beijingWeatherOnHome();
        Field aqi = OneDayWeather.class.getDeclaredField("aqi");
        aqi.setAccessible(true);
        // Clears the AQI of the first of the 7 days, today's; tomorrow's stays as served.
        aqi.set(weather.getDays7().get(0), "");

        // A header built directly on the host, not attached to the page, and bound to the edited
        // weather.
        YbwHeaderView header = new YbwHeaderView(controller.get());
        header.setWeatherInfo(weather);
        assertEquals(View.GONE, header.findViewById(R.id.tv_header_ybw_today_aqi_desc).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_header_ybw_tomorrow_aqi_desc).getVisibility());
    }

    /** The 15-day trend draws each day's weather over the icon of that weather (one code table: 0 晴, 1 多云, 2 阴, 7 小雨). */
    @Test
    public void daysDrawTheIconOfTheirWeather() {
        DBMenuArea beijing = support.addCity("北京");
        openHome();
        waitForPage(beijing);

        Map<String, Integer> icons = Map.of("晴", R.drawable.a_0, "多云", R.drawable.a_1, "阴", R.drawable.a_2, "小雨", R.drawable.a_7);
        int checked = 0;
        for (TextView text : find(card(FifteenDaysWeaTrendView.class), TextView.class, new ArrayList<>())) {
            ViewGroup parent = (ViewGroup) text.getParent();
            // The view after each text in its parent; only texts followed by an ImageView are
            // treated as a weather name paired with an icon.
            View next = parent.getChildAt(parent.indexOfChild(text) + 1);
            if (next instanceof ImageView) {
                String name = text.getText().toString();
                // The shadow reports which drawable resource the image was made from, and it must
                // be the map's icon for that name.
                assertEquals(name, (int) icons.get(name), shadowOf(((ImageView) next).getDrawable()).getCreatedFromResId());
                checked++;
            }
        }
        // At least 15 pairs, one per day.
        assertTrue(checked >= 15);
    }
}
