/*
 * Debug screen that first refreshes the config from the server, then runs a diagnosis and appends
 * each step to a text log. The diagnosis runs after the fetch whether it succeeded or not, so a
 * failed fetch falls back to the config already held. Another button opens
 * DiagnosticDataManagementActivity.
 */
package com.zalrevio.netdiagnostic.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.netdiagnostic.R;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;

/**
 * Debug page of the network diagnosis: shows the config, runs a diagnosis step by step with its
 * log, and opens the data screen.
 */
public class DebugNetworkDiagnosticActivity extends BaseActivity {
    private TextView logView;

    @Override
    protected int provideContentView() {
        return R.layout.nd_activity_debug_network_diagnostic;
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onViewInitialized() {
        logView = findViewById(R.id.nd_debug_log);
        findViewById(R.id.nd_debug_back).setOnClickListener(v -> finish());
        findViewById(R.id.nd_debug_start).setOnClickListener(v -> startDiagnosis());
        findViewById(R.id.nd_debug_data).setOnClickListener(v ->
                startActivity(new Intent(this, DiagnosticDataManagementActivity.class)));
        // The config shown on open is the one already held, so it may be the disabled default
        // before any fetch.
        showConfig(NetworkDiagnosticManager.getInstance().getConfig());
    }

    private void showConfig(DTONetworkDiagnosticConfig config) {
        // setText replaces the whole log, so after a successful fetch the earlier lines are
        // cleared and the fresh config heads the log.
        logView.setText("开启：" + config.isEnable() + "\n目标：" + config.getTargetUrls()
                + "\n慢请求：" + config.getSlowRequestMs() + "ms\n");
    }

    private void startDiagnosis() {
        logView.append("拉取配置…\n");
        NetworkDiagnosticConfigService.fetchConfig(new NetworkDiagnosticConfigService.ConfigCallback() {
            @Override
            public void onSuccess(DTONetworkDiagnosticConfig config) {
                // The work is posted to the UI thread because the service does not deliver its
                // callback there itself.
                runOnUiThread(() -> {
                    showConfig(config);
                    diagnose();
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    logView.append("配置拉取失败：" + error + "\n");
                    // The diagnosis still runs, using whatever config NetworkDiagnosticManager
                    // already holds.
                    diagnose();
                });
            }
        });
    }

    private void diagnose() {
        NetworkDiagnosticManager.getInstance().startDiagnosis(new NetworkDiagnosticManager.DiagnosticListener() {
            @Override
            public void onProgressUpdated(@NonNull DTODiagnosticResult result, @NonNull NetworkDiagnosticManager.Step completedStep,
                                          @NonNull NetworkDiagnosticManager.Progress progress) {
                // This arrives on the main thread through the manager's handler and adds a line
                // such as "DNS 完成 2/3".
                logView.append(completedStep + " 完成 " + progress.getCompleted() + "/" + progress.getTotal() + "\n");
            }

            @Override
            public void onCompleted(@NonNull DTODiagnosticResult result) {
                // For a diagnosis, isFailed is true when any target failed, or when no target
                // failed but the network was down.
                logView.append(result.isFailed() ? "诊断完成：存在异常\n" : "诊断完成：正常\n");
            }

            @Override
            public void onError(@NonNull String error) {
                // This is also reached at once from startDiagnosis when diagnosis is disabled or
                // has no targets; here that happens on the UI thread.
                logView.append("诊断失败：" + error + "\n");
            }
        });
    }
}
