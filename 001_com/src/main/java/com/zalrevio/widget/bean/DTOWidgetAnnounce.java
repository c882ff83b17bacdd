/*
 * Holds one bulletin-board entry of the widget weather response. isAvailable looks only at the
 * title, so an entry with a link but an empty title still counts as unavailable.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * 小组件公告栏内容，点击按 jumpType/link 跳转。
 */
public final class DTOWidgetAnnounce extends DTOBaseModel {

    private String type;
    private String title;
    private String jumpType;
    private String link;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getLink() {
        return link;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(title);
    }
}
