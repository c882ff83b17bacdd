package com.zalrevio.homepage.city;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.city.select.model.CitySelectItem;

/**
 * Whether the location cell of the city page already stands for a located city, which a tap then
 * simply opens instead of locating again.
 */
final class LocatedCityChecker {

    private LocatedCityChecker() {
    }

    static boolean hasLocatedCity(CitySelectItem item) {
        if (item == null) {
            return false;
        }
        DBMenuArea area = item.getArea();
        return area != null && area.isLocation();
    }
}
