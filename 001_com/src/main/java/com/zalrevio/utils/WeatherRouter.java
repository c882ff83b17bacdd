/*
 * Routes navigation requests for the app. A page name is looked up in static tables filled when
 * the class loads, and it opens a fragment inside a container activity, a standalone activity, an
 * SDK route or a main-screen tab switch. Click configs, ads and raw URLs can get area query
 * parameters appended first, but only when the target is an app host web URL or an app deep link.
 * Web links reach the in-app web view as a bundle, and deep links are offered to DeepLinkHandler
 * before the system. Most package manager queries return empty or false until privacy is agreed,
 * and many launch helpers catch and print exceptions instead of throwing.
 */
package com.zalrevio.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.melvinex.core.env.HostConstant;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.framework.IntentStarter;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.UrlParamBuilder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.config.AppConfig;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.advertise.DTOBaseAdModel;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.fifteendays.TabFifteenDaysFragment;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.module.weather.live.LiveWeatherFragment;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.DeepLinkHandler;
import com.zalrevio.widget.activity.WidgetStyleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless static router. All of its state is the page tables below, which are filled once by the
 * static initializer and only read afterwards.
 */
public class WeatherRouter {

    private static final String mainPage = "main";
    private static final String fortyPage = "forty";
    private static final String hourPage = "hour";
    private static final String h5Page = "h5";
    private static final String aqiPage = "aqi";
    private static final String livePage = "live";
    private static final String toolsPage = "tools";
    static final String messageBoardPage = "messageboard";
    private static final String desktopComponentsPage = "desktopcomponents";
    private static final String homePageTitle = "首页";
    private static final String fortyDaysTitle = "40日天气";
    private static final String fifteenDaysTitle = "15日天气";
    private static final String newsPageTitle = "资讯页";
    private static final String toolsPageTitle = "工具页";

    public static final String defaultAppLabel = "APP";

    /**
     * Page name to main-screen tab type. Only tryNavigateToPage reads it to post a tab switch, and
     * only after the fragment, activity and SDK routes have all failed to match.
     */
    private static HashMap<String, Integer> tabTypeByPage = new HashMap<>();
    /**
     * Page name to fragment class, opened through FragmentContainerActivity. "aqi" is also in the
     * tab table, but this entry is checked first, so it wins.
     */
    private static HashMap<String, Class<? extends BaseFragment>> fragmentByPage = new HashMap<>();
    /**
     * Page name to standalone activity class, launched through ActivityLauncher.
     */
    private static HashMap<String, Class<? extends BaseActivity>> activityByPage = new HashMap<>();
    /**
     * Optional launch extras for activity pages. A page with an entry here is also launched with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static Map<String, ActivityLauncher.LaunchExtra> routeExtrasByPage = new HashMap<>();
    private static HashMap<String, String> titleByPage = new HashMap<>();

    static {
        tabTypeByPage.put(mainPage, NewMainActivity.TAB_HOME);
        tabTypeByPage.put(fortyPage, NewMainActivity.TAB_FORTY_DAYS);
        tabTypeByPage.put(toolsPage, NewMainActivity.TAB_TOOLS);
        tabTypeByPage.put(h5Page, 12);
        tabTypeByPage.put(aqiPage, 13);
        fragmentByPage.put(aqiPage, AqiDetailFragment.class);
        fragmentByPage.put(livePage, LiveWeatherFragment.class);
        fragmentByPage.put(hourPage, TabFifteenDaysFragment.class);
        // Runs during class initialization, so SDKRouteUtil is set up before any canRoute or route
        // call made from this class.
        SDKRouteUtil.init();
        activityByPage.put(desktopComponentsPage, WidgetStyleActivity.class);
        titleByPage.put(mainPage, homePageTitle);
        titleByPage.put(fortyPage, fortyDaysTitle);
        titleByPage.put(hourPage, fifteenDaysTitle);
        titleByPage.put(toolsPage, toolsPageTitle);
    }

    /**
     * Despite its name, this returns the component's full class name, or "unknown" when there is
     * no intent or no explicit component.
     */
    private static String getComponentSimpleName(Intent intent) {
        return intent == null || intent.getComponent() == null
                ? "unknown"
                : StringUtils.nullToEmpty(intent.getComponent().getClassName());
    }

