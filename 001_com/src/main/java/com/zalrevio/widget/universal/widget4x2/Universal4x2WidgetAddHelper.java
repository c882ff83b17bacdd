/*
 * Runs the add-current-style flow for the 4x2 widget from a preview draft. It first rejects a dead
 * page or invalid draft, a request still in progress, an unaccepted privacy policy, or a style
 * that is unsupported or unavailable. It then loads the current settings off the calling path and
 * picks a Stage. A matching style already placed opens the settings activity. An existing instance
 * or one-key-add support saves the merged settings. Otherwise the style page is shown. The static
 * pendingRequest allows one running request, and the callback receives onRejected for refusals,
 * onStage for outcomes, and onFinished when the Rx chain ends.
 */
package com.zalrevio.widget.universal.widget4x2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppFramework;
import com.melvinex.core.utils.ContextUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.widget.activity.Widget4X2ClockAlertActivity;
import com.zalrevio.widget.remote.WidgetAddManager;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

public final class Universal4x2WidgetAddHelper {

    private static final String TAG = "Universal4x2WidgetAddHelper";
    private static final int TIMEOUT_SECONDS = 45;

    /**
     * Non-null and not disposed means a request is running, which start answers with BUSY.
     */
    private static Disposable pendingRequest;

    private Universal4x2WidgetAddHelper() {
    }

    public static Disposable start(@Nullable Context context,
                                   @Nullable Universal4x2WidgetSettings previewSettings,
                                   @Nullable AddCallback callback) {
        // Each early exit returns an already-disposed Disposable, so callers can dispose the
        // result unconditionally. These exits never call onFinished, and this first one notifies
        // nothing.
        if (!ContextUtils.isActivityAlive(context) || previewSettings == null || !previewSettings.isValid()) {
            Trace.d(TAG, "start：没有可用页面或草稿，停止添加");
            return Disposables.disposed();
        }

        Activity activity = (Activity) context;
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            notifyRejected(callback, RejectReason.BUSY);
            return Disposables.disposed();
        }
        if (!hasAgreedPolicy()) {
            MainServiceProxy.showTouristsGuide(activity);
            notifyRejected(callback, RejectReason.PRIVACY);
            Trace.d(TAG, "start：未同意隐私，进入游客引导");
            return Disposables.disposed();
        }

        final int targetStyleId = previewSettings.getStyleId();
        if (!Universal4x2WidgetSkinRegistry.isSupportedStyle(targetStyleId)) {
            notifyRejected(callback, RejectReason.RENDER_UNSUPPORTED);
            Trace.d(TAG, "start：皮肤未实现，停止操作，样式=" + targetStyleId);
            return Disposables.disposed();
        }
        if (!Universal4x2WidgetSkinRegistry.isAvailable(targetStyleId)) {
            notifyRejected(callback, RejectReason.SKIN_UNAVAILABLE);
            Trace.d(TAG, "start：当前包未开放目标皮肤，样式=" + targetStyleId);
            return Disposables.disposed();
        }

        Universal4x2WidgetSkinRegistry.Skin targetSkin =
                Universal4x2WidgetSkinRegistry.getSkinByStyleId(targetStyleId);
        // The name is empty when the registry has no skin, and this string goes with every stage
        // reported for the request.
        String targetSkinName = targetSkin == null ? "" : activity.getString(targetSkin.getNameResId());

