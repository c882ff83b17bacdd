/*
 * Configures and opens an app-info screen provided by AppInfoManager. openAboutPage first styles
 * the page once per process, then rebuilds the menu from the server setting config plus three
 * fixed protocol entries, registers click handlers and enters the page. The static aboutItems list
 * is written by buildAboutMenu and read by the click listener to resolve config-driven entries by
 * their sign, so the menu must be built before clicks arrive. settingsInitialized is set inside a
 * synchronized method and guards the one-time styling.
 */
package com.zalrevio.sdkmanager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.ProcessUtils;
import com.light2345.appinfo.AppInfoManager;
import com.light2345.appinfo.bean.InfoItem;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.module.settings.about.DTOSettingConfigModel;
import com.zalrevio.module.settings.about.SettingConfigManager;
import com.zalrevio.sdkmanager.config.SdkConfig;
import com.zalrevio.utils.AppSwitchUtils;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.utils.WechatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于页面
 */
public class AboutPageManager {

    /**
     * Becomes true only after applySettingsStyle has run with a non-null context and is never
     * reset; openAboutPage returns early while it is false.
     */
    private static boolean settingsInitialized = false;

    /**
     * Config-driven entries from the last buildAboutMenu call, or null when the config failed
     * validation; the default branch of the click listener scans this list by sign.
     */
    private static List<DTOSettingConfigModel.AboutItem> aboutItems;

