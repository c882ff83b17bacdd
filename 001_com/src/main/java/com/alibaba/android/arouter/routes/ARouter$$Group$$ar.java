/*
 * Registers the "ar" route group with the ARouter framework. loadInto writes 29 entries into the
 * map its caller passes in. Each entry is keyed by a path and holds a RouteMeta naming an activity
 * class, a lowercased copy of the path, the group "ar" and an optional map from extra names to
 * integer type codes. The class keeps no state, so every call produces the same entries, and
 * because Map.put is used, an existing entry under the same key is replaced. Every entry is an
 * activity, with priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrevio.aiassist.AIAssistActivity;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.floatwindow.CommonFloatWindowDialogActivity;
import com.zalrevio.module.floatwindow.FloatWindowSettingActivity;
import com.zalrevio.module.member.compare.activity.WeatherCompareActivity;
import com.zalrevio.module.member.fish.activity.FishingIndexActivity;
import com.zalrevio.module.member.influenza.InfluenzaActivity;
import com.zalrevio.module.member.starry.StarryActivity;
import com.zalrevio.module.settings.AccountSecurityActivity;
import com.zalrevio.module.settings.RemindSettingActivity;
import com.zalrevio.module.settings.SettingActivity;
import com.zalrevio.module.settings.SystemPermissionSettingActivity;
import com.zalrevio.module.settings.widget.UniversalWidgetStyleActivity;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackActivity;
import com.zalrevio.module.weather.aiplant.AiFlowerAssistantRouteProxyActivity;
import com.zalrevio.module.weather.aqi.AqiDetailActivity;
import com.zalrevio.module.weather.commute.CommuteEntryActivity;
import com.zalrevio.module.weather.fifteendays.FifteenDaysDetailActivity;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.module.weather.fortydays.ui.RainSnowWeatherActivity;
import com.zalrevio.module.weather.hiking.detail.HikingDetailActivity;
import com.zalrevio.module.weather.history.HistoryWeatherActivity;
import com.zalrevio.module.weather.lifeindex.LivingIndexDetailActivity;
import com.zalrevio.module.weather.live.LiveWeatherActivity;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the "ar" group: maps each path to its activity and parameter types. */
public class ARouter$$Group$$ar implements IRouteGroup {
  /**
   * The caller owns atlas, and it must be non-null and mutable, or the first put throws. Keys keep
   * their mixed-case spelling while each RouteMeta stores a lowercased path. For aiAssist the key
   * is /ar/activity/aiAssist but the stored path is /ar/activity/aiassist, and a String-keyed map
   * treats these as two different keys.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null is passed as the parameter map where a route declares no typed extras. The same is true
    // for changeCity, commonFloatWindowDialog, floatWindowSetting, rainSnowDetail, remindSetting,
    // setting and systemPermissionSetting.
    atlas.put("/ar/activity/accountSecure", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/ar/activity/accountsecure", "ar", null, -1, Integer.MIN_VALUE));
    // The parameter map is an anonymous HashMap subclass filled in its instance initializer.
    // Shared location keys keep one code in every route of this table: area 9, areaId 8, aoiName
    // 8, aoiId 8, areaType 3 and showDefaultCity 0. A new route reusing these names should keep
    // the same codes.
    atlas.put("/ar/activity/aiAssist", RouteMeta.build(RouteType.ACTIVITY, AIAssistActivity.class, "/ar/activity/aiassist", "ar", new HashMap<String, Integer>() {{put("area", 9); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("showDefaultCity", 0); put("aoiId", 8); }}, -1, Integer.MIN_VALUE));
    // Only the three area keys are declared here, with no aoiName, aoiId or showDefaultCity.
    atlas.put("/ar/activity/aiFlowerAssistant", RouteMeta.build(RouteType.ACTIVITY, AiFlowerAssistantRouteProxyActivity.class, "/ar/activity/aiflowerassistant", "ar", new HashMap<String, Integer>() {{put("area", 9); put("areaId", 8); put("areaType", 3); }}, -1, Integer.MIN_VALUE));
    // Besides the shared location keys, realtimeWeather is declared with code 8, the same code as
    // the string-like keys areaId and aoiName.
    atlas.put("/ar/activity/aiPhotoFeedback", RouteMeta.build(RouteType.ACTIVITY, AiPhotoFeedbackActivity.class, "/ar/activity/aiphotofeedback", "ar", new HashMap<String, Integer>() {{put("area", 9); put("areaId", 8); put("aoiName", 8); put("realtimeWeather", 8); put("areaType", 3); put("aoiId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/aqiDetail", RouteMeta.build(RouteType.ACTIVITY, AqiDetailActivity.class, "/ar/activity/aqidetail", "ar", new HashMap<String, Integer>() {{put("area", 9); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("showDefaultCity", 0); put("aoiId", 8); }}, -1, Integer.MIN_VALUE));
    // The group argument is "ar" in every entry, matching the first segment of every path in this
    // table.
    atlas.put("/ar/activity/changeCity", RouteMeta.build(RouteType.ACTIVITY, ChangeCityActivity.class, "/ar/activity/changecity", "ar", null, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/commonFloatWindowDialog", RouteMeta.build(RouteType.ACTIVITY, CommonFloatWindowDialogActivity.class, "/ar/activity/commonfloatwindowdialog", "ar", null, -1, Integer.MIN_VALUE));
    // This path is already all lowercase, so the key and the stored path are the same string. The
    // same is true for history, influenza, setting, starry, webview, redLeaf and skiing only where
    // no capitals appear.
    atlas.put("/ar/activity/commute/entry", RouteMeta.build(RouteType.ACTIVITY, CommuteEntryActivity.class, "/ar/activity/commute/entry", "ar", new HashMap<String, Integer>() {{put("journeyType", 3); }}, -1, Integer.MIN_VALUE));
    // date uses code 8 here and in every other route that declares it (fishIndexDetail, history,
    // lifeIndexDetail). scrollPosition shares code 3 with areaType.
    atlas.put("/ar/activity/fifteenDaysDetail", RouteMeta.build(RouteType.ACTIVITY, FifteenDaysDetailActivity.class, "/ar/activity/fifteendaysdetail", "ar", new HashMap<String, Integer>() {{put("date", 8); put("showDefaultCity", 0); put("scrollPosition", 3); }}, -1, Integer.MIN_VALUE));
    // Seven keys: the location set plus date and targetItem, with targetItem coded 3.
    atlas.put("/ar/activity/fishIndexDetail", RouteMeta.build(RouteType.ACTIVITY, FishingIndexActivity.class, "/ar/activity/fishindexdetail", "ar", new HashMap<String, Integer>() {{put("date", 8); put("area", 9); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("targetItem", 3); put("aoiId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/floatWindowSetting", RouteMeta.build(RouteType.ACTIVITY, FloatWindowSettingActivity.class, "/ar/activity/floatwindowsetting", "ar", null, -1, Integer.MIN_VALUE));
    // With eight keys, this ties with weatherMap as the largest location-based map.
    // calendarInitPosition is coded 3, and isHistoryTrend shares code 0 with showDefaultCity.
    atlas.put("/ar/activity/fortyDaysDetail", RouteMeta.build(RouteType.ACTIVITY, FortyDaysDetailActivity.class, "/ar/activity/fortydaysdetail", "ar", new HashMap<String, Integer>() {{put("area", 9); put("calendarInitPosition", 3); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("showDefaultCity", 0); put("aoiId", 8); put("isHistoryTrend", 0); }}, -1, Integer.MIN_VALUE));
    // timestamp is the only key in this table coded 4. scenicId and scenicName use 8, and pageType
    // uses 3.
    atlas.put("/ar/activity/hiking/scenicDetail", RouteMeta.build(RouteType.ACTIVITY, HikingDetailActivity.class, "/ar/activity/hiking/scenicdetail", "ar", new HashMap<String, Integer>() {{put("scenicName", 8); put("pageType", 3); put("scenicId", 8); put("jumpFrom", 8); put("timestamp", 4); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/history", RouteMeta.build(RouteType.ACTIVITY, HistoryWeatherActivity.class, "/ar/activity/history", "ar", new HashMap<String, Integer>() {{put("area", 9); put("date", 8); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("aoiId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/influenza", RouteMeta.build(RouteType.ACTIVITY, InfluenzaActivity.class, "/ar/activity/influenza", "ar", new HashMap<String, Integer>() {{put("area", 9); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("aoiId", 8); }}, -1, Integer.MIN_VALUE));
    // code is declared with 8 alongside the shared location keys and date.
    atlas.put("/ar/activity/lifeIndexDetail", RouteMeta.build(RouteType.ACTIVITY, LivingIndexDetailActivity.class, "/ar/activity/lifeindexdetail", "ar", new HashMap<String, Integer>() {{put("area", 9); put("date", 8); put("areaId", 8); put("code", 8); put("aoiName", 8); put("areaType", 3); put("aoiId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/liveWeatherDetail", RouteMeta.build(RouteType.ACTIVITY, LiveWeatherActivity.class, "/ar/activity/liveweatherdetail", "ar", new HashMap<String, Integer>() {{put("area", 9); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("showDefaultCity", 0); put("aoiId", 8); }}, -1, Integer.MIN_VALUE));
    // No parameter map is given, so no typed extras are declared for this route.
    atlas.put("/ar/activity/rainSnowDetail", RouteMeta.build(RouteType.ACTIVITY, RainSnowWeatherActivity.class, "/ar/activity/rainsnowdetail", "ar", null, -1, Integer.MIN_VALUE));
    // id is coded 3 here while skiing's param_id is coded 8, so similar identifier keys carry
    // different codes depending on the route.
    atlas.put("/ar/activity/redLeaf/detail", RouteMeta.build(RouteType.ACTIVITY, RedLeafDetailActivity.class, "/ar/activity/redleaf/detail", "ar", new HashMap<String, Integer>() {{put("poiName", 8); put("id", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/remindSetting", RouteMeta.build(RouteType.ACTIVITY, RemindSettingActivity.class, "/ar/activity/remindsetting", "ar", null, -1, Integer.MIN_VALUE));
    // Two keys share code 0 and from uses 8. This route declares none of the shared location keys.
    atlas.put("/ar/activity/selectCity", RouteMeta.build(RouteType.ACTIVITY, SelectCityActivity.class, "/ar/activity/selectcity", "ar", new HashMap<String, Integer>() {{put("autoShowSearch", 0); put("onlySearchAndSync", 0); put("from", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/ar/activity/setting", "ar", null, -1, Integer.MIN_VALUE));
    // Both keys use the param_ prefix and code 8, unlike the camelCase keys elsewhere in this
    // table.
    atlas.put("/ar/activity/skiing/detail", RouteMeta.build(RouteType.ACTIVITY, SkiingDetailActivity.class, "/ar/activity/skiing/detail", "ar", new HashMap<String, Integer>() {{put("param_name", 8); put("param_id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/ar/activity/starry", RouteMeta.build(RouteType.ACTIVITY, StarryActivity.class, "/ar/activity/starry", "ar", new HashMap<String, Integer>() {{put("area", 9); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("aoiId", 8); }}, -1, Integer.MIN_VALUE));
    // Like the other settings screens, this route declares no parameter map.
    atlas.put("/ar/activity/systemPermissionSetting", RouteMeta.build(RouteType.ACTIVITY, SystemPermissionSettingActivity.class, "/ar/activity/systempermissionsetting", "ar", null, -1, Integer.MIN_VALUE));
    // The single key universal_widget_mock_scene is coded 8.
    atlas.put("/ar/activity/universalWidgetStyle", RouteMeta.build(RouteType.ACTIVITY, UniversalWidgetStyleActivity.class, "/ar/activity/universalwidgetstyle", "ar", new HashMap<String, Integer>() {{put("universal_widget_mock_scene", 8); }}, -1, Integer.MIN_VALUE));
    // invokeFrom, coded 8, is added to the standard five location keys.
    atlas.put("/ar/activity/weatherCompare", RouteMeta.build(RouteType.ACTIVITY, WeatherCompareActivity.class, "/ar/activity/weathercompare", "ar", new HashMap<String, Integer>() {{put("area", 9); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("aoiId", 8); put("invokeFrom", 8); }}, -1, Integer.MIN_VALUE));
    // Eight keys. disasterId is coded 3 while both weatherMap keys use 8, and the shared location
    // keys keep their usual codes.
    atlas.put("/ar/activity/weatherMap", RouteMeta.build(RouteType.ACTIVITY, WeatherMapActivity.class, "/ar/activity/weathermap", "ar", new HashMap<String, Integer>() {{put("area", 9); put("areaId", 8); put("aoiName", 8); put("areaType", 3); put("weatherMapSelectCode", 8); put("disasterId", 3); put("aoiId", 8); put("weatherMapType", 8); }}, -1, Integer.MIN_VALUE));
    // With twelve keys, this is the largest map in the table. Eight keys share code 0
    // (adjustSoftInput, statusBarDarkMode, fastH5Enable, showTitleBar, finishOnBack,
    // supportDownloadNotify, showShare, consumeBackEvent). The other four, titleColor,
    // titleBarColor, title and url, use code 8.
    atlas.put("/ar/activity/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/ar/activity/webview", "ar", new HashMap<String, Integer>() {{put("adjustSoftInput", 0); put("statusBarDarkMode", 0); put("titleColor", 8); put("fastH5Enable", 0); put("titleBarColor", 8); put("showTitleBar", 0); put("finishOnBack", 0); put("supportDownloadNotify", 0); put("title", 8); put("showShare", 0); put("url", 8); put("consumeBackEvent", 0); }}, -1, Integer.MIN_VALUE));
  }
}
