/*
 * Creates request API instances whose requests carry device, location-city, user and usage data.
 * createRequestConfig builds a RequestConfig that supplies an optional timeout, headers, the
 * encryption hook and common parameters. The static requestConfig is one such config with no
 * timeout override, and createApi, getRequestApi and getService all pass it to
 * ApiServiceFactory.create. Header and parameter maps are rebuilt on every call, so they track the
 * current city, network, user and usage state. The ui header carries the user's nickname and
 * ticket as JSON encrypted by WeatherCryptHelper.
 */
package com.zalrevio.data.remote;

import android.os.Build;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.repository.api.user.CityManager;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUsageStats;
import com.zalrevio.utils.ChannelUtils;
import com.zalrevio.utils.ClientIdUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestApiFactory {

    /**
     * -1 means no timeout override, so the parent RequestConfig's default applies.
     */
    public static ApiServiceFactory.RequestConfig requestConfig = createRequestConfig(-1);

    /**
     * The timeout is used only when positive: 15000 returns 15000, while 0 or -1 fall back to
     * super.getTimeout().
     */
    public static ApiServiceFactory.RequestConfig createRequestConfig(final long timeout){
        return new ApiServiceFactory.RequestConfig() {

            @Override
            public long getTimeout() {
                return timeout > 0 ? timeout : super.getTimeout();
            }

            @Override
            public Map<String, String> getHeaders() {
                // Rebuilt per call, so a change of default or located city shows up on the next
                // request.
                Map<String, String> map = new HashMap<>();

                // 加入client id
                map.put("cid", ClientIdUtils.getClientId(AppContextProvider.getContext(), null));
                // 默认城市
                map.put("dc", CityManager.getInstance().getDefaultNetAreaId());
                // dc/dc_type describe the default area; loc_id/loc_type describe the located city,
                // read from the same CityManager instance.
                map.put("dc_type", CityManager.getInstance().getDefaultNetAreaType());

                map.put("loc_id", CityManager.getInstance().getLocationCityNetAreaId());
                map.put("loc_type", CityManager.getInstance().getLocationCityAreaType());
                // 网络状态
                map.put("net", NetStateUtils.getNetworkType(AppContextProvider.getContext()));
                //手机品牌
                map.put("brand", Build.BRAND);
                //手机型号
                map.put("model", Build.MODEL);

                // Encrypted on every header build from the current user's nickname and ticket.
                map.put("ui", getUiParam());

                return map;
            }

            @Override
            public byte[] encrypt(String key, String s) {
                // Matches NonUserApiFactory's "server:" prefix so both configs encrypt the same
                // way.
                return WeatherCryptHelper.encrypt(key, "server:" + s);
            }

            @Override
            public Map<String, String> getCommonParams() {
                Map<String, String> map = new HashMap<>();

                // 当前设备所使用的操作系统
                map.put("os", "Android");
                // 操作系统的版本号
                map.put("osv", String.valueOf(Build.VERSION.RELEASE));

                // Read once and reused for both code keys; the version name below fills three keys
                // the same way.
                String versionCode = AppUtils.getVersionCodeString();
                // 加入应用版本号
                map.put("app_version", versionCode);
                //加入基础组件应用版本号
                map.put("base_app_version", versionCode);

                String version = AppUtils.getVersionName();
                // 加入对应的用户的版本号
                map.put("user_version", version);
                // 加入应用版本号
                map.put("version", version);
                //加入基础组件用户的版本号
                map.put("base_user_version", version);

                // 加入推广渠道号，标识不同渠道的用户，便于数据统计
                String channel = ChannelUtils.getChannel(AppContextProvider.getContext());
                // The channel is looked up once and sent under both names.
                map.put("cal_channel", channel);
                map.put("channel", channel);

                // 应用包名，区分应用类型
                String packageName = AppUtils.getPackageName2(AppContextProvider.getContext());
                map.put("pkgname", packageName);
                map.put("packageName", packageName);

                //第一次打开时间
                long firstOpenTimeMillis = AppUsageStats.getFirstOpenTime();
                // A stored 0 counts as unset, so the current time is sent instead; nothing here
                // saves that value, so repeated requests before a time is stored send different
                // times.
                if (firstOpenTimeMillis == 0) {
                    firstOpenTimeMillis = System.currentTimeMillis();
                }
                map.put("firstOpenTime", String.valueOf(firstOpenTimeMillis));
                //初次安装版本号
                map.put("firstInstallVersion", AppUsageStats.getFirstInstallVersionName());
                //累计活跃天数
                map.put("cumulativeActiveDays", String.valueOf(AppUsageStats.getCumulativeActiveDays()));
                //日活跃度
                map.put("dailyActiveCount", String.valueOf(AppUsageStats.getDailyActiveCount()));
                //隐私政策状态
                map.put("privacyState", PrivacyStateManager.getState().name());
                //首次uid为空的请求
                map.put("firstRequestWithEmptyUid", String.valueOf(AppUsageStats.isFirstRequestWithEmptyUid()));
                //透传参数
                map.put("publicThroughParams", AppConfigManager.getInstance().getAppConfig().getPublicThroughParams());


                return map;
            }
        };
    }

    /**
     * A package-private wrapper over buildAuthParams, used for the ui header.
     */
    static String getUiParam(){
        return buildAuthParams();
    }
    public static RequestApi getRequestApi() {
        return createApi(RequestApi.class);
    }

    /**
     * An alias of getRequestApi.
     */
    public static RequestApi getService() {
        return getRequestApi();
    }
    /**
     * Always uses the static requestConfig, so no custom timeout applies; a caller that needs one
     * builds a config with createRequestConfig and passes it to ApiServiceFactory itself.
     */
    public static  <T> T createApi(Class<? extends T> clz){
        return ApiServiceFactory.create(AppContextHolder.getContext(), requestConfig, clz);
    }

    private static String buildAuthParams() {
        String nickName = UserManager.getInstance().getNickname();
        String ticket = UserManager.getInstance().getTicket();
        Map<String, String> sourceMap = new HashMap<>();
        // The nickname is sent under the key "passid".
        sourceMap.put("passid", nickName);
        sourceMap.put("ticket", ticket);
        String sourceStr = JsonUtils.toJson(sourceMap);
        // The JSON of the two fields is encrypted into a string, which becomes the ui header
        // value.
        return WeatherCryptHelper.encryptToString(sourceStr);
    }
}
