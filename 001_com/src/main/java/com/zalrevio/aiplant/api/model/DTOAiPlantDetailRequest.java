/*
 * Request for one plant's detail, keyed by plant id, with an optional diagnosis id and the client
 * time.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOAiPlantDetailRequest extends DTOBaseModel{

    //    clientTime	long
    // 当前客户端时间
    private long clientTime;
    // diagnosisId	int	否	诊断 ID
    private int diagnosisId;
    // plantId	int	是	植物识别 ID
    private int plantId;

    public int getDiagnosisId() {
        return diagnosisId;
    }

    public int getPlantId() {
        return plantId;
    }

    /**
     * Only the plant id is required, so diagnosisId 0 and an unset clientTime of 0 still pass.
     */
    @Override
    public boolean isAvailable() {
        return plantId>0;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public void setDiagnosisId(int diagnosisId) {
        this.diagnosisId = diagnosisId;
    }

    public void setPlantId(int plantId) {
        this.plantId = plantId;
    }
}