    /**
     * Matches by substring of the simple name. For example, a component "a.b.SyncService" checked
     * against a class whose simple name is SyncService gives true. A null class gives false.
     */
    private static boolean containsServiceName(Intent intent, Class<? extends Service> serviceClz) {
        if (serviceClz != null) {
            return StringUtils.nullToEmpty(getComponentSimpleName(intent)).contains(serviceClz.getSimpleName());
        }
        return false;
    }

    /**
     * Same as attachAreaToClickConfig with fromHomeTab null, so no from_home_tab_key parameter is
     * added.
     */
    public static DTOClickConfig attachArea(DTOClickConfig action, DBMenuArea dbMenuArea) {
        return attachAreaToClickConfig(action, null, dbMenuArea);
    }

    /**
     * Changes the action in place and returns the same object. The target is rewritten only for a
     * "webview" pointing at an app host, which gets real network area ids, or a "deeplink" that
     * DeepLinkHandler recognizes, which gets raw area ids. Any other type, or a null action or
     * area, comes back unchanged.
     */
    public static DTOClickConfig attachAreaToClickConfig(
            DTOClickConfig action,
            Boolean fromHomeTab,
            DBMenuArea dbMenuArea) {
        if (action == null || dbMenuArea == null) {
            return action;
        }
        String type = action.getActionType();
        if (TextUtils.isEmpty(type)) {
            return action;
        }
        String target = action.getActionTarget();
        if (TextUtils.equals(type, "webview") && HostConstant.isAppHost(target)) {
            target = appendAreaQuery(target, fromHomeTab, dbMenuArea, true);
            action.setActionTarget(target);
        } else if (TextUtils.equals(type, "deeplink") && DeepLinkHandler.isAppDeepLink(target)) {
            target = appendAreaQuery(target, fromHomeTab, dbMenuArea, false);
            action.setActionTarget(target);
        }
        return action;
    }

    /**
     * Same as attachAreaToAdWithHome without the home-tab flag.
     */
    public static <T extends DTOBaseAdModel> T attachAreaToAd(T advertise, DBMenuArea dbMenuArea) {
        return attachAreaToAdWithHome(advertise, null, dbMenuArea);
    }

    /**
     * Changes the ad in place. Life index items keep their web URL in linkurl rather than link, so
     * they are read and written through that field. Deep links are rewritten only when they are
     * recognized app deep links, and other click types are left unchanged.
     */
    public static <T extends DTOBaseAdModel> T attachAreaToAdWithHome(
            T advertise,
            Boolean fromHomeTab,
            DBMenuArea dbMenuArea) {
        if (advertise == null || dbMenuArea == null) {
            return advertise;
        }
        String type = advertise.getClickType();
        if (TextUtils.isEmpty(type)) {
            return advertise;
        }
        if (TextUtils.equals(type, "webview")) {
            if (advertise instanceof DTOLifeIndexItem) {
                DTOLifeIndexItem item = (DTOLifeIndexItem) advertise;
                String url = item.getLinkurl();
                if (HostConstant.isAppHost(url)) {
                    url = appendAreaQuery(url, fromHomeTab, dbMenuArea, true);
                    item.setLinkurl(url);
                }
            } else {
                String url = advertise.getLink();
                if (HostConstant.isAppHost(url)) {
                    url = appendAreaQuery(url, fromHomeTab, dbMenuArea, true);
                    advertise.setLink(url);
                }
            }
        } else if (TextUtils.equals(type, "deeplink")) {
            String dp = advertise.getDeeplink();
            if (DeepLinkHandler.isAppDeepLink(dp)) {
                dp = appendAreaQuery(dp, fromHomeTab, dbMenuArea, false);
                advertise.setDeeplink(dp);
            }

        }
        return advertise;
    }

