/*
 * Wraps a server reply with a server time and an optional async diagnosis.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOAiPlantDiagnosisResult extends DTOBaseModel {

    private long serverTime;
    private DTOAiPlantAsyncDiagnosis asyncDiagnosis;

    public DTOAiPlantAsyncDiagnosis getAsyncDiagnosis() {
        return asyncDiagnosis;
    }

    public int getDiagnosisId() {
        // A null asyncDiagnosis yields 0, so isAvailable is false for a missing diagnosis or any
        // id of zero or below.
        return asyncDiagnosis == null ? 0 : asyncDiagnosis.getDiagnosisId();
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public boolean isAvailable() {
        return getDiagnosisId() > 0;
    }
}
