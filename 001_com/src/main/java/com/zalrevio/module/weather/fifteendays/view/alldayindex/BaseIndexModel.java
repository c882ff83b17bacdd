package com.zalrevio.module.weather.fifteendays.view.alldayindex;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * An entry of the all-day index list; its item type picks the row that shows it.
 */
public abstract class BaseIndexModel extends DTOBaseModel {

    public abstract int getItemType();
}
