/*
 * Static entry points for the resident notification. Three gate checks and a saved on/off
 * preference decide whether NotificationBarManager may rebuild it. Alert publish times are cached
 * by id before a forced rebuild. updateNotification and refreshNotification both pass through
 * shouldShowNotification. cancelNotification and dismissNotification remove the notification by
 * two routes: by id through NotificationHelper, or through the manager itself.
 */
package com.zalrevio.notification.resident;

import android.app.Notification;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.RomUtils;
import com.zalrevio.notification.bean.DTONotifyItemInfo;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.notification.notifybar.NotificationBarManager;
import com.zalrevio.privacy.PrivacyStateManager;

import java.io.Serializable;
import java.util.Map;

public class ResidentNotificationHelper {

    /**
     * 更新通知
     */
    public static void updateNotification(boolean forceUpdate) {
        // When any gate fails this does nothing, so a forced update is dropped rather than
        // deferred.
        if (shouldShowNotification()) {
            NotificationBarManager.getInstance().update(forceUpdate);
        }
    }

    /**
     * 缓存预警信息
     */
    public static void cacheAlertInfo(Serializable alertInfo) {
        // A null argument returns before any refresh. Any other Serializable, alert or not, still
        // reaches the forced update below.
        if (alertInfo == null) {
            return;
        }
        if (alertInfo instanceof DTONotifyItemInfo.DTONotifyAlert) {
            // 按预警id缓存发布时间
            DTONotifyItemInfo.DTONotifyAlert alert = (DTONotifyItemInfo.DTONotifyAlert) alertInfo;
            Map<String, String> alertInfoStringMap = CacheStore.getMap("notification_alert_info_cache_key", String.class);
            // The map is keyed by alert id, so a repeated id overwrites the stored publish time.
            // The whole map is read, changed and written back under the same key.
            alertInfoStringMap.put(alert.getId(), alert.getPublishTime());
            CacheStore.putMap("notification_alert_info_cache_key", alertInfoStringMap);
        }
        updateNotification(true);
    }

    /**
     * 取消常驻通知栏
     */
    public static void cancelNotification() {
        NotificationHelper.cancelNotification(NotificationBarManager.NOTIFICATION_ID);
    }

    public static Notification getNotification() {
        return NotificationBarManager.getInstance().getNotification();
    }

    /**
     * 检查手机系统是否支持通知栏
     */
    public static boolean isNotificationSupported() {
        return (BrandUtil.isNotificationBarBrand() && RomUtils.isNotificationBarRom());
    }

    /**
     * On the systems of isNotificationSupported the notification uses the system's own title,
     * text and icon instead of the custom views, as the placeholder notification does.
     */
    public static boolean isSimpleStyle() {
        return isNotificationSupported();
    }

    /**
     * 获取常驻通知栏的设置开关状态
     */
    public static boolean isResidentEnabled() {
        // This defaults to true, so the resident notification counts as enabled until the user
        // turns it off.
        return PrefsHelper.getInstance().getBoolean("sp_resident_notification_setting_key", true);
    }

    /**
     * 检查是否可以显示通知栏
     */
    public static boolean shouldShowNotification() {
        // Three vetoes run before the user's own setting is consulted: privacy not yet agreed, the
        // helper's alternate push mode returning true, or app notifications switched off.
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return false;
        }

        if (NotificationHelper.shouldUseHonorPush()) {
            return false;
        }

        if (!NotificationHelper.areNotificationsEnabled()) {
            return false;
        }

        return isResidentEnabled();
    }

    /**
     * 设置常驻通知栏开关
     */
    public static void setResidentEnabled(boolean enabled) {
        PrefsHelper.getInstance().saveBoolean("sp_resident_notification_setting_key", enabled);
    }

    public static void refreshNotification() {
        updateNotification(false);
    }

    public static void dismissNotification() {
        NotificationBarManager.getInstance().cancel();
    }
}
