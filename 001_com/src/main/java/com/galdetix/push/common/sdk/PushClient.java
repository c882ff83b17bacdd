package com.galdetix.push.common.sdk;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.galdetix.push.common.interfaces.IPushMessageListener;

import java.util.Set;

/**
 * Entry of the push library. It starts the JPush channel, and its receiver hands everything the
 * channel reports to the listener set here. Tag and alias operations are answered through the
 * listener too, carrying the sequence they were started with.
 */
public class PushClient {
    private static volatile PushClient instance;
    private IPushMessageListener pushMessageListener;

    private PushClient() {
    }

    public static PushClient getInstance() {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        JPushInterface.init(application);
    }

    public void setDebugMode(boolean debugMode) {
        JPushInterface.setDebugMode(debugMode);
    }

    public void setPushMessageListener(IPushMessageListener listener) {
        this.pushMessageListener = listener;
    }

    public IPushMessageListener getPushMessageListener() {
        return pushMessageListener;
    }

    public void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.setTags(context, sequence, tags);
    }

    public void getAllTags(Context context, int sequence) {
        JPushInterface.getAllTags(context, sequence);
    }

    public void setAlias(Context context, int sequence, String alias) {
        JPushInterface.setAlias(context, sequence, alias);
    }
}
