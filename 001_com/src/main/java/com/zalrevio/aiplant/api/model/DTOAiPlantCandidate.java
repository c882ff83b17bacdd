/*
 * Read-only model of one candidate plant from a recognition result, with common names, a
 * confidence value, family and genus, plant name and scientific name. Only the plant name decides
 * whether a candidate is available; the lists and confidence are not checked.
 */
package com.zalrevio.aiplant.api.model;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

public class DTOAiPlantCandidate extends DTOBaseModel {


    //    commonNames	Array.<string>
    //    俗名
    private List<String> commonNames;

    //    confidence	number
    //    置信度
    private int confidence;

    //        familyGenus	Array.<string>
    //    科属
    private List<String> familyGenus;

    //        plantName	string
    //    植物名称
    private String plantName;

    //        scientificName	string
    //    学名
    private String scientificName;

    public List<String> getCommonNames() {
        return commonNames;
    }

    public int getConfidence() {
        return confidence;
    }

    /**
     * Marked nullable, so a caller must check for null before iterating the family and genus list.
     */
    @Nullable
    public List<String> getFamilyGenus() {
        return familyGenus;
    }

    public String getPlantName() {
        return plantName;
    }

    public String getScientificName() {
        return scientificName;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(plantName);
    }
}
