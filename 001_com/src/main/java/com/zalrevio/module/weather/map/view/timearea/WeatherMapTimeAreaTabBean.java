package com.zalrevio.module.weather.map.view.timearea;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * One tab of the map's time ranges: its title, its time area code and whether it is chosen.
 */
public class WeatherMapTimeAreaTabBean extends DTOBaseModel {

    private final String title;
    private final String code;
    private boolean selected;

    public WeatherMapTimeAreaTabBean(String title, String code, boolean selected) {
        this.title = title;
        this.code = code;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(code);
    }
}
