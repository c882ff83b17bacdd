/*
 * start checks the auto-start gate first. It then either reuses today's cached report for the same
 * area or requests a new one, and both paths end in show, which builds a full-screen dialog around
 * an AIReportSceneView. Preferences hold one cache entry per calendar day: the area key, a '|',
 * then the report as JSON, so another area on the same day overwrites it. The presenter holds at
 * most one pending request and one dialog, and release cancels and dismisses both.
 */
package com.zalrevio.aireport.controller;

import com.zalrevio.data.remote.RequestApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.JsonUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.tracker.AiReportTracker;
import com.zalrevio.aireport.view.AIReportSceneView;
import com.zalrevio.module.ApiClientFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the AI weather report of a city: asks the server for the report (made from the city's
 * weather), and shows it full screen, read out from the start or waiting for the play button. A
 * report asked to start by itself starts at most once a day and not right over an ad
 * (AiReportTracker). The last report of the day is kept, so the next start shows at once.
 */
public class AIReportStartupPresenter {

    /**
     * Lets a fragment host say whether it is visible and resumed; show drops the report when it is
     * not. Only the fragment constructor takes a Callback.
     */
    public interface Callback {
        boolean isFragOnShowing();

        boolean isFragPause();
    }

    /**
     * Sent with the request and passed to the scene view.
     */
    static final int REPORT_VERSION = 2;
    /**
     * The key is this prefix followed by the day as yyyyMMdd, so each day has its own key and
     * entries from earlier days are never read again.
     */
    private static final String KEY_CACHE = "ai_report_cache_";

    /**
     * Exactly one of activity and fragment is set, depending on the constructor.
     */
    @Nullable
    private final FragmentActivity activity;
    @Nullable
    private final Fragment fragment;
    @Nullable
    private final Callback callback;
    /**
     * Cleared when its own result arrives, so cancelRequest only cancels a request still in
     * flight.
     */
    @Nullable
    private BaseObserver<DTOAIReportModel> request;
    /**
     * Cleared by its dismiss listener, but only while it is still the current dialog.
     */
    @Nullable
    private Dialog dialog;

    public AIReportStartupPresenter(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
        this.callback = null;
    }

