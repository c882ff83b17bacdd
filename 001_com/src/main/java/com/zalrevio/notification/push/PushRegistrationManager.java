/*
 * Keeps the push registration id in PrefsHelper and fetches it from JPush. Only the JPUSH client
 * type is handled, and registering one also refreshes CommutePushManager.
 */
package com.zalrevio.notification.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.galdetix.push.common.client.PushClientType;
import com.zalrevio.module.weather.commute.CommutePushManager;

public class PushRegistrationManager {
    private static final String logTag = PushRegistrationManager.class.getSimpleName();

    private static PushRegistrationManager instance;

    private PushRegistrationManager() {

    }

    public static PushRegistrationManager getInstance() {
        if (instance == null) {
            synchronized (PushRegistrationManager.class) {
                if (instance == null) {
                    instance = new PushRegistrationManager();
                }
            }
        }
        return instance;
    }

    public String getRegistrationId() {
        // Returns the id saved by the last onRegister call with JPUSH, or the default given here
        // when none was saved.
        return PrefsHelper.getInstance().getString("sp_key_registration_id", "");
    }

    /**
     * Returns null for an invalid context, a null type, or any type other than JPUSH.
     */
    public String fetchRegistrationId(Context context, PushClientType pushClientType) {
        String registrationId = null;
        if (AppContextProvider.isContextValid(context) && pushClientType != null) {
            if (pushClientType == PushClientType.JPUSH) {
                //极光推送
                registrationId = JPushInterface.getRegistrationID(context);
            }
        }
        return registrationId;
    }

    public void onRegister(String registrationId, PushClientType pushClientType) {
        if (pushClientType == null) {
            Trace.d(logTag, "onRegister,pushClientType is null");
            return;
        }
        Trace.i(logTag, "onRegister,registrationId:" + registrationId + ",pushClientType:" + pushClientType.name());

        // The id is saved before the refresh, so anything the refresh reads back through
        // getRegistrationId sees the new value; other non-null types are only logged.
        if (pushClientType == PushClientType.JPUSH) {
            PrefsHelper.getInstance().saveString("sp_key_registration_id", registrationId);
            CommutePushManager.getInstance().refresh();
        }
    }
}
