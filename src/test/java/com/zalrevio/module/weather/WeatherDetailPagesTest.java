package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.aiplant.ui.home.AiPlantHomeActivity;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackActivity;
import com.zalrevio.module.weather.aiplant.AiFlowerAssistantRouteProxyActivity;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.fifteendays.view.constellation.FifteenConstellationView;
import com.zalrevio.module.weather.fortydays.ui.FortyTrendCurveView;
import com.zalrevio.module.weather.fortydays.ui.RainSnowWeatherActivity;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.fortydaysnew.view.FortyCalendarDayView;
import com.zalrevio.module.weather.history.HistoryWeatherActivity;
import com.zalrevio.module.weather.lifeindex.LivingIndexDetailActivity;
import com.zalrevio.module.weather.lifeservice.TabLifeServiceFragment;
import com.zalrevio.module.weather.live.LiveWeatherActivity;
import com.zalrevio.module.member.MemberTestSupport;
import com.zalrevio.module.member.fish.view.TidalTrendCurveView;
import com.zalrevio.module.member.influenza.InfluenzaActivity;
import com.zalrevio.module.member.starry.StarryActivity;
import com.zalrevio.sdkmanager.DeepLinkHandler;
import com.zalrevio.utils.WeatherRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The weather detail pages opened as their callers open them, each showing the default city's
 * weather from the server: 40-day calendar, rain/snow trend, a life index of a date, live
 * conditions, air quality, a past date, the photo feedback page, the AI flower route handing on
 * to the plant home and the life-service tab with its zodiac card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class WeatherDetailPagesTest {

    private static final long DAY = 24L * 3600 * 1000;

    private WeatherPageSupport support;
    private DBMenuArea city;

    @Before
    public void setUp() {
        support = new WeatherPageSupport();
        city = support.addDefaultCity("杭州");
    }

    @After
    public void tearDown() {
        support.close();
    }

    /**
     * Waits until the page shows the text, then returns all it shows.
     */
    private static String screenOnce(Activity activity, String expected) {
        WeatherPageSupport.waitUntil(() -> WeatherPageSupport.screen(activity).contains(expected));
        return WeatherPageSupport.screen(activity);
    }

    /**
     * On a phone-size screen: on the class's tall one the next month can show whole below today's
     * week, and whether the title then follows it depends on the order of the scroll events.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void fortyDayCalendarShowsTodayAndItsWeather() {
        WeatherRouter.openFortyDays();
        Activity activity = support.openStarted();
        screenOnce(activity, "天气日历");
        activity.findViewById(R.id.back_today_button).performClick();
        String month = DateUtil.formatDate(System.currentTimeMillis(), "yyyy年M月");
        WeatherPageSupport.waitUntil(() -> month.equals(((TextView) activity.findViewById(R.id.tv_date)).getText().toString()));
        // The days get the day and night temperatures of the city's forecast.
        WeatherPageSupport.waitUntil(() -> WeatherPageSupport.screen(activity).matches(".*\\|-?\\d+°\\|-?\\d+°\\|.*"));
        assertTrue(WeatherPageSupport.screen(activity).startsWith("杭州市|天气日历|过去趋势|"));
    }

    /**
     * A calendar cell that showed today and is reused for another day without weather shows that
     * day's number.
     */
    @Test
    public void fortyDayCellReusedForADayWithoutWeatherShowsItsNumber() {
        FortyCalendarDayView cell = new FortyCalendarDayView(support.app);
        Calendar today = Calendar.getInstance();
        DTOCalendarWeather todayWeather = new DTOCalendarWeather();
        todayWeather.setTimestamp(today.getTimeInMillis());
        cell.setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        cell.setWeatherData(todayWeather);
        assertEquals("今天", ((TextView) cell.findViewById(R.id.tv_day)).getText().toString());

        cell.setDate(2030, 4, 9);
        cell.setWeatherData(null);
        assertEquals("9", ((TextView) cell.findViewById(R.id.tv_day)).getText().toString());
    }

    /**
     * The rain/snow trend curve is drawn before its data arrives and still reports its selection.
     */
    @Test
    public void rainSnowCurveDrawnBeforeItsData() {
        FortyTrendCurveView curve = new FortyTrendCurveView(support.app);
        List<Object> heard = new ArrayList<>();
        curve.setOnSelectDayChangedListener((left, right, x, cursorInfo) -> heard.add(cursorInfo));
        curve.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        curve.layout(0, 0, 1080, 600);
        curve.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
        assertEquals(1, heard.size());
    }

    /**
     * The home's history card asks for the past trend; without a membership the page stays on the
     * calendar and shows the member guide.
     */
    @Test
    public void pastTrendNeedsMembership() {
        WeatherRouter.openFortyDaysHistory(null, true, 1);
        Activity activity = support.openStarted();
        screenOnce(activity, "天气日历");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide != null && guide.isShowing());
        assertTrue(activity.findViewById(R.id.v_calendar).isShown());
    }

    /**
     * A member (set by the test) gets the past trend: the month bar off the edge, and the month's
     * averages side by side, each value over its name, above the pie of its weather.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pastTrendOfAMemberShowsTheMonthsAveragesSideBySide() {
        MemberTestSupport.setMember(true);
        try {
            WeatherRouter.openFortyDaysHistory(null, true, 1);
            Activity activity = support.openStarted();
            View trend = activity.findViewById(R.id.v_history_trend);
            WeatherPageSupport.waitUntil(() -> trend.findViewById(R.id.v_content).isShown());
            View month = trend.findViewById(R.id.tv_month);
            assertTrue(month.getLeft() > 0 && month.getHeight() > 0);
            ViewGroup averages = trend.findViewById(R.id.v_history_trend_avg_root);
            int[][] columns = {{R.id.tv_avg_day_temp, R.id.tv_avg_day_temp_label}, {R.id.tv_avg_night_temp, R.id.tv_avg_night_temp_label},
                    {R.id.tv_avg_rain_days, R.id.tv_avg_rain_days_label}, {R.id.tv_avg_rain_level, R.id.tv_avg_rain_level_label}};
            int right = 0;
            for (int[] column : columns) {
                TextView value = averages.findViewById(column[0]);
                TextView name = averages.findViewById(column[1]);
                Rect valueAt = bounds(averages, value);
                Rect nameAt = bounds(averages, name);
                assertTrue(value.getText() + " " + name.getText(), value.length() > 0 && name.length() > 0 && valueAt.height() > 0
                        && nameAt.top >= valueAt.bottom && Math.min(valueAt.left, nameAt.left) >= right);
                right = Math.max(valueAt.right, nameAt.right);
            }
            Rect pie = bounds(averages, averages.findViewById(R.id.cv_pie));
            assertTrue(pie.height() > 0 && pie.top > bounds(averages, averages.findViewById(R.id.tv_avg_day_temp_label)).bottom);
        } finally {
            MemberTestSupport.setMember(false);
        }
    }

    /** Where the view lies in the group. */
    private static Rect bounds(ViewGroup group, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        group.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    @Test
    public void rainSnowTrend() {
        support.app.startActivity(new Intent(support.app, RainSnowWeatherActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        String screen = screenOnce(support.openStarted(), "未来40天");
        assertTrue(screen, screen.contains("杭州市 雨雪趋势|未来40天"));
    }

    @Test
    public void lifeIndexOfADate() {
        String date = DateUtil.formatDate(System.currentTimeMillis() + DAY);
        LivingIndexDetailActivity.start(false, date, city, "clothes");
        String screen = screenOnce(support.openStarted(), DateUtil.formatDate(System.currentTimeMillis() + DAY, "M月d日"));
        assertTrue(screen, screen.startsWith("穿衣指数|"));
    }

    @Test
    public void liveConditions() {
        LiveWeatherActivity.start(city);
        String screen = screenOnce(support.openStarted(), "体感温度");
        assertTrue(screen, screen.startsWith("杭州市 实况天气|") && screen.contains("湿度") && screen.contains("空气质量"));
    }

    @Test
    public void airQualityOfTheCity() {
        FragmentContainerActivity.start(support.app, AqiDetailFragment.class, null);
        String screen = screenOnce(support.openStarted(), "发布|");
        assertTrue(screen, screen.startsWith("杭州市 空气质量|") && screen.contains("空气质量预报|明天"));
    }

    @Test
    public void weatherOfAPastDate() {
        long day = System.currentTimeMillis() - 3 * DAY;
        support.app.startActivity(new Intent(support.app, HistoryWeatherActivity.class)
                .putExtra("date", DateUtil.formatDate(day)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity activity = support.openStarted();
        String screen = screenOnce(activity, DateUtil.formatDate(day, "yyyy-MM-dd") + "  ");
        assertTrue(screen, screen.startsWith("杭州市 历史天气|"));
        // The month before is asked for by its own button.
        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(day);
        before.set(Calendar.DAY_OF_MONTH, 1);
        before.add(Calendar.MONTH, -1);
        activity.findViewById(R.id.tv_prev_month).performClick();
        screenOnce(activity, DateUtil.formatDate(before.getTimeInMillis(), "yyyy-MM-dd") + "|");
        assertEquals(DateUtil.formatDate(before.getTimeInMillis(), "yyyy年M月"),
                ((TextView) activity.findViewById(R.id.tv_month)).getText().toString());
    }

    /**
     * A blue sky photo is picked, recognized as sunny by the server, and the feedback sent.
     */
    @Test
    public void photoFeedbackSendsARecognizedSkyPhoto() throws Exception {
        AiPhotoFeedbackActivity.start(city, "多云");
        Activity activity = support.openStarted();
        assertTrue(WeatherPageSupport.screen(activity).contains("当前显示天气：多云"));
        activity.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(activity.getCacheDir(), "sky.png");
        BufferedImage sky = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            sky.setRGB(i % 32, i / 32, 0x4A90E2);
        }
        ImageIO.write(sky, "png", photo);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        screenOnce(activity, "识别结果：晴");
        activity.findViewById(R.id.btn_submit).performClick();
        WeatherPageSupport.waitUntil(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void aiFlowerRouteOpensThePlantHome() {
        support.app.startActivity(new Intent(support.app, AiFlowerAssistantRouteProxyActivity.class)
                .putExtra("area", city).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity proxy = support.openStarted();
        Intent next = shadowOf(support.app).getNextStartedActivity();
        assertEquals(AiPlantHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(city, next.getSerializableExtra("area"));
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void lifeServiceTabShowsItsGrid() {
        FragmentContainerActivity.start(support.app, TabLifeServiceFragment.class, null);
        Activity activity = support.openStarted();
        String screen = screenOnce(activity, "今日穿衣");
        assertTrue(screen, screen.startsWith("杭州市|") && screen.contains("|穿衣|雨伞|防晒|流感|钓鱼|观星|") && screen.contains("本周流感"));
        // A service of the grid and the flu card open their pages.
        View starry = WeatherPageSupport.find(activity.getWindow().getDecorView(), "观星");
        ((View) starry.getParent()).performClick();
        assertEquals(StarryActivity.class.getName(), routedPage(activity));
        SystemClock.sleep(1000);
        ((View) activity.findViewById(R.id.influenza_view).getParent()).performClick();
        assertEquals(InfluenzaActivity.class.getName(), routedPage(activity));
    }

    /**
     * On the life tab the clothing card shows its title off the edge over its
     * picture, the flu level lies in the white of its card beside its icon, the starry guide's
     * labels read on their tiles, and the tides card shows its title and the ports side by side,
     * the chosen one marked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void lifeTabCardsShowTheirContentOnTheirCards() {
        RecyclerView list = lifeTab();

        ViewGroup cloth = lifeCard(list, 1);
        Rect title = bounds(cloth, cloth.findViewById(R.id.tv_life_service_title));
        Rect card = bounds(cloth, cloth.findViewById(R.id.ll_life_service_root));
        assertTrue(title.left > card.left && card.contains(title) && card.contains(bounds(cloth, cloth.findViewById(R.id.iv_life_service_img)))
                && bounds(cloth, cloth.findViewById(R.id.iv_life_service_img)).height() > 0);

        ViewGroup flu = lifeCard(list, 2);
        View level = flu.findViewById(R.id.tv_title);
        ViewGroup header = (ViewGroup) level.getParent().getParent();
        assertTrue(header.getBackground() instanceof ColorDrawable && ((ColorDrawable) header.getBackground()).getColor() == 0xFFFFFFFF);
        assertTrue(bounds(flu, level).left >= bounds(flu, flu.findViewById(R.id.iv_icon)).right && bounds(flu, level).left > 0);

        ViewGroup starry = lifeCard(list, 3);
        RecyclerView guide = starry.findViewById(R.id.rcv_list);
        for (int i = 0; i < guide.getChildCount(); i++) {
            View tile = guide.getChildAt(i).findViewById(R.id.ll_guide_item);
            Bitmap art = ((BitmapDrawable) tile.getBackground()).getBitmap();
            TextView label = tile.findViewById(R.id.tv_guide_title);
            assertTrue(label.getText() + "", ColorUtils.calculateContrast(label.getCurrentTextColor(), art.getPixel(art.getWidth() / 2, art.getHeight() / 2)) >= 4.5);
            assertTrue(i < 2 || !Rect.intersects(bounds(guide, tile), bounds(guide, guide.getChildAt(i - 2).findViewById(R.id.ll_guide_item))));
        }

        ViewGroup tides = lifeCard(list, 4);
        TextView tidesTitle = tides.findViewById(R.id.v_title);
        assertTrue(tidesTitle.length() > 0 && bounds(tides, tidesTitle).left > 0 && tides.findViewById(R.id.cv_root).getHeight() > tidesTitle.getHeight());
        RecyclerView ports = tides.findViewById(R.id.rv_ports);
        assertEquals(2, ports.getChildCount());
        assertTrue(ports.getChildAt(1).getLeft() >= ports.getChildAt(0).getRight());
        assertTrue(ports.getChildAt(0).findViewById(R.id.view_indicator).getHeight() > 0);
    }

    /** The zodiac card's heading 今日运势 reads once, on the white of its card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void lifeTabZodiacCardShowsItsHeadingOnceOnAWhiteCard() {
        ViewGroup zodiac = lifeCard(lifeTab(), 6);
        String texts = WeatherPageSupport.texts(zodiac);
        assertEquals(texts, texts.indexOf("今日运势"), texts.lastIndexOf("今日运势"));
        Bitmap shot = Bitmap.createBitmap(zodiac.getWidth(), zodiac.getHeight(), Bitmap.Config.ARGB_8888);
        zodiac.draw(new Canvas(shot));
        Rect heading = bounds(zodiac, zodiac.findViewById(R.id.constellation_view).findViewById(R.id.tv_title));
        assertEquals(0xFFFFFFFF, shot.getPixel(heading.left - 2, heading.centerY()));
    }

    /** The calendar card marks the day's good things 宜 and its bad things 忌. */
    @Test
    public void lifeTabCalendarMarksItsGoodAndBadThings() {
        ViewGroup calendar = lifeCard(lifeTab(), 5);
        String texts = WeatherPageSupport.texts(calendar);
        TextView suit = calendar.findViewById(R.id.tv_suit);
        TextView avoid = calendar.findViewById(R.id.tv_avoid);
        assertTrue(texts, texts.contains("|宜|" + suit.getText() + "|忌|" + avoid.getText() + "|"));
    }

    /** On the life tab the tides card's eight hours a screen stand apart under the curve, the first inside it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void lifeTabTideHoursStandApart() {
        RecyclerView list = lifeTab();
        TidalTrendCurveView curve = FifteenDaysDetailTest.find(lifeCard(list, 4), TidalTrendCurveView.class);
        Paint hour = new Paint();
        hour.setTextSize(TidalTrendCurveView.timeTextSize);
        float width = hour.measureText("00:00");
        assertTrue(curve.getXGap() + " apart for " + width, curve.getXGap() - width >= 2 * list.getResources().getDisplayMetrics().density
                && TidalTrendCurveView.leftBlank >= width / 2);
    }

    /** Tides that come back empty take the drawn curve off the card at once. */
    @Test
    public void lifeTabTideCurveRedrawsForEmptyTides() {
        TidalTrendCurveView curve = FifteenDaysDetailTest.find(lifeCard(lifeTab(), 4), TidalTrendCurveView.class);
        shadowOf(curve).clearWasInvalidated();
        curve.setData(new ArrayList<>());
        assertTrue(shadowOf(curve).wasInvalidated());
    }

    /** The main page's life tab opened by its tab, and its list of cards. */
    private static RecyclerView lifeTab() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        WeatherPageSupport.find(main.getWindow().getDecorView(), main.getString(R.string.main_tab_life_service)).performClick();
        return main.getSupportFragmentManager().getFragments().stream().filter(TabLifeServiceFragment.class::isInstance)
                .findFirst().get().requireView().findViewById(R.id.recycler_view);
    }

    /** The life tab's card of the item type (1 clothing, 2 flu, 3 starry, 4 tides, 5 calendar, 6 zodiac), scrolled into the list. */
    private static ViewGroup lifeCard(RecyclerView list, int type) {
        int[] at = {-1};
        WeatherPageSupport.waitUntil(() -> {
            for (int p = 0; at[0] < 0 && list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                at[0] = list.getAdapter().getItemViewType(p) == type ? p : -1;
            }
            return at[0] >= 0;
        });
        list.scrollToPosition(at[0]);
        WeatherPageSupport.waitUntil(() -> list.getLayoutManager().findViewByPosition(at[0]) != null);
        return (ViewGroup) list.getLayoutManager().findViewByPosition(at[0]);
    }

    /** From the life tab, the zodiac card's picker sets the sign the card shows. */
    @Test
    public void lifeTabZodiacPickerSetsTheSign() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        WeatherPageSupport.find(main.getWindow().getDecorView(), main.getString(R.string.main_tab_life_service)).performClick();
        screenOnce(main, "今日运势");
        FifteenConstellationView card = FifteenDaysDetailTest.find(main.getWindow().getDecorView(), FifteenConstellationView.class);
        TextView name = card.findViewById(R.id.tv_constellation_name);
        String before = name.getText().toString();
        View change = card.findViewById(R.id.iv_constellation_change);
        assertTrue("the change button can be seen", change.getWidth() > 0);
        // The tap guard keeps the last tap's time across the tests of this JVM, whose clocks restart.
        ClickUtil.isFastClick();
        SystemClock.sleep(1000);
        change.performClick();
        WeatherPageSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView signs = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_constellation);
        View other = signs.getChildAt(before.equals("双子座") ? 3 : 2);
        String chosen = ((TextView) other.findViewById(R.id.tv_constellation_name)).getText().toString();
        other.performClick();
        WeatherPageSupport.waitUntil(() -> chosen.contentEquals(name.getText()));
        assertTrue(before + " -> " + chosen, !before.equals(chosen));
    }

    /** The page the app's router opens for the link the app handed out. */
    private String routedPage(Activity activity) {
        String link = shadowOf(support.app).getNextStartedActivity().getDataString();
        assertTrue(link, DeepLinkHandler.isAppDeepLink(link));
        ARouter.getInstance().build(Uri.parse(link)).navigation(activity);
        Intent[] page = new Intent[1];
        WeatherPageSupport.waitUntil(() -> (page[0] = shadowOf(support.app).getNextStartedActivity()) != null);
        return page[0].getComponent().getClassName();
    }
}
