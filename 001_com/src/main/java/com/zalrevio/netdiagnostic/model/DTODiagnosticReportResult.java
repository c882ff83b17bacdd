package com.zalrevio.netdiagnostic.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer of the report endpoint: how many records the server took.
 */
public class DTODiagnosticReportResult extends DTOBaseModel {
    private int received;

    public int getReceived() {
        return received;
    }

    @Override
    public boolean isAvailable() {
        return received >= 0;
    }
}