    /**
     * Builds the parameters in a fixed order: optional from_home_tab_key, then areaId, areaType
     * and aoiId, then aoiName if it is non-empty. The last flag picks the id source. true uses
     * getRealNetAreaId/getRealNetAreaType, which suits web pages; false uses
     * getAreaId/getAreaType, which suits deep links. Example: fromHomeTab null, flag false, area
     * id "101", type 2, aoi "x", no aoi name gives areaId=101, areaType=2, aoiId=x. An empty URL
     * or a null area returns the URL untouched.
     */
    public static String appendAreaQuery(
            String url,
            Boolean fromHomeTab,
            DBMenuArea dbMenuArea,
            boolean isHH5AppendQuery) {
        if (!TextUtils.isEmpty(url) && dbMenuArea != null) {
            List<Pair<String, String>> requestParams = new ArrayList<>();
            if (fromHomeTab != null) {
                requestParams.add(new Pair<>("from_home_tab_key", String.valueOf(fromHomeTab)));
            }

            if (isHH5AppendQuery) {
                requestParams.add(new Pair<>("areaId", String.valueOf(dbMenuArea.getRealNetAreaId())));
                requestParams.add(new Pair<>("areaType", String.valueOf(dbMenuArea.getRealNetAreaType())));
            } else {
                requestParams.add(new Pair<>("areaId", dbMenuArea.getAreaId()));
                requestParams.add(new Pair<>("areaType", String.valueOf(dbMenuArea.getAreaType())));
            }

            String aoiId = dbMenuArea.getAoiId();
            // aoiId is added unconditionally, even when it is empty or null, unlike aoiName below.
            requestParams.add(new Pair<>("aoiId", aoiId));
            String aoiName = dbMenuArea.getAoiName();
            if (!TextUtils.isEmpty(aoiName)) {
                requestParams.add(new Pair<>("aoiName", aoiName));
            }
            return UrlParamBuilder.appendParams(url, requestParams);
        }
        return url;
    }

    public static String appendAreaToUri(String url, DBMenuArea dbMenuArea, boolean isHH5AppendQuery) {
        return appendAreaQuery(url, null, dbMenuArea, isHH5AppendQuery);
    }

    /**
     * Adds date=<date> to app-owned targets through attachQueryParam. An empty date leaves the
     * action as it was.
     */
    public static DTOClickConfig attachDate(DTOClickConfig action, String date) {
        String key = "date";
        return attachQueryParam(action, key, date);
    }

    /**
     * Appends a single key/value only to app host webview targets or app deep links. A null
     * action, an empty key, value, type or target, or any other target all return the action
     * unchanged.
     */
    public static DTOClickConfig attachQueryParam(DTOClickConfig action, String key, String value) {
        if (action != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            String type = action.getActionType();
            if (TextUtils.isEmpty(type)) {
                return action;
            }
            String target = action.getActionTarget();
            if (TextUtils.isEmpty(target)) {
                return action;
            }
            if ((TextUtils.equals(type, "webview") && HostConstant.isAppHost(target))
                    || (TextUtils.equals(type, "deeplink") && DeepLinkHandler.isAppDeepLink(target))) {
                target = UrlParamBuilder.appendParam(target, key, value);
                action.setActionTarget(target);
            }
        }
        return action;
    }

    /**
     * Returns false before privacy is agreed, and also when the package manager query throws, so
     * callers treat both cases as "cannot open".
     */
    public static boolean canResolveIntent(final Context context, final Intent intent) {
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return false;
        }
        List<ResolveInfo> resolveInfos;
        try {
            resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !resolveInfos.isEmpty();
    }

    public static Intent newMainIntent(Context context) {
        return new Intent(context, NewMainActivity.class);
    }

