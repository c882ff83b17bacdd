package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.melvinex.core.utils.StringUtils;

/**
 * The status label the home header shows for the user (e.g. "会员" with an icon), from the
 * user-info answers.
 */
public class DTOLabelInfo extends DTOBaseModel {

    private DTOClickConfig clickAction;

    private String text;
    private String icon;

    /**
     * What a tap on the label opens.
     */
    public DTOClickConfig getClickAction() {
        return clickAction;
    }

    public String getText() {
        return text;
    }

    /**
     * Url of the label's icon.
     */
    public String getIcon() {
        return icon;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(text);
    }

    @Override
    public String toString() {
        return "DTOLabelInfo{text=" + text + ", icon=" + icon + "}";
    }
}
