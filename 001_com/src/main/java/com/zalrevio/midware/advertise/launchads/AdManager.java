package com.zalrevio.midware.advertise.launchads;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.Trace;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOSecondFloorAd;
import com.zalrevio.midware.advertise.titleAd.DTONewTitleBarAd;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the last ad aggregation answer (kept in the prefs so it survives a restart) and answers
 * the ad switches, ad ids and ad settings from it. Without an answer every slot is closed.
 */
public class AdManager {

    private static final String TAG = "AdManager";
    private static final String PREF_KEY_LAUNCH_ADS = "launch_ads_config";

    private static volatile AdManager instance;

    private DTOLaunchAds launchAds;
    private volatile boolean requesting;

    private AdManager() {
        String json = PrefsHelper.getInstance().getString(PREF_KEY_LAUNCH_ADS);
        if (!TextUtils.isEmpty(json)) {
            DTOLaunchAds cached = JsonUtils.fromJson(json, DTOLaunchAds.class);
            if (DTOBaseModel.isValidate(cached)) {
                launchAds = cached;
            }
        }
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * An invalid answer changes neither the held nor the stored one.
     */
    public void saveLaunchAds(DTOLaunchAds ads) {
        if (DTOBaseModel.isValidate(ads)) {
            launchAds = ads;
            PrefsHelper.getInstance().saveString(PREF_KEY_LAUNCH_ADS, JsonUtils.toJson(ads));
        }
    }

    /**
     * Fetches the ad aggregation answer and keeps it. Overlapping calls are dropped. The ad ids
     * held now go along, so the server can tell which ads the app already has.
     */
    public void requestLaunchAds(String scene) {
        if (requesting) {
            Trace.d(TAG, "requestLaunchAds(" + scene + ") suspend，is requesting");
            return;
        }
        requesting = true;
        RequestApiFactory.getRequestApi().fetchLaunchAds(null, null, null, null, joinAdIds())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DTOLaunchAds>() {
                    @Override
                    public void onNext(DTOLaunchAds data) {
                        requesting = false;
                        Trace.d(TAG, "requestLaunchAds(" + scene + ") success");
                        saveLaunchAds(data);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        requesting = false;
                        Trace.e(TAG, "requestLaunchAds(" + scene + ") fail，code：" + code + "，message：" + message);
                    }
                });
    }

    private String joinAdIds() {
        if (launchAds == null || launchAds.getAdSlots() == null) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (DTOLaunchAds.DTOAdSlot slot : launchAds.getAdSlots().values()) {
            if (slot != null && !TextUtils.isEmpty(slot.getAdId())) {
                ids.add(slot.getAdId());
            }
        }
        return ids.isEmpty() ? null : TextUtils.join(",", ids);
    }

    public DTONewTitleBarAd getNewTitleBarAd() {
        return launchAds == null ? null : launchAds.getNewTitleBarAd();
    }

    /**
     * The ad behind the home pull-to-refresh, from the last answer.
     */
    public DTOSecondFloorAd getSecondFloorAd() {
        return launchAds == null ? null : launchAds.getSecondFloorAd();
    }

    public DTOAdList getAdList() {
        return launchAds == null ? null : launchAds.getAdList();
    }

    private DTOLaunchAds.DTOAdSlot getSlot(String slotName) {
        if (launchAds == null || launchAds.getAdSlots() == null || TextUtils.isEmpty(slotName)) {
            return null;
        }
        return launchAds.getAdSlots().get(slotName);
    }

    public boolean isAdSwitchOpen(String slotName) {
        DTOLaunchAds.DTOAdSlot slot = getSlot(slotName);
        return slot != null && slot.isOpen();
    }

    public String getAdId(String slotName) {
        DTOLaunchAds.DTOAdSlot slot = getSlot(slotName);
        return slot == null ? null : slot.getAdId();
    }

    public String getControlType(String slotName) {
        DTOLaunchAds.DTOAdSlot slot = getSlot(slotName);
        return slot == null ? null : slot.getControlType();
    }

    /**
     * Splash ads need the ad shell running; AdSdkManager starts it only with the privacy consent,
     * in the main process and for users who see ads.
     */
    public boolean isSplashAdEnabled() {
        return CloudSdk.isInitialized();
    }

    public boolean isModuleOpen(String module) {
        List<String> modules = launchAds == null ? null : launchAds.getOpenModules();
        return modules != null && !TextUtils.isEmpty(module) && modules.contains(module);
    }

    /**
     * A switch sent as true or 1 is open; a missing one is closed.
     */
    public boolean isSwitchOpen(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defValue) {
        Map<String, String> switches = launchAds == null ? null : launchAds.getSwitches();
        String value = switches == null || TextUtils.isEmpty(name) ? null : switches.get(name);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
