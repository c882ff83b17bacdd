package com.zalrevio.netdiagnostic.model;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Server settings of the network diagnosis: whether it runs, which URLs a diagnosis probes, from
 * what duration a request of the app counts as slow and is recorded, and how many records are
 * kept.
 */
public class DTONetworkDiagnosticConfig extends DTOBaseModel {
    private boolean enable;
    private List<String> targetUrls = new ArrayList<>();
    private long slowRequestMs = 3000;
    private int maxRecords = 100;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<String> getTargetUrls() {
        return targetUrls == null ? new ArrayList<>() : targetUrls;
    }

    public void setTargetUrls(List<String> targetUrls) {
        this.targetUrls = targetUrls;
    }

    public long getSlowRequestMs() {
        return slowRequestMs;
    }

    public void setSlowRequestMs(long slowRequestMs) {
        this.slowRequestMs = slowRequestMs;
    }

    public int getMaxRecords() {
        return maxRecords;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
