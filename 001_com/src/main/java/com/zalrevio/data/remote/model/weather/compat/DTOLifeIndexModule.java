/*
 * Carries a single title and reports itself available only when that title is non-null and
 * non-empty.
 */
package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Title block of the home life-index card.
 */
public class DTOLifeIndexModule extends DTOBaseModel {

    private String title;

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAvailable() {
        return title != null && !title.isEmpty();
    }
}
