/*
 * Lets a tester switch four map-related providers: location, input hints, map and commute. Each
 * row click saves a forced choice under that row's own PrefsHelper key. It then refreshes that
 * row's label by asking LocateConfig again, using AppConfigManager's current config.
 * performDataRequest fills all four labels the same way when the screen opens, and opening and
 * closing run with no transition animation.
 */
package com.zalrevio.module.assist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityMapAssistBinding;
import com.zalrevio.midware.config.AppConfigManager;
import com.talrelin.locate.model.LocateConfig;

public class MapAssistActivity extends BaseActivity<ActivityMapAssistBinding> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate so the screen opens without animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder//
                .setStatusBarView(binding.statusBarView)//
                .setDarkMode(false)//
                .apply();

        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.layoutLocate.setOnClickListener(this::onLocateProviderClick);
        binding.layoutInputHint.setOnClickListener(this::onInputHintClick);
        binding.layoutMap.setOnClickListener(this::onMapProviderClick);
        binding.layoutCommute.setOnClickListener(this::onCommuteProviderClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected ActivityMapAssistBinding inflateBinding() {
        return ActivityMapAssistBinding.inflate(getLayoutInflater());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void performDataRequest() {
        updateLocateProviderText();
        updateInputHintText();
        updateMapProviderText();
        updateCommuteProviderText();
    }

    private void onLocateProviderClick(View view) {
        toggleLocateProvider();
    }

    private void onInputHintClick(View view) {
        toggleInputHintProvider();
    }

    private void onMapProviderClick(View view) {
        toggleMapProvider();
    }

    private void onCommuteProviderClick(View view) {
        toggleCommuteProvider();
    }

    /**
     * Saves 2 when isInputProviderGd currently reports true and 1 otherwise. The label changes
     * only if LocateConfig reads this key.
     */
    public void toggleInputHintProvider() {
        PrefsHelper.getInstance().saveInt("map_provider_input_hint_force", isInputProviderGd() ? 2 : 1);
        updateInputHintText();
    }

    /**
     * Same pattern for the commute key; its label says the change takes effect after a restart.
     */
    public void toggleCommuteProvider() {
        PrefsHelper.getInstance().saveInt("map_provider_commute_force", isCommuteProviderGd() ? 2 : 1);
        updateCommuteProviderText();
    }

    /**
     * Same pattern for the location key.
     */
    public void toggleLocateProvider() {
        PrefsHelper.getInstance().saveInt("map_provider_locate_force", isLocateProviderGd() ? 2 : 1);
        updateLocateProviderText();
    }

    /**
     * Same pattern for the map key.
     */
    public void toggleMapProvider() {
        PrefsHelper.getInstance().saveInt("map_provider_map_force", isMapProviderGd() ? 2 : 1);
        updateMapProviderText();
    }

    /**
     * Each check reads LocateConfig through AppConfigManager on every call rather than from a
     * stored flag, so label updates show whatever LocateConfig reports right after the save.
     */
    private boolean isCommuteProviderGd() {
        return LocateConfig.isGdCommuteProvider(AppConfigManager.getInstance().getAppConfig().getLocateConfig());
    }

    private boolean isInputProviderGd() {
        return LocateConfig.isGdInputProvider(AppConfigManager.getInstance().getAppConfig().getLocateConfig());
    }

    private boolean isMapProviderGd() {
        return LocateConfig.isGdMapProvider(AppConfigManager.getInstance().getAppConfig().getLocateConfig());
    }

    private boolean isLocateProviderGd() {
        return LocateConfig.isGdLocateProvider(AppConfigManager.getInstance().getAppConfig().getLocateConfig());
    }

    /**
     * Each label shows one of two fixed strings, picked by the matching check.
     */
    private void updateMapProviderText() {
        binding.tvMap.setText(isMapProviderGd() ? "高德地图" : "腾讯地图");
    }

    private void updateCommuteProviderText() {
        binding.tvCommute.setText(isCommuteProviderGd() ? "通勤：高德（重启生效）" : "通勤：腾讯（重启生效）");
    }

    private void updateInputHintText() {
        binding.tvInputHint.setText(isInputProviderGd() ? "高德输入提示" : "腾讯输入提示");
    }

    private void updateLocateProviderText() {
        binding.tvLocate.setText(isLocateProviderGd() ? "高德定位" : "腾讯定位");
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_map_assist;
    }
}
