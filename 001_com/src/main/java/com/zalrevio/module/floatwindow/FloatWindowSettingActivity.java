package com.zalrevio.module.floatwindow;

import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galdetix.renbenia.check.PermissionRequestUtils;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.BrandUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityFloatWindowSettingBinding;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;
import com.zalrevio.module.floatwindow.view.FloatWindowMiuiHintDialog;
import com.zalrevio.utils.overlays.OverlaysUtils;

/**
 * Float window settings: the switch, and the permissions it needs. Turning it on without the
 * overlay permission opens the system page for it instead; on MIUI the user is shown where to
 * allow pop-ups from the background.
 */
@Route(path = "/ar/activity/floatWindowSetting")
public class FloatWindowSettingActivity extends BaseActivity<ActivityFloatWindowSettingBinding> {

    @Override
    protected ActivityFloatWindowSettingBinding inflateBinding() {
        return ActivityFloatWindowSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_float_window_setting;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setStatusBarView(binding.statusBarView).setDarkMode(false).apply();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.sbFloatWindow.setOnCheckedChangeListener(this::onSwitchChanged);
        binding.rlOverlayPermission.setOnClickListener(v -> OverlaysUtils.openOverlaySetting());
        binding.rlBackgroundPermission.setOnClickListener(v -> showBackgroundHint());
        binding.rlBackgroundPermission.setVisibility(BrandUtil.isMiui() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStates();
    }

    /**
     * Permissions granted or withdrawn in the system pages show on return.
     */
    private void refreshStates() {
        boolean overlay = OverlaysUtils.canDrawOverlays(this);
        binding.sbFloatWindow.setCheckedImmediatelyNoEvent(overlay && FloatWindowConfig.isServiceRunning());
        binding.tvOverlayStatus.setText(overlay ? "已开启" : "去开启");
        binding.tvBackgroundStatus.setText(FloatWindowConfig.isBackgroundEnabled() ? "已开启" : "去开启");
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !OverlaysUtils.canDrawOverlays(this)) {
            binding.sbFloatWindow.setCheckedNoEvent(false);
            OverlaysUtils.openOverlaySetting();
            return;
        }
        FloatWindowConfig.setServiceRunning(isChecked);
        if (isChecked && !FloatWindowConfig.isPermissionGranted() && !FloatWindowConfig.isBackgroundEnabled()) {
            showBackgroundHint();
        }
    }

    /**
     * Shows where to allow background pop-ups; once read, the app's permission page opens and the
     * user is taken at their word.
     */
    private void showBackgroundHint() {
        if (!OverlaysUtils.canDrawOverlays(this)) {
            OverlaysUtils.openOverlaySetting();
            return;
        }
        FloatWindowMiuiHintDialog dialog = new FloatWindowMiuiHintDialog(this);
        dialog.setConfirmClickListener(() -> {
            FloatWindowConfig.setBackgroundEnabled(true);
            PermissionRequestUtils.requestPermission(this, 0);
            refreshStates();
        });
        dialog.show();
    }

    @Override
    protected void performDataRequest() {
    }
}
