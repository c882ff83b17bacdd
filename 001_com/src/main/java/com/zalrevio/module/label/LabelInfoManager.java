/*
 * Relays label-info changes from the user manager's state listeners to label listeners, and reads
 * the current label from the user manager. Each label listener is wrapped once in a user-state
 * listener that passes on only onLabelInfoChange. The map lets removeListener find and unregister
 * that same wrapper. Adding a null or already added listener does nothing, and so does removing
 * one that was never added.
 */
package com.zalrevio.module.label;

import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.listener.LabelInfoListener;
import com.zalrevio.module.user.listener.UserStateListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's status label (the pill of the home header): the one the user center answered last,
 * and its changes for the views that show it.
 */
public class LabelInfoManager {

    private static final LabelInfoManager INSTANCE = new LabelInfoManager();

    /**
     * Holds the wrapper registered with UserManager for each caller listener; the same wrapper
     * instance is needed to unregister it.
     */
    private final Map<LabelInfoListener, UserStateListener> listeners = new HashMap<>();

    public static LabelInfoManager getInstance() {
        return INSTANCE;
    }

    public DTOLabelInfo getLabelInfo() {
        return UserManager.getInstance().getLabelInfo();
    }

    public void addListener(LabelInfoListener listener) {
        if (listener == null || listeners.containsKey(listener)) {
            return;
        }
        UserStateListener forward = new UserStateListener() {
            @Override
            public void onLabelInfoChange(DTOLabelInfo labelInfo) {
                listener.onLabelInfoChange(labelInfo);
            }
        };
        listeners.put(listener, forward);
        UserManager.getInstance().addUserStateListener(forward);
    }

    public void removeListener(LabelInfoListener listener) {
        UserStateListener forward = listeners.remove(listener);
        if (forward != null) {
            UserManager.getInstance().removeUserStateListener(forward);
        }
    }
}
