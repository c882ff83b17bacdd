/*
 * Decides whether the news feed may run, sets it up at startup, and supplies it with a channels
 * fragment and an express-ad loader. The feed is gated on isNewsSupported, privacy consent and
 * guest mode. initNewsFlow first wipes the stored ad ids. Only when the feed is supported and
 * privacy is agreed does it initialize NewsNavigator and call updateNewsAdLoader. That method
 * reads the home-news and home-news-ad module switches, then either clears the navigator's ad
 * loader or installs a lambda that sends each ad request to loadNewsAd. Each platform value seen
 * by loadNewsAd is added to a JSON set in preferences, which getNewsAdIds reads back.
 */
package com.zalrevio.sdkmanager;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.framework.AppContextHolder;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudNative;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.ad.express.ExpressAdController;
import com.zalrevio.midware.ad.express.ExpressAdListener;
import com.zalrevio.midware.ad.express.config.ExpressAdConfig;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.ExpressAdViewCreator;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.news.NewsEntryUIOptions;
import com.zalrevio.news.NewsNavigator;
import com.zalrevio.news.ad.NewsAdRegistry;
import com.zalrevio.news.ui.fragment.NewsChannelsFragment;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.view.OneDayListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 信息流管理
 */
public class NewsFeedManager {
    private static final String LOG_TAG = "NewsFeedManager";

    // 平台模式下的底部偏移 dp
    private static final int PLATFORM_OFFSET = 58;
    // Tab模式下的底部偏移 dp
    private static final int TAB_OFFSET = 68;
    // 无偏移
    private static final int NO_OFFSET = 0;

    /**
     * 信息流是否可用
     */
    public static boolean isNewsFlowAvailable() {
        // All three conditions must hold, so an agreed user in guest mode still gets no feed.
        return isNewsSupported() && PrivacyStateManager.isPrivacyAgreed() && !PrivacyStateManager.isGuestMode();
    }
    /**
     * Preference key for a JSON array of distinct ids, written by saveNewsAdId, read by
     * getNewsAdIds and removed by clearNewsAdIds.
     */
    private static final String NEWS_AD_ID_KEY = "news_ad_id";

    private static void saveNewsAdId(@NonNull String newAdId) {
        // Null or empty ids are dropped, so the stored set never gains an empty entry.
        if (!StringUtils.isNotEmpty(newAdId)) {
            return;
        }
        String adIdData;
        adIdData = PrefsHelper.getInstance().getString(NEWS_AD_ID_KEY, "");
        // The set removes duplicates: with ["a","b"] stored, saving "a" again still writes two
        // entries, and the saved order follows HashSet iteration, not insertion.
        Set<String> adSet = new HashSet<>();
        if (StringUtils.isNotEmpty(adIdData)) {
            List<String> adIds = JsonUtils.fromJsonList(adIdData, String.class);
            if (CollectionUtil.isNotEmpty(adIds)) {
                adSet.addAll(adIds);
            }
        }
        adSet.add(newAdId);
        adIdData = JsonUtils.toJson(adSet);
        PrefsHelper.getInstance().saveString(NEWS_AD_ID_KEY, adIdData);
    }


    private static void clearNewsAdIds() {
        // Called only from initNewsFlow, so ids collected during one run are forgotten at the next
        // initialization.
        PrefsHelper.getInstance().remove(NEWS_AD_ID_KEY);
    }

    @Nullable
    public static List<String> getNewsAdIds() {
        String adIdData = PrefsHelper.getInstance().getString(NEWS_AD_ID_KEY, "");
        if (StringUtils.isNotEmpty(adIdData)) {
            return JsonUtils.fromJsonList(adIdData, String.class);
        }
        // Null rather than an empty list when nothing is stored, so callers must null-check.
        return null;
    }


    private static int getBottomOffset() {
        int offsetDp = NO_OFFSET;
        // Tab mode wins when both modes are on: tab mode gives 68 dp, platform mode alone gives 58
        // dp, and neither gives 0, each converted to pixels by screen density.
        if (TabManager.isTabMode()) {
            offsetDp = TAB_OFFSET;
        } else if (TQPlatform.isPlatformEnabled()) {
            offsetDp = PLATFORM_OFFSET;
        }
        return DensityUtil.dpToPx(offsetDp);
    }

