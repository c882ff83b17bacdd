/*
 * Holds one experiment entry as sent by the server, or as filled in through its setters. The entry
 * counts only when both fields are set.
 */
package com.zalrevio.midware.config;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One A/B experiment of the config: its name and the group this device is in.
 */
public class DTOAbTestConfig extends DTOBaseModel {
    private String experimentName;
    private String experimentConfig;

    public String getExperimentName() {
        return experimentName;
    }

    public void setExperimentName(String experimentName) {
        this.experimentName = experimentName;
    }

    public String getExperimentConfig() {
        return experimentConfig;
    }

    public void setExperimentConfig(String experimentConfig) {
        this.experimentConfig = experimentConfig;
    }

    /**
     * A name without a group, or a group without a name, reports the entry unavailable, so it
     * cannot decide a branch.
     */
    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(experimentName) && !TextUtils.isEmpty(experimentConfig);
    }
}
