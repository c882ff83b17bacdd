package com.melvinex.repository.api.area;

import android.text.TextUtils;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.dao.DBChinaCountyDao;
import com.melvinex.repository.db.dao.DBInternationalCityDao;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBInternationalCity;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Reads the area database ({@link AreaDatabase}): Chinese areas by id, level and name, and
 * international cities; searches them for the city search. Ids may be given with the "L_"/"T_"
 * prefixes of the user's list, which are stripped.
 */
public class AreaRepository {

    private static final String TAG = "AreaRepository";
    static final int SEARCH_LIMIT = 50;

    private static final AreaRepository INSTANCE = new AreaRepository();

    protected AreaRepository() {
    }

    public static AreaRepository getInstance() {
        return INSTANCE;
    }

    private AreaDatabase db() {
        return AreaDatabase.getInstance(AppContextHolder.getContext());
    }

    private DBChinaCountyDao counties() {
        return db().chinaCountyDao();
    }

    private DBInternationalCityDao internationalCities() {
        return db().internationalCityDao();
    }

    static int parseId(String areaId) {
        String netId = DBMenuArea.getNetAreaId(areaId);
        if (TextUtils.isEmpty(netId)) {
            return -1;
        }
        try {
            return Integer.parseInt(netId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public DBChinaCounty findCountyById(String areaId) {
        int id = parseId(areaId);
        return id < 0 ? null : counties().findById(id);
    }

    /** The Chinese area of the id and type; null for another type or no such row. */
    public DBChinaCounty findCounty(String areaId, int areaType) {
        int id = parseId(areaId);
        if (id < 0 || areaType == DBMenuArea.AREA_TYPE_INTERNATIONAL) {
            return null;
        }
        return counties().findByIdAndType(id, areaType);
    }

    public DBChinaCounty findChinaCounty(String areaId, int areaType) {
        return findCounty(areaId, areaType);
    }

    public DBInternationalCity findInternationalCity(String cityId) {
        int id = parseId(cityId);
        return id < 0 ? null : internationalCities().findById(id);
    }

    /** The area's full name (an international city's name); null if unknown. */
    public String getAreaName(String netAreaId, int areaType) {
        if (areaType == DBMenuArea.AREA_TYPE_INTERNATIONAL) {
            DBInternationalCity city = findInternationalCity(netAreaId);
            return city == null ? null : city.getCity();
        }
        DBChinaCounty county = findCounty(netAreaId, areaType);
        if (county == null) {
            return null;
        }
        return TextUtils.isEmpty(county.getFullName()) ? county.getName() : county.getFullName();
    }

    /** The name of the Chinese area or, if none has the id, the international city; null if unknown. */
    public String getAreaName(String areaId) {
        DBChinaCounty county = findCountyById(areaId);
        if (county != null) {
            return TextUtils.isEmpty(county.getFullName()) ? county.getName() : county.getFullName();
        }
        DBInternationalCity city = findInternationalCity(areaId);
        return city == null ? null : city.getCity();
    }

    /** For a town, the full name of its district; null otherwise. */
    public String getTownCountyName(String netAreaId, int areaType) {
        if (areaType != DBMenuArea.AREA_TYPE_TOWN) {
            return null;
        }
        DBChinaCounty town = findCounty(netAreaId, areaType);
        if (town == null) {
            return null;
        }
        DBChinaCounty district = counties().findById(town.getDistrictId());
        if (district == null) {
            return null;
        }
        return TextUtils.isEmpty(district.getFullName()) ? district.getName() : district.getFullName();
    }

    public List<DBChinaCounty> loadAllProvince() {
        return counties().loadByLevel(DBChinaCounty.LEVEL_PROVINCE);
    }

    /** The rows of the level in the province (level 1: its cities). */
    public List<DBChinaCounty> queryLevel1CitiesInProvince(String provinceId, int level) {
        int id = parseId(provinceId);
        return id < 0 ? Collections.<DBChinaCounty>emptyList() : counties().loadInProvince(id, level);
    }

    /** The districts and counties of a city. */
    public List<DBChinaCounty> queryCitiesInProvinceAndCity(int provinceId, int cityId) {
        return counties().loadDistricts(provinceId, cityId);
    }

    /** The towns of a district, without the area itself unless includeSelf. */
    public List<DBChinaCounty> queryTownInDistrictExceptSelf(int districtId, int areaId, boolean includeSelf) {
        return counties().loadTownsInDistrict(districtId, includeSelf ? -1 : areaId);
    }

    /** The user's city list (see {@link UserAreaRepository#loadAllMenuAreas}). */
    public List<DBMenuArea> loadAllMenuAreas(boolean excludeLocation) {
        return UserAreaRepository.getInstance().loadAllMenuAreas(excludeLocation);
    }

    /** Areas whose Chinese name starts with the text. */
    public Observable<List<BaseSearchModel>> searchByName(final String text) {
        return Observable.fromCallable(() -> search(text, SEARCH_LIMIT, true, false));
    }

    /** Areas whose pinyin (or English name) starts with the text. */
    public Observable<List<BaseSearchModel>> searchByKeyword(final String text) {
        return Observable.fromCallable(() -> search(text, SEARCH_LIMIT, false, true));
    }

    /** Areas matching the text by name or by pinyin, at most limit. */
    public Observable<List<BaseSearchModel>> searchCities(final String keyword, final int limit) {
        return Observable.fromCallable(() -> search(keyword, limit, true, true));
    }

    List<BaseSearchModel> search(String text, int limit, boolean byName, boolean byPinyin) {
        List<BaseSearchModel> result = new ArrayList<>();
        if (text == null || TextUtils.isEmpty(text.trim()) || limit <= 0) {
            return result;
        }
        String query = text.trim();
        String lower = query.toLowerCase(Locale.ROOT).replace(" ", "");
        Map<Integer, DBChinaCounty> found = new LinkedHashMap<>();
        if (byName) {
            for (DBChinaCounty county : counties().searchByName(query, limit)) {
                found.put(county.getAreaId(), county);
            }
        }
        if (byPinyin) {
            for (DBChinaCounty county : counties().searchByPinyin(lower, limit)) {
                found.put(county.getAreaId(), county);
            }
        }
        for (DBChinaCounty county : found.values()) {
            if (result.size() >= limit) {
                return result;
            }
            result.add(new DBSearchModel(county, displayName(county)));
        }
        Map<Integer, DBInternationalCity> cities = new LinkedHashMap<>();
        if (byName) {
            for (DBInternationalCity city : internationalCities().searchByName(query, limit)) {
                cities.put(city.getCityId(), city);
            }
        }
        if (byPinyin) {
            for (DBInternationalCity city : internationalCities().searchByPinyin(lower, limit)) {
                cities.put(city.getCityId(), city);
            }
        }
        for (DBInternationalCity city : cities.values()) {
            if (result.size() >= limit) {
                break;
            }
            result.add(new DBSearchModel(city));
        }
        Trace.d(TAG, "search " + text + ": " + result.size());
        return result;
    }

    /** "朝阳区，北京，北京" style: the area's full name, then its city's and province's names. */
    private String displayName(DBChinaCounty county) {
        List<String> parts = new ArrayList<>();
        parts.add(TextUtils.isEmpty(county.getFullName()) ? county.getName() : county.getFullName());
        if (county.getLevel() > DBChinaCounty.LEVEL_CITY) {
            DBChinaCounty city = counties().findById(county.getCityId());
            if (city != null) {
                parts.add(city.getName());
            }
        }
        DBChinaCounty province = counties().findById(county.getProvinceId());
        if (province != null && !parts.contains(province.getName())) {
            parts.add(province.getName());
        }
        return TextUtils.join("，", parts);
    }
}
