package com.zalrevio.module.weather.map.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A time range tab of the map (e.g. past48h, future120m, futureAll) with its colour scale and
 * frames. start and end are in seconds.
 */
public abstract class AbstractWeatherMapTimeArea extends DTOBaseModel {

    protected String code;
    protected String name;
    protected long start;
    protected long end;
    protected boolean selected;
    protected List<String> scaleList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<String> getScaleList() {
        return scaleList == null ? new ArrayList<>() : scaleList;
    }

    public boolean isFuture120m() {
        return TextUtils.equals("future120m", code);
    }

    /**
     * The frames of this area as the shared image type, in server order.
     */
    public abstract List<AbstractWeatherMapImage> getSharedImageList();

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(code) && end >= start;
    }
}
