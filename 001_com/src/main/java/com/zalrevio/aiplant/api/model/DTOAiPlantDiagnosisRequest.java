/*
 * Request for a new diagnosis of an existing plant, carrying a current image link, the care
 * actions with their date, and the client time. It has setters only, and clientTime stays 0 unless
 * set.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

public class DTOAiPlantDiagnosisRequest extends DTOBaseModel {
//    careActions	Array.<string>
//    养护动作
    private List<String> careActions;
//    careDate	string
//    养护日期
    private String careDate;
//    clientTime	long
//    当前客户端时间
    private long clientTime;
//    image	string
//    当前图片链接
    private String image;
//    plantId	int
//    植物识别 ID
    private int plantId;


    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show up
     * in this request.
     */
    public void setCareActions(List<String> careActions) {
        this.careActions = careActions;
    }

    public void setCareDate(String careDate) {
        this.careDate = careDate;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPlantId(int plantId) {
        this.plantId = plantId;
    }

    /**
     * Only plantId is checked, so image, care actions, care date and client time may all be
     * missing.
     */
    @Override
    public boolean isAvailable() {
        return plantId > 0;
    }
}
