package com.zalrevio.sdkmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.NumberUtils;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.UrlParamBuilder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.util.BatteryOptimizationsUtil;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.utils.overlays.OverlaysUtils;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.remote.WidgetAddManager;

public class DeepLinkHandler {

    public static final String WEATHER_SCHEME = "weather2345";
    public static final String APP_SCHEME = "app";
    public static final String AR_PATH = "ar";
    public static final String AI_PLANT_PATH = "aiplant";

    private static String buildWeatherLink(@NonNull String pathStart) {
        String pkg = AppContextProvider.getContext().getPackageName();
        String schemePrefix = WEATHER_SCHEME + "://";
        return schemePrefix + pkg + "/" + pathStart;
    }

    private static String buildAppDeepLink(@NonNull String pathStart) {
        String pkg = AppContextProvider.getContext().getPackageName();
        String schemePrefix = APP_SCHEME + "://";
        return schemePrefix + pkg + "/" + pathStart;
    }

    public static String buildAppLink(String deepLink) {
        String pkg = AppContextProvider.getContext().getPackageName();
        String schemePrefix = APP_SCHEME + "://";
        return schemePrefix + pkg + deepLink;
    }

    private static String getAppArPrefix() {
        return buildAppDeepLink(AR_PATH);
    }

    private static String getWeatherArPrefix() {
        return buildWeatherLink(AR_PATH);
    }

    /**
     * A null application is ignored. ARouter has to be initialized this way before
     * navigateByRouter can route.
     */
    public static void initRouter(Application application) {
        if (application == null) {
            return;
        }
        ARouter.init(application);
    }

    /**
     * 是否当前定义的app或者weather2345开头的deepLink
     */
    public static boolean isAppDeepLink(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        String packageName = AppContextProvider.getContext().getPackageName();
        // Broader than dispatchDeepLink: any link that starts with either scheme plus the package
        // name counts, whatever path follows.
        return deeplink.startsWith(APP_SCHEME + "://" + packageName) || deeplink.startsWith(WEATHER_SCHEME + "://" + packageName);
    }

    public static boolean dispatchDeepLink(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        if (deeplink.startsWith(getAppArPrefix()) || deeplink.startsWith(getWeatherArPrefix())
                || deeplink.startsWith(buildAppDeepLink(AI_PLANT_PATH))
                || deeplink.startsWith(buildWeatherLink(AI_PLANT_PATH))) {
            // Special handling comes first, and only a link that none of its cases match goes to
            // the router.
            if (handleSpecialDeepLink(deeplink)) {
                return true;
            }
            return navigateByRouter(deeplink);
        }
        return false;
    }

