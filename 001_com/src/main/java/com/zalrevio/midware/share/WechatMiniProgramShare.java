/*
 * Builds parameters for sharing a mini-program card: a fixed url, account name and version, a page
 * path built from the area, and a title and image taken from a share view chosen by the source
 * label. createMiniProgramParams returns null when inputs are missing or the messaging app is not
 * installed, so callers must handle null.
 */
package com.zalrevio.midware.share;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.midware.share.view.AqiShareView;
import com.zalrevio.midware.share.view.DayWeatherShareView;
import com.zalrevio.midware.share.view.FortyDayShareView;
import com.zalrevio.midware.share.view.HomeWeatherShareView;
import com.zalrevio.sdkmanager.config.SdkConfig;

/**
 * 小程序分享参数
 */
public class WechatMiniProgramShare {
    private static final String baseUrl = "https://mobile-weather.example/";
    /**
     * Read once when the class is initialised; later config changes are not picked up.
     */
    private static final String wxUserName = SdkConfig.getInstance().getWechatMiniProgramKey();
    private static final int miniProgramType = 0; //分享的小程序版本 ；0正式版，1开发版，2体验版

    public static ShareWechatMiniProgramParams createMiniProgramParams(Context context, String shareFrom,
                                                                       DBMenuArea area, DTOWeather weather) {
        if (TextUtils.isEmpty(shareFrom) || area == null || weather == null) {
            return null;
        }

        // Checked before any share view is built, so nothing is rendered when sharing is
        // impossible.
        if (!AppContextProvider.isWechatInstalled(context)) {
            return null;
        }

        ShareWechatMiniProgramParams params = new ShareWechatMiniProgramParams();
        params.setUrl(baseUrl);
        params.setWxUserName(wxUserName);
        params.setMiniProgramType(miniProgramType);
        params.setWxPath(buildWxPath(area));
        String title = null, imagePath = null;
        // Only the four listed sources get a title and image; any other label, H5 for example,
        // leaves both null while the url and path are still set.
        switch (shareFrom) {
            case ShareConstant.ShareFrom.FORTY_WEATHER:
                // Each view is created only to produce its image path and title; two of them take
                // the weather in the constructor and two through setData.
                FortyDayShareView fortyDayShareView = new FortyDayShareView(context, weather);
                imagePath = fortyDayShareView.getShareImgPath();
                title = fortyDayShareView.getShareTitle();
                break;
            case ShareConstant.ShareFrom.DAY_WEATHER:
                DayWeatherShareView dayWeatherShareView = new DayWeatherShareView(context);
                dayWeatherShareView.setData(weather);
                imagePath = dayWeatherShareView.getShareImgPath();
                title = dayWeatherShareView.getShareTitle();
                break;
            case ShareConstant.ShareFrom.HOME_WEATHER:
                HomeWeatherShareView homeWeatherShareView = new HomeWeatherShareView(context);
                homeWeatherShareView.setData(weather);
                imagePath = homeWeatherShareView.getShareImgPath();
                title = homeWeatherShareView.getShareTitle();
                break;
            case ShareConstant.ShareFrom.AIR:
                AqiShareView aqiShareView = new AqiShareView(context, weather);
                imagePath = aqiShareView.getShareImgPath();
                title = aqiShareView.getShareTitle();
                break;
            default:
                break;

        }
        params.setTitle(title);
        params.setImagePath(imagePath);

        return params;
    }

    /**
     * Example: areaId 101 and areaType 2 give
     * /pages/index/index?areaId=101&areaType=2&addchannel=app_android; a null area gives only the
     * channel parameter.
     */
    private static String buildWxPath(DBMenuArea area) {
        if (area == null) {
            return "/pages/index/index?addchannel=app_android";
        }
        return "/pages/index/index?areaId="
                + area.getRealNetAreaId()
                + "&areaType="
                + area.getRealNetAreaType()
                + "&addchannel=app_android";
    }


}
