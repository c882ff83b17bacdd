/*
 * Runs AiPlantRecognizingActivity on a generated photo under Robolectric. recognize resets the
 * static create draft, sets the photo's local path in it and builds the activity, which then
 * uploads and recognizes the photo against the configured server. The first test picks the last
 * candidate shown, then checks the next started page and what the draft holds. The second feeds a
 * grey photo and waits for the refusal text.
 */
package com.zalrevio.aiplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrevio.aiplant.flow.PlantCreateFlow;
import com.zalrevio.aiplant.ui.recognize.AiPlantRecognizingActivity;
import com.zalrevio.aiplant.ui.scene.AiPlantSceneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A plant photo is uploaded and recognized; the page names the plant with its candidates, and
 * confirming one goes on to the care scene with the plant in the create draft.
 */
@RunWith(RobolectricTestRunner.class)
public class AiPlantRecognizeTest {

    /**
     * Created per test so the server URL and app context are set before the activity starts.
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
     * seed chooses the photo's pixels, and green chooses leaves or a grey picture.
     */
    private AiPlantRecognizingActivity recognize(int seed, boolean green) throws Exception {
        // The draft is shared static state, so it is reset before this photo's path is put in.
        PlantCreateFlow.reset();
        PlantCreateFlow.getDraft().setLocalPath(support.photo(seed, green).getAbsolutePath());
        ActivityController<AiPlantRecognizingActivity> controller =
                Robolectric.buildActivity(AiPlantRecognizingActivity.class).setup();
        return controller.get();
    }

    @Test
    public void recognizesThePhotoAndConfirmsACandidate() throws Exception {
        AiPlantRecognizingActivity activity = recognize(7, true);
        // "相似度" appears once the recognition result with its candidates is shown.
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(activity.getWindow().getDecorView()).contains("相似度"));
        String screen = AiPlantTestSupport.joined(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("相似度"));

        // Choose the last candidate shown and confirm it.
        android.widget.LinearLayout candidates = activity.findViewById(R.id.ll_candidates);
        android.view.View last = candidates.getChildAt(candidates.getChildCount() - 1);
        // A candidate's text starts with the plant's name, followed by a newline. Only that first
        // line is kept to compare with the draft.
        String chosen = ((android.widget.TextView) last).getText().toString().split("\n")[0];
        last.performClick();
        activity.findViewById(R.id.tv_recognize_confirm).performClick();
        AiPlantTestSupport.waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AiPlantSceneActivity.class.getName(), next.getComponent().getClassName());
        // Confirming puts the chosen candidate's name in the draft.
        assertEquals(chosen, PlantCreateFlow.getDraft().getPlantName());
        // The draft also holds an image from the upload, which the scene page needs.
        assertNotEquals(null, PlantCreateFlow.getDraft().getImage());
    }

    @Test
    public void aPhotoWithoutAPlantIsRefused() throws Exception {
        // With green false, the photo is grey, which the page refuses with "未识别到植物".
        AiPlantRecognizingActivity activity = recognize(3, false);
        AiPlantTestSupport.waitUntil(() -> AiPlantTestSupport.joined(activity.getWindow().getDecorView()).contains("未识别到植物"));
    }
}