    public AIReportStartupPresenter(@NonNull Fragment fragment, @Nullable Callback callback) {
        this.activity = null;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * The report belongs to the full app; the lite app keeps the plain voice broadcast.
     */
    public static boolean isEnabled() {
        return !TQPlatform.isLiteApp();
    }

    /**
     * Today's report is already on the device, so a start shows it without waiting on the network.
     */
    public static boolean isStartupFast() {
        // True as soon as any area has a report cached today, even if it is not the area about to
        // start.
        return PrefsHelper.getInstance().contains(KEY_CACHE + today());
    }

    /**
     * Shows the report of the area; fromRect, where the user tapped, is where it opens from.
     */
    public void start(@Nullable DBMenuArea area, @Nullable Rect fromRect, boolean autoStart) {
        if (area == null) {
            ToastUtil.show("城市信息不可用");
            return;
        }
        // The gate applies only to auto starts, and a blocked auto start gives no message. A tap
        // always goes on.
        if (autoStart && !AiReportTracker.getInstance().canAutoPlay()) {
            return;
        }
        // A report cached for this area today is shown without any network call.
        DTOAIReportModel cached = cachedReport(area);
        if (cached != null) {
            show(area, cached, fromRect, autoStart);
            return;
        }
        // Only one request runs at a time. A newer start cancels the older one, so an earlier
        // area's report cannot open after a later one.
        cancelRequest();
        request = new BaseObserver<DTOAIReportModel>() {
            @Override
            public void onNext(DTOAIReportModel report) {
                request = null;
                if (!DTOBaseModel.isValidate(report)) {
                    ToastUtil.show("AI播报暂不可用");
                    return;
                }
                // Overwrites the day's single entry. For id 101 of type 2 the value is "101_2|"
                // followed by the JSON.
                PrefsHelper.getInstance().saveString(KEY_CACHE + today(), keyOf(area) + "|" + JsonUtil.toJson(report));
                show(area, report, fromRect, autoStart);
            }

            @Override
            protected void onFailure(long code, String message) {
                request = null;
                // An auto start fails silently; only a user-started report shows the failure
                // toast.
                if (!autoStart) {
                    ToastUtil.show("AI播报加载失败，请稍后重试");
                }
            }
        };
        // The fast flag is "0" when any report is already cached today and "1" otherwise.
        ApiServiceFactory.create(AppContextHolder.getContext(), ApiClientFactory.createClientConfig(-1), RequestApi.class)
                .getAIReport(area.getRealNetAreaId(), area.getRealNetAreaType(), area.getDisplayedFullAreaName(),
                        area.getAreaOrigin(), area.getAreaGeo(), area.getAreaAoiName(), null,
                        isStartupFast() ? "0" : "1", null, REPORT_VERSION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request);
    }

    public void release() {
        cancelRequest();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void show(DBMenuArea area, DTOAIReportModel report, @Nullable Rect fromRect, boolean autoStart) {
        // The fragment's activity is looked up at show time, because it may have gone while the
        // request ran.
        FragmentActivity host = fragment != null ? fragment.getActivity() : activity;
        if (!AppContextHolder.isActivityAlive(host)) {
            return;
        }
        // A home page that is not in front keeps quiet.
        if (callback != null && (!callback.isFragOnShowing() || callback.isFragPause())) {
            return;
        }
        // The old dialog's dismiss listener finds it is no longer current once the new dialog is
        // assigned below, so it cannot clear the new one.
        if (dialog != null) {
            dialog.dismiss();
        }
        AIReportSceneView scene = new AIReportSceneView(host);
        // The translucent full-screen theme and the transparent window background let the scene
        // draw over the page.
        Dialog reportDialog = new Dialog(host, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        reportDialog.setContentView(scene, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = reportDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Close starts the scene's hide animation and dismisses the dialog in the same step.
        scene.setOnCloseClickListener(v -> {
            scene.startHideAnim();
            reportDialog.dismiss();
        });
        reportDialog.setOnDismissListener(d -> {
            if (dialog == reportDialog) {
                dialog = null;
            }
        });
        // Shows the AOI name when there is one, else the full area name.
        String name = StringUtil.firstNonEmpty(area.getAreaAoiName(), area.getDisplayedFullAreaName());
        scene.setData(report, report.getWeatherDesc(), name, REPORT_VERSION,
                StringUtil.nullToEmpty(report.getSubTitle()), autoStart);
        // Assigned before show, so the field already points at this dialog while it is on screen.
        dialog = reportDialog;
        reportDialog.show();
        // The pivot is the centre of the tapped rect, so the scene starts at 0.3 scale around that
        // point and grows to full size in 300 ms.
        if (fromRect != null) {
            // Grows out of the button the report was started from.
            scene.setPivotX(fromRect.exactCenterX());
            scene.setPivotY(fromRect.exactCenterY());
            scene.setScaleX(0.3f);
            scene.setScaleY(0.3f);
            scene.animate().scaleX(1f).scaleY(1f).setDuration(300L).start();
        }
        scene.startShowAnim();
        // Counted as today's auto play only once the dialog has actually shown. An auto start
        // dropped earlier leaves the day open.
        if (autoStart) {
            AiReportTracker.getInstance().onAutoPlayed();
        }
    }

    @Nullable
    private static DTOAIReportModel cachedReport(DBMenuArea area) {
        // A missing entry, another area's entry or unparsable JSON all count as a cache miss.
        String cached = PrefsHelper.getInstance().getString(KEY_CACHE + today(), null);
        String prefix = keyOf(area) + "|";
        if (cached == null || !cached.startsWith(prefix)) {
            return null;
        }
        // A bad entry is treated as a miss, and the next successful fetch overwrites it.
        try {
            DTOAIReportModel report = JsonUtil.fromJson(cached.substring(prefix.length()), DTOAIReportModel.class);
            return DTOBaseModel.isValidate(report) ? report : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String keyOf(DBMenuArea area) {
        // For example, id 101 of type 2 gives "101_2".
        return area.getRealNetAreaId() + "_" + area.getRealNetAreaType();
    }

    private static String today() {
        // Formats with the default time zone, so the day rolls over at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
