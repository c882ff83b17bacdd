/*
 * Static helpers around the WlbStatistic client and the WlbConfigure settings. init applies the
 * configuration flags, initializes the client and then sets version data. Most other methods look
 * the client up again and do nothing when it is null. The flag set in init gates the
 * error-reporting methods, so they stay silent before init or when init was given false. Header
 * info is read from the client and kept in preferences.
 */
package com.melvinex.core.statistic.wlb;

import android.app.Activity;
import android.app.Application;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.AppUtils;
import com.statistic2345.IWlbClient;
import com.statistic2345.WlbConfigure;
import com.statistic2345.WlbStatistic;

import java.util.Set;

import org.json.JSONObject;

public class WlbReporter {
    private static final String HEADER_INFO_KEY = "wlb_header_info";
    /**
     * Stays false if init is never called or returns early on a null application.
     */
    private static boolean reportCustomError=false;
    /**
     * The location is dropped without notice while no client is available.
     */
    public static void updateLocation(double latitude,double longitude){
        if(isClientReady()){
            getAppClient().setLocation(latitude,longitude);
        }
    }

    public static IWlbClient getAppClient() {
        // Looked up again on every call, so readiness is whatever the client returns at that
        // moment.
        return WlbStatistic.getAppClient(AppContextProvider.getApplication());
    }

    /**
     * Nothing is written when fetchHeaderInfo returns null or an empty object, so the previously
     * saved value stays.
     */
    public static void saveHeaderInfo() {
        JSONObject headerInfo=fetchHeaderInfo();
        if (headerInfo!=null && headerInfo.length()>0){
            PrefsHelper.getInstance().saveString(HEADER_INFO_KEY,headerInfo.toString());
        }
    }

    public static String getSavedHeaderInfo() {
        return PrefsHelper.getInstance().getString(HEADER_INFO_KEY);
    }

    /**
     * Returns an empty object, not null, when the client call throws, and saveHeaderInfo then
     * stores nothing. It returns null only if the client itself hands back null.
     */
    public static JSONObject fetchHeaderInfo(){
        JSONObject headerInfo=new JSONObject();
        try {
            // Replaces the empty default only if the call returns. If it throws, the empty object
            // is kept.
            headerInfo=WlbStatistic.getAppClient(AppContextProvider.getApplication()).getHeaderInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerInfo;
    }

    public static boolean isClientReady() {
        return getAppClient() != null ;
    }

    /**
     * A null application returns before anything, including the error-reporting flag, is set.
     */
    public static void init(Application application, String channel, boolean debug, boolean policyGranted, Set<Class<? extends Activity>> activityClassBlackSet, boolean isReportCustomError) {
        if (application==null){
            return;
        }
        reportCustomError=isReportCustomError;
        //提交隐私政策授权
        submitPolicyGrant(policyGranted);
        // 设置渠道信息
        WlbConfigure.setMainChannel(channel);
        // 是否是测试模式
        WlbConfigure.setDebugEnable(debug);
        // A null or empty set leaves the activity blacklist as it is.
        if (CollectionUtil.isNotEmpty(activityClassBlackSet)) {
            WlbConfigure.setActivityBlackList(activityClassBlackSet);
        }
        WlbConfigure.setCheatInstallApkDataEnable(false);
        // 采集第三方App流量数据
        WlbConfigure.setThirdAppsTrafficDataEnable(false);
        WlbConfigure.setCheckVirtualApkEnable(false);
        // 采集设备进程信息
        WlbConfigure.setProcessMonitorEnable(true);
        //是否允许渠道追踪功能
        WlbConfigure.setAppStoreAttributionEnable(true);
        WlbStatistic.init(application);
        if (isClientReady()){
            // Version data is set only after init and only if a client exists.
            getAppClient().setVersionCode(AppUtils.getVersionCode());
            getAppClient().setVersionName(AppUtils.getVersionName());
        }
        // Called whether or not a client was obtained.
        Analytics.onWlbInitialized();
    }

    public static void reportError2(String event, String error) {
        if (!reportCustomError){
            return;
        }
        // The client is looked up separately for the check and for the call.
        if (WlbStatistic.getAppClient(AppContextProvider.getApplication())==null) {
            return;
        }
        WlbStatistic.getAppClient(AppContextProvider.getApplication()).reportError(event, error);
    }

    public static void reportThrowable(Throwable throwable) {
        if (throwable==null) {
            return;
        }
        if (!reportCustomError){
            return;
        }
        if (WlbStatistic.getAppClient(AppContextProvider.getApplication())==null) {
            return;
        }
        // The event name is the exception's simple class name, for example IOException. The
        // message may be null.
        WlbStatistic.getAppClient(AppContextProvider.getApplication()).reportError(throwable.getClass().getSimpleName(), throwable.getMessage());
    }

    public static void setPassId2(String passId) {
        if (isClientReady()){
            getAppClient().setPassId(passId);
        }
    }

    public static void setPhone2(String phone) {
        if (isClientReady()){
            getAppClient().setPhone(phone);
        }
    }

    public static void submitPolicyGrant(boolean granted){
        WlbConfigure.submitPolicyGrantResult(granted);
    }
}
