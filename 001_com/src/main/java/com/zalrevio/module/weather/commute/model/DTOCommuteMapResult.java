/*
 * Wraps one result string. isAvailable checks the raw field for null and emptiness, while
 * getResult maps null to an empty string.
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;

public final class DTOCommuteMapResult extends DTOBaseModel {

    private String result;

    public String getResult() {
        return result == null ? "" : result;
    }

    @Override
    public boolean isAvailable() {
        return result != null && !result.isEmpty();
    }
}
