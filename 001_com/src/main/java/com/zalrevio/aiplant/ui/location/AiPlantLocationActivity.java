/*
 * Hosts the location-picking fragment inside the shared container activity, paints the container
 * white and hands it to the status bar builder as its title bar. The picked location returns to
 * the caller under the extra keys declared here.
 */
package com.zalrevio.aiplant.ui.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.melvinex.core.framework.BaseFragment;
import com.zalrevio.aiplant.databinding.ActivityAiPlantContainerBinding;
import com.zalrevio.aiplant.ui.base.AiPlantBaseContainerActivity;

public class AiPlantLocationActivity extends AiPlantBaseContainerActivity {

    /**
     * Keys of the result Intent filled by AiPlantLocationFragment.setResultAndFinish: id, type and
     * origin are ints, while name and geo are Strings.
     */
    public static final String EXTRA_AREA_ID = "extraAreaId";
    public static final String EXTRA_AREA_TYPE = "extraAreaType";
    public static final String EXTRA_AREA_NAME = "extraAreaName";
    public static final String EXTRA_AREA_GEO = "extraAreaGeo";
    public static final String EXTRA_AREA_ORIGIN = "extraAreaOrigin";

    public static Intent createIntent(Context context) {
        return new Intent(context, AiPlantLocationActivity.class);
    }

    @Override
    protected BaseFragment createFragment() {
        return AiPlantLocationFragment.newInstance();
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        binding.flContainer.setBackgroundColor(Color.WHITE);
        mStatusBarBuilder.setTitleBar(binding.flContainer).apply();
    }

    @Override
    protected String getPageTitle() {
        return "确认养护地点";
    }
}
