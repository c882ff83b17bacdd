/*
 * Holds a province's name and id, both set once in the constructor and never changed; it is usable
 * only when both strings are non-empty.
 */
package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

public class DTOProvince extends DTOBaseModel {

    private String name;
    private String provinceId;

    public DTOProvince(String name, String provinceId) {
        this.name = name;
        this.provinceId = provinceId;
    }

    public String getName() {
        return name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    @Override
    public boolean isAvailable() {
        // Both values are checked, so a name without an id fails.
        return StringUtils.isNotEmpty(name, provinceId);
    }
}
