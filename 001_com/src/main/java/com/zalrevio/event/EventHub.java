/*
 * Groups the app's event types as static nested classes, so posters and receivers share one set of
 * types. Classes without fields signal only that something happened, and receivers read the
 * current state themselves. The other classes carry the data of the change. Every data field is
 * final except ChangeFragEvent's delay, which can be set after construction.
 */
package com.zalrevio.event;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

import java.util.Set;

/**
 * The app's events, posted and received through the event bus.
 */
public class EventHub {

    /**
     * 城市切换
     */
    public static class CityChangeEvent {
    }

    /**
     * 城市列表变化
     */
    public static class CityChangedEvent {
    }

    /**
     * 城市信息变化
     */
    public static class CityEvent {
    }

    /**
     * 通勤设置变化
     */
    public static class CommuteChangedEvent {
    }

    /**
     * 云控配置更新
     */
    public static class ConfigChangeEvent {
    }

    /**
     * 城市天气请求结果：weatherInfo on success, null with a fail reason otherwise
     */
    public static class FetchWeatherEvent {
        public final DBMenuArea area;
        /**
         * Receivers check this for null before use. When it is null, failReason gives the cause;
         * the codes are whatever the poster passes, as no constants are defined here.
         */
        public final AreaWeatherInfo weatherInfo;
        public final int failReason;

        public FetchWeatherEvent(DBMenuArea area, AreaWeatherInfo weatherInfo, int failReason) {
            this.area = area;
            this.weatherInfo = weatherInfo;
            this.failReason = failReason;
        }
    }

    /**
     * 15日引导结束
     */
    public static class FifteenDaysGuideCompletedEvent {
    }

    /**
     * 首页头部刷新
     */
    public static class HeaderRefreshEvent {
    }

    /**
     * 首页头部重置
     */
    public static class HeaderResetEvent {
    }

    /**
     * 定位城市变化
     */
    public static class LocationChangedEvent {
    }

    /**
     * 阁楼广告刷新
     */
    public static class LoftAdRefreshEvent {
    }

    /**
     * 本次启动没有营销弹窗
     */
    public static class NoPopEvent {
    }

    /**
     * 展示首页引导弹窗
     */
    public static class ShowHomeGuideDialogEvent {
    }

    /**
     * 打开周边智能语音
     */
    public static class SmartVoiceEvent {
    }

    /**
     * 热启开屏结束（不支持广告SDK）
     */
    public static class SplashAdFallbackEvent {
    }

    /**
     * 热启开屏结束
     */
    public static class SplashAdShowEvent {
    }

    /**
     * 应用状态变化
     */
    public static class StateChangedEvent {
    }

    /**
     * 首页城市页切换
     */
    public static class SwitchEvent {
    }

    /**
     * 每日详情切到下一天
     */
    public static class SwitchNextDayEvent {
    }

    /**
     * 底部Tab切换
     */
    public static class TabChangeEvent {
    }

    /**
     * 语音播报引导结束
     */
    public static class TrumpetGuideCompletedEvent {
    }

    /**
     * 用户信息变化
     */
    public static class UserInfoChangedEvent {
    }

    /**
     * 语音播报
     */
    public static class VoicePlayEvent {
    }

    /**
     * 小组件引导结束
     */
    public static class WidgetGuideFinishedEvent {
    }

    /**
     * 登录状态变化
     */
    public static class AccountEvent {
        /**
         * True when the new state is logged in, false when it is logged out.
         */
        private final boolean login;

        public AccountEvent(boolean login) {
            this.login = login;
        }

        public boolean isLogin() {
            return login;
        }
    }

    /**
     * A/B实验配置变化；needUpdateTab: an experiment that changes the tab bar changed
     */
    public static class AbConfigChangedEvent {
        /**
         * Lets receivers skip rebuilding the tab bar when the changed experiments do not touch it.
         */
        private final boolean needUpdateTab;

        public AbConfigChangedEvent(boolean needUpdateTab) {
            this.needUpdateTab = needUpdateTab;
        }

        public boolean isNeedUpdateTab() {
            return needUpdateTab;
        }
    }

    /**
     * 广告SDK初始化结果；pending: the init was started by the ad-enable listener
     */
    public static class AdSdkInitEvent {
        private final boolean success;
        /**
         * Separate from success, so a receiver can tell an init begun by the ad-enable listener
         * from one begun elsewhere, whatever its result.
         */
        private final boolean pending;

        public AdSdkInitEvent(boolean success, boolean pending) {
            this.success = success;
            this.pending = pending;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isPending() {
            return pending;
        }
    }

    /**
     * 切换主页Tab，fragType: the tab type (NewMainActivity.TAB_...); the switch may wait delayTime ms
     */
    public static class ChangeFragEvent {
        private final int fragType;
        /**
         * Not final and not set by the constructor, so it stays 0 unless setDelayTime is called.
         * Set it before posting so the receiver reads the intended delay.
         */
        private long delayTime;

        public ChangeFragEvent(int fragType) {
            this.fragType = fragType;
        }

        public int getFragType() {
            return fragType;
        }

        public long getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(long delayTime) {
            this.delayTime = delayTime;
        }
    }

    /**
     * 选择城市结果；area is null when nothing was chosen
     */
    public static class CitySelectedEvent {
        private final DBMenuArea area;

        public CitySelectedEvent(DBMenuArea area) {
            this.area = area;
        }

        public DBMenuArea getArea() {
            return area;
        }
    }

    /**
     * 推送标签操作结果
     */
    public static class PushEvent {
        private final int operation;
        private final int code;
        private final Set<String> tags;

        /**
         * The set is stored as the caller's reference, not a copy, so later changes to it show
         * through getTags.
         */
        public PushEvent(int operation, int code, Set<String> tags) {
            this.operation = operation;
            this.code = code;
            this.tags = tags;
        }

        public int getOperation() {
            return operation;
        }

        public int getCode() {
            return code;
        }

        public Set<String> getTags() {
            return tags;
        }
    }

    /**
     * 获得奖励
     */
    public static class RewardEvent {
        public final String reward;

        public RewardEvent(String reward) {
            this.reward = reward;
        }
    }

    /**
     * 城市列表显示与否；animate: whether the switch is animated
     */
    public static class SwitchTabEvent {
        private final boolean show;
        private final boolean animate;

        /**
         * Defaults animate to true. For example, new SwitchTabEvent(false) equals new
         * SwitchTabEvent(false, true): the list is hidden with animation.
         */
        public SwitchTabEvent(boolean show) {
            this(show, true);
        }

        public SwitchTabEvent(boolean show, boolean animate) {
            this.show = show;
            this.animate = animate;
        }

        public boolean isShow() {
            return show;
        }

        public boolean isAnimate() {
            return animate;
        }
    }

    /**
     * 游客同意隐私政策；title names the function whose guide was agreed
     */
    public static class TouristsGuideEvent {
        private final String title;

        /**
         * Stored as given; a null title is passed through unchanged to getTitle.
         */
        public TouristsGuideEvent(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 首页天气初始化；valid: the event belongs to a live page; ready: the weather data is ready
     */
    public static class WeatherInitEvent {
        /**
         * The two flags are independent: an event can be valid but not ready, meaning it belongs
         * to a live page whose weather data is not ready yet.
         */
        private final boolean valid;
        private final boolean ready;

        public WeatherInitEvent(boolean valid, boolean ready) {
            this.valid = valid;
            this.ready = ready;
        }

        public boolean isValid() {
            return valid;
        }

        public boolean isReady() {
            return ready;
        }
    }
}
