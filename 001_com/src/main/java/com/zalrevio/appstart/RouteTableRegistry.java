package com.zalrevio.appstart;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.melvinex.core.utils.Trace;

import java.lang.reflect.Method;

/**
 * ARouter finds the route tables (com.alibaba.android.arouter.routes) by scanning the dex files
 * of the installed package, or through the calls that the arouter-register build plugin writes
 * into LogisticsCenter. This build runs on the JVM and has neither, so the tables are handed to
 * LogisticsCenter's register, the method those plugin calls use, before ARouter.init: the
 * router's own tables (its interceptor and autowired services) and the app's.
 */
public class RouteTableRegistry {

    private static final String[] TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    private static boolean registered;

    public static synchronized void register() {
        if (registered) {
            return;
        }
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : TABLES) {
                register.invoke(null, table);
            }
            registered = true;
        } catch (Exception e) {
            Trace.e("RouteTableRegistry", "register route tables failed: " + e);
        }
    }
}
