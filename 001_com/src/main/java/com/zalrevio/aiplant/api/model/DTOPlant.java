/*
 * Describes one plant from the list: ids, images, names, diagnosis state, health fields, and two
 * fields with setters, a local image path and a finish flag. Status and healthLevel codes are
 * grouped by the is-methods below into in-progress, done, healthy and unhealthy-or-expired.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

public class DTOPlant extends DTOBaseModel {

    private int plantId;
    private String image;
    private String nickname;
    private String plantName;

    private int diagnosisId;
    private String diagnosisTime;
    private int status;     // 0待诊断 1诊断中 2电话确认中 3诊断完成
    private String createTime; // 创建时间

    /** 植物是否健康 */
    private int healthLevel;
    /** 健康诊断文案 */
    private String healthDesc;
    /** 成熟检测情况 */
    private String maturityDesc;

    private String localImagePath;

    private boolean isFinish;

    public String getCreateTime() {
        return createTime;
    }

    public int getDiagnosisId() {
        return diagnosisId;
    }

    public String getDiagnosisTime() {
        return diagnosisTime;
    }

    /**
     * Uses nickname when StringUtils.isNotEmpty accepts it. Otherwise plantName is passed through
     * StringUtils.nullToEmpty.
     */
    public String getDisplayName() {
        return StringUtils.isNotEmpty(nickname) ? nickname : StringUtils.nullToEmpty(plantName);
    }

    public String getHealthDesc() {
        return healthDesc;
    }

    public int getHealthLevel() {
        return healthLevel;
    }

    public String getImage() {
        return image;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public String getMaturityDesc() {
        return maturityDesc;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPlantId() {
        return plantId;
    }

    public String getPlantName() {
        return plantName;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean isAvailable() {
        // Only plantId matters; a plant with no name or image still counts as available.
        return plantId > 0;
    }

    public boolean isDiagnosing() {
        // Codes 0, 1 and 2 all count as in progress and 3 as done via isDiagnosisOK; any other
        // code, such as -1 or 4, makes both methods false.
        return status == 0 || status == 1 || status == 2;
    }

    public boolean isDiagnosisOK() {
        return status == 3;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isHealth() {
        // Levels 1 and 2 are healthy and 3 to 5 unhealthy or expired; 0 or any level above 5 makes
        // both isHealth and isUnhealthOrExpired false.
        return healthLevel == 1 || healthLevel == 2;
    }

    public boolean isUnhealthOrExpired() {
        return healthLevel == 3 || healthLevel == 4 || healthLevel == 5;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
