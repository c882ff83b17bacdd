package com.melvinex.core.env;

import android.widget.Toast;

import com.melvinex.core.utils.AppContextProvider;

/**
 * The debug page's environment switch: toggles between online and test ({@link EnvHelper}).
 * Requests built after the switch go to the new environment's host.
 */
public final class EnvManager {

    private EnvManager() {
    }

    public static void switchEnvironment() {
        boolean toTest = EnvHelper.isOnline();
        EnvHelper.setEnv(toTest ? EnvHelper.ENV_TEST : EnvHelper.ENV_ONLINE);
        Toast.makeText(AppContextProvider.getContext(),
                toTest ? "已切换到测试环境" : "已切换到正式环境", Toast.LENGTH_SHORT).show();
    }
}
