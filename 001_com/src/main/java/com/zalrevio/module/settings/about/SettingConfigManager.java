/*
 * Holds the about page's config in one process-wide instance. The constructor restores the JSON
 * saved from the last valid answer. The first getSettingConfig call starts a single request, whose
 * valid answer replaces the held config and is saved back. getSettingConfig returns at once with
 * whatever is held, so early callers get the saved copy and later ones the fresh answer once it
 * lands. A failed request clears the flag, so the next read asks again.
 */
package com.zalrevio.module.settings.about;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The about page's config from the server. The last answer is kept, so the page has its rows at
 * once; each process asks the server again the first time the config is read.
 */
public class SettingConfigManager {

    private static final String TAG = "SettingConfigManager";
    private static final String KEY_CONFIG = "setting_config_json";

    /**
     * volatile, so that with the double-checked locking below, other threads see a fully
     * constructed instance.
     */
    private static volatile SettingConfigManager instance;

    private DTOSettingConfigModel settingConfig;
    private boolean requested;

    public static SettingConfigManager getInstance() {
        if (instance == null) {
            synchronized (SettingConfigManager.class) {
                if (instance == null) {
                    instance = new SettingConfigManager();
                }
            }
        }
        return instance;
    }

    private SettingConfigManager() {
        // Restores the copy that refresh saved, so the page can have its rows before the network
        // answers.
        settingConfig = JsonUtils.fromJson(PrefsHelper.getInstance().getString(KEY_CONFIG, ""),
                DTOSettingConfigModel.class);
    }

    /**
     * The config last answered; null before the first answer.
     */
    public DTOSettingConfigModel getSettingConfig() {
        if (!requested) {
            // The flag is set before the request starts, so repeated reads in a row trigger only
            // one request.
            requested = true;
            refresh();
        }
        return settingConfig;
    }

    private void refresh() {
        RequestApiFactory.getRequestApi().getSettingConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOSettingConfigModel>() {
                    @Override
                    public void onNext(DTOSettingConfigModel config) {
                        // An answer missing aboutList or aboutBottom is dropped, which keeps the
                        // previous config and its saved copy.
                        if (DTOBaseModel.isValidate(config)) {
                            settingConfig = config;
                            PrefsHelper.getInstance().saveString(KEY_CONFIG, JsonUtils.toJson(config));
                        }
                    }

                    @Override
                    protected void onError(long code, String message) {
                        Trace.w(TAG, "setting config failed: " + code + " " + message);
                        // Clearing the flag lets the next getSettingConfig call try again.
                        requested = false;
                    }
                });
    }
}
