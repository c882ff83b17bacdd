/*
 * Room queries of the user's city list: reading it in display order, adding, updating and removing
 * entries, clearing the default flag and rewriting one entry's sort position.
 */
package com.melvinex.repository.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.melvinex.repository.db.model.DBMenuArea;

import java.util.List;

/** The user's city list. */
@Dao
public interface DBMenuAreaDao {

    /**
     * Entries with equal sort values are ordered by _id.
     */
    @Query("SELECT * FROM user_menu_cities ORDER BY sort, _id")
    List<DBMenuArea> loadAll();

    /**
     * Returns the row id of the stored entry; a row that conflicts on a key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(DBMenuArea area);

    @Update
    int update(DBMenuArea area);

    /**
     * Clears the flag on every row; marking the new default after this call leaves only that one
     * flagged.
     */
    @Query("UPDATE user_menu_cities SET isDefault = 0")
    int clearDefault();

    @Query("UPDATE user_menu_cities SET sort = :sort WHERE _id = :id")
    int updateSort(int id, int sort);

    @Delete
    int delete(DBMenuArea area);

    /**
     * Removes rows matching both the area id and the place id, compared as strings; returns how
     * many were removed.
     */
    @Query("DELETE FROM user_menu_cities WHERE areaId = :areaId AND aoiId = :aoiId")
    int deleteByArea(String areaId, String aoiId);
}
