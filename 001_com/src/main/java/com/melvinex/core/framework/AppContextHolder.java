package com.melvinex.core.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.http.ApiServiceFactory;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ProcessUtils;

/**
 * Application-like delegate. The host Application creates one subclass instance with itself and
 * forwards onCreate; the instance then runs initSdks synchronously and onLaunched once the main
 * looper is free. Statics give the rest of the app the Application and this instance.
 */
public abstract class AppContextHolder {

    private static volatile AppContextHolder sInstance;
    private static volatile Application sApplication;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stands in while the app provides no bridge: the privacy policy counts as not agreed and
     * there is no common API config.
     */
    private static final ModuleBridge NO_BRIDGE = new ModuleBridge() {
        @Override
        public boolean isAgreePolicy() {
            return false;
        }

        @Override
        public ApiServiceFactory.RequestConfig getCommonApiConfig() {
            return null;
        }
    };

    protected AppContextHolder(Application application) {
        sApplication = application;
        sInstance = this;
        AppContextProvider.init(application);
    }

    /**
     * Called by the host Application's onCreate. Process-wide state (activity tracking) is set up
     * in every process; in a multi-process app only the main process initialises the SDKs.
     */
    public void onCreate() {
        AppStateMonitor.getInstance();
        if (isMultiProcess() && !isMainProcess()) {
            return;
        }
        initSdks();
        mainHandler.post(this::onLaunched);
    }

    /**
     * The main process is named after the package plus getProcessSuffix.
     */
    public boolean isMainProcess() {
        Application app = getApplication();
        if (app == null) {
            return false;
        }
        String processName = ProcessUtils.getCurrentProcessName();
        return TextUtils.isEmpty(processName)
                || TextUtils.equals(processName, app.getPackageName() + getProcessSuffix());
    }

    public static AppContextHolder getInstance() {
        return sInstance;
    }

    public static Application getApplication() {
        Application app = sApplication;
        return app != null ? app : AppContextProvider.getApplication();
    }

    public static Context getContext() {
        Application app = getApplication();
        return app == null ? null : app.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context get() {
        return getContext();
    }

    public static boolean isActivityAlive(Activity activity) {
        return AppContextProvider.isActivityAlive(activity);
    }

    public static boolean isContextValid(Context context) {
        return AppContextProvider.isContextValid(context);
    }

    public static boolean isValid(Context context) {
        return AppContextProvider.isContextValid(context);
    }

    /**
     * Development and test packages: an internal build, or an app installed as debuggable.
     */
    public boolean isDebugBuild() {
        if (isInternalBuild()) {
            return true;
        }
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebug() {
        return isDebugBuild();
    }

    public boolean isMainApp() {
        return com.melvinex.core.platform.TQPlatform.isMainApp();
    }

    public boolean isLiteApp() {
        return com.melvinex.core.platform.TQPlatform.isLiteApp();
    }

    /**
     * What the app module provides to the other modules.
     */
    public abstract ModuleBridge getModuleBridge();

    /**
     * The app's bridge, or one that reports the privacy policy as not agreed while the app has
     * none; never null, so callers can ask it directly.
     */
    public ModuleBridge getPolicyProvider() {
        ModuleBridge bridge = getModuleBridge();
        return bridge != null ? bridge : NO_BRIDGE;
    }

    public ModuleBridge getConfig() {
        return getPolicyProvider();
    }

    public ModuleBridge getAppConfig() {
        return getPolicyProvider();
    }

    public abstract boolean isMultiProcess();

    public abstract String getProcessSuffix();

    public abstract boolean isInternalBuild();

    protected abstract void initSdks();

    protected abstract void onLaunched();
}
