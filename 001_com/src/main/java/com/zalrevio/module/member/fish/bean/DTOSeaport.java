package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * A sea port near the area and its tide of the day: the hourly water levels and the high and low
 * tides. select marks the port shown.
 */
public class DTOSeaport extends DTOBaseModel {

    private String name;
    private String distance;
    private boolean select;
    private List<DTOTidalEvent> tidalList;
    private List<DTOTidalEvent> highLowList;

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<DTOTidalEvent> getTidalList() {
        return tidalList;
    }

    public List<DTOTidalEvent> getHighLowList() {
        return highLowList;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(name);
    }
}
