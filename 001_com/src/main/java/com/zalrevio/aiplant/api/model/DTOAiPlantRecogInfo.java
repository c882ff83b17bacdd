/*
 * Holds recognition details for one plant: names, a confidence score, aliases, family and genus,
 * and a list of candidate plants.
 */
package com.zalrevio.aiplant.api.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

public class DTOAiPlantRecogInfo extends DTOBaseModel {

    private String plantName;  // 植物名,例：吉祥草

    private String scientificName; // 学名,例：Acanthopanax sieboldianus

    private int confidence; // 识别度（0-100）

    private List<String> commonNames; // 别名

    private List<String> familyGenus;// "family属名" "genus种名"

    private List<DTOAiPlantCandidate> candidates; // 植物备选列表

    public List<DTOAiPlantCandidate> getCandidates() {
        return candidates;
    }

    public List<String> getCommonNames() {
        return commonNames;
    }

    public int getConfidence() {
        return confidence;
    }

    @Nullable
    public List<String> getFamilyGenus() {
        return familyGenus;
    }

    public String getPlantName() {
        return plantName;
    }

    @NonNull
    public String getPlantSpeciesName() {
        // Picks a name in order: plantName first, then the first alias accepted by
        // StringUtils.isNotEmpty, else an empty string. E.g. an empty plantName with commonNames
        // ["", "Aloe"] returns Aloe.
        if (StringUtils.isNotEmpty(plantName)) {
            return plantName;
        } else if (CollectionUtil.isNotEmpty(commonNames)) {
            for (String commonName : commonNames) {
                if (StringUtils.isNotEmpty(commonName)) {
                    return commonName;
                }
            }
        }
        return "";
    }

    public String getScientificName() {
        return scientificName;
    }

    @Override
    public boolean isAvailable() {
        // Only plantName counts here, so a result with aliases but no plantName is unavailable
        // even though getPlantSpeciesName would still return an alias.
        return StringUtils.isNotEmpty(plantName);
    }
}
