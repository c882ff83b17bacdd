/*
 * Describes one home-screen background as read through Gson names: its kind (static, dynamic
 * animation or video), a night flag, a material address, a weather code, and optional video
 * playback settings. equals and hashCode decide when two backgrounds count as the same. They
 * compare the material by a key derived from its address rather than the full string, and they
 * ignore the local-resource fields and the title colour. isStaticBg(boolean) and getLocalResId may
 * rewrite the type and local-resource state when TQPlatform.useLocalHomeBg() is on, so the order
 * of calls matters.
 */
package com.zalrevio.homepage.bganim.home;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.UrlUtil;
import com.google.gson.annotations.SerializedName;
import com.zalrevio.R;

import java.util.Objects;

public class DTOHomeBg extends DTOBaseModel {
    /**
     * Values expected in bg_type; isStaticBg and isVideoBg compare against the first and third.
     */
    public static final int TYPE_STATIC_BG = 1;
    public static final int TYPE_DYNAMIC_ANIMATION = 2;
    public static final int TYPE_VIDEO_BG = 3;

    @SerializedName("bg_type")
    private int type;
    @SerializedName("is_night")
    private int isNight;
    @SerializedName("material")
    private String url;
    @SerializedName("weather_code")
    private String weatherType;
    @SerializedName("videoConfig")
    private VideoConfig videoConfig;
    /**
     * Set from code through setLocalRes or isStaticBg(true). getLocalResId only supplies a
     * drawable while this is true.
     */
    private boolean isLocalRes;
    /**
     * Zero means no drawable chosen yet; getLocalResId may fill it on first call.
     */
    private int localResId;
    /** 1 when the picture is light and the page title must be drawn dark (read by the Wptq title). */
    @SerializedName("title_black")
    private int titleBlack;

    /**
     * 视频播放配置
     */
    public static class VideoConfig {

        /**
         * 视频时长
         */
        private long videoDuration;
        private boolean needFadeInAnimation;        //是否需要渐显动画
        private long fadeInDuration;                //渐显动画时长
        private String fadeInTarget;                //渐显动画渐显目标值
        private String fadeInPivotXRatio;          //渐显动画中心点 x 占比
        private String fadeInPivotYRatio;          //渐显动画中心点 y 占比
        private long loopPlayStartPosition;         //循环播放首帧位置
        private long fadeOutDuration;                //渐隐动画时长

        public long getFadeInDuration() {
            return fadeInDuration;
        }

        public String getFadeInPivotXRatio() {
            return fadeInPivotXRatio;
        }

        public String getFadeInPivotYRatio() {
            return fadeInPivotYRatio;
        }

        public String getFadeInTarget() {
            return fadeInTarget;
        }

        public long getLoopPlayStartPosition() {
            return loopPlayStartPosition;
        }

        public long getFadeOutDuration() {
            return fadeOutDuration;
        }

        public long getVideoDuration() {
            return videoDuration;
        }

        public boolean isNeedFadeInAnimation() {
            return needFadeInAnimation;
        }

        public void setFadeInDuration(long fadeInDuration) {
            this.fadeInDuration = fadeInDuration;
        }

        public void setFadeInPivotXRatio(String fadeInPivotXRatio) {
            this.fadeInPivotXRatio = fadeInPivotXRatio;
        }

        public void setFadeInPivotYRatio(String fadeInPivotYRatio) {
            this.fadeInPivotYRatio = fadeInPivotYRatio;
        }

        public void setFadeInTarget(String fadeInTarget) {
            this.fadeInTarget = fadeInTarget;
        }

        public void setLoopPlayStartPosition(long loopPlayStartPosition) {
            this.loopPlayStartPosition = loopPlayStartPosition;
        }

        public void setFadeOutDuration(long fadeOutDuration) {
            this.fadeOutDuration = fadeOutDuration;
        }

        public void setNeedFadeInAnimation(boolean needFadeInAnimation) {
            this.needFadeInAnimation = needFadeInAnimation;
        }

        public void setVideoDuration(long videoDuration) {
            this.videoDuration = videoDuration;
        }

