/*
 * Robolectric tests that drive the AI assistant screen and its voice status bar. Each test gets a
 * fresh AiPlantTestSupport in setUp, which is closed in tearDown, and its app is the context for
 * the router and the started intents. The two assistant tests first store the user's cities
 * through homeWithTwoCities, because the title they check is built from a stored city's full name.
 * The voice-bar test needs no stored data: it builds the bar on its own inside a bare activity.
 */
package com.zalrevio.aiassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.aiassist.view.actionbar.StreamVADState;
import com.zalrevio.aiassist.view.actionbar.StreamVoiceStateView;
import com.zalrevio.aiplant.AiPlantTestSupport;
import com.zalrevio.appstart.RouteTableRegistry;
import com.zalrevio.homepage.adapter.aiassist.HomeAiAssistEntryView;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home card opens the assistant of the selected city, which greets with the city's weather
 * and answers a question card from it, the voice bar going from answering back to ready; the
 * route's extras name another of the user's cities. The voice bar's states and what a tap on it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class AIAssistTest {

    /**
     * Created anew before each test and closed after it, so no test sees another test's fixture.
     */
    private AiPlantTestSupport support;

    @Before
    public void setUp() {
        support = new AiPlantTestSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    /**
     * The user's cities (西湖 the default, 滨江) as the home page holds them, the policy agreed and
     * the router started.
     */
    private void homeWithTwoCities() {
        PrivacyStateManager.agree();
        // The route table is registered before ARouter.init, so the home card's click in the
        // second test can be resolved to AIAssistActivity through the router.
        RouteTableRegistry.register();
        ARouter.init(support.app);
        // aoi id "0": a city, not a point of interest in it
        DBMenuArea area = new DBMenuArea(60031, 2, "西湖", "浙江 杭州 西湖", "0", null, 120.1, 30.2);
        // Only 西湖 is marked default, so an assistant opened without area extras is expected to
        // show 西湖, as the home-card test asserts.
        area.setDefault(true);
        UserAreaRepository.getInstance().newOrUpdate(area);
        // Area 60032 is the non-default city, and it is the one the route-extras test names.
        UserAreaRepository.getInstance().newOrUpdate(new DBMenuArea(60032, 2, "滨江", "浙江 杭州 滨江", "0", null, 120.2, 30.2));
        // The cities are written to the repository first and then reloaded into the home page's
        // model, so the model holds both cities when the assistant reads it.
        AreaModel.getInstance().refreshAreas(support.app);
    }

    @Test
    public void routeExtrasNameTheCityOfTheAssistant() {
        homeWithTwoCities();
        // the extras the route /ar/activity/aiAssist?areaId=60032&areaType=2 carries
        AIAssistActivity activity = Robolectric.buildActivity(AIAssistActivity.class,
                new Intent(support.app, AIAssistActivity.class).putExtra("areaId", "60032").putExtra("areaType", 2))
                .setup().get();
        TextView title = activity.findViewById(R.id.tv_assist_title);
        // The title is filled in after the activity starts, so the test waits for text before
        // comparing it.
        AiPlantTestSupport.waitUntil(() -> title.getText().length() > 0);
        // The title uses the full name stored for area 60032, not the default city's name.
        assertEquals("AI天气助手 · 浙江 杭州 滨江", title.getText().toString());
    }

    @Test
    public void homeCardOpensTheAssistantWhichAnswersAQuestionCardFromTheCitysWeather() {
        homeWithTwoCities();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Robolectric records the started intent on the shadow application instead of launching
        // it, so the next statement builds the assistant from that recorded intent.
        new HomeAiAssistEntryView(home).getChildAt(0).performClick();
        AIAssistActivity activity = Robolectric.buildActivity(AIAssistActivity.class,
                shadowOf(support.app).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        LinearLayout cards = root.findViewById(R.id.ll_assist_cards);
        AiPlantTestSupport.waitUntil(() -> cards.getChildCount() > 0);
        assertEquals("AI天气助手 · 浙江 杭州 西湖", ((TextView) root.findViewById(R.id.tv_assist_title)).getText().toString());
        assertTrue(AiPlantTestSupport.joined(root.findViewById(R.id.ll_assist_chat)).startsWith("你好，我是AI天气助手"));

        // The loop keeps the last card whose text contains 带伞, and it casts every card to
        // TextView. If no card matches, umbrella stays null and the click below throws, which
        // fails the test.
        View umbrella = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i)).getText().toString().contains("带伞")) {
                umbrella = cards.getChildAt(i);
            }
        }
        umbrella.performClick();
        TextView status = root.findViewById(R.id.voice_status_text);
        LinearLayout chatLayout = root.findViewById(R.id.ll_assist_chat);
        // greeting, question, answer
        AiPlantTestSupport.waitUntil(() -> chatLayout.getChildCount() == 3);
        assertEquals("点击打断我", status.getText().toString());
        String answer = ((TextView) chatLayout.getChildAt(2)).getText().toString();
        assertTrue(answer, answer.contains("伞"));
        assertEquals("今天出门要带伞吗？", ((TextView) chatLayout.getChildAt(1)).getText().toString());
        AiPlantTestSupport.waitUntil(() -> "你可以开始说话".contentEquals(status.getText()));
    }

    /**
     * The assertions only fix totals. Three clicks produce one onBlock and one onRetry, so one of
     * the three clicks calls neither listener.
     */
    @Test
    public void voiceBarShowsTheStateAndRoutesTaps() {
        // A plain activity is enough here: the bar is constructed directly, and no cities or
        // router are needed.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StreamVoiceStateView bar = new StreamVoiceStateView(activity);
        AtomicInteger blocks = new AtomicInteger();
        AtomicInteger retries = new AtomicInteger();
        bar.setStreamStatusClickListener(new StreamVoiceStateView.StreamStatusClickListener() {
            @Override
            public void onBlock() {
                blocks.incrementAndGet();
            }

            @Override
            public void onRetry() {
                retries.incrementAndGet();
            }
        });
        TextView status = bar.findViewById(R.id.voice_status_text);
        View layout = bar.findViewById(R.id.voice_state_layout);

        bar.showState(StreamVADState.ASKING);
        assertEquals("我正在听...", status.getText().toString());
        layout.performClick();
        bar.showState(StreamVADState.THINKING);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.voice_block_icon).getVisibility());
        layout.performClick();
        bar.showState(StreamVADState.ERROR);
        assertEquals("点击重新连接", status.getText().toString());
        layout.performClick();
        assertEquals(1, blocks.get());
        assertEquals(1, retries.get());
    }
}
