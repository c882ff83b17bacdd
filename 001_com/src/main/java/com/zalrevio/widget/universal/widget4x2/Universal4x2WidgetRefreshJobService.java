/*
 * Coordinates widget refreshes triggered by broadcasts: performUpdate first redraws from local
 * data within 8 seconds, then either starts a direct refresh for skin switches or asks
 * scheduleRefreshJob for a JobScheduler job. A direct refresh is held in the static
 * activeFlag/activeSubscription pair guarded by LOCK, and starting or cancelling one disposes the
 * previous run. While a job runs, the static instance points at it, so new triggers only set merge
 * flags, and finishRequest later schedules one follow-up job with the merged flags. A per-job
 * ScenicPhotoStage records whether weather was published, which decides the success toast and when
 * an obsolete run may end early.
 */
package com.zalrevio.widget.universal.widget4x2;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.melvinex.core.utils.ContextUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.presenter.WidgetBroadcastViewModel;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 通用4×2后台刷新任务：多次触发合并为一次后台调度，运行中的任务只记录合并标记，结束后再调度一次。
 */
public class Universal4x2WidgetRefreshJobService extends JobService {

    private static final String TAG = "Universal4x2WidgetRefreshJobService";

    private static final int JOB_ID = 42101;
    private static final String EXTRA_FORCE = "force";
    private static final String EXTRA_USER_OPERATE = "user_operate";
    /**
     * Extras store booleans as ints: RESULT_SUCCESS (1) means true and EXTRA_DEFAULT (0) means
     * false, which is also the fallback when a key is absent.
     */
    private static final int EXTRA_DEFAULT = 0;
    private static final int RESULT_SUCCESS = 1;
    private static final int BROADCAST_TIMEOUT_SECONDS = 8;
    /**
     * Limits both the direct and the job refresh streams, and also sets the job's override
     * deadline (40 000 ms).
     */
    private static final int REFRESH_TIMEOUT_SECONDS = 40;

    private static final Object LOCK = new Object();

    private static Disposable activeSubscription;
    /**
     * Cancellation flag of the current direct refresh; the controller polls it through flag::get.
     */
    private static AtomicBoolean activeFlag;

    /**
     * Running job service, set in onStartJob and cleared in resetState; while it is non-null,
     * scheduleRefreshJob merges into it instead of scheduling.
     */
    private static Universal4x2WidgetRefreshJobService instance;

    private AtomicReference<ScenicPhotoStage> photoStage;

    private AtomicBoolean active;
    private Disposable subscription;
    private JobParameters jobParams;
    /**
     * Merge state written by scheduleRefreshJob while this job runs: mergePending asks for a
     * follow-up job, and forceRefresh and userOperateMerged OR in the triggers' flags, whereas
     * userOperate is this job's own extra and decides the toast at finish.
     */
    private boolean mergePending;
    private boolean forceRefresh;
    private boolean userOperate;
    private boolean userOperateMerged;

    /**
     * One job's photo step: it starts at WAITING_FOR_WEATHER, becomes SKIP_PHOTOS if the target
     * changes first, and becomes WEATHER_PUBLISHED or WEATHER_NOT_PUBLISHED when the controller
     * reports the weather outcome.
     */
    private enum ScenicPhotoStage {
        WAITING_FOR_WEATHER,
        SKIP_PHOTOS,
        WEATHER_PUBLISHED,
        WEATHER_NOT_PUBLISHED
    }

    public static void requestUpdate(final android.content.BroadcastReceiver.PendingResult pendingResult, final boolean force, final boolean requestWeather, final String reason) {
        performUpdate(pendingResult, force, requestWeather, reason, false);
    }

    public static void switchSkin(final android.content.BroadcastReceiver.PendingResult pendingResult) {
        performUpdate(pendingResult, true, true, "切换皮肤", true);
    }