    /**
     * 打开关于页面
     */
    public static void openAboutPage(Context context) {
        // Styling runs before the null check, so a null context leaves the flag false and the
        // method returns without opening anything.
        ensureSettingsInitialized(context);
        if (context == null || !settingsInitialized) {
            return;
        }
        // Menu and listeners are rebuilt on every open, so the new-version label and server config
        // changes are picked up each time.
        buildAboutMenu();
        registerMenuListeners();
        AppInfoManager.enterAppInfoPage(context);
        // The slide-in transition is applied only when the caller is an Activity; any other
        // context enters the page without it.
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
        }
    }

    private static void registerMenuListeners() {
        AppInfoManager.setMenuClickListener((context, position, clickObject) -> {
            // The click object is the first argument of each InfoItem, a key string such as
            // version or xcx; anything that is not a String is ignored.
            if (!(clickObject instanceof String)) {
                return;
            }
            switch ((String) clickObject) {
                case "privacy_protocol":
                    WeatherRouter.openWebLink(context, AppConfig.UrlConfig.getPrivacyProtocolUrl());
                    break;
                case "user_protocol":
                    WeatherRouter.openWebLink(context, AppConfig.UrlConfig.getUserProtocolUrl());
                    break;
                case "teenager_protocol":
                    WeatherRouter.openWebLink(context, AppConfig.UrlConfig.getTeenagerProtocolUrl());
                    break;
                case "xcx":
                    openWechatMiniProgram(context);
                    break;
                case "version":
                    // Marks the version as seen, clears the new-version label that buildAboutMenu
                    // set, and redraws the list so the label disappears at once.
                    NotificationStatusHelper.setVersionViewed(AppContextProvider.getContext(), true);
                    AppInfoManager.getMenuItem("version").setLabel("");
                    AppInfoManager.refreshMenuList();
                    break;
                default:
                    // Any other key is matched against the config items by sign; gzh copies its
                    // content to the clipboard, shows a toast and opens WeChat only when the
                    // content is non-empty, while other matches run their action only when it
                    // validates.
                    if (CollectionUtil.isNotEmpty(aboutItems)) {
                        for (DTOSettingConfigModel.AboutItem aboutItem : aboutItems) {
                            if (TextUtils.equals(aboutItem.getSign(), (String) clickObject)) {
                                if (TextUtils.equals(aboutItem.getSign(), "gzh")) {
                                    if (StringUtils.isNotEmpty(aboutItem.getContent())) {
                                        ProcessUtils.copyToClipboard(context, aboutItem.getContent());
                                        ToastUtil.show(ResourceHelper.getString(R.string.about_item_subscription_toast));
                                        WechatUtils.openWechat();
                                    }
                                } else {
                                    if (DTOBaseModel.isValidate(aboutItem.getAction())) {
                                        aboutItem.getAction().handleClick();
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        });
        // Tapping the logo calls AppSwitchUtils.toggle with false.
        AppInfoManager.setLogoClickListener(v -> AppSwitchUtils.toggle(false));
    }

    /**
     * 确保设置样式初始化
     */
    private static void ensureSettingsInitialized(Context application) {
        // Unsynchronized fast path; applySettingsStyle rechecks the flag under its lock so two
        // threads cannot both style the page.
        if (!settingsInitialized) {
            applySettingsStyle(application);
        }
    }

    /**
     * 应用关于页面的样式设置
     */
    private synchronized static void applySettingsStyle(Context context) {
        if (context == null) {
            return;
        }
        if (settingsInitialized) {
            return;
        }
        // The flag is set before the builder chain runs, so from this point later calls skip
        // styling.
        settingsInitialized = true;
        // Title bar height 45, white title text, the back icon and a fixed background colour are
        // applied once; the title text and logo are set on every open in buildAboutMenu.
        AppInfoManager.getSettingsBuilder(context)
                .setImmersedStatusBar(true)
                .setTitleBarHeight(45)
                .setTitleBarColor(context.getResources().getColor(R.color.title_backgroud))
                .setTitleTextColor(Color.WHITE)
                .setTitleBackIconResId(R.drawable.back)
                .setShowTitleBarDivider(false)
                .setBackgroundColor(Color.parseColor("#f8f8f8"));
    }

    /**
     * 是否显示小程序
     */
    private static boolean isWechatConfigValid() {
        // Both the app id and the mini program key must be non-empty, otherwise the xcx entry is
        // left out of the menu.
        return StringUtils.isNotEmpty(SdkConfig.getInstance().getWechatAppId(), SdkConfig.getInstance().getWechatMiniProgramKey());
    }

    /**
     * 构建关于页面菜单
     */
    private static void buildAboutMenu() {
        // The title is the prefix 关于 followed by the app name, so an app named X gets 关于X.
        AppInfoManager.getSettingsBuilder(AppContextProvider.getContext())
                .setTitleBarText("关于" + AppUtils.getAppName(AppContextProvider.getContext()))
                .setLogoDrawableResId(R.drawable.icon);
        ArrayList<InfoItem> menuList = new ArrayList<>();
        // The version entry is always first; its label shows the new-version text only when
        // NotificationStatusHelper reports a new version, otherwise it is empty.
        menuList.add(new InfoItem("version", ResourceHelper.getString(R.string.about_item_version), NotificationStatusHelper.hasNewVersion() ? ResourceHelper.getString(R.string.about_item_new_version) : "", AppUtils.getVersionName(), true, false));
        DTOSettingConfigModel settingConfigModel = SettingConfigManager.getInstance().getSettingConfig();
        // When the setting config fails validation, no server entries or bottom text are added and
        // aboutItems is cleared to null.
        boolean showSettingImgServer = DTOBaseModel.isValidate(settingConfigModel);
        if (showSettingImgServer) {
            aboutItems = settingConfigModel.getAboutList();
            for (DTOSettingConfigModel.AboutItem aboutItem : aboutItems) {
                // Invalid items are skipped here but stay in aboutItems, where the click listener
                // can still match them by sign.
                if (!DTOBaseModel.isValidate(aboutItem)) {
                    continue;
                }
                // xcx is added only with a valid mini program config and gzh is always clickable;
                // any other entry is clickable only when its action validates.
                if (TextUtils.equals(aboutItem.getSign(), "xcx")) {
                    if (isWechatConfigValid()) {
                        menuList.add(new InfoItem(aboutItem.getSign(), aboutItem.getTitle(), "", aboutItem.getContent(), true, false));
                    }
                } else if (TextUtils.equals(aboutItem.getSign(), "gzh")) {
                    menuList.add(new InfoItem(aboutItem.getSign(), aboutItem.getTitle(), "", aboutItem.getContent(), true, false));
                } else {
                    menuList.add(new InfoItem(aboutItem.getSign(), aboutItem.getTitle(), "", aboutItem.getContent(), DTOBaseModel.isValidate(aboutItem.getAction()), false));
                }
            }
            // The bottom lines are joined with newlines into the company text, so a list of a and
            // b becomes a, a newline, then b.
            String aboutBottom = String.join("\n", settingConfigModel.getAboutBottom());
            AppInfoManager.getSettingsBuilder(AppContextProvider.getContext()).setCompany(aboutBottom);
        } else {
            aboutItems = null;
        }
        // The three protocol entries are always appended last, after any config entries, and
        // unlike the others they pass true as the final flag.
        menuList.add(new InfoItem("user_protocol", ResourceHelper.getString(R.string.about_item_user_protocol_name), "", "", true, true));
        menuList.add(new InfoItem("privacy_protocol", ResourceHelper.getString(R.string.about_item_privacy_name), "", "", true, true));
        menuList.add(new InfoItem("teenager_protocol", ResourceHelper.getString(R.string.about_item_teenager_protocol_name), "", "", true, true));
        AppInfoManager.initMenuList(menuList);

    }

    /**
     * 打开微信小程序
     */
    private static void openWechatMiniProgram(Context context) {
        // Without WeChat installed only a toast is shown and the mini program is not started.
        if (ThirdApp.isWechatInstalled()) {
            WechatUtils.startMiniProgram(context, SdkConfig.getInstance().getWechatMiniProgramKey());
        } else {
            ToastUtil.show("请先安装并登录微信");
        }
    }

}
