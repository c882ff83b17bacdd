package com.melvinex.repository.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.melvinex.core.datebase.DBBaseModel;
import com.melvinex.repository.api.area.AreaRepository;

/**
 * A row of the Chinese area table: a province (level 0), a city (1), a district or county (2) or
 * a town (3). provinceId, cityId and districtId are the ids of the rows above it (a row's own id
 * at its own level; 0 above a province). Counties and cities have areaType
 * {@link DBMenuArea#AREA_TYPE_CITY}, towns {@link DBMenuArea#AREA_TYPE_TOWN}.
 */
@Entity(tableName = DBChinaCounty.TABLE,
        indices = {@Index("name"), @Index("pinyin"), @Index({"provinceId", "cityId", "districtId"})})
public class DBChinaCounty extends DBBaseModel {

    public static final String TABLE = "china_county";

    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_DISTRICT = 2;
    public static final int LEVEL_TOWN = 3;

    @PrimaryKey
    @ColumnInfo(name = "areaId")
    private int areaId;

    @ColumnInfo(name = "areaType")
    private int areaType;

    @ColumnInfo(name = "level")
    private int level;

    /** Short name, e.g. "朝阳". */
    @NonNull
    @ColumnInfo(name = "name")
    private String name = "";

    /** Full name, e.g. "朝阳区". */
    @ColumnInfo(name = "fullName")
    private String fullName;

    /** Full pinyin in lower case without spaces, e.g. "chaoyang". */
    @ColumnInfo(name = "pinyin")
    private String pinyin;

    @ColumnInfo(name = "provinceId")
    private int provinceId;

    @ColumnInfo(name = "cityId")
    private int cityId;

    @ColumnInfo(name = "districtId")
    private int districtId;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public boolean isTown() {
        return areaType == DBMenuArea.AREA_TYPE_TOWN;
    }

    /** The name of the city this row belongs to, looked up in the area table; null if unknown. */
    public String fetchCityName() {
        if (level == LEVEL_CITY) {
            return name;
        }
        DBChinaCounty city = AreaRepository.getInstance().findCountyById(String.valueOf(cityId));
        return city == null ? null : city.getName();
    }

    @Override
    public String toString() {
        return "DBChinaCounty{" + areaId + ", " + name + ", type=" + areaType + ", level=" + level
                + ", province=" + provinceId + ", city=" + cityId + ", district=" + districtId + '}';
    }
}
