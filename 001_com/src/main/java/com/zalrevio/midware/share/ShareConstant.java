/*
 * Holds the keys, style codes and source labels passed between share screens.
 */
package com.zalrevio.midware.share;

/**
 * 常量类
 */
public class ShareConstant {
    /**
     * Intent extra names that ShareLongActivity.initView reads; the sender must use the same keys
     * or the defaults apply.
     */
    public interface ShareIntentKey {
        String SHARE_WITH_PIC = "share_with_pic";
        String KEEP_RAW_WIDTH = "keep_raw_width";
        String IMAGE_PATH = "image_path";
        String SHARE_STYLE = "share_style";
        String SHARE_FROM = "share_from";
    }

    /**
     * PREVIEW shows the image on a light page; NO_PREVIEW_MINI_PROGRAM skips the image, uses a
     * dark translucent page and captures the mini-program logo for the composed picture.
     */
    public interface ShareStyle {
        int PREVIEW = 0;
        int NO_PREVIEW_MINI_PROGRAM = 1;
    }

    /**
     * Values go unchanged into analytics extras and select the cases in WechatMiniProgramShare.
     */
    public interface ShareFrom {

        /**
         * 天气H5
         */
        String H5 = "h5";

        /**
         * 首页天气
         */
        String HOME_WEATHER = "首页天气";

        /**
         * 空气质量
         */
        String AIR = "空气质量";

        /**
         * 40日天气
         */
        String FORTY_WEATHER = "40日天气";

        /**
         * 生活指数
         */
        String LIFE_INDEX = "生活指数";

        /**
         * 每日天气
         */
        String DAY_WEATHER = "每日天气";

        /**
         * 红叶地图-详情
         */
        String RED_LEAF_DETAIL = "红叶地图详情";

        /**
         * 樱花地图-详情
         */
        String SAKURA_DETAIL = "樱花地图详情";

        /**
         * 油菜花地图-详情
         */
        String OILSEED_FLOWER_DETAIL = "油菜花地图详情";

        /**
         * 登山地图-详情
         */
        String HIKING_DETAIL = "登山地图详情";

        /**
         * 滑雪地图-详情
         */
        String SKIING_DETAIL = "滑雪地图详情";

        /**
         * 星空预报-详情
         */
        String STARRY_DETAIL = "星空预报详情";
    }


}
