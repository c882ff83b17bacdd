/*
 * Decides whether a member-only feature may be used and whether a daily usage hint should appear
 * for it, using stored preference values. recordHintShown and shouldShowHint share two kinds of
 * stored state: a per-day hint count across all features with its last-shown time, and a
 * per-feature time stored under the timestamp key plus the flag. All weather map flags are folded
 * into "weatherMap" for that per-feature time. getMemberFuncStatus combines UserManager account
 * checks with getBaseFuncFlag, and canUseInActivity limits some flags by screen.
 */
package com.zalrevio.module.user.member;

import android.app.Activity;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOVipUseFuncConfig;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会员功能使用逻辑
 * 1、是否展示会员使用提示
 * 2、会员功能使用状态
 */
public class MemberFuncManager {

    /**
     * Today's hint total across all features; it is read only through getDayShowCount, which
     * ignores it once the day has changed.
     */
    private static final String PREF_KEY_MEMBER_FUNC_USE_HINT_COUNT = "member_func_use_hint_day_show_count";

    /**
     * Used bare for the time of the latest hint of any feature, and with a flag appended for that
     * feature's latest hint, e.g. the key ending in "noAd".
     */
    private static final String PREF_KEY_MEMBER_FUNC_USE_HINT_SHOW_STAMP = "member_func_use_hint_show_timestamp_";

    private static volatile MemberFuncManager instance;

