/*
 * Renders a home-screen entry that leads to history weather. The layout is picked at inflation
 * from the style string in remote config, and that same style decides which of two entrance models
 * is bound. bindEntrance routes to setHistoryEntrance or setHistoryEntranceNewStyle. Each of these
 * hides the whole view when a needed child view or valid data is missing, skips rebinding when the
 * cached entrance equals the new one, and otherwise sets the text and a click listener. The static
 * shouldShowEntry lets callers decide, from config and trend data, whether the entry should appear
 * at all.
 */
package com.zalrevio.homepage.adapter.historyweather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.DTOHistoryWeatherEntrance;
import com.zalrevio.data.remote.model.weather.DTOHistoryWeatherEntranceNew;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.midware.config.HomeStyleConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;

import java.util.Objects;

/**
 * 首页的去往历史天气的入口
 */
public class HistoryWeatherEntryView extends BaseFrameLayout {

    /**
     * Scene the entry is shown in; each value carries a label and whether the VIP logo may appear
     * there. Both present values allow the logo, so today the logo depends only on the user check
     * in updateVipLogo.
     */
    public enum DisplayScene {

        HOME("首页", true),
        DEFAULT("默认", true);

        private final String scene;
        private final boolean showVipLogo;

        DisplayScene(String scene, boolean showVipLogo) {
            this.scene = scene;
            this.showVipLogo = showVipLogo;
        }

        public boolean shouldShowVipLogo() {
            return showVipLogo;
        }
    }

    // 显示VIP标识的场景
    private DisplayScene scene = DisplayScene.DEFAULT;
    /**
     * Set only in getInflatedLayout; bindEntrance reads it to choose the bind path, and
     * setHistoryEntranceNewStyle reads it to decide on HTML rendering.
     */
    private String historyStyle;
    private TextView historyContentView;
    private TextView titleView;
    private View entranceView;
    private ImageView vipLogoView;
    /**
     * Last bound entrance for each path, compared with equals to skip redundant rebinds; cleared
     * whenever the view is hidden, so the next valid entrance always binds again.
     */
    private DTOHistoryWeatherEntrance entrance;
    private DTOHistoryWeatherEntranceNew newEntrance;

    public HistoryWeatherEntryView(Context context) {
        super(context);
    }

    public HistoryWeatherEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryWeatherEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    protected int getInflatedLayout() {

        // Storing the style here means bindEntrance only chooses the right path after this view
        // has been inflated.
        historyStyle = AppConfigManager.getInstance().getAppConfig().getHomeHistoryWeatherStyle();
        // An empty style gives layout id 0, the same result as a style that matches no case below.
        if (TextUtils.isEmpty(historyStyle)) {
            return 0;
        }

        switch (historyStyle) {
            case "leftTitle1":
                return R.layout.history_entry_view;//老的
            case "leftTitle2":
                // The leftTitle2 style also reads the current font-size setting, e.g. big fonts
                // select view_home_history_entry_v2_big.
                return FontSizeManager.isBigFontSize() ? R.layout.view_home_history_entry_v2_big : R.layout.view_home_history_entry_v2;
            case "topTitle1":
                return R.layout.view_home_history_entry_top;
            case "topTitle2":
                return R.layout.view_home_history_entry_top2;
            case "topTitle3":
                return R.layout.view_home_history_entry_top3;
            case "topTitle4":
                return R.layout.view_home_history_entry_top4;
            case "topTitle5":
                return R.layout.view_home_history_entry_v2_top5;
            case "topTitle6":
                return R.layout.view_home_history_entry_top6;
            case "mergeAndNoTitle":
                return R.layout.view_home_history_entry_forty;
        }

        return 0;
    }

    @Override
    protected void onInitializeCompleted(View view) {
        // Each lookup returns null when the chosen layout lacks that id; the bind methods then
        // hide the whole entry rather than bind partially.
        historyContentView = view.findViewById(R.id.tv_history_content);
        titleView = view.findViewById(R.id.tv_history_title);
        entranceView = view.findViewById(R.id.ll_history_entrance);
        vipLogoView = view.findViewById(R.id.iv_forty_weather_vip_logo);
        // Evaluated as soon as the views exist, so the logo reflects the current scene right after
        // inflation.
        updateVipLogo();
    }

    /**
     * Changing the scene re-applies the logo rule at once instead of waiting for the next bind.
     */
    public void setDisplayScene(DisplayScene displayScene) {
        this.scene = displayScene;
        updateVipLogo();
    }