        // STARTED is reported synchronously, before the settings load begins.
        notifyCallback(callback, Stage.STARTED, targetSkinName, null);
        // 数组用于在 doFinally 中判断结束的是否仍是当前请求
        final Disposable[] subscription = new Disposable[1];
        subscription[0] = Universal4x2WidgetController.getInstance()
                .loadSettingsAsync()
                .flatMap(currentSettings -> {
                    // Read before the save, so the map below can tell whether the instances
                    // existed beforehand.
                    boolean hasWidgetInstance = Universal4x2WidgetController.hasWidgetInstances();
                    // The same style is already on the home screen, so the flow opens settings
                    // without saving.
                    if (hasWidgetInstance && currentSettings.getStyleId() == targetStyleId) {
                        return Single.just(Stage.OPEN_SETTINGS);
                    }
                    // Saving happens when a widget exists or one-key add is supported; withPreview
                    // merges the draft into the loaded settings.
                    if (hasWidgetInstance || WidgetAddManager.isOneKeyAddSupported(
                            activity, "Widget4x2Clock", false)) {
                        Trace.d(TAG, "start：准备保存当前款，已有实例="
                                + hasWidgetInstance + "，样式=" + targetStyleId);
                        return Universal4x2WidgetController.getInstance()
                                .submit(currentSettings, currentSettings.withPreview(previewSettings))
                                .map(settings -> {
                                    // Instances present after the save give SAVED. Instances that
                                    // existed before but are gone now give SAVED_NO_WIDGET. No
                                    // instance at any point means the launcher will be asked to
                                    // add one, so ADD_REQUESTED.
                                    if (Universal4x2WidgetController.hasWidgetInstances()) {
                                        return Stage.SAVED;
                                    }
                                    if (hasWidgetInstance) {
                                        return Stage.SAVED_NO_WIDGET;
                                    }
                                    return Stage.ADD_REQUESTED;
                                });
                    }
                    // There is no instance and no one-key add, so the flow falls back to the style
                    // page.
                    return Single.just(Stage.STYLE_PAGE);
                })
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally runs after success, error, timeout or disposal. pendingRequest is
                    // cleared only while it still holds this subscription, so a newer request is
                    // not released.
                    if (pendingRequest == subscription[0]) {
                        pendingRequest = null;
                    }
                    if (callback != null) {
                        callback.onFinished();
                    }
                })
                .subscribe(stage -> handleStage(activity, stage, targetSkinName, callback), throwable -> {
                    // Errors, including the 45-second timeout, reach the callback as onStage with
                    // a null stage and the throwable, and only while the activity is alive.
                    Trace.e(TAG, "start：当前款操作失败，异常=" + throwable);
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        notifyCallback(callback, null, targetSkinName, throwable);
                    }
                });
        // Stored only after subscribe returns; this is what later start calls check for BUSY.
        pendingRequest = subscription[0];
        return subscription[0];
    }

    private static void handleStage(@NonNull Activity activity,
                                    @Nullable Stage stage,
                                    @NonNull String targetSkinName,
                                    @Nullable AddCallback callback) {
        // Stages that arrive after the activity ends are dropped, while onFinished still fires
        // from doFinally.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (stage == Stage.OPEN_SETTINGS) {
            activity.startActivity(new Intent(activity, Widget4X2ClockAlertActivity.class));
            Trace.d(TAG, "handleStage：已添加且同款，进入正式设置页");
        } else if (stage == Stage.STYLE_PAGE) {
            // Returns early because showStylePage reports the stage itself, which avoids a second
            // onStage.
            showStylePage(activity, stage, targetSkinName, callback);
            return;
        } else if (stage == Stage.SAVED) {
            Trace.d(TAG, "handleStage：当前款已保存并通知桌面更新，款式="
                    + targetSkinName);
        } else if (stage == Stage.ADD_REQUESTED) {
            // ADD_REQUESTED is reported inside requestOneKeyAdd, which is why the check below
            // excludes it.
            requestOneKeyAdd(activity, targetSkinName, callback);
        } else {
            // The chain emits only OPEN_SETTINGS, STYLE_PAGE, SAVED, ADD_REQUESTED or
            // SAVED_NO_WIDGET, so this branch handles SAVED_NO_WIDGET.
            Trace.d(TAG, "handleStage：设置已保存，但桌面实例已删除");
        }

        if (stage != Stage.ADD_REQUESTED) {
            notifyCallback(callback, stage, targetSkinName, null);
        }
    }

    private static void requestOneKeyAdd(@NonNull Activity activity,
                                         @NonNull String targetSkinName,
                                         @Nullable AddCallback callback) {
        // ADD_REQUESTED is reported before the hand-off. If the add is not supported or fails, the
        // listener reports a second stage, ADD_FAILED, through showStylePage.
        notifyCallback(callback, Stage.ADD_REQUESTED, targetSkinName, null);
        WidgetAddManager.oneKeyAddWidget(activity,
                "Widget4x2Clock",
                "widget", false, false,
                new WidgetAddManager.NoOpOneKeyAddListener() {
                    @Override
                    public void onNotSupport() {
                        showStylePage(activity, Stage.ADD_FAILED, targetSkinName, callback);
                    }

                    @Override
                    public void onOneKeyAddFail() {
                        showStylePage(activity, Stage.ADD_FAILED, targetSkinName, callback);
                    }
                });
        Trace.d(TAG, "requestOneKeyAdd：已交给一键添加，款式=" + targetSkinName);
    }

    private static void showStylePage(@NonNull Activity activity,
                                      @Nullable Stage stage,
                                      @NonNull String targetSkinName,
                                      @Nullable AddCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // When the callback says its page is attached, navigation is skipped and that page handles
        // the fallback; the stage is reported either way.
        boolean pageAttached = callback != null && callback.isPageAttached();
        if (!pageAttached) {
            ARouter.getInstance()
                    .build("/ar/activity/universalWidgetStyle")
                    .navigation(activity);
        }
        Trace.d(TAG, "showStylePage：处理添加回退，当前页接管="
                + pageAttached + "，阶段=" + stage + "，款式=" + targetSkinName);
        notifyCallback(callback, stage, targetSkinName, null);
    }

    private static void notifyCallback(@Nullable AddCallback callback,
                                       @Nullable Stage stage,
                                       @NonNull String targetSkinName,
                                       @Nullable Throwable throwable) {
        if (callback != null) {
            callback.onStage(stage, targetSkinName, throwable);
        }
    }

    private static void notifyRejected(@Nullable AddCallback callback,
                                       @NonNull RejectReason reason) {
        if (callback != null) {
            callback.onRejected(reason);
        }
    }

    /**
     * A missing framework or module bridge counts as not agreed, which leads to the tourist guide
     * and a PRIVACY rejection.
     */
    private static boolean hasAgreedPolicy() {
        AppFramework moduleManager = AppFramework.getInstance();
        ModuleBridge moduleService =
                moduleManager == null ? null : moduleManager.getModuleBridge();
        return moduleService != null && moduleService.isAgreePolicy();
    }

    /**
     * 一键添加阶段。
     */
    public enum Stage {
        
        /** 当前款请求已开始，正在读取当前设置 */
        STARTED,

        /** 桌面已有同款实例，进入正式设置页 */
        OPEN_SETTINGS,

        /** 当前款需要展示样式设置页 */
        STYLE_PAGE,

        /** 当前款已保存并通知已添加的桌面实例 */
        SAVED,

        /** 当前款已交给一键添加流程 */
        ADD_REQUESTED,

        /** 一键添加不可用或失败，当前款已交给设置页 */
        ADD_FAILED,

        /** 当前款已保存，但桌面实例已被删除 */
        SAVED_NO_WIDGET,
    }

    /**
     * 一键添加入口被拒绝的原因。
     */
    public enum RejectReason {
        
        /** 目标皮肤尚未实现 */
        RENDER_UNSUPPORTED,

        /** 当前包未开放目标皮肤 */
        SKIN_UNAVAILABLE,

        /** 用户未同意隐私政策 */
        PRIVACY,

        /** 当前已经有一个一键添加流程在运行 */
        BUSY,
    }

    /**
     * Every method is a no-op by default. isPageAttached returning false makes showStylePage
     * navigate to the style route.
     */
    public static abstract class AddCallback {
        public void onStage(@Nullable Stage stage, @NonNull String targetSkinName,
                            @Nullable Throwable throwable) {
        }

        public void onRejected(@NonNull RejectReason reason) {
        }

        public void onFinished() {
        }

        public boolean isPageAttached() {
            return false;
        }
    }

}
