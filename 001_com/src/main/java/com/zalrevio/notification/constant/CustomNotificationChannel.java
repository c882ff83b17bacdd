/*
 * Lists the app's notification channels, each with a fixed id, name, description, group,
 * importance, lights flag and vibration flag. The instance create() passes these to the static
 * create. On API 26 and above that builds a NotificationChannel and registers it through
 * NotificationChannelHelper; delete removes a channel by id. Below API 26 neither call does
 * anything, and create still reports true. The V2 entries use numeric ids that differ from the
 * older entries, so they register as separate channels.
 */
package com.zalrevio.notification.constant;

import android.app.Notification;
import android.app.NotificationChannel;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.melvinex.core.utils.BrandUtil;
import com.zalrevio.notification.channel.NotificationChannelHelper;

public enum CustomNotificationChannel {
    /**
     * RESIDENT's importance comes from getResidentChannelImportance when the enum class
     * initializes, so the SDK and brand checks run once per process.
     */
    RESIDENT("resident",
            "常驻天气通知",
            "桌面天气",
            CustomNotificationChannelGroup.WEATHER.getGroupId(),
            getResidentChannelImportance(),
            false,
            false),
    WEATHER_ALERT("weather_alert",
            "天气预警",
            "异常天气提醒",
            CustomNotificationChannelGroup.WEATHER.getGroupId(),
            NotificationManagerCompat.IMPORTANCE_HIGH,
            false,
            false),
    WEATHER_INFORMATION("weather_information",
            "天气资讯",
            "热点天气资讯",
            CustomNotificationChannelGroup.WEATHER.getGroupId(),
            NotificationManagerCompat.IMPORTANCE_DEFAULT,
            false,
            false),
    OTHER("other",
            "其它",
            "运营、活动等消息提醒",
            CustomNotificationChannelGroup.WEATHER.getGroupId(),
            NotificationManagerCompat.IMPORTANCE_DEFAULT,
            false,
            false),
    /**
     * The only entry with lights and vibration turned on.
     */
    SUBSCRIPTION("subscription",
            "订阅通知",
            "订阅内容提醒",
            CustomNotificationChannelGroup.WEATHER.getGroupId(),
            NotificationManagerCompat.IMPORTANCE_HIGH,
            true,
            true),

    // 使用新的通知Channel
    WEATHER_ALERT_V2("104223",
            "天气预警通知",
            "异常天气提醒",
            CustomNotificationChannelGroup.WEATHER.getGroupId(),
            NotificationManagerCompat.IMPORTANCE_HIGH,
            false,
            false),
    WEATHER_INFORMATION_V2("104228",
            "天气资讯通知",
            "热点天气资讯",
            CustomNotificationChannelGroup.WEATHER.getGroupId(),
            NotificationManagerCompat.IMPORTANCE_DEFAULT,
            false,
            false),
    OTHER_V2("104645",
            "其它通知",
            "运营、活动等消息提醒",
            CustomNotificationChannelGroup.WEATHER.getGroupId(),
            NotificationManagerCompat.IMPORTANCE_DEFAULT,
            false,
            false);

    private final String  id;
    private final String  name;
    private final String  description;
    private final String  groupId;
    private final int     importance;
    private final boolean lights;
    private final boolean vibrate;

    CustomNotificationChannel(String id,
                              String name,
                              String description,
                              String groupId,
                              int importance,
                              boolean lights,
                              boolean vibrate) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.groupId = groupId;
        this.importance = importance;
        this.lights = lights;
        this.vibrate = vibrate;
    }

    /**
     * Worked cases: API 27, 28 and 29 always get DEFAULT. API 26 and API 30 or higher get DEFAULT
     * on brands that need it or limit high importance, and HIGH otherwise. Below API 26 the value
     * goes unused, because create returns early.
     */
    private static int getResidentChannelImportance() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (BrandUtil.requiresDefaultImportance() || BrandUtil.limitsHighImportance()) {
                return NotificationManagerCompat.IMPORTANCE_DEFAULT;
            } else {
                return NotificationManagerCompat.IMPORTANCE_HIGH;
            }
        } else {
            return NotificationManagerCompat.IMPORTANCE_DEFAULT;
        }
    }

    public static boolean create(String id,
                                 String name,
                                 String description,
                                 String groupId,
                                 int importance,
                                 boolean lights,
                                 boolean vibrate) {
        // Channels exist only from API 26 on, so older devices need no setup and the call counts
        // as success.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.enableLights(lights);
        channel.enableVibration(vibrate);
        // 仅对常驻设置这两个属性
        if (TextUtils.equals(id, RESIDENT.id)) {
            // 锁屏显示
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
        }

        if (!TextUtils.isEmpty(groupId)) {
            // RESIDENT always joins its group; other channels join only on brands that are not
            // limited, so on limited brands they stay ungrouped.
            if (TextUtils.equals(id, RESIDENT.id) || !BrandUtil.isLimitedNotificationBrand()) {
                channel.setGroup(groupId);
            }
        }

        // The return value is whatever NotificationChannelHelper.createChannel reports.
        return NotificationChannelHelper.createChannel(channel);
    }

    public boolean create() {
        return create(id, name, description, groupId, importance, lights, vibrate);
    }

    public void delete() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannelHelper.deleteChannel(id);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
