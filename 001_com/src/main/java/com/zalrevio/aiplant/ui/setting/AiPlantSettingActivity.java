/*
 * Hosts the plant settings fragment, passes it the plant id from the intent (-1 when the extra is
 * absent), and lets the fragment intercept a back press.
 */
package com.zalrevio.aiplant.ui.setting;

import com.melvinex.core.framework.BaseFragment;
import com.zalrevio.aiplant.ui.base.AiPlantBaseContainerActivity;

/**
 * The plant's settings (extra "plantId"). Leaving with unsaved changes asks first.
 */
public class AiPlantSettingActivity extends AiPlantBaseContainerActivity {

    public static final String EXTRA_PLANT_ID = "plantId";

    @Override
    protected BaseFragment createFragment() {
        return AiPlantSettingFragment.newInstance(getIntent().getIntExtra(EXTRA_PLANT_ID, -1));
    }

    @Override
    protected String getPageTitle() {
        return "植物设置";
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it has taken over the back press, for instance to ask
        // about unsaved changes. Only otherwise does the activity go back.
        if (contentFragment instanceof AiPlantSettingFragment
                && ((AiPlantSettingFragment) contentFragment).confirmLeaveIfDirty()) {
            return;
        }
        super.onBackPressed();
    }
}
