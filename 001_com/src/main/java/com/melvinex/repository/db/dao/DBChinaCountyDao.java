/*
 * Room data access for the Chinese area table: lookups by id, listings of one level under a
 * province, city or district, prefix searches by name or pinyin, a row count and a bulk insert.
 * Lists are ordered by areaId so they come back in a stable order, and the searches order by level
 * first, so cities come before districts and towns.
 */
package com.melvinex.repository.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melvinex.repository.db.model.DBChinaCounty;

import java.util.List;

/** Queries of the Chinese area table; levels as in {@link DBChinaCounty}. */
@Dao
public interface DBChinaCountyDao {

    /**
     * areaId is the primary key, so this returns at most one row, or null when no row has the id.
     */
    @Query("SELECT * FROM china_county WHERE areaId = :areaId LIMIT 1")
    DBChinaCounty findById(int areaId);

    /**
     * Matches only when the row with this id also has the given areaType, so asking for a city's
     * id with the town type yields null.
     */
    @Query("SELECT * FROM china_county WHERE areaId = :areaId AND areaType = :areaType LIMIT 1")
    DBChinaCounty findByIdAndType(int areaId, int areaType);

    /**
     * All rows of one level, e.g. level 0 gives every province.
     */
    @Query("SELECT * FROM china_county WHERE level = :level ORDER BY areaId")
    List<DBChinaCounty> loadByLevel(int level);

    /**
     * Rows of the given level inside one province, e.g. level 1 gives its cities.
     */
    @Query("SELECT * FROM china_county WHERE provinceId = :provinceId AND level = :level ORDER BY areaId")
    List<DBChinaCounty> loadInProvince(int provinceId, int level);

    /**
     * The level is fixed at 2 here: the districts and counties under one city of one province.
     */
    @Query("SELECT * FROM china_county WHERE provinceId = :provinceId AND cityId = :cityId"
            + " AND level = 2 ORDER BY areaId")
    List<DBChinaCounty> loadDistricts(int provinceId, int cityId);

    /**
     * Towns of one district, leaving out the row whose id is exceptId.
     */
    @Query("SELECT * FROM china_county WHERE districtId = :districtId AND level = 3"
            + " AND areaId != :exceptId ORDER BY areaId")
    List<DBChinaCounty> loadTownsInDistrict(int districtId, int exceptId);

    /** Areas (not provinces) whose short or full name starts with the text, cities first. */
    @Query("SELECT * FROM china_county WHERE level > 0 AND (name LIKE :text || '%'"
            + " OR fullName LIKE :text || '%') ORDER BY level, areaId LIMIT :limit")
    List<DBChinaCounty> searchByName(String text, int limit);

    /** Areas (not provinces) whose pinyin starts with the text, cities first. */
    @Query("SELECT * FROM china_county WHERE level > 0 AND pinyin LIKE :text || '%'"
            + " ORDER BY level, areaId LIMIT :limit")
    List<DBChinaCounty> searchByPinyin(String text, int limit);

    /**
     * Counts rows over all levels together.
     */
    @Query("SELECT COUNT(*) FROM china_county")
    int count();

    /**
     * REPLACE overwrites a row whose areaId already exists, so inserting the same rows twice does
     * not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DBChinaCounty> counties);
}
