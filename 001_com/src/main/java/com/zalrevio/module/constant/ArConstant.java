/*
 * Holds string constants grouped under nested interfaces: one top-level placeholder token, plus
 * route path strings under Service, Activity and Special. Fields declared in an interface are
 * implicitly public static final, so callers read them as ArConstant.Activity.SETTING without any
 * instance. Nothing here resolves, registers or validates the paths; they are plain strings for
 * other code to match against.
 */
package com.zalrevio.module.constant;

public class ArConstant {

    /**
     * Literal token kept at the top level rather than inside a nested group; its value is used
     * exactly as written.
     */
    public static final String WEATHER_PLACEHOLDER = "{weather_2345}";

    /**
     * Service paths, kept separate from screen routes.
     */
    public interface Service {
        String MAIN = "/service/main";
    }

    /**
     * Screen route paths. Most begin with "/ar/activity/", but WIDGET_ADD_GUIDE, WIDGET_TUTORIAL
     * and WIDGET_SOLUTION use "/arWidget/activity/" and AI_PLANT_ASSISTANT uses
     * "/aiplant/activity/", so code that matches on a prefix must allow for these.
     */
    public interface Activity {
        String SELECT_CITY = "/ar/activity/selectCity";
        String CHANGE_CITY = "/ar/activity/changeCity";
        String RED_LEAF_DETAIL = "/ar/activity/redLeaf/detail";
        String SKIING_DETAIL = "/ar/activity/skiing/detail";
        //生活指数详情页
        String LIFE_INDEX_DETAIL = "/ar/activity/lifeIndexDetail";
        //15天预报
        String FIFTEEN_DAYS_DETAIL = "/ar/activity/fifteenDaysDetail";
        //40天预报
        String FORTY_DAYS_DETAIL = "/ar/activity/fortyDaysDetail";
        String FISH_INDEX_DETAIL = "/ar/activity/fishIndexDetail";
        String HIKING_SCENIC_DETAIL = "/ar/activity/hiking/scenicDetail";

        String SETTING = "/ar/activity/setting";

        //remind_setting
        String REMIND_SETTING = "/ar/activity/remindSetting";

        //floatWindowSetting
        String FLOAT_WINDOW_SETTING = "/ar/activity/floatWindowSetting";
        String COMMON_FLOAT_WINDOW_DIALOG = "/ar/activity/commonFloatWindowDialog";

        String WIDGET_ADD_GUIDE = "/arWidget/activity/widgetAddGuide";
        String SYSTEM_PERMISSION_SETTING = "/ar/activity/systemPermissionSetting";

        //通用webview
        String WEBVIEW = "/ar/activity/webview";
        // 天气历史
        String HISTORY = "/ar/activity/history";
        //星空详情页
        String STARRY = "/ar/activity/starry";
        //实时天气详情
        String LIVE_WEATHER_DETAIL = "/ar/activity/liveWeatherDetail";
    //雨雪实况详情
        String RAIN_SNOW_DETAIL = "/ar/activity/rainSnowDetail";
        //AQI详情页
        String AQI_DETAIL = "/ar/activity/aqiDetail";
        //天气图详情页
        String WEATHER_MAP = "/ar/activity/weatherMap";
        //天气对比页
        String WEATHER_COMPARE = "/ar/activity/weatherCompare";
        //流感页面
        String INFLUENZA = "/ar/activity/influenza";
        //AI助理
        String AI_ASSIST = "/ar/activity/aiAssist";

        //AI养花助手
        String AI_FLOWER_ASSISTANT = "/ar/activity/aiFlowerAssistant";

        String AI_PLANT_ASSISTANT = "/aiplant/activity/home";
        //AI拍照反馈
        String AI_PHOTO_FEEDBACK = "/ar/activity/aiPhotoFeedback";
        //通勤
        String COMMUTE_ENTRY = "/ar/activity/commute/entry";
        /**
         * Shares the "/ar/activity/" prefix with the commute entry above, but not its "/commute/"
         * segment.
         */
        String UNIVERSAL_WIDGET_STYLE = "/ar/activity/universalWidgetStyle";

        String WIDGET_TUTORIAL = "/arWidget/activity/widgetTutorial";
        String WIDGET_SOLUTION = "/arWidget/activity/widgetSolution";

        String ACCOUNT_SECURE = "/ar/activity/accountSecure";
    }

    /**
     * 特殊跳转
     */
    public interface Special {
        /**
         * Paths under "/ar/special/", kept apart from the Activity routes; some of these add a
         * deeper segment such as "/userCenter/" or "/bluetooth/".
         */
        String OVERLAYS = "/ar/special/overlays";

        //添加桌面小部件
        String ADD_WIDGET = "/ar/special/addWidget";
        //意见反馈
        String FEEDBACK = "/ar/special/feedback";
        //用户修改头像
        String MODIFY_AVATAR = "/ar/special/userCenter/modifyAvatar";
        //用户修改昵称
        String MODIFY_NICKNAME = "/ar/special/userCenter/modifyNickName";
        //AI报告
        String AI_REPORT = "/ar/special/aiReport";
        //城市列表
        String CITY_LIST = "/ar/special/cityList";
        //语音播报
        String VOICE_PLAY = "/ar/special/voicePlay";
        //周边地区智能播报
        String AROUND_AREA_SMART_VOICE = "/ar/special/aroundArea/smartVoice";
        //电量
        String BATTERY = "/ar/special/battery";
        //蓝牙设置
        String BLUETOOTH_SETTING = "/ar/special/bluetooth/setting";
    }
}
