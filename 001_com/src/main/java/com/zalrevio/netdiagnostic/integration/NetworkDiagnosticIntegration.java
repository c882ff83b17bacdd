/*
 * Holds one lazily created set of network diagnosis hooks: a network state helper, an OkHttp
 * interceptor and an OkHttp event listener factory. Callers must run init before the static
 * getters, which return null until then. It also drives a diagnosis flow: fetch the remote config,
 * then run the diagnosis whether or not the fetch worked, pass the outcome to an optional
 * callback, and on completion trigger a pending-report upload. diagnoseWithLoading wraps that flow
 * with a loading dialog and a result toast on a given activity.
 */
package com.zalrevio.netdiagnostic.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.widget.CannotCancelLoadingDialogToast;
import com.zalrevio.netdiagnostic.interceptor.DiagnosticInterceptor;
import com.zalrevio.netdiagnostic.eventlistener.DiagnosticEventListenerFactory;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;
import com.zalrevio.netdiagnostic.service.DiagnosticReportService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;
import com.zalrevio.netdiagnostic.service.NetworkStateHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * 网络诊断功能集成入口类
 * 提供网络诊断功能的统一访问接口
 *
 */
public class NetworkDiagnosticIntegration {
    
    private static final String LOG_TAG = "ND_NetworkDiagnosticIntegration";
    /**
     * Volatile so the getters, which read without a lock, see the fully built instance once init
     * has published it.
     */
    private static volatile NetworkDiagnosticIntegration instance;
    /**
     * Lets init return without locking once set, and lets the getters tell an initialized state
     * apart from a null instance.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    
    // 网络状态帮助类
    private final NetworkStateHelper networkStateHelper;
    
    // 拦截器相关
    private final DiagnosticEventListenerFactory eventListenerFactory;
    private final DiagnosticInterceptor interceptor;
    
    /**
     * Only init calls this, and at most once, so the interceptor and listener factory created here
     * are the only ones the getters ever hand out.
     */
    private NetworkDiagnosticIntegration() {
        networkStateHelper = NetworkStateHelper.getInstance();
        
        // 初始化拦截器
        eventListenerFactory = new DiagnosticEventListenerFactory();
        interceptor = new DiagnosticInterceptor();
    }
    
    /**
     * 初始化网络诊断集成
     */
    public static void init() {
        if (initialized.get()) {
            return;
        }
        
        // The flag is checked a second time inside the lock because two threads can both pass the
        // unlocked check; only the first to enter builds the instance.
        synchronized (NetworkDiagnosticIntegration.class) {
            if (!initialized.get()) {
                // The instance is assigned before the flag is set, so a reader that sees the flag
                // as true also finds a non-null instance.
                instance = new NetworkDiagnosticIntegration();
                initialized.set(true);
                
                Trace.info(LOG_TAG, "网络诊断集成初始化完成");
            }
        }
    }
    
    /**
     * 先拉取配置后执行诊断
     */
    public static void fetchConfigThenDiagnose(@Nullable final DiagnosticCallback callback) {
        // The fetched config object is not read here; both the success and error branches call
        // runDiagnosis, so a failed fetch never stops the diagnosis.
        NetworkDiagnosticConfigService.fetchConfig(new NetworkDiagnosticConfigService.ConfigCallback() {
            @Override
            public void onSuccess(DTONetworkDiagnosticConfig config) {
                // 配置拉取成功，开始诊断
                runDiagnosis(callback);
            }

            @Override
            public void onError(String error) {
                // 配置拉取失败，仍继续诊断
                runDiagnosis(callback);
            }
        });
    }
    
    /**
     * 检查配置是否允许执行诊断
     */
    public static boolean isDiagnosisEnabled() {
        // 检查配置是否允许
        return NetworkDiagnosticManager.getInstance().getConfig().isEnable();
    }

