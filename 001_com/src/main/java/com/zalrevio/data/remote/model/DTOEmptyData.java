package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer of the calls that only report something: the body carries no data, so any answer counts.
 */
public class DTOEmptyData extends DTOBaseModel {

    @Override
    public boolean isAvailable() {
        return true;
    }
}
