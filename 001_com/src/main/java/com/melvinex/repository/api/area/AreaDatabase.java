/*
 * Opens the bundled area database as one shared Room instance over the county and
 * international-city tables. On first access, getInstance does four things before Room opens the
 * file: it copies the bundled file from assets if it is missing, lets AreaUpgradeChecker replace
 * it, copies it again if the check left no file, and clears the city download folder. The last
 * used data version is kept in preferences and reset to the built-in version whenever the asset is
 * copied. The outcome of the copy step is kept on the instance as the upgraded flag.
 */
package com.melvinex.repository.api.area;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.storage.file.FileCleaner;
import com.melvinex.core.utils.AssetsUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.areaupgrade.AreaUpgradeChecker;
import com.melvinex.repository.db.dao.DBChinaCountyDao;
import com.melvinex.repository.db.dao.DBInternationalCityDao;
import com.melvinex.repository.db.model.DBChinaCounty;
import com.melvinex.repository.db.model.DBInternationalCity;

import java.io.File;

@Database(entities = {DBChinaCounty.class, DBInternationalCity.class}, version = 1)
public abstract class AreaDatabase extends RoomDatabase {

  /**
   * 数据文件
   */
  public static final String DB_FILE_NAME = "V6_weather2345_city.db";

  /**
   * 记录上个使用的Area版本
   */
  private static final String LAST_USED_VERSION_KEY = "last_used_city_database_version_v6";

  /**
   * 内置数据的versionCode
   */
  private static final int areaDbVersion = 6;

  private static volatile AreaDatabase instance;
  // True when this instance's file was freshly copied or replaced by the upgrade check during
  // getInstance.
  private boolean upgraded;

  abstract DBChinaCountyDao chinaCountyDao();

  abstract DBInternationalCityDao internationalCityDao();

  /**
   * 清理城市下载目录
   */
  private static void cleanCityDownloadDir() {
    FileCleaner.clean(getCityDownloadDir());
  }

  // Closes the open instance and clears the singleton, so the next getInstance repeats the copy,
  // upgrade check and build.
  static void closeInstance() {
    try {
      if (instance != null && instance
          .isOpen()) {
        instance.close();
      }
      instance = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Returns true when the file was copied from assets or the upgrade checker reported an upgrade;
  // an existing file that needs neither yields false.
  private static boolean copyAssetDbIfNeeded(@NonNull Context context, String fileName) {
    File dbFile = context.getDatabasePath(fileName);
    boolean shouldUseNewVersionDb = false;
    boolean isCreate = false;
    if (!dbFile.exists()) {
      AssetsUtils.copyAssetToDir(context, fileName, dbFile.getParent());
      isCreate = true;
      saveLastUsedVersion(areaDbVersion);
    }
    if (AreaUpgradeChecker.checkAndUpgrade(dbFile)) {
      shouldUseNewVersionDb = true;
    }
    // If no file exists at the path after the upgrade check, the asset is copied again, which also
    // resets the saved version.
    File dbFileUpdate = context.getDatabasePath(fileName);
    if (!dbFileUpdate.exists()) {
      AssetsUtils.copyAssetToDir(context, fileName, dbFileUpdate.getParent());
      saveLastUsedVersion(areaDbVersion);
      isCreate = true;
    }
    boolean isUpgrade = isCreate || shouldUseNewVersionDb;
    if (isUpgrade) {
      Trace.d("AreaVersionChecker",
          "拷贝后新版本号检查： " + getLastUsedVersion());
    }
    return isUpgrade;
  }

  // Double-checked locking on the volatile field; the copy must finish before Room opens the file,
  // and the download folder is cleaned once per built instance.
  public static AreaDatabase getInstance(@NonNull Context context) {
    if (instance == null) {
      synchronized (AreaDatabase.class) {
        if (instance == null) {
          boolean isUpgraded = copyAssetDbIfNeeded(context, DB_FILE_NAME);
          cleanCityDownloadDir();
          AreaDatabase db = buildDatabase(context, DB_FILE_NAME);
          db.upgraded = isUpgraded;
          instance = db;
        }
      }
    }
    return instance;
  }

  private static AreaDatabase buildDatabase(@NonNull Context context, @NonNull String name) {
    return Room.databaseBuilder(context, AreaDatabase.class, name)
        .addCallback(new AreaDatabaseCallback())
        .allowMainThreadQueries()
        .addMigrations(AreaMigrationContainer.getMigrations())
        .fallbackToDestructiveMigration()
        .build();
  }

  /**
   * 城市下载目录
   */
  public static String getCityDownloadDir() {
    Context context = AppContextHolder.getContext();
    File file = context.getDatabasePath(DB_FILE_NAME);
    // The download folder sits beside the database file, e.g. <databases dir>/citydownload.
    return file.getParent() + File.separator + "citydownload";
  }

  // Falls back to the built-in version 6 when no database file exists or no value was saved.
  public static int getLastUsedVersion() {
    Context context = AppContextHolder.getContext();
    File file = context.getDatabasePath(DB_FILE_NAME);

    if (file != null && file.exists()) {
      return PrefsHelper.getInstance()
          .getInt(LAST_USED_VERSION_KEY, areaDbVersion);
    }
    return areaDbVersion;
  }

  public static void saveLastUsedVersion(int version) {
    PrefsHelper.getInstance().saveInt(LAST_USED_VERSION_KEY, version);
  }

  boolean isUpgraded() {
    return upgraded;
  }

  // Returns null instead of throwing when the SQL fails, so callers must check the cursor.
  public Cursor rawQuery(String sql) {
    try {
      return super.query(new SimpleSQLiteQuery(sql, null));
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static class AreaDatabaseCallback extends Callback {

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
      super.onCreate(db);
      // Created here only when no bundled database file was copied: fill in the built-in list.
      AreaSeedData.populate(db);
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
      super.onOpen(db);
    }
  }
}
