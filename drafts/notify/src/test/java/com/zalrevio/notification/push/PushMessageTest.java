package com.zalrevio.notification.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.zalrevio.notification.constant.CustomNotificationGroup;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.PushInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static void deliver(Application app, String type, String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TYPE, type);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 42);
        intent.putExtra(JPushInterface.EXTRA_TITLE, "暴雨预警");
        intent.putExtra(JPushInterface.EXTRA_CONTENT, "今晚有大到暴雨");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedAlertIsShownInItsGroupAfterRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyStateManager.agree();
        PushInitializer.initPush(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushInitializer.isPushInitialized());
        assertFalse(PushRegistrationManager.getInstance().getRegistrationId().isEmpty());

        deliver(app, JPushInterface.TYPE_NOTIFICATION_ARRIVED, "{\"pushType\":\"alert\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(42);
        assertNotNull(shown);
        assertEquals("暴雨预警", shadowOf(shown).getContentTitle().toString());
        assertEquals(CustomNotificationGroup.ALERT.name(), shown.getGroup());
        assertNotNull(shadowOf(manager).getNotification(CustomNotificationGroup.ALERT.getSummaryId()));
    }
}