    /**
     * 初始化信息流
     */
    public static void initNewsFlow(Application app) {
        // Runs before the null and support checks, so even an aborted initialization resets the
        // stored ids.
        clearNewsAdIds();
        if (null == app) {
            return;
        }
        if (!isNewsSupported()) {
            Trace.info(LOG_TAG, "信息流初始化中止，不支持信息流");
            return;
        }
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            Trace.info(LOG_TAG, "信息流初始化中止，游客模式");
            return;
        }
        // Reached only after the support and privacy checks; unlike isNewsFlowAvailable, guest
        // mode is not checked on this path.
        NewsNavigator.init(app);
        updateNewsAdLoader();
        Trace.info(LOG_TAG, "信息流初始化成功");
        // 更新拦截事件
        OneDayListView.updateInterceptEvent();
    }

    public static NewsChannelsFragment createNewsChannelsFragment(boolean isTabMode) {
        // The top offset is the status bar height only when isTabMode is true. The bottom offset
        // comes from getBottomOffset, which asks TabManager itself rather than using this
        // argument.
        return NewsNavigator.createChannelsFragment(NewsEntryUIOptions.create()
                .setTopOffset(isTabMode ? ScreenUtil.getStatusBarHeight(AppContextHolder.get()) : NO_OFFSET)
                .setBottomOffset(getBottomOffset()));
    }

    public static boolean isHomeNewsHidden() {
        // An unavailable feed is always hidden; otherwise it is hidden when the module
        // "moduleHomeNews" is closed in AppConfigManager.
        if (isNewsFlowAvailable()) {
            return !AppConfigManager.getInstance().isModuleOpen(
                "moduleHomeNews");
        }
        return true;
    }

    /**
     * 是否隐藏首页信息流广告
     */
    public static boolean isHomeNewsAdHidden() {
        // A hidden home feed hides its ads too; only when the feed is visible is the ad switch in
        // AdManager consulted.
        if (isHomeNewsHidden()) {
            return true;
        }

        return !AdManager.getInstance().isModuleOpen("moduleHomeNewsAd");
    }

    /**
     * 是否为信息流Fragment
     */
    public static boolean isNewsChannelsFragment(Fragment fragment) {
        return fragment instanceof NewsChannelsFragment;
    }

    /**
     * 是否支持信息流
     */
    public static boolean isNewsSupported() {
        // Master switch for the feed. While it returns false, isNewsFlowAvailable is false,
        // initNewsFlow stops after clearing ids, and the home feed and its ads report hidden.
        return false;
    }

    public static void updateNewsAdLoader() {
        // Both the hidden flag and the loader are pushed on every call, so calling it again after
        // a config change, as refreshNewsFlow does, turns ad loading on or off.
        boolean hidden = isHomeNewsAdHidden();
        NewsNavigator.setNewsHidden(hidden);
        if (hidden) {
            NewsNavigator.setAdLoader(null);
        } else {
            NewsNavigator.setAdLoader((activity, container, positionId, index, platform, callback) -> {
                // The navigator's positionId is passed on as dspext.
                loadNewsAd(activity, container, positionId, index, platform, callback);
            });
        }
    }

    private static void loadNewsAd(@NonNull Activity activity, @NonNull FrameLayout container,
                                   String dspext, int index, String platform,NewsAdRegistry.AdListener adListener) {
        // If AppContextProvider reports the activity as not alive, no ad view is added and the
        // listener is never called.
        if (!AppContextProvider.isAlive(activity)) {
            return;
        }
        // Clears any earlier ad so a reused container does not hold two ads.
        container.removeAllViews();
        // The platform string is the value recorded in the stored id set.
        saveNewsAdId(platform);
        ExpressAdViewCreator adViewCreator = new ExpressAdViewCreator();
        ExpressAdController adController = ExpressAdController.create(adViewCreator, new ExpressAdConfig(platform, dspext, index));
        // Only onLoaded(View) and onClose reach the feed's listener; check, show, click, error and
        // native-creative events are ignored, so a failed load produces no callback.
        adController.setAdListener(new ExpressAdListener() {

            @Override
            public void onCheck(boolean agressCheck, String tips) {

            }

            @Override
            public void onLoaded(View adView) {
                if (adListener != null) {
                    adListener.onAdShow(adView);
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick(boolean shaked) {

            }

            @Override
            public void onClose() {
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }

            @Override
            public void onError(CloudError error) {

            }

            @Override
            public void onLoaded(CloudNative creative) {

            }
        });
        // The container view is added to the feed's container before bindView, so the controller
        // binds into a view that is already in place.
        BaseExpressAdContainerView adView = new BaseExpressAdContainerView(activity);
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        adController.bindView(adView, activity);
    }

    /**
     * 刷新信息流的拦截事件和广告加载
     */
    public static void refreshNewsFlow() {
        // 刷新拦截事件
        OneDayListView.updateInterceptEvent();
        // 刷新广告加载
        updateNewsAdLoader();
    }
}
