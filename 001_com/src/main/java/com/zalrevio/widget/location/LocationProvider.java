/*
 * Asks the host service for a preferred city, passing null as its first argument. On success it
 * first resyncs the widget city list and then hands the city to the caller. A failure is only
 * logged.
 */
package com.zalrevio.widget.location;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.LocationCallback;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.widget.activity.BaseWidgetAlertActivity;
import com.zalrevio.widget.helper.WidgetAreaManager;

/**
 * 小组件设置页尚未选城市时取一个首选城市（定位城市、IP 城市或默认城市，由宿主服务决定），
 * 取到后刷新城市列表再回调。
 */
public final class LocationProvider {

    private static final String TAG = "WidgetLocationProvider";

    private LocationProvider() {
    }

    public static void requestLocation(@Nullable BaseWidgetAlertActivity.WidgetAlertLocationCallback callback) {
        MainServiceProxy.requestPreferredCity(null, new LocationCallback() {
            @Override
            public void onSuccess(DBMenuArea area) {
                // The sync runs on every success, even when the callback or the returned area is
                // null.
                WidgetAreaManager.syncAreas();
                if (callback != null && area != null) {
                    callback.onLocationSuccess(area);
                }
            }

            @Override
            public void onFailure(@Nullable String msg) {
                // A failure never reaches the callback, so a caller gets no signal in that case.
                Trace.d(TAG, "requestLocation：未取到首选城市，" + msg);
            }
        });
    }
}
