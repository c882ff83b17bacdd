/*
 * Request to delete a plant archive by its id, stamped with the client time.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOAiPlantDeleteRequest extends DTOBaseModel {

    //        clientTime	long
    //    当前客户端时间
    private long clientTime;
    //        plantId	long
    //    植物识别 ID
    private long plantId;

    /**
     * Neither field has a default, so both setters must be called with positive values or the
     * request stays unavailable.
     */
    @Override
    public boolean isAvailable() {
        return clientTime > 0 && plantId > 0;
    }


    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public void setPlantId(long plantId) {
        this.plantId = plantId;
    }
}
