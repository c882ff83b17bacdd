/*
 * Wraps a server reply listing plants, with a server time.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

public class DTOAiPlantList extends DTOBaseModel {
    private long serverTime;
    private List<DTOPlant> plantList;

    public List<DTOPlant> getPlantList() {
        return plantList;
    }

    public long getServerTime() {
        return serverTime;
    }

    public boolean hasPlant() {
        return CollectionUtil.isNotEmpty(plantList);
    }

    @Override
    public boolean isAvailable() {
        // An empty list still counts as available; only a null list fails, and hasPlant tells an
        // empty list apart from a filled one.
        return plantList != null;
    }
}
