package com.zalrevio.module.member.starry.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One tile of the stargazing guide: its title, value, and the background and icon it is drawn
 * with.
 */
public class DTOGuideInfoItem extends DTOBaseModel {

    private final String title;
    private final String value;
    private final int bgRes;
    private final int iconRes;

    public DTOGuideInfoItem(String title, String value, int bgRes, int iconRes) {
        this.title = title;
        this.value = value;
        this.bgRes = bgRes;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public int getBgRes() {
        return bgRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