    /**
     * 执行网络诊断（私有）
     */
    private static void runDiagnosis(@Nullable final DiagnosticCallback callback) {
        // Progress updates are ignored; only the final completion or error reaches the caller's
        // callback.
        Trace.info(LOG_TAG, "开始执行网络诊断");
        
        // 调用 NetworkDiagnosticManager 执行诊断
        NetworkDiagnosticManager.getInstance().startDiagnosis(new NetworkDiagnosticManager.DiagnosticListener() {
            @Override
            public void onProgressUpdated(@NonNull DTODiagnosticResult result, @NonNull NetworkDiagnosticManager.Step completedStep, @NonNull NetworkDiagnosticManager.Progress progress) {
                // 进度更新，不需要处理
            }

            // The caller is told about the result first, then pending reports are uploaded with no
            // completion callback; the report step runs even when the caller passed no callback.
            @Override
            public void onCompleted(@NonNull DTODiagnosticResult result) {
                // 诊断完成，回调结果
                if (callback != null) {
                    callback.onSuccess(result);
                }
                
                // 触发上报
                DiagnosticReportService.getInstance().reportPending(null);
            }
            
            // On failure the error is logged and passed on, but no report upload is started.
            @Override
            public void onError(@NonNull String error) {
                // 诊断出错，记录错误
                Trace.warn(LOG_TAG, "网络诊断失败: " + error);
                
                // 回调错误
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
    
    /**
     * 获取网络状态帮助类
     */
    @Nullable
    public static NetworkStateHelper getNetworkStateHelper() {
        // Returns null until init has run, so callers such as OkHttp client setup must check for
        // null before registering the helper.
        if (instance == null || !initialized.get()) {
            return null;
        }
        return instance.networkStateHelper;
    }
    
    /**
     * 获取诊断拦截器
     */
    @Nullable
    public static Interceptor getInterceptor() {
        // Same null-before-init rule as the helper getter; the same interceptor object is returned
        // on every call.
        if (instance == null || !initialized.get()) {
            return null;
        }
        return instance.interceptor;
    }
    
    /**
     * 获取事件监听器工厂
     */
    @Nullable
    public static EventListener.Factory getEventListenerFactory() {
        if (instance == null || !initialized.get()) {
            return null;
        }
        return instance.eventListenerFactory;
    }
    
    /**
     * 带 Loading 的网络诊断
     * 在 UI 上展示 loading，等待拉取配置完成后执行诊断
     */
    public static void diagnoseWithLoading(@NonNull final FragmentActivity activity) {
        // The dialog may be null; the diagnosis still runs, only without a loading indicator.
        final CannotCancelLoadingDialogToast loadingDialog = 
            ToastUtil.createLoadingDialog("网络诊断中...");
        if (loadingDialog != null) {
            loadingDialog.show(activity.getSupportFragmentManager(), "NetworkDiagnosticLoadingDialog");
        }

        fetchConfigThenDiagnose(new DiagnosticCallback() {
            @Override
            public void onSuccess(@NonNull DTODiagnosticResult result) {
                // 诊断成功，在 UI 线程显示成功提示
                if (!AppContextProvider.isActivityAlive(activity)) {
                    return;
                }
                // runOnUiThread moves the dismiss and the toast onto the main thread, whichever
                // thread delivers the callback; dismissAllowingStateLoss lets the dismiss go
                // through even after the activity has saved its state.
                activity.runOnUiThread(() -> {
                    if (loadingDialog != null) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                    ToastUtil.showSuccessToast("网络诊断成功！");
                });
            }

            @Override
            public void onError(@NonNull String error) {
                // 诊断失败，在 UI 线程显示错误提示
                if (!AppContextProvider.isActivityAlive(activity)) {
                    return;
                }
                // The error text from the diagnosis is appended to the toast, so the user sees the
                // raw message.
                activity.runOnUiThread(() -> {
                    if (loadingDialog != null) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                    ToastUtil.showErrorToast("网络诊断失败：" + error);
                });
            }
        });
    }
    
    /**
     * 诊断回调接口
     */
    public interface DiagnosticCallback {
        /**
         * 诊断成功
         * @param result 诊断结果
         */
        void onSuccess(@NonNull DTODiagnosticResult result);
        
        /**
         * 诊断失败
         * @param error 错误信息
         */
        void onError(@NonNull String error);
    }
}
