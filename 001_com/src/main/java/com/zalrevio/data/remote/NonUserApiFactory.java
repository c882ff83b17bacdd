/*
 * Builds the request API for calls that carry no user ticket or extra headers. A single static
 * RequestConfig supplies the encryption hook and common parameters, and getNonUserPermissionApi
 * hands that config to ApiServiceFactory.create for NonUserPermissionRequestApi. Unlike
 * RequestApiFactory's config, this one sends no location, network, usage or user data.
 */
package com.zalrevio.data.remote;

import android.os.Build;

import androidx.annotation.Nullable;

import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.AppUtils;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.utils.AppUsageStats;
import com.zalrevio.utils.ChannelUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 不需要进行权限校验返回数据的接口Api
 */
public class NonUserApiFactory {
    /**
     * Shared by every API created here; it holds no fields, and its parameters are read afresh
     * whenever getCommonParams runs.
     */
    private static ApiServiceFactory.RequestConfig requestConfig = new ApiServiceFactory.RequestConfig() {
        @Override
        public byte[] encrypt(String key, String s) {
            // Same "server:" prefix as RequestApiFactory; changing it in only one of the two makes
            // them encrypt the same input differently.
            return WeatherCryptHelper.encrypt(key, "server:" + s);
        }

        @Nullable
        @Override
        public Map<String, String> getCommonParams() {
            // A fresh map on each call, so version, channel and config values reflect the state at
            // request time.
            Map<String, String> map = new HashMap<>();

            // 加入应用版本号
            map.put("app_version", AppUtils.getVersionCodeString());
            // 加入对应的用户的版本号
            map.put("user_version", AppUtils.getVersionName());
            // 加入应用版本号
            map.put("version", AppUtils.getVersionName());
            //加入基础组件应用版本号
            map.put("base_app_version", AppUtils.getVersionCodeString());
            //加入基础组件用户的版本号
            map.put("base_user_version", AppUtils.getVersionName());
            // 加入系统的版本
            map.put("osv", "" + Build.VERSION.RELEASE);
            // pkgname/packageName and cal_channel/channel are each sent under two names with the
            // same value.
            map.put("os", "Android");
            map.put("pkgname", AppUtils.getPackageName2(AppContextProvider.getContext()));
            map.put("packageName", AppUtils.getPackageName2(AppContextProvider.getContext()));
            map.put("cal_channel", ChannelUtils.getChannel(AppContextProvider.getContext()));
            map.put("channel", ChannelUtils.getChannel(AppContextProvider.getContext()));
            map.put("publicThroughParams", AppConfigManager.getInstance().getAppConfig().getPublicThroughParams());
            map.put("firstInstallVersion", AppUsageStats.getFirstInstallVersionName());
            return map;
        }

        @Nullable
        @Override
        public Map<String, String> getHeaders() {
            // Returning null, which the @Nullable signature allows, adds no headers.
            return null;
        }
    };

    public static NonUserPermissionRequestApi getNonUserPermissionApi() {
        return ApiServiceFactory.create(AppContextProvider.getContext(), requestConfig, NonUserPermissionRequestApi.class);
    }

}
