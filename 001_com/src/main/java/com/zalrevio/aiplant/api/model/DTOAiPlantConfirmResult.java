/*
 * Server reply to a same-plant check, carrying the status code, the earlier recognition info and
 * the server time.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 判断是否同一个植物
 */
public class DTOAiPlantConfirmResult extends DTOBaseModel {

    /**
     * The two known status values; isAvailable does not limit status to them.
     */
    public static final int STATUS_SAME_PLANT = 1;

    public static final int STATUS_DIFFERENT_PLANT = 2;

    //    recogInfo	object
    // 当时植物识别信息
    private DTOAiPlantRecogInfo recogInfo;

    //    serverTime	long
    // 当前服务器时间
    private long serverTime;

    //        status	int
    // 植物判断结果：1-同一植物；2-植物不一致；
    private int status;

    public DTOAiPlantRecogInfo getRecogInfo() {
        return recogInfo;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any positive status counts as available, so an unknown code such as 3 passes too, while 0
     * (status absent from the reply) does not.
     */
    @Override
    public boolean isAvailable() {
        return status > 0;
    }
}