        /**
         * All eight settings take part, and hashCode hashes the same eight, so equal configs hash
         * equal and DTOHomeBg can rely on both.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            VideoConfig that = (VideoConfig) o;
            if (videoDuration != that.videoDuration) return false;
            if (needFadeInAnimation != that.needFadeInAnimation) return false;
            if (fadeInDuration != that.fadeInDuration) return false;
            if (loopPlayStartPosition != that.loopPlayStartPosition) return false;
            if (fadeOutDuration != that.fadeOutDuration) return false;
            if (!Objects.equals(fadeInTarget, that.fadeInTarget)) return false;
            if (!Objects.equals(fadeInPivotXRatio, that.fadeInPivotXRatio))
                return false;
            return Objects.equals(fadeInPivotYRatio, that.fadeInPivotYRatio);
        }

        @Override
        public int hashCode() {
            return Objects.hash(
                    videoDuration,
                    needFadeInAnimation,
                    fadeInDuration,
                    fadeInTarget,
                    fadeInPivotXRatio,
                    fadeInPivotYRatio,
                    loopPlayStartPosition,
                    fadeOutDuration
            );
        }
    }

    /**
     * A null address stays null. A string UrlUtil does not treat as a URL keeps its full text
     * behind "raw:". A URL is reduced to "url:" plus its UrlUtil.getUrlSuffix result. The two
     * prefixes keep a raw string from matching a URL whose suffix is the same text.
     */
    private String getUrlCompareKey(String url) {
        if (url == null) {
            return null;
        }
        return !UrlUtil.isUrl(url) ? "raw:" + url : "url:" + UrlUtil.getUrlSuffix(url);
    }

    private boolean urlSuffixEquals(String url1, String url2) {
        // TextUtils.equals treats two nulls as equal, so two beans with no material compare equal
        // on this field.
        return TextUtils.equals(getUrlCompareKey(url1), getUrlCompareKey(url2));
    }

    /**
     * isLocalRes, localResId and titleBlack are left out, so two beans differing only in those
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DTOHomeBg that = (DTOHomeBg) o;
        if (type != that.type) return false;
        if (isNight != that.isNight) return false;
        if (!urlSuffixEquals(url, that.url)) return false;
        if (!Objects.equals(weatherType, that.weatherType)) return false;
        return Objects.equals(videoConfig, that.videoConfig);
    }

    public int getIsNight() {
        return isNight;
    }

    /**
     * The first call after isStaticBg(true) or setLocalRes(true), with useLocalHomeBg on and no id
     * set, stores the fixed drawable; later calls return it. In any other case the stored value is
     * returned, which is 0 if never set.
     */
    public int getLocalResId(int weatherCode, boolean isNight) {
        if (isLocalRes && localResId == 0 && TQPlatform.useLocalHomeBg()) {
            localResId = R.drawable.ic_home_top_bg_ybw;
        }
        return localResId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public String getWeatherType() {
        return weatherType;
    }

    /**
     * Built from the same fields equals compares, including the derived URL key rather than the
     * raw address, so beans that equals matches always produce the same hash.
     */
    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (getUrlCompareKey(url) != null ? getUrlCompareKey(url).hashCode() : 0);
        result = 31 * result + (weatherType != null ? weatherType.hashCode() : 0);
        result = 31 * result + isNight;
        result = 31 * result + (videoConfig != null ? videoConfig.hashCode() : 0);
        return result;
    }

    public boolean isLocalRes() {
        return isLocalRes;
    }

    /**
     * Only 1 means night; any other stored value reads as day.
     */
    public boolean isNight() {
        return isNight == 1;
    }

    public boolean isStaticBg() {
        return type == TYPE_STATIC_BG;
    }

    public boolean isVideoBg() {
        return type == TYPE_VIDEO_BG;
    }

    public void setIsNight(int isNight) {
        this.isNight = isNight;
    }

    public void setLocalRes(boolean localRes) {
        isLocalRes = localRes;
    }

    public void setLocalResId(int localResId) {
        this.localResId = localResId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    /**
     * With isHomeScenes true and useLocalHomeBg on, this permanently switches the bean to a local
     * static background. The change is visible to isStaticBg(), isVideoBg() and equals, and it
     * must happen before getLocalResId can supply the drawable.
     */
    public boolean isStaticBg(boolean isHomeScenes) {
        if (isHomeScenes && TQPlatform.useLocalHomeBg()) {
            type = TYPE_STATIC_BG;
            isLocalRes = true;
        }
        return type == TYPE_STATIC_BG;
    }

    /** Whether the title over this background is drawn in black (only the value 1). */
    public boolean isBlackTitle() {
        return titleBlack == 1;
    }

    /**
     * Every background reports available whatever its fields hold.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }
}
