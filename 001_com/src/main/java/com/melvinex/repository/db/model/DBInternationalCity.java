/*
 * Room entity of the international city table, keyed by cityId, with the city and pinyin columns
 * indexed for the prefix searches of its DAO; the rest is plain getters and setters.
 */
package com.melvinex.repository.db.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.melvinex.core.datebase.DBBaseModel;

/**
 * A row of the international city table.
 */
@Entity(tableName = DBInternationalCity.TABLE, indices = {@Index("city"), @Index("pinyin")})
public class DBInternationalCity extends DBBaseModel {

    // Used by the @Entity annotation as the table's name.
    public static final String TABLE = "international_city";

    // Primary key; under the DAO's REPLACE strategy, inserting an existing id overwrites that row.
    @PrimaryKey
    @ColumnInfo(name = "cityId")
    private int cityId;

    // The name shown in search results; DBSearchModel adds the country after it when one is set.
    @ColumnInfo(name = "city")
    private String city;

    /** The city's name in English (or pinyin), lower case. */
    @ColumnInfo(name = "pinyin")
    private String pinyin;

    // May be empty or null, and then a search result shows the city alone.
    @ColumnInfo(name = "country")
    private String country;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
