package com.zalrevio.homepage.tab;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer of the common-tab endpoint. Nothing reads its fields; any answer counts.
 */
public class DTOTabSwitch extends DTOBaseModel {

    @Override
    public boolean isAvailable() {
        return true;
    }
}
