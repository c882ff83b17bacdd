package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * A day the fishing index can be shown for: its date ("yyyy-MM-dd"), the tab text (e.g. "今天",
 * "周三") and the short date under it (e.g. "05/21").
 */
public class DTODateSelect extends DTOBaseModel {

    private String date;
    private String week;
    private String dateText;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getDateText() {
        return dateText;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(date);
    }
}
