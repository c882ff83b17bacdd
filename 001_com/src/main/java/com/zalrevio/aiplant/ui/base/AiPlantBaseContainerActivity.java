/*
 * onViewInitialized sets the bar title from getPageTitle, points the back icon at the same path as
 * the system back, creates the fragment once, and places it in fl_container. Both ways of going
 * back pass through onBackPressed, so the fragment always gets the first chance to consume them.
 */
package com.zalrevio.aiplant.ui.base;

import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.databinding.ActivityAiPlantContainerBinding;

/**
 * A plant page that is one fragment under a title bar. Back goes to the fragment first when it
 * wants to handle it.
 */
public abstract class AiPlantBaseContainerActivity extends BaseActivity<ActivityAiPlantContainerBinding> {

    /**
     * Null until onViewInitialized runs; while it is null, back goes straight to the default
     * activity behaviour.
     */
    @Nullable
    protected BaseFragment contentFragment;

    protected abstract BaseFragment createFragment();

    protected abstract String getPageTitle();

    @Override
    protected ActivityAiPlantContainerBinding inflateBinding() {
        return ActivityAiPlantContainerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_ai_plant_container;
    }

    @Override
    protected void onViewInitialized() {
        binding.tvTitle.setText(getPageTitle());
        binding.ivBack.setOnClickListener(this::onBackClick);
        contentFragment = createFragment();
        startFragment(contentFragment, R.id.fl_container);
    }

    @Override
    protected void performDataRequest() {
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only a fragment whose interceptBackPressed returns true gets handleBackPressed, and then
        // the page stays open. Otherwise the activity handles back as usual.
        if (contentFragment != null && contentFragment.interceptBackPressed()) {
            contentFragment.handleBackPressed();
            return;
        }
        super.onBackPressed();
    }
}
