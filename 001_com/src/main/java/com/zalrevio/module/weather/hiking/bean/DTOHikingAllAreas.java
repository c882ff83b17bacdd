/*
 * Carries the full list of hiking areas and provinces, plus a server timestamp. The object is
 * usable only when the area list is non-empty; the province list is not checked.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.module.weather.map.bean.DTOProvince;

import java.util.List;

public class DTOHikingAllAreas extends DTOBaseModel {
    private long serverTime;

    private List<DTOHikingArea> scenicList;

    private List<DTOProvince> provinceList;

    public List<DTOProvince> getProvinceList() {
        return provinceList;
    }

    public List<DTOHikingArea> getScenicList() {
        return scenicList;
    }

    public long getServerTime() {
        // The stored value is returned through DateUtil.toMillis, not as received.
        return DateUtil.toMillis(serverTime);
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(scenicList);
    }
}