    /**
     * Takes the label of the first matching activity's application. Returns "" for null input,
     * before privacy is agreed, when nothing matches, or when the lookup throws.
     */
    public static String resolveAppLabel(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            return "";
        }

        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return "";
        }
        String appLabel = "";
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                appLabel = pm.getApplicationLabel(resolveInfos.get(0).activityInfo.applicationInfo).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appLabel;
    }

    /**
     * Fills the caller's array as an out-parameter: slot 0 gets the package name of the first
     * match, and slot 1 gets the app label only if the label is non-empty and the array has at
     * least two slots. For example, new String[2] could become {package, label}. Slots that are
     * not written keep their earlier values.
     */
    public static void resolveAppInfo(
            final Context context,
            final Intent intent,
            final String[] outResult) {
        if (context == null || intent == null) {
            return;
        }

        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return;
            }

            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                ApplicationInfo info = resolveInfos.get(0).activityInfo.applicationInfo;
                if (CollectionUtil.isNotEmpty(outResult) && info != null) {
                    outResult[0] = info.packageName;
                    String appLabel = String.valueOf(pm.getApplicationLabel(info));
                    if (StringUtils.isNotEmpty(appLabel) && outResult.length > 1) {
                        outResult[1] = appLabel;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "APP" whenever resolveAppLabel gives an empty label, which includes before
     * privacy is agreed.
     */
    public static String resolveAppLabelOrDefault(final Context context, final Intent intent) {
        String label = resolveAppLabel(context, intent);
        if (!StringUtils.isNotEmpty(label)) {
            label = defaultAppLabel;
        }
        return label;
    }

    /**
     * Returns null for any page that is not in the tab table.
     */
    public static Integer getTabType(String pageName) {
        return tabTypeByPage.get(pageName);
    }

    /**
     * Tries routes in order: fragment page, activity page, SDK route. The tab table is never
     * consulted here, so "h5" or "main" do nothing. A fragment page opened from a non-Activity
     * context is dropped silently. The source argument does not affect routing.
     */
    public static void navigateToPage(Context context, String page, String source) {
        if (!StringUtils.isNotEmpty(page)) {
            return;
        }
        if (isFragmentPage(page)) {
            Class cls = fragmentByPage.get(page);
            if (cls != null) {
                if (context instanceof Activity) {
                    FragmentContainerActivity.start((Activity) context, cls, null);
                }
            }
        } else if (isActivityPage(page)) {
            Class cls = activityByPage.get(page);
            if (cls != null) {
                // The caller's context is not passed to the launcher, so activity pages do not
                // depend on the context type.
                ActivityLauncher launcher = ActivityLauncher.create().setTarget(cls);
                ActivityLauncher.LaunchExtra extra = routeExtrasByPage.get(page);
                if (extra != null) {
                    launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcher.setExtra(extra);
                }
                launcher.launch();
            }
        } else if (SDKRouteUtil.canRoute(page)) {
            SDKRouteUtil.route(page);
        }
    }

    /**
     * Returns true when a page was opened or a tab-switch event was posted, false for an unknown
     * page or a fragment page without an Activity context.
     */
    public static boolean tryNavigateToPage(Context context, String page) {
        if (!StringUtils.isNotEmpty(page)) {
            return false;
        }
        if (isFragmentPage(page)) {
            Class cls = fragmentByPage.get(page);
            if (cls != null) {
                if (context instanceof Activity) {
                    FragmentContainerActivity.start((Activity) context, cls, null);
                    return true;
                }
            }
            return false;
        }
        if (isActivityPage(page)) {
            Class cls = activityByPage.get(page);
            if (cls != null) {
                ActivityLauncher launcher = ActivityLauncher.create().setTarget(cls);
                ActivityLauncher.LaunchExtra extra = routeExtrasByPage.get(page);
                if (extra != null) {
                    launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcher.setExtra(extra);
                }
                launcher.launch();
                return true;
            }
            return false;
        }
        if (SDKRouteUtil.canRoute(page)) {
            SDKRouteUtil.route(page);
            return true;
        }

        // Only pages that matched no earlier route reach this lookup, for example "main" becoming
        // tab type 0 or "forty" becoming tab type 7.
        Integer tabType = getTabType(page);
        if (tabType != null) {
            // Posted on the shared EventBus. The return value only means the event was posted, not
            // that any screen handled it.
            EventBus.getInstance().post(new EventHub.ChangeFragEvent(tabType));
            return true;
        }
        return false;
    }

    /**
     * Opens the widget add guide, the page of "desktopcomponents".
     */
    public static void openUniversalWidgetGuide(Context context) {
        // Routes by page name, so if the "desktopcomponents" entry were removed from the activity
        // table, this would silently do nothing.
        navigateToPage(context, desktopComponentsPage, null);
    }

    public static void openConfigHomePage(Context context) {
        openWebLink(context, AppConfig.UrlConfig.DEFAULT_PAGE_URL);
    }

    /**
     * Tests the single FLAG_ACTIVITY_NEW_TASK bit. A null intent gives false.
     */
    public static boolean hasNewTaskFlag(Intent intent) {
        return intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    /**
     * Empty or null names are rejected before the map lookup, so they never match a page.
     */
    public static boolean isFragmentPage(String page) {
        return StringUtils.isNotEmpty(page) && fragmentByPage.containsKey(page);
    }

    public static boolean isActivityPage(String page) {
        return StringUtils.isNotEmpty(page) && activityByPage.containsKey(page);
    }

    public static boolean isTabPage(String page) {
        return StringUtils.isNotEmpty(page) && tabTypeByPage.containsKey(page);
    }

    /**
     * All the fifteen-day overloads funnel into startFifteenDaysPage. This one passes no area and
     * areaType 0, so the page receives only the date.
     */
    public static void openFifteenDaysPage(String date) {
        openFifteenDaysForArea(date, null, null, 0);
    }

    public static void openFifteenDaysForArea(String date, String areaId, String aoiId, int areaType) {
        openFifteenDaysNamed(date, areaId, aoiId, null, areaType);
    }

    public static void openFifteenDaysNamed(String date, String areaId, String aoiId, String aoiName, int areaType) {
        startFifteenDaysPage(date, areaId, aoiId, aoiName, areaType, false, 0, null);
    }

    /**
     * Takes the scroll position, daily index type and default-city flag, with no aoi name.
     */
    public static void openFifteenDaysDetailed(
            String date,
            String areaId,
            String aoiId,
            int areaType,
            boolean showBaseAreaDefaultCity,
            int initScrollPosition,
            String initDailyIndexType) {
        startFifteenDaysPage(
                date,
                areaId,
                aoiId,
                null,
                areaType,
                showBaseAreaDefaultCity,
                initScrollPosition,
                initDailyIndexType
        );
    }

    /**
     * Puts only the values that are set: non-empty strings, areaType above 0, and
     * initScrollPosition above 0. A 0 therefore means "not given". base_area_default_city_key is
     * always written, even when false. The page starts from the application context, so no caller
     * context is needed.
     */
    public static void startFifteenDaysPage(
            String date,
            String areaId,
            String aoiId,
            String aoiName,
            int areaType,
            boolean showBaseAreaDefaultCity,
            int initScrollPosition,
            String initDailyIndexType) {
        BundleBuilder builder = BundleBuilder.create();
        if (StringUtils.isNotEmpty(date)) {
            builder.putString("date", date);
        }
        if (StringUtils.isNotEmpty(areaId)) {
            builder.putString("areaId", areaId);
        }
        if (areaType > 0) {
            builder.putInt("areaType", areaType);
        }
        if (StringUtils.isNotEmpty(aoiId)) {
            builder.putString("aoiId", aoiId);
        }
        if (StringUtils.isNotEmpty(aoiName)) {
            builder.putString("aoiName", aoiName);
        }
        builder.putBoolean("base_area_default_city_key", showBaseAreaDefaultCity);
        if (initScrollPosition > 0) {
            builder.putInt("init_scroll_position", initScrollPosition);
        }
        if (StringUtils.isNotEmpty(initDailyIndexType)) {
            builder.putString("init_daily_index_type", initDailyIndexType);
        }
        FragmentContainerActivity.start(
                AppContextProvider.getContext(),
                TabFifteenDaysFragment.class,
                builder.build()
        );
    }

    public static void openFortyDays() {
        openFortyDaysDetail(null);
    }

    /**
     * A null area is passed straight to FortyDaysDetailActivity.start, which is what openFortyDays
     * uses.
     */
    public static void openFortyDaysDetail(DBMenuArea areaInfo) {
        FortyDaysDetailActivity.start(areaInfo);
    }

    /**
     * Passes the trend-scroll flag and initial position through to
     * FortyDaysDetailActivity.startWithTrend.
     */
    public static void openFortyDaysHistory(DBMenuArea areaInfo, boolean scrollToTrend, int initPosition) {
        FortyDaysDetailActivity.startWithTrend(areaInfo, scrollToTrend, initPosition);
    }

    /**
     * Opens in the web view with the given title and finishOnBack false.
     */
    public static void openWebPageWithTitle(Context context, String url, String title) {
        openWebLinkFull(context, url, title, false);
    }

    /**
     * Uses an empty title and finishOnBack false.
     */
    public static void openWebLink(Context context, String url) {
        openWebLinkFull(context, url, "", false);
    }

    /**
     * Builds the bundle keys url, title and finishOnBack that the web view activity reads. A null
     * context or an empty URL does nothing.
     */
    public static void openWebLinkFull(Context context, String url, String title, boolean finishOnBack) {
        if (context != null && StringUtils.isNotEmpty(url)) {
            BundleBuilder builder = BundleBuilder.create()
                    .putString("url", url)
                    .putString("title", title)
                    .putBoolean("finishOnBack", finishOnBack);
            openWebPage(context, builder);
        }
    }

    public static void openWebPage(Context context, BundleBuilder paramBuilder) {
        // Always passes addTopActivity as true. Use startWebViewActivity directly to choose the
        // flag.
        startWebViewActivity(context, true, paramBuilder);
    }

    public static void startWebViewActivity(Context context, boolean addTopActivity, BundleBuilder builder) {
        if (context != null && builder != null) {
            WebViewActivity.start(context, addTopActivity, builder.build());
        }
    }

    /**
     * Delegates the start to IntentStarter.startActivity with no catch here, so any exception goes
     * to the caller.
     */
    public static void startIntent(Context context, Intent intent) {
        IntentStarter.startActivity(context, intent);
    }

    /**
     * getLaunchIntentForPackage returns null for a package that is not installed or has no
     * launcher activity, and in that case nothing starts. Exceptions are printed and swallowed.
     */
    public static void launchAppByPackage(Context context, String pkgName) {
        try {
            if (context != null && StringUtils.isNotEmpty(pkgName)) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intent != null) {
                    startIntent(context, intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Started from the application context, and Android requires FLAG_ACTIVITY_NEW_TASK when an
     * activity is started outside an Activity.
     */
    public static void openBluetoothSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextProvider.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before privacy is agreed, the URL gets a "t" parameter set to the current millisecond time.
     * Returns true once startActivity returns, and false for an empty URL or when starting throws,
     * for example when no browser handles the intent.
     */
    public static boolean openUrlInBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (!PrivacyStateManager.isPrivacyAgreed()) {
                url = UrlParamBuilder.appendParam(url, "t", String.valueOf(System.currentTimeMillis()));
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextProvider.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * DeepLinkHandler gets the first chance, even before privacy is agreed. External apps are
     * tried only after agreement, and only if at least one activity resolves the intent, so an
     * unhandled link returns false instead of throwing.
     */
    public static boolean openDeepLink(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        if (DeepLinkHandler.dispatchDeepLink(deeplink)) {
            return true;
        }
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return false;
        }
        try {
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> list = AppContextProvider.getContext()
                    .getPackageManager().queryIntentActivities(intent, 0);
            if (list == null || list.isEmpty()) {
                return false;
            }
            AppContextProvider.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike openDeepLink, this has no privacy gate and no resolution check, so failures surface
     * only as printed exceptions. NEW_TASK is added only when the context is not an Activity,
     * because only an Activity can start another activity in its own task.
     */
    public static void openDeepLinkWithContext(Context context, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }
        if (DeepLinkHandler.dispatchDeepLink(deeplink)) {
            return;
        }
        try {
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the backup URL only when starting the deep link throws, for example when no app
     * handles it. A link that DeepLinkHandler dispatches never falls back. An empty backup URL
     * makes the fallback do nothing.
     */
    public static void openDeepLinkOrWeb(Context context, String deeplink, String backupUrl, String backupTitle) {
        if (TextUtils.isEmpty(deeplink)) {
            return;
        }
        if (DeepLinkHandler.dispatchDeepLink(deeplink)) {
            return;
        }
        try {
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openWebPageWithTitle(context, backupUrl, backupTitle);
        }
    }

    /**
     * Same as openDeepLinkOrWeb, with an empty title on the fallback page.
     */
    public static void openDeepLinkOrWebNoTitle(Context context, String deeplink, String backupUrl) {
        String title = "";
        openDeepLinkOrWeb(context, deeplink, backupUrl, title);
    }

    /**
     * ContextCompat chooses startForegroundService on API 26 and later and startService below
     * that. Exceptions are printed, not thrown, so callers get no failure signal.
     */
    public static void startForegroundServiceSafely(Context context, Intent intent) {
        try {
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are printed and swallowed, so a failed stop is not reported.
     */
    public static void stopServiceSafely(Context context, Intent intent) {
        try {
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cityid parameter is added only when all three conditions hold: the caller is the main
     * activity, UserManager says the city id is hidden, and AppConfig treats the URL as a city
     * link. Otherwise the URL opens unchanged, always with an empty title.
     */
    public static void openLinkWithCityId(Context context, String url) {
        if (context == null || !StringUtils.isNotEmpty(url)) {
            return;
        }
        // From the main screen, matching links get an empty "cityid" parameter
        if (context instanceof NewMainActivity
                && UserManager.getInstance().isCityIdHidden()
                && AppConfig.UrlConfig.isCityLink(url)) {
            url = UrlParamBuilder.appendParam(url, "cityid", "");
        }
        openWebLink(context, url);
    }
}
