/*
 * Sends one WLB user event to the server through the WidgetRequestApi built by ApiServiceFactory,
 * attaching the saved WLB header info and a fixed source marker. The request is subscribed on the
 * IO scheduler and its result is delivered on the main thread. There the outcome is only logged,
 * and only in debug builds. report is the short form, which passes null for all three extra
 * columns.
 */
package com.zalrevio.widget.presenter;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.statistic.wlb.WlbReporter;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.widget.request.WidgetRequestApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 微件事件上报，通过接口发送 WLB 事件。
 */
public class WidgetEventReporter {

    private static final String LOG_TAG = "WidgetEventRequest";

    /**
     * 上报来源标识。
     */
    private static final String REQUEST_SOURCE = "byRequest";

    public static void report(String action, String type, String pageName, String position) {
        reportWithColumns(action, type, pageName, position, null, null, null);
    }

    /**
     * 上报微件用户事件，可附带三个扩展字段。
     */
    public static void reportWithColumns(String action, String type, String pageName, String position,
            String column1, String column2, String column3) {
        // The description stays null outside debug builds, so release builds skip building the
        // string; every later use of it is also behind Trace.isDebug().
        String debugMessage = null;
        if (Trace.isDebug()) {
            debugMessage = "action:" + action + "，type：" + type + "，pageName：" + pageName + "，position：" + position
                    + "，column1：" + column1 + ",column2：" + column2 + ",column3：" + column3;
            Trace.i(LOG_TAG, "start reportEvent：" + debugMessage);
        }
        ModuleBridge moduleBridge = AppContextHolder.getInstance().getModuleBridge();
        // When no module bridge is registered, the factory gets a null request config instead of
        // the call being skipped.
        ApiServiceFactory.RequestConfig requestConfig = moduleBridge != null ? moduleBridge.getCommonApiConfig() : null;
        // debugMessage is assigned twice, so it is not effectively final and the anonymous
        // observer cannot capture it; this final copy is what the callbacks read.
        String eventDescription = debugMessage;

       // A new API proxy is created on every call. The network work runs on Schedulers.io() and
       // the callbacks run on the Android main thread.
       ApiServiceFactory.create(AppContextProvider.getApplication(), requestConfig, WidgetRequestApi.class).reportWlbEvent(WlbReporter.getSavedHeaderInfo(), action, pageName, type,
                position, column1, column2, column3, null, REQUEST_SOURCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOEmptyData>(){

                    // Failures are neither retried nor passed to the caller, so an event that
                    // fails to send is lost.
                    @Override
                    protected void onFailure(long code, String message) {
                        if (Trace.isDebug()) {
                            Trace.e(LOG_TAG, "reportEvent：" + eventDescription + "， error,code:" + code + "，message：" + message);
                        }
                    }

                    // The empty response body is ignored; reaching onNext is taken as success.
                    @Override
                    public void onNext(DTOEmptyData response) {
                        if (Trace.isDebug()) {
                            Trace.i(LOG_TAG, "reportEvent：" + eventDescription + "，  success");
                        }
                    }
                });
    }

}