    /**
     * The redirect city is selected before dispatch, even if dispatch then returns false. An empty
     * id or "0" skips the selection, and the aoi id is passed as read, possibly null.
     */
    public static boolean handleIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        String redirectCityId = intent.getStringExtra("redirect_city_id");
        String cityAoiId = intent.getStringExtra("redirect_city_aoi_id");
        if (StringUtils.isNotEmpty(redirectCityId) && !TextUtils.equals(redirectCityId, "0")) {
            AreaModel.getInstance().selectArea(redirectCityId, cityAoiId);
        }
        Uri data = intent.getData();
        return data != null && dispatchDeepLink(data.toString());
    }

    /**
     * Returns true once navigation is called; whether a matching route exists is not checked. Any
     * exception while parsing or navigating is printed and reported as false.
     */
    private static boolean navigateByRouter(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(deepLink);
            if (uri == null) {
                return false;
            }
            ARouter.getInstance().build(uri).navigation();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cases are tested in order with contains, so the first fragment found anywhere in the link
     * wins. An unmatched link returns false so the caller can route it. A matched case returns
     * true even when it then does nothing, as with an unsupported widget type or a top activity
     * that is not a FragmentActivity.
     */
    private static boolean handleSpecialDeepLink(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        if (deeplink.contains("/ar/special/feedback")) {
            FeedbackHelper.openFeedbackPage();
        } else if (deeplink.contains("/ar/special/overlays")) {
            OverlaysUtils.openOverlaySetting();
        } else if (deeplink.contains("/ar/special/battery")) {
            BatteryOptimizationsUtil.requestIgnoreBatteryOptimizations();
        } else if (deeplink.contains("/ar/special/voicePlay")) {
            EventBus.getInstance().post(new EventHub.VoicePlayEvent());
        } else if (deeplink.contains("/ar/special/aiReport")) {
            // The four query values go to AreaModel to resolve the area, with areaType converted
            // by TemperatureParser.parseInt.
            String areaId = UrlParamBuilder.getQueryParameter(deeplink, "areaId");
            String areaType = UrlParamBuilder.getQueryParameter(deeplink, "areaType");
            String aoiId = UrlParamBuilder.getQueryParameter(deeplink, "aoiId");
            String aoiName = UrlParamBuilder.getQueryParameter(deeplink, "aoiName");
            DBMenuArea areaModel = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder()
                    .setAreaId(areaId)
                    .setAreaType(TemperatureParser.parseInt(areaType))
                    .setAoiId(aoiId)
                    .setAoiName(aoiName));
            Activity activity = AppStateMonitor.getInstance().getTopActivity();
            if (activity == null || activity.isFinishing()) {
                // A link from outside comes while the launch page finishes: the report opens over
                // the page that resumes next (the main screen).
                AppStateMonitor.getInstance().addActivityCallback(new AppStateMonitor.EmptyActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity resumed) {
                        // The callback removes itself first, so the report starts at most once, on
                        // the first resumed activity, and only if that activity is a
                        // FragmentActivity.
                        AppStateMonitor.getInstance().removeActivityCallback(this);
                        if (resumed instanceof FragmentActivity) {
                            new AIReportStartupPresenter((FragmentActivity) resumed).start(areaModel, null, false);
                        }
                    }
                });
            } else if (activity instanceof FragmentActivity) {
                new AIReportStartupPresenter((FragmentActivity) activity).start(areaModel, null, false);
            }
        } else if (deeplink.contains("/ar/special/addWidget")) {
            String widgetType = UrlParamBuilder.getQueryParameter(deeplink, "widgetType");
            if (WidgetHelper.isSupportedType(widgetType)) {
                String pageName = UrlParamBuilder.getQueryParameter(deeplink, "pageName");
                // An empty pageName falls back to "deepLink". failJump and notSupportJump count as
                // true only when they are exactly "1".
                if (TextUtils.isEmpty(pageName)) {
                    pageName = "deepLink";
                }
                String failJump = UrlParamBuilder.getQueryParameter(deeplink, "failJump");
                boolean isJumpOnFail = TextUtils.equals(failJump, "1");
                String notSupportJump = UrlParamBuilder.getQueryParameter(deeplink, "notSupportJump");
                boolean isJumpOnNotSupport = TextUtils.equals(notSupportJump, "1");
                WidgetAddManager.oneKeyAddWidget(AppContextProvider.getContext(), widgetType, pageName, isJumpOnFail, isJumpOnNotSupport, null);
            }
        } else if (deeplink.contains("/ar/special/aroundArea/smartVoice")) {
            EventBus.getInstance().post(new EventHub.SmartVoiceEvent());
        } else if (deeplink.contains("/ar/special/cityList")) {
            String targetTab = UrlParamBuilder.getQueryParameter(deeplink, "targetTab");
            // The tab switch is posted for every cityList link. A fragment change follows only for
            // a numeric targetTab, 500 ms later; e.g. targetTab=2 posts ChangeFragEvent(2).
            EventBus.getInstance().post(new EventHub.SwitchTabEvent(true));
            if (StringUtils.isNotEmpty(targetTab)
                    && NumberUtils.isNumber(targetTab)) {
                EventHub.ChangeFragEvent event = new EventHub.ChangeFragEvent(TemperatureParser.parseInt(targetTab));
                event.setDelayTime(500L);
                EventBus.getInstance().post(event);
            }
        } else if (deeplink.contains("/ar/special/bluetooth/setting")) {
            WeatherRouter.openBluetoothSettings();
        } else if (deeplink.contains("/ar/special/userCenter/modifyAvatar")) {
            // Both profile edits pass null to the user manager.
            UserManager.getInstance().modifyAvatar(null);
        } else if (deeplink.contains("/ar/special/userCenter/modifyNickName")) {
            UserManager.getInstance().modifyNickName(null);
        } else {
            return false;
        }
        return true;
    }
}
