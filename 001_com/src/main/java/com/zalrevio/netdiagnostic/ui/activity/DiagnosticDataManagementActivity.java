/*
 * Screen for managing locally stored diagnosis results: it lists them, shows details, copies one
 * as JSON, deletes one after confirmation, clears all after confirmation, and submits unreported
 * results for upload. Every repository call is asynchronous; each callback moves its UI work onto
 * the main thread with runOnUiThread. Every successful change (delete, clear, upload) ends by
 * reloading the whole list instead of editing the adapter in place. loadDiagnosticData relies on
 * the repository and adapter that onViewInitialized assigns, so those must be set before the base
 * class asks for data.
 */
package com.zalrevio.netdiagnostic.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.ProcessUtils;
import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.netdiagnostic.R;
import com.zalrevio.netdiagnostic.databinding.NdActivityDiagnosticDataManagementBinding;
import com.zalrevio.netdiagnostic.db.DiagnosticResultRepository;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.service.DiagnosticReportService;
import com.zalrevio.netdiagnostic.ui.adapter.DiagnosticDataAdapter;
import com.zalrevio.netdiagnostic.ui.dialog.ConfirmDialog;
import com.zalrevio.netdiagnostic.ui.dialog.DiagnosticDetailDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断数据管理Activity
 *
 * <p>统一管理网络诊断数据的查看、删除等功能</p>
 * <p>提供清空数据和提交上报功能</p>
 *
 */
public class DiagnosticDataManagementActivity extends BaseActivity<NdActivityDiagnosticDataManagementBinding> {

    private static final String LOG_TAG = "ND_DiagnosticDataManagementActivity";

    /**
     * Starts with an empty list and is refilled only through setData after each load.
     */
    private DiagnosticDataAdapter adapter;
    private DiagnosticResultRepository repository;

    private DiagnosticReportService reportService;

    /**
     * Bound to the main looper so the delayed work after an upload can touch views directly.
     */
    private Handler handler;

    @Override
    protected int provideContentView() {
        return R.layout.nd_activity_diagnostic_data_management;
    }

    @Override
    protected NdActivityDiagnosticDataManagementBinding inflateBinding() {
        return NdActivityDiagnosticDataManagementBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.statusBarView).setStatusBarDarkFont(false).apply();

        // 设置返回按钮
        binding.backButton.setOnClickListener(this::onBackClick);

        // 初始化Repository
        repository = DiagnosticResultRepository.getInstance();

        // 初始化ReportService
        reportService = DiagnosticReportService.getInstance();

        // 初始化Handler
        handler = new Handler(Looper.getMainLooper());

