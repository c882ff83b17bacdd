/*
 * Holds the member function hint limits; it always reports available, so a missing
 * tVipUseVipFuncCfg shows only as a null getter.
 */
package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Member settings of the config.
 */
public class DTOVipConfig extends DTOBaseModel {
    private DTOVipUseFuncConfig tVipUseVipFuncCfg;

    public DTOVipUseFuncConfig gettVipUseVipFuncCfg() {
        return tVipUseVipFuncCfg;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
