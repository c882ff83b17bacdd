package com.jaltetor.upgradecore.manager;

/**
 * The host's set-up of the upgrade check.
 */
public class UpgradeConfig {

    private final String appKey;
    private final String channel;
    private final boolean ignoreForceUpgradeFirstTime;
    private final boolean ignoreNormalUpgradeFirstTime;

    /**
     * @param ignoreForceUpgradeFirstTime  the first automatic check after install skips a force upgrade
     * @param ignoreNormalUpgradeFirstTime the first automatic check after install skips a normal upgrade
     */
    public UpgradeConfig(String appKey, String channel, boolean ignoreForceUpgradeFirstTime,
                         boolean ignoreNormalUpgradeFirstTime) {
        this.appKey = appKey;
        this.channel = channel;
        this.ignoreForceUpgradeFirstTime = ignoreForceUpgradeFirstTime;
        this.ignoreNormalUpgradeFirstTime = ignoreNormalUpgradeFirstTime;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isIgnoreForceUpgradeFirstTime() {
        return ignoreForceUpgradeFirstTime;
    }

    public boolean isIgnoreNormalUpgradeFirstTime() {
        return ignoreNormalUpgradeFirstTime;
    }
}