    private static void performUpdate(final android.content.BroadcastReceiver.PendingResult pendingResult, final boolean force, final boolean requestWeather, final String reason, final boolean skinSwitch) {
        try {
            // With no widget placed, any refresh and pending job are cancelled and the broadcast
            // is finished at once.
            if (!Universal4x2WidgetController.hasWidgetInstances()) {
                cancelRefresh();
                finishBroadcast(pendingResult);
                return;
            }
            Trace.d(TAG, "requestUpdate：先重绘本地缓存，来源=" + reason);
            boolean isUserOperate = "手动刷新".equals(reason);
            boolean isSmoothSwitchPage = skinSwitch || "CityChange".equals(reason) || "CityRemove".equals(reason);
            // Cleared in doFinally, so the controller's active::get check turns false once this
            // stream ends or is disposed.
            final AtomicBoolean active = new AtomicBoolean(true);
            (skinSwitch ? Universal4x2WidgetController.getInstance().switchSkin(active::get) : Universal4x2WidgetController.getInstance().loadIfActive(active::get))
                    .timeout(BROADCAST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        // Runs on success, error, timeout or disposal, so the PendingResult is
                        // finished whatever the stream's outcome.
                        active.set(false);
                        finishBroadcast(pendingResult);
                    })
                    .subscribe(settings -> {
                        //本地数据已加载，先重绘小部件
                        WidgetBroadcastViewModel.getInstance().refreshWidgets();
                        //不需要请求天气时，到此为止
                        if (!requestWeather) {
                            return;
                        }
                        //切换皮肤直接刷新目标皮肤天气
                        if (skinSwitch) {
                            requestImmediateRefresh(force);
                            return;
                        }
                        //城市变化或移除时，先停止进行中的直接刷新
                        if (isSmoothSwitchPage) {
                            cancelActiveRequest();
                        }
                        // Job path: cancelRunning is true for city changes, so a running job's
                        // obsolete photo step is stopped; if a manual refresh cannot be scheduled,
                        // a failure toast is shown.
                        boolean scheduled = scheduleRefreshJob(force, isUserOperate, isSmoothSwitchPage);
                        if (!scheduled && isUserOperate) {
                            ToastUtil.show("刷新失败");
                        }
                    }, failure -> {
                        if (isUserOperate) {
                            ToastUtil.show("刷新失败");
                        }
                        Trace.w(TAG, "requestUpdate：本地更新未完成，异常类型=" + failure.getClass().getSimpleName());
                    });
        } catch (RuntimeException e) {
            // Covers exceptions thrown while building the chain, such as from the controller
            // calls, so the broadcast is still finished.
            finishBroadcast(pendingResult);
            Trace.w(TAG, "requestUpdate：刷新入口异常，类型=" + e.getClass().getSimpleName());
        }
    }

    /**
     * Starts a refresh outside JobScheduler: under LOCK it stops the previous direct run and any
     * pending job, then subscribes a new run with a fresh flag; if that run fails before weather
     * is published and has not been superseded, it falls back to scheduleRefreshJob.
     */
    private static void requestImmediateRefresh(final boolean forceRefresh) {
        synchronized (LOCK) {
            //先将旧任务停止
            if (activeFlag != null) {
                activeFlag.set(false);
            }
            if (activeSubscription != null) {
                activeSubscription.dispose();
                activeSubscription = null;
            }
            cancelPendingJob();
            //再创建新的任务
            //创建运行标记
            final AtomicBoolean flag = new AtomicBoolean(true);
            //景区天气发布标记
            final AtomicBoolean weatherPublished = new AtomicBoolean(false);
            activeFlag = flag;
            // The callback records whether weather was published and answers with flag.get(), so a
            // cancelled run reports false back to the controller.
            activeSubscription = Universal4x2WidgetController.getInstance().refresh(
                    forceRefresh,
                    flag::get,
                    result -> {
                        weatherPublished.set(result);
                        return flag.get();
                    }
            ).timeout(REFRESH_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> releaseSubscription(flag))
                    .subscribe(settings -> {
                        Trace.d(TAG, "requestImmediateRefresh：目标皮肤天气刷新完成");
                    }, failure -> {
                        // 景区天气已发布则不再兜底，否则转交JobScheduler
                        if (weatherPublished.get()) {
                            Trace.d(TAG, "requestImmediateRefresh：景区天气已发布，结束补图，异常类型="
                                    + failure.getClass().getSimpleName());
                            return;
                        }
                        Trace.w(TAG, "requestImmediateRefresh：直接刷新失败，转JobScheduler兜底，异常类型=" + failure.getClass().getSimpleName());
                        //仅在本次刷新未被取消时兜底调度
                        if (flag.get()) {
                            // cancelRunning is true so a job that is already running has its
                            // obsolete photo step stopped when this fallback merges into it.
                            scheduleRefreshJob(forceRefresh, false, true);
                        }
                    });
        }
    }

    private static void cancelActiveRequest() {
        synchronized (LOCK) {
            if (activeFlag != null) {
                activeFlag.set(false);
                activeFlag = null;
            }
            if (activeSubscription != null) {
                activeSubscription.dispose();
                activeSubscription = null;
            }
        }
    }

    /**
     * Called from doFinally; the identity check keeps a finished older run from clearing the
     * statics of a newer run that replaced it, while its own flag is always set false.
     */
    private static void releaseSubscription(final AtomicBoolean flag) {
        flag.set(false);
        synchronized (LOCK) {
            if (activeFlag == flag) {
                activeFlag = null;
                activeSubscription = null;
            }
        }
    }

    /**
     * Stops all three kinds of refresh: the direct run, the running job (resetState disposes its
     * subscription) and any scheduled job. A scheduler failure is only logged, since the
     * in-process parts are already released.
     */
    public static void cancelRefresh() {
        cancelActiveRequest();
        Universal4x2WidgetRefreshJobService service = instance;
        if (service != null) {
            service.resetState();
        }
        try {
            JobScheduler scheduler = getJobScheduler();
            if (scheduler != null) {
                scheduler.cancel(JOB_ID);
            }
            Trace.d(TAG, "cancel：已取消万能4×2后台任务，保留设置");
        } catch (RuntimeException e) {
            Trace.w(TAG, "cancel：取消系统任务失败，运行订阅已释放");
        }
    }

    /**
     * Returns true when the request is covered: merged into the running job, merged into a pending
     * job with the same flags or more, or newly scheduled. Returns false when no widgets remain,
     * the scheduler is unavailable, or scheduling fails or throws.
     */
    private static boolean scheduleRefreshJob(final boolean forceRefresh, final boolean userOperate, final boolean cancelRunning) {
        try {
            //没有小部件实例时取消刷新
            if (!Universal4x2WidgetController.hasWidgetInstances()) {
                cancelRefresh();
                return false;
            }
            //刷新服务已存在则刷新合并，只需合并标记合并状态即可
            Universal4x2WidgetRefreshJobService service = instance;
            if (service != null) {
                service.mergePending = true;
                // Flags are OR-ed, so one forced or manual trigger among several keeps the
                // follow-up job forced or manual.
                service.forceRefresh |= forceRefresh;
                service.userOperateMerged |= userOperate;
                //目标变化时停止旧的景区补图
                if (cancelRunning) {
                    service.stopObsoleteScenicPhotos();
                }
                return true;
            }
            //刷新服务不存在时，先检查现有排队任务
            JobScheduler scheduler = getJobScheduler();
            if (scheduler == null) {
                Trace.w(TAG, "schedule：系统任务服务不可用，等待下次触发");
                return false;
            }
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                if (job.getId() != JOB_ID) {
                    continue;
                }
                boolean existingForce = job.getExtras().getInt(EXTRA_FORCE, EXTRA_DEFAULT) == RESULT_SUCCESS;
                boolean existingUserOperate = job.getExtras().getInt(EXTRA_USER_OPERATE, EXTRA_DEFAULT) == RESULT_SUCCESS;
                // The pending job covers the request when it has every flag the request asks for;
                // e.g. pending force=1,user=0 covers a request with force=false,user=false, but a
                // request with force=true against pending force=0 cancels it and schedules a
                // replacement carrying the new request's flags.
                if ((!forceRefresh || existingForce) && (!userOperate || existingUserOperate)) {
                    Trace.d(TAG, "schedule：已有同类待执行任务，合并触发");
                    return true;
                }
                scheduler.cancel(JOB_ID);
                break;
            }
            PersistableBundle extras = new PersistableBundle();
            extras.putInt(EXTRA_FORCE, forceRefresh ? RESULT_SUCCESS : EXTRA_DEFAULT);
            extras.putInt(EXTRA_USER_OPERATE, userOperate ? RESULT_SUCCESS : EXTRA_DEFAULT);
            ComponentName component = new ComponentName(ContextUtil.getContext(),
                    Universal4x2WidgetRefreshJobService.class);
            // Needs some network, but the override deadline lets the job run after 40 seconds even
            // when that constraint is not met.
            JobInfo job = new JobInfo.Builder(JOB_ID, component)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setOverrideDeadline(TimeUnit.SECONDS.toMillis(REFRESH_TIMEOUT_SECONDS))
                    .setExtras(extras)
                    .build();
            boolean scheduled = scheduler.schedule(job) == JobScheduler.RESULT_SUCCESS;
            Trace.d(TAG, "schedule：安排一次网络刷新，成功=" + scheduled + "，手动刷新=" + userOperate);
            return scheduled;
        } catch (RuntimeException e) {
            Trace.w(TAG, "schedule：调度失败，等待下次触发，异常类型=" + e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Cancels only if a job with JOB_ID is pending; errors are logged, not thrown, so
     * requestImmediateRefresh goes on to start its new run.
     */
    private static void cancelPendingJob() {
        try {
            JobScheduler scheduler = getJobScheduler();
            if (scheduler == null) {
                return;
            }
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                if (job.getId() == JOB_ID) {
                    scheduler.cancel(JOB_ID);
                    Trace.d(TAG, "cancelPendingJob：已取消等待中的旧刷新任务");
                    return;
                }
            }
        } catch (RuntimeException e) {
            Trace.w(TAG, "cancelPendingJob：取消旧任务失败，异常类型="
                    + e.getClass().getSimpleName());
        }
    }

    private static JobScheduler getJobScheduler() {
        return (JobScheduler) ContextUtil.getContext()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * A null PendingResult is skipped, and a finish() that throws is logged and not retried.
     */
    private static void finishBroadcast(final android.content.BroadcastReceiver.PendingResult pendingResult) {
        if (pendingResult == null) {
            Trace.w(TAG, "finishBroadcast：广播结果为空，跳过结束通知");
            return;
        }
        try {
            pendingResult.finish();
        } catch (RuntimeException e) {
            Trace.w(TAG, "finishBroadcast：结束广播失败，不重复通知，异常类型="
                    + e.getClass().getSimpleName());
        }
    }

    /**
     * Records the weather outcome and returns true only if the stage was still
     * WAITING_FOR_WEATHER; once stopObsoleteScenicPhotos has set SKIP_PHOTOS it returns false, but
     * the stage still moves to the outcome so a later stop or error sees it.
     */
    private static boolean markWeatherPublished(final AtomicReference<ScenicPhotoStage> stage, final boolean published) {
        ScenicPhotoStage previous = stage.getAndSet(published ? ScenicPhotoStage.WEATHER_PUBLISHED : ScenicPhotoStage.WEATHER_NOT_PUBLISHED);
        return previous == ScenicPhotoStage.WAITING_FOR_WEATHER;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        jobParams = params;
        active = new AtomicBoolean(true);
        mergePending = false;
        forceRefresh = false;
        userOperateMerged = false;
        AtomicReference<ScenicPhotoStage> stage = new AtomicReference<>(ScenicPhotoStage.WAITING_FOR_WEATHER);
        photoStage = stage;
        instance = this;
        // Captured so the refresh keeps polling this job's own flag even if a later onStartJob
        // replaces the active field.
        final AtomicBoolean shouldCancel = active;
        Trace.d(TAG, "onStartJob：开始后台刷新");
        boolean isForceRefresh = params.getExtras().getInt(EXTRA_FORCE, EXTRA_DEFAULT) == RESULT_SUCCESS;
        userOperate = params.getExtras().getInt(EXTRA_USER_OPERATE, EXTRA_DEFAULT) == RESULT_SUCCESS;
        subscription = Universal4x2WidgetController.getInstance().refresh(
                isForceRefresh,
                shouldCancel::get,
                published -> markWeatherPublished(stage, published)
        )
                .timeout(REFRESH_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                        this::handleRefreshSettings,
                        failure -> handleStartError(stage, failure)
                );
        return true;
    }

    /**
     * Copies the merge flags before resetState clears mergePending and instance; with instance
     * null, the follow-up scheduleRefreshJob takes the JobScheduler path instead of merging back
     * into this finished job. A null jobParams means the job has already finished or been stopped,
     * so repeated calls do nothing.
     */
    private void finishRequest(boolean success) {
        JobParameters params = jobParams;
        if (params == null) {
            return;
        }
        boolean pendingRefresh = mergePending;
        boolean pendingForce = forceRefresh;
        boolean pendingUserOperate = userOperate;
        boolean userOperateFeedback = userOperateMerged;
        resetState();
        try {
            jobFinished(params, false);
        } catch (RuntimeException e) {
            Trace.w(TAG, "finishRequest：任务结束通知失败，本地资源已释放，异常类型=" + e.getClass().getSimpleName());
        }
        Trace.d(TAG, "finishRequest：任务结束，存在合并触发=" + pendingRefresh);
        if (pendingUserOperate) {
            ToastUtil.show(success ? "刷新成功" : "刷新失败");
        }
        if (pendingRefresh) {
            boolean scheduled = scheduleRefreshJob(pendingForce, userOperateFeedback, false);
            if (!scheduled && userOperateFeedback) {
                ToastUtil.show("刷新失败");
            }
        }
    }

    /**
     * Called when the refresh target changes. While weather is still pending it only marks
     * SKIP_PHOTOS and lets the refresh run on; once an outcome is recorded it ends the job at
     * once, counted as success if weather was published, and finishRequest schedules the merged
     * follow-up.
     */
    private void stopObsoleteScenicPhotos() {
        // 还在等待天气时标记为跳过补图
        photoStage.compareAndSet(
                ScenicPhotoStage.WAITING_FOR_WEATHER,
                ScenicPhotoStage.SKIP_PHOTOS
        );
        ScenicPhotoStage stage = photoStage.get();
        if (stage != ScenicPhotoStage.WEATHER_PUBLISHED && stage != ScenicPhotoStage.WEATHER_NOT_PUBLISHED) {
            return;
        }
        Trace.d(TAG, "stopObsoleteScenicPhotos：结束旧补图，调度新天气");
        finishRequest(stage == ScenicPhotoStage.WEATHER_PUBLISHED);
    }

    private void handleRefreshSettings(final Universal4x2WidgetSettings ignored) throws Exception {
        finishRequest(true);
    }

    private void handleStartError(final AtomicReference<ScenicPhotoStage> stage, final Throwable error) throws Exception {
        // A failure after weather was published, e.g. a timeout later on, still counts as success
        // for the toast.
        boolean success = stage.get() == ScenicPhotoStage.WEATHER_PUBLISHED;
        Trace.w(TAG, (success ? "onStartJob：天气已发布，结束补图，异常类型=" : "onStartJob：刷新未完成，异常类型=")
                + error.getClass().getSimpleName());
        finishRequest(success);
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Releases the subscription and clears instance without calling jobFinished, since the
        // system is already stopping the job; any merged trigger is dropped with mergePending.
        resetState();
        Trace.d(TAG, "onStopJob：系统停止任务，已释放订阅");
        // 不需要系统重新调度
        return false;
    }

    @Override
    public void onDestroy() {
        resetState();
        super.onDestroy();
    }

    /**
     * Leaves forceRefresh, userOperate and userOperateMerged as they are; onStartJob resets them
     * for the next job.
     */
    private void resetState() {
        if (active != null) {
            active.set(false);
        }
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        jobParams = null;
        mergePending = false;
        if (instance == this) {
            instance = null;
        }
    }
}