        // The adapter is created here, before any data request, so that load callbacks always have
        // an adapter to call setData on.
        setupRecyclerView();
        bindClickListeners();
    }

    @Override
    protected void performDataRequest() {
        loadDiagnosticData();
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        adapter = new DiagnosticDataAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(new DiagnosticDataAdapter.OnItemClickListener() {
            @Override
            public void onDetailClick(DTODiagnosticResult result) {
                showDetailDialog(result);
            }

            @Override
            public void onCopyClick(DTODiagnosticResult result) {
                copyResultToClipboard(result);
            }

            // Deletion is never immediate; deleteResult runs only from the confirm button of the
            // dialog.
            @Override
            public void onDeleteClick(DTODiagnosticResult result) {
                new ConfirmDialog()
                        .setTitle("提示")
                        .setMessage("确定要删除吗？\n此操作不可恢复！")
                        .setOnConfirmListener(() -> deleteResult(result))
                        .show(getSupportFragmentManager(), "DeleteData");
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * 显示诊断结果详情弹窗
     */
    private void showDetailDialog(DTODiagnosticResult result) {
        Trace.info(LOG_TAG, "显示诊断结果详情: " + result.getDiagnosticId());
        DiagnosticDetailDialog dialog = new DiagnosticDetailDialog();
        dialog.setResult(result);
        dialog.show(getSupportFragmentManager(), "DiagnosticDetailDialog");
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        binding.clearAllButton.setOnClickListener(this::onClearAllClick);
        binding.uploadButton.setOnClickListener(this::onUploadClick);
    }

    /**
     * 返回按钮点击事件
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 清空全部按钮点击事件
     */
    private void onClearAllClick(View view) {
        showClearAllConfirm();
    }

    /**
     * 上传按钮点击事件
     */
    private void onUploadClick(View view) {
        uploadUnreportedData();
    }

    /**
     * 加载诊断数据
     */
    private void loadDiagnosticData() {
        // The empty view is hidden and the spinner shown before the async load; both the result
        // and error paths hide the spinner again.
        binding.emptyView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);

        repository.loadAllResults(new DiagnosticResultRepository.ResultCallback<List<DTODiagnosticResult>>() {
            @Override
            public void onResult(List<DTODiagnosticResult> result) {
                runOnUiThread(() -> {
                    binding.loadingView.setVisibility(View.GONE);
                    // A null list and an empty list are handled the same way; the adapter is also
                    // cleared so rows from an earlier load do not stay on screen.
                    if (result == null || result.isEmpty()) {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        adapter.setData(new ArrayList<>());
                    } else {
                        binding.emptyView.setVisibility(View.GONE);
                        adapter.setData(result);
                        Trace.info(LOG_TAG, "加载诊断数据完成，共 " + result.size() + " 条");
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    binding.loadingView.setVisibility(View.GONE);
                    // On a load error the empty view is shown, but the adapter keeps whatever rows
                    // it held from the previous load.
                    binding.emptyView.setVisibility(View.VISIBLE);
                    Trace.error(LOG_TAG, "加载诊断数据失败", e);
                    ToastUtil.showErrorToast("加载数据失败: " + e.getMessage());
                });
            }
        });
    }

    /**
     * 显示清空全部确认弹窗
     */
    private void showClearAllConfirm() {
        new ConfirmDialog()
                .setTitle("提示")
                .setMessage("确定要清空所有诊断数据吗？\n此操作不可恢复！")
                .setOnConfirmListener(this::clearAllData)
                .show(getSupportFragmentManager(), "ClearAllData");
    }

    /**
     * 清空所有数据
     */
    private void clearAllData() {
        // The callback value is the number of cleared rows, shown in the toast; for example 3
        // gives "已清空 3 条数据", followed by a fresh load that should find the list empty.
        repository.clearAll(new DiagnosticResultRepository.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                runOnUiThread(() -> {
                    ToastUtil.showSuccessToast("已清空 " + result + " 条数据");
                    loadDiagnosticData();
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    Trace.error(LOG_TAG, "清空数据失败", e);
                    ToastUtil.showErrorToast("清空失败: " + e.getMessage());
                });
            }
        });
    }

    /**
     * 上传未上报的数据
     */
    private void uploadUnreportedData() {
        // The button is disabled to block repeat taps while the upload runs; each path turns it
        // back on: no data, a load error, or the end of the one-second delay.
        binding.uploadButton.setEnabled(false);

        repository.loadUnreported(new DiagnosticResultRepository.ResultCallback<List<DTODiagnosticResult>>() {
            @Override
            public void onResult(List<DTODiagnosticResult> unreportedResults) {
                runOnUiThread(() -> {
                    // With nothing unreported, the flow stops here and no report call is made.
                    if (unreportedResults == null || unreportedResults.isEmpty()) {
                        binding.uploadButton.setEnabled(true);
                        ToastUtil.showSuccessToast("没有需要上报的数据");
                        return;
                    }

                    // 提交上报
                    reportService.reportResults(unreportedResults);

                    // 延迟1秒后重置按钮状态并刷新列表
                    handler.postDelayed(() -> {
                        binding.uploadButton.setEnabled(true);
                        // The count is the size of the list loaded before upload, so 5 unreported
                        // items give "已提交上报 5 条数据" whatever the report outcome.
                        ToastUtil.showSuccessToast(
                                "已提交上报 " + unreportedResults.size() + " 条数据");
                        loadDiagnosticData();
                    }, 1000);
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    binding.uploadButton.setEnabled(true);
                    Trace.error(LOG_TAG, "获取未上报数据失败", e);
                    ToastUtil.showErrorToast("获取数据失败: " + e.getMessage());
                });
            }
        });
    }

    /**
     * 删除单条诊断结果
     */
    private void deleteResult(DTODiagnosticResult result) {
        // Rows are removed by diagnostic id; when the repository reports false, only an error
        // toast is shown and the list is not reloaded.
        repository.deleteResult(result.getDiagnosticId(), new DiagnosticResultRepository.ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                runOnUiThread(() -> {
                    if (success) {
                        ToastUtil.showSuccessToast("删除成功");
                        loadDiagnosticData();
                    } else {
                        ToastUtil.showErrorToast("删除失败");
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    Trace.error(LOG_TAG, "删除诊断结果失败", e);
                    ToastUtil.showErrorToast("删除失败: " + e.getMessage());
                });
            }
        });
    }

    /**
     * 复制数据到剪贴板
     */
    private void copyResultToClipboard(DTODiagnosticResult result) {
        // Serialization and the clipboard write share one try block, so a failure in either gives
        // an error toast instead of an uncaught exception.
        try {
            String json = JsonUtils.toJson(result);
            ProcessUtils.copyToClipboard(this, json);
            ToastUtil.showSuccessToast("已复制到剪贴板");
        } catch (Exception e) {
            Trace.error(LOG_TAG, "复制到剪贴板失败", e);
            ToastUtil.showErrorToast("复制失败: " + e.getMessage());
        }
    }
}
