package com.melvinex.repository.db.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One result of a city search: an area of the area database ({@link DBSearchModel}) or a place
 * of the map search.
 */
public abstract class BaseSearchModel extends DTOBaseModel {

    /** The text shown in the result list. */
    public abstract String getDisplayedResult();

    /** Whether the result is a place (an AOI) rather than an area. */
    public boolean isAoi() {
        return false;
    }
}
