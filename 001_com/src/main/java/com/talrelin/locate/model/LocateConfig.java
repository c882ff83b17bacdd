/*
 * Holds the locate config that LocationHelper stores as JSON. It selects, per feature (commute,
 * input hint, locate, map), whether the Gd side is used, and it sets the input-hint trigger length
 * and delay. Each isGd*Provider method first reads a force int from PrefsHelper: 0 defers to the
 * config, 2 forces false, and any other value forces true. When deferring, input hint, locate and
 * map count as Gd unless their value is 2, while commute counts as Gd only when its value is
 * exactly 1.
 */
package com.talrelin.locate.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;

public class LocateConfig extends DTOBaseModel {

    /**
     * The field initialisers below and the null branch of resolveInputHintDelay use these
     * defaults.
     */
    public static final int DEFAULT_TRIGGER_INPUT_HINT_LENGTH = 2;
    public static final long DEFAULT_TRIGGER_INPUT_HINT_DELAY = 750;

    private int locationMode;
    private long onlyDeviceTimeout;
    private Provider provider;
    private int triggerInputHintLength = DEFAULT_TRIGGER_INPUT_HINT_LENGTH;
    private long triggerInputHintDelay = DEFAULT_TRIGGER_INPUT_HINT_DELAY;

    /**
     * Commute is opt-in: a null config or provider gives false, unlike the other three checks,
     * which default to true.
     */
    public static boolean isGdCommuteProvider(LocateConfig config) {
        // 强制设置：0 跟随配置，2 不用高德，其他使用高德
        int type = PrefsHelper.getInstance().getInt("map_provider_commute_force", 0);
        if (type == 0) {
            return config != null && config.provider != null && config.provider.getCommute() == 1;
        } else if (type == 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opt-out: any value other than 2, including 0, selects Gd. For example, inputHint 1 gives
     * true and inputHint 2 gives false.
     */
    public static boolean isGdInputProvider(LocateConfig config) {
        int type = PrefsHelper.getInstance().getInt("map_provider_input_hint_force", 0);
        if (type == 0) {
            return config == null || config.provider == null || config.provider.getInputHint() != 2;
        } else if (type == 2) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isGdLocateProvider(LocateConfig config) {
        int type = PrefsHelper.getInstance().getInt("map_provider_locate_force", 0);
        if (type == 0) {
            return config == null || config.provider == null || config.provider.getLocate() != 2;
        } else if (type == 2) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isGdMapProvider(LocateConfig config) {
        int type = PrefsHelper.getInstance().getInt("map_provider_map_force", 0);
        if (type == 0) {
            return config == null || config.provider == null || config.provider.getMap() != 2;
        } else if (type == 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null config gives 750. Otherwise the config's value is returned unchecked, and
     * InputHintSearch floors the sum with the caller's delay at 0.
     */
    public static long resolveInputHintDelay(LocateConfig config) {
        if(config == null) {
            return DEFAULT_TRIGGER_INPUT_HINT_DELAY;
        }
        return config.getTriggerInputHintDelay();
    }

    public int getLocationMode() {
        return locationMode;
    }

    public long getOnlyDeviceTimeout() {
        return onlyDeviceTimeout;
    }

    public Provider getProvider() {
        return provider;
    }

    public long getTriggerInputHintDelay() {
        return triggerInputHintDelay;
    }

    public int getTriggerInputHintLength() {
        return triggerInputHintLength;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    public void setOnlyDeviceTimeout(long onlyDeviceTimeout) {
        this.onlyDeviceTimeout = onlyDeviceTimeout;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setTriggerInputHintDelay(long triggerInputHintDelay) {
        this.triggerInputHintDelay = triggerInputHintDelay;
    }

    public void setTriggerInputHintLength(int triggerInputHintLength) {
        this.triggerInputHintLength = triggerInputHintLength;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * One int per feature, read by the isGd*Provider checks. There, 2 means "not Gd", and for
     * commute only 1 means "Gd".
     */
    public static class Provider extends DTOBaseModel {

        private int map;
        private int commute;
        private int locate;
        private int inputHint;

        public int getCommute() {
            return commute;
        }

        public int getInputHint() {
            return inputHint;
        }

        public int getLocate() {
            return locate;
        }

        public int getMap() {
            return map;
        }

        public void setCommute(int commute) {
            this.commute = commute;
        }

        public void setInputHint(int inputHint) {
            this.inputHint = inputHint;
        }

        public void setLocate(int locate) {
            this.locate = locate;
        }

        public void setMap(int map) {
            this.map = map;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

}
