/*
 * Reply to a delete request that holds only the server time and always reports itself available,
 * whatever it contains.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOAiPlantDeleteResult extends DTOBaseModel {

//    serverTime	long
//    当前服务器时间
private long serverTime;

    @Override
    public boolean isAvailable() {
        return true;
    }

    public long getServerTime() {
        return serverTime;
    }
}
