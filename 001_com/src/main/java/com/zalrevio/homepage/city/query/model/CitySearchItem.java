package com.zalrevio.homepage.city.query.model;

import com.melvinex.repository.db.model.BaseSearchModel;

/**
 * One row of the city search results: the text typed, the text shown, and the place found (a city
 * of the area table or a place of the map search).
 */
public class CitySearchItem {
    public String keyword;
    public String displayText;
    public BaseSearchModel searchModel;
}
