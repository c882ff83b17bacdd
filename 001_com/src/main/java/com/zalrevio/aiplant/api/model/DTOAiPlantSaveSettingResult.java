/*
 * Wraps a save-settings reply with a server time and an optional async diagnosis.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOAiPlantSaveSettingResult extends DTOBaseModel {

    private long serverTime;
    private DTOAiPlantAsyncDiagnosis asyncDiagnosis;

    public DTOAiPlantAsyncDiagnosis getAsyncDiagnosis() {
        return asyncDiagnosis;
    }

    public int getDiagnosisId() {
        return asyncDiagnosis == null ? 0 : asyncDiagnosis.getDiagnosisId();
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public boolean isAvailable() {
        // Returns true whatever was parsed: a null asyncDiagnosis still passes, and getDiagnosisId
        // then returns 0.
        return true;
    }
}
