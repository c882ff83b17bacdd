/*
 * Screen with two logging switches and taps that show the log file locations. performDataRequest
 * shows the log summary and sets each switch from Trace's current state before attaching its
 * listener. Switching on always enables the matching Trace flag, while switching off in a debug
 * build is refused with a toast and the switch is put back on. Opening and closing both run with
 * no transition animation.
 */
package com.zalrevio.module.assist;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.LogFileHelper;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityLogSettingBinding;

public class LogSettingActivity extends BaseActivity<ActivityLogSettingBinding> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the enter animation is cleared.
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
        // Tapping either path row shows that path in a toast.
        binding.tvLogFilePath.setOnClickListener(view -> ToastUtil.showToast(LogFileHelper.getInstance().getLogFilePath()));
        binding.tvLogDirPath.setOnClickListener(view -> ToastUtil.showToast(LogFileHelper.getInstance().getLogDirPath()));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected ActivityLogSettingBinding inflateBinding() {
        return ActivityLogSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void performDataRequest() {
        binding.tvLogInfo.setText(LogFileHelper.getInstance().getLogSummary());

        // The switch is set before its listener is attached, so the initial state does not call
        // back into Trace.
        binding.switchLogOutput.setCheckedNoEvent(Trace.isLogEnabled());
        binding.switchLogOutput.setOnCheckedChangeListener(this::onTraceOutputChecked);

        binding.switchLogFile.setCheckedNoEvent(Trace.isOutputEnabled());
        binding.switchLogFile.setOnCheckedChangeListener(this::onTraceLogChecked);
    }

    /**
     * Handler for switchLogOutput, tied to Trace.setLogEnabled. Debug builds keep log output on:
     * the toast says it cannot be turned off and the switch is set back on.
     */
    private void onTraceOutputChecked(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            Trace.setLogEnabled(true);
        } else {
            if (AppContextHolder.getInstance().isDebugBuild()) {
                ToastUtil.showToast("开发包和测试包日志输出默认开启，无法关闭");
                binding.switchLogOutput.setCheckedNoEvent(true);
            } else {
                Trace.setLogEnabled(false);
            }
        }
    }

    /**
     * Handler for switchLogFile, tied to Trace.setOutputEnabled, which its toast describes as
     * writing logs to a file. The debug-build rule is the same as for the other switch.
     */
    private void onTraceLogChecked(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            Trace.setOutputEnabled(true);
        } else {
            if (AppContextHolder.getInstance().isDebugBuild()) {
                ToastUtil.showToast("开发包和测试包日志写入文档默认开启，无法关闭");
                binding.switchLogFile.setCheckedNoEvent(true);
            } else {
                Trace.setOutputEnabled(false);
            }
        }
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_log_setting;
    }
}
