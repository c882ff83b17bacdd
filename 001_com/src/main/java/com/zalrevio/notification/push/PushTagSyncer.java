package com.zalrevio.notification.push;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.galdetix.push.common.sdk.PushClient;

import java.util.Set;

/**
 * Reads and writes the tags of this device on the push channel. The operation code travels as the
 * sequence, so the answer (see PushTagHandler) says which operation it belongs to.
 */
public class PushTagSyncer {
    public static final int OPERATION_GET_TAGS = 4097;
    public static final int OPERATION_SET_TAGS = 4101;
    private static final String TAG = "PushTagSyncer";

    private static volatile PushTagSyncer instance;

    private PushTagSyncer() {
    }

    public static PushTagSyncer getInstance() {
        if (instance == null) {
            synchronized (PushTagSyncer.class) {
                if (instance == null) {
                    instance = new PushTagSyncer();
                }
            }
        }
        return instance;
    }

    public void syncFromServer() {
        Trace.i(TAG, "get all tags");
        PushClient.getInstance().getAllTags(AppContextProvider.getContext(), OPERATION_GET_TAGS);
    }

    public void syncTags(Set<String> tags) {
        Trace.i(TAG, "set tags:" + tags);
        PushClient.getInstance().setTags(AppContextProvider.getContext(), OPERATION_SET_TAGS, tags);
    }
}
