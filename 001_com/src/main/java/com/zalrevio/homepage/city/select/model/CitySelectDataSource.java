package com.zalrevio.homepage.city.select.model;

import android.text.TextUtils;

import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserRepository;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBInternationalCity;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the city grid, read from the area table. The first level has the location cell, the
 * hot cities, the provinces and the international entry; deeper levels list the cities of a
 * province, the districts of a city, the countries of the international cities or the cities of a
 * country. Each call reads the table, so it runs off
 * the main thread; the lists returned may be changed by the caller.
 */
public final class CitySelectDataSource {

    private static final String TAG = "CitySelectDataSource";

    private static final String[] HOT_CITIES = {"北京", "上海", "广州", "深圳", "天津", "重庆", "成都", "杭州",
            "南京", "武汉", "西安", "苏州", "长沙", "郑州", "青岛", "厦门"};
    private static final String[] HOT_INTERNATIONAL_CITIES = {"东京", "首尔", "新加坡", "曼谷", "伦敦", "巴黎", "纽约", "悉尼"};

    private CitySelectDataSource() {
    }

    public static CitySelectItem createTitleItem(String title) {
        return new CitySelectItem(CitySelectItem.TYPE_TITLE, title);
    }

    /**
     * The first level: the location cell (standing for the location city once there is one), the
     * hot cities, the provinces, and the entry to the international cities; with international,
     * only the hot international cities.
     */
    public static List<CitySelectItem> loadHotCities(boolean international) {
        List<CitySelectItem> items = new ArrayList<>();
        if (international) {
            items.add(createTitleItem("热门国际城市"));
            for (DBMenuArea area : hotInternationalCities()) {
                items.add(cityItem(area, false));
            }
            return items;
        }
        items.add(createTitleItem("当前定位"));
        DBMenuArea locationCity = UserRepository.getInstance().getLocationCity();
        CitySelectItem location = new CitySelectItem(CitySelectItem.TYPE_LOCATION,
                locationCity == null ? "定位" : locationCity.getDisplayedName());
        location.setArea(locationCity);
        items.add(location);
        items.add(createTitleItem("热门城市"));
        for (String name : HOT_CITIES) {
            DBMenuArea area = findByName(name);
            if (area != null) {
                items.add(cityItem(area, false));
            }
        }
        items.add(createTitleItem("省份"));
        for (DBChinaCounty province : AreaRepository.getInstance().loadAllProvince()) {
            CitySelectItem item = new CitySelectItem(CitySelectItem.TYPE_PROVINCE, province.getName());
            item.setNextLevelId(String.valueOf(province.getAreaId()));
            items.add(item);
        }
        items.add(createTitleItem("国际城市"));
        CitySelectItem internationalEntry = new CitySelectItem(CitySelectItem.TYPE_CONTINENT, "国际城市");
        items.add(internationalEntry);
        return items;
    }

    /**
     * The cities of a province.
     *
     * @param expandable whether each city opens a row of its districts instead of being added
     */
    public static List<CitySelectItem> loadProvinceCities(String provinceId, boolean expandable) {
        List<CitySelectItem> items = new ArrayList<>();
        for (DBChinaCounty city : AreaRepository.getInstance().queryLevel1CitiesInProvince(provinceId, DBChinaCounty.LEVEL_CITY)) {
            items.add(cityItem(new DBMenuArea(city), expandable));
        }
        return items;
    }

    /**
     * The districts of a city (the province is looked up when not given).
     *
     * @param includeCity whether the city itself comes first
     * @param expandable  whether each district opens a row instead of being added
     */
    public static List<CitySelectItem> loadCityDistricts(String provinceId, String cityId, boolean includeCity,
            boolean expandable) {
        List<CitySelectItem> items = new ArrayList<>();
        DBChinaCounty city = AreaRepository.getInstance().findCountyById(cityId);
        if (city == null) {
            return items;
        }
        if (includeCity) {
            items.add(cityItem(new DBMenuArea(city), false));
        }
        int province = TextUtils.isEmpty(provinceId) ? city.getProvinceId() : parseId(provinceId);
        for (DBChinaCounty district : AreaRepository.getInstance().queryCitiesInProvinceAndCity(province, city.getAreaId())) {
            if (district.getAreaId() != city.getAreaId()) {
                items.add(cityItem(new DBMenuArea(district), expandable));
            }
        }
        return items;
    }

    /**
     * The countries of the international cities (the area table knows no continents, so every
     * country of its hot international cities is listed); each opens the grid of its cities.
     */
    public static List<CitySelectItem> loadContinentCountries(String continentId, boolean expandable) {
        List<CitySelectItem> items = new ArrayList<>();
        List<String> countries = new ArrayList<>();
        for (DBMenuArea area : hotInternationalCities()) {
            String country = countryOf(area);
            if (!TextUtils.isEmpty(country) && !countries.contains(country)) {
                countries.add(country);
                CitySelectItem item = new CitySelectItem(CitySelectItem.TYPE_COUNTRY, country);
                item.setNextLevelId(country);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The hot international cities of a country (given by its name).
     */
    public static List<CitySelectItem> loadCountryRegions(String countryId, boolean expandable) {
        List<CitySelectItem> items = new ArrayList<>();
        for (DBMenuArea area : hotInternationalCities()) {
            if (TextUtils.equals(countryOf(area), countryId)) {
                items.add(cityItem(area, expandable));
            }
        }
        return items;
    }

    private static List<DBMenuArea> hotInternationalCities() {
        List<DBMenuArea> areas = new ArrayList<>();
        for (String name : HOT_INTERNATIONAL_CITIES) {
            DBMenuArea area = findByName(name);
            if (area != null && area.isInternational()) {
                areas.add(area);
            }
        }
        return areas;
    }

    private static String countryOf(DBMenuArea area) {
        DBInternationalCity city = AreaRepository.getInstance().findInternationalCity(area.getNetAreaId());
        return city == null ? null : city.getCountry();
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static CitySelectItem cityItem(DBMenuArea area, boolean expandable) {
        CitySelectItem item = new CitySelectItem(CitySelectItem.TYPE_CITY, area.getAreaName());
        item.setArea(area);
        item.setExpandable(expandable);
        return item;
    }

    /**
     * The area table's city of that exact name, or its first match.
     */
    private static DBMenuArea findByName(String name) {
        try {
            List<BaseSearchModel> found = AreaRepository.getInstance().searchByName(name).blockingFirst(new ArrayList<>());
            DBMenuArea first = null;
            for (BaseSearchModel model : found) {
                if (!(model instanceof DBSearchModel)) {
                    continue;
                }
                DBMenuArea area = ((DBSearchModel) model).convertToMenuItem();
                if (area == null) {
                    continue;
                }
                if (name.equals(area.getAreaName()) || (name + "市").equals(area.getAreaName())) {
                    return area;
                }
                if (first == null) {
                    first = area;
                }
            }
            return first;
        } catch (RuntimeException e) {
            Trace.e(TAG, "hot city " + name + " not found: " + e.getMessage());
            return null;
        }
    }
}
