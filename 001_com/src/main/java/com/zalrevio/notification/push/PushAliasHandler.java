package com.zalrevio.notification.push;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.Trace;
import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MPushMessage;
import com.galdetix.push.common.sdk.PushClient;
import com.zalrevio.utils.ClientIdUtils;

/**
 * Binds the device's client id as push alias, so the server can address this device by the id it
 * knows from the request headers. The bound alias is remembered and bound again only when the
 * client id changes or the last binding failed.
 */
public class PushAliasHandler {
    private static final String TAG = "PushAliasHandler";
    private static final String KEY_BOUND_ALIAS = "push_bound_alias";
    public static final int SEQUENCE_SET_ALIAS = 4105;

    private static volatile PushAliasHandler instance;

    private PushAliasHandler() {
    }

    public static PushAliasHandler getInstance() {
        if (instance == null) {
            synchronized (PushAliasHandler.class) {
                if (instance == null) {
                    instance = new PushAliasHandler();
                }
            }
        }
        return instance;
    }

    public void bindAlias(Context context) {
        String alias = ClientIdUtils.getClientId(context, null);
        if (TextUtils.isEmpty(alias)) {
            Trace.d(TAG, "bind alias suspend, client id is empty");
            return;
        }
        if (TextUtils.equals(alias, PrefsHelper.getInstance().getString(KEY_BOUND_ALIAS, ""))) {
            return;
        }
        PushClient.getInstance().setAlias(context, SEQUENCE_SET_ALIAS, alias);
    }

    public void onAliasOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType) {
        if (pushMessage == null) {
            return;
        }
        if (pushMessage.errorCode == 0) {
            Trace.i(TAG, "alias bound:" + pushMessage.alias);
            PrefsHelper.getInstance().saveString(KEY_BOUND_ALIAS, pushMessage.alias);
        } else {
            Trace.d(TAG, "alias binding failed, code:" + pushMessage.errorCode);
            PrefsHelper.getInstance().remove(KEY_BOUND_ALIAS);
        }
    }
}
