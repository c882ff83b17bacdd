/*
 * Room queries of the international city table: one city by id, prefix searches on the city name
 * or its pinyin capped by a limit, and a bulk insert.
 */
package com.melvinex.repository.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melvinex.repository.db.model.DBInternationalCity;

import java.util.List;

/** Queries of the international city table. */
@Dao
public interface DBInternationalCityDao {

    /**
     * Null when no city has the id.
     */
    @Query("SELECT * FROM international_city WHERE cityId = :cityId LIMIT 1")
    DBInternationalCity findById(int cityId);

    /**
     * The text is used as a LIKE prefix, so a % or _ in it acts as a wildcard.
     */
    @Query("SELECT * FROM international_city WHERE city LIKE :text || '%' ORDER BY cityId LIMIT :limit")
    List<DBInternationalCity> searchByName(String text, int limit);

    @Query("SELECT * FROM international_city WHERE pinyin LIKE :text || '%' ORDER BY cityId LIMIT :limit")
    List<DBInternationalCity> searchByPinyin(String text, int limit);

    /**
     * Rows whose cityId already exists are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DBInternationalCity> cities);
}
