/*
 * Starts push delivery once per process, after privacy consent. initPush checks its preconditions,
 * marks itself done, sets up notification channels, grants collection auth to the Jiguang library,
 * registers the message listener, initializes the push client, then notifies startup handling and
 * syncs push state. The listener hands each callback to a dedicated handler; pushInitialized is a
 * plain static flag exposed through isPushInitialized.
 */
package com.zalrevio.sdkmanager;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.JCollectionAuth;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.Trace;
import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MCmdMessage;
import com.galdetix.push.common.entity.MCustomMessage;
import com.galdetix.push.common.entity.MNotificationMessage;
import com.galdetix.push.common.entity.MPushMessage;
import com.galdetix.push.common.interfaces.IPushMessageListener;
import com.galdetix.push.common.sdk.PushClient;
import com.zalrevio.notification.channel.NotificationChannelManager;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.module.weather.commute.CommutePushManager;
import com.zalrevio.notification.push.PushAliasHandler;
import com.zalrevio.notification.push.CustomMessageHandler;
import com.zalrevio.notification.push.PushRegistrationManager;
import com.zalrevio.notification.push.PushStateSyncer;
import com.zalrevio.notification.push.PushTagHandler;
import com.zalrevio.notification.push.PushStartupHandler;
import com.zalrevio.notification.push.NotificationPushHandler;
import com.zalrevio.privacy.PrivacyStateManager;

/**
 * 推送管理类
 */
public class PushInitializer {

    private static final String TAG = "PushInitializer";

    /**
     * Set only by initPush after every check passes; it is not reset.
     */
    private static boolean pushInitialized = false;


    /**
     * 初始化推送
     */
    private static void initPushSdk(Application application) {
        // SDK setup errors are logged and swallowed, so initPush still goes on to its startup and
        // sync steps.
        try {
            //关闭极光唤醒
            JCoreInterface.setWakeEnable(application, false);
            PushClient.getInstance().init(application);
            //设置是否开启推送日志
            PushClient.getInstance().setDebugMode(false);
            Trace.d(TAG, "推送初始化成功");
        } catch (Exception e) {
            e.printStackTrace();
            Trace.e(TAG, "推送初始化错误，请注意:" + e.getMessage());
        }
    }

    private static void initPushDependents() {
        // Runs before the SDK starts; it creates the current channels and removes a legacy one.
        NotificationChannelManager.getInstance().createChannels();
        NotificationChannelManager.getInstance().deleteLegacyChannel();
    }


    /**
     * 初始化推送相关
     */
    public static void initPush(Application application) {
        // Checks run in order: already done, null application, no privacy consent, then the
        // Android 13 gate; failing any of them leaves the flag false so a later call can try
        // again.
        if (pushInitialized) {
            return;
        }
        if (application == null) {
            return;
        }
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return;
        }
        // On API 33 and above, setup is deferred while notifications are disabled and the
        // has_inserted_area pref is false; once either changes, a later call proceeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationHelper.areNotificationsEnabled() && !PrefsHelper.getInstance().getBoolean("has_inserted_area")) {
            Trace.d(TAG, ">=Android13&无通知权限&未添加过城市中止初始化");
            return;
        }
        // From here on, every later call returns at the first check.
        pushInitialized = true;
        initPushDependents();
        // Collection auth is granted before the SDK init below, in line with the note that it
        // follows privacy consent.
        PushInitializer.setJiguangAuth(application, true);
        //注册推送消息监听
        registerPushListener();
        //初始化极光推送
        initPushSdk(application);
        PushStartupHandler.onPushInitialized();
        PushStateSyncer.getInstance().sync();
    }

    public static boolean isPushInitialized() {
        return pushInitialized;
    }


    /**
     * 设置极光权限
     */
    public static void setJiguangAuth(Context context, boolean auth) {
        //鉴权，在隐私政策通过后进行设置
        JCollectionAuth.setAuth(context, auth);
    }

    /**
     * 注册推送消息监听
     */
    private static void registerPushListener() {
        // Connection, tag-check and feedback results are received but ignored.
        PushClient.getInstance().setPushMessageListener(new IPushMessageListener() {
            @Override
            public void onConnected(Context context, boolean connected, PushClientType pushClientType) {

            }

            @Override
            public void onRegister(Context context, String registrationId, PushClientType pushClientType) {
                // The registration id goes to PushRegistrationManager, which is where
                // FeedbackHelper reads the push id for its diagnostics.
                PushRegistrationManager.getInstance().onRegister(registrationId, pushClientType);
            }

            @Override
            public void onMessage(Context context, MCustomMessage message, PushClientType pushClientType) {
                CustomMessageHandler.getInstance().handleMessage(context, message);
            }

            @Override
            public void onNotifyMessageArrived(Context context, MNotificationMessage message, PushClientType pushClientType) {
                NotificationPushHandler.getInstance().onNotifyMessageArrived(context, message, pushClientType);
            }

            @Override
            public void onNotifyMessageOpened(Context context, MNotificationMessage message, PushClientType pushClientType) {
                NotificationPushHandler.getInstance().onNotifyMessageOpened(context, message);
            }

            @Override
            public void onNotifyMessageDismiss(Context context, MNotificationMessage message, PushClientType pushClientType) {
                NotificationPushHandler.getInstance().onNotifyMessageDismiss(message);
            }

            @Override
            public void onCommandResult(Context context, MCmdMessage cmdMessage, PushClientType pushClientType) {
                // Command results are routed to the commute push manager, not to the notification
                // handler.
                CommutePushManager.getInstance().onCmdMessage(cmdMessage);
            }

            @Override
            public void onTagOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType) {
                PushTagHandler.getInstance().onTagOperatorResult(context, pushMessage, pushClientType);
            }

            @Override
            public void onCheckTagOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType) {

            }

            @Override
            public void onAliasOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType) {
                PushAliasHandler.getInstance().onAliasOperatorResult(context, pushMessage, pushClientType);
            }

            @Override
            public void onFeedbackOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType) {

            }

        });
    }
}
