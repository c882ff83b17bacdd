/*
 * Robolectric tests of the plant settings, location and scene pages, each run against a fresh
 * AiPlantTestSupport. Plants are created either through the support or directly through
 * AiPlantRepository. The effect of each page is then checked from the outside, by reading the
 * repository's plant list or the activity's result and next intent. The scene test needs the
 * create-flow draft reset and filled before the page is built, because the page starts in create
 * mode only from that draft.
 */
package com.zalrevio.aiplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.JsonUtil;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecogInfo;
import com.zalrevio.aiplant.api.model.DTOPlant;
import com.zalrevio.aiplant.flow.PlantCreateFlow;
import com.zalrevio.aiplant.source.remote.AiPlantRepository;
import com.zalrevio.aiplant.ui.home.AiPlantHomeActivity;
import com.zalrevio.aiplant.ui.location.AiPlantLocationActivity;
import com.zalrevio.aiplant.ui.scene.AiPlantSceneActivity;
import com.zalrevio.aiplant.ui.setting.AiPlantSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings page renames and saves a plant; the location page returns the area the
 * user's plants are kept in; the scene page picks a scene, and in the create flow makes the
 * archive and hands its plant to the home.
 */
@RunWith(RobolectricTestRunner.class)
public class AiPlantArchivePagesTest {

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
     * Fetches the whole plant list, blocking on the first emission, and scans it by id. It returns
     * null if the id is absent. Because it is called inside waitUntil conditions, every poll
     * fetches the list again.
     */
    private static DTOPlant listed(int plantId) {
        for (DTOPlant plant : new AiPlantRepository().fetchPlantList().blockingFirst().getDto().getPlantList()) {
            if (plant.getPlantId() == plantId) {
                return plant;
            }
        }
        return null;
    }

    @Test
    public void settingsRenameAndSave() throws Exception {
        // createPlant returns an int array, and its first element is used as the plant id.
        int plantId = support.createPlant(21, "月季", "阳台")[0];
        AiPlantSettingActivity activity = Robolectric.buildActivity(AiPlantSettingActivity.class,
                new Intent().putExtra("plantId", plantId)).setup().get();
        TextView nickname = activity.findViewById(R.id.tv_nickname);
        AiPlantTestSupport.waitUntil(() -> "月季".contentEquals(nickname.getText()));
        assertEquals("阳台", ((TextView) activity.findViewById(R.id.tv_scene)).getText().toString());

        activity.findViewById(R.id.item_nickname).performClick();
        // The first fragment is taken to be the settings fragment. The rename dialog is shown on
        // that fragment's child manager, so a lookup on the activity's manager would not find it.
        Fragment settings = activity.getSupportFragmentManager().getFragments().get(0);
        AiPlantTestSupport.waitUntil(() -> settings.getChildFragmentManager().findFragmentByTag("AiPlantRenameDialog") != null);
        DialogFragment rename = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("AiPlantRenameDialog");
        ((EditText) rename.getDialog().findViewById(R.id.et_nickname)).setText("小红");
        rename.getDialog().findViewById(R.id.tv_confirm).performClick();
        // The test waits until the fetched list shows the new nickname, so the rename has been
        // saved before submit is pressed.
        AiPlantTestSupport.waitUntil(() -> {
            DTOPlant plant = listed(plantId);
            return plant != null && "小红".equals(plant.getNickname());
        });

        activity.findViewById(R.id.btn_submit).performClick();
        AiPlantTestSupport.waitUntil(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // A default of 0 means the assertion also fails when the extra is missing entirely.
        assertEquals(1, shadow.getResultIntent().getIntExtra("extraResultAction", 0));
    }

    @Test
    public void locationReturnsTheUsualArea() throws Exception {
        // The archive is created directly through the repository with an area id and an aoi name,
        // so the location page has a used area to offer.
        DTOAiPlantCreateArchiveRequest request = new DTOAiPlantCreateArchiveRequest();
        request.setImage(support.upload(support.photo(31, true)));
        request.setPlantName("薄荷");
        request.setLocation("室外");
        request.setAreaId(60027);
        request.setAreaType(2);
        request.setAoiName("滨江花园");
        new AiPlantRepository().createArchive(request).blockingFirst();

        AiPlantLocationActivity activity = Robolectric.buildActivity(AiPlantLocationActivity.class).setup().get();
        TextView usual = activity.findViewById(R.id.tv_location_frequently_used);
        AiPlantTestSupport.waitUntil(() -> usual.getText().length() > 0);
        usual.performClick();
        // The page finishes within the click itself, so no wait is needed before reading the
        // result.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // Only a positive id is required; the test does not check that it equals 60027.
        assertTrue(result.getIntExtra("extraAreaId", 0) > 0);
        assertEquals(usual.getText().toString(), result.getStringExtra("extraAreaName"));
    }

    @Test
    public void scenePicksAndCreatesTheArchive() throws Exception {
        // 花园 is passed as the current scene, yet the first row yields 室内. The result therefore
        // comes from the tapped row, not from the scene that was passed in.
        AiPlantSceneActivity picker = Robolectric.buildActivity(AiPlantSceneActivity.class,
                AiPlantSceneActivity.createIntent(support.app, "花园")).setup().get();
        RecyclerView scenes = picker.findViewById(R.id.rv_scenes);
        scenes.getChildAt(0).performClick();
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals("室内", shadowOf(picker).getResultIntent().getStringExtra("extraSceneName"));

        // Clearing the shared draft keeps earlier state out of this run. The page is then built
        // without an intent, which puts it in create mode, shown by the 完成建档 label.
        PlantCreateFlow.reset();
        PlantCreateFlow.getDraft().setUploadedUrl(support.upload(support.photo(41, true)));
        PlantCreateFlow.getDraft().saveRecogInfo(
                JsonUtil.fromJson("{\"plantName\":\"番茄\"}", DTOAiPlantRecogInfo.class));
        AiPlantSceneActivity create = Robolectric.buildActivity(AiPlantSceneActivity.class).setup().get();
        AiPlantTestSupport.waitUntil(() -> create.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals("完成建档", ((TextView) create.findViewById(R.id.tv_confirm)).getText().toString());
        create.findViewById(R.id.btn_confirm).performClick();
        AiPlantTestSupport.waitUntil(create::isFinishing);
        // The home page is started with the new archive's plant id, and listed confirms that the
        // plant now exists.
        Intent home = shadowOf(create).getNextStartedActivity();
        assertEquals(AiPlantHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(listed(home.getIntExtra("plantId", 0)) != null);
    }
}