    public static MemberFuncManager getInstance(){
        if(instance == null){
            synchronized (MemberFuncManager.class){
                if(instance == null){
                    instance = new MemberFuncManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the last hint was on an earlier day, so the stored count never needs an
     * explicit reset.
     */
    private int getDayShowCount(){
        long recordTime = PrefsHelper.getInstance()
                .getLong(PREF_KEY_MEMBER_FUNC_USE_HINT_SHOW_STAMP);
        if(DateUtil.isToday(recordTime)){
            return PrefsHelper.getInstance().getInt(PREF_KEY_MEMBER_FUNC_USE_HINT_COUNT);
        }
        return 0;
    }

    /**
     * 记录一次会员功能提示展示
     */
    public void recordHintShown(String memberFuncFlag) {
        // A count left from yesterday reads as 0 before the increment, e.g. a stored 3 from
        // yesterday is saved as 1.
        int count = getDayShowCount();
        count++;
        PrefsHelper.getInstance().saveInt(PREF_KEY_MEMBER_FUNC_USE_HINT_COUNT, count);
        PrefsHelper.getInstance().saveLong(PREF_KEY_MEMBER_FUNC_USE_HINT_SHOW_STAMP, System.currentTimeMillis());
        // 天气地图的各功能按同一个标识记录
        if (isWeatherMapFunc(memberFuncFlag)){
            memberFuncFlag = "weatherMap";
        }
        // shouldShowHint checks this per-feature time so the same feature gets no second hint
        // today.
        PrefsHelper.getInstance().saveLong(PREF_KEY_MEMBER_FUNC_USE_HINT_SHOW_STAMP + memberFuncFlag, System.currentTimeMillis());
    }

    /**
     * 获取会员功能标识列表
     */
    public List<String> getMemberFuncFlags(){
        // A new mutable list on each call: eight fixed flags followed by the weather map flags.
        List<String> flagList = new ArrayList<>(Arrays.asList("noAd", "weatherCompare",
                "weatherFish", "weatherTide", "fluForecast",
                "starryForecast", "loveSms",
                "previousYearsWeather"));
        flagList.addAll(WeatherMapTypeEnum.getWeatherMapFuncConstantList(true));
        return flagList;
    }

    /**
     * 获取功能的基础标识：第一个"_"之前的部分
     */
    public String getBaseFuncFlag(String curFlag){
        if(TextUtils.isEmpty(curFlag) || !curFlag.contains("_")){
            return curFlag;
        }

        // Example: "abc_x_y" gives "abc"; null, empty or underscore-free input comes back
        // unchanged.
        return curFlag.substring(0, curFlag.indexOf("_"));
    }

    /**
     * 当前是否需要展示提示
     */
    public boolean shouldShowHint(String curFlag){
        // Checks run in order: no valid config stops hints, then the daily cap across all
        // features, then whether this feature already had a hint today.
        DTOVipUseFuncConfig config = AppConfigManager.getInstance().getAppConfig().getVipUseFuncConfig();
        if(!DTOBaseModel.isValidate(config)){//无控制配置，不再展示
            return false;
        }

        int dayShowCount = getDayShowCount();
        // E.g. with a maximum of 3 and 3 hints already shown today, no feature gets a hint until
        // the day changes.
        if(dayShowCount >= config.getMaxShowTimesPerDay()){//当天展示次数超限
            return false;
        }

        if (isWeatherMapFunc(curFlag)){
            curFlag = "weatherMap";
        }
        long recordTime = PrefsHelper.getInstance()//该功能当天无展示过
                .getLong(PREF_KEY_MEMBER_FUNC_USE_HINT_SHOW_STAMP + curFlag);
        return !DateUtil.isToday(recordTime);
    }

    /**
     * Without SDK support every feature is usable. Otherwise a shared VIP is enabled; an ad-free
     * user is enabled if senior or if the account has the base flag, so "abc_x" is checked as
     * "abc"; any other user gets DISABLE.
     */
    public MemberFuncStatus getMemberFuncStatus(String flag){
        UserManager userManager = UserManager.getInstance();
        if(userManager.isSdkSupported()){
            if (UserManager.getInstance().isSharedVip()) {
                return MemberFuncStatus.ENABLE_WITH_MEMBER;
            }
            if(userManager.isNoAd()){
                if(userManager.isSeniorVip() ||  userManager.hasMemberFunction(getBaseFuncFlag(flag))){
                    return MemberFuncStatus.ENABLE_WITH_MEMBER;
                }else{
                    return MemberFuncStatus.DISABLE;
                }
            }else{
                return MemberFuncStatus.DISABLE;
            }
        }else{
            return MemberFuncStatus.ENABLE_WITH_NO_USER;
        }
    }

    /**
     * The same check as getMemberFuncStatus, under the name the typhoon panel calls.
     */
    public MemberFuncStatus getFuncState(String flag) {
        return getMemberFuncStatus(flag);
    }

    /**
     * 当前场景是否支持会员功能
     */
    public boolean canUseInActivity(Activity curActivity, String flag){
        // previousYearsWeather is allowed on any screen except WebViewActivity, where it falls
        // through to the list below and is refused.
        if(TextUtils.equals("previousYearsWeather", flag) &&
                !(curActivity instanceof WebViewActivity) ){
            return true;
        }
        List<String> specList = Arrays.asList("loveSms", "weatherFish",
                "weatherTide", "weatherCompare",
                "previousYearsWeather", "starryForecast");
        // Flags outside the list, weather map flags included, are allowed on every screen.
        return !specList.contains(flag);
    }

    public boolean isWeatherMapFunc(String funcFlag){
        return WeatherMapTypeEnum.isWeatherMapFunc(funcFlag);
    }

    /**
     * 会员功能使用状态：对应的文案及是否可使用
     */
    public enum MemberFuncStatus{
        ENABLE_WITH_NO_USER("功能可使用：不支持会员模式", true),
        ENABLE_WITH_MEMBER("功能可使用:高级会员 or 普通会员且功能开放 or 高级体验会员且功能开放", true),
        DISABLE("功能不可使用：普通会员但功能未开放 or 高级体验会员但功能未开放 or 非会员", false);
        private String desc;
        private boolean enable;
        /**
         * The second argument is stored as enable, which isEnable reports.
         */
        MemberFuncStatus(String desc, boolean hint) {
            this.desc = desc;
            this.enable = hint;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isEnable() {
            return enable;
        }
    }
}
