/*
 * Hosts the scene fragment and passes it the select-only flag and preselected scene name taken
 * from the launching intent.
 */
package com.zalrevio.aiplant.ui.scene;

import android.content.Context;
import android.content.Intent;

import com.melvinex.core.framework.BaseFragment;
import com.zalrevio.aiplant.ui.base.AiPlantBaseContainerActivity;

public class AiPlantSceneActivity extends AiPlantBaseContainerActivity {

    public static final String EXTRA_SCENE_ID = "extraSceneId";
    public static final String EXTRA_SCENE_NAME = "extraSceneName";
    public static final String EXTRA_SELECT_ONLY = "extraSelectOnly";

    public static Intent createIntent(Context context, String selectedSceneName) {
        Intent intent = new Intent(context, AiPlantSceneActivity.class);
        intent.putExtra(EXTRA_SELECT_ONLY, true);
        // The name is stored under the ID key, which the fragment also uses for the name it
        // returns.
        intent.putExtra(EXTRA_SCENE_ID, selectedSceneName);
        return intent;
    }

    @Override
    protected BaseFragment createFragment() {
        // If the extras are missing this gives false and null, which the fragment treats as
        // archive mode with a default scene.
        return AiPlantSceneFragment.newInstanceWithArgs(
                getIntent().getBooleanExtra(EXTRA_SELECT_ONLY, false),
                getIntent().getStringExtra(EXTRA_SCENE_ID)
        );
    }

    @Override
    protected String getPageTitle() {
        return "确认养护场景";
    }
}
