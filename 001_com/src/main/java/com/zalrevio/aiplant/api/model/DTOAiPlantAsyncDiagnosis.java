/*
 * Holds the id the server returns for a diagnosis that runs asynchronously, and counts as
 * available only when that id is positive.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 异步请求诊断Id
 *
 */
public class DTOAiPlantAsyncDiagnosis extends DTOBaseModel {

    //    diagnosisId	int
    //    诊断 Id
    private int diagnosisId;

    public int getDiagnosisId() {
        return diagnosisId;
    }

    @Override
    public boolean isAvailable() {
        return diagnosisId > 0;
    }
}
