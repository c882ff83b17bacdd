/*
 * Every test gets a fresh MemberTestSupport in setUp and closes it in tearDown. Pages are opened
 * through support.open, which sends the support's 西湖 city as the "area" extra, or are built by
 * hand when a test needs a different extra. Because the page data arrives asynchronously, each
 * test first polls with waitUntil until a marker text is on screen. It then checks the page's
 * text, joined in view order with "|", or its laid-out geometry and colors.
 */
package com.zalrevio.module.member;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.aiplant.AiPlantTestSupport;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.floatwindow.CommonFloatWindowDialogActivity;
import com.zalrevio.module.member.compare.activity.WeatherCompareActivity;
import com.zalrevio.module.member.fish.activity.FishingIndexActivity;
import com.zalrevio.module.member.influenza.InfluenzaActivity;
import com.zalrevio.module.member.starry.StarryActivity;
import com.zalrevio.module.weather.WeatherPageSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fishing, flu, starry-sky and compare pages, opened with the city their routes carry,
 * show what the weather server answers for it (compare: the opened city, then the other added
 * ones); the fishing index stays locked for a non-member. The float window prompt shows the
 * default city's weather and opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesTest {

    /**
     * Rebuilt for each test, so routes, the server fixture and the city list never carry over
     * between tests.
     */
    private MemberTestSupport support;

    @Before
    public void setUp() {
        // The constructor registers the route table and initialises ARouter; pages opened before
        // this would find no routes.
        support = new MemberTestSupport();
    }

    @After
    public void tearDown() {
        // close also empties AreaModel's city list and closes the user-area database, so cities
        // added here do not show up in later test classes.
        support.close();
    }

    @Test
    public void fishingIndexShowsTheDayAndLocksItForANonMember() {
        // Nothing here calls MemberTestSupport.setMember, so the page opens for a non-member.
        FishingIndexActivity page = support.open(FishingIndexActivity.class);
        // Polls until the hourly section is drawn, meaning the server's answer has been rendered;
        // checks made earlier would see an empty page.
        AiPlantTestSupport.waitUntil(() -> MemberTestSupport.texts(page).contains("逐小时钓鱼指数"));
        String shown = MemberTestSupport.texts(page);
        // The joined text begins with the city's full name from the "area" extra, followed by the
        // first day tab.
        assertTrue(shown, shown.startsWith("浙江 杭州 西湖|今天|"));
        assertTrue(shown, shown.contains("海港潮汐"));
        // findViewById returns the first match in depth-first order, so this is the first tab in
        // the strip, which is today's.
        TextView today = page.findViewById(R.id.magic_indicator).findViewById(R.id.tv_tab_title);
        assertTrue("the day strip can be seen", today.getHeight() > 0);
        // A luminance below 0.5 means dark text, which reads on the light pill behind it.
        assertTrue("today's tab reads on its light pill", Color.luminance(today.getCurrentTextColor()) < 0.5f);
        int strip = ((ColorDrawable) page.findViewById(R.id.magic_indicator).getBackground()).getColor();
        // #ECF4FF has a luminance of about 0.90, so the strip must be below roughly 0.80. A strip
        // colour of 0.85 would fail this check.
        assertTrue("the pill (#ECF4FF at its top) stands out on the strip", Color.luminance(0xFFECF4FF) - Color.luminance(strip) > 0.1f);
        // Either INVISIBLE or GONE passes; the check only rules out a visible error block.
        assertTrue("no error block over the data", page.findViewById(R.id.error_container).getVisibility() != View.VISIBLE);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide != null && guide.isShowing());
        assertTrue(AiPlantTestSupport.joined(guide.getWindow().getDecorView()).contains("会员专属功能"));
    }

    /** The member guide sheet the fishing page shows keeps its title, text and button off the screen's edges. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFishingMemberGuideInsetsItsContent() {
        // Only the sheet's placement matters here, so the test waits for the same marker and then
        // reads the guide dialog.
        FishingIndexActivity page = support.open(FishingIndexActivity.class);
        AiPlantTestSupport.waitUntil(() -> MemberTestSupport.texts(page).contains("逐小时钓鱼指数"));
        Dialog guide = ShadowDialog.getLatestDialog();
        Rect sheet = WeatherPageSupport.box(guide.findViewById(R.id.container));
        // The xhdpi qualifier fixes the density at 2 px per dp, so a 16dp inset is 32 px.
        int inset = 16 * 2; // 16dp on xhdpi
        // Only the left, right and top edges are checked; a child may reach the sheet's bottom.
        for (int id : new int[]{R.id.title_view, R.id.content_text, R.id.primary_button}) {
            Rect box = WeatherPageSupport.box(guide.findViewById(id));
            assertTrue(box + " in " + sheet, box.left >= sheet.left + inset && box.right <= sheet.right - inset && box.top >= sheet.top + inset);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void fishingHoursFillTheCardWithEachLevelOnOneLine() {
        // Native graphics mode measures real text, so getLineCount reports actual wrapping rather
        // than a fixed stub value.
        FishingIndexActivity page = support.open(FishingIndexActivity.class);
        AiPlantTestSupport.waitUntil(() -> MemberTestSupport.texts(page).contains("逐小时钓鱼指数"));
        View card = page.findViewById(R.id.hour_card);
        RecyclerView hours = page.findViewById(R.id.rv_hours);
        // The list must take exactly the card's inner width. A 700 px card with 20 px padding on
        // each side needs a 660 px list.
        assertEquals(card.getWidth() - card.getPaddingLeft() - card.getPaddingRight(), hours.getWidth());
        // getChildCount counts only the hour views the RecyclerView has laid out, so hours
        // scrolled off screen are not checked.
        for (int i = 0; i < hours.getChildCount(); i++) {
            TextView level = hours.getChildAt(i).findViewById(R.id.tv_hour_score);
            assertEquals(level.getText().toString(), 1, level.getLineCount());
        }
    }

    @Test
    public void fluAndStarryShowTheCitysAnswer() {
        // Opened with the same "area" extra, so the title starts with the city's full name.
        InfluenzaActivity flu = support.open(InfluenzaActivity.class);
        AiPlantTestSupport.waitUntil(() -> MemberTestSupport.texts(flu).contains("本周流感"));
        assertTrue(MemberTestSupport.texts(flu).startsWith("浙江 杭州 西湖 流感指数|"));

        // A second page in the same test shares the server fixture and city from setUp.
        StarryActivity starry = support.open(StarryActivity.class);
        AiPlantTestSupport.waitUntil(() -> MemberTestSupport.texts(starry).contains("观星指南"));
        String sky = MemberTestSupport.texts(starry);
        assertTrue(sky, sky.contains("光污染等级") && sky.contains("黑夜时间"));
    }

    /** The week's figures span the card as its header does, the right column ending at its padding. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void fluWeekGridSpansTheCard() {
        InfluenzaActivity flu = support.open(InfluenzaActivity.class);
        AiPlantTestSupport.waitUntil(() -> MemberTestSupport.texts(flu).contains("本周流感"));
        // The grid is looked up inside the week card, so its children's right edges are measured
        // in the card's coordinates.
        View card = flu.findViewById(R.id.week_view);
        ViewGroup grid = card.findViewById(R.id.rv_week_info);
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // The grid needs exactly four cells, and the last must end within 24dp of the card's right
        // edge. At density 2, a 680 px card needs the last cell's right edge at 632 px or beyond.
        assertTrue(last.getRight() + " of " + card.getWidth(), grid.getChildCount() == 4
                && last.getRight() >= card.getWidth() - 24 * flu.getResources().getDisplayMetrics().density);
    }

    /** The guide tiles are their cards, whose white labels read on the art under them (contrast 4.5 or more). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void starryGuideLabelsReadOnTheirCards() {
        StarryActivity starry = support.open(StarryActivity.class);
        AiPlantTestSupport.waitUntil(() -> MemberTestSupport.texts(starry).contains("观星指南"));
        ViewGroup guide = starry.findViewById(R.id.rv_guide);
        // Exactly four guide tiles are expected once the data is shown.
        assertEquals(4, guide.getChildCount());
        for (int i = 0; i < guide.getChildCount(); i++) {
            View card = guide.getChildAt(i).findViewById(R.id.ll_guide_item);
            // The item root and its card must be the same height; any extra height would show as a
            // gap above the card.
            assertEquals("no empty space above the card", guide.getChildAt(i).getHeight(), card.getHeight());
            // The card background must be a BitmapDrawable, or the cast throws and the test fails.
            Bitmap art = ((BitmapDrawable) card.getBackground()).getBitmap();
            TextView title = card.findViewById(R.id.tv_guide_title);
            // Only the centre pixel of the art is sampled. calculateContrast rejects a translucent
            // background, so the art must be opaque at that point.
            double contrast = ColorUtils.calculateContrast(title.getCurrentTextColor(), art.getPixel(art.getWidth() / 2, art.getHeight() / 2));
            assertTrue(title.getText() + ": " + contrast, contrast >= 4.5);
        }
    }

    /** The two-column guide grid spans the page to its right padding. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void starryGuideGridSpansThePage() {
        StarryActivity starry = support.open(StarryActivity.class);
        AiPlantTestSupport.waitUntil(() -> MemberTestSupport.texts(starry).contains("观星指南"));
        ViewGroup guide = starry.findViewById(R.id.rv_guide);
        // The grid must be as wide as its parent, with no side margins.
        assertEquals(((View) guide.getParent()).getWidth(), guide.getWidth());
        // Child 1 is the right column of the first row. For a 720 px grid with 16 px right padding
        // at density 2, its right edge must be at least 680 px.
        assertTrue(guide.getChildAt(1).getRight() + " of " + guide.getWidth(),
                guide.getChildAt(1).getRight() >= guide.getWidth() - guide.getPaddingRight() - 12 * starry.getResources().getDisplayMetrics().density);
    }

    @Test
    public void compareListsTheOpenedCityThenTheOtherAddedOnes() {
        // addCity saves the first search result, so 西湖 is stored before 外滩.
        DBMenuArea westLake = support.addCity("西湖");
        DBMenuArea bund = support.addCity("外滩");
        // Reloads the stored cities into AreaModel; without this step, the compare page would see
        // neither added city.
        AreaModel.getInstance().refreshAreas(support.app);
        // The page is opened on 外滩, the city added second, so the expected order differs from the
        // order the cities were added.
        WeatherCompareActivity compare = Robolectric.buildActivity(WeatherCompareActivity.class,
                new Intent(support.app, WeatherCompareActivity.class).putExtra("area", bund)).setup().get();
        AiPlantTestSupport.waitUntil(() -> MemberTestSupport.texts(compare).contains("湿度"));
        String shown = MemberTestSupport.texts(compare);
        int first = shown.indexOf(bund.getDisplayedFullAreaName());
        int second = shown.indexOf(westLake.getDisplayedFullAreaName());
        // first > 0 also rules out -1 (not found). Since second must exceed first, a missing 西湖
        // (-1) fails too.
        assertTrue(shown, shown.contains("今日天气对比|") && first > 0 && second > first);
    }

    @Test
    public void floatWindowPromptShowsTheDefaultCitysWeatherAndOpensTheApp() {
        DBMenuArea home = support.addCity("西湖");
        // addCity already saved the city without the default flag, so it is saved again after
        // setting the flag.
        home.setDefault(true);
        UserAreaRepository.getInstance().newOrUpdate(home);
        CommonFloatWindowDialogActivity prompt = Robolectric.buildActivity(CommonFloatWindowDialogActivity.class).setup().get();
        // The card stays hidden until the default city's weather arrives, so the test polls its
        // visibility.
        AiPlantTestSupport.waitUntil(() -> prompt.findViewById(R.id.card_layout).getVisibility() == View.VISIBLE);
        String card = MemberTestSupport.texts(prompt);
        // matches needs the whole text to fit: one of the four headlines, then "|", and the text
        // must end with a degree sign.
        assertTrue(card, card.matches("(今天有雨|明天升温|明天降温|今日天气)\\|.*°"));
        prompt.findViewById(R.id.card_layout).performClick();
        Intent launch = shadowOf(prompt).getNextStartedActivity();
        // The click must start the launch intent the package manager gives for this app, compared
        // by component.
        assertEquals(support.app.getPackageManager().getLaunchIntentForPackage(support.app.getPackageName()).getComponent(),
                launch.getComponent());
        // The prompt finishes itself after opening the app.
        assertTrue(prompt.isFinishing());
    }
}
