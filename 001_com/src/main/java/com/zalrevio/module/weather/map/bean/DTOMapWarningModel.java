/*
 * Wraps the country-wide warning list together with the server's time; the answer counts as usable
 * only if the list holds at least one warning.
 */
package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;

import java.util.List;

/**
 * Every weather warning in force in the country.
 */
public class DTOMapWarningModel extends DTOBaseModel {

    private long serverTime;
    private List<DTOMapWarning> list;

    public long getServerTime() {
        // Returns the stored value passed through DateUtil.toMillis, not the raw field.
        return DateUtil.toMillis(serverTime);
    }

    public List<DTOMapWarning> getList() {
        return list;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(list);
    }
}
