package com.zalrevio.notification.push;

import com.melvinex.core.utils.AppContextProvider;

/**
 * Work that waits for the push channel: binding the device's alias and the tag update that came
 * before push was started.
 */
public class PushStartupHandler {

    public static void onPushInitialized() {
        PushAliasHandler.getInstance().bindAlias(AppContextProvider.getContext());
        PushTagManager.getInstance().retryPendingUpdate();
    }
}
