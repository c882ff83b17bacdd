/*
 * Reply to archive creation, holding the new plant id, the server time and a nested asynchronous
 * diagnosis that carries a diagnosis id.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOAiPlantCreateArchiveResult extends DTOBaseModel {


    private DTOAiPlantAsyncDiagnosis asyncDiagnosis;
    //        plantId	int
    //    植物识别 ID
    private int plantId;
    //        serverTime	long
    //    当前服务器时间
    private long serverTime;

    public DTOAiPlantAsyncDiagnosis getAsyncDiagnosis() {
        return asyncDiagnosis;
    }

    /**
     * Returns 0 when the reply has no asyncDiagnosis object, so callers get a number without a
     * null check.
     */
    public int getDiagnosisId() {
        return asyncDiagnosis == null ? 0 : asyncDiagnosis.getDiagnosisId();
    }

    public int getPlantId() {
        return plantId;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Because of the fallback above, a reply without asyncDiagnosis is unavailable even when its
     * plant id is positive.
     */
    @Override
    public boolean isAvailable() {
        return plantId > 0 && getDiagnosisId() > 0;
    }
}
