/*
 * Starts the remote configuration SDK and forwards what it delivers into logging and preferences.
 * init reads four credentials from SdkConfig, installs a callback, then starts the SDK with those
 * credentials and the app channel. The callback pushes each new token into AliLogManager. On every
 * config change it also re-installs the log message fields, updates the log destination and stores
 * the DNS account value.
 */
package com.zalrevio.sdkmanager;

import android.text.TextUtils;

import com.melvinex.core.log.AliLogManager;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.galdetix.quataren.ConfigureCallback;
import com.galdetix.quataren.ConfigureOptions;
import com.galdetix.quataren.ConfigureSDK;
import com.galdetix.quataren.providers.AliTokenConfigureProvider;
import com.galdetix.quataren.providers.ApolloConfigureProvider;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.sdkmanager.config.SdkConfig;
import com.zalrevio.utils.ClientIdUtils;
import com.zalrevio.utils.ChannelUtils;

public class ConfigSdkManager {
    private static final String TAG = "ConfigSdkManager";

    /**
     * Package-private, and only delegates to saveAliDnsAccount. It also runs on every config
     * change.
     */
    static void syncAliDnsAccount() {
        saveAliDnsAccount();
    }

    /**
     * The credentials are checked one by one, and the first empty one is logged and ends init. The
     * SDK is therefore never started with a partial set.
     */
    public static void init() {
        String appCode = SdkConfig.getInstance().get2345ConfigAppCode();
        if (TextUtils.isEmpty(appCode)) {
            Trace.d(TAG, "init suspend，appCode invalid");
            return;
        }
        String signKey = SdkConfig.getInstance().get2345ConfigSignKey();
        if (TextUtils.isEmpty(signKey)) {
            Trace.d(TAG, "init suspend，signKey invalid");
            return;
        }
        String secretKey = SdkConfig.getInstance().get2345ConfigSecretKey();
        if (TextUtils.isEmpty(secretKey)) {
            Trace.d(TAG, "init suspend，secretKey invalid");
            return;
        }
        String ivKey = SdkConfig.getInstance().get2345ConfigSecretIv();
        if (TextUtils.isEmpty(ivKey)) {
            Trace.d(TAG, "init suspend，secretIv invalid");
            return;
        }
        ConfigureSDK sdk = ConfigureSDK.INSTANCE;
        // Set before sdk.init. On a token change, the key id, secret and token are read fresh from
        // the provider and passed to the log manager together.
        sdk.setCallback(new ConfigureCallback() {
            @Override
            public void onAliTokenChanged() {
                Trace.i(TAG, "onAliTokenChanged");
                AliLogManager.getInstance().updateToken(
                        AliTokenConfigureProvider.INSTANCE.optAccessKeyId(),
                        AliTokenConfigureProvider.INSTANCE.optAccessKeySecret(),
                        AliTokenConfigureProvider.INSTANCE.optToken());
            }

            @Override
            public void onConfigChanged() {
                Trace.i(TAG, "onConfigChanged");
                // A new callback replaces the old one on each config change. Its getters read
                // channel, uid, paas id and VIP status when the log builder asks, not at this
                // point.
                LogMessageBuilder.setCallBack(new LogMessageBuilder.CallBack() {
                    @Override
                    public String getChannel() {
                        return ChannelUtils.getChannel(AppContextProvider.getContext());
                    }

                    @Override
                    public String getUid() {
                        return ClientIdUtils.getUid(AppContextProvider.getContext(), "");
                    }

                    @Override
                    public String getPaasId() {
                        return UserManager.getInstance().getPaasId();
                    }

                    @Override
                    public String getVipStatus() {
                        return UserManager.getInstance().getVipStatus();
                    }
                });
                AliLogManager.getInstance().updateConfig(ApolloConfigureProvider.INSTANCE.optAliLogEndpoint(),
                        ApolloConfigureProvider.INSTANCE.optAliLogProject(),
                        ApolloConfigureProvider.INSTANCE.optAliLogstore());
                // Runs after the log destination update and copies the latest DNS account value
                // into preferences.
                syncAliDnsAccount();
            }
        });
        sdk.setDebug(false);
        ConfigureOptions options = new ConfigureOptions.Builder()
                .appCode(appCode)
                .appChannel(ChannelUtils.getChannel(AppContextProvider.getContext()))
                .signKey(signKey)
                .secretKey(secretKey)
                .secretIv(ivKey)
                .build();
        sdk.init(AppContextProvider.getContext(), options);
        Trace.i(TAG, "init success");
    }

    /**
     * A missing value is saved as an empty string, overwriting any earlier value.
     */
    private static void saveAliDnsAccount() {
        String value = ApolloConfigureProvider.INSTANCE.optStringValueByName(Key.ALI_DNS_ACCOUNT, "");
        PrefsHelper.getInstance().saveString(Key.ALI_DNS_ACCOUNT, value);
    }

    /**
     * The same key names both the config lookup and the preferences entry.
     */
    private interface Key {
        String ALI_DNS_ACCOUNT = "ali_dns_account";
    }
}
