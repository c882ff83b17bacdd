package com.melvinex.repository.api.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.dao.DBMenuAreaDao;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's city list ({@link UserAreaDatabase}): the default city, the located city and the
 * others, in the user's order. The location details of the located city are kept apart (in the
 * preferences) and put on it when the list is read.
 */
public class UserAreaRepository {

    private static final String TAG = "UserAreaRepository";
    static final String KEY_LOCATION_INFO = "user_location_info";

    private static final UserAreaRepository INSTANCE = new UserAreaRepository();
    private static final Gson GSON = new Gson();

    protected UserAreaRepository() {
    }

    public static UserAreaRepository getInstance() {
        return INSTANCE;
    }

    private DBMenuAreaDao dao() {
        return UserAreaDatabase.getInstance(AppContextHolder.getContext()).menuAreaDao();
    }

    /** The list in the user's order; without the located city if excludeLocation. */
    public List<DBMenuArea> loadAllMenuAreas(boolean excludeLocation) {
        List<DBMenuArea> result = new ArrayList<>();
        try {
            for (DBMenuArea area : dao().loadAll()) {
                if (area.isLocation()) {
                    if (excludeLocation) {
                        continue;
                    }
                    updateLocationArea(area);
                }
                result.add(area);
            }
        } catch (Exception e) {
            Trace.e(TAG, "load failed: " + e);
        }
        return result;
    }

    /** The city marked default, else the first of the list; null for an empty list. */
    public DBMenuArea getDefaultCity() {
        List<DBMenuArea> areas = loadAllMenuAreas(false);
        for (DBMenuArea area : areas) {
            if (area.isDefault()) {
                return area;
            }
        }
        return areas.isEmpty() ? null : areas.get(0);
    }

    public String getDefaultCityId() {
        DBMenuArea area = getDefaultCity();
        return area == null ? "" : area.getAreaId();
    }

    public String getDefaultCityAoiId() {
        DBMenuArea area = getDefaultCity();
        return area == null ? "" : area.getAoiId();
    }

    public DBMenuArea getLocationCity() {
        for (DBMenuArea area : loadAllMenuAreas(false)) {
            if (area.isLocation()) {
                return area;
            }
        }
        return null;
    }

    /** The default city's net id ("" with no city), for request headers. */
    public String getDefaultNetAreaId() {
        DBMenuArea area = getDefaultCity();
        return area == null ? "" : String.valueOf(area.getRealNetAreaId());
    }

    public String getDefaultNetAreaType() {
        DBMenuArea area = getDefaultCity();
        return area == null ? "" : String.valueOf(area.getRealNetAreaType());
    }

    public String getLocationCityNetAreaId() {
        DBMenuArea area = getLocationCity();
        return area == null ? "" : String.valueOf(area.getRealNetAreaId());
    }

    public String getLocationCityAreaType() {
        DBMenuArea area = getLocationCity();
        return area == null ? "" : String.valueOf(area.getRealNetAreaType());
    }

    /**
     * Saves the area: a new row, or the row of the same id (or of the same area and AOI) replaced.
     * The area gets its row id. A default area takes the default flag from the others.
     */
    public void newOrUpdate(DBMenuArea area) {
        if (area == null || !area.isValiate()) {
            return;
        }
        if (area.isDefault()) {
            dao().clearDefault();
        }
        long id = dao().insert(area);
        if (id > 0) {
            area.setId((int) id);
        }
    }

    public void updateMenuArea(DBMenuArea area) {
        if (area != null) {
            dao().update(area);
        }
    }

    public void deleteMenuArea(DBMenuArea area) {
        if (area == null) {
            return;
        }
        if (area.getId() > 0) {
            dao().delete(area);
        } else {
            dao().deleteByArea(area.getAreaId(), area.getAoiId());
        }
    }

    /**
     * Stores the list's order (each area's sort becomes its index). Only the sort is written, so
     * the other fields the list's copies hold (such as an old default flag) stay as stored.
     */
    public void persistSort(List<DBMenuArea> areas) {
        if (areas == null) {
            return;
        }
        for (int i = 0; i < areas.size(); i++) {
            DBMenuArea area = areas.get(i);
            if (area != null) {
                area.setSort(i);
                dao().updateSort(area.getId(), i);
            }
        }
    }

    /** The saved location details of the located city, or null. */
    public static LocationInfo getLocationInfo() {
        String json = PrefsHelper.getInstance().getString(KEY_LOCATION_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, LocationInfo.class);
        } catch (Exception e) {
            Trace.w(TAG, "unreadable location info: " + e);
            return null;
        }
    }

    public static void saveLocationInfo(LocationInfo info) {
        if (info == null) {
            PrefsHelper.getInstance().remove(KEY_LOCATION_INFO);
        } else {
            PrefsHelper.getInstance().saveString(KEY_LOCATION_INFO, GSON.toJson(info));
        }
    }

    /** Puts the saved location details on a located area. */
    public static void updateLocationArea(DBMenuArea area) {
        if (area != null && area.isLocation()) {
            area.setLocationInfo(getLocationInfo());
        }
    }
}
