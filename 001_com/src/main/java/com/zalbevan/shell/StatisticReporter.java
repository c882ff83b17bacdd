/*
 * Forwards host statistic callbacks to a statistics client built once per instance from the
 * SdkBuildConfig project, key and version plus the given jar channel. Each callback sends either a
 * property event tagged with page, type and position, or a plain named event.
 */
package com.zalbevan.shell;

import android.text.TextUtils;

import com.zalbevan.shell.sdk.CloudSdk;
import com.galdetix.host.library.OnStatisticListener;
import com.statistic2345.IWlbClient;
import com.statistic2345.WlbStatistic;

/**
 * 实现统计接口，将统计事件统一交给统计sdk上报
 */
public class StatisticReporter implements OnStatisticListener {

    private final IWlbClient client;
    public StatisticReporter(String jarChannel){
        // Reads CloudSdk.getContext() at construction, so the client is built with whatever
        // context CloudSdk holds at that moment.
        client = WlbStatistic.newClientBuilder(CloudSdk.getContext())
                .projectName(SdkBuildConfig.STAT_PROJECT_NAME)
                .appKey(SdkBuildConfig.STAT_APP_KEY)
                .versionName(SdkBuildConfig.VERSION_NAME)
                .versionCode(SdkBuildConfig.VERSION_CODE)
                .channel(jarChannel)
                .build();
    }

    @Override
    public void onStatistic(String page, String type, String area, String param) {
        if (client != null) {
            client.newPropEvent(param).pageName(page).type(type).position(area).send();
        }
    }

    @Override
    public void onStatistic(String eventName) {
        // Null or empty event names are dropped instead of sent.
        if (client == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        client.onEvent(eventName);
    }
}
