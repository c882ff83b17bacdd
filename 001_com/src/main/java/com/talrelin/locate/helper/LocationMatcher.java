/*
 * Maps the province, city, district and town names reported by a location library onto a
 * LocationArea from the AreaApi area tables. It narrows level by level: province, then a level-1
 * city inside it, then a district inside that city, then optionally a town inside the matched
 * area. Every level matches by substring containment in either direction and takes the first entry
 * in list order. District and town matches only refine the result, so a miss at those levels keeps
 * the coarser area. The Pair holds the area with a null reason on success, or null with a reason
 * text on failure.
 */
package com.talrelin.locate.helper;

import android.text.TextUtils;
import android.util.Pair;

import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaApi;
import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationArea;
import com.melvinex.repository.db.model.LocationInfo;

import java.util.List;

public class LocationMatcher {

    private static final String TAG = "LocationMatcher";

    /**
     * 匹配地理位置
     * 区县匹配不到时返回市级结果
     *
     * @param provinceName 省
     * @param cityName     市
     * @param districtName 区县
     * @param townName     乡镇街道,用于匹配街道
     * @param road 道路
     * @param latitude 纬度
     * @param longitude 经度
     * @param aoiName 名称
     * @param address 地址
     * @param isStrict 是否严格匹配，为true时必须有区县
     * @return 匹配结果与失败原因
     */

