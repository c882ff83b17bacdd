package com.zalrevio.module.settings;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityPersonalSettingBinding;

/**
 * Personal settings: whether shaking the phone may open the splash ad. The ad SDK asks
 * isAllowAdShake each time it shows one.
 */
public class PersonalSettingActivity extends BaseActivity<ActivityPersonalSettingBinding> {

    private static final String KEY_AD_SHAKE = "personal_setting_allow_ad_shake";

    /**
     * Allowed until the user turns it off.
     */
    public static boolean isAllowAdShake() {
        return PrefsHelper.getInstance().getBoolean(KEY_AD_SHAKE, true);
    }

    @Override
    protected ActivityPersonalSettingBinding inflateBinding() {
        return ActivityPersonalSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setStatusBarView(binding.statusBarView).setDarkMode(false).apply();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.sbAdShake.setCheckedImmediatelyNoEvent(isAllowAdShake());
        binding.sbAdShake.setOnCheckedChangeListener((buttonView, isChecked) ->
                PrefsHelper.getInstance().saveBoolean(KEY_AD_SHAKE, isChecked));
    }

    @Override
    protected void performDataRequest() {
    }
}
