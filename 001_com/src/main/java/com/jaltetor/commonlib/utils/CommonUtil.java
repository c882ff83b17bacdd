package com.jaltetor.commonlib.utils;

import android.app.Application;

/**
 * The application the upgrade library was set up with.
 */
public class CommonUtil {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
