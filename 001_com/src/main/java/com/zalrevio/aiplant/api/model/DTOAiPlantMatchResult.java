/*
 * Carries a match reply: a status code, an illegal flag, a server time and optional match details.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOAiPlantMatchResult extends DTOBaseModel {

    public static final int STATUS_SUCCESS = 1;

    /**
     * 相机不聚焦
     */
    public static final int STATUS_NEED_RE_CAPTURE = 3;

    /**
     * 肉眼匹配同植物，算法匹配分数较低
     */
    public static final int STATUS_LOW_MATCH_SAME_PLANT = 4;


    /**
     * 非同一植物
     */
    public static final int STATUS_DIFFERENT_PLANT = 5;

    private int status;
    private boolean isIllegal;
    private long serverTime;
    private DTOAiPlantMatchInfo matchInfo;

    public DTOAiPlantMatchInfo getMatchInfo() {
        return matchInfo;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean isAvailable() {
        // An illegal flag makes the reply available even with status 0; any positive status
        // passes, including codes not among the constants above, such as 2.
        return status > 0 || isIllegal;
    }

    public boolean isIllegal() {
        return isIllegal;
    }
}
