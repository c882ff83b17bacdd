/*
 * Declares the Room database that holds the user's city list with its one entity, and keeps one
 * shared instance. The instance is created on first use with double-checked locking on the
 * volatile field, and closeInstance drops it so that the next getInstance opens it again.
 */
package com.melvinex.repository.api.user;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.melvinex.repository.db.dao.DBMenuAreaDao;
import com.melvinex.repository.db.model.DBMenuArea;

/**
 * Room database of the user's city list.
 */
@Database(entities = {DBMenuArea.class}, version = 1, exportSchema = false)
public abstract class UserAreaDatabase extends RoomDatabase {

    static final String DB_FILE_NAME = "user_area.db";

    private static volatile UserAreaDatabase instance;

    abstract DBMenuAreaDao menuAreaDao();

    static UserAreaDatabase getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (UserAreaDatabase.class) {
                if (instance == null) {
                    // The application context keeps the instance from holding on to a caller's
                    // Activity, and main-thread queries are allowed, so callers may read
                    // synchronously.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            UserAreaDatabase.class, DB_FILE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    static synchronized void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