    public static Pair<LocationArea, String> matchLocation(String provinceName,
                                                           String cityName,
                                                           String districtName,
                                                           String townName,
                                                           String road,
                                                           double latitude,
                                                           double longitude,
                                                           String aoiName,
                                                           String address,
                                                           boolean isStrict) {
        Trace.i(TAG,
            "matcher start，isStrict:" + isStrict + "，provinceName:"
                + provinceName + "，cityName:" + cityName + "，districtName:" + districtName + "，townName:"+townName);

        // Province and city are required in both modes. The empty checks come before trim(), so a
        // null name never reaches trim.
        if (TextUtils.isEmpty(provinceName)) {
            Trace.e(TAG, "matcher fail，provinceName is empty");
            return new Pair<>(null, "provinceName is empty");
        }
        if (TextUtils.isEmpty(cityName)) {
            Trace.e(TAG, "matcher fail，cityName is empty");
            return new Pair<>(null, "cityName is empty");
        }
        provinceName = provinceName.trim();
        cityName = cityName.trim();

        // There are three cases. Strict mode requires a district. In non-strict mode, when
        // province and city are equal (e.g. "Shanghai", "Shanghai", district "Pudong"), the
        // district becomes the city search key ("Pudong") and the district step is skipped.
        // Otherwise the district is used as given.
        String realCityName = cityName;
        String realDistrictName;
        if (isStrict) {
            if (TextUtils.isEmpty(districtName)) {
                Trace.e(TAG, "matcher fail，districtName is empty");
                return new Pair<>(null, "districtName is empty");
            }
            realDistrictName = districtName;
        } else if (TextUtils.equals(provinceName, cityName) && !TextUtils.isEmpty(districtName)) {
            Trace.i(TAG, "matcher deal，provinceName equals cityName，use districtName replace cityName");
            realCityName = districtName;
            realDistrictName = null;
        } else {
            realDistrictName = districtName;
        }

        List<DBChinaCounty> provinceList =
            AreaApi.getInstance()
                .loadAllProvince();
        DBChinaCounty matchProvince = null;
        if (provinceList != null && !provinceList.isEmpty()) {
            // Containment works both ways, so an input "X Province" matches the stored name "X",
            // and "X" matches "X Province". The first hit in list order wins, and null stored
            // names are skipped.
            for (DBChinaCounty province : provinceList) {
                String provinceNameInDb = province.getName();
                if (provinceNameInDb != null && (provinceName.contains(provinceNameInDb)
                    || provinceNameInDb.contains(provinceName))) {
                    matchProvince = province;
                    break;
                }
            }
        }

        if (matchProvince == null) {
            Trace.e(TAG, "matcher fail，matchProvince is null");
            return new Pair<>(null, "matchProvince is null");
        }

        // The matched area name is the province's stored name followed by the city's stored name.
        List<DBChinaCounty> level2Cities = AreaApi.getInstance()
            .queryLevel1CitiesInProvince(matchProvince.getAreaId() + "", 1);
        DBChinaCounty matchLevel1City = null;
        LocationArea matchArea = null;
        if (level2Cities != null && !level2Cities.isEmpty()) {
            for (DBChinaCounty level1City : level2Cities) {
                String cityNameInDb = level1City.getName();
                if (cityNameInDb != null && (cityNameInDb.contains(realCityName) || realCityName.contains(cityNameInDb))) {
                    matchLevel1City = level1City;
                    matchArea = new LocationArea(matchLevel1City,
                        matchProvince.getName() + cityNameInDb);
                    break;
                }
            }
            // Only in non-strict mode, a second pass requires exact equality with the stored full
            // name.
            if (matchLevel1City == null && !isStrict) {
                Trace.i(TAG, "matcher deal，matchLevel1City is null，try again with full name");
                for (DBChinaCounty level1City : level2Cities) {
                    if (TextUtils.equals(level1City.getFullName(), realCityName)) {
                        matchLevel1City = level1City;
                        matchArea = new LocationArea(matchLevel1City,
                            matchProvince.getName() + level1City.getName());
                        break;
                    }
                }
            }
        }

        if (matchLevel1City == null) {
            Trace.e(TAG, "matcher fail，matchLevel1City is null");
            return new Pair<>(null, "matchLevel1City is null");
        }
        // A district hit replaces the city-level area. A miss leaves the city area in place, which
        // gives the city-level fallback described above.
        if (!TextUtils.isEmpty(realDistrictName)) {
            realDistrictName = realDistrictName.trim();
            // Districts are looked up under both the matched province id and the matched city id.
            List<DBChinaCounty> districtList = AreaApi.getInstance()
                .queryCitiesInProvinceAndCity(matchProvince.getAreaId(),
                    matchLevel1City.getAreaId());
            if (districtList != null && !districtList.isEmpty()) {
                for (DBChinaCounty district : districtList) {
                    String districtNameInDb = district.getName();
                    if (districtNameInDb.contains(realDistrictName)
                        || realDistrictName.contains(districtNameInDb)) {
                        matchArea = new LocationArea(district, matchProvince.getName() + districtNameInDb);
                        break;
                    }
                }
            }
        }

        // 乡镇街道匹配
        if (DBMenuArea.isLocationAreaMatchTown()
                && matchArea != null && !TextUtils.isEmpty(townName)) {
            List<DBChinaCounty> townList = AreaApi.getInstance()
                    .queryTownInDistrictExceptSelf(matchArea.getDistrictId(), matchArea.getAreaId(), false);
            if (townList != null && !townList.isEmpty()) {
                for (DBChinaCounty town : townList) {
                    String townNameInDb = town.getName();
                    if (StringUtils.isNotEmpty(townNameInDb)) {
                        if (townNameInDb.contains(townName)
                                || townName.contains(townNameInDb)) {
                            matchArea = new LocationArea(town, matchArea.getAreaName() + townNameInDb);
                            break;
                        }
                    }
                    townNameInDb = town.getFullName();
                    if (StringUtils.isNotEmpty(townNameInDb)) {
                        if (townNameInDb.contains(townName)
                                || townName.contains(townNameInDb)) {
                            matchArea = new LocationArea(town, matchArea.getAreaName() + townNameInDb);
                            break;
                        }
                    }
                }
            }
        }

        // The raw coordinates, road, aoiName and address are attached only to a successful result.
        if (matchArea != null) {
            Trace.i(TAG, "matcher success，info:" + matchArea);
            matchArea.setLocationInfo(new LocationInfo(latitude, longitude, road, aoiName ,address));
            return new Pair<>(matchArea, null);
        } else {
            Trace.e(TAG, "matcher fail，matchArea is null");
            return new Pair<>(null, "area is null");
        }
    }
}
