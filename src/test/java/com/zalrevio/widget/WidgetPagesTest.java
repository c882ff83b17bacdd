/*
 * Robolectric tests of the main-process widget pages and helpers: the add guide list, the
 * universal skin gallery, the guide card and its preview, the 4x2 settings page, the config
 * handover to the widget process and the lunar day texts. Tests that need the app build their own
 * WidgetTestSupport with an empty process suffix, add a city where a page draws weather, start the
 * activity through Robolectric, and poll with waitUntil or idle for work done off the main thread.
 * tapStyle and useInGallery tap an item's action, shownText finds visible text by exact content,
 * and box gives window rectangles for the layout checks. tearDown resets the support after each
 * test.
 */
package com.zalrevio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrevio.widget.activity.Widget4X2ClockAlertActivity;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.storage.cache.ObjectCache;
import com.melvinex.core.utils.JsonUtil;
import com.zalrevio.module.settings.widget.UniversalWidgetStyleActivity;
import com.zalrevio.widget.activity.WidgetSettingAlertActivity;
import com.zalrevio.widget.activity.WidgetStyleActivity;
import com.zalrevio.widget.bean.DTOUniversalWidgetConfig;
import com.zalrevio.widget.calendar.DateTextFormatter;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.universal.card.WidgetGuideCardController;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;
import com.zalrevio.widget.universal.widget4x2.view.Universal4x2WidgetPreviewView;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideHelper;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * The main-process pages and helpers of the widgets: the add guide lists every widget of the
 * platform and opens its settings, the skin gallery shows the skins' previews and applies a skin to
 * the placed widget (or, with
 * none placed, asks the launcher to pin one, or sends the user to add it by hand), the guide
 * card shows until the universal widget is placed (the tabs hear of it), the widget config comes
 * from the server and reaches the widget process, the 4x2 widget's settings page shows its own
 * buttons and saves its draft,
 * and the lunar date of the date rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetPagesTest {

    @After
    public void tearDown() {
        // The config service, the store and the cache used here are reached statically, so they
        // are reset after each test.
        WidgetTestSupport.reset();
    }

    /**
     * Uses the style's index in WidgetHelper.getWidgetStyles as the adapter position, clicks that
     * row's button and returns the started intent after checking that it carries the style as
     * WIDGET_STYLE.
     */
    private Intent tapStyle(WidgetStyleActivity activity, String style) {
        RecyclerView list = activity.findViewById(R.id.rcv_widget_skin);
        int position = WidgetHelper.getWidgetStyles().indexOf(style);
        list.scrollToPosition(position);
        // Idling lets the RecyclerView lay out the row it scrolled to; until then
        // findViewHolderForAdapterPosition returns null for a row not yet bound.
        WidgetTestSupport.idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_widget_style_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(style, next.getStringExtra("WIDGET_STYLE"));
        return next;
    }

    @Test
    public void addGuideListsTheWidgetsOfThePlatformAndOpensTheirSettings() {
        // Built only for its setup; the instance itself is not used.
        new WidgetTestSupport("");
        WidgetStyleActivity activity = Robolectric.buildActivity(WidgetStyleActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_widget_skin);
        // The list has one row per style that WidgetHelper reports.
        assertEquals(WidgetHelper.getWidgetStyles().size(), list.getAdapter().getItemCount());
        // Widget4x3 opens the general settings alert, while the 4x2 clock style has its own
        // settings page.
        assertEquals(WidgetSettingAlertActivity.class.getName(), tapStyle(activity, "Widget4x3").getComponent().getClassName());
        assertEquals(Widget4X2ClockAlertActivity.class.getName(), tapStyle(activity, "Widget4x2Clock").getComponent().getClassName());
    }

    /**
     * Opens the skin gallery as the route /ar/activity/universalWidgetStyle starts it, finds the skin
     * by the title in its name and taps its action.
     */
    private UniversalWidgetStyleActivity useInGallery(WidgetTestSupport support, int styleId) {
        UniversalWidgetStyleActivity activity = Robolectric.buildActivity(UniversalWidgetStyleActivity.class,
                new Intent(support.app, UniversalWidgetStyleActivity.class)).setup().get();
        String title = UniversalWidgetConfigService.getTitle(activity, styleId);
        // The title comes from the config service, and the gallery shows its items only after
        // loading, so the shown title is polled for.
        WidgetTestSupport.waitUntil(() -> shownText(activity.getWindow().getDecorView(), title) != null);
        View item = shownText(activity.getWindow().getDecorView(), title);
        // The skin's title stands in the item's name, its description under it.
        assertEquals(R.id.tv_style_name, item.getId());
        // Walks up from the name until an ancestor holds the action view, so the test does not
        // depend on how deep the name sits in the item.
        while (item.findViewById(R.id.tv_style_action) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.tv_style_action).performClick();
        return activity;
    }

    @Test
    public void galleryAppliesTheChosenSkinToThePlacedWidget() {
        WidgetTestSupport support = new WidgetTestSupport("");
        support.addDefaultCity("杭州");
        // With a widget placed, choosing HOURLY must change the stored style and show the switched
        // toast.
        support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        int hourly = Universal4x2WidgetSkinRegistry.Skin.HOURLY.getStyleId();
        UniversalWidgetStyleActivity activity = useInGallery(support, hourly);
        WidgetTestSupport.waitUntil(() -> Universal4x2WidgetStore.getInstance().getSettings().getStyleId() == hourly);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.universal_widget_style_switched)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryShowsTheSkinPreviews() throws InterruptedException {
        WidgetTestSupport support = new WidgetTestSupport("");
        support.addDefaultCity("杭州");
        UniversalWidgetStyleActivity activity = Robolectric.buildActivity(UniversalWidgetStyleActivity.class,
                new Intent(support.app, UniversalWidgetStyleActivity.class)).setup().get();
        View page = activity.getWindow().getDecorView();
        // The previews are built off the main thread; the page's clock stands still meanwhile.
        for (int i = 0; i < 100 && page.findViewById(R.id.tv_widget42_clock_city_name) == null; i++) {
            // Sleeps in real time because the previews are built on other threads, then idles the
            // main looper to deliver their result; it gives up after 100 rounds, about ten
            // seconds.
            Thread.sleep(100);
            WidgetTestSupport.idle();
        }
        // No preview shows the failure text, and the clock preview names the default city.
        assertEquals(null, shownText(page, activity.getString(R.string.universal_widget_preview_failed)));
        assertEquals("杭州", ((TextView) page.findViewById(R.id.tv_widget42_clock_city_name)).getText().toString());
    }

    @Test
    public void galleryWithoutThePlacedWidgetAsksToPinItOrToAddItByHand() {
        WidgetTestSupport support = new WidgetTestSupport("");
        support.addDefaultCity("杭州");
        // With pinning unsupported and no widget placed, choosing a skin must end in the
        // manual-add toast.
        support.widgets().setRequestPinAppWidgetSupported(false);
        UniversalWidgetStyleActivity activity = useInGallery(support, Universal4x2WidgetSkinRegistry.Skin.HOURLY.getStyleId());
        WidgetTestSupport.waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.universal_widget_style_manual_add)));

        // With pinning supported, choosing COMMUTE stores the skin, and the test waits until
        // exactly one WeatherWidget2 id is placed.
        support.widgets().setRequestPinAppWidgetSupported(true);
        int commute = Universal4x2WidgetSkinRegistry.Skin.COMMUTE.getStyleId();
        useInGallery(support, commute);
        WidgetTestSupport.waitUntil(() -> Universal4x2WidgetStore.getInstance().getSettings().getStyleId() == commute);
        WidgetTestSupport.waitUntil(() -> AppWidgetManager.getInstance(support.app)
                .getAppWidgetIds(new ComponentName(support.app, WeatherWidget2.class)).length == 1);
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the string exactly;
     * contentEquals compares against any CharSequence, so styled text matches too. It returns null
     * when nothing matches, which callers use to poll or to assert absence.
     */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition doubles as the ViewGroup check, so leaf views end the search without
        // a separate branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void guideCardShowsUntilTheUniversalWidgetIsPlacedWhichTheTabsAreTold() {
        WidgetTestSupport support = new WidgetTestSupport("");
        // Fetches the config and waits until a non-default one is present before checking the
        // guide.
        UniversalWidgetConfigService.getInstance().refreshConfig("test");
        WidgetTestSupport.waitUntil(() -> UniversalWidgetConfigService.getInstance().getConfig() != null
                && !UniversalWidgetConfigService.getInstance().getConfig().isDefault());
        assertTrue(Universal4x2WidgetGuideHelper.shouldShowGuide());
        List<Object> changes = new ArrayList<>();
        // Records every UniversalInstancesEvent; placing one widget must produce exactly one.
        EventBus.getInstance().subscribe(this, WidgetMainProcessReceiver.UniversalInstancesEvent.class, changes::add);
        support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        WidgetTestSupport.idle();
        assertFalse(Universal4x2WidgetGuideHelper.shouldShowGuide());
        assertEquals(1, changes.size());
        // Unsubscribes before the process switch, so the test object stays off the bus afterwards.
        EventBus.unregister(this);
        // the widget process reads the config the app fetched
        WidgetTestSupport.setProcessName(support.app.getPackageName() + ":widget");
        assertFalse(UniversalWidgetConfigService.getInstance().getWidgetProcessConfig().isDefault());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideCardPreviewTurnsThroughTheSkinsByItself() {
        WidgetTestSupport support = new WidgetTestSupport("");
        support.addDefaultCity("杭州");
        UniversalWidgetConfigService.getInstance().refreshConfig("test");
        WidgetTestSupport.waitUntil(() -> UniversalWidgetConfigService.getInstance().getConfig() != null
                && !UniversalWidgetConfigService.getInstance().getConfig().isDefault());
        // A bare activity hosts the card, so the only views present are the card's own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        WidgetGuideCardController card = new WidgetGuideCardController();
        card.bind(container, null);
        card.show();
        Universal4x2WidgetPreviewView preview = container.findViewById(R.id.preview_view);
        List<Integer> shown = new ArrayList<>();
        // Each round advances the main looper four seconds and records the shown style.
        // Neighbouring samples must differ, while the first and third may be equal.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            shown.add(preview.getCurrentPreviewSettings().getStyleId());
        }
        assertTrue(shown.toString(), !shown.get(0).equals(shown.get(1)) && !shown.get(1).equals(shown.get(2)));
    }

    @Test
    public void settingsPageSavesTheDraftAndAnswersTheHost() {
        WidgetTestSupport support = new WidgetTestSupport("");
        support.addDefaultCity("杭州");
        int id = support.widgets().createWidget(WeatherWidget2.class, R.layout.view_universal_widget_4x2_default);
        // Gives the widget id provider info naming WeatherWidget2, as a host holds for a placed
        // widget.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(support.app, WeatherWidget2.class);
        support.widgets().putWidgetInfo(id, info);
        // Started the way a host starts a configure page, with ACTION_APPWIDGET_CONFIGURE and the
        // widget id.
        Widget4X2ClockAlertActivity activity = Robolectric.buildActivity(Widget4X2ClockAlertActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        View save = activity.findViewById(R.id.save_button);
        // The test waits for the save button to become enabled before reading or changing the
        // page.
        WidgetTestSupport.waitUntil(save::isEnabled);
        // the page's own buttons and entries only, none of the classic pages' that share its layout
        List<String> texts = WidgetTestSupport.texts(activity.getWindow().getDecorView());
        // Tutorial, troubleshooting, cancel and save must each appear exactly once, and the
        // confirm text "确定" not at all.
        for (String text : new String[]{"添加教程", "异常解决", "取消", "保存"}) {
            assertEquals(texts.toString(), 1, Collections.frequency(texts, text));
        }
        assertFalse(texts.contains("确定"));
        SeekBar alpha = activity.findViewById(R.id.alpha_seek_bar);
        int before = alpha.getProgress();
        // Steps the seek bar away from its lower end: left when above 0, else right, so the
        // progress always changes; from 0 it steps up.
        int key = before > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        alpha.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        // Saving must finish the page with RESULT_OK for the host, and the store must hold the new
        // progress as the alpha.
        save.performClick();
        WidgetTestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(alpha.getProgress() != before);
        assertEquals(alpha.getProgress(), Universal4x2WidgetStore.getInstance().getSettings().getAlpha());
    }

    /**
     * The add guide's bar (back, title, tutorial) sits over its list; in the gallery the
     * group tabs stand side by side, the chosen one over its bar, the saved introduction shows its
     * top image over a strip of screenshots side by side, and a tapped screenshot opens the preview
     * with its close button at the top end and, while the picture loads, the spinner centred on the
     * page the picture fills.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void addGuideAndGalleryLayOutTheirBarTabsAndIntroduction() {
        WidgetTestSupport support = new WidgetTestSupport("");
        support.addDefaultCity("杭州");
        WidgetStyleActivity guide = Robolectric.buildActivity(WidgetStyleActivity.class).setup().get();
        View bar = guide.findViewById(R.id.root_widget_skin_title);
        // The back icon must lie left of the bar's centre and the tutorial entry right of it, and
        // both lie above the list.
        Rect back = box(guide.findViewById(R.id.iv_widget_skin_back)), title = box(bar);
        Rect tutorial = box(guide.findViewById(R.id.tv_widget_skin_how_to_add)), list = box(guide.findViewById(R.id.rcv_widget_skin));
        assertTrue(back + " " + title + " " + tutorial + " " + list, back.width() > 0 && back.right < title.centerX()
                && tutorial.left > title.centerX() && tutorial.bottom <= list.top && title.bottom <= list.top);

        String images = support.serverUrl + "static/";
        // Seeds the cached display config with an introduction whose images come from the test
        // server; its serverTime is twice the current milliseconds, far later than now.
        ObjectCache.put("universal_widget_display_config_v1", JsonUtil.fromJson("{\"serverTime\":" + System.currentTimeMillis() * 2
                + ",\"introduction\":{\"topImage\":\"" + images + "map/rain_0.png\",\"screenshots\":[{\"image\":\""
                + images + "bg/1_0.png\"},{\"image\":\"" + images + "bg/2_0.png\"}]}}", DTOUniversalWidgetConfig.class));
        UniversalWidgetStyleActivity gallery = Robolectric.buildActivity(UniversalWidgetStyleActivity.class,
                new Intent(support.app, UniversalWidgetStyleActivity.class)).setup().get();
        ViewGroup media = gallery.findViewById(R.id.ll_media);
        // Waits for both screenshots, with the second shown, before measuring.
        WidgetTestSupport.waitUntil(() -> media.getChildCount() == 2 && media.getChildAt(1).isShown());
        Rect top = box(gallery.findViewById(R.id.iv_top_image)), first = box(media.getChildAt(0)), second = box(media.getChildAt(1));
        // The top image must lie above the strip, and the second screenshot right of the first at
        // the same top.
        assertTrue(top + " " + first + " " + second, top.height() > 0 && top.bottom <= first.top
                && second.left >= first.right && second.top == first.top);
        RecyclerView tabs = gallery.findViewById(R.id.group_list);
        Rect chosen = box(tabs.getChildAt(0).findViewById(R.id.tv_group)), next = box(tabs.getChildAt(1));
        Rect indicator = box(tabs.getChildAt(0).findViewById(R.id.view_indicator));
        // Tab 0 is the chosen one: its indicator lies under its text and is centred within one
        // pixel of it, and tab 1 starts at or after its end.
        assertTrue(chosen + " " + indicator + " " + next, indicator.width() > 0 && indicator.top >= chosen.bottom
                && Math.abs(indicator.centerX() - chosen.centerX()) <= 1 && next.left >= chosen.right);

        Glide.with(gallery).pauseRequests(); // the tapped screenshot is still loading
        media.getChildAt(0).performClick();
        View preview = gallery.findViewById(R.id.image_preview);
        RecyclerView pages = gallery.findViewById(R.id.rv_images);
        WidgetTestSupport.waitUntil(() -> preview.isShown() && pages.getChildCount() > 0);
        Rect close = box(gallery.findViewById(R.id.iv_close)), images2 = box(pages), page = box(pages.getChildAt(0));
        // The close button must lie in the right half of the pager and above it.
        assertTrue(close + " " + images2, close.left > images2.centerX() && close.bottom <= images2.top);
        Rect spinner = box(pages.getChildAt(0).findViewById(R.id.pb_loading)), image = box(pages.getChildAt(0).findViewById(R.id.iv_image));
        // The spinner is centred exactly on the page, and the image keeps the page's height and
        // more than four fifths of its width, e.g. over 288 pixels of a 360 pixel page.
        assertTrue(page + " " + spinner + " " + image, spinner.width() > 0 && spinner.centerX() == page.centerX()
                && spinner.centerY() == page.centerY() && image.height() == page.height() && image.width() > page.width() * 4 / 5);
    }

    /**
     * Uses window coordinates rather than parent-relative ones, so views in different parents can
     * be compared.
     */
    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void lunarDateAndFestivals() {
        // The Shanghai zone fixes which calendar day the noon time falls on.
        Calendar springFestival = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        springFestival.set(2024, Calendar.FEBRUARY, 10, 12, 0);
        // This day is the first day of the first lunar month, shown as 正月初一 and named 春节, the
        // spring festival.
        assertEquals("正月初一", DateTextFormatter.getLunarDateText(springFestival));
        assertEquals("春节", DateTextFormatter.getDayText(springFestival));
        springFestival.add(Calendar.DAY_OF_MONTH, -1);
        // The day before is named 除夕, new year's eve.
        assertEquals("除夕", DateTextFormatter.getDayText(springFestival));
        // set with three fields keeps the noon time. The new day has no festival, so its day text
        // is empty, and formatDayText falls back to the lunar date. It lies 24 days after the
        // first, so it reads 正月廿五, the 25th.
        springFestival.set(2024, Calendar.MARCH, 5);
        assertEquals("", DateTextFormatter.getDayText(springFestival));
        assertEquals("正月廿五", DateTextFormatter.formatDayText(springFestival));
    }
}
