/*
 * Carries a recognize reply: a status code, an illegal flag, a method string, a server time and
 * optional recognition details.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOAiPlantRecognizeResult extends DTOBaseModel {

    /**
     * 识别成功
     */
    public static final int STATUS_SUCCESS = 1;

    /**
     * 需要进行识别二次确认
     */
    public static final int STATUS_NEED_CONFIRM = 2;


    /**
     * 文件质量不高或分辨不清，需要重传文件进行识别
     */
    public static final int STATUS_NEED_RE_CAPTURE = 3;

    private int status;

    private boolean isIllegal;

    private String method;

    private long serverTime;

    private DTOAiPlantRecogInfo recogInfo;

    public String getMethod() {
        return method;
    }

    public DTOAiPlantRecogInfo getRecogInfo() {
        return recogInfo;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean isAvailable() {
        // Any positive status or the illegal flag makes the reply available, so an illegal reply
        // with status 0 passes and recogInfo may still be null.
        return status > 0 || isIllegal;
    }

    public boolean isIllegal() {
        return isIllegal;
    }
}
