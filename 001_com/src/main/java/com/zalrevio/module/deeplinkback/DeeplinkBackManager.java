/*
 * Overlays a back button on an activity's content frame, driven by one config resolved from an
 * incoming Uri. Callers call updateBackConfig first, then refreshBackView for each activity. That
 * call adds a button when a config exists and the activity has none, and removes the activity's
 * button when the config is null. A click reports an event, launches the config's deeplink as a
 * new task and removes the button. All activities share backConfig, shownCount and one app-state
 * callback. Going to the background clears the config and count, so the next refresh removes each
 * remaining button.
 */
package com.zalrevio.module.deeplinkback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.midware.config.ActiveBackConfig;
import com.zalrevio.midware.config.AppConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * deeplink回退按钮管理。逻辑：
 *
 * 视图展示时添加，移除时删除
 *
 * app进入后台时清除配置
 *
 */
public class DeeplinkBackManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DeeplinkBackManager instance;
    /**
     * Holds the content frame of the activity that most recently received a button.
     */
    private FrameLayout rootContainer;

    //存放展示的返回按钮的ID，多页面有多个
    private Map<String, Integer> viewIdMap = new HashMap<>();
    /**
     * Null means no button should be shown. It is cleared by a click, by removeBackView and by the
     * background callback.
     */
    private ActiveBackConfig backConfig;
    /**
     * Counts buttons added since the last reset; trackShow only reports when the count is 1.
     */
    private int shownCount = 0;
    private AppStateMonitor.StatusCallback statusCallback;

    private DeeplinkBackManager() {
    }

    public static DeeplinkBackManager getInstance() {
        if (instance == null)
            instance = new DeeplinkBackManager();
        return instance;
    }

    /**
     * 解析出配置信息
     */
    public void updateBackConfig(Uri urlString){
        // A null Uri leaves the current config unchanged.
        if (urlString != null){
            backConfig = ActiveBackConfig.getConfig(AppConfigManager.getInstance().getAppConfig()
                    .getBackBtnCfgList(), urlString.toString());
        }
    }

    /**
     * 刷新这个配置到对应页面
     */
    public void refreshBackView(Activity context){
        if (!AppContextProvider.isActivityAlive(context)) return;
        if (backConfig != null) {
            // Repeated refreshes of the same activity add no second button.
            if (!viewIdMap.containsKey(context.toString())){
                showBackView(context);
            }
        } else if (viewIdMap.containsKey(context.toString())){
            removeBackView(context);
        }
    }

    /**
     * 展示返回按钮，记录生成时的id号，用于后面根据id移除这个视图。
     */
    private void showBackView(Activity context) {
        DeeplinkBackView backView = new DeeplinkBackView(context);
        // This id is stored in viewIdMap so the view can be found and removed later.
        backView.setId(View.generateViewId());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, so the button's offset differs between screen
        // densities.
        layoutParams.topMargin = 600;
        backView.setData(backConfig);
        // 点击事件
        backView.setOnClickListener(v -> onBackClick(context, v));

        ViewUtils.removeFromParent(backView);
        try {
            rootContainer = context.getWindow().getDecorView().findViewById(android.R.id.content);
            rootContainer.addView(backView, layoutParams);
            // Incremented before trackShow, so the first button added after a reset sends the show
            // event.
            shownCount++;
            trackShow();
            // Reached only if addView succeeds; after an exception no entry is written, so a later
            // refresh tries to add the button again.
            viewIdMap.put(backView.getContext().toString(), backView.getId());
            registerAppStateCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBackClick(Activity context, View v) {
        // Clicks are ignored once the config has been cleared or reports itself unavailable.
        if (backConfig == null || !backConfig.isAvailable()) return;
        trackClick();
        String deepLink = backConfig.getBackDeeplink();
        Intent intent = new Intent();
        try {
            intent.setData(Uri.parse(deepLink));
            // Required because the intent is started from the application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextProvider.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button is removed even if the launch throws.
        removeBackView(context);
    }

    private void removeBackView(Activity context) {
        //删除返回视图
        backConfig = null;
        shownCount = 0;
        if (context != null){
            View view = context.findViewById(viewIdMap.get(context.toString()));
            if (view != null) {
                // The map entry is dropped only when the view is actually found in this activity.
                viewIdMap.remove(context.toString());
                ViewUtils.removeFromParent(view);
            }
        }
        unregisterAppStateCallback();
    }

    /**
     * 当app进入后台时，清除配置并注销回调
     *
     */
    private void registerAppStateCallback() {
        // Dropping the previous callback keeps at most one registered, even when several
        // activities show buttons.
        unregisterAppStateCallback();
        statusCallback = new AppStateMonitor.DefaultStatusCallback() {
            @Override
            public void onBecameBackground() {
                // The views stay attached here; each one is removed on its activity's next
                // refreshBackView, which now sees a null config.
                backConfig = null;
                shownCount = 0;
                unregisterAppStateCallback();
            }
        };
        AppStateMonitor.getInstance().addStatusCallback(statusCallback);
    }

    /**
     * 展示事件上报
     */
    private void trackShow() {
        // With several buttons shown (count 2, 3, …), only the first sends an event until the
        // count is reset.
        if (shownCount == 1) {
            Analytics.report(new AnalyticsEvent()
                    .setAction("show")
                    .setModule("deepLinkBack")
                    .setPageName("homePage")
                    .setPosition("left")
                    .setContent(backConfig.getBackContent()));
        }
    }

    //点击事件上报
    private void trackClick() {
        // Reads backConfig without a null check; onBackClick calls this only after checking
        // backConfig.
        Analytics.report(new AnalyticsEvent()
                .setAction("click")
                .setModule("deepLinkBack")
                .setPageName("homePage")
                .setPosition("left")
                .setContent(backConfig.getBackContent()));
    }

    private void unregisterAppStateCallback() {
        if (statusCallback != null) {
            AppStateMonitor.getInstance().removeStatusCallback(statusCallback);
        }
    }
}
