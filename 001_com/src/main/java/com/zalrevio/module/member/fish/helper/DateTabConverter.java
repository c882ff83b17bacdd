package com.zalrevio.module.member.fish.helper;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.member.fish.bean.DTODateSelect;
import com.zalrevio.module.weather.fifteendays.entity.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the days of the fishing index answer into tabs: the weekday (or "今天") over the short
 * date.
 */
public class DateTabConverter {

    /**
     * One tab per valid day, in order; invalid days get none, as they get no page.
     */
    public static List<CustomTabEntity> convertToTabs(List<DTODateSelect> dateList) {
        List<CustomTabEntity> tabs = new ArrayList<>();
        if (dateList == null) {
            return tabs;
        }
        for (DTODateSelect item : dateList) {
            if (!DTOBaseModel.isValidate(item)) {
                continue;
            }
            String title = StringUtils.defaultIfEmpty(item.getWeek(), item.getDate());
            String subTitle = StringUtils.defaultIfEmpty(item.getDateText(), "");
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public String getTabSubTitle() {
                    return subTitle;
                }
            });
        }
        return tabs;
    }
}
