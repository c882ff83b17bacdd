package com.zalrevio.aiplant.data.model;

/**
 * State of a plant's diagnosis task as the detail screen sees it. The server's codes map onto it
 * in DTOAiPlantDetailInfo.getTaskStatus; TIMEOUT is the client's own verdict when polling gives up.
 */
public enum AiPlantTaskStatus {
    NONE,
    PROCESSING,
    SUCCESS,
    FAILED,
    TIMEOUT
}
