package com.zalrevio.module.weather.commute;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.module.weather.commute.detail.CommuteDetailActivity;
import com.zalrevio.module.weather.commute.model.DTOCommuteSettings;
import com.zalrevio.module.weather.commute.setting.CommuteInitialSetupActivity;
import com.zalrevio.module.weather.commute.viewmodel.CommuteSettingsViewModel;

/**
 * Route /ar/activity/commute/entry (home banner, widget commute skin, push): loads the user's
 * commute settings and opens the detail of the journeyType when both places and both directions
 * are set, else the first setup with what is already known. Shows nothing itself.
 */
public class CommuteEntryActivity extends FragmentActivity {

    public static final String KEY_JOURNEY_TYPE = "journeyType";

    private int journeyType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        journeyType = getIntent() == null ? 0 : getIntent().getIntExtra(KEY_JOURNEY_TYPE, 0);
        CommuteSettingsViewModel viewModel = CommuteSettingsViewModel.obtain(this);
        if (viewModel == null) {
            finish();
            return;
        }
        viewModel.getErrorLiveData().observe(this, this::onLoadError);
        viewModel.getSettingsLiveData().observe(this, this::onSettingsLoaded);
        viewModel.loadConfigIfNeeded();
    }

    private void onLoadError(String message) {
        ToastUtil.show(TextUtils.isEmpty(message) ? "网络异常，请稍后再试" : message);
    }

    private void onSettingsLoaded(DTOCommuteSettings settings) {
        if (isFinishing()) {
            return;
        }
        // A failed load posts null after its error: nothing is known, so nothing is opened.
        if (settings != null) {
            if (settings.isConfiguredForEntry()) {
                startActivity(CommuteDetailActivity.newIntent(this, journeyType));
            } else {
                startActivity(CommuteInitialSetupActivity.createIntentFromSettings(this, settings));
            }
        }
        finish();
    }
}
