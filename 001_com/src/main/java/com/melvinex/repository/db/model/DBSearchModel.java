package com.melvinex.repository.db.model;

import android.text.TextUtils;

/**
 * A search result from the area database: a Chinese area (with the names of its province and
 * city for display) or an international city.
 */
public class DBSearchModel extends BaseSearchModel {

    private final DBChinaCounty county;
    private final DBInternationalCity internationalCity;
    private final String displayedResult;

    public DBSearchModel(DBChinaCounty county, String displayedResult) {
        this.county = county;
        this.internationalCity = null;
        this.displayedResult = displayedResult;
    }

    public DBSearchModel(DBInternationalCity city) {
        this.county = null;
        this.internationalCity = city;
        this.displayedResult = city == null ? "" : TextUtils.isEmpty(city.getCountry())
                ? city.getCity() : city.getCity() + "，" + city.getCountry();
    }

    public DBChinaCounty getCounty() {
        return county;
    }

    public DBInternationalCity getInternationalCity() {
        return internationalCity;
    }

    @Override
    public String getDisplayedResult() {
        return displayedResult;
    }

    @Override
    public boolean isAvailable() {
        return county != null || internationalCity != null;
    }

    /** The area to add to the user's city list, or null for an empty result. */
    public DBMenuArea convertToMenuItem() {
        DBMenuArea area = county != null ? new DBMenuArea(county)
                : internationalCity != null ? new DBMenuArea(internationalCity) : null;
        return area != null && area.isValiate() ? area : null;
    }
}
