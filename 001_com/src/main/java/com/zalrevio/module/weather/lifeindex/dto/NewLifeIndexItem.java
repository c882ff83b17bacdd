/*
 * Carries one item of the new life-index card as parsed data, usable only when its title is
 * non-empty. Equality and hashing cover name, title, desc and icon only. Two items that differ
 * only in bgImage or clickEvent are therefore equal, and NewLifeIndexData's list comparison
 * inherits that.
 */
package com.zalrevio.module.weather.lifeindex.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.Objects;

/**
 * One index of the new life-index card: its name, the title and advice shown, its icon and
 * background pictures, and where a tap leads.
 */
public class NewLifeIndexItem extends DTOBaseModel {

    private String name;
    private String title;
    private String desc;
    private String icon;
    private String bgImage;
    private DTOClickConfig clickEvent;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getBgImage() {
        return bgImage;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    @Override
    public boolean isAvailable() {
        // Name, desc, icon and clickEvent may all be empty; only the title decides availability.
        return StringUtils.isNotEmpty(title);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewLifeIndexItem)) {
            return false;
        }
        NewLifeIndexItem that = (NewLifeIndexItem) o;
        // bgImage and clickEvent are left out of equality.
        return Objects.equals(name, that.name) && Objects.equals(title, that.title)
                && Objects.equals(desc, that.desc) && Objects.equals(icon, that.icon);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal items hash alike.
        return Objects.hash(name, title, desc, icon);
    }
}