    /**
     * 是否显示vip logo
     */
    private void updateVipLogo() {
        boolean isVip = UserManager.getInstance().isSdkSupported();
        // The logo needs both the user check and a scene that allows it; a null scene counts as
        // allowing it.
        boolean shouldShow = isVip && (scene == null || scene.shouldShowVipLogo());
        vipLogoView.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    /**
     * Builds a fresh listener for each bind so that it captures that entrance's URL; the action
     * runs in onPrivacyClick of PrivacyClickListener.
     */
    private OnClickListener createClickListener(final String url) {
        return new PrivacyClickListener(getContext(), "首页历史天气") {
            @Override
            protected void onPrivacyClick(View view) {
                BannerAnalytics.reportHistoryWeatherClick();
                // When the forty-days detail screen is already open, the history page is opened
                // through the router instead of loading the entrance URL.
                if (FortyDaysDetailActivity.isOpened()) {
                    WeatherRouter.openFortyDaysHistory(null, true, 1);
                } else {
                    WeatherRouter.openWebLink(HistoryWeatherEntryView.this.getContext(), url);
                }
                // 统计查看去年今日行为
                WidgetAssistantBehaviorHelper.reportBehavior(WidgetAssistantBehaviorHelper.BehaviorType.HOME_HISTORY_YEAR_WEATHER);
            }
        };
    }

    private void setHistoryEntrance(DTOHistoryWeatherEntrance entrance) {
        if (entranceView == null
                || historyContentView == null
                || entrance == null
                || !entrance.isAvailable()) {
            setVisibility(GONE);
            this.entrance = null;
            return;
        }

        // An equal entrance returns early, keeping the text and listener from the earlier bind.
        if (Objects.equals(this.entrance, entrance)) {
            return;
        }

        setVisibility(VISIBLE);
        this.entrance = entrance;
        historyContentView.setText(entrance.getTitle());
        entranceView.setOnClickListener(createClickListener(entrance.getUrl()));
    }

    /**
     * Only one argument is used, chosen by historyStyle; the other may be null.
     */
    public void bindEntrance(DTOHistoryWeatherEntrance entrance, DTOHistoryWeatherEntranceNew newEntrance) {
        if (HomeStyleConfig.HistoryWeatherStyleFlag.isTitleContentStyle(historyStyle)) {
            setHistoryEntranceNewStyle(newEntrance);
        } else {
            setHistoryEntrance(entrance);
        }
    }

    /**
     * 设置入口数据
     */
    public void setHistoryEntranceNewStyle(DTOHistoryWeatherEntranceNew newEntrance) {
        if (entranceView == null
                || historyContentView == null
                || titleView == null
                || newEntrance == null
                || !newEntrance.isAvailable()) {
            setVisibility(GONE);
            this.newEntrance = null;
            return;
        }

        if (Objects.equals(this.newEntrance, newEntrance)) {
            return;
        }

        setVisibility(VISIBLE);
        this.newEntrance = newEntrance;

        titleView.setText(newEntrance.getTitle());
        // Only topTitle4 renders HTML content, and only when it is non-empty; otherwise, and for
        // every other style, the plain content is shown with null turned into empty text.
        if (TextUtils.equals(historyStyle, "topTitle4")) {
            if (StringUtils.isNotEmpty(newEntrance.getHtmlContent())) {
                historyContentView.setText(StringUtils.fromHtml(newEntrance.getHtmlContent()));
            } else {
                historyContentView.setText(StringUtils.nullToEmpty(newEntrance.getContent()));
            }
        } else {
            historyContentView.setText(StringUtils.nullToEmpty(newEntrance.getContent()));
        }
        entranceView.setOnClickListener(createClickListener(newEntrance.getUrl()));
    }

    /**
     * 历史天气入口是否展示，结合模块开关与首页样式
     */
    public static boolean shouldShowEntry(DTOFortyTrend trend) {
        // Checks run in order: module switch, merge style, null trend, then validity of the model
        // that matches the style. For example, style "mergeAndNoTitle" returns false even when
        // valid data exists.
        if (!(AppConfigManager.getInstance().isModuleOpen("homeHistoryYearWeather"))) {
            return false;
        }

        String style = AppConfigManager.getInstance().getAppConfig().getHomeHistoryWeatherStyle();
        // Although getInflatedLayout has a layout for this style, the separate entry is never
        // shown for it.
        if (TextUtils.equals(style, "mergeAndNoTitle")) {
            return false;
        }

        if (trend == null) {
            return false;
        }

        if (HomeStyleConfig.HistoryWeatherStyleFlag.isTitleContentStyle(style)) {
            return DTOBaseModel.isValidate(trend.getHistoryWeatherEntranceNew());
        }

        return DTOBaseModel.isValidate(trend.getHistoryWeatherEntrance());
    }
}
