/*
 * String keys shared as constants across the aiplant code, covering area, plant and diagnosis
 * values, with no behavior of their own.
 */
package com.zalrevio.aiplant.constant;

public interface AiPlantKeys {

    String KEY_AREA = "area";

    String KEY_AREA_ID = "areaId";
    String KEY_AREA_TYPE = "areaType";

    /**
     * 植物ID
     */
    String KEY_PLANT_ID = "plantId";


    /**
     * 是否有AI诊断行为
     */
    String KEY_HAS_DIAGNOSIS_BEHAVIOR = "hasDiagnosisBehavior";

    /**
     * AI诊断ID
     */
    String KEY_DIAGNOSIS_ID = "diagnosisId";

}
